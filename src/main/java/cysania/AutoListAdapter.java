/*
 * Binds CysaNiaListItem objects to car_list_row views for the results list. getView reuses or
 * inflates a row, lets the item attach its rowViewsManager to it, and then either turns the row
 * into the "more" marker or fills in the name, price and summary text and starts loading the
 * thumbnail through Universal Image Loader. The four view fields are set again on every getView
 * call, so they always point at the row being built, and the setters depend on initRowViews having
 * run first.
 */
package cysania;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belraria.AppVaribles;
import com.belraria.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class AutoListAdapter extends BaseAdapter implements ListAdapter {
	private Context context;
	private List<CysaNiaListItem> items;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * The list is kept by reference, so items the caller appends show up after
	 * notifyDataSetChanged; the cast is unchecked.
	 */
	public AutoListAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = (List<CysaNiaListItem>) items;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		initOptions();
	}

	/**
	 * The same drawable stands in while an image loads and when its URI is empty. Resetting the
	 * view before loading stops a recycled row from briefly showing another car's picture.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.drom_no_car)
				.showImageForEmptyUri(R.drawable.drom_no_car)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).build();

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
		// Every id is 0, so click handling has to go by position, as AutoListActivity does.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(
					R.layout.car_list_row, null);
		}

		// init r_manager;
		CysaNiaListItem item = (CysaNiaListItem) getItem(position);
		// The manager is attached before branching because both branches use it. A recycled row
		// may have been a marker, so each branch sets its height explicitly.
		item.initRowManager(row);
		initRowViews(row);

		if (item.isCategoty()) {
			item.rowViewsManager.showMore(AppVaribles.nNewsNextTextSize);
			item.rowViewsManager.setLayoutH(context.getResources().getDimension(R.dimen.nNewsNextItemH));
		} else {
			item.rowViewsManager.showRowContent();
			item.rowViewsManager.setLayoutDefaultH();
			
			setCarName(item.getName());
			setPrice(item.getPrice());
			setAbout(getAbout(item));

			setCarNameTextStyle();
			setPriceTextStyle();
			setAboutTextStyle();

			imageLoader.displayImage(item.getImgUrl(),
					mImageViewPic, options);
		}
		return row;
	}

	// ######################## инициализация и установка данных
	// ############################
	private TextView mTextViewCarName;
	private TextView mTextViewPrice;
	private TextView mTextViewAbout;
	private ImageView mImageViewPic;

	private void initRowViews(View row) {
		mTextViewCarName = (TextView) row.findViewById(R.id.textViewCarName);
		mTextViewPrice = (TextView) row.findViewById(R.id.textViewPrice);
		mTextViewAbout = (TextView) row.findViewById(R.id.textViewAbout);
		mImageViewPic = (ImageView) row.findViewById(R.id.imageViewImg);
	}

	private void setCarName(String text) {
		mTextViewCarName.setText(Html.fromHtml(text));
		// The strike-through flag is cleared in the else branch because a recycled row may still
		// carry it from an earlier item.
		if (text.contains("<strike>")) {
			mTextViewCarName.setPaintFlags(mTextViewCarName.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			mTextViewCarName.setPaintFlags(mTextViewCarName.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	private void setPrice(String text) {
		mTextViewPrice.setText(text);
	}
	
	private void setAbout(String text) {
		mTextViewAbout.setText(text);

	}

	private void setCarNameTextStyle() {
	}

	private void setPriceTextStyle() {

	}

	private void setAboutTextStyle() {

	}

	/**
	 * Joins the year and ", " with the details string, then adds the odometer text directly after
	 * the details with no separator.
	 */
	private String getAbout(CysaNiaListItem item) {
		String result = "";
		result += item.getYear() + ", ";
		result += item.getData();
		result += item.getOdometer();
		return result;
	}
}
