/*
 * One fragment of a comment body: its text and, for a quoted fragment, the quoted author's name
 * with the quote flag set.
 */
package comments;

public class BodyItem {
	private String mText;
	private String mAuthorName;
	private boolean isQuote;
	public BodyItem(String text, String name, boolean isQuote){
		this.mAuthorName = name;
		this.isQuote = isQuote;
		this.mText = text;
	}
	
	public String getText(){
		return this.mText;
	}
	public String getAuthorName(){
		return this.mAuthorName;
	}
	public boolean isQuote(){
		return this.isQuote;
	}
}
