/*
 * Keeps the app's shared lookup data and page state in static fields, so any screen can read what
 * another one stored. Most members are plain setter and getter pairs that store and return the
 * caller's reference unchanged. The init methods instead build fixed option lists, each pairing a
 * Russian label with a value code, and replace any earlier list with a fresh one. Getters return
 * null until the matching init or setter has run, so a list must be initialised before it is read.
 * initCommentsData is the one network path: it fetches a page with Jsoup on a worker thread,
 * blocks until that finishes, and stores one element for getCommentsData.
 */
package com.belraria;

import cysania.AutoQuestionItem;
import cysania.AutoSelectorItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Holds no instance state: every field and method is static, so all callers in the process share
 * the same values.
 */
public class GlobalStorage {

    /**
     * Used as the URL of the whole-country entry at index 1 of initCityList, which is the only
     * place this class reads it.
     */
    public final static String DEFAULT_CITY = "http://auto.drom.ru/";

    /**
     * Written either by setCommentsData or by the worker thread in initCommentsData; a failed load
     * leaves the last stored element in place.
     */
    private static Element mComments;
    /**
     * Set only through setURL and read through getUrl; nothing in this class derives or checks it.
     */
    private static String mUrl;

    /**
     * Filled only by initAutoRegionList with the caller's list; it is separate from mRegions,
     * which setRegions writes.
     */
    static List<AutoSelectorItem> mRegionList = null;
    static List<AutoSelectorItem> mBrandList = null;
    static List<AutoSelectorItem> mBrandShortList = null;
    static List<AutoSelectorItem> mEngineTipeList = null;
    static List<AutoSelectorItem> mTransmissionList = null;
    static List<AutoSelectorItem> mGearList = null;
    static List<AutoSelectorItem> mColorList = null;
    static List<AutoSelectorItem> mWheelList = null;
    static List<AutoSelectorItem> mConditionList = null;
    static List<AutoSelectorItem> mPTSList = null;
    /**
     * mCountries, mRegions and mCities change only through their setters, mDistricts is rebuilt on
     * every getDistricts call, and mCityList is built only by initCityList.
     */
    static List<AutoSelectorItem> mCountries = null;
    static List<AutoSelectorItem> mDistricts = null;
    static List<AutoSelectorItem> mRegions = null;
    static List<AutoSelectorItem> mCities = null;
    static List<AutoSelectorItem> mCityList = null;
    /**
     * Kept as the caller's own map reference, so later changes the caller makes to that map also
     * show through getCookie.
     */
    private static Map<String, String> mCookie = null;
    private static List<AutoQuestionItem> mQuestions = null;

    /**
     * Holds whatever setDocument last received; nothing in this class loads or parses it.
     */
    private static Document mDocument = null;

    /**
     * Stores the reference as given; passing null makes getRegions return null again.
     */
    public static void setRegions(List<AutoSelectorItem> value) {
        mRegions = value;
    }

    public static List<AutoSelectorItem> getRegions() {
        return mRegions;
    }

    public static void setCities(List<AutoSelectorItem> value) {
        mCities = value;
    }

    public static List<AutoSelectorItem> getCities() {
        return mCities;
    }

    public static void setDocument(Document doc) {
        mDocument = doc;
    }

    public static Document getDocument() {
        return mDocument;
    }

    /**
     * The map is not copied here; whoever calls getCookie shares the same instance as the setter's
     * caller.
     */
    public static void setCookie(Map<String, String> cookie) {
        mCookie = cookie;
    }

    public static Map<String, String> getCookie() {
        return mCookie;
    }

    /**
     * The matching getter is spelled getUrl; both act on the same field mUrl.
     */
    public static void setURL(String url) {
        mUrl = url;
    }

    public static void setCountries(List<AutoSelectorItem> value) {
        mCountries = value;
    }

    public static void setQuestions(List<AutoQuestionItem> questions) {
        mQuestions = questions;
    }

    public static void setCommentsData(Element comments) {
        mComments = comments;
    }

    public static List<AutoQuestionItem> getQuestions() {
        return mQuestions;
    }

