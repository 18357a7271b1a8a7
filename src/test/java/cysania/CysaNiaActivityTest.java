/*
 * Fills the main search form through its pickers, wheel dialogs, list dialogs and check boxes,
 * then checks the address it starts the result list with. dialog taps a form button and returns
 * the latest alert dialog. press clicks a dialog button and then runs the main looper, so queued
 * work reaches the form before the asserts. The form's choices outlive the screen until reset. The
 * wheel tests check that From never passes To in either direction.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belraria.R;
import com.belraria.AppDriver;

import java.time.Year;

import kankan.wheel.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CysaNiaActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static String text(Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	/**
	 * The tap must open a dialog; the shadow returns the most recent one, so a tap that opens none
	 * would hand back an older dialog.
	 */
	private static AlertDialog dialog(Activity form, int button) {
		form.findViewById(button).performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idles the main looper so anything the button posted has run before the caller checks the
	 * form.
	 */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks every row whose name matches; a name that matches nothing clicks nothing.
	 */
	private static void chooseInList(Activity form, int button, String name) {
		ListView list = (ListView) dialog(form, button).findViewById(R.id.listViewDialog);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((AutoSelectorItem) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(null, i, 0);
	}

	@Test
	public void pickedFiltersSearchForMatchingCars() {
		CysaNiaActivity form = Robolectric.setupActivity(CysaNiaActivity.class);
		// Before a brand is picked, R3 is hidden and the import box shows; picking Toyota flips
		// both.
		assertEquals(View.GONE, form.findViewById(R.id.R3).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.checkBoxImport).getVisibility());

		AppDriver.pick(form, R.id.buttonBrand, "Toyota");
		assertEquals("Toyota", text(form, R.id.buttonBrand));
		assertEquals(View.VISIBLE, form.findViewById(R.id.R3).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.checkBoxImport).getVisibility());
		AppDriver.pick(form, R.id.buttonModel, "Camry");
		assertEquals("Camry", text(form, R.id.buttonModel));
		AppDriver.pick(form, R.id.buttonRegion, "Москва");
		assertEquals("Москва", text(form, R.id.buttonRegion));

		// To at index 40 sets the 1 000 000 upper bound, and From stays at its start, so the label
		// carries only the upper bound. In the wheel dialogs the negative button applies the
		// choice.
		AlertDialog price = dialog(form, R.id.buttonPrice);
		((WheelView) price.findViewById(R.id.WheelTo)).setCurrentItem(40);
		press(price, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("До 1\u00a0000\u00a0000", text(form, R.id.buttonPrice));
		// The year wheel tops out at the device clock's year, which is the real one.
		int now = Year.now().getValue();
		AlertDialog year = dialog(form, R.id.buttonYear);
		WheelView since = (WheelView) year.findViewById(R.id.WheelFrom);
		// Index 1 of the year wheel is the current year, so year y sits at index now - y + 1. For
		// 2005 that is now - 2005 + 1.
		assertEquals(String.valueOf(now), since.getViewAdapter().getText(1).toString());
		since.setCurrentItem(now - 2005 + 1);
		((WheelView) year.findViewById(R.id.WheelTo)).setCurrentItem(now - 2010 + 1);
		press(year, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2005 - 2010", text(form, R.id.buttonYear));
		// This colour leaves colorid non-default in the query below.
		chooseInList(form, R.id.buttonColor, "Серый/Серебристый");

		chooseInList(form, R.id.buttonTransmission, "Автомат");
		assertEquals("Автомат", text(form, R.id.buttonTransmission));
		AlertDialog words = dialog(form, R.id.buttonKeyWords);
		((EditText) words.findViewById(R.id.editText1)).setText("хозяин");
		// The keyword and order dialogs apply on the positive button, unlike the wheel dialogs.
		press(words, DialogInterface.BUTTON_POSITIVE);
		assertEquals("хозяин", text(form, R.id.buttonKeyWords));
		AlertDialog order = dialog(form, R.id.buttonOrderBy);
		((RadioButton) order.findViewById(R.id.radioButtonPrice)).setChecked(true);
		press(order, DialogInterface.BUTTON_POSITIVE);
		((CheckBox) form.findViewById(R.id.checkBoxSedan)).setChecked(true);

		form.findViewById(R.id.buttonSearch).performClick();
		Intent results = shadowOf(form).getNextStartedActivity();
		assertEquals(AutoListActivity.class.getName(), results.getComponent().getClassName());
		// The expected query carries the brand and model ids in fid and mid, the price and year
		// bounds, and transmission=2. Москва appears as cid=92 instead of rid, the sedan box as
		// frametype10=10, the keyword percent-encoded and the order as order=price.
		assertEquals("http://moscow.drom.ru/auto/?fid=9&mid=170&minprice=&maxprice=1000000&minyear=2005&maxyear=2010&mv=&xv=&fueltype=0"
				+ "&transmission=2&privod=0&colorid=4|16&pts=0&damaged=0&w=0&cid=92&frametype10=10&order=price"
				+ "&keywords=%F5%EE%E7%FF%E8%ED&go_search=2", results.getStringExtra("extra"));

		AutoListActivity list = Robolectric.buildActivity(AutoListActivity.class, results).setup().get();
		ListView cars = (ListView) list.findViewById(R.id.listViewResult);
		AppDriver.until(() -> cars.getAdapter() != null);
		// Only the Camry card matches these filters.
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals("http://moscow.drom.ru/toyota/camry/5001.html", ((CysaNiaListItem) cars.getAdapter().getItem(0)).getCardUrl());
	}

	@Test
	public void formIsKeptOverStopsAndResetClearsIt() {
		ActivityController<CysaNiaActivity> first = Robolectric.buildActivity(CysaNiaActivity.class).setup();
		AppDriver.pick(first.get(), R.id.buttonBrand, "Honda");
		chooseInList(first.get(), R.id.buttonColor, "Черный");
		((CheckBox) first.get().findViewById(R.id.checkBoxPhoto)).setChecked(true);
		// The first screen is fully destroyed here, so the next form can show the picks only
		// through state that outlives a screen.
		first.pause().stop().destroy();

		CysaNiaActivity again = Robolectric.setupActivity(CysaNiaActivity.class);
		assertEquals("Honda", text(again, R.id.buttonBrand));
		assertEquals("Черный", text(again, R.id.buttonColor));
		assertEquals(true, ((CheckBox) again.findViewById(R.id.checkBoxPhoto)).isChecked());
		assertEquals(View.VISIBLE, again.findViewById(R.id.R3).getVisibility());

		// Reset clears the labels and the check box and restores the no-brand layout.
		again.onButtonResetClick(null);
		assertEquals("", text(again, R.id.buttonBrand));
		assertEquals("", text(again, R.id.buttonColor));
		assertEquals(false, ((CheckBox) again.findViewById(R.id.checkBoxPhoto)).isChecked());
		assertEquals(View.GONE, again.findViewById(R.id.R3).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.checkBoxImport).getVisibility());
	}

	@Test
	public void wheelsKeepFromNotAboveTo() {
		CysaNiaActivity form = Robolectric.setupActivity(CysaNiaActivity.class);
		AlertDialog price = dialog(form, R.id.buttonPrice);
		WheelView from = (WheelView) price.findViewById(R.id.WheelFrom);
		WheelView to = (WheelView) price.findViewById(R.id.WheelTo);
		// Setting From to 30 above To at 20 pulls From back to 20. Setting To to 5 below From at
		// 10 drops To to 0, leaving no upper bound, so the label shows only the lower one.
		to.setCurrentItem(20);
		from.setCurrentItem(30);
		assertEquals(20, from.getCurrentItem());
		from.setCurrentItem(10);
		to.setCurrentItem(5);
		assertEquals(0, to.getCurrentItem());
		press(price, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("От 250\u00a0000", text(form, R.id.buttonPrice));

		AlertDialog year = dialog(form, R.id.buttonYear);
		WheelView since = (WheelView) year.findViewById(R.id.WheelFrom);
		WheelView until = (WheelView) year.findViewById(R.id.WheelTo);
		// A higher year index is an older year, so To at 8 would come before From at 5. To is
		// pulled to 5, and equal ends read "Только" with that one year.
		since.setCurrentItem(5);
		until.setCurrentItem(8);
		assertEquals(5, until.getCurrentItem());
		press(year, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Только " + until.getViewAdapter().getText(5), text(form, R.id.buttonYear));

		// A turned From wheel comes back on From after Отмена, not on To.
		year = dialog(form, R.id.buttonYear);
		((WheelView) year.findViewById(R.id.WheelFrom)).setCurrentItem(7);
		// The positive button is Отмена here.
		press(year, DialogInterface.BUTTON_POSITIVE);
		year = dialog(form, R.id.buttonYear);
		// Reopening shows From at its turned position 7 and To still at the applied 5.
		assertEquals(7, ((WheelView) year.findViewById(R.id.WheelFrom)).getCurrentItem());
		assertEquals(5, ((WheelView) year.findViewById(R.id.WheelTo)).getCurrentItem());
	}
}
