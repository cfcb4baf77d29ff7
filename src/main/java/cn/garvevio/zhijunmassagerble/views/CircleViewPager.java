/*
 * Turns a ViewPager into an endless carousel: the adapter pads the real pages with copies on both
 * sides, and every view carries a logical index tag and an is-real-page tag. The pager translates
 * between raw adapter positions and logical indexes. setPagers builds the adapter, then init wires
 * touch forwarding and an internal page listener and selects logical page 0. While scrolling,
 * pages scale between 0.7 and 1.1; landing on a copy jumps silently to its real page, and only
 * real-page selections change mCurPager and reach the outside listener.
 */
package cn.garvevio.zhijunmassagerble.views;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

import java.lang.reflect.Constructor;

public class CircleViewPager extends ViewPager{
    /**
     * Returns the field, which stays null until setPagers runs.
     */
    @Override
    public CircularPagerAdapter getAdapter() {
        return adapter;
    }
    final String TAG="CircleViewPager";
    /**
     * Scale of pages off centre and of the selected page; scrolling interpolates linearly between
     * the two.
     */
    final float  unselectedScale=0.7f;
    final float selectedScale=1.1f;
    Handler handle=new Handler();
    CircularPagerAdapter adapter;
    public CircleViewPager(Context context) {
        super(context);
    }

    /**
     * Keeps a single outside listener, so a second call replaces the first; that listener gets
     * logical indexes, not raw positions.
     */
    @Override
    public void addOnPageChangeListener(OnPageChangeListener change) {
        onPageChangeListener=change;
    }

