/*
 * execute downloads the card page, and getVaribles then collects the non-empty paragraphs and runs
 * the readers in a fixed order, each filling one field of mAutoCard. Paragraphs 0 and 1 hold views
 * and date. From index 2, the shared cursor mPos moves through the optional info, equipment,
 * extra-text and city paragraphs, and each reader advances it only when its paragraph is present,
 * so getCity reads whatever paragraph the earlier readers left at mPos. Several readers catch
 * their own errors and show a toast, leaving that field unset.
 */
package parser;

import android.content.Context;
import android.widget.Toast;

import cysania.AutoQuestionItem;
import cysania.CysaNiaCard;
import cysania.InfoItem;

import com.belraria.GlobalStorage;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parses one car sale card into CysaNiaCard. Questions go to GlobalStorage instead.
 */
public class ParserCardView extends Parser{

	Elements mItems;
	/**
	 * Cursor into mItems for the optional paragraphs; it starts past the views (0) and date (1)
	 * paragraphs.
	 */
	int mPos=2;
	
	List<AutoQuestionItem> mQuestions=new ArrayList<AutoQuestionItem>();
	CysaNiaCard mAutoCard;
		
	public ParserCardView(Context context) {
		
		super(context);
		mAutoCard=new CysaNiaCard();
	}
	
	/**
	 * Uses the context-only base constructor, which still loads cookies, then sets the link.
	 */
	public ParserCardView(Context context, String link) {
		super(context);
		mLink=link;
		mAutoCard=new CysaNiaCard();
	}
	
	
	public void setLink(String link){
		mLink=link;
	}
	
	@Override
	protected void getVaribles() {
		
		mItems=mDoc.select("p");
		// Removing empty paragraphs and reparsing keeps the fixed indexes below pointing at
		// paragraphs with content.
		String localHtml=mItems.outerHtml().replace("<p></p>", "");
		mItems=Jsoup.parse(localHtml).select("p");
		
		getDate();
		getPrice();
		getCarName();
		getViews();
		getImages();
		getInfo();
		getComplete();
		// getInfo, getComplete and getMoreInfo must keep this order, because each looks at the
		// paragraph the one before left at mPos.
		getMoreInfo();
		getCity();
		getQuestions();
	}
	
	
	
