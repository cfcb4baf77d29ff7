/*
 * Hosts a narrow CircleViewPager of six book views whose order matches an array of fragments.
 * After onCreate, the caller must use setContentView(ShareBaseFragment[]); it stores the
 * fragments, sets each fragment's p to this activity, and builds the pager. Selecting the book at
 * index i starts the fragment at index i. The overload that takes only a layout id always throws.
 * A back press first calls doubleClickExitApp and then asks the last fragment whether to finish.
 */
package cn.garvevio.zhijunmassagerble.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.model.HuaGuBook;
import cn.garvevio.zhijunmassagerble.model.LieHuoBook;
import cn.garvevio.zhijunmassagerble.model.LiuMaiBook;
import cn.garvevio.zhijunmassagerble.model.LongZhuaBook;
import cn.garvevio.zhijunmassagerble.model.WuYingJiaoBook;
import cn.garvevio.zhijunmassagerble.model.XiangLongBook;
import cn.garvevio.zhijunmassagerble.test.BookCycleScrollAdapter;
import cn.garvevio.zhijunmassagerble.views.CircleViewPager;

import com.lorrivex.sharedll.ShareBaseActivity_FragmentMain;
import com.lorrivex.sharedll.ShareBaseFragment;

public class ShareBaseActivity_CircleBook extends ShareBaseActivity_FragmentMain {
    /**
     * Read once when the class loads and shared by every instance.
     */
    public static int sdk = Build.VERSION.SDK_INT;
    final String TAG = "Activity_CircleBook";
    protected CircleViewPager mPager;
    BookCycleScrollAdapter mAdapter;
    /**
     * Stays null until setContentView(tabFragments) runs. It is indexed by the pager's current
     * item, so its length and order must match the six book views built in initViewPager.
     */
    private ShareBaseFragment mTabFragments[] = null;
    public AppShareFragment curPager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//必须放在setcontentView前
        // The layout must contain the viewpager id, because the next line casts that view to
        // CircleViewPager.
        super.setContentView(R.layout.circle_book_main_view_pager_activity, R.id.frContent);
        mPager = (CircleViewPager) findViewById(R.id.viewpager);

    }

    /**
     * Inflates a single-image page, tags it with the given value and shows the given drawable in
     * it.
     */
    View getPagerView(int resId, int tag) {
        View view = getLayoutInflater().inflate(R.layout.view_image1, null);
        view.setTag(tag);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(resId);
        return view;
    }

    void initViewPager() {
        // A limit of six keeps all six book pages alive while the user scrolls.
        mPager.setOffscreenPageLimit(6);
        mPager.setOnItemCreated(new CircleViewPager.OnItemCreated() {
            @Override
            public void onCreated(View item, int pagePosition) {
                // Each created item is tagged with its page position.
                item.setTag(pagePosition);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: postion:" + position);
                if(mTabFragments != null) {
                    // The fragment index comes from mPager.getCurrentItem() rather than the
                    // position argument.
                    t.startFragment(mTabFragments[mPager.getCurrentItem()]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This order sets which fragment each book opens: XiangLong is index 0 and LongZhua is
        // index 5.
        View[] pagers = new View[]{
                new XiangLongBook(this),
                new HuaGuBook(this),
                new LiuMaiBook(this),
                new LieHuoBook(this),
                new WuYingJiaoBook(this),
                new LongZhuaBook(this)
        };
        mPager.setPagers(pagers);

        ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
        // The pager is one fifth of the screen wide; for example, a 1080 px screen gives a 216 px
        // pager.
        layoutParams.width = t.getScreenWidth() / 5;
        mPager.setLayoutParams(layoutParams);
    }

    /**
     * 抛出NullPointerException异常，禁止使用该函数，必须使用setContentView(ShareBaseFragment[] tabFragments)
     * @param iLayoutResID 不能正确加载布局！
     */
    @Override
    @Deprecated
    public void setContentView(@LayoutRes int iLayoutResID) {
        // Throws so that callers have to use the fragment-array overload, which builds the pager.
        throw new NullPointerException("Must use [setContentView(String[] tabNames,int[] tabIcons,ShareBaseFragment[] tabFragments)] instead of [setContentView(int iLayoutResID)]!");
    }

    public void setContentView(ShareBaseFragment[] tabFragments) {
        mTabFragments = tabFragments;
        // Each fragment's p is set to this activity before the pager is built and any fragment is
        // started.
        for (int i = 0; i < mTabFragments.length; i++)
            mTabFragments[i].p = this;
        initViewPager();
    }

    @Override
    public void onBackPressed() {
        // This runs on every back press, before any fragment is consulted.
        t.doubleClickExitApp();
        // If there is no last fragment, nothing else happens. The activity's own back handling
        // runs only when that fragment's onBackPressed returns true.
        if (ShareBaseFragment.last != null) {
            boolean bRet = ShareBaseFragment.last.onBackPressed();
            if (bRet) {
                super.onBackPressed();
            }
        }
    }


}
