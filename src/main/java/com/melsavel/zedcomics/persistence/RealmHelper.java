/*
 * Wraps one Realm instance, opened by afterInject() from the default configuration, with save,
 * query and delete helpers for comic pages, resumed comics and the user profile. afterInject must
 * run before any other method, because realm stays null until then; RealmHelper_ makes that call.
 * Writes use three styles: explicit begin/commit pairs, synchronous executeTransaction, and
 * executeTransactionAsync, which runs its lambda on a background Realm and queries its own objects
 * there. Query results are live Realm objects tied to this instance's thread.
 */
package com.melsavel.zedcomics.persistence;

import com.melsavel.zedcomics.activity.InfoActivity;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.model.ResumedComic;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class RealmHelper {

    private Realm realm;

    void afterInject() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Writes every item in one transaction; copyToRealmOrUpdate inserts new rows and overwrites
     * rows that share a primary key.
     */
    public <T extends RealmObject> void saveAll(List<T> items) {
        realm.beginTransaction();
        for (T item : items) {
            realm.copyToRealmOrUpdate(item);
        }
        realm.commitTransaction();
    }

    /**
     * Items must be managed objects of this Realm, because deleteFromRealm removes their stored
     * rows; all the removals commit together.
     */
    public <T extends RealmObject> void deleteAll(List<T> items) {
        realm.beginTransaction();
        for (T item : items) {
            item.deleteFromRealm();
        }
        realm.commitTransaction();
    }


    /**
     * Returns the first stored object of the class, or null if none is stored.
     */
    public <T extends RealmObject> T getItem(Class<T> c) {
        return realm.where(c).findFirst();
    }

    public <T extends RealmObject> List<T> getItems(Class<T> c) {
        return realm.where(c).findAll();
    }

    /**
     * Compares against a long value, so the named field must be numeric.
     */
    public <T extends RealmObject> T getItemByFieldId(Class<T> c, String field, long id) {
        return realm.where(c).equalTo(field, id).findFirst();
    }

    public <T extends RealmObject> T getItemById(Class<T> c, long id) {
        return getItemByFieldId(c, "id", id);
    }

    /**
     * Realm's copyToRealmOrUpdate requires the class to declare a primary key.
     */
    public <T extends RealmObject> void save(final T object) {
        realm.executeTransaction(realm -> {
            realm.copyToRealmOrUpdate(object);
        });
    }

    /**
     * Runs in the background and sets the signed-terms flag that matches the info type. Any other
     * InfoType changes nothing, though the profile is still rewritten. Expects a stored profile
     * whose signed terms are present.
     */
    public void updateTerms(InfoActivity.InfoType infoType) {
        realm.executeTransactionAsync(realm -> {
            Profile profile = realm.where(Profile.class).findFirst();

            if (infoType == InfoActivity.InfoType.TERMS) {
                profile.getSignedTerms().setTermsOfService(true);
            } else if (infoType == InfoActivity.InfoType.POLICY) {
                profile.getSignedTerms().setPrivacyPolicy(true);
            }

            realm.copyToRealmOrUpdate(profile);
        });
    }

    /**
     * The isValid check skips a page whose row has been deleted, for example by deleteComic while
     * a download was finishing, so nothing is written for it.
     */
    public void updateComicPage(final ComicPage page, String localPath, int height, int width) {
        realm.executeTransaction(realm -> {
            if (page.isValid()) {
                page.setDownloaded(true);
                page.setWidth(width);
                page.setHeight(height);
                page.setLocalPath(localPath);
                realm.copyToRealmOrUpdate(page);
            }
        });
    }

    /**
     * Gives the percentage of the comic's pages marked downloaded: 3 of 12 gives 3.0 / 12 * 100 =
     * 25.0. Multiplying by 1.0 forces floating-point division, so a comic with no pages yields NaN
     * instead of throwing.
     */
    public double percentDownload(final int comicId) {
        int totalItems = getPages(comicId).size();
        int downloadedCount = downloadedItems(comicId);

        return ((downloadedCount * 1.0) / totalItems) * 100;
    }

    public int downloadedItems(final int comicId) {
        return realm.where(ComicPage.class).equalTo("issue.id", comicId).equalTo("downloaded", true).findAll().size();
    }

    public int readItems(final int comicId) {
        return realm.where(ComicPage.class).equalTo("issue.id", comicId).equalTo("read", true).findAll().size();
    }

    public RealmResults<ComicPage> getPages(int comicId) {
        return getPages(comicId, false);
    }

    /**
     * With skipCover, the page numbered 0 is left out; results are always sorted by ascending
     * pageNumber.
     */
    public RealmResults<ComicPage> getPages(int comicId, boolean skipCover) {
        RealmQuery<ComicPage> where = realm.where(ComicPage.class).equalTo("issue.id", comicId);
        if (skipCover) {
            where = where.notEqualTo("pageNumber", 0);
        }
        return where.sort("pageNumber").findAll();
    }

    /**
     * Runs asynchronously and expects a page with this id to exist for the given comic.
     */
    public void updateReadPage(final int comicId, final int pageId) {
        realm.executeTransactionAsync(realm -> {
            ComicPage page = realm.where(ComicPage.class).equalTo("issue.id", comicId).equalTo("pageId", pageId).findFirst();
            page.setRead(true);
            realm.copyToRealmOrUpdate(page);
        });
    }

    /**
     * Removes the comic's pages and its resumed entry in one transaction, so both go or neither
     * does. The outer helper queries run on the same instance inside that transaction.
     */
    public void deleteComic(int comicId) {
        realm.executeTransaction(realm -> {
            ResumedComic rc = getItemById(ResumedComic.class, comicId);
            RealmResults<ComicPage> pages = getPages(comicId);

            pages.deleteAllFromRealm();

            if (rc != null) {
                rc.deleteFromRealm();
            }
        });
    }

    public Profile getProfile() {
        return realm.where(Profile.class).findFirst();
    }

    public void deleteProfile() {
        realm.executeTransaction(realm -> {
            realm.delete(Profile.class);
        });
    }

    /**
     * These are two separate transactions: resumed comics are committed as deleted before the page
     * deletion begins.
     */
    public void deleteAllEditions() {
        realm.executeTransaction(realm -> {
            realm.delete(ResumedComic.class);
        });
        realm.executeTransaction(realm -> {
            realm.delete(ComicPage.class);
        });
    }

    public ComicPage getPage(int comicId, int pageId) {
        return realm.where(ComicPage.class).equalTo("issue.id", comicId).equalTo("pageId", pageId).findFirst();
    }

    /**
     * Copies only email, cellphone and name onto the stored profile and leaves its other fields
     * untouched.
     */
    public void updateUser(Profile newProfile, final Profile profile) {
        realm.executeTransaction(realm -> {
            profile.setEmail(newProfile.getEmail());
            profile.setCellphone(newProfile.getCellphone());
            profile.setName(newProfile.getName());
            realm.copyToRealmOrUpdate(profile);
        });
    }


    /**
     * True while any page of any comic is still not downloaded.
     */
    public boolean hasActiveDownloads() {
        return realm.where(ComicPage.class).equalTo("downloaded", false).count() > 0;
    }

    public List<ComicPage> getUndownloadedPages() {
        return realm.where(ComicPage.class).equalTo("downloaded", false).findAll();
    }

    /**
     * Returns the same number as downloadedItems, but counts rows without building a result list.
     */
    public int getDownloadedPagesCount(final int comicId) {
        return (int) realm.where(ComicPage.class).equalTo("issue.id", comicId).equalTo("downloaded", true).count();
    }

    public int getTotalPages(final int comicId) {
        return (int) realm.where(ComicPage.class).equalTo("issue.id", comicId).count();
    }

    /**
     * Copies volume and publisher from the detail onto the resumed comic and stores it inside one
     * explicit transaction.
     */
    public void adjustComic(ComicDetail comicDetail, ResumedComic rc){
        realm.beginTransaction();
        rc.setVolume(comicDetail.getVolume());
        rc.setPublisher(comicDetail.getPublisher());

        realm.copyToRealmOrUpdate(rc);
        realm.commitTransaction();
    }

}
