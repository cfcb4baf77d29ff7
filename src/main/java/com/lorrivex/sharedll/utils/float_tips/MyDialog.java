/*
 * Full-screen transparent dialog that steps through a chain of image tips. The constructor builds
 * one hidden TipsUI per drawable id and tags each with its index, the tip count and the next tip.
 * onCreate adds the tips to the inflated layout and show reveals the first. Each tip's close
 * button then hides that tip and either shows the next one or dismisses the dialog.
 */
package com.lorrivex.sharedll.utils.float_tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import com.lorrivex.sharedll.R;

public class MyDialog extends Dialog {
    Context context;
    TipsUI[] tipsUIs;
    View contentView;

    public MyDialog(Context context, @DrawableRes int... resIds) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        tipsUIs = new TipsUI[resIds.length];
        // Built from the end so tipsUIs[t + 1] already exists when tip t is linked to it; the last
        // tip gets no link.
        for (int t = resIds.length - 1; t >= 0; t--) {
            tipsUIs[t] = new TipsUI(this);
            tipsUIs[t].setImageResId(resIds[t]);
            tipsUIs[t].setVisibility(View.GONE);
            tipsUIs[t].setTag(R.id.tag_index, t);
            tipsUIs[t].setTag(R.id.tag_length, tipsUIs.length);
            if (t < resIds.length - 1) {
                tipsUIs[t].setTag(R.id.tag_view, tipsUIs[t + 1]);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().
                setBackgroundDrawableResource(android.R.color.transparent);

        // The context passed to the constructor must be an Activity or this cast fails.
        contentView = ((Activity) context).getLayoutInflater().
                inflate(R.layout.animclearpan, null);
        contentView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_to_top));
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView((ViewGroup) contentView);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the dialog receives closes it, even though outside-touch cancelling is turned
        // off.
        dismiss();
        return super.onTouchEvent(event);
    }

    private void initView(ViewGroup view) {
        for (int m = 0; m < tipsUIs.length; m++) {
            view.addView(tipsUIs[m]);
        }
    }

    @Override
    public void show() {
        if (tipsUIs.length > 0) {
            tipsUIs[0].showTip();
        }
        super.show();
    }
}
