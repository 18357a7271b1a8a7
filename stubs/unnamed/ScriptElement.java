/* Stand-in for the MADNET ad SDK's ScriptElement (ad service, not rebuilt). */
package unnamed;

public class ScriptElement extends HtmlElement {

	private static final long serialVersionUID = 1L;
}
