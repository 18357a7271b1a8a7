/*
 * Tests the travel post list screen in two ways. With nothing stored in GlobalStorage, the screen
 * loads its list, grows it by tapping the last row, and opens a post for result. With a page
 * stored by ParserTravelsSearch, the second test checks that a result coming back from a post
 * makes the list show whatever page is stored at that moment. Both tests rely on AppDriver.site
 * having run once for the class, and they wait on the list through AppDriver.until.
 */
package travels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.AppDriver;
import com.news.NewsListItem;

import parser.ParserTravelsSearch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TravelsListActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	/** Loads a page as the search screen does, which keeps it in GlobalStorage. */
	private static void store(String link) {
		new ParserTravelsSearch(link, RuntimeEnvironment.getApplication(), 3).execute();
	}

	@Test
	public void firstPagePagesOnAndOpensAPost() {
		// Clearing the stored document keeps a page stored by the other test from being shown
		// here.
		GlobalStorage.setDocument(null);
		TravelsListActivity activity = Robolectric.setupActivity(TravelsListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		AppDriver.until(() -> list.getAdapter() != null);
		// Row 5, the last of the six, is the one tapped below; after its load the list grows to 7
		// rows.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Автобаны Баварии", ((NewsListItem) list.getAdapter().getItem(0)).getTitle());

		// Asks the adapter for row 5's view before tapping it, so that row is built as it would be
		// when shown.
		list.getAdapter().getView(5, null, list);
		list.performItemClick(null, 5, 0);
		// A second tap on the category row while its page loads opens nothing.
		list.performItemClick(null, 5, 0);
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		AppDriver.until(() -> list.getAdapter().getCount() == 7);
		assertEquals("На машине к Черному морю", ((NewsListItem) list.getAdapter().getItem(6)).getTitle());

		// A post row opens TravelsViewerActivity for result with its link as an extra; the second
		// test feeds a result for that request back.
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TravelsViewerActivity.class.getName(), post.intent.getComponent().getClassName());
		assertEquals("http://travel.drom.ru/post/3007/", post.intent.getStringExtra("link"));
	}

	@Test
	public void backFromAPostReloadsTheStoredPage() {
		store("http://travel.drom.ru/Германия/");
		TravelsListActivity activity = Robolectric.setupActivity(TravelsListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listViewNews);
		AppDriver.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		// A different page is stored while the list still shows the first. This lets the reload be
		// told apart: the list must drop from 2 rows to the single Berlin post.
		store("http://travel.drom.ru/Германия/Берлин/");
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
		// Replies to the post request with result code 0, which is RESULT_CANCELED, and an empty
		// intent; the list reloads anyway.
		shadowOf(activity).receiveResult(post.intent, 0, new Intent());
		AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("На своей машине в Берлин", ((NewsListItem) list.getAdapter().getItem(0)).getTitle());
	}
}
