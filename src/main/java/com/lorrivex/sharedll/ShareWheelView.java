/*
 * Draws an adapter's string items as a vertical wheel, with the current item in bold black in the
 * middle and its neighbours in gray. Touch moves add up in scrollingOffset. Each whole item height
 * turns currentItem by one, and the rest shifts the drawn rows. setCurrentItem keeps the index in
 * range once an adapter with items is set.
 */
package com.lorrivex.sharedll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel: the adapter's items around the current one, the label beside the current
 * item. Dragging turns it, round the end when cyclic.
 */
public class ShareWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private ShareWheelView_WheelAdapter adapter;
    private boolean isCyclic = false;
    private String label;
    private int currentItem = 0;
    /**
     * Item height in pixels is TEXT_SIZE plus ADDITIONAL_ITEM_HEIGHT; with the defaults, each row
     * is 24 + 15 = 39 pixels.
     */
    private int TEXT_SIZE = 24;
    private int ADDITIONAL_ITEM_HEIGHT = 15;
    private int ADDITIONAL_ITEMS_SPACE = 10;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Pixels dragged since the last whole-item step, positive when dragged down; reset to 0 when
     * the finger lifts.
     */
    private float scrollingOffset = 0;

    public ShareWheelView(Context context) {
        super(context);
    }

    public ShareWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ShareWheelView_WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index so it is wrapped or clamped to the new adapter's count.
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTEXT_SIZE(int textSize) {
        TEXT_SIZE = textSize;
        // Text size changes the item height and so the measured height, which needs a layout pass
        // rather than just a redraw.
        requestLayout();
    }

    public void setADDITIONAL_ITEM_HEIGHT(int additionalItemHeight) {
        ADDITIONAL_ITEM_HEIGHT = additionalItemHeight;
        requestLayout();
    }

    public void setADDITIONAL_ITEMS_SPACE(int additionalItemsSpace) {
        ADDITIONAL_ITEMS_SPACE = additionalItemsSpace;
        invalidate();
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Wraps round when cyclic, else stops at the first or last item.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items, the index is stored unchecked.
        if (count > 0) {
            if (isCyclic) {
                // The double modulo keeps negative values in range: with 10 items, -1 becomes ((-1
                // % 10) + 10) % 10 = 9, and 12 becomes 2.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        currentItem = index;
        invalidate();
    }

    private int getItemHeight() {
        return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, 39 × 5 = 195 pixels with the defaults, unless the parent's spec
        // fixes or caps the height.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                // A drag up by one item height shows the next item.
                int steps = (int) (scrollingOffset / getItemHeight());
                if (steps != 0) {
                    setCurrentItem(currentItem - steps);
                    // Only the whole steps used are removed: an 80-pixel drag down with 39-pixel
                    // rows turns back 2 items and leaves 2 pixels of offset.
                    scrollingOffset -= steps * getItemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollingOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        itemPaint.setTextSize(TEXT_SIZE);
        itemPaint.setColor(Color.GRAY);
        currentPaint.setTextSize(TEXT_SIZE);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setFakeBoldText(true);
        Paint.Align align = alignment == Layout.Alignment.ALIGN_NORMAL ? Paint.Align.LEFT
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Paint.Align.RIGHT : Paint.Align.CENTER;
        itemPaint.setTextAlign(align);
        currentPaint.setTextAlign(align);
        float x = align == Paint.Align.LEFT ? ADDITIONAL_ITEMS_SPACE
                : align == Paint.Align.RIGHT ? getWidth() - ADDITIONAL_ITEMS_SPACE : getWidth() / 2f;
        // Lowering the baseline by a third of the text size puts the glyphs roughly around the
        // vertical middle; scrollingOffset moves every row with the finger.
        float centerY = getHeight() / 2f + TEXT_SIZE / 3f + scrollingOffset;
        // Draws rows -3 to +3, one beyond each end of the five visible rows, so a row sliding in
        // during a drag is already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) continue;
            if (i == 0 && label != null) text = text + " " + label;
            canvas.drawText(text, x, centerY + i * getItemHeight(), i == 0 ? currentPaint : itemPaint);
        }
    }
}
