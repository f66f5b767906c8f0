// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

import java.util.ArrayList;

/** A list field of a model; stored with its owner as the objects themselves. */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
