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
  /**
   * Adds nothing to the news list adapter; only the name differs.
   */
  public ArticlesListAdapter(Context paramContext, List<NewsListItem> paramList)
  {
    super(paramContext, paramList);
  }
}
