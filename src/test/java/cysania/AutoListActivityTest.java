/*
 * Opens the search result list for a query and checks its rows, paging, sold marking and the card
 * a row opens. The last row acts as a marker for the next page: tapping it loads more rows into
 * the same adapter, which grows from 4 to 7 to 8. A query with no results must show the not-found
 * panel instead.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.R;
import com.belraria.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoListActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static AutoListActivity open(String query) {
		return Robolectric.buildActivity(AutoListActivity.class, new Intent().putExtra("extra", query)).setup().get();
	}

	private static String row(CysaNiaListItem car) {
		// Joins name, year, price, data and odometer with " | " so a whole row compares in one
		// assertion.
		return car.getName() + " | " + car.getYear() + " | " + car.getPrice() + " | " + car.getData() + " | " + car.getOdometer();
	}

	@Test
	public void rowsPageOnAndOpenTheCard() {
		AutoListActivity activity = open("http://auto.drom.ru/?fid=0&keywords=&go_search=2");
		ListView list = (ListView) activity.findViewById(R.id.listViewResult);
		AppDriver.until(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Toyota Corolla | 2011 г. | 780 000 руб. | 1.6 л, бензин, механика, передний,  | 40 000 км",
				row((CysaNiaListItem) list.getAdapter().getItem(0)));
		assertEquals("2011 г., 1.6 л, бензин, механика, передний, 40 000 км",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewAbout)).getText().toString());

		for (int page = 2; page <= 3; page++) {
			int last = list.getAdapter().getCount() - 1;
			list.getAdapter().getView(last, null, list);
			list.performItemClick(null, last, 0);
			// A second tap on the marker while its page loads opens nothing.
			list.performItemClick(null, last, 0);
			// Neither tap on the marker starts another screen.
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
			// The loop waits on the exact total after each load: 7 after page 2 and 8 after page
			// 3.
			int expected = page == 2 ? 7 : 8;
			AppDriver.until(() -> list.getAdapter().getCount() == expected);
		}
		TextView sold = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.textViewCarName);
		assertEquals("Honda CR-V", sold.getText().toString().trim());
		// A sold car's name is marked by the strike-through paint flag, not by its text.
		assertTrue((sold.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("Honda Civic | 2007 г. | 420 000 руб. | 1.8 л, бензин, механика, передний,  | 120 000 км, б/п",
				row((CysaNiaListItem) list.getAdapter().getItem(6)));
		// A row without mileage reports "N/A" as its odometer.
		assertEquals("N/A", ((CysaNiaListItem) list.getAdapter().getItem(7)).getOdometer());

		list.performItemClick(null, 1, 0);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(AutoCardActivity.class.getName(), card.getComponent().getClassName());
		// Tapping row 1 opens the card screen with that car's address under extra.
		assertEquals("http://moscow.drom.ru/toyota/rav4/5003.html", card.getStringExtra("extra"));
	}

	@Test
	public void nothingFoundShowsThePanel() {
		AutoListActivity activity = open("http://cars.example/?fid=2&minyear=2013&go_search=2");
		View panel = activity.findViewById(R.id.LinearLayoutNoFound);
		AppDriver.until(() -> panel.getVisibility() == View.VISIBLE);
	}
}
