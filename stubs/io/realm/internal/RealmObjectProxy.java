// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm.internal;

/** A model subclass bound to a stored row. The in-memory store makes none; models test for it. */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
