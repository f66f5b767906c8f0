// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

/** The field accessors model/Subscription.java implements. */
public interface com_melsavel_zedcomics_model_SubscriptionRealmProxyInterface {

    boolean realmGet$active();

    String realmGet$renewalDate();

    String realmGet$type();

    void realmSet$active(boolean active);

    void realmSet$renewalDate(String renewalDate);

    void realmSet$type(String type);
}
