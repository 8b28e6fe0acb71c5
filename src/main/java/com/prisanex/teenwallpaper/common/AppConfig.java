/*
 * Holds app-wide settings as public static fields: an album name, Play Store links, and AdMob
 * identifiers.
 */
package com.prisanex.teenwallpaper.common;

public class AppConfig {
    public static String ALBUM_NAME = "Mon Studio";
    /**
     * The package name is appended to the store details URL.
     */
    public static String LINK_APP = "https://play.google.com/store/apps/details?id="+"com.prisanex.teenwallpaper";
    public static String LINK_DEV = "https://play.google.com/store/apps/developer?id=" + "Sample+Apps";


    //Admob
    public static String ADS_ID = "ca-app-pub-0000000000000000~0000000000";
    public static String ADS = "ca-app-pub-0000000000000000/0000000000";

}
