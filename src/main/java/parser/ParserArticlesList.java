/*
 * Parses article lists with the travels list parser unchanged.
 */
package parser;

import android.content.Context;

public class ParserArticlesList extends ParserTravelsList{

	public ParserArticlesList(Context context, String link) {
		super(context, link);
	}
	
}
