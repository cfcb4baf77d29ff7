package cn.garvevio.zhijunmassagerble.model;

import android.content.Context;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

/**
 * The book of program 5 in the circular pager.
 */
public class WuYingJiaoBook extends BorningBook {
    public WuYingJiaoBook(Context context) {
        super(context);
        setBookResId(R.drawable.book_wu_ying_jiao);
    }
}
