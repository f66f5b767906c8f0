// Stand-in for Realm (io.realm:realm-android-library): its native library cannot load on this JVM (see README).
package io.realm;

/** The field accessors model/Terms.java implements. */
public interface com_melsavel_zedcomics_model_TermsRealmProxyInterface {

    boolean realmGet$privacyPolicy();

    boolean realmGet$termsOfService();

    void realmSet$privacyPolicy(boolean privacyPolicy);

    void realmSet$termsOfService(boolean termsOfService);
}
