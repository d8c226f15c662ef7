/*
 * Tests the sample-letter path from the category list through the editor to a saved PDF, the tag
 * search on the sample list, and the downloads list that shows, opens and deletes saved PDFs. The
 * sample tests first call seed, which lets MainActivity fill the template table. The tests then
 * start each screen with the intent the previous one produced. Results are passed back by hand
 * through the shadows, so the whole result chain runs without a real activity stack. Helpers such
 * as start, until, row, text and screen come from LetterSteps.
 */
package com.galdator.letterdesigns;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.models.Templates;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;
import com.galdator.letterdesigns.views.LetterHeadEditorActivity;
import com.galdator.letterdesigns.views.ListPDFActivity;
import com.galdator.letterdesigns.views.MainActivity;
import com.galdator.letterdesigns.views.SplashActivity;
import com.galdator.letterdesigns.views.TemplateActivity;
import com.galdator.letterdesigns.views.TemplateDetailsActivity;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Letter samples by category, edited and saved as PDF, searched; the saved PDFs. */
public class SamplesAndDownloadsTest extends LetterSteps {

    /**
     * TemplateActivity.filterFlag and SplashActivity.isRated are static, so they are reset after
     * each test to keep one test's search or rating state out of the next.
     */
    @After
    public void resetStatics() {
        TemplateActivity.filterFlag = false;
        SplashActivity.isRated = false; // ListPDFActivity raises it
    }

    /** MainActivity's first-run seeding. */
    ArrayList<Templates> seed() throws InterruptedException {
        // Starting MainActivity on a fresh install triggers the first-run seeding. The method then
        // waits until AppPref.isSave reports it finished, and returns every template row.
        start(MainActivity.class, null);
        until(() -> AppPref.isSave(app));
        return db.getTemplateDetailsListAll();
    }

    /**
     * Reads the template name shown in the row at the given position of a sample list.
     */
    static String sample(RecyclerView list, int position) {
        return text(row(list, position).findViewById(R.id.txtTemplateName));
    }

    /**
     * Follows one sample from the category list to a saved PDF. The first category opens the
     * details screen with its five templates. The second of those opens the editor with its HTML
     * asset, and saving writes a PDF and returns the "boolean" flag. Each result is then handed
     * back one screen at a time until the category list opens the downloads screen.
     */
    @Test
    public void letterSampleEditedAndSavedAsPdf() throws Exception {
        seed();
        TemplateActivity samples = start(TemplateActivity.class, null);
        RecyclerView groups = samples.findViewById(R.id.recyclerView);
        assertEquals("Acceptance Letter", sample(groups, 0));
        assertEquals("Acknowledgement Letter", sample(groups, 1));
        row(groups, 0).performClick();
        Intent toDetails = shadowOf(samples).getNextStartedActivityForResult().intent;
        assertEquals(5, toDetails.getParcelableArrayListExtra("TemplateList").size());

        TemplateDetailsActivity details = start(TemplateDetailsActivity.class, toDetails);
        // Row 1 of the first category is the one backed by jobacceptanceletter.html, as the next
        // assertion checks.
        row(details.findViewById(R.id.recyclerView), 1).performClick();
        Intent toEditor = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("jobacceptanceletter.html", toEditor.getStringExtra("HTMLPATH"));
        assertTrue(toEditor.getBooleanExtra("ISFROMTEMPL", false));

        LetterHeadEditorActivity editor = start(LetterHeadEditorActivity.class, toEditor);
        String sample = AppConstants.readFileFromAssest(app, "jobacceptanceletter.html");
        // The editor body holds the asset as rendered text, not raw HTML, so it is compared with
        // HtmlCompat's plain-text form of the same file.
        assertEquals(HtmlCompat.fromHtml(sample, 0).toString(), text(editor.findViewById(R.id.etBody)));
        editor.findViewById(R.id.btnSave).performClick();
        Intent saved = shadowOf(editor).getResultIntent();
        File[] files = letters.listFiles();
        // Only files[0] is checked, so this relies on the letters folder holding just the file the
        // save created.
        assertTrue(files[0].getName().matches("Letter_\\d+\\.pdf") && isPdf(files[0]));
        assertTrue(saved.getBooleanExtra("boolean", false));

        // On RESULT_OK from the editor, the details screen sets result code 1001, passes the
        // "boolean" extra on and finishes.
        shadowOf(details).receiveResult(toEditor, RESULT_OK, saved);
        assertEquals(1001, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing() && shadowOf(details).getResultIntent().getBooleanExtra("boolean", false));
        // Code 1001 reaching the category list makes it start ListPDFActivity and finish itself.
        shadowOf(samples).receiveResult(toDetails, 1001, shadowOf(details).getResultIntent());
        assertEquals(ListPDFActivity.class.getName(), screen(shadowOf(samples).getNextStartedActivity()));
        assertTrue(samples.isFinishing());
    }

    /**
     * Writes a zero-filled file of the given size and stamps its modified time. The list screen is
     * only checked for name, size and date, so the bytes need not form a PDF.
     */
    File pdf(String name, int size, long time) throws Exception {
        File file = new File(letters, name);
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(time);
        return file;
    }

    static String file(RecyclerView list, int position) {
        return text(row(list, position).findViewById(R.id.txtPdfName));
    }

