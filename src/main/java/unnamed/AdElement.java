/*
 * Abstract base for ad elements: it declares the accessors that each concrete element implements,
 * plus a factory that maps a type string to one of four subclasses. The nested ActionTypes and
 * SourceKeys classes, like standardType and interstitialType, hold fixed string keys in private
 * static fields.
 */
package unnamed;

import java.io.Serializable;

public abstract class AdElement implements Serializable {

    private static final long serialVersionUID = 1L;
    private static String standardType = "standard";
    private static String interstitialType = "interstitial";

    public AdElement() {
    }

    /**
     * Matching is exact and case-sensitive: "html", "url", "script" and "div" give HtmlElement,
     * UrlElement, ScriptElement and DivAdTemplate. Any other string throws UnknownTypeException,
     * which is built from that string. A null type throws NullPointerException from the equals
     * call.
     */
    public static AdElement createElement(String type) throws UnknownTypeException {
        if (type.equals("html")) {
            return new HtmlElement();
        }
        if (type.equals("url")) {
            return new UrlElement();
        }
        if (type.equals("script")) {
            return new ScriptElement();
        }
        if (type.equals("div")) {
            return new DivAdTemplate();
        }
        throw new UnknownTypeException(type);
    }

    public abstract String getName();

    public abstract void setWidth(int i);

    /**
     * Visibility and duration are passed as boxed Boolean and Long values.
     */
    public abstract void setVisible(Boolean b);

    public abstract void setDuration(Long lo);

    public abstract void setTitle(String s);

    public abstract String getUrl();

    public abstract void setUrl(String s);

    public abstract String getText();

    public abstract void setText(String s);

    public abstract String getImage();

    public abstract void setImage(String s);

    public abstract Long getDuration();

    public abstract void setLink(String s);

    public abstract String getLabel();

    public abstract void setLabel(String s);

    public abstract String getContent();

    public abstract void setContent(String s);

    public abstract String getType();

    public abstract void setType(String s);

    public abstract int getHeight();

    public abstract void setColor(String s);

    public abstract String getClickUrl();

    public abstract void setClickUrl(String s);

    public abstract String getTag();

    public abstract void setTag(String s);

    public abstract String getDescription();

    public abstract Boolean isVisible();

    public abstract String getSubtitle();


    /**
     * Action keys as snake_case strings; as private static fields of a nested class, they can be
     * read only from inside AdElement and its nested classes.
     */
    public static final class ActionTypes {
        private static String openUrl = "open_url";
        private static String openMap = "open_map";
        private static String playVideo = "play_video";
        private static String playAudio = "play_audio";
        private static String installApp = "install_app";
        private static String makeCall = "make_call";
        private static String sendMail = "send_mail";
        private static String sendSms = "send_sms";
        private static String storePicture = "store_picture";
        private static String createEvent = "create_event";
    }

    /**
     * Source key strings, private in the same way as those in ActionTypes.
     */
    public static final class SourceKeys {
        private static String mraidSource = "mraid";
        private static String htmlSource = "html";
        private static String htmlTagsSource = "htmltags";
        private static String vendorSource = "vendor";
    }

}
