/*
 * Retrofit endpoint that fetches the wallpapers of one category.
 */
package com.prisanex.teenwallpaper.common;

import com.prisanex.teenwallpaper.model.WallpaperList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WallpaperAPI {

    /**
     * catId is sent as the cat_id query parameter.
     */
    @GET("/api.php")
    Call<WallpaperList> loadWallpaper(@Query("cat_id") int catId);
}
