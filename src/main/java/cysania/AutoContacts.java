/*
 * Fetches the phone numbers of one car ad from its site, handles the case where the site first
 * demands a captcha, and posts a question to the seller. setHost splits the ad URL into the site
 * root and the ad id, and setCookie supplies the session cookies. Call both before any request,
 * since each request builds on mHost, mId or mCookie. getContacts returns the phones, or null when
 * a captcha is demanded or the request fails. The caller then shows the image from getCaptcha and
 * retries with getContacts(String). All requests send the same browser-like headers.
 */
package cysania;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.belraria.AppVaribles;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AutoContacts {
	private final int CONTACTS = 0;
	
	private Document mDoc;
	private String mHost,mId;
	/**
	 * The same map is passed to Jsoup for the contact requests and is flattened into a Cookie
	 * header string for the Apache requests.
	 */
	private Map<String, String> mCookie;
	private Context mContext = null;
	/**
	 * Holds the entity of the last captcha response; getCaptcha overwrites it on each call.
	 */
	private HttpEntity mHttpEntity = null;
	
    /**
     * These header values are sent with every request so that the site answers as it would to a
     * browser's ajax call.
     */
    private String mUserAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21";
    private String mAccept = "application/xml, text/xml, */*; q=0.01";
    private String mAcceptLang = "ru";
    private String mXRequestedWith = "XMLHttpRequest";
    private String mDNT = "1";
    private List<String> mContacts = null;
    
	public AutoContacts(Context context){
		mContext = context;
	}
	
	public void setCookie(Map<String, String> cookie) {
		mCookie = cookie;
	}

	// Splits the ad URL into "scheme://host" and the ad id that follows the fifth slash
	public void setHost(String host) {
		char[] chars 	= host.toCharArray();
		int count 		= 0;
		String hostString 	= "";
		String idString 	= "";
		
		for (int i = 0; i <chars.length; i++) {
			if(count < 5){
				if(chars[i] == '/'){
					if(count >= 2)
						count++;
					else{
						hostString = hostString + chars[i];
						count++;
					}
				}
				else if(count <= 2){
					// Only characters seen before the third slash reach hostString; those between
					// the third and fifth slash are skipped.
					hostString = hostString + chars[i];
				}
			}
			else
				idString = idString + chars[i];
		}
		
		mHost = hostString;
		// With fewer than five slashes, idString stays empty and mId is "".
		mId = idString.replace(".html", "");
	}
	
	public List<String> getContacts(){
		try {
			// Builds the ajax contacts query from mHost and mId. Any exception, including a
			// malformed host, ends in the null return below.
			mDoc = Jsoup.connect(mHost + "/auto/?bull_id=" + mId + "&obj=show_contacts&crossdomain_ajax_request=2&is_archive=0&request=ajax_show_contacts")
					.cookies(mCookie)
					.timeout(AppVaribles.TIMEOUT)
					.userAgent(mUserAgent)
					.header("Accept", mAccept)
					.header("Accept-Language", mAcceptLang)
					.header("X-Requested-With", mXRequestedWith)
					.header("DNT", mDNT)
					.get(); 
			
		} catch (Exception e) {
			e.printStackTrace();
			// A null result, for a failed request or an address that can't be requested, makes
			// the activity switch to the captcha screen, the same as a captcha demand does.
			return null;
		}
		
		return getPhones(mDoc);
	}
	
	/**
	 * Turns the response into a list with three outcomes: phone strings when a contacts element
	 * exists, null when the site asks for a captcha, and an empty list when neither tag is
	 * present.
	 */
	private List<String> getPhones(Document doc){
		List<String> phones = new ArrayList<String>();
		
		Elements elements 	= doc.select("contacts");
		String tmp_text = "";
		
		if(elements.size() == 0){
			elements 		= doc.select("need_enter_captcha");
			
			// A null return is what makes the caller show the captcha panel instead of phone
			// buttons.
			if(elements.size() != 0)
				return null;
		}
		else{
			tmp_text = tmp_text + "<phone>";
			// Splits the contacts text at each literal "<br />". For example "111<br />222"
			// becomes "<phone>111</phone><phone>222</phone>", which yields two entries.
			tmp_text = tmp_text + elements.text().replace("<br />", "</phone><phone>");
			tmp_text = tmp_text + "</phone>";
		}
		
		// If neither tag matched, tmp_text is still empty, so no phone elements are found and an
		// empty list is returned.
		Document tmp_doc 	= Jsoup.parse(tmp_text);
		Elements contacts 	= tmp_doc.select("phone");	
		
		for(Element element : contacts){
			phones.add(element.text());
		}
		
		return phones;
	}
	
	public List<String> getContacts(String captcha_key) {
		String key = null;
		
		try {
			// The typed key is percent-encoded as UTF-8 so that spaces or symbols cannot break the
			// query string.
			key = URLEncoder.encode(captcha_key, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		
		try {
			// Same request as getContacts() plus the captcha fields. A wrong key gets the captcha
			// tag again, which returns null and keeps the caller on the captcha screen.
			mDoc = Jsoup
					.connect(mHost
							+ "/auto/?captcha=1&captcha_keystring="
							+ key
							+ "&bull_id="
							+ mId
							+ "&is_archive=0&obj=show_contacts&crossdomain_ajax_request=2&request=ajax_show_contacts")
					.cookies(mCookie).timeout(AppVaribles.TIMEOUT).userAgent(mUserAgent)
					.header("Accept", mAccept)
					.header("Accept-Language", mAcceptLang)
					.header("X-Requested-With", mXRequestedWith)
					.header("DNT", mDNT).get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return getPhones(mDoc);
	}
	
	public Bitmap getCaptcha(){
		// Turns the map's toString form into a header value. For example "{a=1, b=2}" becomes
		// "a=1; b=2".
		String cook = mCookie.toString().replace(",", ";").replace("{", "").replace("}", "");
		Bitmap captcha = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // The random number makes each captcha URL distinct, so the refresh button gets a new
        // image instead of a cached one.
        HttpGet httpget = new HttpGet(mHost + "/captcha/?" + Math.random());
        httpget.setHeader("Cookie", cook);
        httpget.setHeader("Accept", mAccept);
        httpget.setHeader("Accept-Language", mAcceptLang);
        httpget.setHeader("X-Requested-With", mXRequestedWith);
        httpget.setHeader("DNT", mDNT);
        httpget.setHeader("User-Agent", mUserAgent);
        
        HttpResponse response;
        
        try {
            response = httpclient.execute(httpget);
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
        
        mHttpEntity = response.getEntity();
        
        try {
        	// BitmapFactory.decodeStream returns null for data it cannot decode, so null here
        	// means either a failed request or a non-image reply.
        	captcha = BitmapFactory.decodeStream(mHttpEntity.getContent());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Closes the connection that the response was read from.
        httpclient.getConnectionManager().shutdown();
        
        return captcha;
	}

	public boolean sendQuestion(String name,String mail,String phone,String question) {
		String cook = mCookie.toString().replace(",", ";").replace("{", "").replace("}", "");
        DefaultHttpClient httpclient = new DefaultHttpClient();
        //Drom post url http://www.drom.ru/auto/
       
        HttpPost httppost = new HttpPost("http://www.drom.ru/auto/");
        
        // Form fields of the question, tied to the current ad through mId.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("question", question));
        nameValuePairs.add(new BasicNameValuePair("email", mail));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
        nameValuePairs.add(new BasicNameValuePair("bull_id", mId));
        nameValuePairs.add(new BasicNameValuePair("crossdomain_ajax_request", "2"));
        nameValuePairs.add(new BasicNameValuePair("request", "ajax_ask_question"));
       
        httppost.setHeader("Accept", mAccept);
        httppost.setHeader("Accept-Language", mAcceptLang);
        httppost.setHeader("X-Requested-With", mXRequestedWith);
        httppost.setHeader("DNT", mDNT);
        httppost.setHeader("User-Agent", mUserAgent);
        httppost.setHeader("Host", mHost.replace("http://", ""));
        httppost.setHeader("Cookie", cook);
        
        try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

        //Execute and get the response.
        Document doc = null;
        
        try {
            	HttpClient client = new DefaultHttpClient();
            	HttpResponse results = client.execute(httppost);
               
                // The reply is decoded as windows-1251. Its lines are joined with no separator
                // before Jsoup parses them.
                BufferedReader br = new BufferedReader(new InputStreamReader(results.getEntity().getContent(), "windows-1251"));
                StringBuilder sb = new StringBuilder();
                String r = "";
                while ((r = br.readLine()) != null) {
                    sb.append(r);
                }
                br.close();
                client.getConnectionManager().shutdown();
                
                doc = Jsoup.parse(sb.toString());
                
                // An error tag of "0" shows the sent-confirmation toast and returns false.
                if(doc.getElementsByTag("error").text().equals("0")){
                	Toast.makeText(mContext, "Ваш вопрос отправлен", Toast.LENGTH_LONG).show();
					return false;
                }
        } catch (Exception e) {
        	e.printStackTrace();
            return false;
        }
       
       // In any other case the site's user_message text is shown and the method returns true.
       String message = doc.getElementsByTag("user_message").text();
       
       Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
       return true;
	
	}

}
