package com.lordalia.doc.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.realm.RealmConfig;

/**
 * Application class: keeps the application context for code that has no other context, opens
 * the local database when the app starts and tracks whether one of its screens is in front.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database setup and before any screen starts, so getContext() is non-null
        // for everything that runs after this line.
        context = getApplicationContext();
        RealmConfig.init();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A screen change pauses the old activity before it resumes the new one, so this
                // flag ends true while any of the app's screens is in front.
                GlobalSingleton.INSTANCE.setAppActive(true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Also false briefly between two screens of the app, not only when the app goes to
                // the background.
                GlobalSingleton.INSTANCE.setAppActive(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The versionName of the installed package, or an empty string when it cannot be read.
     */
    public static String getAppVersionName() {
        try {
            // Needs onCreate to have run first, because context is null before that.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
