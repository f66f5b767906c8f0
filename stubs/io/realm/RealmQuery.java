// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions on field paths ("pageId", "issue.id"), run against a snapshot of the stored objects.
 * Numbers compare by value, so a Long matches an int field.
 */
public class RealmQuery<E extends RealmObject> {

    private final RealmConfiguration configuration;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Field[] sortFields;

    RealmQuery(RealmConfiguration configuration, Class<E> clazz) {
        this.configuration = configuration;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, value, false);
    }

    /** Ascending by the field; nulls first. */
    public RealmQuery<E> sort(String fieldName) {
        sortFields = Realm.fields(clazz, fieldName);
        return this;
    }

    /**
     * Results here are a snapshot taken at this call, unlike Realm, whose RealmResults are live
     * and follow later changes to the store.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : configuration.table(clazz).values()) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(clazz.cast(object));
            }
        }
        if (sortFields != null) {
            Field[] fields = sortFields;
            found.sort(Comparator.comparing(object -> comparable(Realm.read(object, fields)),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private RealmQuery<E> condition(String fieldName, Object value, boolean equal) {
        Field[] fields = Realm.fields(clazz, fieldName);
        conditions.add(object -> same(Realm.read(object, fields), value) == equal);
        return this;
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(stored, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparable<Object> comparable(Object value) {
        return (Comparable) value;
    }
}
