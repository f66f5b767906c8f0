/*
 * Records whether the user has accepted the privacy policy and the terms of service, as two
 * Realm-persistable flags that Gson maps from JSON keys of the same names. As in the other models,
 * the public accessors delegate to realmGet$/realmSet$ methods, so a Realm proxy subclass can
 * redirect them to stored data while an unmanaged instance uses its own fields.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_melsavel_zedcomics_model_TermsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class Terms extends RealmObject implements Serializable, com_melsavel_zedcomics_model_TermsRealmProxyInterface {

    /**
     * On a new unmanaged instance both flags start false, as Java booleans do.
     */
    @SerializedName("privacyPolicy")
    @Expose
    private boolean privacyPolicy;
    @SerializedName("termsOfService")
    @Expose
    private boolean termsOfService;

    /**
     * Injects the proxy's object context when Realm builds a managed instance, so the accessors
     * below read the stored row.
     */
    public Terms() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isPrivacyPolicy() {
        return realmGet$privacyPolicy();
    }

    public void setPrivacyPolicy(boolean privacyPolicy) {
        realmSet$privacyPolicy(privacyPolicy);
    }

    public boolean isTermsOfService() {
        return realmGet$termsOfService();
    }

    public void setTermsOfService(boolean termsOfService) {
        realmSet$termsOfService(termsOfService);
    }

    @Override
    public boolean realmGet$privacyPolicy() {
        return privacyPolicy;
    }

    @Override
    public boolean realmGet$termsOfService() {
        return termsOfService;
    }

    @Override
    public void realmSet$privacyPolicy(boolean privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    @Override
    public void realmSet$termsOfService(boolean termsOfService) {
        this.termsOfService = termsOfService;
    }

}
