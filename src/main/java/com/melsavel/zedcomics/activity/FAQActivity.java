/*
 * Lists FAQ entries. After the views are bound it attaches the adapter and asks userController to
 * load the entries, with this activity as the callback. On success it sorts the entries by their
 * order and displays them; on error it shows the message and closes the screen. Tapping an entry
 * opens FAQDetailsActivity_ with that entry as an extra.
 */
package com.melsavel.zedcomics.activity;

import android.widget.ListView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.adapter.FaqAdapter;
import com.melsavel.zedcomics.interfaces.FaqListener;
import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.rest.RestError;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@EActivity(R.layout.activity_faq)
public class FAQActivity extends ToolbarActivity implements FaqListener {

    @ViewById
    protected ListView faqs;

    @Bean
    protected FaqAdapter adapter;

    @Override
    protected String getScreenName() {
        return "Profile - Faq";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @AfterViews
    void afterViews() {
        // The adapter is attached before loading, so the refresh in success has a list to fill.
        faqs.setAdapter(adapter);
        userController.loadFaqs(this);
    }

    @Override
    public void success(List<FaqItem> faqItems) {
        // Sorts in place, ascending: orders 3, 1, 2 become 1, 2, 3, and equal orders keep their
        // loaded sequence because Collections.sort is stable.
        Collections.sort(faqItems, new FAQOrderComparator());
        adapter.setFaqs(faqItems);
        adapter.notifyDataSetChanged();
    }

    @ItemClick(R.id.faqs)
    void clickFaq(final FaqItem faqItem) {
        FAQDetailsActivity_.intent(this).faqItem(faqItem).start();
    }

    @Override
    public void error(RestError error) {
        // The screen is closed after reporting, since there is no list to show.
        showError(error);
        finish();
    }

    public static class FAQOrderComparator implements Comparator<FaqItem> {

        @Override
        public int compare(final FaqItem x1, final FaqItem x2) {
            // Integer.compare avoids the overflow a subtraction could hit with far-apart order
            // values.
            return Integer.compare(x1.getOrder(), x2.getOrder());
        }

    }
}
