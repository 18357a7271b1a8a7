/*
 * Walks TravelsSearchActivity through its chained pickers. For Russia the order is country,
 * district, region and city; another country goes straight to its cities. Each pick goes through
 * AppDriver.pick and waits until the progress bar of the level it loads is no longer visible. The
 * test then checks which of rows R2 to R4 are shown and which lists GlobalStorage holds. The first
 * test ends by searching, opening the result list, and checking the catch-all city and reset. The
 * second covers Germany, the catch-all district and a district whose load fails.
 */
package travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.AppDriver;
import com.news.NewsListItem;

import cysania.AutoSelectorItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TravelsSearchActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static List<String> names(List<AutoSelectorItem> items) {
		List<String> names = new ArrayList<String>();
		for (AutoSelectorItem item : items)
			names.add(item.getName());
		return names;
	}

	/** Picks the named row for the button and waits for the load it starts. */
	private static void pick(TravelsSearchActivity search, int button, int bar, String name) {
		AppDriver.pick(search, button, name);
		AppDriver.until(() -> search.findViewById(bar).getVisibility() != View.VISIBLE);
	}

	/**
	 * Encodes rows R2, R3 and R4 as three characters, 1 for VISIBLE and 0 otherwise. For example,
	 * "110" means R2 and R3 are shown and R4 is hidden.
	 */
	private static String rows(Activity a) {
		String rows = "";
		for (int id : new int[] { R.id.R2, R.id.R3, R.id.R4 })
			rows += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		return rows;
	}

	/**
	 * Waits until the country bar is GONE before returning, and only then does the test read
	 * GlobalStorage.getCountries.
	 */
	private static TravelsSearchActivity open() {
		TravelsSearchActivity search = Robolectric.setupActivity(TravelsSearchActivity.class);
		AppDriver.until(() -> search.findViewById(R.id.progressBarCountry).getVisibility() == View.GONE);
		return search;
	}

	@Test
	public void russiaDistrictRegionCityThenSearchListsThatCity() {
		TravelsSearchActivity search = open();
		assertEquals(Arrays.asList("Все страны", "Россия", "Германия", "Монголия"), names(GlobalStorage.getCountries()));
		assertEquals("000", rows(search));

		pick(search, R.id.buttonCountry, R.id.progressBarCountry, "Россия");
		assertEquals("100", rows(search));
		// Picking a district waits on the region bar, since the regions are what it loads.
		pick(search, R.id.buttonDistrict, R.id.progressBarRegion, "Юг");
		assertEquals("110", rows(search));
		assertEquals(Arrays.asList("Любой", "Краснодарский край", "Ростовская область"), names(GlobalStorage.getRegions()));
		pick(search, R.id.buttonRegion, R.id.progressBarCity, "Краснодарский край");
		assertEquals("111", rows(search));
		assertEquals(Arrays.asList("Любой", "Сочи", "Анапа"), names(GlobalStorage.getCities()));
		pick(search, R.id.buttonCity, R.id.progressBarCity, "Сочи");
		// The city pick stores a page of posts. The test waits until that page holds exactly one
		// item block, and the list screen opened next shows that one post.
		AppDriver.until(() -> GlobalStorage.getDocument() != null && GlobalStorage.getDocument().getElementsByClass("item").size() == 1);

		search.findViewById(R.id.buttonSearch).performClick();
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(TravelsListActivity.class.getName(), list.getComponent().getClassName());
		// The started intent is replayed into a real TravelsListActivity, so the list it shows
		// comes from what the search left behind.
		TravelsListActivity result = Robolectric.buildActivity(TravelsListActivity.class, list).setup().get();
		ListView posts = (ListView) result.findViewById(R.id.listViewNews);
		AppDriver.until(() -> posts.getAdapter() != null);
		assertEquals(1, posts.getAdapter().getCount());
		assertEquals("На машине к Черному морю", ((NewsListItem) posts.getAdapter().getItem(0)).getTitle());

		// City "Любой" (value "0") loads nothing and keeps the last page loaded.
		List<Runnable> loads = new ArrayList<Runnable>();
		// From here on, every AsyncTask is only collected in loads and never run, so the size
		// check shows whether the pick started a load at all.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// The extras copy a picker's reply: id 3 is the city, text the shown name and tag its
		// value, with request code 1 and RESULT_OK.
		search.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("id", 3).putExtra("text", "Любой").putExtra("tag", "0"));
		assertEquals(0, loads.size());
		assertEquals(1, GlobalStorage.getDocument().getElementsByClass("item").size());

		// Reset hides every lower row and drops the stored page; passing null as the clicked view
		// works.
		search.onButtonResetClick(null);
		assertEquals("000", rows(search));
		assertEquals(null, GlobalStorage.getDocument());
	}

	@Test
	public void anotherCountryGoesStraightToItsCitiesAndAnyDistrictHidesTheRest() {
		TravelsSearchActivity search = open();
		// For a country other than Russia, the pick waits on the city bar and only R4 shows.
		pick(search, R.id.buttonCountry, R.id.progressBarCity, "Германия");
		assertEquals("001", rows(search));
		assertEquals(Arrays.asList("Любой", "Берлин", "Мюнхен"), names(GlobalStorage.getCities()));

		pick(search, R.id.buttonCountry, R.id.progressBarCountry, "Россия");
		pick(search, R.id.buttonDistrict, R.id.progressBarRegion, "Урал");
		assertEquals("110", rows(search));
		// The catch-all district hides the region row again, which brings the rows back to "100".
		pick(search, R.id.buttonDistrict, R.id.progressBarRegion, "Любой");
		assertEquals("100", rows(search));

		// A district whose regions fail to load gives the pickers and the search back.
		search.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("id", 1).putExtra("text", "Юг").putExtra("tag", "http://travel.drom.ru/post/0/"));
		// Only clickability is checked after the failure, showing that the controls are released
		// once the region bar is GONE.
		AppDriver.until(() -> search.findViewById(R.id.progressBarRegion).getVisibility() == View.GONE);
		assertTrue(search.findViewById(R.id.buttonSearch).isClickable());
		assertTrue(search.findViewById(R.id.buttonRegion).isClickable());
	}
}
