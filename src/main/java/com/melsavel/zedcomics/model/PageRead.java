/*
 * Records the page reached per edition. Each PageRead pairs an edition id with a page id, and
 * PageReadHolder is an ArrayList of them. The holder's addOrUpdate, contains, getPageId and
 * removeComicId all match on editionId alone, which keeps one entry per edition as long as entries
 * are added through addOrUpdate. Plain ArrayList methods such as add skip that check.
 */
package com.melsavel.zedcomics.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PageRead implements Serializable {

    private int pageId;
    private int editionId;

    /**
     * The edition id comes first and the page id second, which is the reverse of the field
     * declaration order.
     */
    public PageRead(int editionId, int pageId){
        this.editionId = editionId;
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getEditionId() {
        return editionId;
    }

    public void setEditionId(int editionId) {
        this.editionId = editionId;
    }

    public static class PageReadHolder extends ArrayList<PageRead>{

        /**
         * Matching is by editionId only. Adding (edition 5, page 12) when (5, 3) exists sets the
         * existing entry's page to 12 instead of adding a second entry.
         */
        public void addOrUpdate(PageRead pageRead){
            if (contains(pageRead))
                replace(pageRead);
            else
                add(pageRead);
        }

        /**
         * Changes the first matching entry in place rather than swapping objects, so references
         * already held to that entry see the new page.
         */
        private void replace(PageRead pageRead) {
            for (PageRead old : this){
                if (old.editionId == pageRead.editionId){
                    old.pageId = pageRead.pageId;
                    break;
                }
            }
        }

        public boolean contains(int editionId){
            for (PageRead old : this){
                if (old.editionId == editionId){
                    return true;
                }
            }
            return false;
        }

        /**
         * Overloads ArrayList's contains(Object). A call whose argument is statically typed
         * PageRead compares edition ids, not equals or identity.
         */
        public boolean contains(PageRead pageRead){
            return contains(pageRead.editionId);
        }

        /**
         * -1 means that no entry has this edition.
         */
        public int getPageId(int editionId){
            for (PageRead pageRead : this){
                if (pageRead.editionId == editionId)
                    return pageRead.pageId;
            }
            return -1;
        }

        /**
         * Removes through the iterator, so every entry with the edition is dropped during the
         * loop, including duplicates added with plain add, without a
         * ConcurrentModificationException.
         */
        public void removeComicId(int editionId){
            Iterator<PageRead> iterator = iterator();
            while (iterator.hasNext()){
                if (iterator.next().editionId == editionId)
                    iterator.remove();
            }
        }
    }
}
