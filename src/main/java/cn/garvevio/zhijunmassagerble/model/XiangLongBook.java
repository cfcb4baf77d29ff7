package cn.garvevio.zhijunmassagerble.model;

import android.content.Context;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

/**
 * The book of program 1 in the circular pager.
 */
public class XiangLongBook extends BorningBook {
    public XiangLongBook(Context context) {
        super(context);
        setBookResId(R.drawable.book_xiang_long);
    }
}
