/*
 * Binds travel list rows through NewsListAdapter and adds no behaviour of its own.
 */
package travels;

import android.content.Context;

import com.news.NewsListAdapter;
import com.news.NewsListItem;

import java.util.List;

public class TravelsListAdapter extends NewsListAdapter{
	
	public TravelsListAdapter(Context context, List<NewsListItem> items) {
		super(context,items);
	}
}
