/*
 * Downloads a queue of comic pages one after another, records each finished file through
 * realmHelper and tells registered listeners, and also measures or deletes downloaded folders.
 * updateContext must supply the activity before createDirFolder runs, because the data directory
 * comes from the activity's package info. createDirFolder fixes profilePathDir and pathDir, and
 * downloadPages calls it lazily while pathDir is still null. Each page after the first is started
 * from the previous page's completion or error callback through downloadNext, so pagesForDownload
 * and the position passed along carry the batch. When a batch ends, finishDownload empties the
 * queue and asks realmHelper for pages still undownloaded.
 */
package com.melsavel.zedcomics.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.ComicCover;
import com.melsavel.zedcomics.interfaces.DownloadListener;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.persistence.RealmHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues comic pages and downloads them one at a time with PRDownloader into a per-profile
 * editions folder under the app's data directory. Pages whose download fails are collected in
 * failedPages.
 */
public class  DownloadManager {
    /**
     * realmHelper and prefs are filled in by DownloadManager_.init_ and activity by updateContext;
     * the no-argument constructor leaves all three null.
     */
    protected RealmHelper realmHelper;
    protected MainActivity activity;
    protected Prefs_ prefs;

    /**
     * The current batch. While it is non-empty, downloadPages ignores new pages; finishDownload
     * replaces it with an empty list. downloadPages stores the caller's list reference rather than
     * a copy.
     */
    private List<ComicPage> pagesForDownload = new ArrayList<>();
    /**
     * Pages whose download reported an error. Entries build up across batches, since no method
     * here removes them.
     */
    private List<ComicPage> failedPages = new ArrayList<>();
    private List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Set just before a PRDownloader request starts. The cancel, complete and error callbacks and
     * the start-failure catch each reset it before moving on.
     */
    private boolean downloading;

    /**
     * Editions folder of the current profile, for example <dataDir>/profiles/guest/editions when
     * no profile is stored. It is null until createDirFolder runs, and several public methods
     * check for that to resolve it on demand.
     */
    private String pathDir;

    private String profilePathDir;

    public DownloadManager() {
    }


