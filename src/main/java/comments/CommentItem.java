/*
 * A parsed comment: the author name, the time text and an ordered list of body fragments. The
 * one-argument addText adds plain text, and the two-argument form adds a quote with its author.
 * getText returns the live list.
 */
package comments;

import java.util.ArrayList;
import java.util.List;

public class CommentItem {

	private String mName;
	private String mTime;
	private List<BodyItem> mText = new ArrayList<BodyItem>();
	
	public CommentItem(){
		
	}
	public void setName(String name){
		this.mName = name;
	}
	public void setTime(String time){
		this.mTime = time;
	}	
	public void addText(String text){
		this.mText.add(new BodyItem(text, null, false));
	}
	public void addText(String text, String authorName){
		this.mText.add(new BodyItem(text, authorName, true));
	}
	
	
	public String getName(){
		return this.mName;
	}
	public String getTime(){
		return this.mTime;
	}
	public List<BodyItem> getText(){
		return this.mText;
	}
	
}
