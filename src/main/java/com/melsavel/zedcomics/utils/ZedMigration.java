/*
 * Upgrades a stored Realm schema by adding the fields each newer schema version introduced. Each
 * block runs when the stored version is below its threshold. A database at version 1 therefore
 * receives every block in order, while one at version 9 gets only the blocks for 10, 11 and 12.
 * newVersion is never read, and the chain ends with the fields for version 12.
 */
package com.melsavel.zedcomics.utils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class ZedMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Independent ifs instead of else-ifs let one migrate call apply several steps in a row.
        if (oldVersion < 2) {
            // Each step only adds fields, so existing rows keep their data, and new String columns
            // start as null.
            schema.get("ResumedComic").addField("type", String.class);
            schema.get("ComicPage").addField("type", String.class);
            schema.get("ComicPreview").addField("type", String.class);
            schema.get("ComicPageIssue").addField("type", String.class);
        }
        if (oldVersion < 3) {
            RealmObjectSchema profileSchema = schema.get("Profile");
            profileSchema.addField("email", String.class);
            profileSchema.addField("cellphone", String.class);
        }

        if (oldVersion < 4) {
            RealmObjectSchema profileSchema = schema.get("Profile");
            profileSchema.addField("region", String.class);
        }

        if (oldVersion < 5) {
            RealmObjectSchema subSchema = schema.get("Subscription");
            subSchema.addField("type", String.class);
        }

        if (oldVersion < 6) {
            RealmObjectSchema resumeComicSchema = schema.get("ResumedComic");
            resumeComicSchema.addField("volume", int.class);
            resumeComicSchema.addField("publisher", String.class);
        }

        if (oldVersion < 7) {
            RealmObjectSchema resumeComicSchema = schema.get("ResumedComic");
            resumeComicSchema.addField("childCategory", boolean.class);
        }

        if (oldVersion < 8) {
            RealmObjectSchema resumeComicSchema = schema.get("ResumedComic");
            // Boolean.class makes rtl a nullable column. The primitive int and boolean fields
            // elsewhere are added as required columns filled with 0 or false.
            resumeComicSchema.addField("rtl", Boolean.class);
        }

        if (oldVersion < 9) {
            RealmObjectSchema resumeComicSchema = schema.get("ResumedComic");
            resumeComicSchema.addField("urlWhenFinished", String.class);
            resumeComicSchema.addField("messageWhenFinished", String.class);
            resumeComicSchema.addField("percentageReadPage", String.class);
        }

        if (oldVersion < 10) {
            RealmObjectSchema profileSchema = schema.get("Profile");
            profileSchema.addField("showBannerClub", boolean.class);
        }
        if (oldVersion < 11) {

            RealmObjectSchema profileSchema = schema.get("Profile");
            profileSchema.addField("isVivo", boolean.class);

        }
        if (oldVersion < 12) {

            RealmObjectSchema profileSchema = schema.get("Profile");
            profileSchema.addField("showStore", boolean.class);

        }
    }
}
