/*
 * A LinearLayout typed with the element type T, so a CycleScrollAdapter of the same type can fill
 * it; it adds no behaviour.
 */
package cn.garvevio.zhijunmassagerble.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of views that a CycleScrollAdapter fills.
 */
public class CycleScrollView<T> extends LinearLayout {
    public CycleScrollView(Context context) {
        super(context);
    }

    public CycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
