/*
 * Builds a screen that lists a card's stored questions and sends a new one. onCreate reads the
 * host into mLink, finds the views, fills mLayoutQuestions from GlobalStorage.getQuestions and
 * starts the sender thread. The send button reads the four fields on the UI thread and posts the
 * AutoContacts call to that thread, which onDestroy quits.
 */
package cysania;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.BaseActivity;
import com.belraria.CookieProvider;
import com.belraria.GlobalStorage;
import com.belraria.R;

/**
 * Questions to the seller of the card at the intent's "host": the ones the card holds in
 * GlobalStorage, and the form that sends a new one.
 */
public class AutoQuestionsActivity extends BaseActivity
{
	LinearLayout mLayoutQuestions;
	EditText mEditName;
	EditText mEditEmail;
	EditText mEditPhone;
	EditText mEditQuestion;
	// sendQuestion reads the network and shows toasts, so it runs on a thread of its own whose
	// looper lives as long as the screen: a toast shows later, through that looper.
	HandlerThread mSender;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_questions);
		
		setActivityTitle("Вопросы продавцу");
		// getExtras() must be non-null and carry "host". Without extras this line throws before
		// any view is set up.
		mLink = getIntent().getExtras().getString("host");
		
		initControlls();
		initControllsParams();
		
		mSender = new HandlerThread("AutoQuestionsSender");
		// Started here so that onButtonSendClick can take its looper. onDestroy's quit ends it.
		mSender.start();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mSender.quit();
	}
	
	// Нажатие на кнопку Отправить
	public void onButtonSendClick(View view)
	{
		// A new AutoContacts is built on every tap with the current host and cookie, so each send
		// uses the cookie as it is at tap time.
		final AutoContacts contacts = new AutoContacts(this);
		contacts.setHost(mLink);
		contacts.setCookie(CookieProvider.getCookie());
		
		// The field texts are copied into finals on the UI thread before posting, so the
		// background run never touches the EditText views.
		final String name = mEditName.getText().toString();
		final String mail = mEditEmail.getText().toString();
		final String phone = mEditPhone.getText().toString();
		final String question = mEditQuestion.getText().toString();
		
		new Handler(mSender.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				contacts.sendQuestion(name, mail, phone, question);
			}
		});
	}
	
	@Override
	public void initControlls()
	{
		mLayoutQuestions = (LinearLayout) findViewById(R.id.LinearLayoutQuestions);
		mEditName = (EditText) findViewById(R.id.EditTextName);
		mEditEmail = (EditText) findViewById(R.id.EditTextEmail);
		mEditPhone = (EditText) findViewById(R.id.EditTextPhone);
		mEditQuestion = (EditText) findViewById(R.id.EditTextQuestion);
	}
	
	@Override
	public void initControllsParams()
	{
		// With no stored questions the list stays empty. An empty collection likewise adds no
		// rows.
		if (GlobalStorage.getQuestions() == null)
			return;
		
		LayoutInflater inflater = LayoutInflater.from(this);
		for (AutoQuestionItem item : GlobalStorage.getQuestions())
		{
			View row = inflater.inflate(R.layout.auto_quest_row, mLayoutQuestions, false);
			((TextView) row.findViewById(R.id.TextViewName)).setText(item.getAuthorName());
			((TextView) row.findViewById(R.id.TextViewQuestion)).setText(item.getQuestion());
			// Each item decides on its own whether its answer and description blocks show.
			showBlock(row, R.id.LinearLayoutAnswerBlock, R.id.TextViewAnswer, item.getAnswer());
			showBlock(row, R.id.LinearLayoutDescriptionBlock, R.id.TextViewDescription, item.getDescription());
			mLayoutQuestions.addView(row);
		}
	}
	
	// Блок ответа или примечания виден только с текстом
	private void showBlock(View row, int blockId, int textId, String text)
	{
		// Null and empty count alike: the whole block is hidden rather than left showing a blank
		// label.
		if (text == null || text.length() == 0)
			row.findViewById(blockId).setVisibility(View.GONE);
		else
			((TextView) row.findViewById(textId)).setText(text);
	}
	
	@Override
	public void showRetryDialog() {}
	
	@Override
	public void showProgressBar() {}
	
	@Override
	public void showResult() {}
}
