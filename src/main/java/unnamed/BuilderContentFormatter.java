/*
 * Wraps an element's content in markup assembled from BannerTemplate pieces. A prefix buffer
 * starts as innerHead plus innerTail with two inserts at offset 6. It then goes through merge with
 * the content and after that through prepare, rearrange, transform, adjust and finish, and each
 * returned buffer replaces the previous one. The output is prefixStart, the processed buffer,
 * prefixMiddle and prefixEnd, followed by suffixStart, suffixMiddle and suffixEnd, so the content
 * reaches the output only through merge.
 */
package unnamed;

import android.content.Context;

final class BuilderContentFormatter {
    static String formatContent(AdElement el, Context ctx) {
        StringBuilder outSb = new StringBuilder();
        // A null content makes this constructor throw NullPointerException.
        StringBuilder contentSb = new StringBuilder(el.getContent());
        StringBuffer generatedPrefix = new StringBuffer(BannerTemplate.innerHead + BannerTemplate.innerTail);
        // Both inserts go to offset 6, so innerInsertFirst, though inserted later, ends up ahead
        // of innerInsertSecond; the joined head and tail must be at least 6 characters long or
        // insert throws StringIndexOutOfBoundsException.
        generatedPrefix.insert(6, BannerTemplate.innerInsertSecond);
        generatedPrefix.insert(6, BannerTemplate.innerInsertFirst);

        generatedPrefix = BannerTemplate.merge(generatedPrefix, contentSb);
        generatedPrefix = BannerTemplate.prepare(generatedPrefix);
        generatedPrefix = BannerTemplate.rearrange(generatedPrefix);
        generatedPrefix = BannerTemplate.transform(generatedPrefix);
        generatedPrefix = BannerTemplate.adjust(generatedPrefix);
        generatedPrefix = BannerTemplate.finish(generatedPrefix);

        // outSb starts empty and every prefix piece is inserted at 0, so the pieces come out in
        // the reverse of the order written here, with prefixStart first.
        outSb = outSb.insert(0, BannerTemplate.prefixEnd);
        outSb = outSb.insert(0, BannerTemplate.prefixMiddle);
        outSb = outSb.insert(0, generatedPrefix.toString());
        outSb = outSb.insert(0, BannerTemplate.prefixStart);
        outSb = outSb.append(BannerTemplate.suffixStart);
        outSb = outSb.append(BannerTemplate.suffixMiddle);
        outSb = outSb.append(BannerTemplate.suffixEnd);
        return outSb.toString();
    }

    /**
     * Applies the same prefix steps as formatContent and returns the buffer before any prefix or
     * suffix pieces are added; the ctx parameter is not read.
     */
    private static StringBuffer buildPrefixFrom(StringBuilder sb_content, Context ctx) {
        StringBuffer generatedPrefix = new StringBuffer(BannerTemplate.innerHead + BannerTemplate.innerTail);
        generatedPrefix.insert(6, BannerTemplate.innerInsertSecond);
        generatedPrefix.insert(6, BannerTemplate.innerInsertFirst);
        generatedPrefix = BannerTemplate.merge(generatedPrefix, sb_content);
        generatedPrefix = BannerTemplate.prepare(generatedPrefix);
        generatedPrefix = BannerTemplate.rearrange(generatedPrefix);
        generatedPrefix = BannerTemplate.transform(generatedPrefix);
        generatedPrefix = BannerTemplate.adjust(generatedPrefix);
        generatedPrefix = BannerTemplate.finish(generatedPrefix);
        return generatedPrefix;
    }
}
