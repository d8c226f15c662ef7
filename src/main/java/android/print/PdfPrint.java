package android.print;

// This class sits in package android.print because the public SDK hides the constructors of
// PrintDocumentAdapter.LayoutResultCallback and WriteResultCallback from other packages. Without
// them an app cannot drive a PrintDocumentAdapter (such as a WebView's) itself.

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Lays a PrintDocumentAdapter out with the given attributes and writes all its pages into a PDF
 * file. Both steps may finish later, on the adapter's own schedule; nothing waits for them.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output = getOutputFile(path, fileName);
                if (output == null) {
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(output);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(output);
                    }

                    @Override
                    public void onWriteCancelled() {
                        close(output);
                    }
                });
            }
        }, null);
    }

    private ParcelFileDescriptor getOutputFile(File path, String fileName) {
        try {
            File file = new File(path, fileName);
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void close(ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
