/*
 * Builds a screen with a bottom row of radio-button tabs above a content area, and changes the
 * shown fragment when a tab is checked. onCreate installs the tab layout and a RadioGroup
 * listener. A subclass then calls the three-array setContentView, which stores the fragments,
 * creates one RadioButton per name and checks the first. That check runs the listener, which
 * passes mTabFragments[checkedId] to t.startFragment, because button ids equal array indexes. The
 * one-argument setContentView throws, and back presses go through the most recently created
 * ShareBaseFragment.
 */
package com.lorrivex.sharedll;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;

/**
 *	(底部TAB栏+可切换的内容区域)的标准Android页面模式的基类
 *	注意:继承此类后，请不要使用activity原生函数setContentView(),请使用setContentView(String[] tabNames,int[] tabIcons,ShareBaseFragment[] tabFragments)!
 *
 * */
public class ShareBaseActivity_TabBar extends ShareBaseActivity_FragmentMain {
    
    /**
     * Read once when the class loads; setContentView compares it with 15 to choose setBackground
     * (API 16 and up) or the older setBackgroundDrawable.
     */
    public static int sdk = Build.VERSION.SDK_INT;
    /** TAB的父LinearLayout */
    private RadioGroup tabGroup;
    /** 用于组装TAB的所有父 Fragment 。顺序即TAB的顺序 */
    private ShareBaseFragment[] mTabFragments = null;
    /** 　上一次选中的选项卡（不能是即将要选中的选项卡） */
    private int lastCheckedId = -1; 
    
