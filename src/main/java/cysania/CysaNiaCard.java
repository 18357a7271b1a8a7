/*
 * Holds the details of one car listing as plain strings, a sold flag, a list of image entries and
 * a list of InfoItem rows. Nothing is validated or derived: each setter stores its argument and
 * each getter returns it unchanged. The two lists are kept by reference, so changes made through
 * the caller's list show up here. Every field starts as null, or false for the sold flag, until it
 * is set.
 */
package cysania;

import java.util.List;

public class CysaNiaCard {
    private boolean mSold                 = false;
    private String  mCarName              = null;
    private String  mPrice                = null;
    private String  mCity                 = null;
    private String  mViews                = null;
    private String  mMoreInfo             = null;
    private String  mWebSite              = null;
    private String  mComplete             = null;
    private String  mDate                 = null;
    private String  mYear                 = null;
    private List<String> mImages          = null;
    private List<InfoItem> mInfo          = null;

    public void setComplete(String value) {
        mComplete = value;
    }

    /**
     * Setter for the sold flag despite its name; the no-argument isSold overload reads it back.
     */
    public void isSold(boolean value) {
        mSold = value;
    }

    public void setWebSite(String value) {
        mWebSite = value;
    }

    public void setDate(String value) {
        mDate = value;
    }

    public void setYear(String value) {
        mYear = value;
    }

    public void setCarName(String carName) {
        this.mCarName = carName;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setViews(String views) {
        this.mViews = views;
    }

    public void setMoreInfo(String moreInfo) {
        this.mMoreInfo = moreInfo;
    }

    /**
     * The list itself is stored, not a copy; getImages returns the same instance.
     */
    public void setImages(List<String> images) {
        this.mImages = images;
    }

    public void setInfo(List<InfoItem> info) {
        this.mInfo = info;
    }

    public String getComplete() {
        return mComplete;
    }

    public boolean isSold() {
        return mSold;
    }

    public String getWebSite() {
        return mWebSite;
    }

    public String getDate() {
        return mDate;
    }

    public String getYear() {
        return mYear;
    }

    public String getCarName() {
        return mCarName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getCity() {
        return mCity;
    }

    public String getViews() {
        return mViews;
    }

    public String getMoreInfo() {
        return mMoreInfo;
    }

    public List<String> getImages() {
        return mImages;
    }

    public List<InfoItem> getInfo() {
        return mInfo;
    }
}
