/*
 * User profile stored both as a Realm object and as a Gson model. profileId serves as the Realm
 * primary key and is also the JSON id. The nested Terms and Subscription objects are mapped
 * alongside plain fields for name, age, picture, contact details, region and three display flags.
 * ProfileHolder wraps the list of profiles read from the JSON key profiles.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Profile extends RealmObject implements Serializable {

    /**
     * As the Realm primary key, this id cannot be shared by two stored profiles.
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey
    private String profileId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("signedTerms")
    private Terms signedTerms;

    @Expose
    @SerializedName("subscription")
    private Subscription subscription;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The JSON key msisdn maps to the field named cellphone.
     */
    @Expose
    @SerializedName("msisdn")
    private String cellphone;

    @Expose
    @SerializedName("region")
    private String region;

    /**
     * The snake_case keys show_banner_club, is_vivo and show_store map to camelCase booleans,
     * which stay false when the key is absent.
     */
    @Expose
    @SerializedName("show_banner_club")
    private boolean showBannerClub;

    /**
     * The accessors are isVivo() and setIsVivo(boolean), not setVivo.
     */
    @Expose
    @SerializedName("is_vivo")
    private boolean isVivo;

    @Expose
    @SerializedName("show_store")
    private boolean showStore;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Terms getSignedTerms() {
        return signedTerms;
    }

    public void setSignedTerms(Terms signedTerms) {
        this.signedTerms = signedTerms;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public boolean isShowBannerClub() {
        return showBannerClub;
    }

    public void setShowBannerClub(boolean showBannerClub) {
        this.showBannerClub = showBannerClub;
    }

    public boolean isVivo() {
        return isVivo;
    }

    public void setIsVivo(boolean vivo) {
        isVivo = vivo;
    }

    public boolean isShowStore() {
        return showStore;
    }

    public void setShowStore(boolean showStore) {
        this.showStore = showStore;
    }

    /**
     * Plain Serializable wrapper, not a RealmObject, so only the Profile entries inside it can be
     * stored in Realm. The list starts empty, so getProfiles is non-null unless null is set.
     */
    public static class ProfileHolder implements Serializable {

        @Expose
        @SerializedName("profiles")
        private List<Profile> profiles = new ArrayList<>();

        public List<Profile> getProfiles() {
            return profiles;
        }

        public void setProfiles(List<Profile> profiles) {
            this.profiles = profiles;
        }
    }
}
