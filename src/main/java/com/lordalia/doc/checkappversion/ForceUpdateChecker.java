package com.lordalia.doc.checkappversion;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells the listener whether the store holds a newer version than the installed one.
 * The store's latest version is read from the "lordalia.latest.version" system property (the store
 * itself is not asked); without it the installed version counts as the latest.
 * Usage: ForceUpdateChecker.with(context).onUpdateNeeded(listener).check();
 */
public class ForceUpdateChecker {

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);

        void onAppVersionIsLatest();
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        // With no listener there is nobody to tell, so nothing is read.
        if (onUpdateNeededListener == null) {
            return;
        }
        String appVersion = getAppVersion();
        // The default is the installed version itself, which compares equal, so without the
        // property the listener always hears that the version is the latest.
        String latestVersion = System.getProperty("lordalia.latest.version", appVersion);
        if (compareVersions(latestVersion, appVersion) > 0) {
            onUpdateNeededListener.onUpdateNeeded("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        } else {
            onUpdateNeededListener.onAppVersionIsLatest();
        }
    }

    private String getAppVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName becomes "", which has no number parts and so compares as 0.
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions number by number ("1.10" is newer than "1.9").
     */
    private static int compareVersions(String a, String b) {
        // Splits on any run of non-digits, so "1.2-beta3" gives 1, 2, 3 and "v1.2" gives "", 1, 2,
        // with the empty leading part counting as 0.
        String[] pa = a.split("\\D+");
        String[] pb = b.split("\\D+");
        // A shorter version is padded with zeros, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A digit run beyond the long range throws NumberFormatException.
            long na = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long nb = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (na != nb) {
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }
}
