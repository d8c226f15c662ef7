/*
 * Replaces the WebView's print adapter so that printing a page produces a file. Layout finishes at
 * once, and the write puts a bare PDF header and end marker into the given descriptor. The print
 * call in ShadowPrintingManager can then report success while a real file lands on disk.
 */
package com.galdator.letterdesigns;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;

/** Stands in for the host's renderer: the WebView's print adapter writes a minimal PDF. */
@Implements(WebView.class)
public class ShadowPrintingWebView extends ShadowWebView {

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes old, PrintAttributes attrs, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                // Layout ends immediately and reports the content as changed, so the print flow
                // goes on to onWrite.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor out, CancellationSignal cancel,
                                WriteResultCallback callback) {
                try {
                    // Only the header and end-of-file marker are written; no pages are rendered.
                    new FileOutputStream(out.getFileDescriptor()).write("%PDF-1.4\n%%EOF\n".getBytes());
                    callback.onWriteFinished(pages);
                } catch (IOException e) {
                    // An IO error is passed to the callback as a failed write rather than thrown.
                    callback.onWriteFailed(e.toString());
                }
            }
        };
    }
}