    @Test
    public void downloadsListedNewestFirstOpenedAndDeleted() throws Exception {
        letters.mkdirs();
        // The times make c.pdf newest, a.pdf middle and b.pdf oldest, so newest-first order is c,
        // a, b. The 1536 and 10 byte sizes give the "1.5 kB" and "10 B" labels checked below.
        pdf("a.pdf", 1536, 1_650_000_000_000L);
        pdf("b.pdf", 1, 1_600_000_000_000L);
        File newest = pdf("c.pdf", 10, 1_700_000_000_000L);
        ListPDFActivity screen = start(ListPDFActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rvPDFList);
        // The adapter is attached some time after start, so rows can only be read once it is set.
        until(() -> list.getAdapter() != null);
        View first = row(list, 0);
        assertEquals("c.pdf a.pdf b.pdf", file(list, 0) + " " + file(list, 1) + " " + file(list, 2));
        assertEquals("10 B", text(first.findViewById(R.id.txtPdfSize)));
        assertEquals("1.5 kB", text(row(list, 1).findViewById(R.id.txtPdfSize)));
        assertEquals(AppConstants.getDateAndTime(newest.lastModified()), text(first.findViewById(R.id.txtPdfDate)));

        first.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content URI from the app's provider, not a file path, together with
        // the PDF MIME type.
        assertTrue(view.getData().toString().startsWith("content://com.galdator.letterdesigns.provider/"));
        assertEquals("application/pdf", view.getType());

        // Deleting the newest row removes the file from disk and from the list, so a.pdf moves to
        // row 0.
        first.findViewById(R.id.txtDelete).performClick();
        assertFalse(newest.exists());
        assertEquals("a.pdf", file(list, 0));
        View empty = screen.findViewById(R.id.llNoPDF);
        // Two files remain. The empty view stays hidden before each of the two deletes and is
        // shown only after the last one.
        for (int i = 0; i < 2; i++) {
            assertNotEquals(View.VISIBLE, empty.getVisibility());
            row(list, 0).findViewById(R.id.txtDelete).performClick();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A fresh screen over the now-empty folder must show the empty view on its own, not only
        // after a delete.
        View emptyAtStart = start(ListPDFActivity.class, null).findViewById(R.id.llNoPDF);
        until(() -> emptyAtStart.getVisibility() == View.VISIBLE);
    }

    @Test
    public void filterByTag_matchesTypeIgnoringCase_emptyRestoresGroups() throws Exception {
        seed();
        TemplateActivity samples = start(TemplateActivity.class, null);
        RecyclerView list = samples.findViewById(R.id.recyclerView);
        int groups = list.getAdapter().getItemCount();
        SearchView search = samples.findViewById(R.id.searchView);
        // A query sent without submit still filters, and matches the type regardless of case. The
        // list then holds single templates rather than groups, so a click goes straight to the
        // editor and skips the details screen.
        search.setQuery("JOB ACCEPTANCE", false);
        assertTrue(TemplateActivity.filterFlag);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Job Acceptance Letter", sample(list, 0));
        row(list, 0).performClick();
        Intent toEditor = shadowOf(samples).getNextStartedActivityForResult().intent;
        assertEquals(LetterHeadEditorActivity.class.getName(), screen(toEditor));
        assertEquals("jobacceptanceletter.html", toEditor.getStringExtra("HTMLPATH"));

        // Clearing the query drops filterFlag and restores the original group list and its count.
        search.setQuery("", false);
        assertFalse(TemplateActivity.filterFlag);
        assertEquals(groups, list.getAdapter().getItemCount());
        assertEquals("Acceptance Letter", sample(list, 0));
    }

    @Test
    public void readFileFromAssest_everySeededSample_missingFile_lineEnds() throws Exception {
        // The seeding is expected to create 216 templates. Each one's asset path must read to
        // non-empty text, and the path serves as the failure message.
        ArrayList<Templates> all = seed();
        assertEquals(216, all.size());
        for (Templates t : all) {
            assertNotEquals(t.getPath(), "", AppConstants.readFileFromAssest(app, t.getPath()));
        }
        // A missing asset reads as an empty string rather than throwing. Read text keeps its "\n"
        // line ends, including the final one.
        assertEquals("", AppConstants.readFileFromAssest(app, "missing.html"));
        String text = AppConstants.readFileFromAssest(app, "acceptanceletter.html");
        assertTrue(text.startsWith("<p>Dear [Manager's Name],</p>\n<p>I am ") && text.endsWith("</p>\n"));
    }

    @Test
    public void getFileSize_unitBoundaries() {
        // Zero gives "0" with no unit. Below 1024 the count is grouped and shown in B, so 1023 is
        // "1,023 B". Each 1024 step moves one unit up: 1024 is "1 kB", 1536 is 1536/1024 = "1.5
        // kB", and 1048576 = 1024×1024 is "1 MB".
        assertEquals("0", AppConstants.getFileSize(0));
        assertEquals("1,023 B", AppConstants.getFileSize(1023));
        assertEquals("1 kB", AppConstants.getFileSize(1024));
        assertEquals("1.5 kB", AppConstants.getFileSize(1536));
        assertEquals("1 MB", AppConstants.getFileSize(1048576));
    }
}
