/*
 * Drives the main page activity under Robolectric and checks the list it builds from the site's
 * sections. The first test checks three things: the section headers and their items come in a
 * fixed order, tapping a header or an item starts the matching screen with the right extras, and a
 * review row only raises a toast. The second test makes the first load fail through
 * CookieProvider, then checks that the retry panel appears and that its button brings the list
 * back. The helper find picks a row by category id and header flag, and click taps that row and
 * returns the intent Robolectric recorded.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import articles.ArticlesListActivity;

import com.belraria.CookieProvider;
import com.belraria.R;
import com.belraria.AppDriver;
import com.news.NewsListActivity;
import com.news.NewsListItem;
import com.news.NewsViewerActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import travels.TravelsSearchActivity;
import travels.TravelsViewerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	/**
	 * Runs once for the whole class before either test, so both tests share whatever
	 * AppDriver.site leaves behind.
	 */
	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	/**
	 * Returns the index of the first adapter row whose category id matches and whose isCategoty
	 * flag equals header, so true picks the section's header and false its first item. With the
	 * expected order, find(list, 3, false) gives 5, the first article row after the three news
	 * rows and the articles header. It throws AssertionError instead of returning -1, so a missing
	 * row fails the test at once rather than clicking a wrong position.
	 */
	private static int find(ListView list, int categoryId, boolean header) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			NewsListItem item = (NewsListItem) list.getAdapter().getItem(i);
			if (item.getCategoryId() == categoryId && item.isCategoty() == header)
				return i;
		}
		throw new AssertionError("no row of category " + categoryId);
	}

	/**
	 * Clicks the row with no view and id 0, then takes the next intent from the activity's shadow.
	 * That call consumes the intent, so each click's intent is read once, and null comes back if
	 * the click started nothing.
	 */
	private static Intent click(MainPageActivity activity, ListView list, int position) {
		list.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sectionsComeInOrderAndOpenTheirScreens() {
		MainPageActivity activity = Robolectric.setupActivity(MainPageActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		// Waits through AppDriver.until for an adapter before reading any row, since getAdapter()
		// would still be null and the loop below would throw.
		AppDriver.until(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());

		// Headers print as their title in brackets and items as their category id digit. The
		// expected string therefore fixes both the section order and the item counts: three news,
		// three articles, three travels and two reviews.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			NewsListItem item = (NewsListItem) list.getAdapter().getItem(i);
			rows.append(item.isCategoty() ? "[" + item.getTitle() + "]" : item.getCategoryId());
		}
		assertEquals("[Автоновости]000[Статьи]333[Путешествия]111[Отзывы владельцев]22", rows.toString());

		// Category 0 is news, 1 travels and 3 articles, following the order string above.
		assertEquals(NewsListActivity.class.getName(), click(activity, list, find(list, 0, true)).getComponent().getClassName());
		assertEquals(TravelsSearchActivity.class.getName(), click(activity, list, find(list, 1, true)).getComponent().getClassName());
		assertEquals(ArticlesListActivity.class.getName(), click(activity, list, find(list, 3, true)).getComponent().getClassName());

		// News and travel items pass their page address as the link extra, while an article item
		// goes out as an ACTION_VIEW intent with the address as its data.
		Intent news = click(activity, list, find(list, 0, false));
		assertEquals(NewsViewerActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("http://news.drom.ru/1007.html", news.getStringExtra("link"));
		Intent travel = click(activity, list, find(list, 1, false));
		assertEquals(TravelsViewerActivity.class.getName(), travel.getComponent().getClassName());
		assertEquals("http://travel.drom.ru/post/3007/", travel.getStringExtra("link"));
		Intent article = click(activity, list, find(list, 3, false));
		assertEquals(Intent.ACTION_VIEW, article.getAction());
		assertEquals("http://info.drom.ru/2006/", article.getDataString());

		// A review row (category 2) starts no screen, so it is clicked directly and only the toast
		// is checked.
		list.performItemClick(null, find(list, 2, false), 0);
		assertEquals("Раздел в разработке. Следите за обновлениями.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadShowsRetryAndRetryLoadsAgain() {
		// A cookie that jsoup refuses to send makes the load fail, as a lost connection does.
		CookieProvider.setCookie(Collections.singletonMap("sid", (String) null));
		MainPageActivity activity = Robolectric.setupActivity(MainPageActivity.class);
		View retry = activity.findViewById(R.id.LinearLayoutRetry);
		AppDriver.until(() -> retry.getVisibility() == View.VISIBLE);

		// Clears the failing cookie before the retry; without this reset the second load would
		// fail the same way.
		CookieProvider.setCookie(null);
		activity.findViewById(R.id.buttonRetry).performClick();
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		AppDriver.until(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		// After a good load the retry panel is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, retry.getVisibility());
	}
}
