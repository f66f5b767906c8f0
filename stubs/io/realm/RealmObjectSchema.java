// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The columns added to one class during a migration. The in-memory store reads the model classes'
 * own fields, so an added column needs no data conversion.
 */
public class RealmObjectSchema {

    private final String className;
    private final Map<String, Class<?>> addedFields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (addedFields.putIfAbsent(fieldName, fieldType) != null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' already exists in " + className);
        }
        return this;
    }
}
