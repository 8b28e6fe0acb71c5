/*
 * Retrofit endpoint that returns one page of Story items.
 */
package com.prisanex.teenwallpaper.common;

import com.prisanex.teenwallpaper.model.Story;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FunnyQuotesAPI {
    /**
     * Category and ordering are fixed here; only the page varies.
     */
    @GET("/app/siga/pagegallery.php?catid=24&orderby=2")
    Call<List<Story>> loadImage(@Query("page") int page);
}
