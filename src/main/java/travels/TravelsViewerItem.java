/*
 * Holds one part of a travel entry. The constructor used makes it either a text block or an image
 * with a preview image and a caption. Title and view count are set separately, and any field that
 * is never set reads as null.
 */
package travels;

public class TravelsViewerItem {
	private String text = null;
	private String img = null;
	private String preImg = null;
	private String imgComment = null;	
	private String views= null;
	private String title = null;
	
	public TravelsViewerItem(){		
	}
	
	public TravelsViewerItem(String text){
		this.text = text;
	}
	
	/**
	 * This form leaves text null. The one-argument form leaves all three image fields null.
	 */
	public TravelsViewerItem(String img, String preImg, String imgComment){
		this.img = img;
		this.preImg = preImg;
		this.imgComment = imgComment;
	}
	
	public void setTitle(String value){
		this.title = value;
	}
	
	public void setViews(String value){
		this.views = value;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public String getViews(){
		return this.views;
	}
	
	public void setPreImg(String value){
		this.preImg = value;
	}
	
	public void setText(String value){
		this.text = value;
	}
	
	public void setImg(String value){
		this.img = value;
	}
	
	public void setImgComment(String value){
		this.imgComment = value;
	}
	
	public String getPreImg(){
		return this.preImg;
	}
	
	public String getText(){
		return this.text;
	}
	
	public String getImg(){
		return this.img;
	}
	
	public String getImgComment(){
		return this.imgComment;
	}
}
