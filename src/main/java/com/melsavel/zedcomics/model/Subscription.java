/*
 * Holds a subscription's active flag, renewal date and type as a Realm-persistable object that
 * Gson can fill from JSON keys of the same names. The public getters and setters go through the
 * realmGet$/realmSet$ accessor pair instead of touching the fields directly. When Realm
 * substitutes a proxy subclass that overrides those accessors, reads and writes therefore reach
 * the stored row; on a plain unmanaged instance they simply use the fields.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_melsavel_zedcomics_model_SubscriptionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class Subscription extends RealmObject implements Serializable,
        com_melsavel_zedcomics_model_SubscriptionRealmProxyInterface {

    @SerializedName("active")
    @Expose
    private boolean active;
    /**
     * Kept as raw text; nothing here parses or checks it as a date.
     */
    @SerializedName("renewalDate")
    @Expose
    private String renewalDate;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * When the instance is a Realm proxy, its object context is injected at construction so the
     * overridden accessors can work on the managed row.
     */
    public Subscription() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getRenewalDate() {
        return realmGet$renewalDate();
    }

    public void setRenewalDate(String renewalDate) {
        realmSet$renewalDate(renewalDate);
    }

    public boolean isActive() {
        return realmGet$active();
    }

    public void setActive(boolean active) {
        realmSet$active(active);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$renewalDate() {
        return renewalDate;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$renewalDate(String renewalDate) {
        this.renewalDate = renewalDate;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
