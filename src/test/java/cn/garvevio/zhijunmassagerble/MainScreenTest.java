/*
 * Checks the started main screen: the circular pager of six program books, the front fragment's
 * sliders, the power button and battery text, and the animation of the selected book. It also
 * checks taps on the pager and a pull-down that either opens the music screen or springs back.
 * touch, tap and pull build MotionEvents and pass them straight to TabMain.onTouch with the tab
 * group as source, idling the main looper between events.
 */
package cn.garvevio.zhijunmassagerble;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;
import cn.garvevio.zhijunmassagerble.fragments.LiuMaiJianFragment;
import cn.garvevio.zhijunmassagerble.fragments.XiangLongZhangFragment;
import cn.garvevio.zhijunmassagerble.model.HuaGuBook;
import cn.garvevio.zhijunmassagerble.model.LieHuoBook;
import cn.garvevio.zhijunmassagerble.model.LiuMaiBook;
import cn.garvevio.zhijunmassagerble.model.LongZhuaBook;
import cn.garvevio.zhijunmassagerble.model.WuYingJiaoBook;
import cn.garvevio.zhijunmassagerble.model.XiangLongBook;
import cn.garvevio.zhijunmassagerble.views.CircleViewPager;

import com.lorrivex.ihappy.activities.AudioPlayerHolder;
import com.lorrivex.sharedll.ShareByte;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: the program books, the front panel, choosing a program and the pull-down.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final Class<?>[] BOOKS = {XiangLongBook.class, HuaGuBook.class, LiuMaiBook.class,
            LieHuoBook.class, WuYingJiaoBook.class, LongZhuaBook.class};

    @Test
    public void startShowsTheBooksTheFrontPanelThePowerButtonAndTheBattery() {
        TabMain main = Massager.startApp();
        CircleViewPager pager = (CircleViewPager) main.findViewById(R.id.viewpager);
        CircleViewPager.CircularPagerAdapter adapter = pager.getAdapter();
        // There are 22 pages: the six real books at 8 to 13, flagged as pager pages, with eight
        // copies on each side. Each page's index tag selects its expected class from BOOKS.
        assertEquals(6 * 3 + 4, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            int index = (int) adapter.getItem(i).getTag(R.id.tag_circle_viewpager_index);
            assertEquals(BOOKS[index], adapter.getItem(i).getClass());
            assertEquals(i >= 8 && i < 14, adapter.getItem(i).getTag(R.id.tag_circle_viewpager_ispager));
        }
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.getFrontFragment() instanceof XiangLongZhangFragment);
        int[] sliders = {R.id.seekTime, R.id.seekShakeType, R.id.seekShakeStrength, R.id.seekElectrotherapyMode,
                R.id.seekElectrotherapyStrength, R.id.seekHeat};
        for (int id : sliders) {
            SeekBar bar = main.getFrontFragment().findSeekBar(id);
            assertTrue(bar.isShown());
            // Every slider maximum must be a multiple of ten.
            assertEquals(0, bar.getMax() % 10);
        }
        assertTrue(main.findViewById(R.id.ivPower).isShown());
        assertTrue(main.findViewById(R.id.tvBattary).isShown());
    }

    @Test
    public void thePagerReachesItsLastCopyAndPagesFromLayoutsAreTagged() {
        TabMain main = Massager.startApp();
        CircleViewPager pager = (CircleViewPager) main.findViewById(R.id.viewpager);
        // Moving to 13, the last real page, and idling 1000 ms leaves the pager reporting item 1.
        pager.setCurrentItemNext(13);
        Massager.idle(1000);
        assertEquals(1, pager.getCurrentItem());
        // Three layouts give seven pages: the real ones at 2 to 4, with two copies on each side
        // and indexes wrapping 1, 2, 0, 1, 2, 0, 1.
        CircleViewPager.CircularPagerAdapter adapter = pager.new CircularPagerAdapter(R.layout.view_image1,
                R.layout.view_book_item, R.layout.view_image1);
        int[] indexes = {1, 2, 0, 1, 2, 0, 1};
        for (int i = 0; i < adapter.getCount(); i++) {
            assertEquals(indexes[i], adapter.getItem(i).getTag(R.id.tag_circle_viewpager_index));
            assertEquals(i >= 2 && i < 5, adapter.getItem(i).getTag(R.id.tag_circle_viewpager_ispager));
        }
        assertTrue(adapter.getItem(3).findViewById(R.id.item_image) != null);
    }

    private static int frame(View book) {
        return ((ImageSwitcher) book.findViewById(R.id.imageSwitcherBackground)).getDisplayedChild();
    }

    @Test
    public void onlyTheSelectedBookTurnsItsFrames() {
        TabMain main = Massager.startApp();
        CircleViewPager.CircularPagerAdapter adapter = ((CircleViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        // Item 8 is the real first book, shown at start. After 180 ms only its background frame
        // has moved, not that of the next real book or of copy item 2.
        int selected = frame(adapter.getItem(8));
        int other = frame(adapter.getItem(9));
        int copy = frame(adapter.getItem(2));
        Massager.idle(180);
        assertNotEquals(selected, frame(adapter.getItem(8)));
        assertEquals(other, frame(adapter.getItem(9)));
        assertEquals(copy, frame(adapter.getItem(2)));
    }

    /**
     * The 16 ms idle before each event moves uptime forward, so a down and its up get different
     * times; the event is recycled after onTouch returns.
     */
    private static void touch(TabMain main, int action, float x, float y) {
        Massager.idle(16);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        main.onTouch(main.findViewById(R.id.tabGroup), event);
        event.recycle();
    }

    /**
     * x counts fifths of the screen width, so 4.5 taps at 90 percent of it, at the pager's
     * vertical middle; the closing 1000 ms lets the page change finish.
     */
    private static void tap(TabMain main, float fifths) {
        View pager = main.findViewById(R.id.viewpager);
        int[] location = new int[2];
        pager.getLocationOnScreen(location);
        float y = location[1] + pager.getHeight() / 2f;
        float x = main.t.getScreenWidth() * fifths / 5;
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
        Massager.idle(1000);
    }

    @Test
    public void tappingTheOuterRightFifthOfThePagerOpensTheProgramTwoAhead() {
        TabMain main = Massager.startApp();
        // From the first book, a tap in the rightmost fifth brings LiuMaiJian, two books ahead, to
        // the front; a tap in the middle fifth then changes nothing.
        tap(main, 4.5f);
        assertTrue(main.getFrontFragment() instanceof LiuMaiJianFragment);
        tap(main, 2.5f);
        assertTrue(main.getFrontFragment() instanceof LiuMaiJianFragment);
    }

    @Test
    public void tappingWhileConnectedAndRunningSendsTheProgram() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.working();
        // A tap in the second fifth moves the front from program 1 back to 6, the last book. The
        // app then writes length 5, command 0x38, 1, 0 and program 6.
        tap(main, 1.5f);
        assertEquals(6, main.getFrontFragment().getProgram());
        assertEquals("05 38 01 00 06", ShareByte.BytesToHex_HasSpace(massager.lastWritten()));
    }

    /**
     * Ten equal moves cover the distance, then a 300 ms hold and a last move at full distance
     * before the up. For 200 px the moves run from y 120 to 300.
     */
    private static void pull(TabMain main, int distance) {
        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        for (int step = 1; step <= 10; step++) {
            touch(main, MotionEvent.ACTION_MOVE, 100, 100 + distance * step / 10f);
        }
        Massager.idle(300);
        touch(main, MotionEvent.ACTION_MOVE, 100, 100 + distance);
        touch(main, MotionEvent.ACTION_UP, 100, 100 + distance);
        Massager.idle(1000);
    }

    @Test
    public void pullingTheFormDownPastAQuarterOpensTheMusicScreen() {
        TabMain main = Massager.startApp();
        // A quarter of the screen height plus 20 px passes the threshold; the next test stops 20
        // px short of it.
        pull(main, main.t.getScreenHeight() / 4 + 20);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayerHolder.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aShorterPullSpringsBack() {
        TabMain main = Massager.startApp();
        View form = (View) main.findViewById(R.id.llMainForm).getParent();
        pull(main, main.t.getScreenHeight() / 4 - 20);
        // Sixty draws 20 ms apart give the spring-back 1.2 s of looper time before scrollY must be
        // back at 0.
        for (int frame = 0; frame < 60; frame++) {
            form.draw(new android.graphics.Canvas());
            Massager.idle(20);
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotEquals(AudioPlayerHolder.class.getName(), started == null ? null : started.getComponent().getClassName());
        assertEquals(0, form.getScrollY());
    }
}
