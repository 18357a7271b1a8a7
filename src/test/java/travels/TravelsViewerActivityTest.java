/*
 * Opens TravelsViewerActivity with a post link, waits for its list, and checks how the post
 * becomes four rows, of which the first three are examined. The head row carries the title and a
 * view count. The text row renders a paragraph whose bold part survives as a StyleSpan. The photo
 * row carries the full image, its preview and a caption.
 */
package travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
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
public class TravelsViewerActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	@Test
	public void showsTitleViewsTextAndPhotos() {
		Intent start = new Intent().putExtra("link", "http://travel.drom.ru/post/3001/");
		TravelsViewerActivity activity = Robolectric.buildActivity(TravelsViewerActivity.class, start).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listViewContent);
		AppDriver.until(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());

		TravelsViewerItem head = (TravelsViewerItem) list.getAdapter().getItem(0);
		assertEquals("На машине к Черному морю", head.getTitle());
		// The pattern only requires one or more digits after the label, because the count itself
		// is not fixed.
		assertTrue(head.getViews().matches("Просмотров: \\d+"));

		// The text row is built as a real view and its first TextView is read, so the check covers
		// the rendered span and not only the item's data.
		LinearLayout text = (LinearLayout) list.getAdapter().getView(1, null, list).findViewById(R.id.LinearLayoutContent);
		Spanned paragraph = (Spanned) ((TextView) text.getChildAt(0)).getText();
		assertEquals("Дорога заняла три дня.", paragraph.toString());
		// Takes the first StyleSpan over the whole paragraph; if there is none, indexing [0]
		// throws and the test fails.
		StyleSpan bold = paragraph.getSpans(0, paragraph.length(), StyleSpan.class)[0];
		assertEquals("три дня", paragraph.subSequence(paragraph.getSpanStart(bold), paragraph.getSpanEnd(bold)).toString());

		TravelsViewerItem photo = (TravelsViewerItem) list.getAdapter().getItem(2);
		assertEquals("http://c.rdrom.ru/img/tr3001-1.png", photo.getImg());
		// The preview address differs from the full image only by the s before the extension.
		assertEquals("http://c.rdrom.ru/img/tr3001-1s.png", photo.getPreImg());
		assertEquals("Вид на море", photo.getImgComment());
	}
}
