/* Stand-in for the MADNET ad SDK's DivAdTemplate (ad service, not rebuilt). */
package unnamed;

public class DivAdTemplate extends HtmlElement {

	private static final long serialVersionUID = 1L;
}
