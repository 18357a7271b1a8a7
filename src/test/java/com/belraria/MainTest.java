/*
 * Checks the launcher: its four rows show their names and each click starts the matching screen.
 * It also checks that the info menu item shows a dialog naming the app version.
 */
package com.belraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import cysania.CysaNiaActivity;

import com.news.NewsListActivity;

import main.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import travels.TravelsSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launcherRowsOpenTheirScreens() {
		Main main = Robolectric.setupActivity(Main.class);
		ListView list = (ListView) main.findViewById(R.id.listViewMain);
		// Both arrays follow the list order, so index i pairs a row's name with the screen its
		// click must start.
		Class<?>[] screens = { MainPageActivity.class, CysaNiaActivity.class, NewsListActivity.class, TravelsSearchActivity.class };
		String[] names = { "Drom.ru", "Продажа авто", "Новости", "Путешествия" };
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textViewName);
			assertEquals(names[i], row.getText().toString());
			list.performItemClick(null, i, 0);
			// getNextStartedActivity consumes the intent, so each pass sees only the activity its
			// own click started.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsTheVersion() {
		Main main = Robolectric.setupActivity(Main.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.info));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView body = (TextView) shadowOf(dialog).getView();
		// Only containment is checked, so the dialog body may hold more text around the version
		// line.
		assertTrue(body.getText().toString().contains("Версия: " + main.getString(R.string.about_version)));
	}
}
