// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** A snapshot of the objects a query found, in its order. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes every listed object still stored, then empties the list. */
    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E object : objects) {
            if (object.configuration != null) {
                object.deleteFromRealm();
                deleted = true;
            }
        }
        objects.clear();
        return deleted;
    }
}
