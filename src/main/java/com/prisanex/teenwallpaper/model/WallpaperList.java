/*
 * Response body of WallpaperAPI.loadWallpaper, read through Gson.
 */
package com.prisanex.teenwallpaper.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpaperList {

    /**
     * Reads the JSON array under the key MaterialWallpaper.
     */
    @SerializedName("MaterialWallpaper")
    public List<Wallpaper> wallpaperList;
}
