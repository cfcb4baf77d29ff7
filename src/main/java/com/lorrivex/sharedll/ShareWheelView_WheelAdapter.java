package com.lorrivex.sharedll;

/**
 * The items of a ShareWheelView.
 */
public interface ShareWheelView_WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
