/*
 * Uses the shared library's widgets as a caller does, through Robolectric activities. Wheel
 * dialogs are turned by synthetic drags from turn, and the test reads the chosen indexes that
 * reach the listeners. Small activity and fragment subclasses (Tabs, Page, Form) give the tab bar,
 * the password fields and the list helper something to attach to. Most tests call Phone.prepare
 * first; the wheel test starts the app through Massager.
 */
package cn.garvevio.zhijunmassagerble;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import com.lorrivex.sharedll.ShareBaseActivity;
import com.lorrivex.sharedll.ShareBaseActivity_FragmentMain;
import com.lorrivex.sharedll.ShareBaseActivity_TabBar;
import com.lorrivex.sharedll.ShareBaseFragment;
import com.lorrivex.sharedll.ShareContext;
import com.lorrivex.sharedll.ShareWheelView;
import com.lorrivex.sharedll.widget.ViewHolderSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shared library's widgets as a caller uses them: wheel dialogs, the tab bar, the base screens,
 * password fields and the list helper.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {
    /** On this screen, 540 px wide or narrower, an item is 30 + 60 px high. */
    private static final int ITEM = 90;

    /**
     * The drag goes down at y 200, makes four moves 16 ms apart that each add a quarter of
     * distance, then goes up at 200 + distance after 80 ms. A negative distance drags upward,
     * which moves the wheel to later items. For -270 the moves land at 132.5, 65, -2.5 and -70.
     */
    private static void turn(ShareWheelView wheel, float distance) {
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int step = 1; step <= 4; step++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, MotionEvent.ACTION_MOVE, 10, 200 + distance * step / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 10, 200 + distance, 0));
    }

    @Test
    public void wheelDialogsReportTheTurnedIndexesOnOkAndNothingOnCancel() {
        TabMain main = Massager.startApp();
        // A single array lets the anonymous listeners write results; -1 means no callback has
        // arrived.
        final int[] chosen = {-1, -1};
        String[] hours = {"1", "2", "3", "4", "5", "6", "7", "8"};
        // The wheel starts at index 1; dragging up by three items brings it to 1 + 3 = 4, which OK
        // reports.
        AlertDialog dialog = main.t.showWheelDialog(0, "时间", hours, "小时", 1, new ShareContext.showWheelDialogListener() {
            @Override
            public void OnChoose(int which) {
                chosen[0] = which;
            }
        });
        ShareWheelView wheel = (ShareWheelView) dialog.findViewById(com.lorrivex.sharedll.R.id.whellTable);
        turn(wheel, -3 * ITEM);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Massager.idle(0);
        assertEquals(4, chosen[0]);

        // cyclic with more than five items: turning back past the first comes round to the end
        dialog = main.t.showWheelDialog(0, "时间", hours, "小时", 0, new ShareContext.showWheelDialogListener() {
            @Override
            public void OnChoose(int which) {
                chosen[0] = which;
            }
        });
        // Starting at 0 with eight items, dragging down by two comes round to 8 - 2 = 6. Cancel
        // reports nothing, so chosen[0] keeps the 4 from the first dialog while the wheel itself
        // shows 6.
        turn((ShareWheelView) dialog.findViewById(com.lorrivex.sharedll.R.id.whellTable), 2 * ITEM);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Massager.idle(0);
        assertEquals(4, chosen[0]);
        assertEquals(6, ((ShareWheelView) dialog.findViewById(com.lorrivex.sharedll.R.id.whellTable)).getCurrentItem());

        // The left wheel has three items and starts at 0; the right has eight and starts at 7, its
        // last item.
        AlertDialog both = (AlertDialog) main.t.showDoubleWheelDialog(0, "时间", new String[]{"a", "b", "c"}, hours, "", "",
                0, 7, new ShareContext.showDoubleWheelDialogListener() {
                    @Override
                    public void OnChoose(int left, int right) {
                        chosen[0] = left;
                        chosen[1] = right;
                    }
                });
        // After five items' drag the left wheel ends on index 2, the last of its three items. The
        // right wheel, moved one item on from 7, comes round to 0.
        turn((ShareWheelView) both.findViewById(com.lorrivex.sharedll.R.id.whellTableLeft), -5 * ITEM);
        turn((ShareWheelView) both.findViewById(com.lorrivex.sharedll.R.id.whellTableRight), -1 * ITEM);
        both.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Massager.idle(0);
        // Comparing the text of the arrays shows both indexes if the check fails.
        assertEquals(Arrays.toString(new int[]{2, 0}), Arrays.toString(chosen));
    }

    /**
     * This minimal fragment just sets a fixed layout when created.
     */
    public static class Page extends ShareBaseFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_image1);
        }
    }

    /**
     * OtherPage differs from Page only by its class.
     */
    public static class OtherPage extends Page {
    }

    /**
     * The pages array stays reachable, so the test can check which fragments are added.
     */
    public static class Tabs extends ShareBaseActivity_TabBar {
        final ShareBaseFragment[] pages = {new Page(), new OtherPage()};

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The three arrays run in parallel: tab i gets name i, icon i and fragment i.
            setContentView(new String[]{"首页", "设置"}, new int[]{R.drawable.icon_power_on, R.drawable.pic_guid_1}, pages);
        }
    }

    @Test
    public void baseScreensPauseWithoutALayoutAndTheirContextServesAViewLayout() {
        Phone.prepare();
        // The fragment-main screen is paused and resumed without ever setting a layout.
        Robolectric.buildActivity(ShareBaseActivity_FragmentMain.class).setup().pause().resume().pause();
        ActivityController<ShareBaseActivity> controller = Robolectric.buildActivity(ShareBaseActivity.class).setup();
        ShareBaseActivity screen = controller.pause().resume().get();
        // A bare LinearLayout is enough content for the context's later calls.
        screen.setContentView(new LinearLayout(screen));
        ShareContext t = screen.t;
        t.setScreenLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // For a key never stored, getPassStr returns the given default.
        assertEquals("无", t.getPassStr("name", "无"));
        // NetChangeBroadcast is an inner class of ShareContext, so it is built on the instance t.
        t.startListenNet(true, t.new NetChangeBroadcast());
        // Pausing and resuming again after network listening has started.
        controller.pause().resume().pause();
    }

    /**
     * The top drawable (index 1 of left, top, right, bottom) is read in its current state; a tab
     * counts as gray when a colour filter is set on it.
     */
    private static boolean isGray(RadioButton tab) {
        Drawable icon = tab.getCompoundDrawables()[1].getCurrent();
        return icon.getColorFilter() != null;
    }

    @Test
    public void theTabBarShowsNamedTabsWithGrayIconsWhenNotSelectedAndSwitchesFragments() {
        Phone.prepare();
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        RadioGroup group = (RadioGroup) tabs.findViewById(com.lorrivex.sharedll.R.id.tabGroup);
        RadioButton first = (RadioButton) group.getChildAt(0);
        RadioButton second = (RadioButton) group.getChildAt(1);
        assertEquals("首页", first.getText().toString());
        assertEquals("设置", second.getText().toString());
        assertTrue(tabs.pages[0].isAdded());
        assertTrue(isGray(second) && !isGray(first));

        // Checking the second tab adds and shows its fragment and moves the gray icon onto the
        // first tab.
        second.setChecked(true);
        assertTrue(tabs.pages[1].isAdded() && tabs.pages[1].isVisible());
        assertTrue(isGray(first) && !isGray(second));
    }

    /**
     * The screen holds the library's edit text layout, plus a toggle and a list added in code.
     */
    public static class Form extends ShareBaseActivity {
        /**
         * generateViewId gives ids that cannot clash with the ids in the layout.
         */
        final int toggleId = View.generateViewId();
        final int listId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(com.lorrivex.sharedll.R.layout.edit_text_layout);
            // The toggle and list column is added to the content frame beside the inflated layout.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout column = new LinearLayout(this);
            ToggleButton toggle = new ToggleButton(this);
            toggle.setId(toggleId);
            column.addView(toggle);
            ListView list = new ListView(this);
            list.setId(listId);
            // The list gets a fixed 300 by 600 size so its rows can be laid out in the list test.
            column.addView(list, new LinearLayout.LayoutParams(300, 600));
            content.addView(column);
        }
    }

    @Test
    public void passwordFieldsTakeLettersAndDigitsOnlyAndTheToggleShowsAndHides() {
        Phone.prepare();
        Form form = Robolectric.buildActivity(Form.class).setup().get();
        // The normal password filter drops the space, the hyphen and the Chinese character, so "ab
        // 12-中C" keeps only "ab12C".
        EditText normal = form.t.findEditText_PassNormalType(com.lorrivex.sharedll.R.id.editText);
        normal.setText("ab 12-中C");
        assertEquals("ab12C", normal.getText().toString());

        // Passing true starts the field visible; the filter drops the underscore from "x_y9".
        EditText toggled = form.t.findEditText_PassToggleType(com.lorrivex.sharedll.R.id.editText, form.toggleId, true);
        toggled.setText("x_y9");
        assertEquals("xy9", toggled.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, toggled.getInputType());
        ((ToggleButton) form.findViewById(form.toggleId)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, toggled.getInputType());
    }

    @Test
    public void theListHelperShowsRowsOfTheItemLayoutAndReportsClicks() {
        Phone.prepare();
        Form form = Robolectric.buildActivity(Form.class).setup().get();
        final Object[] clicked = {null};
        // The helper takes a list id, the row layout, the items, a click listener and an adapter
        // whose bindView fills each row.
        ListView list = form.t.findListView(form.listId, R.layout.view_book_item, Arrays.asList("降龙", "化骨"),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        clicked[0] = parent.getItemAtPosition(position);
                    }
                }, new ViewHolderSimpleAdapter() {
                    @Override
                    protected void bindView(View row, Object item, int position) {
                        ((TextView) row.findViewById(R.id.item_text)).setText((String) item);
                    }
                });
        // The list only creates row views after a measure and layout pass; without these two calls
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        assertEquals(2, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.item_text);
        assertEquals("化骨", second.getText().toString());
        assertNull(clicked[0]);
        // Clicking position 1 makes the listener read the item at that position, the second
        // string.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("化骨", clicked[0]);
    }
}
