package cn.garvevio.zhijunmassagerble.model;

import android.content.Context;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

/**
 * The book of program 2 in the circular pager.
 */
public class HuaGuBook extends BorningBook {
    public HuaGuBook(Context context) {
        super(context);
        setBookResId(R.drawable.book_hua_gu);
    }
}
