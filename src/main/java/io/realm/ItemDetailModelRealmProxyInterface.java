/*
 * Declares the getter/setter pairs for an item detail record in the realmGet$/realmSet$ style.
 * Each field is reached only through its pair, and a getter returns what the matching setter last
 * wrote. Every field ending in Json is typed String. Nested structures such as categories, labels,
 * pathways and notification settings therefore travel as text, which callers must encode before
 * setting and decode after getting. Boolean, int and float fields always return a value, while
 * String fields may return null.
 */
package io.realm;

public interface ItemDetailModelRealmProxyInterface {
    public float realmGet$sortOrder();
    public void realmSet$sortOrder(float value);
    public String realmGet$subCategoryJson();
    public void realmSet$subCategoryJson(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public boolean realmGet$pathwayStatus();
    public void realmSet$pathwayStatus(boolean value);
    public String realmGet$alertOrReminder();
    public void realmSet$alertOrReminder(String value);
    public boolean realmGet$responseReq();
    public void realmSet$responseReq(boolean value);
    public String realmGet$dueTime();
    public void realmSet$dueTime(String value);
    public String realmGet$pathwayLogJson();
    public void realmSet$pathwayLogJson(String value);
    public boolean realmGet$continuousManualInput();
    public void realmSet$continuousManualInput(boolean value);
    /**
     * recurringId is a float rather than a String or int, so an identifier such as 3 comes back as
     * 3.0, and comparing it with the String ids elsewhere needs a conversion.
     */
    public float realmGet$recurringId();
    public void realmSet$recurringId(float value);
    public String realmGet$labelsJson();
    public void realmSet$labelsJson(String value);
    public String realmGet$dateEntered();
    public void realmSet$dateEntered(String value);
    /**
     * dueDay is an int while dueTime above is a String, so a due moment is split across two fields
     * of different types: the day as a number and the time as text.
     */
    public int realmGet$dueDay();
    public void realmSet$dueDay(int value);
    public String realmGet$extUIAttributesJson();
    public void realmSet$extUIAttributesJson(String value);
    public boolean realmGet$showDueDay();
    public void realmSet$showDueDay(boolean value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$userResponseValue();
    public void realmSet$userResponseValue(String value);
    public String realmGet$pathwayFunc();
    public void realmSet$pathwayFunc(String value);
    public String realmGet$itemType();
    public void realmSet$itemType(String value);
    public boolean realmGet$recurring();
    public void realmSet$recurring(boolean value);
    public String realmGet$inputDataType();
    public void realmSet$inputDataType(String value);
    public String realmGet$bottomContent();
    public void realmSet$bottomContent(String value);
    public String realmGet$modificationDate();
    public void realmSet$modificationDate(String value);
    public boolean realmGet$rootPathway();
    public void realmSet$rootPathway(boolean value);
    public String realmGet$sectionHeaderJson();
    public void realmSet$sectionHeaderJson(String value);
    public String realmGet$pathwayListJson();
    public void realmSet$pathwayListJson(String value);
    public boolean realmGet$searchable();
    public void realmSet$searchable(boolean value);
    public String realmGet$stateLog();
    public void realmSet$stateLog(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$itemId();
    public void realmSet$itemId(String value);
    public String realmGet$categoryType();
    public void realmSet$categoryType(String value);
    public String realmGet$extAttributesJson();
    public void realmSet$extAttributesJson(String value);
    public String realmGet$categoryJson();
    public void realmSet$categoryJson(String value);
    public boolean realmGet$continuous();
    public void realmSet$continuous(boolean value);
    public String realmGet$careProgramObjectId();
    public void realmSet$careProgramObjectId(String value);
    public boolean realmGet$additional();
    public void realmSet$additional(boolean value);
    public boolean realmGet$hasPathway();
    public void realmSet$hasPathway(boolean value);
    /**
     * continuousTypeCheckout is an int rather than a boolean like continuous, so it can hold more
     * than two states.
     */
    public int realmGet$continuousTypeCheckout();
    public void realmSet$continuousTypeCheckout(int value);
    public boolean realmGet$allowFav();
    public void realmSet$allowFav(boolean value);
    /**
     * orderNumber and sortOrder are both float and each has its own setter, so a caller that
     * reorders items has to choose which of the two it updates.
     */
    public float realmGet$orderNumber();
    public void realmSet$orderNumber(float value);
    public String realmGet$middleContentListJson();
    public void realmSet$middleContentListJson(String value);
    public String realmGet$metaDataJson();
    public void realmSet$metaDataJson(String value);
    public String realmGet$notificationSettingJson();
    public void realmSet$notificationSettingJson(String value);
    public String realmGet$recurringAttributeJson();
    public void realmSet$recurringAttributeJson(String value);
    public String realmGet$topContent();
    public void realmSet$topContent(String value);
}
