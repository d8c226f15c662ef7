/*
 * Shows the splash layout full screen, then moves on to MainActivity or, when terms are not yet
 * accepted, to LetterDisclosureActivity. Ad-free users get a 3-second timer only. Others get a
 * 15-second fallback timer while a UMP consent check runs, the consent form may be shown, and then
 * one interstitial ad is loaded and shown; closing it or failing to show it navigates. The Ad_Show
 * flag is shared by the timers and the ad callbacks: the form and the ad clear it so a timer
 * firing meanwhile does nothing, loadInterstitialAd sets it again, and GoToMainScreen clears it
 * when it navigates.
 */
package com.galdator.letterdesigns.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.AppPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {
    private Context context;
    ConsentInformation consentInformation;
    SplashActivity splash_activity;
    private WeakReference<SplashActivity> splash_activityWeakReference;
    /**
     * Gate for NavigateToMainRunnable: true means a firing timer may navigate. It is cleared while
     * the consent form or the ad is on screen and once navigation starts, and set again just
     * before an ad load.
     */
    boolean Ad_Show = true;
    /**
     * Holds the most recently loaded ad, so the callback and the show call go through the same
     * object.
     */
    private InterstitialAd interstitialAd;
    /**
     * Each new instance resets AdConstant.adCount and the two static rating flags, so every pass
     * through the splash screen starts them at 0 and false.
     */
    public SplashActivity() {
        AdConstant.adCount = 0;
        isRated = false;
        isRatedAction = false;
    }

    /**
     * Static, so the values are shared beyond this instance; the constructor clears both on each
     * new splash screen.
     */
    public static boolean isRated = false;
    public static boolean isRatedAction = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws; the
        // fullscreen flag hides the status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        context = this;
        splash_activity = this;
        splash_activityWeakReference = new WeakReference<>(splash_activity);
        // Example: an ad-free user normally moves on after 3 seconds, while anyone else gets a
        // 15-second fallback that navigates only if Ad_Show is still true when it fires.
        if (!AppPref.getIsAdfree(context)) {
            new Handler().postDelayed(new NavigateToMainRunnable(), 15000);
            // Started after the timer is posted, so the 15 seconds count from screen creation, not
            // from the end of the consent check.
            requestConsent();

        }else{

            new Handler().postDelayed(new NavigateToMainRunnable(), 3000);
        }

    }

    public void requestConsent() {
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // Kept in a field because the form callbacks in loadForm read the current status from it.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // Both outcomes end in loadInterstitialAd, so a failed consent update still loads an ad.
        consentInformation.requestConsentInfoUpdate(
                this, params, () -> {
                    // The form is loaded only when one exists; otherwise the ad is requested at
                    // once.
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    } else {
                        Log.d("CONSENT", "onConsentInfoUpdateFailure: NOTEE" );
                        loadInterstitialAd();
                    }
                },
                e -> {
                    // Handle the error.
                    Log.d("CONSENT", "onConsentInfoUpdateFailure: errorr  "+e);

                    loadInterstitialAd();



                });

    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> {

                    // The form is shown only while consent is REQUIRED. Clearing Ad_Show first
                    // stops the fallback timer from leaving the screen while the form is open.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        Ad_Show = false;
                        consentForm.show(
                                this,
                                formError -> {
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        Log.d("CONSENT", "onConsentFormDismissed: consent");


                                        loadInterstitialAd();
                                        return;
                                    }
                                    Log.d("CONSENT", "onConsentFormDismissed: dismiss consent");
                                    // Without consent the form is reloaded. While the status is
                                    // still REQUIRED it is shown again; any other status takes the
                                    // else branch and calls loadInterstitialAd.
                                    loadForm();
                                });
                    } else {
                        // With any other status the form is not shown and the ad load starts
                        // directly.
                        loadInterstitialAd();
                        Log.d("CONSENT", "onConsentFormDismissed: not consent");

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A form that fails to load does not hold up the splash; the ad is still
                        // requested.
                        Log.d("CONSENT", "onConsentFormDismissed: not error" + formError);
                        // Handle the error
                        loadInterstitialAd();

                    }
                }
        );

    }

    class NavigateToMainRunnable implements Runnable {

        @Override
        public void run() {

            // A timer that fires while the consent form or an ad is on screen, or after navigation
            // already happened or the user left this screen, does nothing.
            if(Ad_Show && !isFinishing()){

                GoToMainScreen();
            }

        }

    }




    private void GoToMainScreen() {
        try {

            // Cleared before the next screen starts, so any timer still pending does nothing when
            // it fires.
            Ad_Show = false;
            // If the terms were already accepted the app goes to MainActivity; otherwise it shows
            // the disclosure screen first.
            boolean isAccepted = AppPref.IsTermsAccept(SplashActivity.this);
            if (isAccepted) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, LetterDisclosureActivity.class));
            }
            // Finishing removes the splash from the back stack and makes isFinishing true, which
            // both the timer and loadInterstitialAd check.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadInterstitialAd(){
        // A screen that has already left, by a timer or by back, loads no ad.
        if (isFinishing()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Sets the timer gate again after the consent form cleared it, so a timer that has not
        // fired yet can still navigate while the ad loads.
        Ad_Show = true;
        // The load is asynchronous; AdMobCallClass receives either the ad or the failure.
        InterstitialAd.load(this, AdConstant.AD_Full, adRequest, new AdMobCallClass());


    }

    class AdMobCallClass extends InterstitialAdLoadCallback {

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Both closing the ad and a failure to show it navigate, so the splash is left after
            // the ad either way.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            GoToMainScreen();

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            GoToMainScreen();

                        }


                    };


            SplashActivity.this.interstitialAd = interstitialAd;
            SplashActivity.this.interstitialAd.setFullScreenContentCallback(
                    fullScreenContentCallback);

            if (SplashActivity.this.interstitialAd != null) {
                // The ad is shown only if no timer has navigated yet and the user has not left.
                // Clearing the flag first keeps the timer from closing the screen during the ad.
                if (Ad_Show && !isFinishing()) {
                    Ad_Show = false;
                    try {
                        SplashActivity.this.interstitialAd.show(SplashActivity.this);
                    } catch (Exception ex) {
                        GoToMainScreen();
                    }
                }
            }



        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A fresh 3-second timer is needed because the first timer may already have fired
            // while the consent form had Ad_Show cleared, and then it did nothing.
            new Handler().postDelayed(new NavigateToMainRunnable(), 3000);

        }

    }



}
