/*
 * Places an element's content between BannerTemplate prefix and suffix pieces. A generated buffer,
 * built from innerHead, innerTail and two inserts at offset 6, is passed through rearrange,
 * transform, adjust and finish. The content itself is not merged into that buffer; it follows the
 * buffer, prefixMiddle and prefixEnd unchanged and ends with the three suffix pieces.
 */
package unnamed;

import android.content.Context;

final class ContentFormatter {

    static String formatContent(AdElement el, Context ctx) {
        String content = el.getContent();
        StringBuilder sb = new StringBuilder(content);
        StringBuffer sb_pre = new StringBuffer(BannerTemplate.innerHead + BannerTemplate.innerTail);
        sb_pre.insert(6, BannerTemplate.innerInsertSecond);
        sb_pre.insert(6, BannerTemplate.innerInsertFirst);
        // The buffers returned by rearrange, transform and adjust are not assigned, so sb_pre
        // changes only where these methods modify their argument in place; only the result of
        // finish replaces it.
        BannerTemplate.rearrange(sb_pre);
        BannerTemplate.transform(sb_pre);
        BannerTemplate.adjust(sb_pre);
        sb_pre = BannerTemplate.finish(sb_pre);
        // Each insert goes at 0, so the final order is prefixStart, generated prefix,
        // prefixMiddle, prefixEnd, and then the content.
        sb = sb.insert(0, BannerTemplate.prefixEnd);
        sb = sb.insert(0, BannerTemplate.prefixMiddle);
        sb = sb.insert(0, sb_pre.toString());
        sb = sb.insert(0, BannerTemplate.prefixStart);
        sb = sb.append(BannerTemplate.suffixStart);
        sb = sb.append(BannerTemplate.suffixMiddle);
        sb = sb.append(BannerTemplate.suffixEnd);
        return sb.toString();
    }

    private static StringBuffer buildPrefix(Context ctx) {
        StringBuffer sb = new StringBuffer(BannerTemplate.innerHead + BannerTemplate.innerTail);
        sb.insert(6, BannerTemplate.innerInsertSecond);
        sb.insert(6, BannerTemplate.innerInsertFirst);
        BannerTemplate.rearrange(sb);
        BannerTemplate.transform(sb);
        BannerTemplate.adjust(sb);
        return BannerTemplate.finish(sb);
    }


}
