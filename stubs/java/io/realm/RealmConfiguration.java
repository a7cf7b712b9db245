// Stand-in: io.realm (the served Realm aar holds only native code), see README. Names the file a Realm is kept in, under the app's files dir.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final File file;
    final long schemaVersion;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.file = new File(builder.directory, builder.name);
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /**
         * Negative versions are kept here; Realm throws IllegalArgumentException for them.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** A file that no longer reads as the current models is deleted rather than failing. */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
