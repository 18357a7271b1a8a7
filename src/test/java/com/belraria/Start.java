/*
 * Launches the app from the launch intent the package manager resolves for com.belraria and
 * reports what it sees instead of asserting. NATIVE graphics mode is needed so that drawing the
 * window yields real pixels.
 */
package com.belraria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in site, launches the manifest's launcher activity
 * under Robolectric, prints its rows and writes target/main.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppDriver.site();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belraria");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling the main looper lets posted work finish before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView rows = (ListView) activity.findViewById(R.id.listViewMain);
		System.out.println("Launched " + launcher.getName() + ", rows:");
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			System.out.println("  " + ((MainListItem) rows.getAdapter().getItem(i)).getName());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			// The quality of 100 has no effect for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main.png");
	}
}
