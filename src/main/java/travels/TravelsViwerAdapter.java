/*
 * Renders a list of TravelsViewerItem objects as rows whose content views are created in code each
 * time a row is bound. The constructor takes the shared ImageLoader singleton, initializes it with
 * a default configuration and builds one DisplayImageOptions that every image load uses. getView
 * reuses or inflates the row layout, stores its container in mLayoutContent through initRowViews,
 * clears it, and appends views for the title block and then for either the HTML text or the image
 * with its optional caption. mLayoutContent is reassigned on each getView call, so it refers only
 * to the row currently being bound.
 */
package travels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belraria.AppVaribles;
import com.belraria.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class TravelsViwerAdapter extends BaseAdapter implements ListAdapter {
	private Context context;
	private List<TravelsViewerItem> items;
	private LinearLayout mLayoutContent;
	private ImageView mImageViewPic;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TravelsViwerAdapter(Context context, List<TravelsViewerItem> items) {

		this.context = context;
		this.items = items;

		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration.createDefault(this.context));

		initOptions();
	}

	private void initOptions() {
		// Items with an empty image URI show the drom_no_car drawable, which also shows while a
		// load is running; loaded images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.drom_no_car)
				.showImageForEmptyUri(R.drawable.drom_no_car)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			// The null root means the layout params of the XML root are not applied against the
			// list; a recycled convertView skips inflation entirely.
			row = inflater.inflate(R.layout.travels_viewer_row, null);
		}
		TravelsViewerItem m = (TravelsViewerItem) getItem(position);
		initRowViews(row);

		// A recycled row still holds the views of the item it showed before, so the container is
		// emptied before any new views go in.
		mLayoutContent.removeAllViews();

		// The title check also gates the views line, so an item without a title shows neither of
		// them.
		if (m.getTitle() != null) {

			// The top padding is 10 dip converted to whole pixels for this display; at a density
			// of 2.0 it becomes 20 px.
			TextView textViewViews = new TextView(context);
			// controls padding top
			int padding_top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, (float) 10, context
							.getResources().getDisplayMetrics());

			textViewViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			textViewViews.setText(m.getViews());
			textViewViews.setTextColor(Color.LTGRAY);
			textViewViews.setPadding(0, padding_top, 0, 0);
			mLayoutContent.addView(textViewViews);

			TextView textViewTitle = new TextView(context);
			textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			textViewTitle.setText(m.getTitle());
			textViewTitle.setTextColor(Color
					.parseColor(AppVaribles.DROM_LINK_COLOR));
			mLayoutContent.addView(textViewTitle);

			// A spacer line separates the title block from the content below it.
			mLayoutContent.addView(emptyText());
		}

		// Text and image are exclusive: an item with non-null text never shows its image fields.
		if (m.getText() != null) {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			textView.setText(Html.fromHtml(m.getText()));
			textView.setTextColor(Color.BLACK);
			textView.setLinkTextColor(Color
					.parseColor(AppVaribles.DROM_LINK_COLOR));
			// The text is parsed as HTML, and LinkMovementMethod makes its links respond to taps;
			// links use the app's link color.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			mLayoutContent.addView(textView);

			mLayoutContent.addView(emptyText());

		} else if (m.getImg() != null) {
			ImageView imageView = new ImageView(context);

			// The branch is chosen on getImg, while the view loads getPreImg; the load is
			// asynchronous, so the view is added at once showing the stub and is filled when the
			// image arrives.
			imageLoader.displayImage(m.getPreImg(), imageView, options);
			
			mLayoutContent.addView(imageView);

			// The caption is shown only when it is non-null and non-empty, and it is followed by
			// the smaller spacer.
			if (m.getImgComment() != null && !m.getImgComment().equals("")) {
				TextView textView = new TextView(context);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				textView.setText(Html.fromHtml(m.getImgComment()));
				textView.setTextColor(Color.BLACK);

				textView.setTypeface(null, Typeface.ITALIC);

				mLayoutContent.addView(textView);
				mLayoutContent.addView(emptyTextSmall());
			}

		}

		return row;
	}

	/**
	 * Spacer made of a TextView holding one newline, so its height follows the text size: 7 dip
	 * here and 3 dip in emptyTextSmall.
	 */
	private View emptyText() {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
		textView.setText("\n");
		return textView;
	}

	private View emptyTextSmall() {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 3);
		textView.setText("\n");
		return textView;
	}

	/**
	 * Stores the row's content container in the mLayoutContent field that getView uses right
	 * after; it has to run before any view is added for the row.
	 */
	protected void initRowViews(View row) {
		mLayoutContent = (LinearLayout) row
				.findViewById(R.id.LinearLayoutContent);

	}

}
