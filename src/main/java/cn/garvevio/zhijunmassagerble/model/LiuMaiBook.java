package cn.garvevio.zhijunmassagerble.model;

import android.content.Context;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

/**
 * The book of program 3 in the circular pager.
 */
public class LiuMaiBook extends BorningBook {
    public LiuMaiBook(Context context) {
        super(context);
        setBookResId(R.drawable.book_liu_mai);
    }
}
