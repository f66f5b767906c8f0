/*
 * Handles comic catalog work by pairing REST calls with local Realm storage and preferences.
 * Network methods go through executeRequest and usually just forward the result, while getPages
 * also stores the fetched pages locally. Reading progress is kept three ways: in Realm, as a JSON
 * holder in preferences, and, for comics with a percentage, on the server. Local lookups such as
 * getAllPages, getLocalComicById and getLastPageId read only what was stored before.
 */
package com.melsavel.zedcomics.controller;

import android.util.Log;

import com.google.gson.Gson;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.interfaces.DownloadPages;
import com.melsavel.zedcomics.interfaces.PlaylistResponse;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Catalog;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.HomeHolder;
import com.melsavel.zedcomics.model.LastReadedPageRequest;
import com.melsavel.zedcomics.model.PageRead;
import com.melsavel.zedcomics.model.ResumedComic;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.CardType;

import java.util.List;

import okhttp3.ResponseBody;

public class CatalogController extends BaseController {
    /**
     * Picks the child home endpoint when isChild is true, else the regular one; both share the
     * caller's callback.
     */
    public void getCards(final ResponseCall<HomeHolder> responseCall, boolean isChild) {
        if (isChild) {
            executeRequest(rest.httpAPI().getChildHome(), responseCall);
        } else {
            executeRequest(rest.httpAPI().getHome(), responseCall);
        }
    }

    public void getComicDetail(int comicId, final ResponseCall<ComicDetail> responseCall) {
        executeRequest(rest.httpAPI().getComicDetails(comicId), new ResponseCall<ComicDetail>() {
            @Override
            public void success(ComicDetail comicDetail) {
                responseCall.success(comicDetail);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public int getDownloadedItems(int editionId) {
        return realmHelper.downloadedItems(editionId);
    }

    public void getPages(int issueId, final DownloadPages responseCall) {
        executeRequest(rest.httpAPI().getPages(issueId), new ResponseCall<ComicPage.ComicPageHolder>() {
            @Override
            public void success(ComicPage.ComicPageHolder comicPageHolder) {
                // Saving before the callback lets getPages(issueID, skipCover) and getAllPages
                // find these pages offline.
                realmHelper.saveAll(comicPageHolder.getPages());
                responseCall.success(comicPageHolder.getPages());
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    /**
     * Copies the detail into a local summary and saves it; the subtitle joins the number with a
     * string resource, so number 7 gives "7" followed by that text.
     */
    public void saveResumedComic(ComicDetail comicDetail) {
        ResumedComic resumedComic = new ResumedComic();
        resumedComic.setId(comicDetail.getComicId());
        resumedComic.setCover(comicDetail.getCover());
        resumedComic.setFree(comicDetail.isFree());
        resumedComic.setTitle(comicDetail.getComicTitle().getName());
        // Reads activity, so this needs a controller built from a MainActivity.
        resumedComic.setSubtitle(comicDetail.getNumber() + this.activity.getString(R.string.edition_o));
        resumedComic.getPreviews().addAll(comicDetail.getPreviews());
        resumedComic.setShareLink(comicDetail.getShareLink());
        resumedComic.setType(comicDetail.getType());
        resumedComic.setPublisher(comicDetail.getPublisher());
        resumedComic.setVolume(comicDetail.getVolume());
        resumedComic.setChildCategory(comicDetail.hasChildCategory());
        resumedComic.setRtl(comicDetail.getRtl());
        resumedComic.setMessageWhenFinished(comicDetail.getMessageWhenFinished());
        resumedComic.setPercentageReadPage(comicDetail.getPercentageReadPage());
        resumedComic.setUrlWhenFinished(comicDetail.getUrlWhenFinished());

        realmHelper.save(resumedComic);
    }

    /**
     * Counts only pages already stored locally for the issue, so it is 0 before getPages has run.
     */
    public int getAllPages(int issueID){
        List<ComicPage> pages = realmHelper.getPages(issueID);
        return pages.size();
    }

    public List<ComicPage> getPages(int issueID, boolean skipCover){
        return realmHelper.getPages(issueID, skipCover);
    }

    public ResumedComic getLocalComicById(int id){
        return realmHelper.getItemById(ResumedComic.class, id);
    }

    /**
     * Skips the reader's synthetic end-message page; a page with a null type counts as a real
     * page.
     */
    public void updateReadPage(ComicPage comicPage, ResumedComic resumedComic) {
        if ((comicPage.getType() == null) || (! comicPage.getType().equalsIgnoreCase("endMessage"))) {
            int issueId = comicPage.getIssue().getIssueId();
            int pageId = comicPage.getPageId();
            realmHelper.updateReadPage(issueId, pageId);

            // Loads the whole holder, adds or updates this issue's entry, and writes it all back
            // as JSON.
            PageRead.PageReadHolder readItems = getReadedItems();
            readItems.addOrUpdate(new PageRead(issueId, pageId));
            prefs.readItems().put(new Gson().toJson(readItems));
            prefs.lastReadComic().put(issueId);

            // The server is told only when the comic has a non-empty percentage. Its answer is only
            // logged.
            if (resumedComic != null && resumedComic.getPercentageReadPage() != null && (!resumedComic.getPercentageReadPage().equalsIgnoreCase(""))) {

                LastReadedPageRequest lastReadedPage = new LastReadedPageRequest();
                lastReadedPage.setIssueId(issueId);
                lastReadedPage.setPageId(pageId);

                // Uses the short overload, so a 401 from this progress call also logs the user
                // out.
                executeRequest(rest.httpAPI().lastReadedPage(lastReadedPage), new ResponseCall<ResponseBody>() {
                    @Override
                    public void success(ResponseBody object) {
                        Log.d("OK", object.toString());
                    }

                    @Override
                    public void error(RestError error) {
                        Log.d("OK", error.toString());
                    }
                });
            }
        }
    }

    /**
     * Parses the stored JSON on every call; nothing is cached between calls.
     */
    private PageRead.PageReadHolder getReadedItems() {
        return new Gson()
                .fromJson(prefs.readItems().get(), PageRead.PageReadHolder.class);
    }

    /**
     * Returns -1 when the issue has no stored read entry.
     */
    public int getLastPageId(int issueId) {
        PageRead.PageReadHolder holder = getReadedItems();
        if (holder.contains(issueId)) {
            return holder.getPageId(issueId);
        } else {
            return -1;
        }
    }

    /**
     * Maps the card type to the endpoint's type name; any other type sends an empty string.
     */
    public void loadMore(CardType cardType, int currentPage, int size, final PlaylistResponse responseCall) {
        String type = "";
        if (cardType == CardType.RECOMMENDED) {
            type = "recommended";
        } else if (cardType == CardType.WEEKLY) {
            type = "weeklyTop";
        } else if (cardType == CardType.NEWS) {
            type = "news";
        } else if (cardType == CardType.EDITORS_CHOICE) {
            type = "editorsChoice";
        }

        executeRequest(rest.httpAPI().loadMore(type, currentPage, size), new ResponseCall<Catalog>() {
            @Override
            public void success(Catalog catalog) {
                responseCall.success(catalog);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    /**
     * Changes nothing for a null detail, a comic not stored locally, or a stored copy with volume
     * 0.
     */
    public void adjustResumedComic(ComicDetail comicDetail) {
        if (comicDetail == null) return;
        ResumedComic resumedComic = getLocalComicById(comicDetail.getComicId());
        if ((resumedComic != null) && (resumedComic.getVolume() != 0)) {
            realmHelper.adjustComic(comicDetail, resumedComic);
        }
    }

}
