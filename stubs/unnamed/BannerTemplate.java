/* Stand-in for the MADNET ad SDK's BannerTemplate (ad service, not rebuilt). The real one hides the SDK's markup: here the pieces are empty and the steps pass their input through. */
package unnamed;

final class BannerTemplate {

	static String innerHead = "";
	static String innerTail = "";
	static String innerInsertFirst = "";
	static String innerInsertSecond = "";
	static String prefixStart = "";
	static String prefixMiddle = "";
	static String prefixEnd = "";
	static String suffixStart = "";
	static String suffixMiddle = "";
	static String suffixEnd = "";

	static StringBuffer prepare(StringBuffer sb) {
		return sb;
	}

	static StringBuffer rearrange(StringBuffer sb) {
		return sb;
	}

	static StringBuffer transform(StringBuffer sb) {
		return sb;
	}

	static StringBuffer adjust(StringBuffer sb) {
		return sb;
	}

	static StringBuffer finish(StringBuffer sb) {
		return sb;
	}

	static StringBuffer merge(StringBuffer sb, StringBuilder content) {
		return sb.append(content);
	}
}
