/*
 * Static helpers shared across screens: formatting timestamps and byte counts, fixed lists of
 * bundled asset names, paths beside the app's database, reading an asset text file, and two rating
 * dialogs. Both dialogs use the shared title and the store prefix plus package name. They send
 * written feedback to a mail app through EmailUs, whose true or false result tells whether a mail
 * app was started. showDialog keeps a one-time flag in its own preferences file and stops
 * appearing once feedback reaches a mail app. showDialogAction records any rating or submission
 * through AppPref.
 */
package com.galdator.letterdesigns.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.ImgModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AppConstants {

    /**
     * Android's URL prefix for files bundled in the APK assets; for example, ASSEST_PATH +
     * "logo1.png" addresses the first name from getAssetImages.
     */
    public static String ASSEST_PATH = "file:///android_asset/";
    public static int WRITE_LETTER = 9;
    public static String folderName = "LetterWriting";
    /**
     * The package name is appended where this is used, so the link points at the running app's own
     * store page.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    /**
     * Shared title for showDialog and showDialogAction; the line break splits it onto two lines.
     */
    public static String title = "Support us by giving rate and your precious review !!\nIt  will take few seconds only.";
    public static String PRIVACY_POLICY_URL = "https://policies.example/privacypolicy";
    public static String TERMS_OF_SERVICE_URL = "https://policies.example/termsofservice";


    /**
     * A fresh formatter is built per call because SimpleDateFormat is not thread-safe. The
     * device's default zone is applied, so epoch 0 on a device set to UTC gives "01/01/1970
     * 00:00".
     */
    public static String getDateAndTime(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        formatter.setTimeZone(TimeZone.getDefault());
        Date dt = new Date(milliSeconds);
        return formatter.format(dt);
    }


    /**
     * Picks the largest 1024-based unit not above size. For 1536, log10(1536)/log10(1024) is about
     * 1.06, truncated to 1, and 1536/1024 = 1.5, printed as "1.5 kB". The pattern keeps at most
     * one decimal and groups thousands, so 1000 stays "1,000 B".
     */
    public static String getFileSize(long size) {
        // Zero or negative sizes return a bare "0" with no unit, which also keeps log10 away from
        // zero and negative input.
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Builds a new list on each call holding logo1.png through logo123.png in order, 123 names, so
     * callers may change their copy freely.
     */
    public static ArrayList<String> getAssetImages() {
        ArrayList<String> images = new ArrayList<>();
        images.add("logo1.png");
        images.add("logo2.png");
        images.add("logo3.png");
        images.add("logo4.png");
        images.add("logo5.png");
        images.add("logo6.png");
        images.add("logo7.png");
        images.add("logo8.png");
        images.add("logo9.png");
        images.add("logo10.png");
        images.add("logo11.png");
        images.add("logo12.png");
        images.add("logo13.png");
        images.add("logo14.png");
        images.add("logo15.png");
        images.add("logo16.png");
        images.add("logo17.png");
        images.add("logo18.png");
        images.add("logo19.png");
        images.add("logo20.png");
        images.add("logo21.png");
        images.add("logo22.png");
        images.add("logo23.png");
        images.add("logo24.png");
        images.add("logo25.png");
        images.add("logo26.png");
        images.add("logo27.png");
        images.add("logo28.png");
        images.add("logo29.png");
        images.add("logo30.png");
        images.add("logo31.png");
        images.add("logo32.png");
        images.add("logo33.png");
        images.add("logo34.png");
        images.add("logo35.png");
        images.add("logo36.png");
        images.add("logo37.png");
        images.add("logo38.png");
        images.add("logo39.png");
        images.add("logo40.png");
        images.add("logo41.png");
        images.add("logo42.png");
        images.add("logo43.png");
        images.add("logo44.png");
        images.add("logo45.png");
        images.add("logo46.png");
        images.add("logo47.png");
        images.add("logo48.png");
        images.add("logo49.png");
        images.add("logo50.png");
        images.add("logo51.png");
        images.add("logo52.png");
        images.add("logo53.png");
        images.add("logo54.png");
        images.add("logo55.png");
        images.add("logo56.png");
        images.add("logo57.png");
        images.add("logo58.png");
        images.add("logo59.png");
        images.add("logo60.png");
        images.add("logo61.png");
        images.add("logo62.png");
        images.add("logo63.png");
        images.add("logo64.png");
        images.add("logo65.png");
        images.add("logo66.png");
        images.add("logo67.png");
        images.add("logo68.png");
        images.add("logo69.png");
        images.add("logo70.png");
        images.add("logo71.png");
        images.add("logo72.png");
        images.add("logo73.png");
        images.add("logo74.png");
        images.add("logo75.png");
        images.add("logo76.png");
        images.add("logo77.png");
        images.add("logo78.png");
        images.add("logo79.png");
        images.add("logo80.png");
        images.add("logo81.png");
        images.add("logo82.png");
        images.add("logo83.png");
        images.add("logo84.png");
        images.add("logo85.png");
        images.add("logo86.png");
        images.add("logo87.png");
        images.add("logo88.png");
        images.add("logo89.png");
        images.add("logo90.png");
        images.add("logo91.png");
        images.add("logo92.png");
        images.add("logo93.png");
        images.add("logo94.png");
        images.add("logo95.png");
        images.add("logo96.png");
        images.add("logo97.png");
        images.add("logo98.png");
        images.add("logo99.png");
        images.add("logo100.png");
        images.add("logo101.png");
        images.add("logo102.png");
        images.add("logo103.png");
        images.add("logo104.png");
        images.add("logo105.png");
        images.add("logo106.png");
        images.add("logo107.png");
        images.add("logo108.png");
        images.add("logo109.png");
        images.add("logo110.png");
        images.add("logo111.png");
        images.add("logo112.png");
        images.add("logo113.png");
        images.add("logo114.png");
        images.add("logo115.png");
        images.add("logo116.png");
        images.add("logo117.png");
        images.add("logo118.png");
        images.add("logo119.png");
        images.add("logo120.png");
        images.add("logo121.png");
        images.add("logo122.png");
        images.add("logo123.png");
        return images;
    }

    /**
     * The app's databases directory, taken as the parent of the database path; the path is
     * computed whether or not the database file exists yet.
     */
    public static String getRootPath(Context context) {
        File file = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        return file.getParent();
    }

    /**
     * A folder named after the app_name string inside getRootPath. mkdir creates only this last
     * level, so it succeeds only when the databases directory already exists; the path string is
     * returned in both cases.
     */
    public static String getMediaDir(Context context) {
        File mediaDir = new File(getRootPath(context), context.getResources().getString(R.string.app_name));
        if (!mediaDir.exists()) {
            mediaDir.mkdir();
        }
        return mediaDir.getPath();
    }

    /**
     * Millisecond clock as text; two calls within the same millisecond return the same id.
     */
    public static String getUniqueId() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A new list of 35 template names. The second ImgModel argument is false for template1 to
     * template20 and true for template21 to template35.
     */
    public static ArrayList<ImgModel> getSampleImage() {
        ArrayList<ImgModel> images = new ArrayList<>();
        images.add(new ImgModel("template1.jpg", false));
        images.add(new ImgModel("template2.jpg", false));
        images.add(new ImgModel("template3.jpg", false));
        images.add(new ImgModel("template4.jpg", false));
        images.add(new ImgModel("template5.jpg", false));
        images.add(new ImgModel("template6.jpg", false));
        images.add(new ImgModel("template7.jpg", false));
        images.add(new ImgModel("template8.jpg", false));
        images.add(new ImgModel("template9.jpg", false));
        images.add(new ImgModel("template10.jpg", false));
        images.add(new ImgModel("template11.jpg", false));
        images.add(new ImgModel("template12.jpg", false));
        images.add(new ImgModel("template13.jpg", false));
        images.add(new ImgModel("template14.jpg", false));
        images.add(new ImgModel("template15.jpg", false));
        images.add(new ImgModel("template16.jpg", false));
        images.add(new ImgModel("template17.jpg", false));
        images.add(new ImgModel("template18.jpg", false));
        images.add(new ImgModel("template19.jpg", false));
        images.add(new ImgModel("template20.jpg", false));
        images.add(new ImgModel("template21.jpg", true));
        images.add(new ImgModel("template22.jpg", true));
        images.add(new ImgModel("template23.jpg", true));
        images.add(new ImgModel("template24.jpg", true));
        images.add(new ImgModel("template25.jpg", true));
        images.add(new ImgModel("template26.jpg", true));
        images.add(new ImgModel("template27.jpg", true));
        images.add(new ImgModel("template28.jpg", true));
        images.add(new ImgModel("template29.jpg", true));
        images.add(new ImgModel("template30.jpg", true));
        images.add(new ImgModel("template31.jpg", true));
        images.add(new ImgModel("template32.jpg", true));
        images.add(new ImgModel("template33.jpg", true));
        images.add(new ImgModel("template34.jpg", true));
        images.add(new ImgModel("template35.jpg", true));
        return images;
    }

    /**
     * Gives the same value as getUniqueId: the current time in milliseconds as a string.
     */
    public static String getFileNameCurrentDateTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Reads an asset as text line by line, adding "\n" after every line. A non-empty result
     * therefore always ends with a newline, and "\r\n" endings come back as "\n". Bytes are
     * decoded with the platform default charset.
     */
    public static String readFileFromAssest(Context ctx, String fileName) {
        // The result stays empty when the asset cannot be opened, because open throws before any
        // line is added.
        String str = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(fileName)));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                str = str + mLine + "\n";
            }
        } catch (IOException e) {
            // Return whatever has been read so far.
        } finally {
            // reader is still null when open threw, so there is nothing to close. A failure while
            // closing is ignored and does not change the returned text.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return str;
    }

    public static void showDialog(Activity mainContext) {
        // This file, "com.galdator.letterdesigns", is separate from AppPref's "userPref". The
        // "shownever" flag lives only here.
        final SharedPreferences sharedPreferences = mainContext.getApplicationContext().getSharedPreferences("com.galdator.letterdesigns", Context.MODE_PRIVATE);
        // This dialog uses threshold 4, where showDialogAction uses 5. In the RatingDialog
        // library, ratings below the threshold open the feedback form whose submit handler
        // follows.
        RatingDialog ratingDialog = new RatingDialog.Builder(mainContext)
                .session(1)
                .title(title)
                .threshold(4)
                .icon(mainContext.getResources().getDrawable(R.mipmap.ic_launcher_round))
                .titleTextColor(R.color.fontcolor1)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.white)
                .negativeButtonTextColor(R.color.fontcolor1)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.ratingBarColor)
                .ratingBarBackgroundColor(R.color.ratingBarBackgroundColor)
                .playstoreUrl(AppConstants.playStoreUrl + mainContext.getPackageName())
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // When no mail app starts, EmailUs has already shown its toast and the
                        // flag stays unset, so the next showDialog call shows the dialog again.
                        if (!EmailUs(feedback, mainContext)) {
                            return;
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Only feedback handed to a mail app sets this flag. From then on,
                        // showDialog shows a toast instead of the dialog.
                        editor.putBoolean("shownever", true);
                        // commit writes synchronously, so the flag is on disk before the handler
                        // returns.
                        editor.commit();
                    }
                }).build();
        // The dialog is built on every call, even when the flag means it will not be shown.
        if (sharedPreferences.getBoolean("shownever", false)) {
            Toast.makeText(mainContext, "Already Submitted", Toast.LENGTH_SHORT).show();

        } else {
            ratingDialog.show();
        }
    }


    /**
     * isFinish decides only whether the shown dialog can be dismissed by cancel actions. Unlike
     * showDialog, there is no stored check, so the dialog appears on every call.
     */
    public static void showDialogAction(Activity mainContext, boolean isFinish) {
        RatingDialog ratingDialog = new RatingDialog.Builder(mainContext)
                .session(1)
                .title(title)
                .threshold(5)
                .icon(mainContext.getResources().getDrawable(R.mipmap.ic_launcher_round))
                .titleTextColor(R.color.fontcolor1)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.white)
                .negativeButtonTextColor(R.color.fontcolor1)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.ratingBarColor)
                .ratingBarBackgroundColor(R.color.ratingBarBackgroundColor)
                .playstoreUrl(AppConstants.playStoreUrl + mainContext.getPackageName())
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {
                        // Any rating counts, whether or not it cleared the threshold, so even one
                        // star sets IS_RATEUS_ACTION.
                        AppPref.setIsRateusAction(mainContext, true);
                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // The result of EmailUs is not checked here, so the action flag is set
                        // even when no mail app was found.
                        EmailUs(feedback, mainContext);
                        AppPref.setIsRateusAction(mainContext, true);
                    }
                })
                .build();
        ratingDialog.show();
        // Applied after show; with isFinish false, the back key no longer dismisses the dialog.
        ratingDialog.setCancelable(isFinish);
    }

    /**
     * Returns whether a mail app was started; if none was, the user is told so.
     */
    public static boolean EmailUs(String feedback, Activity context) {

        try {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            // The selector carries only the bare mailto: URI, so the system resolves mail apps.
            // The emailIntent itself carries recipient, subject and body as extras.
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            selectorIntent.setData(Uri.parse("mailto:"));

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            // The subject ends with the package name in parentheses, so feedback from this app can
            // be told apart.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - Letterhead Design & Application Writing Samples(" + context.getPackageName() + ")");
            // The body is the feedback text, one blank line, then manufacturer, model and Android
            // release on separate lines. The app version is the fixed literal "9" and is not read
            // from package info.
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    feedback + "\n\n" +
                            "Device Manufacturer" + " : " + manufacturer +
                            "\nDevice Model : " + model + "\nAndroid Version : " + Build.VERSION.RELEASE +
                            "\nApp Version" + " : " + "9");
            emailIntent.setSelector(selectorIntent);
            // With no email app installed this throws ActivityNotFoundException, which the catch
            // below reports.
            context.startActivity(emailIntent);
            return true;
        } catch (Exception e) {
            // Logs with an empty tag; any exception thrown in the try block lands here, not only a
            // missing mail app.
            Log.d("", e.toString());
            Toast.makeText(context, "No suitable application found!", Toast.LENGTH_SHORT).show();
            // false lets showDialog skip setting its flag.
            return false;
        }

    }


}
