/*
 * Holds the app's message permission name as a compile-time string constant.
 */
package com.prisanex.teenwallpaper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prisanex.teenwallpaper.permission.C2D_MESSAGE";
    }
}
