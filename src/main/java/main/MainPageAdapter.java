/*
 * Builds rows for the front-page list on top of NewsListAdapter, reusing a recycled row when one
 * is passed. Each item binds itself to the row through initRowManager. Category items then show
 * only their title at category height, and ordinary items show date, shortened title, picture,
 * views and comments through the inherited setters.
 */
package main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belraria.AppVaribles;
import com.belraria.R;
import com.news.NewsListAdapter;
import com.news.NewsListItem;

import java.util.List;

public class MainPageAdapter extends NewsListAdapter{

	ImageView mImgViews=null;
	
	
	public MainPageAdapter(Context context, List<NewsListItem> list) {
		
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row=convertView;
		// A new row is inflated only when no recycled row is passed; a recycled row keeps its
		// layout and is rebound below.
		if(row==null){
			LayoutInflater inflater=LayoutInflater.from(context);
			row=inflater.inflate(R.layout.news_list_row, null);
		}
		
		NewsListItem item=(NewsListItem)getItem(position);
		// The item must attach to the row before its rowViewsManager is used below.
		item.initRowManager(row);
		
		// Runs before any inherited setter or mTextViewViews is used in this method.
		initRowViews(row);
		
		mImgViews=(ImageView)row.findViewById(R.id.imageViewViews);
		// The view counter is hidden on this page, and the views text set below stays hidden.
		mImgViews.setVisibility(View.GONE);
		mTextViewViews.setVisibility(View.GONE);
		
		// Category rows get only a title and the category row height from resources.
		if(item.isCategoty()){
			item.rowViewsManager.showCategory(item.getTitle(), AppVaribles.nNewsNextTextSize);
			item.rowViewsManager.setLayoutH(context.getResources().getDimension(R.dimen.nCategoryItemH));
		}else{
			item.rowViewsManager.showRowContent();
			
			//set date text and color 
			setDateTextSize(AppVaribles.nNewsDateTextSize);
			setDateTextColor(Color.GRAY);
			setDateText(item.getDate());
			
			//set title text and color
			setTitleTextSize(AppVaribles.nNewsTitleTextSize);
			setTitleTextColor(Color.parseColor(AppVaribles.DROM_LINK_COLOR));
			setTitleText(cut(item.getTitle()));
			
			//load image
			imageLoader.displayImage(item.getImg(), mImageViewPic, options);
			
			//set views and comments text and color
			setViewsText(item.getViews());
			setViewsTextColor(Color.GRAY);
			setViewsTextSize(AppVaribles.nNewsDateTextSize);
			
			setCommentsText(item.getCommentsCount());
			setCommentsTextColor(Color.GRAY);
			setCommentsTextSize(AppVaribles.nNewsDateTextSize);
		}		
		return row;
	}

}
