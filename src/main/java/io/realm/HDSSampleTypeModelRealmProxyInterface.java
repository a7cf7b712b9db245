/*
 * Declares the accessor contract for a sample-type record, with one realmGet$/realmSet$ pair for
 * each stored field. Callers read and write the fields only through these methods, so each getter
 * returns what its matching setter last stored. The fields mix String, boolean, int and float
 * types. The primitive ones always yield a value, while any String getter may return null.
 */
package io.realm;

public interface HDSSampleTypeModelRealmProxyInterface {
    public String realmGet$sampleTypeId();
    public void realmSet$sampleTypeId(String value);
    public String realmGet$categories();
    public void realmSet$categories(String value);
    public boolean realmGet$az();
    public void realmSet$az(boolean value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$tblLevel();
    public void realmSet$tblLevel(int value);
    public boolean realmGet$isChildSampleType();
    public void realmSet$isChildSampleType(boolean value);
    public String realmGet$colors();
    public void realmSet$colors(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public int realmGet$freqLevel();
    public void realmSet$freqLevel(int value);
    /**
     * Both orderings are float, so a value such as 1.5 sits between 1 and 2; compare them
     * numerically, not as text.
     */
    public float realmGet$snapshotCardOrder();
    public void realmSet$snapshotCardOrder(float value);
    public float realmGet$sortOrder();
    public void realmSet$sortOrder(float value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$otherUnits();
    public void realmSet$otherUnits(String value);
    public String realmGet$primaryUnit();
    public void realmSet$primaryUnit(String value);
    public String realmGet$primaryUnitFullName();
    public void realmSet$primaryUnitFullName(String value);
}
