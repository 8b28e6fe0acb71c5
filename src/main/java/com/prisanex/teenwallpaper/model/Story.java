package com.prisanex.teenwallpaper.model;

/**
 * One story of the story list; Gson fills the fields by their JSON names.
 */
public class Story {
    private String url;
    private String rv;
    private String id;

    public String getUrl() {
        return url;
    }

    public String getRv() {
        return rv;
    }

    public String getId() {
        return id;
    }
}
