/*
 * A base for Robolectric tests. It gives each test the application, a DatabaseHelper on it and the
 * folder where saved PDFs land. Its static helpers build activities, wait for async work, lay out
 * RecyclerView rows, read the HTML last loaded into a WebView, check PDF files and name the target
 * of an intent. The helpers only read state, and the subclasses drive the screens.
 */
package com.galdator.letterdesigns;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.utility.AppConstants;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the letterhead, letter-sample and downloads tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class LetterSteps {
    /**
     * JUnit creates a new instance for each test method, so these fields are built again for every
     * test.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper db = new DatabaseHelper(app);
    /** Where saved PDFs go: beside the databases folder. */
    final File letters = new File(new File(AppConstants.getRootPath(app)).getParent(), AppConstants.folderName);

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, postCreate, resume and visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (Rx io work runs on real threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each time, so the
        // wait is about five seconds. The final assert then fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static View row(RecyclerView list, int position) {
        // Rows are bound only when the list is measured and laid out. An exact 1080 by 4000 px
        // size lets findViewHolderForAdapterPosition find the rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String html(WebView web) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(web).getLastLoadDataWithBaseURL();
        // Returns an empty string when nothing has been loaded yet, so the contains checks inside
        // until just answer false.
        return load == null ? "" : load.data;
    }

    static boolean isPdf(File file) throws Exception {
        // A PDF file begins with the %PDF header.
        return new String(Files.readAllBytes(file.toPath())).startsWith("%PDF");
    }

    static String screen(Intent intent) {
        // Returns the fully qualified class name that an explicit intent targets.
        return intent.getComponent().getClassName();
    }
}
