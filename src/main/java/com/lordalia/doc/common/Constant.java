package com.lordalia.doc.common;

import android.os.Environment;

import com.google.api.services.drive.DriveScopes;
import com.google.gson.Gson;

/**
 * Constants shared across the app.
 */
public class Constant {
    /** Google Drive access for the key file kept in the app data folder. */
    public static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA};

    /** Root folder of the files the app stores on the device. */
    public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** providerPageId of the WellSpan provider. */
    public static final String PROVIDER_WELLSPAN = "wellspan";

    /**
     * Builds a new Gson with default settings on every call, so no instance or configuration is
     * shared between callers.
     */
    public static Gson Gson() {
        return new Gson();
    }
}
