/*
 * Turns CommentItems into list rows. getView reuses the inflated comments_list_row but clears its
 * LinearLayoutCommentCase and refills it: first the name, then each body fragment in order as a
 * plain TextView or a framed quote box from getQuote, then the time. The TextView fields are
 * scratch slots that the init methods overwrite with new views on each use.
 */
package comments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belraria.R;

import java.util.Iterator;
import java.util.List;

public class CommentsAdapter extends BaseAdapter implements ListAdapter {
	private Context context;
	private List<CommentItem> items;
	/**
	 * These views are recreated before every use because a view can have only one parent; adding
	 * the same TextView to a second row would throw.
	 */
	private TextView name, time, comment, quote, author;
	
	public CommentsAdapter(Context context, List<CommentItem> items){
		this.context = context;
		this.items = items;
	}
	
	private void initAllTextViews(){
		initNameTextView();
		initTimeTextView();
		initCommentTextView();
		initQuoteTextView();
	}
	
	private void initNameTextView()	{
		name = new TextView(context);
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommentVaribles.nNameTextSize);
		name.setTextColor(Color.parseColor(CommentVaribles.sNameTextColor));
	}
	private void initTimeTextView()	{
		time = new TextView(context);
		time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommentVaribles.nTimeTextSize);
		time.setTextColor(Color.parseColor(CommentVaribles.sTimeTextColor));
		LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Raw pixels, not dip, since LayoutParams margins take pixel values.
		timeParam.topMargin = 10;		
		time.setLayoutParams(timeParam);
	}
	private void initCommentTextView(){
		comment = new TextView(context);
		comment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommentVaribles.nCommentTextSize);
		comment.setTextColor(Color.parseColor(CommentVaribles.sCommentTextColor));
	}
	private void initQuoteTextView(){
		quote = new TextView(context);
		author = new TextView(context);
		
		quote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommentVaribles.nQuoteTextSize);
		author.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommentVaribles.nQuoteTextSize);
		
		quote.setTextColor(Color.parseColor(CommentVaribles.sQuoteTextColor));
		author.setTextColor(Color.parseColor(CommentVaribles.sQuoteTextColor));
		
		// A null family keeps the default typeface and applies only the bold style.
		author.setTypeface(null, Typeface.BOLD);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports an id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Only the outer row layout is recycled; its contents are rebuilt below on every call.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.comments_list_row, null);
        }
		LinearLayout l = (LinearLayout)v.findViewById(R.id.LinearLayoutCommentCase);
		// Drops the views left from the row's previous position, which is what allows new
		// TextViews to be added each time.
		l.removeAllViews();
		
		initNameTextView();
		initTimeTextView();
		
		name.setText(items.get(position).getName());
		time.setText(items.get(position).getTime());
		
		try{
			l.addView(name);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		for (Iterator<BodyItem> iterator = items.get(position).getText().iterator(); iterator
				.hasNext();) {
			BodyItem item = iterator.next();
			if(item.isQuote()){
				try {
					l.addView(getQuote(item.getAuthorName(), item.getText()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{	
				// Each plain fragment gets a new comment view of its own.
				initCommentTextView();
				comment.setText(item.getText());
				try {
					l.addView(comment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		 
		try {
			l.addView(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return v;
	}

	
	/**
	 * Builds a vertical box with the quote background, holding an optional bold author line above
	 * the quote text. The inner margins are 10 pixels, with 7 pixels above and below the box.
	 */
	private LinearLayout getQuote(String authorName, String text) {
		LinearLayout lCase = new LinearLayout(context);
		lCase.setOrientation(LinearLayout.VERTICAL);
		lCase.setBackgroundResource(R.drawable.quote);
		
		LinearLayout.LayoutParams lCaseParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lCaseParam.topMargin = 7;
		lCaseParam.bottomMargin = 7;
		lCase.setLayoutParams(lCaseParam);
		
		initQuoteTextView();
		author.setText(authorName);
		quote.setText(text);
		
		LinearLayout.LayoutParams authorParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams quoteParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		authorParam.topMargin = 10;
		authorParam.leftMargin = 10;		
		authorParam.rightMargin = 10;
		
		quoteParam.bottomMargin = 10;
		quoteParam.leftMargin = 10;
		quoteParam.rightMargin = 10;
		
		// With an empty author name, the author view is left out and the quote itself takes the 10
		// pixel top margin. A null name is not equal to "", so the author view is still added,
		// with no text.
		if("".equals(authorName))
			quoteParam.topMargin = 10;				
		
		author.setLayoutParams(authorParam);
		quote.setLayoutParams(quoteParam);
		
		if(!"".equals(authorName))
			lCase.addView(author);
		lCase.addView(quote);		
				
		return lCase;
	}
	
}
