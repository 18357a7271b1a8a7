/*
 * Runs an element's content through BannerTemplate's prepare, rearrange, transform, adjust and
 * finish steps in that order, keeping each returned buffer, and returns the result with no prefix
 * or suffix added.
 */
package unnamed;

import android.content.Context;

final class SimpleContentFormatter {
    static String formatContent(AdElement el, Context ctx) {
        String content = el.getContent();
        StringBuffer sb = new StringBuffer(content);
        sb = BannerTemplate.prepare(sb);
        sb = BannerTemplate.rearrange(sb);
        sb = BannerTemplate.transform(sb);
        sb = BannerTemplate.adjust(sb);
        sb = BannerTemplate.finish(sb);
        return sb.toString();
    }
}
