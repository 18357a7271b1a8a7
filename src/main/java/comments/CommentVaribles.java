/*
 * Shared text sizes, which CommentsAdapter reads as dip units, and hex colour strings for the
 * name, time, comment and quote views.
 */
package comments;

public class CommentVaribles {

	public static int nCommentTextSize = 17;
	public static int nQuoteTextSize = 15;
	
	public static int nNameTextSize = 17;
	public static int nTimeTextSize = 13;
	
	public static String sCommentTextColor = "#000000";
	public static String sQuoteTextColor = "#a6a6a6";
	
	public static String sNameTextColor = "#2283c8";
	public static String sTimeTextColor = "#b7b8b9";

}
