/*
 * Drives ProVersionActivity under Robolectric with the test BillingClient, whose owned purchases a
 * test sets through its static hooks. Each test opens the activity and runs the main looper so the
 * posted billing answers arrive. It then checks the stored ad-free flag, the price text, the buy
 * card and any restart dialog. The owned-purchase list is static, so tearDown clears it to keep
 * one test's purchase out of the next.
 */
package com.galdator.letterdesigns.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pro version screen against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProVersionActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BillingClient.clearOwnedPurchasesForTest();
    }

    private ProVersionActivity open() {
        ProVersionActivity pro = Robolectric.buildActivity(ProVersionActivity.class).setup().get();
        // setup() leaves the billing client's connection, purchase and product answers queued on
        // the main looper; idle() runs them, including any the callbacks post in turn.
        shadowOf(getMainLooper()).idle();
        return pro;
    }

    @Test
    public void unpaidUserSeesPrice_buyLeavesAdsOn_staleFlagCleared() {
        AppPref.setIsAdfree(app, true); // stored flag with no purchase behind it
        ProVersionActivity pro = open();
        // No purchase is owned, so the purchase query comes back empty and the flag set above must
        // have been cleared.
        assertFalse(AppPref.getIsAdfree(app));
        assertFalse(((TextView) pro.findViewById(R.id.textPrice)).getText().toString().isEmpty());

        pro.findViewById(R.id.cardBuyPlan).performClick();
        // This client answers every launched flow with USER_CANCELED, so after the idle a
        // cancelled purchase must grant nothing.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast()); // the flow was launched, no "Server Error"
        assertFalse(AppPref.getIsAdfree(app));
        assertEquals(View.VISIBLE, pro.findViewById(R.id.cardBuyPlan).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ownedPurchaseTurnsAdsOffAndAsksForRestart() {
        // Makes later INAPP purchase queries return one PURCHASED, acknowledged purchase of this
        // id.
        BillingClient.addOwnedPurchaseForTest("letterhead_adsfree");
        ProVersionActivity pro = open();
        assertTrue(AppPref.getIsAdfree(app));
        assertEquals(View.GONE, pro.findViewById(R.id.cardBuyPlan).getVisibility());
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(restart.isShowing());
        assertTrue(shadowOf(restart).getMessage().toString().contains("Restart Application"));
    }
}
