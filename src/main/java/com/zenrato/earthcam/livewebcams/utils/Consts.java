/*
 * Holds string keys for passing a place's name, coordinates and street-view state between screens,
 * plus a lookup that turns a number into one of the AdsConfig text slots.
 */
package com.zenrato.earthcam.livewebcams.utils;

public class Consts {

    // place name
        public static final String PLACE_NAME = "PLACE_NAME";
        public static final String LAT = "LAT";
        public static final String LNG = "LNG";

    // State Street View
        public static final String LOAD_STREET_VIEW = "LOAD_STREET_VIEW";
        public static final String SHOW_NAV_BUTTONS = "SHOW_NAV_BUTTONS";

    //activity name
        public static final String StreetViewActivity = "StreetViewActivity";
        public static final String ACT_NAME = "ACT_NAME";
        public static final String MODE_DRIVE ="d";

    /**
     * Index 0 gives "", 1 to 22 give AdsConfig._1 to _22, and anything else (negative or above 22)
     * falls back to _1. For example, getStringList(5) returns AdsConfig._5 and getStringList(30)
     * returns AdsConfig._1.
     */
    public static String getStringList(int i) {
        switch (i) {
            case 0:
                return "";
            case 1:
                return AdsConfig._1;
            case 2:
                return AdsConfig._2;
            case 3:
                return AdsConfig._3;
            case 4:
                return AdsConfig._4;
            case 5:
                return AdsConfig._5;
            case 6:
                return AdsConfig._6;
            case 7:
                return AdsConfig._7;
            case 8:
                return AdsConfig._8;
            case 9:
                return AdsConfig._9;
            case 10:
                return AdsConfig._10;
            case 11:
                return AdsConfig._11;
            case 12:
                return AdsConfig._12;
            case 13:
                return AdsConfig._13;
            case 14:
                return AdsConfig._14;
            case 15:
                return AdsConfig._15;
            case 16:
                return AdsConfig._16;
            case 17:
                return AdsConfig._17;
            case 18:
                return AdsConfig._18;
            case 19:
                return AdsConfig._19;
            case 20:
                return AdsConfig._20;
            case 21:
                return AdsConfig._21;
            case 22:
                return AdsConfig._22;
            default:
                return AdsConfig._1;
        }
    }
}
