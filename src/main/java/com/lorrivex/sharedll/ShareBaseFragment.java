/*
 * Base fragment whose view is built by a ShareContext from a layout id. setContentView, or the
 * two-argument onCreate, must create t during onCreate, because onCreateView throws without it and
 * onPause and onDestroy forward to it. Each onCreate stores the instance in the static last, which
 * ShareBaseActivity_TabBar reads on back presses, and fills p from the host activity unless p is
 * already set.
 */
package com.lorrivex.sharedll;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Fragment 的基类
 *
 */
public class ShareBaseFragment extends Fragment {

    /**
     * Static and overwritten by every onCreate, so it holds the most recently created fragment.
     */
    public static ShareBaseFragment last;
    public ShareContext t;
    
    /** 所属的主Activity */
    public ShareBaseActivity_FragmentMain p = null;
    
    protected boolean mAppCheckUp = true;
    
    public ShareBaseFragment() {
        super();
    }

    public void setAppCheckUpCancel() {
        this.mAppCheckUp = false;
    }

    /**
     * ShareBaseFragment 子类的构造函数中包含 初始化函数
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState, int mainViewIdInActivity) {
        super.onCreate(savedInstanceState);
        ShareBaseFragment.last = this;
        
        // Unlike the one-argument onCreate, this always replaces p; a host that is not a
        // ShareBaseActivity_FragmentMain fails the cast with ClassCastException.
        this.p=(ShareBaseActivity_FragmentMain) this.getActivity();
        if(p==null){
            throw new NullPointerException("Please Created the ShareBaseActivity_FragmentMain(or ShareBaseActivity_TabBar) "
                    + "and then Create the ShareBaseFragment(new ShareBaseFragment)!");
        }
        this.t = new ShareContext(this, mainViewIdInActivity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        ShareBaseFragment.last = this;
        // p may already be set by ShareBaseActivity_TabBar.setContentView, and then getActivity()
        // is not consulted.
        if(p==null){
            if(this.getActivity()==null) {
                throw new NullPointerException("getActivity() == null  Please Created the ShareBaseActivity_FragmentMain(or ShareBaseActivity_TabBar) "
                        + "and then Create the ShareBaseFragment(new ShareBaseFragment)!");
            }
            this.p=(ShareBaseActivity_FragmentMain) this.getActivity();
        }
    }    

    /**
     * 为Fragment 设置页面布局
     * @param iLayoutResID
     */
    public void setContentView(int iLayoutResID){
        // Each call builds a new ShareContext and replaces t.
        this.t = new ShareContext(this, iLayoutResID);
    }
    
    @Deprecated
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // Throws when no ShareContext exists or it has no view, so setContentView has to run
        // earlier, in onCreate.
        if(t==null||t.getContentView()==null){
            throw new NullPointerException("You must use the function setContentView() in the function onCreate()!");
        }
        
        onCreateView(savedInstanceState);
        
        return t.getContentView();
    }

    protected void onCreateView(Bundle savedInstanceState) { 
    }
    
    @Override
    public void onDetach() {
        super.onDetach();

        // 通过反射清空 mChildFragmentManager
        try {
            // Looks up the support Fragment's private field by name; if it is absent, the
            // NoSuchFieldException is rethrown as a RuntimeException during onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // t must already exist here, created by setContentView or the two-argument onCreate.
        t.Context_onPause();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        t.Context_onDestroy();
    }
    
    /**
     * 	由主Activity的点击返回按钮调用，返回true时随后执行Activity的super.onBackPressed()
     * */
    public boolean onBackPressed(){
        
        // Returning true lets ShareBaseActivity_TabBar go on to the activity's default back
        // handling; returning false stops it.
        return true;
    }
    
    /**
     * 	判断页面xml是否加载成功
     * 
     * */
    public boolean isLoaded() {
        
        // False until a ShareContext exists.
        return t!=null && t.isLoaded();
    }
}
