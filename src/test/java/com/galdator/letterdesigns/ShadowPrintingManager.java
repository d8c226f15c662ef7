/*
 * Replaces PrintManager.print so that printing completes at once without a print service. It keeps
 * the job name and attributes of the last call and returns a job already marked completed.
 */
package com.galdator.letterdesigns;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Stands in for the host's print service: it records the job and reports it completed. */
@Implements(PrintManager.class)
public class ShadowPrintingManager {
    /**
     * Set on each print call, so tests can read what the app asked to print.
     */
    public String name;
    public PrintAttributes attributes;

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        this.name = name;
        this.attributes = attributes;
        PrintJobInfo info = new PrintJobInfo();
        info.setState(PrintJobInfo.STATE_COMPLETED);
        // PrintJob has no public constructor, so one is built by reflection around a completed
        // PrintJobInfo and a null manager.
        return ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, null));
    }
}
