/*
 * Drives the seller contacts screen: its phone buttons, the call a button starts, and the captcha
 * form shown when phones are refused. The phones helper waits until either buttons appear or the
 * captcha panel shows. Both tests go through the cookie store in CookieProvider, so the session
 * set at the start decides which requests succeed. The first test opens three cards in one session
 * and expects the third to be answered with the captcha.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belraria.CookieProvider;
import com.belraria.R;
import com.belraria.AppDriver;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parser.ParserCardView;

import site.DromSite;

@RunWith(RobolectricTestRunner.class)
public class AutoContactsActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static AutoContactsActivity open(String card) {
		Intent start = new Intent().putExtra("city", "Москва").putExtra("host", card);
		return Robolectric.buildActivity(AutoContactsActivity.class, start).setup().get();
	}

	private static LinearLayout phones(AutoContactsActivity activity) {
		LinearLayout phones = (LinearLayout) activity.findViewById(R.id.LinearLayoutPhonesCase);
		// Either outcome ends the wait, so a refused request shows as zero children with the
		// captcha panel visible.
		AppDriver.until(() -> phones.getChildCount() > 0 || activity.findViewById(R.id.RelativeLayoutCaptcha).getVisibility() == View.VISIBLE);
		return phones;
	}

	@Test
	public void phonesCallAndTheThirdCarAsksForTheCaptcha() {
		// A new session: the card's page load hands out the cookie that the contacts requests send.
		CookieProvider.setCookie(null);
		new ParserCardView(RuntimeEnvironment.getApplication(), "http://moscow.drom.ru/toyota/camry/5001.html").execute();

		AutoContactsActivity first = open("http://moscow.drom.ru/toyota/camry/5001.html");
		LinearLayout phones = phones(first);
		assertEquals(2, phones.getChildCount());
		assertEquals("+7 900 111-22-33", ((Button) phones.getChildAt(0)).getText().toString());
		assertEquals("+7 900 444-55-66", ((Button) phones.getChildAt(1)).getText().toString());
		phones.getChildAt(0).performClick();
		Intent call = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call carries the button text with spaces and dashes dropped: "+7 900 111-22-33"
		// becomes "tel:+79001112233".
		assertEquals("tel:+79001112233", call.getDataString());

		// The second card in the same session still gets its phones, here one.
		assertEquals(1, phones(open("http://moscow.drom.ru/toyota/corolla/5002.html")).getChildCount());

		AutoContactsActivity third = open("http://moscow.drom.ru/toyota/rav4/5003.html");
		assertEquals(0, phones(third).getChildCount());
		assertEquals(View.VISIBLE, third.findViewById(R.id.RelativeLayoutCaptcha).getVisibility());
		// The session id from the cookie keys the captcha that DromSite holds for this session,
		// and the wait ends once one is issued.
		String sid = CookieProvider.getCookie().get("sid");
		AppDriver.until(() -> DromSite.captchaOf(sid) != null);

		((EditText) third.findViewById(R.id.editTextCaptcha)).setText("00000".equals(DromSite.captchaOf(sid)) ? "11111" : "00000");
		third.findViewById(R.id.buttonOk).performClick();
		String second = DromSite.captchaOf(sid);
		// Here != compares references, so the wait ends as soon as a new string is stored for the
		// session. After a wrong answer the form must still be showing.
		AppDriver.until(() -> DromSite.captchaOf(sid) != second);
		assertEquals(View.VISIBLE, third.findViewById(R.id.RelativeLayoutCaptcha).getVisibility());

		((EditText) third.findViewById(R.id.editTextCaptcha)).setText(DromSite.captchaOf(sid));
		third.findViewById(R.id.buttonOk).performClick();
		LinearLayout thirdPhones = (LinearLayout) third.findViewById(R.id.LinearLayoutPhonesCase);
		// The right answer lets the request through: one phone button appears and the captcha
		// panel hides.
		AppDriver.until(() -> thirdPhones.getChildCount() == 1);
		assertEquals("+7 902 333-44-55", ((Button) thirdPhones.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, third.findViewById(R.id.RelativeLayoutCaptcha).getVisibility());
	}

	@Test
	public void anAddressThatCannotBeRequestedEndsInTheCaptchaForm() {
		CookieProvider.setCookie(new HashMap<String, String>());
		// An address with no scheme, sent with an empty cookie map, must still leave the screen on
		// the captcha form.
		AutoContactsActivity activity = open("moscow.drom.ru/toyota/camry/5001.html");
		AppDriver.until(() -> activity.findViewById(R.id.RelativeLayoutCaptcha).getVisibility() == View.VISIBLE);
	}
}
