package com.galdator.letterdesigns.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.AppPref;
import com.galdator.letterdesigns.utility.adBackScreenListener;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads: banner (ProfileActivity) and the interstitial gate (MainActivity.BackPressedAd). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private int runs;
    /**
     * Counts how often BackPressedAd hands control back, which shows whether a call ran at once or
     * waited for an ad.
     */
    private final adBackScreenListener listener = () -> runs++;

    @Before
    public void setUp() {
        // The ad counters and the private static interstitial on MainActivity persist between
        // tests, so they are reset. The interstitial is cleared by reflection.
        AdConstant.adCount = 0;
        AdConstant.adShown = 0;
        ReflectionHelpers.setStaticField(MainActivity.class, "admob_interstitial", null);
        // Marks the first-run data as saved, so MainActivity starts without seeding.
        AppPref.setSave(app, true);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A normal user gets a banner in ProfileActivity, with the shimmer hidden once it loads.
     * BackPressedAd then alternates between an ad turn, which runs the listener only after
     * dismissal, and a no-ad turn, which runs it at once. After two shown ads adCount equals
     * adLimit, and all later calls run at once.
     */
    @Test
    public void normalUserGetsBannerAndAlternatingInterstitialsUpToLimit() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ViewGroup banner = profile.findViewById(R.id.bannerView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        idle();
        assertEquals(View.GONE, profile.findViewById(R.id.frmShimmer).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.frmMainBannerView).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(); // first interstitial loaded
        MainActivity.BackPressedAd(main, listener); // ad turn: waits for the dismissal
        assertEquals(0, runs);
        idle(); // shown, dismissed -> listener, next ad loaded
        assertEquals(1, runs);
        MainActivity.BackPressedAd(main, listener); // no-ad turn: at once
        assertEquals(2, runs);
        MainActivity.BackPressedAd(main, listener); // ad turn
        assertEquals(2, runs);
        idle();
        assertEquals(3, runs);
        assertEquals(AdConstant.adLimit, AdConstant.adCount);
        // limit reached: no further ad loaded, so every call goes at once
        MainActivity.BackPressedAd(main, listener);
        MainActivity.BackPressedAd(main, listener);
        assertEquals(5, runs);
        assertEquals(AdConstant.adLimit, AdConstant.adCount);
    }

    /**
     * With ad-free set, no banner view is added and both banner frames are gone. Each
     * BackPressedAd call runs the listener at once, and adCount stays 0.
     */
    @Test
    public void adFreeUserGetsNoBannerAndNoInterstitial() {
        AppPref.setIsAdfree(app, true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, profile.findViewById(R.id.frmMainBannerView).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.frmShimmer).getVisibility());
        assertEquals(0, ((ViewGroup) profile.findViewById(R.id.bannerView)).getChildCount());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (int i = 1; i <= 3; i++) {
            MainActivity.BackPressedAd(main, listener);
            assertEquals(i, runs);
        }
        assertEquals(0, AdConstant.adCount);
    }
}
