/*
 * Tests MainActivity: the first-run seeding that blocks its cards, the intents behind its menu
 * items, and the rating offered on back. The same rating logic is also checked on the downloads
 * screen. Ad counters, rating flags and the interstitial are static, so setUp resets them before
 * each test. Most tests start from an already-seeded state.
 */
package com.galdator.letterdesigns.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-run data, the menu and the rating on back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdConstant.adCount = 0;
        AdConstant.adShown = 0;
        SplashActivity.isRated = false;
        SplashActivity.isRatedAction = false;
        // The interstitial is a private static field, so it is cleared by reflection to keep a
        // loaded ad out of the next test.
        ReflectionHelpers.setStaticField(MainActivity.class, "admob_interstitial", null);
    }

    /**
     * Marks the seeding as done before building the activity, so it starts without the progress
     * dialog and its cards respond at once.
     */
    private MainActivity seededMain() {
        AppPref.setSave(app, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The click's work is posted to the main looper, so the looper is idled before the started
     * intent is read.
     */
    private static void assertOpens(MainActivity main, int card, Class<?> screen) {
        main.findViewById(card).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Calls the menu handler directly with a stand-alone menu item and returns the intent it
     * started, or null if none.
     */
    private static Intent menu(MainActivity main, int item) {
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstRunSeedsDataThenEnablesCards() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        main.findViewById(R.id.cardProfile).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The seeding finishes off the main looper, so the test sleeps in real time and idles the
        // looper between checks. It gives up after 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        assertTrue(AppPref.isSave(app));
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(1, db.getAllData().size());
        assertEquals("Sample Name", db.getAllData().get(0).getName());
        assertEquals(216, db.getTemplateDetailsListAll().size());
        assertOpens(main, R.id.cardProfile, ProfileActivity.class);
        assertOpens(main, R.id.cardCreate, LetterChooseTemplates.class);
        assertOpens(main, R.id.cardTemplate, TemplateActivity.class);
        assertOpens(main, R.id.cardDownload, ListPDFActivity.class);

        // later launches: no seeding, the cards work at once
        assertOpens(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.cardProfile, ProfileActivity.class);
    }

    @Test
    public void menuItemsStartTheirIntents() {
        MainActivity main = seededMain();
        Intent mail = menu(main, R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail app is chosen through a mailto selector, so the SENDTO intent itself carries no
        // data.
        assertEquals(Uri.parse("mailto:"), mail.getSelector().getData());

        Intent privacy = menu(main, R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppConstants.PRIVACY_POLICY_URL, privacy.getDataString());
        Intent terms = menu(main, R.id.terms);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(AppConstants.TERMS_OF_SERVICE_URL, terms.getDataString());

        Intent chooser = menu(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text includes the store link built from playStoreUrl plus the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains(AppConstants.playStoreUrl + app.getPackageName()));

        Intent pro = menu(main, R.id.proversion);
        assertEquals(ProVersionActivity.class.getName(), pro.getComponent().getClassName());
        assertTrue((pro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void rateItemShowsRatingDialogUntilFeedbackWasSubmitted() {
        MainActivity main = seededMain();
        menu(main, R.id.rateapp);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());

        // The preference is written directly in the app's named preferences to stand for a
        // submitted rating.
        app.getSharedPreferences("com.galdator.letterdesigns", Context.MODE_PRIVATE)
                .edit().putBoolean("shownever", true).commit();
        menu(main, R.id.rateapp);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void mainBackOffersRatingOnceThenLeaves() {
        MainActivity main = seededMain();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(AppPref.IsRateUs(app));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // isRated raised and no rate action yet: the action dialog once
        MainActivity again = seededMain();
        SplashActivity.isRated = true;
        again.onBackPressed();
        // The second shown dialog of this test is the action dialog. Showing it lowers isRated
        // again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(SplashActivity.isRated);
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // a recorded rate action wins over isRated
        AppPref.setIsRateusAction(app, true);
        SplashActivity.isRated = true;
        MainActivity rated = seededMain();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
    }

    @Test
    public void downloadsBackOffersRatingOnceUnlessOpenedFromDownloadCard() {
        ListPDFActivity list = Robolectric.buildActivity(ListPDFActivity.class).setup().get();
        list.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        Intent fromCard = new Intent(app, ListPDFActivity.class).putExtra("isFromDowmnload", true);
        ListPDFActivity direct = Robolectric.buildActivity(ListPDFActivity.class, fromCard).setup().get();
        direct.onBackPressed();
        assertTrue(direct.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
