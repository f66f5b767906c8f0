/*
 * Tests the subscription sheet under Robolectric. The plans helper clicks a control, checks that
 * the warning sheet shows and waits until the store's plans fill subscription_items. The first
 * test checks that finishing needs a chosen plan and that an unpaid choice changes neither the
 * profile nor Prefs_, and that a comic's detail page offers the same two plans. The second test
 * reaches the activity's billingClient through reflection and lets PaidStore.pay deliver a
 * purchase. It then checks the success toast, the profile containers, the saved preference, the
 * price on the manage screen and a freshly opened profile.
 */
package com.melsavel.zedcomics.activity;

import static com.melsavel.zedcomics.activity.ProfileActivityTest.openProfile;
import static com.melsavel.zedcomics.activity.ProfileActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidStore;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.base.BaseBillingActivity;
import com.melsavel.zedcomics.persistence.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Subscribing through the store: the plan sheet of the profile and of a comic's detail page. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Opens the plan sheet with the given control and waits for the store's plans. */
    private static ViewGroup plans(Activity activity, int control) {
        activity.findViewById(control).performClick();
        // The sheet opens at once; the plans arrive later from the store.
        assertTrue(shown(activity, R.id.warning));
        ViewGroup plans = activity.findViewById(R.id.subscription_items);
        TestHost.idleUntil(() -> plans.getChildCount() > 0);
        return plans;
    }

    @Test
    public void plansAreListedAndTheUnpaidStoreChangesNothing() {
        TestHost.signedIn("+5511912340011", true);
        ProfileActivity_ profile = openProfile();
        ViewGroup plans = plans(profile, R.id.subscribe);
        List<String> texts = TestHost.visibleTexts(profile);
        assertEquals(2, plans.getChildCount());
        // The full text list is the failure message, so a missing price shows what was on screen.
        assertTrue(texts.toString(), texts.contains("R$ 19,90 / mês") && texts.contains("R$ 6,99 / semana"));

        profile.findViewById(R.id.finish).performClick();
        // Finishing with no plan chosen only shows a toast.
        assertEquals(profile.getString(R.string.choose_plan), ShadowToast.getTextOfLatestToast());
        plans.getChildAt(0).performClick();
        // Choosing a plan marks its row selected and enables finish.
        assertTrue(plans.getChildAt(0).isSelected() && profile.findViewById(R.id.finish).isEnabled());
        profile.findViewById(R.id.finish).performClick();
        TestHost.waitFor(100);
        // Without a payment, the profile still offers subscribing.
        assertTrue(shown(profile, R.id.subscribe_container) && !shown(profile, R.id.subscribed_container));
        assertFalse(new Prefs_(profile).activeSubscription().get());

        ComicDetailActivity_ detail = TestHost.launch(ComicDetailActivity_.intent(profile).comicId(102).get());
        // The detail screen loads before only_sign shows; that control opens the same plan sheet.
        TestHost.idleUntil(() -> shown(detail, R.id.only_sign));
        assertEquals(2, plans(detail, R.id.only_sign).getChildCount());
    }

    @Test
    public void aPaidPurchaseIsSentToTheServerAndTheProfileShowsTheSubscription() throws Exception {
        TestHost.signedIn("+5511912340012", true);
        ProfileActivity_ profile = openProfile();
        ViewGroup plans = plans(profile, R.id.subscribe_subtitle);
        plans.getChildAt(1).performClick();
        profile.findViewById(R.id.finish).performClick();
        // The client is read by reflection from the base billing activity; setAccessible allows
        // this whatever the field's access.
        java.lang.reflect.Field client = BaseBillingActivity.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        // Delivers a paid purchase to that client with a product id and a purchase token, as the
        // store would.
        PaidStore.pay((BillingClient) client.get(profile), "scsubpremweek0699", "token-12");

        // The success toast comes only after the purchase has been sent to the server and
        // answered.
        TestHost.idleUntil(() -> profile.getString(R.string.success_sign).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shown(profile, R.id.subscribe_container) && shown(profile, R.id.subscribed_container));
        assertFalse(shown(profile, R.id.warning));
        assertTrue(new Prefs_(profile).activeSubscription().get());

        profile.findViewById(R.id.manage_subscribe).performClick();
        ManageAccountActivity_ manage = TestHost.follow();
        // The manage screen shows the price per week, joined with the by_week string.
        assertEquals("R$ 6,99 " + manage.getString(R.string.by_week), ((TextView) manage.findViewById(R.id.price)).getText().toString());
        assertTrue(shown(manage, R.id.price));

        // A newly opened profile reloads from the server, so this shows the subscription was
        // stored there, not only locally.
        assertTrue("the server keeps the subscription", shown(openProfile(), R.id.subscribed_container));
    }
}
