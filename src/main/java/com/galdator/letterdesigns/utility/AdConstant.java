/*
 * Shows an adaptive banner ad in a caller-supplied container unless the user is marked ad-free,
 * and holds ad unit ids that native code returns when the class loads. loadBannerAd reads
 * AppPref's ad-free flag first. Otherwise it adds a new AdView sized by getAdSize to the screen
 * width in dp and requests an ad. On load it hides the shimmer placeholder; on failure it hides
 * the outer container.
 */
package com.galdator.letterdesigns.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdConstant {

    static {
        // Static blocks and field initializers run in text order, so the library is loaded before
        // the native calls below. Without it, those calls fail with UnsatisfiedLinkError during
        // class initialization.
        System.loadLibrary("native-lib");
    }

    /**
     * Evaluated once, when the class is first initialized.
     */
    public static String AD_Full = strADFULL();
    public static String AD_NativeBanner = strADNATIVEBANNER();
    public static int adCount = 0;
    public static int adLimit = 2;
    public static int adShown = 0;

    private static native  String strADFULL();
    private static native String strADNATIVEBANNER();


    public static void loadBannerAd(Activity context, FrameLayout frmContainer, FrameLayout frmShimmer, FrameLayout bannerViewContainer) {
        try {
            // Ad-free users get both frames hidden, and no AdView is ever created.
            if (AppPref.getIsAdfree(context)){
                frmContainer.setVisibility(View.GONE);
                frmShimmer.setVisibility(View.GONE);
                return;

            }

            AdView mAdView = new AdView(context);
            mAdView.setAdUnitId(AD_NativeBanner);
            bannerViewContainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdSize(getAdSize(context));
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    frmShimmer.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Log.d("banner", "onAdFailedToLoad - "+adError.getCode());
                    frmContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Determine the screen width to use for the ad width.
    public static AdSize getAdSize(Context mContext) {
        // The cast needs an Activity; loadBannerAd always passes one.
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels  = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels are converted to dp and truncated: 1080 px at density 2.75 gives 392.
        int adWidth = (int)(widthPixels / density);
        AdSize mAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
        return mAdSize;
    }
}
