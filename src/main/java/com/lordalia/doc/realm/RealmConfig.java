/*
 * Sets up and hands out Realm database instances, and copies the database file to and from
 * storage. init must run first because it calls Realm.init and opens the shared main-thread
 * instance held in the static realm field. getRealm reuses that instance on the main thread and
 * opens a new one elsewhere. backup writes a copy of the shared instance to the public Downloads
 * folder and then closes it. The restore path fills the internal database file from a bundled
 * asset, zipped or plain.
 */
package com.lordalia.doc.realm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.utils.Log;
import com.lordalia.doc.utils.PreferenceUtils;
import com.lordalia.doc.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class RealmConfig {

    public static final String TAG = "RealmConfig";
    static Realm realm;

    public static Realm getRealm() {
        // Only the main thread uses the cached instance, since a Realm instance is tied to the
        // thread that opened it. It is reopened if backup or anything else closed it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(getRealmConfig());
            }
            return realm;
        } else {
            return getRealmBackground();
        }
    }

    /**
     * Opens a separate instance on each call and never caches it, so background callers own the
     * returned Realm.
     */
    private static Realm getRealmBackground() {
        return Realm.getInstance(getRealmConfig());
    }

    public static void init() {
        Context context = MyApplication.getContext();
        // Realm.init has to run before any getInstance call, including the one at the end of this
        // method.
        Realm.init(context);  /// must be called for first time else exception :: call from app

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
        preferenceUtils.getInt("PREF_VERSION_CODE_APP_INSTALLED", 1);

        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        realm = Realm.getInstance(getRealmConfig());
    }

    /**
     * Every instance shares this configuration. Schema version 1 together with
     * deleteRealmIfMigrationNeeded means a schema change deletes the stored database instead of
     * migrating it.
     */
    private static RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder()
                                     .name(DB_NAME)
                                     .schemaVersion(1)
                                     .deleteRealmIfMigrationNeeded()
                                     .build();
    }


    /**
     * Relies on the shared instance that init opened. Closing it at the end forces the next
     * main-thread getRealm call to open a new one.
     */
    public static void backup() {

        Log.d(TAG + " Realm DB Path = " + realm.getPath());

        // Export realmDB
        File exportRealmPath = getExportRealmPath();

        try {
            // create a backup file
            exportRealmPath.mkdirs();
            File file = new File(exportRealmPath, RealmConfig.EXPORT_REALM_FILE_NAME);

            // if backup file already exists, delete it
            file.delete();

            // copy current realm to backup file
            realm.writeCopyTo(file);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d(RealmConfig.TAG + " File exported to Path: " + exportRealmPath + "/" + RealmConfig.EXPORT_REALM_FILE_NAME);
        realm.close();
    }


    private static void restore() {

        copyRealmFileFromAsset();
    }


    /**
     * Tries the asset with a .zip suffix first and falls back to the plain asset path. isZipped
     * records which one opened, so the matching extraction is used below.
     */
    private static void copyRealmFileFromAsset(){
        Log.w("database is copying from assets...");
        File targetFile = getImportRealmPath(IMPORT_REALM_FILE_NAME);
        Context context = MyApplication.getContext();

        // Prefer the zipped asset, fall back to the plain one
        boolean isZipped = false;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(ASSESS_PATH+".zip");
            isZipped = true;
        } catch (IOException e1) {
            try {
                inputStream = context.getAssets().open(ASSESS_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) { //file exist
            try {
                if(!targetFile.exists()) {
                    targetFile.mkdir();
                }
                if(isZipped) {
                    ZipInputStream realmFileStream = Utils.getFileFromZip(inputStream);
                    if(realmFileStream == null) {
                        Log.e("database copy error");
                        return;
                    }
                    Utils.writeExtractedFileToDisk(realmFileStream, new FileOutputStream(targetFile));
                } else {
                    Utils.writeExtractedFileToDisk(inputStream, new FileOutputStream(targetFile));
                }
                Log.w("database copy complete");
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Log.w("database copy error - file asset is not exist");
        }
    }

    /**
     * Copies the file at oldPath into the app's files directory in 1 KB chunks. It returns the new
     * absolute path, or null if opening, reading or writing throws.
     */
    private static String copyRealmFile(String oldPath, String fileName) {
        String absolutePath = null;
        FileOutputStream outStream;
        int read = 0;
        byte[] bytes = new byte[1024];
        FileInputStream inputStream;
        try {
            final File file = getImportRealmPath(fileName);
            Log.d(TAG + " ActivityFeedData new path = " + file.getAbsolutePath());

            outStream = new FileOutputStream(file);
            inputStream = new FileInputStream(new File(oldPath));

            // read returns -1 at end of stream, which ends the loop.
            while ((read = inputStream.read(bytes)) > 0) {
                outStream.write(bytes, 0, read);
            }
            outStream.close();
            absolutePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return absolutePath;
    }


    private static final String DB_NAME = "lordalia.realm";
    private static final String ASSESS_PATH = "database/lordalia";

    /**
     * The export and import files both use the database name, so an exported copy can be brought
     * back under the same name.
     */
    private static final String EXPORT_REALM_FILE_NAME = DB_NAME;
    private static final String IMPORT_REALM_FILE_NAME = DB_NAME;

    private static File getExportRealmPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Resolves a name inside the app's private files directory, where the imported database is
     * written.
     */
    private static File getImportRealmPath(String newRealmFileName) {
        return new File(MyApplication.getContext().getFilesDir(), newRealmFileName);
    }
}
