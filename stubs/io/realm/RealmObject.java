// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

/**
 * Base of the stored models. An object is managed while its store holds it, and becomes invalid
 * once deleted. The bookkeeping fields are transient, so Gson and Java serialization skip them.
 */
public abstract class RealmObject {

    transient RealmConfiguration configuration;
    transient Object key;
    transient boolean deleted;

    public final void deleteFromRealm() {
        if (configuration == null) {
            throw new IllegalStateException("Object is not stored or already deleted");
        }
        configuration.checkInTransaction();
        configuration.table(getClass()).remove(key);
        configuration = null;
        deleted = true;
    }

    /** True for unmanaged objects too; false once the object is deleted from its store. */
    public final boolean isValid() {
        return !deleted;
    }
}
