/*
 * Starts the main screen on a prepared phone, runs its posted work, then draws the window into a
 * 1080 by 1920 bitmap saved as PNG. Afterwards it prints the text of every shown TextView in the
 * window and in any dialog still open, walking each view tree with printTexts.
 */
package cn.garvevio.zhijunmassagerble;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as a phone starts it (README: the start command). Saves what the
 * screen shows to target/screen.png and prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone.prepare();
        TabMain activity = Robolectric.buildActivity(TabMain.class).setup().get();
        // The main looper runs the tasks due within the next three seconds of the clock, so
        // delayed posts take effect before drawing.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // The decor view must be measured and laid out at the bitmap's size before draw, or it
        // would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw produce real pixels.
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist, or the
        // stream throws FileNotFoundException.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());
        System.out.println("Visible texts of " + activity.getClass().getSimpleName() + ":");
        printTexts(root);
        // getShownDialogs also lists dialogs shown earlier, so isShowing keeps only the ones still
        // open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    /**
     * The walk is depth first and prints a parent before its children. It skips any subtree that
     * is not shown, and prints only non-empty texts with a two-space indent; buttons count too,
     * since they are TextViews.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
