package cn.garvevio.zhijunmassagerble.test;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Keeps the data and fills the view with one item view for each element.
 */
public abstract class CycleScrollAdapter<T> {
    protected List<T> mList;
    protected CycleScrollView<T> mCycleScrollView;
    protected Context mContext;

    public CycleScrollAdapter(List<T> data, CycleScrollView<T> cycleView, Context context) {
        mList = data;
        mCycleScrollView = cycleView;
        mContext = context;
        initView(data);
    }

    protected void initView(List<T> data) {
        mCycleScrollView.removeAllViews();
        for (T element : data) {
            mCycleScrollView.addView(getView(element));
        }
    }

    /**
     * Refreshes a reused view with the element.
     */
    public abstract void bindView(View view, T element);

    public abstract View getView(T element);
}
