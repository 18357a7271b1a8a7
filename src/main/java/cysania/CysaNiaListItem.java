/*
 * Holds one result row of the car list as plain strings: card and image addresses, price, year,
 * name, odometer and a data string. The setters and getters only store and return values, with no
 * parsing or checks, and every field is null until it is set. Behaviour shared by all list rows
 * comes from BaseListItem.
 */
package cysania;

import com.belraria.BaseListItem;

public class CysaNiaListItem extends BaseListItem {

    private String mCardUrl     = null;
    private String mImgUrl      = null;
    private String mPrice       = null;
    private String mYear        = null;
    private String mName        = null;
    private String mOdometer    = null;
    private String mData        = null;

    public void setCardUrl(String url) {
        mCardUrl = url;
    }

    public void setImgUrl(String url) {
        mImgUrl = url;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setYear(String year) {
        mYear = year;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOdometer(String odometer) {
        mOdometer = odometer;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getCardUrl() {
        return mCardUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getYear() {
        return mYear;
    }

    public String getName() {
        return mName;
    }

    public String getOdometer() {
        return mOdometer;
    }

    public String getData() {
        return mData;
    }
}
