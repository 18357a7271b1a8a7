/*
 * Parser for the news viewer whose getVaribles takes nothing from the document.
 */
package parser;

import android.content.Context;

public class ParserNewsViewer extends Parser
{
	
	public ParserNewsViewer(Context context)
	{
		
		super(context);
	}
	
	@Override
	protected void getVaribles()
	{}
}
