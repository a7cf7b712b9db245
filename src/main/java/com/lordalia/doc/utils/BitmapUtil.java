package com.lordalia.doc.utils;

/**
 * Names of the image files the app keeps on disk.
 */
public class BitmapUtil {
    private static final String IMAGE_EXTENSION = ".png";

    /**
     * The file name for an image saved under the given name, e.g. "abc" gives "abc.png"; a name
     * that already ends with the extension is kept as it is.
     */
    public static String getFileNameWithExtention(String name) {
        // A null name gives null.
        if (name == null) {
            return null;
        }
        // The check ignores case, so "ABC.PNG" is kept as it is and "abc" gives "abc.png".
        if (name.toLowerCase().endsWith(IMAGE_EXTENSION)) {
            return name;
        }
        return name + IMAGE_EXTENSION;
    }
}
