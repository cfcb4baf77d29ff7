/*
 * Checks the first-start screens under Robolectric after Massager.startApp. One test covers the
 * two-page tips dialog: closing the first tip shows the second, and closing that dismisses the
 * dialog. The others cover the guide activity the app launches: it shows its start button only on
 * its last page, sets a static shown flag when the button is pressed, and is not launched again
 * once that flag is set. find is the tree search that reaches the guide's pager and button.
 */
package cn.garvevio.zhijunmassagerble;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import com.lorrivex.sharedll.activity.FirstStartingActivity;
import com.lorrivex.sharedll.utils.float_tips.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-start guide: the tips dialog and the guide pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Searches depth-first in child order and tests a view before its children, so the first match
     * wins. Returns null when nothing in the tree matches, and the caller's next dereference then
     * fails the test.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void closingATipShowsTheNextAndTheLastClosesTheDialog() {
        Massager.startApp();
        MyDialog tips = null;
        // Keeps the last MyDialog among the shown dialogs; with none, tips stays null and the next
        // line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MyDialog) tips = (MyDialog) dialog;
        }
        // The content frame's first child is the dialog layout, whose two children are the tip
        // pages.
        ViewGroup pages = (ViewGroup) tips.findViewById(android.R.id.content);
        pages = (ViewGroup) pages.getChildAt(0);
        assertEquals(2, pages.getChildCount());
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(1).getVisibility());
        pages.getChildAt(0).findViewById(com.lorrivex.sharedll.R.id.ivClose).performClick();
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        assertTrue(tips.isShowing());
        pages.getChildAt(1).findViewById(com.lorrivex.sharedll.R.id.ivClose).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void theGuidePagesEndWithTheStartButtonAndShowOnlyOnce() {
        Massager.startApp();
        // getNextStartedActivity consumes the intent it returns.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstStartingActivity.class.getName(), guide.getComponent().getClassName());
        FirstStartingActivity activity = Robolectric.buildActivity(FirstStartingActivity.class, guide).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pages = find(root, ViewPager.class);
        assertEquals(4, pages.getAdapter().getCount());
        Button start = find(root, Button.class);
        assertEquals("开始体验", start.getText().toString());
        assertEquals(View.GONE, start.getVisibility());
        // Going to the last of the four pages and idling 600 ms of looper time lets the page
        // change be handled before the button is checked.
        pages.setCurrentItem(3);
        Massager.idle(600);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertFalse(FirstStartingActivity.isShowed());
        start.performClick();
        assertTrue(FirstStartingActivity.isShowed());
        assertTrue(activity.isFinishing());

        // A fresh main screen built after the flag is set starts no activity, so the guide shows
        // only once.
        Robolectric.buildActivity(TabMain.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGuideOfOnePageShowsTheStartButton() {
        Massager.startApp();
        // With a single page, the first page is also the last, so the button shows after 600 ms
        // without any paging.
        FirstStartingActivity.show(R.drawable.pic_guid_1);
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FirstStartingActivity activity = Robolectric.buildActivity(FirstStartingActivity.class, guide).setup().get();
        Button start = find(activity.getWindow().getDecorView(), Button.class);
        Massager.idle(600);
        assertEquals(View.VISIBLE, start.getVisibility());
    }
}
