/*
 * Tests the launch route from SplashActivity, which depends on consent, the interstitial, ad-free
 * state and whether the terms were accepted. The looper is driven by hand, and each test asserts
 * which screen is started and that nothing is started twice.
 */
package com.galdator.letterdesigns.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppPref;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch: SplashActivity -> consent -> interstitial -> disclosure (first run) -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next started intent and checks its target class, so a second call sees only a later
     * start.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunGoesThroughAdAndDisclosure_laterRunsStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle(); // consent answered, interstitial loaded, shown, dismissed
        assertStarted(splash, LetterDisclosureActivity.class);
        assertTrue(splash.isFinishing());
        // the 15 s fallback timer must not start a second screen
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(splash).getNextStartedActivity());

        LetterDisclosureActivity disclosure =
                Robolectric.buildActivity(LetterDisclosureActivity.class).setup().get();
        disclosure.findViewById(R.id.btnAccept).performClick();
        assertStarted(disclosure, MainActivity.class);
        assertTrue(AppPref.IsTermsAccept(app));

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertStarted(second, MainActivity.class);
    }

    /** Counts how often the consent flow hands over to the ad load. */
    public static class CountingSplash extends SplashActivity {
        /**
         * Incremented on every loadInterstitialAd call before the real load runs.
         */
        int adLoads;

        @Override
        public void loadInterstitialAd() {
            adLoads++;
            super.loadInterstitialAd();
        }
    }

    @Test
    public void consentGivenInTheFormLoadsOneAdAndLeavesOnce() {
        // Forces the consent form path. It is switched back in finally so other tests keep the
        // no-form path even if this one fails.
        UserMessagingPlatform.requireConsentForTest(true);
        try {
            CountingSplash splash = Robolectric.buildActivity(CountingSplash.class).setup().get();
            // Fifteen simulated seconds also cover the fallback timer. Consent given through the
            // form must still lead to exactly one ad load and one started screen.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertEquals(1, splash.adLoads);
            assertStarted(splash, LetterDisclosureActivity.class);
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            UserMessagingPlatform.requireConsentForTest(false);
        }
    }

    /**
     * Ad-free with the terms accepted skips consent and the ad. MainActivity starts after a fixed
     * delay: nothing at 2900 ms, and MainActivity once 100 ms more have passed.
     */
    @Test
    public void adFreeUserSkipsConsentAndAdAndWaitsThreeSeconds() {
        AppPref.setIsAdfree(app, true);
        AppPref.setIsTermsAccept(app, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarted(splash, MainActivity.class);
    }
}
