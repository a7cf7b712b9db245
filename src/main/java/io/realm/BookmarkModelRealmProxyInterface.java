package io.realm;

/**
 * Accessor contract for the Realm bookmark model: the user id and the bookmarked care program
 * and provider ids, each list kept as a JSON string.
 */
public interface BookmarkModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * Both id lists are held as single JSON strings, not as lists. Callers serialize and parse
     * them.
     */
    public String realmGet$providerIdsJson();
    public void realmSet$providerIdsJson(String value);
    public String realmGet$smartIdsJson();
    public void realmSet$smartIdsJson(String value);
}
