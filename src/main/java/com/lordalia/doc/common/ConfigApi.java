package com.lordalia.doc.common;

/**
 * Server settings. The API address is read from the "lordalia.api.url" system property; without it
 * the app talks to the server stand-in on this machine.
 */
public class ConfigApi {
    /**
     * Read once, when the class is loaded, so the property must be set before ConfigApi is first
     * used.
     */
    public static final String API_URL = System.getProperty("lordalia.api.url", "http://localhost:8787/");

    /**
     * Web site of the service: provider pages and logos are under it, and it sends the links the
     * app opens (activate, forgot, inv-caregiver, email/, sms/, appdownload).
     */
    public static final String DOMAIN = "https://www.medportal.example/";

    /** Value of the x-lordalia-app-id header sent with every request. */
    public static final String HEADER_APP_ID = "com.lordalia.doc";

    /** Site sent with sign-up, verification and reset requests when no care program names one. */
    public static final String SITE_ID_DEFAULT = "000000000000000000000001";
}
