package com.velradex.name.art.live.wallpaper.exitpage_new;

/**
 * The six apps the exit page shows when there is no exit-ads file. Names and store addresses
 * share their index.
 */
public class DefaultExitAds {

    public static String[] appNames = {"Photo Frames", "Neon Clock", "Love Notes", "Star Sky",
            "Color Rain", "Name Ringtones"};

    public static String[] appUrls = {
            "https://play.google.com/store/search?q=photo%20frames&c=apps",
            "https://play.google.com/store/search?q=neon%20clock&c=apps",
            "https://play.google.com/store/search?q=love%20notes&c=apps",
            "https://play.google.com/store/search?q=star%20sky%20wallpaper&c=apps",
            "https://play.google.com/store/search?q=color%20rain%20wallpaper&c=apps",
            "https://play.google.com/store/search?q=name%20ringtones&c=apps"};
}
