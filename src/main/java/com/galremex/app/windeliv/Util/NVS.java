/*
 * App-wide constants and mutable static state. It holds user role codes, intent action and extra
 * keys, order and notification status codes, menu preference keys and activity request codes, plus
 * price-configuration and current-order fields. The non-final fields are plain statics shared
 * across the process. Each holds the default shown here whenever the process starts.
 */
package com.galremex.app.windeliv.Util;

public class NVS {

    public static final int SPLASH_TIMEOUT = 3000;
    public static int USER_ID = 0;
    public static int OWNER_ID = 0;

    public static String TOKEN;

    /**
     * Equals the action LocationService broadcasts from onDestroy, so a receiver filtering on this
     * constant hears that broadcast.
     */
    public static final String ACTION_MyIntentService = "com.galremex.app.windeliv.intentservice.RESPONSE";

    //Quyen user
    public static int
            STORE_USER = 1
            ,WINDER_USER = 2;
    /**
     * Display mode codes; like the role ints above them, these are not final and can be reassigned
     * at runtime.
     */
    public static int
            FULL_SCREEN = 1
            ,FULL_SCREEN_ATTACH_TOOLBARS = 2;

    /**
     * Prefix for the three keys below; for example, RECEIVER is this string followed by
     * ".RECEIVER".
     */
    public static final String PACKAGE_NAME =
            "com.google.android.gms.location.sample.locationaddress";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME +
            ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME +
            ".LOCATION_DATA_EXTRA";

    // Defines the key for sending location through Intent
    public static final String EXTRA_LAT = "LAT";
    public static final String EXTRA_LON = "LON";

    // Defines the key for sending the service return code back to Activity
    public static final int SUCCESS_RESULT = 0;
    /**
     * Pairs with SUCCESS_RESULT 0 as the two result codes.
     */
    public static final int FAILURE_RESULT = 1;

    /**
     * Role codes held as strings, separate from the int STORE_USER and WINDER_USER values. Compare
     * them with equals, not ==.
     */
    public static final String ADMIN = "1";
    public static final String LEADER = "6";
    public static final String WINDER = "3";
    public static final String RRT = "5";

    /**
     * Provider selector codes, 1 and 2.
     */
    public static final int NETWORK_PROVIDER = 1;
    public static final int GPS_PROVIDER = 2;

    /**
     * Shares the value 3000 with SPLASH_TIMEOUT, so the two cannot be told apart by value alone.
     */
    public static final int CHANGE_LOCATION = 3000;

    /*status of order*/
    public static final int CHO_1_CLICK = 1;
    /**
     * Order status codes are not contiguous: 1, 2, 3, 8, 9 and 10 are defined, and 4 to 7 have no
     * constant here.
     */
    public static final int DANG_CHUYEN = 2;
    public static final int HOAN_TAT = 3;
    public static final int CHO_LAY_HANG = 8;
    public static final int YEU_CAU_HUY = 9;
    public static final int CHO_BAO_GIA = 10;
    /*status of notification*/
    public static final int NOTIFICATION_CREATE = 1;
    public static final int NOTIFICATION_UPDATE = 2;
    public static final int NOTIFICATION_REMOVE = 3;
    public static final int NOTIFICATION_SOS = 4;
    public static final int NOTIFICATION_AUCTION = 5;
    /**
     * Notification codes jump from 5 to 8, so 6 and 7 have no name here.
     */
    public static final int NOTIFICATION_APPROVE = 8;
    public static final int NOTIFICATION_REJECT = 9;
    public static final int NOTIFICATION_IN_FORM = 10;
    public static final int NOTIFICATION_DELAY_ORDER = 11;
    public static final int NOTIFICATION_REQUEST_JOIN = 12;
    public static final int NOTIFICATION_REQUEST_LEAVE = 13;
    public static final int NOTIFICATION_CREATE_WEB_AUCTION = 14;
    public static final int NOTIFICATION_CREATE_WEB_1_CLICK = 15;

    public static final int NOTIFICATION_ADMIN = 16;
    public static final int NOTIFICATION_VERIFY = 17;


    /*PREF KEY*/
    public static String
            PREF_MENU1 = "Menu1",
            PREF_MENU2 = "Menu2",
            PREF_MENU3 = "Menu3",
            PREF_MENU4 = "Menu4",
            PREF_MENU5 = "Menu5",
            PREF_MENU6_SUP1 = "Menu6Sup1",
            PREF_MENU6_SUP2 = "Menu6Sup2",
            PREF_MENU7_SUP1 = "Menu7Sup1",
            PREF_MENU7_SUP2 = "Menu7Sup2",
            PREF_MENU_NOTE = "MenuNote",
            PREF_MENU_IMAGE1 = "MenuImage1",
            PREF_MENU_IMAGE2 = "MenuImage2",
            PREF_MENU_IMAGE3 = "MenuImage3",
            PREF_MENU_RECEIVED = "MenuReceived",
            PREF_MENU_DISTANCE = "MenuDistance",
            PREF_MENU_PRICE = "MenuPrice"
    ;
    /**
     * Both codes are 1 and non-final, so any class may change them.
     */
    public static int REQUEST_CODE_TO_LOCATION = 1;
    public static int RESULT_CODE_FROM_LOCATION = 1;

    /*Info config*/
    public static String TO_LATITUDE = "toLatitude", TO_LONGITUDE = "toLongitude", TO_ADDRESS = "toAddress";
    public static String FROM_ADDRESS;
    /**
     * Price-configuration values start at 0 or false until something assigns them.
     */
    public static long PRICE_CONFIG_HANDLE_FEE = 0, PRICE_CONFIG_MIN_CHARGE = 0, PRICE_CONFIG_MIN_CHARGE_3H = 0, PRICE_CONFIG_COD_FEE = 0;
    public static int PRICE_CONFIG_MIN_KM = 0;
    public static long PRICE_CONFIG_PRICE_KM = 0, PRICE_CONFIG_PRICE_KM_3H = 0;
    public static boolean PRICE_CONFIG_IS_ORDER_3H = false;
    public static boolean PRICE_CONFIG_IS_SAME_DAY = false;
    public static int PRICE_CONFIG_SAME_DAY_LIMIT = 0;
    /**
     * Four COD tiers, each MIN_COD_n paired with CHARGE_COD_n, next to the 3-hour order price.
     */
    public static long PRICE_CONFIG_MIN_COD = 0, PRICE_CONFIG_ORDER_3H = 0
            , PRICE_CONFIG_MIN_COD_1 = 0, PRICE_CONFIG_CHARGE_COD_1 = 0
            , PRICE_CONFIG_MIN_COD_2 = 0, PRICE_CONFIG_CHARGE_COD_2 = 0
            , PRICE_CONFIG_MIN_COD_3 = 0, PRICE_CONFIG_CHARGE_COD_3 = 0
            , PRICE_CONFIG_MIN_COD_4 = 0, PRICE_CONFIG_CHARGE_COD_4 = 0
    ;
    /*Info order*/
    public static int ORDER_DISTANCE = 0, ORDER_DURATION = 0;
    public static boolean ORDER_IS_FRAGILE = false, ORDER_IS_NEW = false;
    public static long ORDER_PRICE = 0, ORDERS_TOTAL_PRICE = 0;
    public static long ORDER_CASH_ON_DELIVERY = 0;

    /**
     * Distinct from REQUEST_CODE_TO_LOCATION 1, so results from picking or taking a picture can be
     * told apart from the location result.
     */
    public static int REQUEST_CODE_GET_PICTURE = 2, REQUEST_CODE_TAKE_PICTURE = 3;
}
