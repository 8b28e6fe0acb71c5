/*
 * Wraps a list of Story items in the field items.
 */
package com.prisanex.teenwallpaper.model;

import java.util.List;

public class FunnyQuotesStory {
    public List<Story> items;
}
