/*
 * Drives the articles list against the site started by AppDriver.site. It waits for the first
 * page, taps the last row to load more, and checks that a repeated tap starts nothing. It then
 * opens an article row in the browser.
 */
package articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belraria.R;
import com.belraria.AppDriver;
import com.news.NewsListItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesListActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	@Test
	public void rowsPageOnAndOpenInTheBrowser() {
		ArticlesListActivity activity = Robolectric.setupActivity(ArticlesListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		// The adapter is set only once the page has loaded, so the test waits for it rather than
		// reading it at once.
		AppDriver.until(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Гибриды в России", ((NewsListItem) list.getAdapter().getItem(0)).getTitle());

		list.getAdapter().getView(5, null, list);
		list.performItemClick(null, 5, 0);
		// A second tap while the page loads is ignored, not opened as a link.
		list.performItemClick(null, 5, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After paging, row 5 is no longer a category row but an article, while the count stays 6.
		AppDriver.until(() -> list.getAdapter().getCount() == 6 && !((NewsListItem) list.getAdapter().getItem(5)).isCategoty());
		assertEquals("Как выбрать подержанный автомобиль", ((NewsListItem) list.getAdapter().getItem(5)).getTitle());

		list.performItemClick(null, 1, 0);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Article rows open an ACTION_VIEW intent straight to the link rather than an in-app
		// viewer.
		assertEquals("http://info.drom.ru/2005/", browser.getDataString());
	}
}