    /**
     * 注意:请不要使用setContentView(int iLayoutResID),请使用setContentView(String[] tabNames,int[] tabIcons,ShareBaseFragment[] tabFragments)!
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //去掉系统标题栏！
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, so it comes first; this call
        // goes to the parent's two-argument overload with the tab layout and the tabContent
        // container id, not to the one-argument override below that throws.
        super.setContentView(R.layout.tab_main_activity, R.id.tabContent);
        
        tabGroup = (RadioGroup) this.findViewById(R.id.tabGroup);
        // The listener is registered before any tab exists; it first fires when the three-array
        // setContentView checks the first tab.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                
                // A notification for the id already recorded is skipped, so the current tab's
                // fragment is not started a second time.
                if(lastCheckedId!=checkedId){
                    
                    lastCheckedId = checkedId;
                    Log.e("setOnCheckedChangeListener_onCheckedChanged", String.valueOf(checkedId));
                    // A tab checked before the three-array setContentView stored the fragments
                    // raises this exception.
                    if(mTabFragments==null){
                        throw new NullPointerException("Must use [setContentView(String[] tabNames,int[] tabIcons,ShareBaseFragment[] tabFragments)] in onCreate!");
                    }
                    // With three fragments, ids 0 to 2 are accepted, and checking the third tab
                    // (id 2) starts mTabFragments[2]; any other id, such as -1 for a cleared
                    // group, is logged and thrown.
                    if (-1 < checkedId && checkedId < mTabFragments.length) {
                        //主页fragment切换
                        t.startFragment(mTabFragments[checkedId]);
                    } else {
                        Log.e("onCheckedChanged_Error", String.valueOf(checkedId));
                        throw new NullPointerException(String.valueOf(checkedId));
                    }
                }
            }
        });
        
    }

    @Deprecated
    @Override
    public void setContentView(@LayoutRes int iLayoutResID) {
        // Any call with a plain layout id fails at once, so subclasses can build the screen only
        // through the three-array overload.
        throw new NullPointerException("Must use [setContentView(String[] tabNames,int[] tabIcons,ShareBaseFragment[] tabFragments)] instead of [setContentView(int iLayoutResID)]!");
    }
    
    /**
     * 注意:请不要使用setContentView(int iLayoutResID),请使用setContentView(String[] tabNames,int[] tabIcons,ShareBaseFragment[] tabFragments)!
     * @param tabNames 每个选项卡的名称
     * @param tabIcons 每个选项卡的图标
     * @param tabFragments 　每个选项卡对应的Fragment
     */
    public void setContentView(String[] tabNames, @DrawableRes int[] tabIcons, ShareBaseFragment[] tabFragments) {
        
        // The array is kept by reference, and every entry must be non-null; setting p here gives
        // each fragment its activity before its own onCreate, which then keeps this value instead
        // of reading getActivity().
        mTabFragments = tabFragments;
        for(int i=0;i<mTabFragments.length;i++){
            mTabFragments[i].p=this;
        }
        
        /**蓝色*/
        final int colorText1 = Color.parseColor("#74b5f7"); 
        /**灰色*/
        final int colorText2 = Color.parseColor("#8d8d8d"); 
        /**背景*/
        final ColorDrawable bg = new ColorDrawable(Color.parseColor("#f7f7f8")); 
        
        
        //文字的:按下、选中、默认三种状态的颜色。
        ColorStateList textColor = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_checked },
                new int[] {} },
                new int[] { colorText1, colorText1,colorText2 });

        // ColorStateList and StateListDrawable use the first state set that matches, so pressed
        // and checked come first and the empty set, which matches every state, goes last as the
        // default.
        final int[] pressed = { android.R.attr.state_pressed };
        final int[] checked = { android.R.attr.state_checked };
        final int[] none    = {};
        
        //tab的宽高
        LayoutParams tabLayoutParams =new LayoutParams(
                          LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f); 
        //图标和文字的间隔距离
        int paddingTop = t.dip2px(6); 
        //上下的间隔距离
        int paddingBottom = t.dip2px(4); 
        
        // Stays null when tabNames is empty; then nothing is checked and no fragment is started.
        RadioButton defRb = null;
        // The loop runs over tabNames, so tabIcons needs at least as many entries, and
        // mTabFragments needs one per tab or checking an extra tab throws in the listener.
        for (int i = 0; i < tabNames.length; i++) { //创建底部导航
            RadioButton tab = new RadioButton(this);
            tab.setId(i); //RadioButton由RadioGroup组织，所以id应该从0开始排序
            tab.setTag(i);
            tab.setButtonDrawable(android.R.color.transparent); //去除前面的radio图片
            tab.setText(tabNames[i]);
            tab.setTextSize(12);
            tab.setTextColor(textColor);
            
            //底部状态栏，RadioButton的背景：按下和选中状态的背景。
            StateListDrawable mBotBg = new StateListDrawable();
            // No default state is added here, so a tab that is neither pressed nor checked matches
            // nothing and draws no background; only the active tab gets the light fill.
            mBotBg.addState(pressed, bg);
            mBotBg.addState(checked, bg);
            
            if(sdk>15){
                tab.setBackground(mBotBg);
            }else{
                tab.setBackgroundDrawable(mBotBg); 
            }
            
            //tabIcons
            StateListDrawable tabIcon = new StateListDrawable();
            // The colored icon serves pressed and checked, and unselected tabs show the drawable
            // that ShareBitmap.getGrayDrawable returns for it.
            Drawable iconDrawable = getResources().getDrawable(tabIcons[i]);
            tabIcon.addState(pressed, iconDrawable);
            tabIcon.addState(checked, iconDrawable);
            tabIcon.addState(none, ShareBitmap.getGrayDrawable(iconDrawable));
            
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a
            // square of the size t.dp2px returns for 30; otherwise the bounds stay empty and the
            // icon does not show.
            tabIcon.setBounds(0, 0, t.dp2px(30), t.dp2px(30));
            tab.setCompoundDrawables(null, tabIcon, null, null);
            
            tab.setGravity(Gravity.CENTER); // 居中
            tab.setPadding(0, paddingTop, 0, paddingBottom); 
            // Every tab shares one LayoutParams with weight 1.0, so the tabs divide the group's
            // space equally.
            tab.setLayoutParams(tabLayoutParams);
            tabGroup.addView(tab);
            // The first tab is remembered and checked after the loop; that check fires the
            // listener and shows mTabFragments[0].
            if(i==0){
                defRb = tab; //默认选中首页
            }
        }
        
        //默认显示第一页fragment
        if(defRb!=null){ defRb.setChecked(true); }
    }
    
    @Override
    public void onBackPressed() {
        t.doubleClickExitApp();
        // t.doubleClickExitApp() runs on every back press; the activity's own back handling then
        // runs only if a fragment has been created and its onBackPressed returns true, which the
        // base fragment does.
        if(ShareBaseFragment.last!=null&&ShareBaseFragment.last.onBackPressed()){
            super.onBackPressed();
        }
    }

}
