// Stand-in for the Android Image Cropper's CropImageActivity: no crop screen. It cuts the largest
// centred rectangle of the requested aspect ratio from the image right away, saves it in the
// requested format (JPEG if none) to a new file in the cache dir and returns its file:// Uri with
// RESULT_OK, or the error with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent result = new Intent();
        try {
            Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            String formatName = intent.getStringExtra(CropImage.EXTRA_FORMAT);
            Bitmap.CompressFormat format = formatName != null
                    ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
            int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);

            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                // Largest centred rectangle of aspectX:aspectY that fits the image.
                if ((long) width * aspectY > (long) height * aspectX) {
                    width = Math.max(1, (int) ((long) height * aspectX / aspectY));
                } else {
                    height = Math.max(1, (int) ((long) width * aspectY / aspectX));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);

            File file = File.createTempFile("cropped_", "." + format.name().toLowerCase(Locale.ROOT), getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!cropped.compress(format, 100, out)) {
                    throw new IOException("Cannot save cropped image");
                }
            }
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
