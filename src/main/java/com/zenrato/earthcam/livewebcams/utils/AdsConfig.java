/*
 * Holds app-wide settings as public static fields that are not final: numeric values named after
 * screens and actions, ad identifier strings, the YouTube search base address, and 22 numbered
 * text slots. Any code can reassign a field at runtime, and every later reader sees the new value.
 * Consts.getStringList reads the numbered slots by index.
 */
package com.zenrato.earthcam.livewebcams.utils;

public class AdsConfig {
    /**
     * Each screen or action has its own Double. Of all the Doubles in this class, only _splash and
     * native_splash start at 2.0; every other one starts at 0.0.
     */
    public static Double _splash = 2.0;
    public static Double _yt_search = 0.0;
    public static Double _yt_searchBack = 0.0;
    public static Double _liveCams = 0.0;
    public static Double _liveCamsBack = 0.0;
    public static Double _lifeHacks = 0.0;
    public static Double _lifeHacks_back = 0.0;
    public static Double _player = 0.0;
    public static Double _playerback = 0.0;
    public static Double _category_click = 0.0;
    public static Double _fav = 0.0;
    public static Double _favBack = 0.0;

    public static Double native_exit = 0.0;
    public static Double native_main = 0.0;
    public static Double native_splash = 2.0;
    public static Double native_about = 0.0;
    public static Double native_player = 0.0;
    public static Double native_camsList = 0.0;
    public static Double native_ytseach = 0.0;

    /**
     * Base address of the YouTube Data API, whose "search" the YouTube search screen asks. A
     * setting: runs and tests point it at the stand-in in stubs/.
     */
    public static String yt_search_url = "https://www.googleapis.com/youtube/v3/";

    /**
     * Both start empty. They are plain statics, so code that reads them before anything assigns
     * them gets "".
     */
    public static String _ads = "";
    public static String _adsConfig = "";

    public static Double banner_config_ytseach = 0.0;
    public static Double banner_config_livecams = 0.0;
    public static Double banner_config_fav = 0.0;

    /**
     * Placement identifiers split into splash and other screens for banner, native and
     * interstitial formats.
     */
    public static String fb_banner = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fb_native_other = "YOUR_FB_NATIVE_OTHER_PLACEMENT_ID";
    public static String fb_native_splash = "YOUR_FB_NATIVE_SPLASH_PLACEMENT_ID";
    public static String fb_int_other = "YOUR_FB_INTERSTITIAL_OTHER_PLACEMENT_ID";
    public static String fb_int_splash = "YOUR_FB_INTERSTITIAL_SPLASH_PLACEMENT_ID";

    /**
     * splash_native_admob and other_native_admob start with the same text, as do main_int_admob
     * and other_int_admob, so each pair starts with one shared value until one of them is
     * reassigned.
     */
    public static String main_banner_admob = "YOUR_ADMOB_MAIN_BANNER_UNIT_ID";
    public static String splash_native_admob = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static String other_native_admob = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static String main_int_admob = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String other_int_admob = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String splah_int_admob = "YOUR_ADMOB_SPLASH_INTERSTITIAL_UNIT_ID";

    /**
     * Each key holds the name of the slot field with the same number as text, for example key_5 is
     * "_5", so a key can be paired with the slot it names.
     */
    public static String key_1 = "_1";
    public static String key_2 = "_2";
    public static String key_3 = "_3";
    public static String key_4 = "_4";
    public static String key_5 = "_5";
    public static String key_6 = "_6";
    public static String key_7 = "_7";
    public static String key_8 = "_8";
    public static String key_9 = "_9";
    public static String key_10 = "_10";
    public static String key_11 = "_11";
    public static String key_12 = "_12";
    public static String key_13 = "_13";
    public static String key_14 = "_14";
    public static String key_15 = "_15";
    public static String key_16 = "_16";
    public static String key_17 = "_17";
    public static String key_18 = "_18";
    public static String key_19 = "_19";
    public static String key_20 = "_20";
    public static String key_21 = "_21";
    public static String key_22 = "_22";

    /**
     * Slots 1 to 22 start empty. Consts.getStringList returns them by number, and each read gives
     * the value current at that moment.
     */
    public static String _1 = "";
    public static String _2 = "";
    public static String _3 = "";
    public static String _4 = "";
    public static String _5 = "";
    public static String _6 = "";
    public static String _7 = "";
    public static String _8 = "";
    public static String _9 = "";
    public static String _10 = "";
    public static String _11 = "";
    public static String _12 = "";
    public static String _13 = "";
    public static String _14 = "";
    public static String _15 = "";
    public static String _16 = "";
    public static String _17 = "";
    public static String _18 = "";
    public static String _19 = "";
    public static String _20 = "";
    public static String _21 = "";
    public static String _22 = "";
}
