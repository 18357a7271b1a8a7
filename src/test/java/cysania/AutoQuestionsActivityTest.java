/*
 * Checks the questions screen reached from a car card: it validates and sends questions, and shows
 * what was sent when opened again. questionsOf taps the card's questions button and builds the
 * screen from the intent that tap starts, so the card address arrives under host. send fills both
 * fields, taps send and waits for one more toast. Each outcome is read from that toast's text.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoQuestionsActivityTest {

	/**
	 * This card's question list must be empty before the first send.
	 */
	private static final String CARD = "http://spb.drom.ru/toyota/camry/5008.html";

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static AutoQuestionsActivity questionsOf(AutoCardActivity card) {
		card.findViewById(R.id.ButtonQuestions).performClick();
		Intent open = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
		assertEquals(CARD, open.getStringExtra("host"));
		return Robolectric.buildActivity(AutoQuestionsActivity.class, open).setup().get();
	}

	private static void send(AutoQuestionsActivity activity, String name, String question) {
		((EditText) activity.findViewById(R.id.EditTextName)).setText(name);
		((EditText) activity.findViewById(R.id.EditTextQuestion)).setText(question);
		// Counting toasts before the tap lets the wait end on the new one, even when its text
		// matches an earlier toast, as the two successful sends do.
		int before = ShadowToast.shownToastCount();
		activity.findViewById(R.id.ButtonSend).performClick();
		AppDriver.until(() -> ShadowToast.shownToastCount() > before);
	}

	@Test
	public void sentQuestionShowsOnTheCard() {
		AutoQuestionsActivity activity = questionsOf(AutoCardActivityTest.open(CARD));
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.LinearLayoutQuestions)).getChildCount());

		// An empty question is refused with a toast and never appears among the rows counted
		// later.
		send(activity, "Игорь", "");
		assertEquals("Введите текст вопроса", ShadowToast.getTextOfLatestToast());
		send(activity, "Игорь", "Какой расход?");
		assertEquals("Ваш вопрос отправлен", ShadowToast.getTextOfLatestToast());
		send(activity, "Игорь", "Когда можно посмотреть?");
		assertEquals("Ваш вопрос отправлен", ShadowToast.getTextOfLatestToast());
		// The toasts show through the sender's looper, which lives as long as the screen.
		assertTrue(activity.mSender.isAlive());

		// Reopening the card and its questions shows the two sent questions in send order, with no
		// answer block yet.
		LinearLayout rows = (LinearLayout) questionsOf(AutoCardActivityTest.open(CARD)).findViewById(R.id.LinearLayoutQuestions);
		assertEquals(2, rows.getChildCount());
		assertEquals("Когда можно посмотреть?", ((TextView) rows.getChildAt(1).findViewById(R.id.TextViewQuestion)).getText().toString());
		assertEquals("Игорь", ((TextView) rows.getChildAt(0).findViewById(R.id.TextViewName)).getText().toString());
		assertEquals("Какой расход?", ((TextView) rows.getChildAt(0).findViewById(R.id.TextViewQuestion)).getText().toString());
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.LinearLayoutAnswerBlock).getVisibility());
	}

	@Test
	public void answerAndNoteShowOnlyWithText() {
		AutoCardActivityTest.open("http://moscow.drom.ru/toyota/camry/5001.html");
		AutoQuestionsActivity activity = Robolectric.buildActivity(AutoQuestionsActivity.class,
				new Intent().putExtra("host", "http://moscow.drom.ru/toyota/camry/5001.html")).setup().get();
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.LinearLayoutQuestions);
		// There is one row per stored question.
		assertEquals(GlobalStorage.getQuestions().size(), rows.getChildCount());
		View answered = rows.getChildAt(0);
		// The first question has an answer, so its answer shows and its note block hides. The
		// second has only a note, so the reverse holds.
		assertEquals("Небольшой, при осмотре.", ((TextView) answered.findViewById(R.id.TextViewAnswer)).getText().toString());
		assertEquals(View.GONE, answered.findViewById(R.id.LinearLayoutDescriptionBlock).getVisibility());
		View noted = rows.getChildAt(1);
		assertEquals(View.GONE, noted.findViewById(R.id.LinearLayoutAnswerBlock).getVisibility());
		assertEquals("Автор не ответил", ((TextView) noted.findViewById(R.id.TextViewDescription)).getText().toString());
	}
}
