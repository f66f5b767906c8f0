// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of one store, and the store itself: per model class, the saved objects in insertion
 * order, keyed by primary key. The store lives as long as the configuration, so it starts empty at
 * schemaVersion and no migration ever has older data to convert.
 */
public class RealmConfiguration {

    private final long schemaVersion;
    private final RealmMigration migration;

    final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
    boolean inTransaction;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    Map<Object, RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Writes must run inside a transaction");
        }
    }

    public static class Builder {

        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
