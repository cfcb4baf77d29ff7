package cn.garvevio.zhijunmassagerble.model;

import android.content.Context;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.BorningBook;

/**
 * The book of program 4 in the circular pager.
 */
public class LieHuoBook extends BorningBook {
    public LieHuoBook(Context context) {
        super(context);
        setBookResId(R.drawable.book_lie_huo);
    }
}
