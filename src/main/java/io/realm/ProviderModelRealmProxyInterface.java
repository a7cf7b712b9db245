/*
 * Declares the realmGet$/realmSet$ pair for each stored field of a provider record. The numeric
 * fields providerTpe, version and order are int. Everything else, including the Arr- and
 * Json-suffixed values, is a String that the caller must serialize and parse itself.
 */
package io.realm;

public interface ProviderModelRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$siteId();
    public void realmSet$siteId(String value);
    public int realmGet$providerTpe();
    public void realmSet$providerTpe(int value);
    public String realmGet$providerPageId();
    public void realmSet$providerPageId(String value);
    public int realmGet$version();
    public void realmSet$version(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$extendedUIAttributesJson();
    public void realmSet$extendedUIAttributesJson(String value);
    public String realmGet$providerLogoUrl();
    public void realmSet$providerLogoUrl(String value);
    /**
     * shortAliasNameArr and providerSmartListIdsArr are single Strings though named as arrays, so
     * changing one entry means reading the text, editing it and setting the whole value back.
     */
    public String realmGet$shortAliasNameArr();
    public void realmSet$shortAliasNameArr(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$providerSmartListIdsArr();
    public void realmSet$providerSmartListIdsArr(String value);
    public String realmGet$providerPageTitle();
    public void realmSet$providerPageTitle(String value);
    public String realmGet$detailDescription();
    public void realmSet$detailDescription(String value);
    public String realmGet$website();
    public void realmSet$website(String value);
    public String realmGet$providerPhotoUrl();
    public void realmSet$providerPhotoUrl(String value);
    public String realmGet$providerContactInfoJson();
    public void realmSet$providerContactInfoJson(String value);
    public String realmGet$searchContent();
    public void realmSet$searchContent(String value);
}
