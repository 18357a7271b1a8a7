/*
 * List adapter for article rows that reuses the news list adapter unchanged, passing context and
 * items straight to it.
 */
package articles;

import android.content.Context;

import com.news.NewsListAdapter;
import com.news.NewsListItem;

import java.util.List;

/**
 * Адаптер списка статей
 */
public class ArticlesListAdapter extends NewsListAdapter
{
  public ArticlesListAdapter(Context context, List<NewsListItem> list)
  {
    super(context, list);
  }
}
