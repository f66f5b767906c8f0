/*
 * Lists the app's stored preference keys with their value types. Each method name matches a key
 * that Prefs_ reads, and writes through its editor, under the same name.
 */
package com.melsavel.zedcomics.persistence;

@SuppressWarnings({"ALL", "EmptyMethod"})
public interface Prefs {

    String userToken();

    String comicsDownloading();

    boolean selectedFavorites();

    boolean activeSubscription();

    String childishProfilePassword();

    String keyRealm();

    String pushToken();

    String readItems();

    boolean acceptPush();

    long lastLoadProfile();

    int lastReadComic();

    int bannerPosition();

    int deepLinkComicId();

    int showRTLReaderTutorial();

    int showLTLReaderTutorial();

    boolean isGuest();
}
