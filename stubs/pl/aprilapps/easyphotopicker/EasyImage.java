// Stand-in for EasyImage: opens the system document picker for images and copies the picked
// content into a file in the app's cache dir, handed to a DefaultCallback.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public static final int REQ_PICK_PICTURE_FROM_DOCUMENTS = 7457;

    public enum ImageSource {
        DOCUMENTS
    }

    // The type given to openDocuments, handed back with the picked image.
    private static int lastType;

    private EasyImage() {
    }

    public static void openDocuments(Activity activity, int type) {
        lastType = type;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_DOCUMENTS);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_PICK_PICTURE_FROM_DOCUMENTS || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            File file = File.createTempFile("picked_", null, activity.getCacheDir());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            callback.onImagePicked(file, ImageSource.DOCUMENTS, lastType);
        } catch (IOException e) {
            Log.e("EasyImage", "Could not copy the picked image " + uri, e);
        }
    }
}
