/* Stand-in for the MADNET ad SDK's UrlElement (ad service, not rebuilt). */
package unnamed;

public class UrlElement extends HtmlElement {

	private static final long serialVersionUID = 1L;
}
