/*
 * Walks the region and brand pickers, each a list that can open a nested picker for a result. tap
 * clicks a row by name and returns the activity it started for a result, if any. The test builds
 * each child from that intent and passes its result back to the parent with receiveResult, so
 * answers travel up the chain by hand. The region chain runs from the popular list to all regions
 * to one region's cities.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belraria.BaseSelectorActivity;
import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AutoSelectorActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static ListView list(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.listViewResult);
		AppDriver.until(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Collects the display names so rows can be found and compared by name.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((AutoSelectorItem) list.getAdapter().getItem(i)).getName());
		return names;
	}

	/** Taps the named row; returns the picker it opens for a nested list, if any. */
	private static <T extends BaseSelectorActivity> ShadowActivity.IntentForResult tap(T picker, String name) {
		ListView list = list(picker);
		// Rows are found by their names, so the test does not depend on their positions.
		list.performItemClick(null, names(list).indexOf(name), 0);
		return shadowOf(picker).getNextStartedActivityForResult();
	}

	@Test
	public void fullRegionListReturnsARegionsCities() {
		GlobalStorage.initAutoRegionList(null);
		AutoSelectorActivity popular = Robolectric.buildActivity(AutoSelectorActivity.class,
				new Intent().putExtra("id", 0).putExtra("flag", 0)).setup().get();
		assertEquals("Выбрать город", names(list(popular)).get(0));
		// The popular list has 23 rows, and the first one opens the full list.
		assertEquals(23, names(list(popular)).size());

		ShadowActivity.IntentForResult full = tap(popular, "Выбрать город");
		AutoSelectorActivity regions = Robolectric.buildActivity(AutoSelectorActivity.class, full.intent).setup().get();
		List<String> regionNames = names(list(regions));
		assertEquals("Вся Россия", regionNames.get(0));
		assertEquals(4, regionNames.size());

		ShadowActivity.IntentForResult region = tap(regions, "Московская область");
		AutoSelectorActivity cities = Robolectric.buildActivity(AutoSelectorActivity.class, region.intent).setup().get();
		assertEquals("[Все города, Москва, Подольск]", names(list(cities)).toString());
		tap(cities, "Подольск");
		// Picking a city ends the picker with that city's address under tag.
		assertEquals("http://podolsk.drom.ru/auto/", shadowOf(cities).getResultIntent().getStringExtra("tag"));

		// A fresh cities screen is built from the same intent, because the one above already
		// finished with Подольск.
		cities = Robolectric.buildActivity(AutoSelectorActivity.class, region.intent).setup().get();
		tap(cities, "Все города");
		Intent chosen = shadowOf(cities).getResultIntent();
		// Results pass up by hand, first from cities to regions, then from regions to the popular
		// list. The popular picker answers with the region's name, address and id 50, plus the id
		// 0 from its own start intent.
		shadowOf(regions).receiveResult(region.intent, Activity.RESULT_OK, chosen);
		shadowOf(popular).receiveResult(full.intent, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
		Intent answer = shadowOf(popular).getResultIntent();
		assertEquals(0, answer.getIntExtra("id", -1));
		assertEquals("Московская область", answer.getStringExtra("text"));
		assertEquals("http://auto.drom.ru/region50/", answer.getStringExtra("tag"));
		assertEquals("50", answer.getStringExtra("reg_id"));
	}

	@Test
	public void brandPickerOpensTheFullList() {
		AutoSelectorBrandActivity shortList = Robolectric.buildActivity(AutoSelectorBrandActivity.class,
				new Intent().putExtra("id", 1).putExtra("flag", 0)).setup().get();
		// The short brand list has 41 rows and the full one 98. Picking Daihatsu answers with tag
		// "1".
		assertEquals(41, names(list(shortList)).size());
		ShadowActivity.IntentForResult full = tap(shortList, "Выбрать марку");
		AutoSelectorBrandActivity all = Robolectric.buildActivity(AutoSelectorBrandActivity.class, full.intent).setup().get();
		assertEquals(98, names(list(all)).size());
		tap(all, "Daihatsu");
		assertEquals("1", shadowOf(all).getResultIntent().getStringExtra("tag"));
	}
}
