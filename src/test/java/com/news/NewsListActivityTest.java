/*
 * Tests the news list against the served site. The first page yields six rows, the last showing
 * the more label; tapping that row loads one more news item, and a news row starts
 * NewsViewerActivity with its link. A second test points the next-page link at a page with no
 * items and expects the retry layout.
 */
package com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.BaseListActivity;
import com.belraria.R;
import com.belraria.AppDriver;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsPageOnAndOpenTheViewer() {
		NewsListActivity activity = Robolectric.setupActivity(NewsListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		AppDriver.until(() -> list.getAdapter() != null);

		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Зимние шины пора менять", text(first, R.id.textViewTitle));
		assertEquals("12.03.2013", text(first, R.id.textViewDate));
		assertEquals("40", text(first, R.id.textViewViews));
		assertEquals("0", text(first, R.id.textViewComments));
		assertEquals("3", text(list.getAdapter().getView(2, null, list), R.id.textViewComments));
		View more = list.getAdapter().getView(5, null, list);
		assertEquals("Еще...", text(more, R.id.textViewShowMore));
		assertEquals(View.VISIBLE, more.findViewById(R.id.textViewShowMore).getVisibility());

		list.performItemClick(null, 5, 0);
		// Paging grows the list from 6 to 7 rows, and the new last row is a news item, not a
		// category.
		AppDriver.until(() -> list.getAdapter().getCount() == 7);
		assertEquals("Тойота показала обновленную Camry", ((NewsListItem) list.getAdapter().getItem(6)).getTitle());
		assertFalse(((NewsListItem) list.getAdapter().getItem(6)).isCategoty());

		list.performItemClick(null, 1, 0);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://news.drom.ru/1006.html", viewer.getStringExtra("link"));
		// Exactly one activity starts per tap, so nothing else is queued after the viewer.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	@Test
	public void aPageWithoutItemsOffersRetry() throws Exception {
		NewsListActivity activity = Robolectric.setupActivity(NewsListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		AppDriver.until(() -> list.getAdapter() != null);
		// Page 3 lies past the last news: the site answers it with a pager and no items.
		Field next = BaseListActivity.class.getDeclaredField("mNextLink");
		next.setAccessible(true);
		next.set(activity, "http://news.drom.ru/page3.html");
		activity.addMore();
		// An empty page ends with the retry layout shown rather than with new rows.
		AppDriver.until(() -> activity.findViewById(R.id.LinearLayoutRetry).getVisibility() == View.VISIBLE);
	}
}
