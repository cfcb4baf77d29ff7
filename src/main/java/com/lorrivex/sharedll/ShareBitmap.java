package com.lorrivex.sharedll;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Bitmap and drawable helpers.
 */
public class ShareBitmap {
    /**
     * A gray copy of the drawable; the original keeps its colours.
     */
    public static Drawable getGrayDrawable(Drawable drawable) {
        Drawable gray = drawable.getConstantState().newDrawable().mutate();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        gray.setColorFilter(new ColorMatrixColorFilter(matrix));
        return gray;
    }
}
