/*
 * One tip view in a dialog, which inflates a layout holding an image and a close button into
 * itself. showTip applies the stored drawable and makes the view visible, and hideTip hides it.
 * The close handler relies on tags set by its owner (index, count and next tip). It uses them to
 * hide this tip and show the next one, or to dismiss the dialog after the last tip.
 */
package com.lorrivex.sharedll.utils.float_tips;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrivex.sharedll.R;

class TipsUI extends FrameLayout {

    private final String logTag = "TipsUI生命周期";
    private int imageResId;
    Dialog dialog;

    /**
     * Only this constructor sets dialog, which the close handler dismisses.
     */
    public TipsUI(Dialog dialog) {
        super(dialog.getContext());
        this.dialog = dialog;
        setupViews();
    }

    public TipsUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }


    public TipsUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(logTag, "onMeasure: w:" + widthMeasureSpec
                + ",h:" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View rootView;

    private void setupViews() {
        // With this as root, the layout is attached to this FrameLayout and the returned rootView
        // is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.guid_tips_ui, this);
        rootView.
                findViewById(R.id.ivClose).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) getTag(R.id.tag_index);
                        int length = (int) getTag(R.id.tag_length);
                        hideTip();
                        // With three tips, closing index 1 shows index 2; closing index 2 equals
                        // length - 1 and dismisses.
                        if (index < length - 1) {
                            ((TipsUI) getTag(R.id.tag_view)).showTip();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    public void setImageResId(@DrawableRes int imageResId) {
        this.imageResId = imageResId;
    }

    protected void showTip() {            //显示效果
        ((ImageView) rootView.findViewById(R.id.ivPicTips)).setImageResource(imageResId);
        setVisibility(View.VISIBLE);
    }

    protected void hideTip() {            //隐藏效果
        setVisibility(View.GONE);
    }
}
