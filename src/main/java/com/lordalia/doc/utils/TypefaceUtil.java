package com.lordalia.doc.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.lordalia.doc.common.GlobalSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app assets, under fonts/&lt;locale&gt;/&lt;name&gt; like ButtonPlus reads them. Each
 * font is loaded once and kept.
 */
public class TypefaceUtil {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * The named font for the current locale, then the same name directly under fonts/; when
     * neither asset exists the default typeface is returned.
     */
    public static Typeface getFont(Context context, String fontName) {
        if (Utils.isEmptyString(fontName)) {
            return Typeface.DEFAULT;
        }
        // The locale is read on every call and is part of the cache key, so a language change
        // loads that language's font.
        String path = "fonts/" + GlobalSingleton.INSTANCE.getStrLocaleLanguage() + "/" + fontName;
        // The lock guards the HashMap, which must not be changed by two threads at once.
        synchronized (cache) {
            Typeface typeface = cache.get(path);
            if (typeface == null) {
                typeface = loadFont(context, path);
                if (typeface == null) {
                    typeface = loadFont(context, "fonts/" + fontName);
                }
                if (typeface == null) {
                    typeface = Typeface.DEFAULT;
                }
                // The fallback font, even the default typeface, is cached under the locale path,
                // so a missing asset is looked up only once per process.
                cache.put(path, typeface);
            }
            return typeface;
        }
    }

    private static Typeface loadFont(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            return null;
        }
    }
}
