/* Stand-in for the MADNET ad SDK's HtmlElement (ad service, not rebuilt): a banner's fields as parsed. */
package unnamed;

public class HtmlElement extends AdElement {

	private static final long serialVersionUID = 1L;
	private String name, url, text, image, label, content, type, color, clickUrl, tag, title, link;
	private int width;
	private Boolean visible;
	private Long duration;

	public String getName() { return name; }
	public void setWidth(int i) { width = i; }
	public void setVisible(Boolean b) { visible = b; }
	public void setDuration(Long lo) { duration = lo; }
	public void setTitle(String s) { title = s; }
	public String getUrl() { return url; }
	public void setUrl(String s) { url = s; }
	public String getText() { return text; }
	public void setText(String s) { text = s; }
	public String getImage() { return image; }
	public void setImage(String s) { image = s; }
	public Long getDuration() { return duration; }
	public void setLink(String s) { link = s; }
	public String getLabel() { return label; }
	public void setLabel(String s) { label = s; }
	public String getContent() { return content; }
	public void setContent(String s) { content = s; }
	public String getType() { return type; }
	public void setType(String s) { type = s; }
	public int getHeight() { return 0; }
	public void setColor(String s) { color = s; }
	public String getClickUrl() { return clickUrl; }
	public void setClickUrl(String s) { clickUrl = s; }
	public String getTag() { return tag; }
	public void setTag(String s) { tag = s; }
	public String getDescription() { return text; }
	public Boolean isVisible() { return visible; }
	public String getSubtitle() { return title; }
}
