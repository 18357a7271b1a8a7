/*
 * Supplies the rows for selector lists, one AutoSelectorItem per row, and reuses a recycled row
 * view when one is passed in. The arrow image shows when the item has a nested list, or when its
 * link is "-1" or "-3". Items with link "-2" are drawn as headers in white text on a black
 * background, and all other items as black text on grey. The name and image fields are looked up
 * again on each getView call, so they only refer to the row handled last.
 */
package cysania;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belraria.R;

import java.util.List;

public class AutoSelectorAdapter extends BaseAdapter implements ListAdapter {
	private Context context;
	private List<AutoSelectorItem> items;
	TextView mTextViewName;
	ImageView mImage;
	
	public AutoSelectorAdapter(Context context, List<AutoSelectorItem> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so callers cannot tell items apart by their id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.auto_selector_row, null);
		}
		AutoSelectorItem item = (AutoSelectorItem) getItem(position);
		
		mImage = (ImageView) row.findViewById(R.id.imageViewNext);
		mTextViewName = (TextView) row.findViewById(R.id.textViewName);		
		
		 // проверка, есть ли вложенный список
		if(!item.hasExtra()){
			mImage.setVisibility(View.GONE);			
		}else{
			mImage.setVisibility(View.VISIBLE);
		}		
		
		// The "-1" and "-3" links show the arrow even when hasExtra returned false.
		if(item.getLink().equals("-1") || item.getLink().equals("-3")){ // компоновка для отображения полного списка
			mImage.setVisibility(View.VISIBLE);
		}		
		
		 if(item.getLink().equals("-2")){ // заголовок
			mTextViewName.setTextColor(Color.WHITE);
			row.setBackgroundResource(R.drawable.list_color_black);
		}else {
			mTextViewName.setTextColor(Color.BLACK);
			row.setBackgroundColor(Color.WHITE);
			row.setBackgroundResource(R.drawable.list_bgr_item_grey);
		}
		mTextViewName.setText(item.getName());
		return row;
	}
}
