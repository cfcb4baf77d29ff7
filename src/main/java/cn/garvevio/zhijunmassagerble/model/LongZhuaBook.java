package cn.garvevio.zhijunmassagerble.model;

import android.content.Context;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

/**
 * The book of program 6 in the circular pager.
 */
public class LongZhuaBook extends BorningBook {
    public LongZhuaBook(Context context) {
        super(context);
        setBookResId(R.drawable.book_long_zhua);
    }
}