    public static List<AutoSelectorItem> getCountries() {
        return mCountries;
    }

    public static Element getCommentsData() {
        return mComments;
    }

    public static String getUrl() {
        return mUrl;
    }

    /**
     * Loads the page at url, as NewsViewerActivity does, and stores its first "comments" element
     * (null when the page has none); a failed load stores nothing. The fetch runs on its own
     * thread, as Android allows no network on the UI thread, and the caller waits for it.
     */
    public static void initCommentsData(final String url) {
        // Jsoup's get() blocks on the network, so the fetch runs inside this thread. The join
        // below then makes the method synchronous for its caller, and it also makes the field
        // written in run() visible to the caller once join returns.
        Thread loader = new Thread() {
            @Override
            public void run() {
                try {
                    // The user agent and AppVaribles.TIMEOUT apply to this request only; a timeout
                    // surfaces as an IOException and is caught below like any other load failure.
                    Document doc = Jsoup.connect(url).userAgent("Mozilla").timeout(AppVaribles.TIMEOUT).get();
                    // Only the first element with class "comments" is kept, even when the page has
                    // several. When none match, first() gives null and that clears any element
                    // stored by an earlier call.
                    setCommentsData(doc.getElementsByClass("comments").first());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // start must come before join. Joining a thread that was never started returns at once and
        // would leave mComments unchanged.
        loader.start();
        try {
            loader.join();
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted, the method returns before the load ends, and
            // the worker may still call setCommentsData afterwards. Catching the exception here
            // also clears that thread's interrupt status.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other init methods, this builds nothing; it stores the caller's list as is, and
     * null resets getAutoRegionList to null.
     */
    public static void initAutoRegionList(List<AutoSelectorItem> list) {
        mRegionList = list;
    }

    public static List<AutoSelectorItem> getAutoRegionList() {
        return mRegionList;
    }

    public static List<AutoSelectorItem> getAutoEngineTipeList() {
        return mEngineTipeList;
    }

    public static void initAutoEngineTipeList() {
        // Each add(index, item) here passes an index equal to the current size, so it appends:
        // after three adds the size is 3. An index above the size would throw
        // IndexOutOfBoundsException, and one below it would shift the later entries down.
        mEngineTipeList = new ArrayList<>();
        // In this list and in the transmission, gear, wheel, condition, PTS, color and full brand
        // lists, index 0 is the "any" choice with value "0".
        mEngineTipeList.add(0, new AutoSelectorItem("Любой", "0"));
        mEngineTipeList.add(1, new AutoSelectorItem("Бензиновый", "1"));
        mEngineTipeList.add(2, new AutoSelectorItem("Дизельный", "2"));
    }

    public static List<AutoSelectorItem> getTransmissionList() {
        return mTransmissionList;
    }

    /**
     * Calling this again discards the previous list, along with any edits made to it through
     * getTransmissionList.
     */
    public static void initTransmissionList() {
        mTransmissionList = new ArrayList<>();
        mTransmissionList.add(0, new AutoSelectorItem("Любая", "0"));
        mTransmissionList.add(1, new AutoSelectorItem("Механическая", "1"));
        mTransmissionList.add(2, new AutoSelectorItem("Автомат", "2"));
    }

    public static List<AutoSelectorItem> getGearList() {
        return mGearList;
    }

    /**
     * Four entries whose values "0" to "3" happen to match their positions; the wheel, condition
     * and PTS lists below do not keep that match.
     */
    public static void initGearList() {
        mGearList = new ArrayList<>();
        mGearList.add(0, new AutoSelectorItem("Любой", "0"));
        mGearList.add(1, new AutoSelectorItem("Передний", "1"));
        mGearList.add(2, new AutoSelectorItem("Задний", "2"));
        mGearList.add(3, new AutoSelectorItem("Полный", "3"));
    }

    public static List<AutoSelectorItem> getWheelList() {
        return mWheelList;
    }

    public static void initWheelList() {
        mWheelList = new ArrayList<>();
        mWheelList.add(0, new AutoSelectorItem("Любой", "0"));
        // The values do not follow the positions here: index 1 carries "2" and index 2 carries
        // "1". Code that maps a chosen entry to a request value must use the item's value, not its
        // index; picking position 1 yields "2".
        mWheelList.add(1, new AutoSelectorItem("Левый", "2"));
        mWheelList.add(2, new AutoSelectorItem("Правый", "1"));
    }

    public static List<AutoSelectorItem> getConditionList() {
        return mConditionList;
    }

    public static void initConditionList() {
        mConditionList = new ArrayList<>();
        mConditionList.add(0, new AutoSelectorItem("Любое", "0"));
        // Uses the same swapped pairing as the wheel list, with position 1 giving value "2" and
        // position 2 giving value "1".
        mConditionList.add(1, new AutoSelectorItem("Небитые", "2"));
        mConditionList.add(2, new AutoSelectorItem("Битые или не на ходу", "1"));
    }

    public static List<AutoSelectorItem> getPTSList() {
        return mPTSList;
    }

    public static void initPTSList() {
        mPTSList = new ArrayList<>();
        mPTSList.add(0, new AutoSelectorItem("Неважно", "0"));
        // The value order is swapped again, so "С документами" at index 1 sends "2" and "Без
        // документов" at index 2 sends "1".
        mPTSList.add(1, new AutoSelectorItem("С документами", "2"));
        mPTSList.add(2, new AutoSelectorItem("Без документов", "1"));
    }

    public static List<AutoSelectorItem> getColorList() {
        return mColorList;
    }

    /**
     * Ten entries at indices 0 to 9; several of them group more than one colour under a single
     * label.
     */
    public static void initColorList() {
        mColorList = new ArrayList<>();
        mColorList.add(0, new AutoSelectorItem("Любой", "0"));
        mColorList.add(1, new AutoSelectorItem("Белый", "12"));
        // A value can join several codes with "|". This entry carries three of them, "13|10|8", so
        // one choice holds all three codes in a single string.
        mColorList.add(2, new AutoSelectorItem("Бежевый/Желтый/Золотистый", "13|10|8"));
        mColorList.add(3, new AutoSelectorItem("Зеленый", "9"));
        mColorList.add(4, new AutoSelectorItem("Красный/Бордовый/Оранжевый/Розовый", "6|11|5|15"));
        mColorList.add(5, new AutoSelectorItem("Серый/Серебристый", "4|16"));
        mColorList.add(6, new AutoSelectorItem("Синий/Голубой", "3|14"));
        mColorList.add(7, new AutoSelectorItem("Коричневый", "7"));
        mColorList.add(8, new AutoSelectorItem("Фиолетовый", "2"));
        mColorList.add(9, new AutoSelectorItem("Черный", "1"));
    }

    public static List<AutoSelectorItem> getAutoBrandList() {
        return mBrandList;
    }

    public static List<AutoSelectorItem> getAutoBrandShortList() {
        return mBrandShortList;
    }

    /**
     * Returns null until initCityList has run; the list is the same instance each time, so edits
     * through it are shared by all callers.
     */
    public static List<AutoSelectorItem> getCitytList() {
        return mCityList;
    }

    /**
     * Unlike the other getters, this builds a new nine-entry list on every call and overwrites
     * mDistricts. Each caller therefore gets a separate list, and edits to an earlier one are not
     * seen later.
     */
    public static List<AutoSelectorItem> getDistricts() {
        mDistricts = new ArrayList<>();
        mDistricts.add(0, new AutoSelectorItem("Любой", "0"));
        // From index 1 onwards, the value of each district entry is a full page URL rather than a
        // numeric code; only index 0 keeps "0".
        mDistricts.add(1, new AutoSelectorItem("Юг", "http://travel.drom.ru/Россия/Юг/"));
        mDistricts.add(2, new AutoSelectorItem("Дальний Восток", "http://travel.drom.ru/Россия/Дальний_Восток/"));
        mDistricts.add(3, new AutoSelectorItem("Сибирь", "http://travel.drom.ru/Россия/Сибирь/"));
        mDistricts.add(4, new AutoSelectorItem("Урал", "http://travel.drom.ru/Россия/Урал/"));
        mDistricts.add(5, new AutoSelectorItem("Северо-Запад", "http://travel.drom.ru/Россия/Северо-Запад/"));
        mDistricts.add(6, new AutoSelectorItem("Центр", "http://travel.drom.ru/Россия/Центр/"));
        mDistricts.add(7, new AutoSelectorItem("Кавказ", "http://travel.drom.ru/Россия/Кавказ/"));
        mDistricts.add(8, new AutoSelectorItem("Поволжье", "http://travel.drom.ru/Россия/Поволжье/"));
        return mDistricts;
    }

    /**
     * The first three rows are not brands. Index 0 is a prompt with value "-1", index 1 is "any
     * brand" with "0", and index 2 is a "Популярные:" heading with "-2". After them come 38 brands
     * at indices 3 to 40.
     */
    public static void initAutoBrandShortList() {
        mBrandShortList = new ArrayList<>();
        mBrandShortList.add(0, new AutoSelectorItem("Выбрать марку", "-1"));
        mBrandShortList.add(1, new AutoSelectorItem("Любая марка", "0"));
        mBrandShortList.add(2, new AutoSelectorItem("Популярные:", "-2"));

        // Each brand keeps the same value code as in initAutoBrandList but sits at a different
        // index. For example, Audi is "31" at index 3 here and at index 7 there, so matching
        // across the two lists must use the value.
        mBrandShortList.add(3, new AutoSelectorItem("Audi", "31"));
        mBrandShortList.add(4, new AutoSelectorItem("BMW", "33"));
        mBrandShortList.add(5, new AutoSelectorItem("Chery", "38"));
        mBrandShortList.add(6, new AutoSelectorItem("Chevrolet", "39"));
        mBrandShortList.add(7, new AutoSelectorItem("Chrysler", "40"));
        mBrandShortList.add(8, new AutoSelectorItem("Citroen", "41"));
        mBrandShortList.add(9, new AutoSelectorItem("Daewoo", "42"));
        mBrandShortList.add(10, new AutoSelectorItem("Fiat", "48"));
        mBrandShortList.add(11, new AutoSelectorItem("Ford", "49"));
        mBrandShortList.add(12, new AutoSelectorItem("Geely", "52"));
        mBrandShortList.add(13, new AutoSelectorItem("Great Wall", "54"));
        mBrandShortList.add(14, new AutoSelectorItem("Honda", "2"));
        mBrandShortList.add(15, new AutoSelectorItem("Hyundai", "56"));
        mBrandShortList.add(16, new AutoSelectorItem("Infiniti", "20"));
        mBrandShortList.add(17, new AutoSelectorItem("Jaguar", "57"));
        mBrandShortList.add(18, new AutoSelectorItem("Jeep", "58"));
        mBrandShortList.add(19, new AutoSelectorItem("Kia", "59"));
        mBrandShortList.add(20, new AutoSelectorItem("Land Rover", "62"));
        mBrandShortList.add(21, new AutoSelectorItem("Lexus", "23"));
        mBrandShortList.add(22, new AutoSelectorItem("Mazda", "4"));
        mBrandShortList.add(23, new AutoSelectorItem("Mercedes-Benz", "67"));
        mBrandShortList.add(24, new AutoSelectorItem("Mitsubishi", "5"));
        mBrandShortList.add(25, new AutoSelectorItem("Nissan", "6"));
        mBrandShortList.add(26, new AutoSelectorItem("Opel", "71"));
        mBrandShortList.add(27, new AutoSelectorItem("Peugeot", "72"));
        mBrandShortList.add(28, new AutoSelectorItem("Porsche", "75"));
        mBrandShortList.add(29, new AutoSelectorItem("Renault", "77"));
        mBrandShortList.add(30, new AutoSelectorItem("Saab", "80"));
        mBrandShortList.add(31, new AutoSelectorItem("Skoda", "84"));
        mBrandShortList.add(32, new AutoSelectorItem("SsangYong", "86"));
        mBrandShortList.add(33, new AutoSelectorItem("Subaru", "7"));
        mBrandShortList.add(34, new AutoSelectorItem("Suzuki", "8"));
        mBrandShortList.add(35, new AutoSelectorItem("Toyota", "9"));
        mBrandShortList.add(36, new AutoSelectorItem("Volkswagen", "89"));
        mBrandShortList.add(37, new AutoSelectorItem("Volvo", "90"));
        mBrandShortList.add(38, new AutoSelectorItem("ГАЗ", "100"));
        mBrandShortList.add(39, new AutoSelectorItem("ВАЗ", "99"));
        mBrandShortList.add(40, new AutoSelectorItem("УАЗ", "101"));
    }

    /**
     * Ninety-eight entries at indices 0 to 97; only index 0 is a non-brand row, and no negative
     * values appear in this list.
     */
    public static void initAutoBrandList() {
        mBrandList = new ArrayList<>();
        mBrandList.add(0, new AutoSelectorItem("Любая марка", "0"));
        mBrandList.add(1, new AutoSelectorItem("AC", "26"));
        mBrandList.add(2, new AutoSelectorItem("Acura", "21"));
        mBrandList.add(3, new AutoSelectorItem("Alfa Romeo", "27"));
        mBrandList.add(4, new AutoSelectorItem("Alpina", "28"));
        mBrandList.add(5, new AutoSelectorItem("Asia", "29"));
        mBrandList.add(6, new AutoSelectorItem("Aston Martin", "30"));
        mBrandList.add(7, new AutoSelectorItem("Audi", "31"));
        mBrandList.add(8, new AutoSelectorItem("Bentley", "32"));
        mBrandList.add(9, new AutoSelectorItem("BMW", "33"));
        mBrandList.add(10, new AutoSelectorItem("Brilliance", "98"));
        mBrandList.add(11, new AutoSelectorItem("Buick", "35"));
        mBrandList.add(12, new AutoSelectorItem("BYD", "36"));
        mBrandList.add(13, new AutoSelectorItem("Cadillac", "37"));
        mBrandList.add(14, new AutoSelectorItem("Chery", "38"));
        mBrandList.add(15, new AutoSelectorItem("Chevrolet", "39"));
        mBrandList.add(16, new AutoSelectorItem("Chrysler", "40"));
        mBrandList.add(17, new AutoSelectorItem("Citroen", "41"));
        mBrandList.add(18, new AutoSelectorItem("Dacia", "110"));
        mBrandList.add(19, new AutoSelectorItem("Daewoo", "42"));
        mBrandList.add(20, new AutoSelectorItem("Daihatsu", "1"));
        mBrandList.add(21, new AutoSelectorItem("Daimler", "43"));
        mBrandList.add(22, new AutoSelectorItem("Derways", "94"));
        mBrandList.add(23, new AutoSelectorItem("Dodge", "44"));
        mBrandList.add(24, new AutoSelectorItem("Eagle", "45"));
        mBrandList.add(25, new AutoSelectorItem("FAW", "46"));
        mBrandList.add(26, new AutoSelectorItem("Ferrari", "47"));
        mBrandList.add(27, new AutoSelectorItem("Fiat", "48"));
        mBrandList.add(28, new AutoSelectorItem("Ford", "49"));
        mBrandList.add(29, new AutoSelectorItem("Geely", "52"));
        mBrandList.add(30, new AutoSelectorItem("Geo", "51"));
        mBrandList.add(31, new AutoSelectorItem("GMC", "53"));
        mBrandList.add(32, new AutoSelectorItem("Great Wall", "54"));
        mBrandList.add(33, new AutoSelectorItem("Hafei", "109"));
        mBrandList.add(34, new AutoSelectorItem("Haima", "106"));
        mBrandList.add(35, new AutoSelectorItem("Honda", "2"));
        mBrandList.add(36, new AutoSelectorItem("Hummer", "55"));
        mBrandList.add(37, new AutoSelectorItem("Hyundai", "56"));
        mBrandList.add(38, new AutoSelectorItem("Infiniti", "20"));
        mBrandList.add(39, new AutoSelectorItem("Iran Khodro", "108"));
        mBrandList.add(40, new AutoSelectorItem("Isuzu", "3"));
        mBrandList.add(41, new AutoSelectorItem("Jaguar", "57"));
        mBrandList.add(42, new AutoSelectorItem("Jeep", "58"));
        mBrandList.add(43, new AutoSelectorItem("Kia", "59"));
        mBrandList.add(44, new AutoSelectorItem("Koenigsegg", "117"));
        mBrandList.add(45, new AutoSelectorItem("Lamborghini", "60"));
        mBrandList.add(46, new AutoSelectorItem("Lancia", "61"));
        mBrandList.add(47, new AutoSelectorItem("Land Rover", "62"));
        mBrandList.add(48, new AutoSelectorItem("Lexus", "23"));
        mBrandList.add(49, new AutoSelectorItem("Lifan", "96"));
        mBrandList.add(50, new AutoSelectorItem("Lincoln", "63"));
        mBrandList.add(51, new AutoSelectorItem("Lotus", "64"));
        mBrandList.add(52, new AutoSelectorItem("Luxgen", "113"));
        mBrandList.add(53, new AutoSelectorItem("Maserati", "65"));
        mBrandList.add(54, new AutoSelectorItem("Maybach", "66"));
        mBrandList.add(55, new AutoSelectorItem("Mazda", "4"));
        mBrandList.add(56, new AutoSelectorItem("Mercedes-Benz", "67"));
        mBrandList.add(57, new AutoSelectorItem("Mercury", "68"));
        mBrandList.add(58, new AutoSelectorItem("Mini", "69"));
        mBrandList.add(59, new AutoSelectorItem("Mitsubishi", "5"));
        mBrandList.add(60, new AutoSelectorItem("Mitsuoka", "22"));
        mBrandList.add(61, new AutoSelectorItem("Nissan", "6"));
        mBrandList.add(62, new AutoSelectorItem("Oldsmobile", "70"));
        mBrandList.add(63, new AutoSelectorItem("Opel", "71"));
        mBrandList.add(64, new AutoSelectorItem("Peugeot", "72"));
        mBrandList.add(65, new AutoSelectorItem("Plymouth", "73"));
        mBrandList.add(66, new AutoSelectorItem("Pontiac", "74"));
        mBrandList.add(67, new AutoSelectorItem("Porsche", "75"));
        mBrandList.add(68, new AutoSelectorItem("Proton", "76"));
        mBrandList.add(69, new AutoSelectorItem("Renault", "77"));
        mBrandList.add(70, new AutoSelectorItem("Renault Samsung", "92"));
        mBrandList.add(71, new AutoSelectorItem("Rolls-Royce", "78"));
        mBrandList.add(72, new AutoSelectorItem("Rover", "79"));
        mBrandList.add(73, new AutoSelectorItem("Saab", "80"));
        mBrandList.add(74, new AutoSelectorItem("Saturn", "81"));
        mBrandList.add(75, new AutoSelectorItem("Scion", "82"));
        mBrandList.add(76, new AutoSelectorItem("Seat", "83"));
        mBrandList.add(77, new AutoSelectorItem("Skoda", "84"));
        mBrandList.add(78, new AutoSelectorItem("Smart", "85"));
        mBrandList.add(79, new AutoSelectorItem("SsangYong", "86"));
        mBrandList.add(80, new AutoSelectorItem("Subaru", "7"));
        mBrandList.add(81, new AutoSelectorItem("Suzuki", "8"));
        mBrandList.add(82, new AutoSelectorItem("Tesla", "115"));
        mBrandList.add(83, new AutoSelectorItem("Tianye", "87"));
        mBrandList.add(84, new AutoSelectorItem("Toyota", "9"));
        mBrandList.add(85, new AutoSelectorItem("Volkswagen", "89"));
        mBrandList.add(86, new AutoSelectorItem("Volvo", "90"));
        mBrandList.add(87, new AutoSelectorItem("Vortex", "107"));
        mBrandList.add(88, new AutoSelectorItem("Xin Kai", "91"));
        mBrandList.add(89, new AutoSelectorItem("ГАЗ", "100"));
        mBrandList.add(90, new AutoSelectorItem("ЗАЗ", "104"));
        mBrandList.add(91, new AutoSelectorItem("ИЖ", "105"));
        mBrandList.add(92, new AutoSelectorItem("ВАЗ", "99"));
        mBrandList.add(93, new AutoSelectorItem("ЛуАЗ", "114"));
        mBrandList.add(94, new AutoSelectorItem("Москвич", "102"));
        mBrandList.add(95, new AutoSelectorItem("Прочие авто", "111"));
        mBrandList.add(96, new AutoSelectorItem("ТагАЗ", "103"));
        mBrandList.add(97, new AutoSelectorItem("УАЗ", "101"));
    }

    /**
     * Starts with the same three leading rows as the short brand list: the "-1" prompt, the
     * whole-country entry, and the "-2" heading. Then come 20 cities at indices 3 to 22.
     */
    public static void initCityList() {
        mCityList = new ArrayList<>();
        mCityList.add(0, new AutoSelectorItem("Выбрать город", "-1"));
        // Rows that name a place use the three-argument constructor: a label, a page URL, and a
        // trailing code. The prompt and heading rows use only a label and a value.
        mCityList.add(1, new AutoSelectorItem("Вся Россия", DEFAULT_CITY, "0"));
        mCityList.add(2, new AutoSelectorItem("Популярные:", "-2"));

        // Each city row passes its own page URL in second place, unlike the whole-country row,
        // which reuses DEFAULT_CITY.
        mCityList.add(3, new AutoSelectorItem("Барнаул", "http://barnaul.drom.ru/auto/", "0"));
        mCityList.add(4, new AutoSelectorItem("Владивосток", "http://vladivostok.drom.ru/auto/", "0"));
        mCityList.add(5, new AutoSelectorItem("Екатеринбург", "http://ekaterinburg.drom.ru/auto/", "0"));
        mCityList.add(6, new AutoSelectorItem("Иркутск", "http://irkutsk.drom.ru/auto/", "0"));
        mCityList.add(7, new AutoSelectorItem("Кемерово", "http://kemerovo.drom.ru/auto/", "0"));
        mCityList.add(8, new AutoSelectorItem("Краснодар", "http://krasnodar.drom.ru/auto/", "0"));
        mCityList.add(9, new AutoSelectorItem("Красноярск", "http://krasnoyarsk.drom.ru/auto/", "0"));
        // Only this row and Санкт-Петербург at index 17 (with "78") pass a non-zero trailing code;
        // every other place row passes "0".
        mCityList.add(10, new AutoSelectorItem("Москва", "http://moscow.drom.ru/auto/", "77"));
        mCityList.add(11, new AutoSelectorItem("Нижневартовск", "http://nizhnevartovsk.drom.ru/auto/", "0"));
        mCityList.add(12, new AutoSelectorItem("Новосибирск", "http://novosibirsk.drom.ru/auto/", "0"));
        mCityList.add(13, new AutoSelectorItem("Омск", "http://omsk.drom.ru/auto/", "0"));
        mCityList.add(14, new AutoSelectorItem("Пермь", "http://perm.drom.ru/auto/", "0"));
        mCityList.add(15, new AutoSelectorItem("Ростов-на-Дону", "http://rostov-na-donu.drom.ru/auto/", "0"));
        mCityList.add(16, new AutoSelectorItem("Самара", "http://samara.drom.ru/auto/", "0"));
        mCityList.add(17, new AutoSelectorItem("Санкт-Петербург", "http://spb.drom.ru/auto/", "78"));
        mCityList.add(18, new AutoSelectorItem("Сургут", "http://surgut.drom.ru/auto/", "0"));
        mCityList.add(19, new AutoSelectorItem("Томск", "http://tomsk.drom.ru/auto/", "0"));
        mCityList.add(20, new AutoSelectorItem("Тюмень", "http://tyumen.drom.ru/auto/", "0"));
        mCityList.add(21, new AutoSelectorItem("Хабаровск", "http://habarovsk.drom.ru/auto/", "0"));
        mCityList.add(22, new AutoSelectorItem("Чита", "http://chita.drom.ru/auto/", "0"));
    }
}
