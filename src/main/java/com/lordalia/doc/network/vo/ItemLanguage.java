/*
 * Plain holder pairing a display name with a locale string, with getters and setters; it has no
 * Gson annotations and is not Serializable.
 */
package com.lordalia.doc.network.vo;

public class ItemLanguage
{
    private String name;
    /**
     * Stored exactly as given; nothing here parses it into a Locale.
     */
    private String strLocale;

    public ItemLanguage(String name,String locale)
    {
        this.name = name;
        this.strLocale = locale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrLocale() {
        return strLocale;
    }

    public void setStrLocale(String strLocale) {
        this.strLocale = strLocale;
    }
}
