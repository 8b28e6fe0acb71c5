package com.prisanex.teenwallpaper.model;

/**
 * One wallpaper of the "MaterialWallpaper" list; Gson fills the fields by their JSON names.
 */
public class Wallpaper {
    private String images;
    private String cat_name;
    private String cid;

    public String getImages() {
        return images;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCid() {
        return cid;
    }
}
