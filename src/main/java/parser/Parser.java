/*
 * Base for page parsers: a subclass supplies getVaribles, which reads the jsoup Document that
 * execute provides. execute either uses a Document given to the constructor or downloads mLink.
 * When no cookies are held, it first fetches them and stores them through CookieProvider, then
 * sends them with the page request. Constructors that take no Document load the shared cookies, so
 * later parsers reuse them.
 */
package parser;

import android.content.Context;

import com.belraria.AppVaribles;
import com.belraria.CookieProvider;
import com.news.DromNewsItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public abstract class Parser{
	
	
	Document mDoc=null;
	Map<String, String> mCookie=null;
	String mLink;
	Context mContext;
	
	public Parser(Context context){
		mContext=context;
		initCookie();
	}
	
	public Parser(String link, Context context){
		mContext=context;
		mLink=link;
		initCookie();
	}
	
	public Parser(Document doc, Context context){
		mContext=context;
		mDoc=doc;
	}
	
	
	/**
	 * CookieProvider is initialised with the context before its cookies are read.
	 */
	private void initCookie(){
		CookieProvider.init(mContext);
		mCookie=CookieProvider.getCookie();
	}
	
	
	public DromNewsItem getTextViewItem(String text){
		
		DromNewsItem item=new DromNewsItem("", null, DromNewsItem.TYPE_TXT, null);
		
		return null;
	}
	
	public DromNewsItem getLinkedTextViewItem(){
		
		return null;
	}
	public DromNewsItem getImageViewItem(){
		
		return null;
	}
	
	
	
	
	/**
	 * formatedText serves as a template whose %s receives the link: "see %s" with link u and text
	 * t gives <p>see <a href="u">t</a></p>. A null formatedText gives just the link wrapped in
	 * <p>.
	 */
	public String getLinkedText(String formatedText, String linkedText, String link){
		
		String result="";
		String localMainP="<p>%s</p>";
		String localLinkedP="<a href=\"%s\">%s</a>";
		
		if(formatedText!=null){
			localMainP=String.format(localMainP, formatedText);
			localLinkedP=String.format(localLinkedP, link, linkedText);
			result=String.format(localMainP, localLinkedP);
		}else{
			
			localLinkedP=String.format(localLinkedP, link, linkedText);
			result=String.format(localMainP, localLinkedP);
			
		}
		
		return result;
	}
	
	
	public boolean execute() {
		
		boolean result=true;
		// A preloaded Document skips the network and goes straight to subclass parsing.
		if(mDoc!=null){
			getVaribles();
		}else{
			try {
				mLink=URLEncoder.encode(mLink, "UTF-8")
						.replace("%3A", ":")
						.replace("%2F", "/")
						.replace("%3F", "?")
						.replace("%26", "&")
						.replace("%3D", "=");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Without stored cookies, a first request is made only to collect the site's cookies,
			// which are saved globally for later parsers.
			if(mCookie==null){
				Connection.Response res = null;
				try {
					res = Jsoup
							.connect(mLink)
							.userAgent(
									"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21")
							.timeout(AppVaribles.TIMEOUT).execute();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// A failed cookie request ends execute with false before the page is fetched.
				if(res==null)
					return false;
				mCookie = res.cookies();
				CookieProvider.setCookie(mCookie);
			}
			try {
				mDoc = Jsoup
						.connect(mLink)
						.userAgent(
								"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21")
						.cookies(mCookie).timeout(AppVaribles.TIMEOUT).get();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed page download returns false, and getVaribles is not called.
				return false;
			}
			getVaribles();
		}
		
		return result;
	}
	
	protected abstract void getVaribles();
	
}