    /**
     * Reads the data directory from the package info, so activity must already be set. If the
     * lookup fails, profilePathDir keeps its previous value and createIfNeeds skips a null path.
     * isDownload true resumes a batch that downloadPages queued while the path was unknown.
     * deleteProfilePath and getEditionPathSize pass false, so those calls only resolve the paths.
     */
    public void createDirFolder(boolean isDownload) {
        PackageManager m = activity.getPackageManager();
        String s = activity.getPackageName();

        try {
            PackageInfo p = m.getPackageInfo(s, 0);
            s = p.applicationInfo.dataDir;
            profilePathDir = s + "/profiles";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        createIfNeeds(profilePathDir);
        Profile profile = realmHelper.getProfile();
        createProfilePath(profile);

        if (pagesForDownload.size() > 0  && isDownload) {
            doDownload();
        }

    }

    private void createProfilePath(Profile profile) {
        // Without a stored profile the folder name falls back to guest. Profile id 42 gives
        // profiles/42/editions, and signed-out use gives profiles/guest/editions.
        String profileId = profile != null ? profile.getProfileId() : "guest";
        pathDir = profilePathDir + "/" + profileId + "/editions";
        createIfNeeds(pathDir);
    }

    public boolean hasActiveDownloads() {
        return realmHelper.hasActiveDownloads();
    }

    /**
     * Hands pages that realmHelper still lists as undownloaded to downloadPages as a new batch. It
     * returns at once when realmHelper reports no active downloads.
     */
    public void restartOldDownloads() {
        if (!hasActiveDownloads()) return;
        List<ComicPage> pages = realmHelper.getUndownloadedPages();
        if (pages.size() == 0) {
            restartOldDownloads();
            return;
        }

        downloadPages(pages);
    }

    /**
     * A batch is accepted only when none is queued; otherwise the new pages are dropped, not
     * merged. When pathDir is still null, the folders are created first and createDirFolder(true)
     * starts the download.
     */
    public void downloadPages(List<ComicPage> pages) {
        if (pagesForDownload.size() > 0) return;

        pagesForDownload = pages;
        if (pathDir != null) {
            doDownload();
        } else {
            createDirFolder(true);
        }
    }

    private void doDownload() {
        if (pagesForDownload.size() == 0) return;
        downloadPage(0);
    }

    /**
     * Pages already marked downloaded with a local path are skipped. Any other page is saved as
     * <pathDir>/<comicId>/<pageId>_<pageNumber>.
     */
    private void downloadPage(int pos) {

        try {
            final ComicPage page = pagesForDownload.get(pos);

            if (page.getLocalPath() != null && page.isDownloaded()) {
                downloadNext(pos);
                return;
            }

            downloading = true;

            // For example, page id 15 with page number 3 is saved as the file 15_3, with no
            // extension.
            final String filename = page.getPageId() + "_" + page.getPageNumber();
            final String editDirPath = getEditionPath(page);

            createIfNeeds(editDirPath);

            PRDownloader.download(page.getFileUrl(), editDirPath, filename)
                    .build()
                    .setOnCancelListener(() -> {
                        downloading = false;
                        pagesForDownload = new ArrayList<>();
                        finishDownload();
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            try {

                                String fullPath = editDirPath + "/" + filename;

                                // inJustDecodeBounds reads only the image header, so outHeight and
                                // outWidth are filled without allocating the bitmap.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(new File(fullPath).getAbsolutePath(), options);

                                // An exception while recording or notifying is only logged, so
                                // downloadNext still runs and the batch keeps moving.
                                realmHelper.updateComicPage(page, fullPath, options.outHeight, options.outWidth);
                                updateStatus(page);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            downloading = false;
                            downloadNext(pos);

                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            downloading = false;
                            // The page is recorded as failed and the batch goes on with the next
                            // position instead of stopping.
                            failedPages.add(page);
                            downloadNext(pos);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A page that cannot be started ends the batch, so later downloadPages calls are taken.
            downloading = false;
            finishDownload(false);
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    private void createIfNeeds(String dirPath) {
        if (dirPath != null) {
            File dir = new File(dirPath);
            dir.mkdirs();
        }
    }

    /**
     * Moves to pos + 1 when a later page exists. At the last position the batch ends through
     * finishDownload.
     */
    private void downloadNext(int pos) {
        if (hasNext(pos)) {
            pos++;
            downloadPage(pos);
        } else if (pos < (pagesForDownload.size() - 1)) {
            retryFailedPages();
        } else {
            finishDownload();
        }
    }

    /**
     * Both counts are read from realmHelper after updateComicPage has stored this page. Every
     * listener receives the count update and then the single page id.
     */
    private void updateStatus(ComicPage page) {
        if (page != null) {
            int totalPages = realmHelper.getTotalPages(page.getComicId());
            int numberDownloaded = realmHelper.getDownloadedPagesCount(page.getComicId());

            for (DownloadListener listener : listeners) {
                listener.updateDownload(page.getComicId(), totalPages, numberDownloaded);
                listener.updateDownload(page.getComicId(), page.getPageId());
            }
        }
    }

    /**
     * The failed list itself becomes the new queue, so failedPages and pagesForDownload then refer
     * to the same list.
     */
    private void retryFailedPages() {
        if (failedPages.size() > 0) {

            pagesForDownload = failedPages;

            doDownload();
        } else {
            finishDownload();
        }
    }

    public void finishDownload() {
        finishDownload(true);
    }

    /**
     * The start-failure path passes false, which ends the batch without asking realmHelper for
     * more pages.
     */
    public void finishDownload(boolean checkOldDownload) {
        pagesForDownload = new ArrayList<>();
        if (checkOldDownload)
            restartOldDownloads();
    }

    /**
     * For a queue of 3, positions 0 and 1 have a next page and position 2 does not.
     */
    private boolean hasNext(int pos) {
        return (pos + 1 < pagesForDownload.size());
    }


    public void updateContext(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Registering the same listener twice has no effect, so it gets each update once.
     */
    public void addListener(DownloadListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(DownloadListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Per-comic folder inside pathDir, for example <pathDir>/7 for comic 7. All pages of one comic
     * share it.
     */
    public String getEditionPath(ComicCover page) {
        return pathDir + "/" + page.getComicId() ;
    }


    /**
     * Deletes every edition folder of the given profile. The profile folder itself remains,
     * because delete removes only the children of the path it is given.
     */
    public void deleteProfilePath(String profileId) {
        if (pathDir == null) {
            createDirFolder(false);
        }
        File dir = new File(profilePathDir + "/" + profileId);
        delete(dir);
    }

    /**
     * True only when everything inside was deleted. It is also true when the folder is missing or
     * is not a directory.
     */
    public boolean deleteEditionPath(ComicCover page) {
        File editionPath = new File(getEditionPath(page));
        int result = delete(editionPath);
        return result == 0;
    }

    // Deletes everything inside a directory; returns how many could not be deleted
    private int delete(File file) {
        int notDeleted = 0;
        // Each child is emptied before it is deleted. If its contents could not all be removed,
        // the child itself is not attempted and counts once. A plain file or a missing path
        // returns 0.
        if (file.isDirectory())
            for (String child : file.list())
                if (delete(new File(file, child)) > 0 || !new File(file, child).delete())
                    notDeleted++;
        return notDeleted;
    }

    public String getEditionPathSize(ComicCover page) {
        if (pathDir == null) {
            createDirFolder(false);
        }
        return dirSize(getEditionPath(page));
    }

    /**
     * Formats the byte count with one decimal in base-1024 units, using the default locale's
     * number format. 1536 bytes gives exp 1 and 1.5 KB, and 5242880 gives exp 2 and 5.0 MB. Below
     * 1024 the raw count is shown with B, and a missing folder gives 0 with no unit.
     */
    private String dirSize(String path) {
        File dir = new File(path);

        if (dir.exists()) {
            long result = getFolderSize(dir);
            if (result < 1024) {
                return result + " B";
            } else {
                int exp = (int) (Math.log(result) / Math.log(1024));
                String pre = ("KMGTPE").charAt(exp-1) + "";
                return String.format("%.1f %sB", result / Math.pow(1024, exp), pre);
            }
        }
        return "0";
    }

    /**
     * Adds file lengths recursively through subfolders; directory entries add nothing themselves.
     */
    public long getFolderSize(File dir)  {
        if(dir.exists())  {
            long result = 0;
            File[] fileList = dir.listFiles();
            for(int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if(fileList[i].isDirectory()) {
                    result += getFolderSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }
            return result; // return the file size
        }
        return 0;
    }
}