    public void setOnItemCreated(OnItemCreated onItemCreated) {
        this.onItemCreated = onItemCreated;
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Logical index of the selected real page, -1 until one is first selected; getCurrentItem
     * returns this.
     */
    int mCurPager=-1;

    /**
     * Returns the raw position of the first view whose index tag equals pagerIndex and whose
     * is-page tag is true, or -1 if none. Both tags are unboxed, so every item must have them. For
     * three layout pages, logical 0 maps to raw 2.
     */
    private int getDestPostion(int pagerIndex){
        int mCur=-1;
        for (int i=0;i<getAdapter().getCount();i++){
            int index=(int)getAdapter().getItem(i).getTag(R.id.tag_circle_viewpager_index);
            if (pagerIndex==index&&(boolean)getAdapter().getItem(i).getTag(R.id.tag_circle_viewpager_ispager)){
                mCur=i;
                break;
            }
        }
        return mCur;
    }
    ViewGroup  viewPagerContainer=null;
    OnItemCreated onItemCreated=null;
    /**
     * Must run after the adapter is built and once the pager sits inside a ViewGroup parent, which
     * is cast and given a listener at once.
     */
    void init()  {
        viewPagerContainer= (ViewGroup) CircleViewPager.this.getParent();
        // Touches on the surrounding container are fed to the pager, so swipes outside its bounds
        // also turn pages.
        viewPagerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return CircleViewPager.this.onTouchEvent(motionEvent);
            }
        });
        super.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int curPositon, final float positionOffset, int positionOffsetPixels) {
                    Log.i(TAG, String.format("onPageScrolled: curPositon:%d,nextPosition:%d,positionOffset:%f, positionOffsetPixels:%d", CircleViewPager.super.getCurrentItem(),curPositon,positionOffset,positionOffsetPixels));
                    // The page to the right grows while the current one shrinks; at offset 0.5
                    // both are 0.7 + 0.4 × 0.5 = 0.9. The last raw position has no right
                    // neighbour.
                    if (curPositon+1<getAdapter().getCount())
                    setItemZoomOut(curPositon+1,positionOffset);
                    setItemZoomIn(curPositon,positionOffset);
                    if (viewPagerContainer!=null)
                    viewPagerContainer.invalidate();
                    if (onPageChangeListener!=null){
                        int newPager=(int)getAdapter().getItem(curPositon).getTag(R.id.tag_circle_viewpager_index);
                        onPageChangeListener.onPageScrolled(newPager, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(final int position) {
                    Log.i(TAG, "onPageSelected: "+ getAdapter().getItem(position).getClass().getName());
                    final int newPager=(int)getAdapter().getItem(position).getTag(R.id.tag_circle_viewpager_index);
                    // The positions differ only when a padding copy was selected, since each
                    // logical index has exactly one real page.
                    int destPostion=CircleViewPager.this.getDestPostion(newPager);
                    if (destPostion != position){
                        // landed on a duplicate page: jump to the real one
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 100 ms the copy is reset to 1.1 − 0.4 × 1.0 = 0.7. The
                                // overridden setCurrentItem then maps newPager to its real page
                                // without animation, doing nothing if newPager already equals
                                // mCurPager.
                                setItemZoomIn(position,1.0F);
                                setCurrentItem(newPager,false);
                            }
                        },100);


                    }else if(newPager!=mCurPager){
                        // Only here does the logical selection change, the start/stop state and
                        // scales get reset, and the outside listener hear of it.
                        mCurPager=newPager;
                        updateSelected(mCurPager);

                        if (onPageChangeListener!=null){
                        Log.i(TAG, "onPageSelected: mCurPager:"+mCurPager);
                            onPageChangeListener.onPageSelected(mCurPager);
                        }
                    }
                }

                private void setItemZoomOut(int curPositon, final float positionOffset) {
                    getAdapter().getItem(curPositon).setScaleX(unselectedScale+(selectedScale-unselectedScale)*positionOffset);
                    getAdapter().getItem(curPositon).setScaleY(unselectedScale+(selectedScale-unselectedScale)*positionOffset);
                }

                private void setItemZoomIn(int curPositon,final float positionOffset) {
                    getAdapter().getItem(curPositon).setScaleX(selectedScale-(selectedScale-unselectedScale)*positionOffset);
                    getAdapter().getItem(curPositon).setScaleY(selectedScale-(selectedScale-unselectedScale)*positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i(TAG, "onPageScrollStateChanged: state:"+state);
                    if (onPageChangeListener!=null)
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            });
            this.setAdapter(adapter);
            // Starts on the real page of logical index 0: raw 2 for layout pages, raw n + 2 for n
            // views.
            int cur=getDestPostion(0);
        super.setCurrentItem(cur,true);
    }
    /**
     * Needs at least two pages, because the padding reads the last two and first two. Each call
     * also runs init again, adding another internal listener.
     */
    public void setPagers(int... pageIDs) {
        mPageCount = pageIDs.length;
        adapter  = new CircularPagerAdapter(pageIDs);
        init();
    }

    public void setPagers(View... views) {
        mPageCount = views.length;
        adapter=  new CircularPagerAdapter(views);
        init();
    }

    /**
     * Both step methods move by a raw offset from the raw position, bypassing the logical mapping;
     * landing on a copy is corrected in onPageSelected.
     */
    public void setCurrentItemPre(int moveOffset) {
        Log.i(TAG, "setCurrentItemPre: super.getCurrentItem():"+super.getCurrentItem()+":movePre:"+moveOffset);
        super.setCurrentItem(super.getCurrentItem()-moveOffset,true);
    }

    public void setCurrentItemNext(int moveOffset) {
        Log.i(TAG, "setCurrentItemNext: super.getCurrentItem():"+super.getCurrentItem()+":movePre:"+moveOffset);
        super.setCurrentItem(super.getCurrentItem()+moveOffset,true);
    }
    OnPageChangeListener onPageChangeListener=null;
    int mPageCount = 0;


    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item,true);
    }

    /**
     * Every item must be a BorningBook. The real page for selectedIndex is started and set to 1.1,
     * and every other item, including its copies, is stopped and set to 0.7.
     */
    private void updateSelected(int selectedIndex) {
        for (int i=0;i<getAdapter().getCount();i++){
            int index=(int)getAdapter().getItem(i).getTag(R.id.tag_circle_viewpager_index);
            if (selectedIndex==index&&(boolean)getAdapter().getItem(i).getTag(R.id.tag_circle_viewpager_ispager)){

                ((BorningBook) getAdapter().getItem(i)).startBorn();
                getAdapter().getItem(i).setScaleX(selectedScale);
                getAdapter().getItem(i).setScaleY(selectedScale);
            }else {
                ((BorningBook) getAdapter().getItem(i)).stopBorn();
                getAdapter().getItem(i).setScaleX(unselectedScale);
                getAdapter().getItem(i).setScaleY(unselectedScale);
            }
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // item is a logical index. Asking for the current page does nothing; otherwise it becomes
        // its real raw position.
        if (mCurPager!=item)
        super.setCurrentItem(getDestPostion(item),smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return mCurPager;
    }
    public class CircularPagerAdapter extends PagerAdapter {

        private View[] viewsArray;
        private int[] pageIDsArray;
        private int count;
        private boolean isFromResLayoutId = true;

        public CircularPagerAdapter(int... pageIDs) {
            isFromResLayoutId = true;
            int actualNoOfIDs = pageIDs.length;

            // Two padding slots sit on each side. For three ids, count is 7: slots 0 and 1 repeat
            // ids 1 and 2, slots 2 to 4 hold ids 0 to 2, and slots 5 and 6 repeat ids 0 and 1.
            count = actualNoOfIDs + 4;

            pageIDsArray = new int[count];

            viewsArray = new View[count];


            for (int i = 0; i < actualNoOfIDs; i++) {
                pageIDsArray[i + 2] = pageIDs[i];
            }

            pageIDsArray[0] = pageIDs[actualNoOfIDs - 2];
            pageIDsArray[1] = pageIDs[actualNoOfIDs - 1];

            pageIDsArray[count - 2] = pageIDs[0];
            pageIDsArray[count - 1] = pageIDs[1];

            // Pages are inflated and tagged here, as the view constructor tags its views, since
            // init reads every item's tags before any page is instantiated.
            for (int i = 0; i < count; i++) {
                viewsArray[i] = LayoutInflater.from(getContext()).inflate(pageIDsArray[i], null);
                // (i + n − 2) % n gives each slot the index of the id it holds; with n = 3, slot 0
                // gets 1, slot 2 gets 0 and slot 6 gets 1.
                viewsArray[i].setTag(R.id.tag_circle_viewpager_index, (i + actualNoOfIDs - 2) % actualNoOfIDs);
                viewsArray[i].setTag(R.id.tag_circle_viewpager_ispager, i >= 2 && i < actualNoOfIDs + 2);
            }
        }

        public CircularPagerAdapter(View... views) {
            isFromResLayoutId = false;


            int actualNoOfIDs = views.length;

            // Holds three runs of n plus two slots on each side, with the originals in the middle
            // run from n + 2. With n = 2, count is 10 and the originals sit at 4 and 5.
            count = actualNoOfIDs*3+4;

            viewsArray = new View[count];
            int i=0;
            for (i = 0; i < actualNoOfIDs; i++) {
                int mPostion;
                // Originals are tagged before any copy is made, because copyView takes the index
                // tag from its source.
                views[i].setTag(R.id.tag_circle_viewpager_index,i);
                views[i].setTag(R.id.tag_circle_viewpager_ispager,true);
                mPostion = actualNoOfIDs * 0 + i + 2;

                 viewsArray[mPostion] = copyView(views[i]);
            }
            for (i = 0; i < actualNoOfIDs; i++) {
                int mPostion;
                mPostion = actualNoOfIDs * 1 + i + 2;
                viewsArray[mPostion] = (views[i]);
            }
            for (i = 0; i < actualNoOfIDs; i++) {
                int mPostion;
                mPostion = actualNoOfIDs * 2 + i + 2;
                viewsArray[mPostion] = copyView(views[i]);
            }


            viewsArray[0] = copyView(views[actualNoOfIDs - 2]);
            viewsArray[1] = copyView(views[actualNoOfIDs - 1]);

            viewsArray[count - 2] =copyView(views[0]);
            viewsArray[count - 1] =copyView(views[1]);
        }

        /**
         * Builds a new instance of the source's class through a (Context) constructor. The copy
         * gets only the index tag and is-page false, none of the source's other state. Any
         * failure, such as no such constructor, yields null.
         */
        public View copyView(View v) {
            View view=null;
            try {
                Class[] argtype={Context.class};
                Object[] argparam={v.getContext()};
                //初始化类名称
                Class<?> classType=Class.forName(v.getClass().getName());

                Constructor<?> con=classType.getDeclaredConstructor(argtype);
                //初始化时要传入的参数
                view=(View) con.newInstance(argparam);
                view.setTag(R.id.tag_circle_viewpager_index,v.getTag(R.id.tag_circle_viewpager_index));
                view.setTag(R.id.tag_circle_viewpager_ispager,false);
            } catch (Exception e) {
                view=null;
            }
            return view;
        }

        @Override
        public int getCount() {
            return count;
        }

        public View getItem(int position) {
            return viewsArray == null ? null : viewsArray[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)  {
            View view;
            // Layout pages are inflated in the constructor, so the branch below finds them cached.
            if (isFromResLayoutId) {
                if (viewsArray[position] == null) {
                    LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    int pageId = pageIDsArray[position];
                    view = inflater.inflate(pageId, null);
                    viewsArray[position] = view;
                } else {
                    view = viewsArray[position];
                }
            } else {
                view = viewsArray[position];
            }
            // Runs each time a position is instantiated, with the raw position, so it can fire
            // again for a recreated page.
            if(onItemCreated!=null){
                onItemCreated.onCreated(view,position);
            }
            // A cached view that already has a parent is returned without being added again.
            ViewGroup parent = (ViewGroup) view.getParent();
           if (parent==null)
            ((ViewPager) container).addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

    }

    public interface OnItemCreated{
        void onCreated(View view, int position);
    }
}
