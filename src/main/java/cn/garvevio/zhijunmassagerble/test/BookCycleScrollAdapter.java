/*
 * Fills view_book_item views from Book objects for a CycleScrollView. getView inflates and fills a
 * fresh view, while bindView refills one handed back to it. Both set the image from the drawable
 * id and the text from the name, so the two must stay in step.
 */
package cn.garvevio.zhijunmassagerble.test;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.model.Book;

import java.util.List;

public class BookCycleScrollAdapter extends CycleScrollAdapter<Book> {

    public BookCycleScrollAdapter(List<Book> data, CycleScrollView<Book> cycleView, Context context) {
		super(data, cycleView, context);
	}
 	
	
 	@Override
    protected void initView(List<Book> data) {
        super.initView(data);
 	}

	/**
	 * 以设置的图片类型初始化ImageView
	 */
	@Override
	public void bindView(View view, Book element) {
		ImageView image= (ImageView) view.findViewById(R.id.item_image);
		TextView text= (TextView) view.findViewById(R.id.item_text);
		image.setImageResource(element.getDrawableResId());
		text.setText(element.getName());
		// This tag key is the one CircleViewPager reads as an item's logical page index.
		view.setTag(R.id.tag_circle_viewpager_index,element.getTag());
		}
	@Override
	public View getView(Book element){
		View v= View.inflate(mContext, R.layout.view_book_item, null);
		ImageView image= (ImageView) v.findViewById(R.id.item_image);
		TextView text= (TextView) v.findViewById(R.id.item_text);
		image.setImageResource(element.getDrawableResId());
		text.setText(element.getName());
		v.setTag(R.id.tag_circle_viewpager_index,element.getTag());
		return v;
	}
}
