// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * A handle on the in-memory store that its configuration holds. Objects are kept as they are
 * saved, keyed by their @PrimaryKey field; writes must run inside a transaction.
 */
public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Realm.init needs a context");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration is required");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before Realm.getDefaultInstance()");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(configuration, clazz);
    }

    public void beginTransaction() {
        if (configuration.inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        configuration.inTransaction = true;
    }

    public void commitTransaction() {
        configuration.checkInTransaction();
        configuration.inTransaction = false;
    }

    /**
     * Runs the transaction at once on the calling thread and commits it; an exception ends the
     * transaction and is thrown on (what it already wrote stays, as nothing is rolled back).
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            configuration.inTransaction = false;
        }
    }

    /** Runs synchronously on the calling thread, like executeTransaction. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    /**
     * Stores a new object itself, so it becomes managed. When an object with the same primary key
     * is already stored, that one takes the given object's field values and is returned. Objects
     * of a class without a primary key are appended. Nested objects are kept as they are.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        configuration.checkInTransaction();
        if (object.configuration == configuration) {
            return object;
        }
        if (object.configuration != null || !object.isValid()) {
            throw new IllegalArgumentException("Object is deleted or belongs to another Realm");
        }
        Map<Object, RealmObject> table = configuration.table(object.getClass());
        Field primaryKey = primaryKey(object.getClass());
        Object key = primaryKey == null ? new Object() : read(object, new Field[]{primaryKey});
        RealmObject stored = table.get(key);
        if (stored == null) {
            table.put(key, object);
            object.configuration = configuration;
            object.key = key;
            return object;
        }
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        field.set(stored, field.get(object));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return (E) stored;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        configuration.checkInTransaction();
        Map<Object, RealmObject> table = configuration.table(clazz);
        for (RealmObject object : table.values()) {
            object.configuration = null;
            object.deleted = true;
        }
        table.clear();
    }

    /** Resolves a field path such as "issue.id" against the declared field types. */
    static Field[] fields(Class<?> type, String path) {
        String[] names = path.split("\\.");
        Field[] fields = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            fields[i] = field(type, names[i]);
            type = fields[i].getType();
        }
        return fields;
    }

    /** Follows the fields from the object; a null link on the way reads as null. */
    static Object read(Object object, Field[] fields) {
        for (Field field : fields) {
            if (object == null) {
                return null;
            }
            try {
                object = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + type.getName());
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
