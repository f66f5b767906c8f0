/*
 * Gson-mapped login result that pairs a token string with a nested profile object. That profile
 * carries a single selectedFavorites flag, and both classes implement Serializable.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Login implements Serializable {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("profile")
    private LoginProfile profile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginProfile getProfile() {
        return profile;
    }

    public void setProfile(LoginProfile profile) {
        this.profile = profile;
    }

    /**
     * Only the selectedFavorites key of the nested profile JSON is mapped; Gson skips any other
     * keys there when building this object.
     */
    public static class LoginProfile implements Serializable{
        @Expose
        @SerializedName("selectedFavorites")
        private boolean selectedFavorites;

        public boolean isSelectedFavorites() {
            return selectedFavorites;
        }

        public void setSelectedFavorites(boolean selectedFavorites) {
            this.selectedFavorites = selectedFavorites;
        }
    }
}
