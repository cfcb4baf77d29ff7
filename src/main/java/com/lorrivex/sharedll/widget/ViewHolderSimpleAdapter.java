/*
 * A base list adapter. init supplies the activity, row layout and items, and getView inflates or
 * reuses a row and passes it with its item to the subclass's bindView.
 */
package com.lorrivex.sharedll.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that makes each row from the item layout; the caller's subclass binds an item to
 * its row's views.
 */
public abstract class ViewHolderSimpleAdapter extends BaseAdapter {
    protected Activity activity;
    protected int itemResourceId;
    protected List<?> items;

    /**
     * Must be called before the adapter serves a list; until then, getCount reports 0.
     */
    public void init(Activity activity, int itemResourceId, List<?> items) {
        this.activity = activity;
        this.itemResourceId = itemResourceId;
        this.items = items;
    }

    protected abstract void bindView(View row, Object item, int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its earlier item, so bindView must set every view it uses;
        // attachToRoot false applies the parent's layout params without adding the row.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(itemResourceId, parent, false);
        bindView(row, items.get(position), position);
        return row;
    }
}
