/*
 * Opens a car card screen from its address and checks what it fills in: name, price, sold marker,
 * the table of detail rows, the extra-info text and the photo pager. Each table row is read as its
 * label cell and value cell joined by a space. The view count sits second from the end and the
 * city last. The open helper is shared with the questions test in this package.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belraria.R;
import com.belraria.AppDriver;
import com.view.ImagePagerActivity;
import com.view.ImagePagerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoCardActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	/**
	 * Package-visible so other tests can reuse it. It returns only once the info table has at
	 * least one row, so callers never read an empty table.
	 */
	static AutoCardActivity open(String card) {
		AutoCardActivity activity = Robolectric.buildActivity(AutoCardActivity.class, new Intent().putExtra("extra", card)).setup().get();
		TableLayout table = (TableLayout) activity.findViewById(R.id.TableLayoutInfo);
		AppDriver.until(() -> table.getChildCount() > 0);
		return activity;
	}

	private static List<String> rows(AutoCardActivity activity) {
		TableLayout table = (TableLayout) activity.findViewById(R.id.TableLayoutInfo);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			// Each row holds a label cell and a value cell, so joining them gives strings such as
			// "Город: Москва".
			rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}

	private static String text(AutoCardActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCardAndOpensItsPhotos() {
		AutoCardActivity activity = open("http://moscow.drom.ru/toyota/camry/5001.html");
		assertEquals("Toyota Camry", text(activity, R.id.textViewCarName));
		assertEquals("650 000 руб.", text(activity, R.id.textViewPrice));
		assertEquals(View.GONE, activity.findViewById(R.id.textViewAutoSold).getVisibility());
		List<String> rows = rows(activity);
		assertEquals("[Год выпуска: 2008, Двигатель: бензин, 2.4 л, Трансмиссия: автомат, Привод: передний, Пробег, км: 85 000, "
				+ "Цвет: серый, Руль: левый, Опубликовано: 10.03.2013]", rows.subList(0, 8).toString());
		// The view count changes between loads, so only its form is checked.
		assertTrue(rows.get(8).matches("Просмотров: \\d+"));
		assertEquals("Город: Москва", rows.get(9));
		LinearLayout more = (LinearLayout) activity.findViewById(R.id.LinearLayoutMoreInfoCase);
		assertEquals("Один хозяин.\nСервисная книжка.", ((TextView) more.getChildAt(1)).getText().toString());

		ImagePagerView pager = (ImagePagerView) ((LinearLayout) activity.findViewById(R.id.LinearLayoutImgViewer)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		// A down and an up at the same moment, two pixels apart, count as a tap on the pager. The
		// tap must start the photo screen with the card's two photo addresses under img_list.
		long now = SystemClock.uptimeMillis();
		activity.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		activity.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 52, 10, 0));
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("[http://c.rdrom.ru/img/car5001-1.png, http://c.rdrom.ru/img/car5001-2.png]",
				gallery.getStringArrayListExtra("img_list").toString());
	}

	private static int views(AutoCardActivity activity) {
		List<String> rows = rows(activity);
		// Takes the number from the second-to-last row; for example, "Просмотров: 12" gives 12.
		// This relies on the city row staying last.
		return Integer.parseInt(rows.get(rows.size() - 2).replace("Просмотров: ", ""));
	}

	@Test
	public void soldCardWithoutOptionalRowsStillFindsTheCity() {
		AutoCardActivity activity = open("http://spb.drom.ru/honda/cr-v/5005.html");
		// Opening the same card again must raise the count by exactly one. Java evaluates the left
		// operand first, so the first screen's count is read before the second open happens.
		assertEquals(views(activity) + 1, views(open("http://spb.drom.ru/honda/cr-v/5005.html")));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewAutoSold).getVisibility());
		assertEquals("Honda CR-V", text(activity, R.id.textViewCarName));
		List<String> rows = rows(activity);
		assertEquals("Город: Санкт-Петербург", rows.get(rows.size() - 1));
	}
}
