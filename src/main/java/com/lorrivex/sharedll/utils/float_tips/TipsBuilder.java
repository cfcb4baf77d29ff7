/*
 * Keeps a ShareContext and a TipsUI array with one slot per view passed in; show() reveals the tip
 * in slot 0.
 */
package com.lorrivex.sharedll.utils.float_tips;

import android.view.View;

import com.lorrivex.sharedll.ShareContext;

public class TipsBuilder {

    TipsUI[] tipsUIs;
    ShareContext shareContext;

    public TipsBuilder(ShareContext shareContext, View... uis) {
        this.shareContext = shareContext;
        tipsUIs = new TipsUI[uis.length];
    }

    public void show() {
        tipsUIs[0].showTip();
    }
}
