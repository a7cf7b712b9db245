/*
 * Holds the subscription product ids offered for sale and exposes them as lists grouped by billing
 * period. The three static getters wrap private arrays that are built once, when the class loads.
 * BillingManager's constructor fetches details for the ids in getSubsList. getSkuIdForPurchase
 * walks the monthly or yearly list in order and picks the first id the user does not yet hold.
 */
package com.lordalia.doc.inappbilling;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {

    // Sku for your subscription
    public static String SKU_SUB_MONTHLY_1 = "com.lordalia.doc.sub2.monthly";
    /**
     * The numbers in the field names don't match the numbers in the ids; the array order below
     * decides which id comes first. For example, SKU_SUB_MONTHLY_2 holds the sub3 monthly id.
     */
    public static String SKU_SUB_YEARLY_1 = "com.lordalia.doc.sub2.yearly";
    public static String SKU_SUB_MONTHLY_2 = "com.lordalia.doc.sub3.monthly";
    public static String SKU_SUB_MONTHLY_3 = "com.lordalia.doc.sub5.monthly";
    public static String SKU_SUB_MONTHLY_4 = "com.lordalia.doc.sub6.monthly";
    public static String SKU_SUB_MONTHLY_5 = "com.lordalia.doc.sub7.monthly";
    public static String SKU_SUB_MONTHLY_6 = "com.lordalia.doc.sub8.monthly";
    public static String SKU_SUB_MONTHLY_7 = "com.lordalia.doc.sub9.monthly";
    public static String SKU_SUB_MONTHLY_8 = "com.lordalia.doc.sub10.monthly";
    public static String SKU_SUB_MONTHLY_9 = "com.lordalia.doc.sub11.monthly";
    public static String SKU_SUB_MONTHLY_10 = "com.lordalia.doc.sub12.monthly";
    public static String SKU_SUB_YEARLY_2 = "com.lordalia.doc.sub6.yearly";
    public static String SKU_SUB_YEARLY_3 = "com.lordalia.doc.sub7.yearly";
    public static String SKU_SUB_YEARLY_4 = "com.lordalia.doc.sub8.yearly";
    public static String SKU_SUB_YEARLY_5 = "com.lordalia.doc.sub9.yearly";
    public static String SKU_SUB_YEARLY_6 = "com.lordalia.doc.sub10.yearly";
    public static String SKU_SUB_YEARLY_7 = "com.lordalia.doc.sub11.yearly";
    public static String SKU_SUB_YEARLY_8 = "com.lordalia.doc.sub12.yearly";
    public static String SKU_SUB_YEARLY_9 = "com.lordalia.doc.sub13.yearly";
    public static String SKU_SUB_YEARLY_10 = "com.lordalia.doc.sub14.yearly";

    /**
     * getSkuIdForPurchase compares billing types against TYPE_MONTHLY ignoring case and treats any
     * other value as yearly.
     */
    public static String TYPE_MONTHLY = "monthly";
    public static String TYPE_YEARLY = "yearly";

    private static final String[] IN_APP_SKUS = new String[]{
    };
    private static final String[] SUBS_SKUS = new String[]{
            SKU_SUB_MONTHLY_1,
            SKU_SUB_MONTHLY_2,
            SKU_SUB_MONTHLY_3,
            SKU_SUB_MONTHLY_4,
            SKU_SUB_MONTHLY_5,
            SKU_SUB_MONTHLY_6,
            SKU_SUB_MONTHLY_7,
            SKU_SUB_MONTHLY_8,
            SKU_SUB_MONTHLY_9,
            SKU_SUB_MONTHLY_10,

            SKU_SUB_YEARLY_1,
            SKU_SUB_YEARLY_2,
            SKU_SUB_YEARLY_3,
            SKU_SUB_YEARLY_4,
            SKU_SUB_YEARLY_5,
            SKU_SUB_YEARLY_6,
            SKU_SUB_YEARLY_7,
            SKU_SUB_YEARLY_8,
            SKU_SUB_YEARLY_9,
            SKU_SUB_YEARLY_10
    };
    /**
     * The arrays copy the field values at class load, so reassigning a public SKU_ field later
     * changes neither these lists nor the order used to pick the next purchasable id.
     */
    private static final String[] SUBS_MONTHLY_SKUS = new String[]{
            SKU_SUB_MONTHLY_1,
            SKU_SUB_MONTHLY_2,
            SKU_SUB_MONTHLY_3,
            SKU_SUB_MONTHLY_4,
            SKU_SUB_MONTHLY_5,
            SKU_SUB_MONTHLY_6,
            SKU_SUB_MONTHLY_7,
            SKU_SUB_MONTHLY_8,
            SKU_SUB_MONTHLY_9,
            SKU_SUB_MONTHLY_10,
    };
    private static final String[] SUBS_YEARLY_SKUS = new String[]{
            SKU_SUB_YEARLY_1,
            SKU_SUB_YEARLY_2,
            SKU_SUB_YEARLY_3,
            SKU_SUB_YEARLY_4,
            SKU_SUB_YEARLY_5,
            SKU_SUB_YEARLY_6,
            SKU_SUB_YEARLY_7,
            SKU_SUB_YEARLY_8,
            SKU_SUB_YEARLY_9,
            SKU_SUB_YEARLY_10
    };
    /**
     * Only the first monthly id and the first yearly id are queried for price details.
     */
    private static final String[] SUBS_SKUS_DETAIL = new String[]{
            SKU_SUB_MONTHLY_1,
            SKU_SUB_YEARLY_1
    };

    /**
     * Arrays.asList returns a fixed-size view backed by the array, so add or remove throws
     * UnsupportedOperationException and set would change the shared array.
     */
    public static List<String> getSubsList() {
        return Arrays.asList(SUBS_SKUS_DETAIL);
    }

    public static List<String> getMonthlySubsList() {
        return Arrays.asList(SUBS_MONTHLY_SKUS);
    }

    public static List<String> getYearlySubsList() {
        return Arrays.asList(SUBS_YEARLY_SKUS);
    }
}