	public void getImages(){
		
		List<String> localImages=new ArrayList<String>();
			
		Elements localImgBlock=mDoc.getElementsByClass("img");
		// Gallery links (class cf) give full image URLs from their href; otherwise a stub or a
		// single link supplies one image from its img src.
		Elements local=localImgBlock.first().getElementsByClass("cf");
		
		if(local.size()==0){
			local=localImgBlock.first().getElementsByClass("stub");					
			if(local.size()!=0){
				local.select("img[src]");								
			}else{
				
				local=localImgBlock.first().select("a[target]");
				// With no image of any kind, a placeholder image URL is used; the src lookup below
				// then finds nothing, and its error is only printed.
				if(local.size()==0){
					try{
						localImages.add("http://c.rdrom.ru/img_tpl/no_car_400px.png");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			try{
				localImages.add(local.select("img[src]").first().attr("src"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			
			Elements localImg=local.select("a[target]");				
			for(Element el: localImg) localImages.add(el.attr("href"));
		}
		mAutoCard.setImages(localImages);
	}
	
	
	public void getPrice(){
		try{
			// Takes the text of the first element with class price; if there is none, first() is
			// null and the toast is shown.
			mAutoCard.setPrice(mDoc.getElementsByClass("price").first().text());
		}catch(Exception e){
			e.printStackTrace();
			Toast toast=Toast.makeText(mContext, "Ошибка считывания цены", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	public void getViews(){
		try{
			// Paragraph 0 carries the views count after a colon.
			mAutoCard.setViews(getViewsFromString(mItems.get(0).text()));
		}catch(Exception e){
			e.printStackTrace();
			Toast toast=Toast.makeText(mContext, "Ошибка считывания кол-ва прсмотров", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	public void getCarName(){
		
		try{
			Elements local=mDoc.select("h3");
			// A sold card puts the sold notice in the first h3, so the name and year come from the
			// second h3.
			if(local.first().text().equals("Автомобиль продан!")){
				getNameAndYear(local.get(1).text());
				mAutoCard.isSold(true);
			}else{
				getNameAndYear(local.first().text());			
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast toast=Toast.makeText(mContext, "Ошибка считывания марки машины", Toast.LENGTH_LONG);
			toast.show();
		}	
	}
	
	
	public void getCity(){
		
		try{
			// An exchange paragraph ("Обмен:") can sit before the city and is skipped.
			if(mItems.get(mPos).text().contains("Обмен:"))
				mPos++;
			
			String localLabel=mItems.get(mPos).html();
			// Each <br /> becomes a paragraph break, so only the first line is checked for the
			// city label and used as the city text.
			Elements localP=Jsoup.parse(("<p>"+localLabel+"</p>").replace("<br />", "</p><p>")).select("p");
			if(localP.get(0).getElementsByClass("label").first().text().equals("Город:")){
				localP.get(0).getElementsByClass("label").first().remove();
				mAutoCard.setCity(localP.get(0).text());
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast toast=Toast.makeText(mContext, "Ошибка считывания города", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	
	
	public void getInfo(){
		
		List<InfoItem> localInfo=new ArrayList<InfoItem>();
		String localLabel=mItems.get(mPos).getElementsByClass("label").first().text();		
		
		// These labels mean there is no general info paragraph, so mPos is left for the next
		// readers.
		if( localLabel.equals("Город:")
			||localLabel.equals("Дополнительно:")
			||localLabel.equals("Комплектация:") ){
			return;
		}
		
		// Turns each label/value line into tags that pair by index: '<span
		// class="label">Engine:</span> 1.6<br />' becomes '<varible>Engine:</varible><value>
		// 1.6</value>', giving InfoItem("Engine:", "1.6").
		String localInfoString=mItems.get(mPos).html().replace("<span class=\"label\">", "<varible>")
			.replace("</span>", "</varible><value>")
			.replace("<br />", "</value>");
		
		Document localDoc=Jsoup.parse(localInfoString);		
		Elements localVaribles=localDoc.select("varible");
		Elements localValues=localDoc.select("value");
		
		String varible;
		String value;						
		
		for(int i=0;i<localVaribles.size();i++){
			varible=localVaribles.get(i).text().trim(); 
			value=localValues.get(i).text().trim();			
			localInfo.add(new InfoItem(varible, value));
		}
		mAutoCard.setInfo(localInfo);
		mPos++;
	}
	
	
	
	public void getComplete(){
		
		try{
			if(mItems.get(mPos).getElementsByClass("label").first().text().equals("Комплектация:")){				
				mItems.get(mPos).getElementsByClass("label").first().remove();
				mAutoCard.setComplete(mItems.get(mPos).html());
				mPos++;				
			}
		}catch(Exception e){
			e.printStackTrace();
			// A paragraph whose label lookup throws still advances the cursor, so it counts as
			// consumed.
			mPos++;
		}		
	}
	
	public void getMoreInfo(){		
	
		if(mItems.get(mPos).getElementsByClass("label").first().text().equals("Дополнительно:")){
			mItems.get(mPos).getElementsByClass("label").first().remove();
			// &amp; is decoded last, so "&amp;quot;" becomes the text "&quot;" and not a quote
			// mark.
			mAutoCard.setMoreInfo(mItems.get(mPos).html().replace("<br />", "\n")
					.replace("\n ", "\n")
					.replace("&nbsp;", " ")
					.replace("&quot;", "\"")
					.replace("&laquo;", "«")
					.replace("&raquo;", "»")
					.replace("&reg;", "®")
					.replace("&amp;", "&"));
			mPos++;
		}
	}
	
	
	public void getDate(){
		try{
			mAutoCard.setDate(getDateFromString(mItems.get(1).text()));
		}catch(Exception e){
			e.printStackTrace();
			Toast toast=Toast.makeText(mContext, "Ошибка считывания даты публикации", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	
	private String getDateFromString(String value){
		
		String localDate="";
		char[] chr=value.toCharArray();
		
		// the date is the last 10 characters
		int start=chr.length-10;
		
		// For text shorter than 10 characters, start is negative and the loop throws, which
		// getDate catches and reports.
		for(int i=start;i<chr.length;i++)
			localDate+=chr[i];
		
		return localDate;
	}
	
	private String getViewsFromString(String value){		
		
		String localViews="";
		char[] chr=value.toCharArray();
		boolean flag=false;				
		
		// Copies everything after the first colon, skipping the one character after it: "Views:
		// 154" gives "154".
		for(int i=0;i<chr.length;i++){
			if(!flag){
				if(chr[i]==':'){
					flag=true;
					i++;
				}
			}else{				
				localViews+=chr[i];
			}
		}
		return localViews;
	}
	
	private void getNameAndYear(String value){
		
		String localName="";
		String localYear="";
		
		char[] chr=value.toCharArray();
		boolean flag=false;
		
		// The name is the text before the first comma; after skipping the character that follows
		// the comma, the year runs to the next space, so "ABC, 1234 xyz" gives name "ABC" and year
		// "1234".
		for(int i=0;i<chr.length;i++){
			if(!flag){
				if(chr[i]!=','){
					localName+=chr[i];
				}else{
					flag=true;
					i++;
				}
			}else{
				if(chr[i]!=' '){ 
					localYear+=chr[i];
				}else 
					break;
			}
		}
		mAutoCard.setYear(localYear);
		mAutoCard.setCarName(localName);
	}
	
	public void getQuestions(){		

		// Both wrapper class strings are rewritten to a single "quest" class, so the first and
		// later questions are selected alike.
		Elements que=Jsoup.parse(mDoc.getElementsByAttributeValue("id", "questions").html()
					.replace("item questionWrapper", "quest")
					.replace("item itemFirst questionWrapper", "quest"))
					.getElementsByClass("quest");
			
		for(Element local : que ){
			try{
				String auth=local.getElementsByClass("n").text();
				String ques=local.select("p").text();
				String answ=local.getElementsByClass("an").text();
				String descr=local.getElementsByClass("red").text();
				
				// A question whose parts throw is skipped, and the rest are kept.
				mQuestions.add(new AutoQuestionItem(auth, ques, answ, descr));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Having no questions is stored as null rather than as an empty list.
		if(mQuestions.size()!=0)
			GlobalStorage.setQuestions(mQuestions);
		else
			GlobalStorage.setQuestions(null);		
	}
	
	
	/**
	 * Holds the parsed card once execute has returned true; before that its fields are unset.
	 */
	public CysaNiaCard getPageContent(){
		return mAutoCard;
	}

}
