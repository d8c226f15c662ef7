/*
 * Drives the letterhead flow through its screens. LetterChooseTemplates lists the designs; a tap
 * shows a toast when no profile exists, and otherwise opens a profile dialog whose row starts
 * LetterDisplayActivity for a result. That screen fills the design's HTML with the profile. The
 * edit and write paths go through WriteLetterActivity and LetterHeadEditorActivity, and each
 * editor result is handed back to the display with receiveResult. Each test inserts its profile
 * under key "1" before opening a screen that needs it.
 */
package com.galdator.letterdesigns;

import android.content.Context;
import android.content.Intent;
import android.print.PrintAttributes;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;
import com.galdator.letterdesigns.views.LetterChooseTemplates;
import com.galdator.letterdesigns.views.LetterDisplayActivity;
import com.galdator.letterdesigns.views.LetterHeadEditorActivity;
import com.galdator.letterdesigns.views.ListPDFActivity;
import com.galdator.letterdesigns.views.WriteLetterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A letterhead from a design and a profile, its body, PDF and print. */
public class LetterheadTest extends LetterSteps {
    /**
     * Set by pick and read again when the download result is fed back to it.
     */
    LetterChooseTemplates chooser;
    /**
     * display and web are set by show and read by the tests after it.
     */
    LetterDisplayActivity display;
    WebView web;

    @Before
    public void skipAd() {
        AdConstant.adShown = 1; // odd: the interstitial gate goes straight on
    }

    /**
     * Only the second phone, email, logo and asset flag vary between tests. Fax and tax are empty,
     * and the key "1" lets db.getProfile("1") find the row again.
     */
    void profile(String phone2, String email, String logo, boolean fromAsset) {
        db.insertData("1", "Ann Lee", "Director", "Acme Ltd", "1 Main Road", "111", phone2, "", "",
                "acme.example", email, logo, fromAsset);
    }

    /** Taps the second design and the first profile; returns the intent that opens the letterhead. */
    Intent pick() {
        // Taps page index 1 of the pager, which is why the first test expects a Position extra of
        // 1.
        chooser = start(LetterChooseTemplates.class, null);
        ((ViewPager) chooser.findViewById(R.id.rvList)).getChildAt(1).performClick();
        // Row 0 of the dialog's list is the only profile inserted.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvList), 0).performClick();
        // Taking the next started activity also removes it from the recorded queue.
        return shadowOf(chooser).getNextStartedActivityForResult().intent;
    }

    void show(Intent intent) throws InterruptedException {
        display = start(LetterDisplayActivity.class, intent);
        web = display.findViewById(R.id.webView);
        // The page fills in the background, so the test waits until the company name appears in
        // the loaded HTML.
        until(() -> html(web).contains("Acme Ltd"));
    }

    /** Builds the editor with this intent, types text (if any), saves; returns its result. */
    static Intent save(Intent toEditor, String text) {
        LetterHeadEditorActivity editor = start(LetterHeadEditorActivity.class, toEditor);
        if (text != null) ((EditText) editor.findViewById(R.id.etBody)).setText(text);
        editor.findViewById(R.id.btnSave).performClick();
        // A failed print leaves the editor open, so these asserts also catch a PDF save that did
        // not finish.
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        return shadowOf(editor).getResultIntent();
    }

