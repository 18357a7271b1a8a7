/*
 * Builds and shows an About dialog: show() wraps the padded, link-enabled TextView from
 * getTextView() in an AlertDialog, and getTextView() fills that view by parsing the HTML string
 * from getMessage(). Each method reads the Context and Resources stored by the constructor.
 */
package com.belraria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

public class AboutClass{

	private Context	context		= null;
	private Resources res		= null;
	
	public AboutClass(Context contextT){
		
		context = contextT;
		res = context.getResources();
		
	}

	public void show() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("О программе");
		builder.setView(getTextView());
		builder.setIcon(res.getDrawable(R.drawable.ic_launcher_free));
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	public TextView getTextView(){
		
		// Each of the four paddings converts 20 dp to pixels using the screen density, and the int
		// cast truncates the result; at density 2.0 each padding becomes 40 px.
		int pLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, res.getDisplayMetrics());
        int pRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, res.getDisplayMetrics());
        int pTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, res.getDisplayMetrics());
        int pBottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, res.getDisplayMetrics());
		
		TextView textView = new TextView(context);

		// Parsing as HTML turns the anchor and br tags into a link span and line breaks, and
		// LinkMovementMethod below makes that link respond to taps.
		textView.setText(Html.fromHtml(getMessage()));
		textView.setLinkTextColor(Color.parseColor(AppVaribles.DROM_LINK_COLOR));
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setPadding(pLeft, pTop, pRight, pBottom);
		
		return textView;
		
	}
	
	public String getMessage() {

		// The version text is read from a string resource, so it follows the resources rather than
		// this code.
		String message = "Неофициальный клиент для сайта <a href=\"http://www.drom.ru\">http://www.drom.ru/</a><br><br>"
				+ "Версия: "
				+ res.getString(R.string.about_version)
				+ "<br><br>"
				+ "Разработчик: DEVELOPER<br>"
				+ "E-mail: developer@mail.example";

		return message;
	}
	
}
