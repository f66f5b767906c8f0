/*
 * Read-only Gson model of a partner with a name, id, idp, thumbnail URL, integration flag,
 * endpoint URL and an array of PartnerField entries. Its fields are package-private with getters
 * only, so values come from deserialization or from code in the same package.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Partner implements Serializable {
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("fields")
    PartnerField[] fields;

    @Expose
    @SerializedName("idp")
    String idp;

    @Expose
    @SerializedName("thumbnailUrl")
    String thumbnail;

    @Expose
    @SerializedName("integrationZed")
    boolean integrationZed;

    /**
     * The snake_case JSON key url_endpoint maps to this camelCase field.
     */
    @Expose
    @SerializedName("url_endpoint")
    String urlEndpoint;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isIntegrationZed() {
        return integrationZed;
    }

    public String getUrlEndpoint() {
        return urlEndpoint;
    }

    public PartnerField[] getFields() {
        return fields;
    }

    public String getIdp() {
        return idp;
    }
}
