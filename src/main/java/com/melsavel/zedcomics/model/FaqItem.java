/*
 * Gson model of one help entry, with FaqHolder wrapping the "faqs" array that the help list reads.
 */
package com.melsavel.zedcomics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of the help list. answer is HTML; order sets the position in the list.
 */
public class FaqItem implements Serializable {

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * A missing order reads as 0; nothing in this class sorts the entries, so placing them by this
     * value is left to the code that reads them.
     */
    @Expose
    @SerializedName("order")
    private int order;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public int getOrder() {
        return order;
    }

    public static class FaqHolder implements Serializable {

        /**
         * Starts empty, so a response without "faqs" gives an empty list.
         */
        @Expose
        @SerializedName("faqs")
        private List<FaqItem> faqs = new ArrayList<>();

        public List<FaqItem> getFaqs() {
            return faqs;
        }
    }
}