    @Test
    public void letterheadFromDesignAndProfile() throws Exception {
        ViewPager pager = start(LetterChooseTemplates.class, null).findViewById(R.id.rvList);
        // There are 35 designs, the same count the last test loops over.
        assertEquals(35, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        // With no profile stored yet, the tap shows this toast instead of the profile dialog.
        assertEquals("Please create at list one profile.", ShadowToast.getTextOfLatestToast());

        profile("222", "ann@acme.example", "logo5.png", true);
        Intent intent = pick();
        assertEquals(1, intent.getIntExtra("Position", -1));
        show(intent);
        String h = html(web);
        for (String s : new String[]{">Acme Ltd<", ">Director<", ">1 Main Road<", "Phone: 111, 222<",
                "E-mail: ann@acme.example<", "Web: acme.example<", "src=\"file:///android_asset/logo/logo5.png\"", "#2e7d32"}) {
            assertTrue(s, h.contains(s));
        }
        // No placeholder may be left in the filled page.
        assertTrue(!h.contains("#companyName") && !h.contains("#bodycontent"));
    }

    @Test
    public void editBody() throws Exception {
        profile("", "", "", true);
        show(pick());
        display.findViewById(R.id.llEdit).performClick();
        Intent toEditor = shadowOf(display).getNextStartedActivityForResult().intent;
        // The edit path opens the editor with BodyText, which puts it in its AppPref-backed mode.
        assertTrue(toEditor.hasExtra("BodyText"));
        // Hands the editor's result back to the display, which then reloads the page with the
        // saved body.
        shadowOf(display).receiveResult(toEditor, RESULT_OK, save(toEditor, "Meet at noon"));
        until(() -> html(web).contains("Meet at noon"));
    }

    @Test
    public void writeLetter() throws Exception {
        profile("", "", "", true);
        show(pick());
        // Collects each sample letter, so the final count shows the nine sample buttons give nine
        // different letters.
        Set<String> bodies = new HashSet<>();
        for (int id : new int[]{R.id.txtInvoice, R.id.txtProposal, R.id.txtInquiry, R.id.txtAppointment,
                R.id.txtContract, R.id.txtBid, R.id.txtOffer, R.id.txtThank, R.id.txtPerformance, R.id.llWrite}) {
            // Each round opens the write screen again from the display, as a user would.
            display.findViewById(R.id.llWrite).performClick();
            Intent toWrite = shadowOf(display).getNextStartedActivityForResult().intent;
            WriteLetterActivity write = start(WriteLetterActivity.class, toWrite);
            write.findViewById(id).performClick();
            Intent toEditor = shadowOf(write).getNextStartedActivity();
            assertEquals(LetterHeadEditorActivity.class.getName(), screen(toEditor));
            // FORWARD_RESULT sends the editor's result straight to the display, which is why the
            // result below is delivered for the toWrite request.
            assertTrue((toEditor.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
            if (id == R.id.llWrite) { // blank: the editor starts empty
                LetterHeadEditorActivity editor = start(LetterHeadEditorActivity.class, toEditor);
                assertEquals("", text(editor.findViewById(R.id.etBody)));
                break;
            }
            String letter = toEditor.getStringExtra("DefaultTemplates");
            // The write screen stores the letter in AppPref before starting the editor, and the
            // editor reads it from there.
            assertEquals(letter, AppPref.getCurrentSelected(app));
            bodies.add(letter);
            // fromHtml with flag 0 is legacy mode, which separates paragraphs with blank lines.
            // Index 1 is therefore the second paragraph, used as a marker that the body reached
            // the page.
            String paragraph = HtmlCompat.fromHtml(letter, 0).toString().split("\n\n")[1];
            // Passing null text saves the letter unchanged.
            shadowOf(display).receiveResult(toWrite, RESULT_OK, save(toEditor, null));
            until(() -> html(web).contains(paragraph));
        }
        assertEquals(9, bodies.size());
    }

    @Test
    public void saveLetterheadAsPdf() throws Exception {
        profile("", "", "", true);
        Intent toDisplay = pick();
        show(toDisplay);
        shadowOf(display).clickMenuItem(R.id.nav_download);
        // Exactly one file means the download wrote a single PDF into the letters folder.
        File[] files = letters.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Letter_Head_\\d+\\.pdf") && isPdf(files[0]));
        Intent result = shadowOf(display).getResultIntent();
        // The display returns "booli" true and finishes after saving.
        assertTrue(result.getBooleanExtra("booli", false) && display.isFinishing());
        shadowOf(chooser).receiveResult(toDisplay, shadowOf(display).getResultCode(), result);
        // Given that result, the chooser opens the saved-PDF list and closes itself.
        assertEquals(ListPDFActivity.class.getName(), screen(shadowOf(chooser).getNextStartedActivity()));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void printLetterheadOnA4() throws Exception {
        profile("", "", "", true);
        show(pick());
        shadowOf(display).clickMenuItem(R.id.nav_print);
        // The print service here is a test shadow that records the job name and attributes it was
        // given.
        ShadowPrintingManager printer = Shadow.extract(display.getSystemService(Context.PRINT_SERVICE));
        assertTrue(printer.name.matches("Letter_Head_\\d+"));
        assertEquals(PrintAttributes.MediaSize.ISO_A4, printer.attributes.getMediaSize());
        assertEquals(display.getString(R.string.print_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillDataToTemplate_hidesBlanks_joinsPhones_picksLogoFolder_onEveryDesign() throws Exception {
        // A profile with no second phone and no email, and its own logo rather than an asset.
        profile("", "", "own.png", false);
        // Opens design 0 directly with the stored profile, skipping the chooser and the dialog.
        display = start(LetterDisplayActivity.class, new Intent().putExtra("Position", 0)
                .putParcelableArrayListExtra("Profile", db.getProfile("1")));
        String h = display.fillDataToTemplate(display.getHtml(0));
        // A blank email keeps its span but hides it, and the #email placeholder stays inside.
        assertTrue(h.contains("<span style=\"display:none;\">E-mail: #email</span>"));
        // With the second phone empty, no comma follows the first number.
        assertTrue(h.contains("Phone: 111</span>"));
        // A logo that is not from assets resolves to getMediaDir, a slash, then the file name.
        assertTrue(h.contains("src=\"" + AppConstants.getMediaDir(app) + "/own.png\""));
        // On each of the 35 designs, the profile's own logo replaces the default logo.png and the
        // placeholders are filled.
        for (int design = 0; design < 35; design++) {
            h = display.fillDataToTemplate(display.getHtml(design));
            assertTrue(h.contains("Acme Ltd") && h.contains("acme.example") && !h.contains("logo.png"));
            assertTrue(!h.contains("#companyName") && !h.contains("#website") && !h.contains("#bodycontent"));
        }
    }
}
