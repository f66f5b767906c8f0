/*
 * Drives the FAQ flow under Robolectric. A signed-in user opens the profile and taps its FAQ
 * entry, and the test waits for the question list to fill before checking the order of the
 * questions. It then taps one question and checks the details screen's title, its answer HTML and
 * its single analytics event.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.activity.ProfileActivityTest.openProfile;
import static com.melsavel.zedcomics.utils.PushAndAnalyticsTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The FAQ: the region's questions in their order, and an answer. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void questionsAreListedInOrderAndOpenTheirAnswer() {
        TestHost.signedIn("+5511912340041", true);
        openProfile().findViewById(R.id.faqs).performClick();
        FAQActivity_ faq = TestHost.follow();
        ListView list = faq.findViewById(R.id.faqs);
        // The questions arrive asynchronously, so the count is polled; populateItems then makes
        // the shadow list build its rows so their texts count as visible.
        TestHost.idleUntil(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        List<String> texts = TestHost.visibleTexts(faq);
        // Other visible texts can come before the rows, so the three questions are located from
        // the first one's index rather than from index 0.
        int first = texts.indexOf("Posso ler sem internet?");
        assertEquals(Arrays.asList("Posso ler sem internet?", "Como assino?", "O que é o perfil infantil?"), texts.subList(first, first + 3));

        // Position 1 is the second question, so its title and its answer must appear on the
        // details screen.
        shadowOf(list).performItemClick(1);
        FAQDetailsActivity_ details = TestHost.follow();
        assertEquals("Como assino?", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(details.webview).getLastLoadData().data.contains("toque em <i>Assinar</i>"));
        assertEquals(1, tracked(details.getScreenName()));
    }
}
