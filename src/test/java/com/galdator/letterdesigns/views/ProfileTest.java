/*
 * Exercises the company-profile screens under Robolectric: the list in ProfileActivity, the form
 * in ProfileDetailsActivity, the logo picker in SelectLogoImageActivity and the cropper. Rows are
 * seeded through DatabaseHelper and read back with getAllData to check what each screen stored. No
 * activity is really started. A test takes the intent a screen launched, builds the target from it
 * and hands its result back through answer, which mirrors startActivityForResult. Lists in
 * activities that are not made visible get no layout pass, so laidOut forces one before any view
 * holder is looked up by position.
 */
package com.galdator.letterdesigns.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.utility.AppConstants;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles (list, add with an asset logo, upload own logo, edit / delete) and the form's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a new application with its own data directory, so this database
     * starts with no rows.
     */
    private final DatabaseHelper db = new DatabaseHelper(ctx);

    @Test
    public void listShowsRowsOrEmptyView() {
        ProfileActivity empty = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llNoRecord).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rvProfile).getVisibility());

        // The first argument of insert is what getTimeStamp later returns for the row.
        insert("1", "Ann", "logo1.png", true);
        insert("2", "Bob", "logo2.png", true);
        ProfileActivity list = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.llNoRecord).getVisibility());
        assertEquals(2, laidOut(list, R.id.rvProfile).getAdapter().getItemCount());
        // Rows come back in insertion order, so position 1 is the second row inserted, Bob.
        assertEquals("Bob", rowName(list, 1));
    }

    @Test
    public void addProfileWithAssetLogo() {
        ProfileActivity list = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The add button starts the details screen for a result with isInsert true, and the test
        // builds that screen from the exact intent it sent.
        list.findViewById(R.id.fabAdd).performClick();
        Intent toDetails = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ProfileDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        assertTrue(toDetails.getBooleanExtra("isInsert", false));
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class, toDetails).setup().get();
        fill(details, "Ann", "Acme", "1 Road", "555", "a@b.c");

        // Cell 4 comes back as logo5.png, as asserted below, so grid positions count from 0 and
        // file names from 1.
        SelectLogoImageActivity logos = pickLogo(details, 4);
        RecyclerView grid = logos.findViewById(R.id.recyclerView);
        assertEquals(123, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Code 101 is the picker's result code, and the upload test below gets it too; the boolean
        // extra is true for an asset pick.
        assertEquals(101, shadowOf(logos).getResultCode());
        assertEquals("logo5.png", shadowOf(logos).getResultIntent().getStringExtra("sendImage"));
        assertTrue(shadowOf(logos).getResultIntent().getBooleanExtra("boolean", false));

        // Saving writes the row at once, but the list only refreshes after answer hands it the
        // details screen's result.
        details.findViewById(R.id.btn_save).performClick();
        CompanyProfile row = db.getAllData().get(0);
        assertEquals("Acme", row.getCompanyName());
        assertEquals("logo5.png", row.getImageName());
        assertTrue(row.isFromAssest());
        answer(list, toDetails, details);
        assertEquals(View.GONE, list.findViewById(R.id.llNoRecord).getVisibility());
        assertEquals("Ann", rowName(list, 0));
    }

    @Test
    public void uploadOwnLogoIsCroppedAndCopied() throws Exception {
        // A real 60x40 PNG is written so the cropper has an image it can decode.
        File picked = new File(ctx.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        fill(details, "Ann", "Acme", "1 Road", "555", "a@b.c");
        details.findViewById(R.id.rlAdd).performClick();
        Intent toLogos = shadowOf(details).getNextStartedActivityForResult().intent;
        SelectLogoImageActivity logos = Robolectric.buildActivity(SelectLogoImageActivity.class, toLogos).setup().get();

        logos.findViewById(R.id.uploadOwn).performClick();
        IntentForResult pick = shadowOf(logos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // Robolectric runs no document picker, so the test supplies its answer: a file URI
        // pointing at the PNG written above.
        shadowOf(logos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent toCrop = shadowOf(logos).getNextStartedActivityForResult().intent;
        // The cropper is only created, not resumed, and answer then requires it to have finished
        // on its own.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).create().get();
        answer(logos, toCrop, crop);

        assertEquals(101, shadowOf(logos).getResultCode());
        Uri cropped = Uri.parse(shadowOf(logos).getResultIntent().getStringExtra("sendPath"));
        assertEquals("file", cropped.getScheme());
        // The cropped bytes are kept to compare with the copy saved with the profile.
        byte[] png = Files.readAllBytes(new File(cropped.getPath()).toPath());
        answer(details, toLogos, logos);

        details.findViewById(R.id.btn_save).performClick();
        CompanyProfile row = db.getAllData().get(0);
        assertFalse(row.isFromAssest());
        // An uploaded logo is copied into the media directory under the name stored in the row,
        // byte for byte as the cropper wrote it.
        File copy = new File(AppConstants.getMediaDir(ctx), row.getImageName());
        assertArrayEquals(png, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void editThenDeleteRows() throws Exception {
        // Ann's row has an uploaded logo, own.jpg. Its file is created further down, so that
        // deleting the row can be seen to remove it.
        insert("1", "Ann", "own.jpg", false);
        insert("2", "Bob", "logo2.png", true);
        ProfileActivity list = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        IntentForResult edit = openRow(list, 1);
        assertFalse(edit.intent.getBooleanExtra("isInsert", true));
        assertEquals(1, edit.intent.getIntExtra("position", -1));
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class, edit.intent).setup().get();
        ((EditText) details.findViewById(R.id.etYourName)).setText("Bea");
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Ann", db.getAllData().get(0).getName());
        assertEquals("Bea", db.getAllData().get(1).getName());
        Intent result = shadowOf(details).getResultIntent();
        assertTrue(result.getBooleanExtra("update", false));
        // The row index comes back under the key positi, and the updated profile under key;
        // timestamp 2 shows it is Bob's row that changed.
        assertEquals(1, result.getIntExtra("positi", -1));
        assertEquals("2", ((CompanyProfile) result.getParcelableExtra("key")).getTimeStamp());
        answer(list, edit.intent, details);
        // The list shows the edited name in the same position, without reordering.
        assertEquals("Bea", rowName(list, 1));

        File own = new File(AppConstants.getMediaDir(ctx), "own.jpg");
        assertTrue(own.createNewFile());
        // Rows are deleted from last to first, so the remaining row keeps its index. After
        // deleting index 1, one row remains and Ann is still at 0.
        for (int row = 1; row >= 0; row--) {
            Intent del = openRow(list, row).intent;
            details = Robolectric.buildActivity(ProfileDetailsActivity.class, del).setup().get();
            details.findViewById(R.id.btn_delete).performClick();
            // Delete first asks in a dialog; only its ok button removes the row.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            // A delete answers the list with update false, unlike the edit above.
            assertFalse(shadowOf(details).getResultIntent().getBooleanExtra("update", true));
            answer(list, del, details);
            assertEquals(row, db.getAllData().size());
            if (row == 1) assertEquals("Ann", rowName(list, 0));
        }
        // Deleting Ann's row removed own.jpg, the uploaded file it referenced.
        assertFalse(own.exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.llNoRecord).getVisibility());
    }

    @Test
    public void deletingARowKeepsTheListInStep() {
        for (int i = 0; i < 20; i++) insert("" + i, "N" + i, "logo1.png", true);
        // visible() attaches the activity so the list gets a real layout pass, and scrolling to 10
        // and idling puts row N10 among the laid-out holders.
        ProfileActivity list = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvProfile);
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent del = shadowOf(list).getNextStartedActivityForResult().intent;
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class, del).setup().get();
        details.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        answer(list, del, details);
        assertEquals(19, db.getAllData().size());
        // With N10 gone, the row that followed it must now sit at position 10 and still be laid
        // out, so the list did not jump elsewhere.
        RecyclerView.ViewHolder next = rv.findViewHolderForAdapterPosition(10);
        assertNotNull("the list left the deleted row's place", next);
        assertEquals("N11", ((TextView) next.itemView.findViewById(R.id.txtProfileName)).getText().toString());
    }

    @Test
    public void requiredFieldsAndLogoAreChecked() {
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        fill(details, "Ann", "Acme", "1 Road", "555", "a@b.c");
        // All five fields are filled but no logo is picked, so save stops with a toast and writes
        // nothing.
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select company logo.", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllData().isEmpty());

        // From here on the form has a logo (logo1.png), so only the blank field can block saving.
        pickLogo(details, 0);
        // Each pass refills all five fields, then blanks one with a single space, so text of only
        // whitespace must count as empty.
        for (int blank : new int[]{R.id.etYourName, R.id.etCompanyName, R.id.etAddress, R.id.etPhone1, R.id.etEmail}) {
            fill(details, "Ann", "Acme", "1 Road", "555", "a@b.c");
            ((EditText) details.findViewById(blank)).setText(" ");
            details.findViewById(R.id.btn_save).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            // Each blank field is reported in a dialog with a TextView ok; tapping it closes the
            // dialog, and the form stays open with nothing saved.
            assertTrue(popup.isShowing() && popup.findViewById(R.id.ok) instanceof TextView);
            popup.findViewById(R.id.ok).performClick();
            assertFalse(popup.isShowing());
            assertTrue(db.getAllData().isEmpty());
        }
        assertFalse(details.isFinishing());
    }

    @Test
    public void removedUploadIsNotSaved_replacedOrDeletedUploadLeavesMediaDir() throws Exception {
        File media = new File(AppConstants.getMediaDir(ctx));
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        fill(details, "Ann", "Acme", "1 Road", "555", "a@b.c");
        upload(details, "a.png");
        // ivDelete drops the pending upload, so save again fails for lack of a logo.
        details.findViewById(R.id.ivDelete).performClick();
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select company logo.", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllData().isEmpty());

        insert("1", "Ann", "own.jpg", false);
        assertTrue(new File(media, "own.jpg").createNewFile());
        details = edit(0);
        details.findViewById(R.id.ivDelete).performClick();
        upload(details, "b.png");
        details.findViewById(R.id.btn_save).performClick();
        // Replacing the row's own.jpg with a new upload leaves exactly one file in the media
        // directory, named as the row now records.
        assertArrayEquals(new String[]{db.getAllData().get(0).getImageName()}, media.list());

        details = edit(0);
        details.findViewById(R.id.ivDelete).performClick();
        // Replacing the uploaded logo with asset logo1.png removes the uploaded file and leaves
        // the media directory empty.
        pickLogo(details, 0);
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("logo1.png", db.getAllData().get(0).getImageName());
        assertEquals(0, media.list().length);

        insert("2", "Bob", "bob.jpg", false);
        assertTrue(new File(media, "bob.jpg").createNewFile());
        details = edit(1);
        // The logo is cleared before the row is deleted, yet bob.jpg, the file the row stored,
        // must still be removed.
        details.findViewById(R.id.ivDelete).performClick();
        details.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(1, db.getAllData().size());
        assertEquals(0, media.list().length);
    }

    @Test
    public void uploadThatCannotBeCopiedLeavesTheStoredLogo() throws Exception {
        File media = new File(AppConstants.getMediaDir(ctx));
        insert("1", "Ann", "own.jpg", false);
        assertTrue(new File(media, "own.jpg").createNewFile());
        ProfileDetailsActivity details = edit(0);
        upload(details, "gone.png");
        // Removing the source after upload makes the copy on save fail, so the stored logo, the
        // media directory and the open form must all stay as they were.
        assertTrue(new File(ctx.getCacheDir(), "gone.png").delete());
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("own.jpg", db.getAllData().get(0).getImageName());
        assertArrayEquals(new String[]{"own.jpg"}, media.list());
        assertFalse(details.isFinishing());
    }

    /**
     * Opens the details screen as an edit of the given row, passing the stored profile under
     * Model.
     */
    private ProfileDetailsActivity edit(int row) {
        Intent intent = new Intent(ctx, ProfileDetailsActivity.class).putExtra("isInsert", false)
                .putExtra("Model", db.getAllData().get(row));
        return Robolectric.buildActivity(ProfileDetailsActivity.class, intent).setup().get();
    }

    /** Taps rlAdd and answers it as the logo screen does for a cropped upload. */
    private void upload(Activity details, String name) throws Exception {
        File file = new File(ctx.getCacheDir(), name);
        // One byte is enough, since these tests only check where the file ends up, not what it
        // shows.
        Files.write(file.toPath(), new byte[]{1});
        details.findViewById(R.id.rlAdd).performClick();
        Intent toLogos = shadowOf(details).getNextStartedActivityForResult().intent;
        // The picker is never built. Code 101 and a sendPath URI string match what the upload test
        // reads back from the real picker.
        shadowOf(details).receiveResult(toLogos, 101, new Intent().putExtra("sendPath", Uri.fromFile(file).toString()));
        // Idles so any work the form posts while taking the result has run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void insert(String id, String name, String image, boolean fromAsset) {
        db.insertData(id, name, "", "Co " + name, "Road", "555", "", "", "", "", "x@y.z", image, fromAsset);
    }

    /**
     * Values go to name, company, address, phone and email in that order. Extra values are
     * ignored, and fewer than five throw ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity a, String... values) {
        int[] ids = {R.id.etYourName, R.id.etCompanyName, R.id.etAddress, R.id.etPhone1, R.id.etEmail};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    /** Hands callee's result to caller as the answer to request. */
    private static void answer(Activity caller, Intent request, Activity callee) {
        // A screen that has not called finish has no answer to give, so the test fails here
        // instead of delivering an empty result.
        assertTrue(callee.isFinishing());
        // receiveResult looks up request among the intents the caller started for a result, then
        // runs its onActivityResult with the callee's code and data.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps rlAdd, then logo cell pos of the real grid, and hands its result back. */
    private static SelectLogoImageActivity pickLogo(Activity details, int pos) {
        details.findViewById(R.id.rlAdd).performClick();
        Intent toLogos = shadowOf(details).getNextStartedActivityForResult().intent;
        SelectLogoImageActivity logos = Robolectric.buildActivity(SelectLogoImageActivity.class, toLogos).setup().get();
        // The tapped cell sets the picker's result and finishes it, which answer then checks.
        laidOut(logos, R.id.recyclerView).findViewHolderForAdapterPosition(pos).itemView.performClick();
        answer(details, toLogos, logos);
        return logos;
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // An exact 1080x1920 size makes the RecyclerView bind holders for the rows that fit. Rows
        // left unbound give null from findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String rowName(Activity list, int pos) {
        RecyclerView rv = laidOut(list, R.id.rvProfile);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.txtProfileName)).getText().toString();
    }

    private static IntentForResult openRow(Activity list, int pos) {
        // The tapped row starts the details screen for a result, and that request is returned so
        // the test can build the screen from it and answer it.
        laidOut(list, R.id.rvProfile).findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }
}
