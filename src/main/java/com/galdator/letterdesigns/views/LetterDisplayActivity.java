/*
 * Renders one letterhead template in a WebView filled with a company profile, and lets the user
 * edit the letter body, write a letter, save the page as an A4 PDF, or send it to the system print
 * service. The template HTML comes from the native methods t01 to t35 in "native-lib", chosen by
 * the "Position" extra through getHtml. fillDataToTemplate then swaps placeholder tokens for
 * values from the first profile in the "Profile" extra and for the body text kept in AppPref.
 * Filling runs on an RxJava io thread and the WebView load on the main thread. The editor and
 * writer screens share the body through AppPref, and returning from either one re-runs the fill.
 */
package com.galdator.letterdesigns.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;
import com.galdator.letterdesigns.utility.BetterActivityResult;
import com.galdator.letterdesigns.utility.adBackScreenListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class LetterDisplayActivity extends AppCompatActivity {
    Toolbar toolBar;
    WebView webView;
    LinearLayout llProfile, llEdit, llWrite;
    /**
     * Stays -1 until the intent supplies "Position"; getHtml maps -1, like any value outside 0 to
     * 34, to t01.
     */
    int position = -1;
    TextView toolBarText;
    AlertDialog mDialog;
    /**
     * Body text placed at "#bodycontent"; it is overwritten by the AppPref value whenever one is
     * stored.
     */
    String htmlBodyString = "";
    List<CompanyProfile> profileArrayList;
    String fileName = null;
    String repoTitle = "Letter_Head";
    ProgressDialog dialog;
    String defaultDialogMessage = "Please wait ...";
    /**
     * Folder the PDF is written to, set in createWebPrintJob.
     */
    File dir;

    static {
        // Runs when the class is first initialized, so the library is loaded before any of the
        // native template methods is called.
        System.loadLibrary("native-lib");
    }

    /**
     * Holds the template-loading subscription so onDestroy can drop it.
     */
    CompositeDisposable disposable = new CompositeDisposable();

    public static final int REQUEST = 100;
    ImageView toolImage;
    Button llDownload;

    public final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    /**
     * Written on the io thread in replaceStringHtmlAndLoad and read on the main thread after
     * observeOn has switched threads.
     */
    String htmlStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        init();
    }

    /**
     * A template load still under way is dropped with the screen, so it no longer holds or
     * touches it.
     */
    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        webView = findViewById(R.id.webView);
        llProfile = findViewById(R.id.llProfile);
        llEdit = findViewById(R.id.llEdit);
        llWrite = findViewById(R.id.llWrite);
        setToolBar();

        // Both extras must be present. Otherwise position stays -1 and profileArrayList stays
        // null, and fillDataToTemplate catches the resulting exception and returns null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("Profile") != null && getIntent().getExtras().get("Position") != null) {
            position = getIntent().getExtras().getInt("Position");
            profileArrayList = getIntent().getExtras().getParcelableArrayList("Profile");

        }

        // Configures the WebView and starts the first fill and load.
        loadUrl();

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LetterDisplayActivity.this, ProfileActivity.class));
                // Closing this screen means pressing back on the profile screen does not return
                // here.
                finish();
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(LetterDisplayActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("BodyText", htmlBodyString);
                // The body is stored in AppPref as well as in the extra, because getBackResult
                // later reads the updated body from AppPref, not from the returned intent.
                AppPref.setCurrentSelected(LetterDisplayActivity.this, htmlBodyString);
                activityLauncher.launch(intent, result -> {
                    Intent intent1 = result.getData();
                    if (intent1 != null) {
                        // Any non-null returned intent triggers a reload; its contents are not
                        // read.
                        getBackResult();
                    }
                });
            }
        });

        llWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(LetterDisplayActivity.this, WriteLetterActivity.class);
                intent.putExtra("BodyText", htmlBodyString);
                AppPref.setCurrentSelected(LetterDisplayActivity.this, htmlBodyString);
                activityLauncher.launch(intent, result -> {
                    Intent intent1 = result.getData();
                    if (intent1 != null) {
                        getBackResult();
                    }
                });
            }
        });
    }

    /**
     * Takes the latest body from AppPref and refills the template; fillDataToTemplate reads
     * AppPref again, so the body ends up the same either way.
     */
    public void getBackResult() {
        if (AppPref.getCurrentSelected(LetterDisplayActivity.this) != null) {
            htmlBodyString = AppPref.getCurrentSelected(LetterDisplayActivity.this);
        }
        replaceStringHtmlAndLoad();

    }

    /**
     * Saves the letterhead as a PDF.
     */
    public void downloadPdf() {
        createWebPrintJob(webView);
    }

    private void setToolBar() {
        setSupportActionBar(toolBar);
        // The default home icon is hidden; back navigation goes through toolImage instead.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolBarText.setText(R.string.selectdesign);

        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportNavigateUp();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void loadUrl() {
        try {
            WebSettings webSettings = webView.getSettings();
            // These settings apply to the WebView before the first load. File access is enabled so
            // the template can show local files, such as the logo path that fillDataToTemplate
            // builds from the media directory.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Sits inside the try, so if applying a setting throws, the exception is printed and
            // no template is loaded.
            replaceStringHtmlAndLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static native String t01();

    public static native String t02();

    public static native String t03();

    public static native String t04();

    public static native String t05();

    public static native String t06();

    public static native String t07();

    public static native String t08();

    public static native String t09();

    public static native String t10();

    public static native String t11();

    public static native String t12();

    public static native String t13();

    public static native String t14();

    public static native String t15();

    public static native String t16();

    public static native String t17();

    public static native String t18();

    public static native String t19();

    public static native String t20();

    public static native String t21();

    public static native String t22();

    public static native String t23();

    public static native String t24();

    public static native String t25();

    public static native String t26();

    public static native String t27();

    public static native String t28();

    public static native String t29();

    public static native String t30();

    public static native String t31();

    public static native String t32();

    public static native String t33();

    public static native String t34();

    public static native String t35();

    /**
     * Maps index n in 0 to 34 to the native method numbered n + 1; for example, position 9 returns
     * t10(). Any other value falls through to t01().
     */
    public String getHtml(int pos) {
        switch (pos) {
            case 0:
                return t01();
            case 1:
                return t02();
            case 2:
                return t03();
            case 3:
                return t04();
            case 4:
                return t05();
            case 5:
                return t06();
            case 6:
                return t07();
            case 7:
                return t08();
            case 8:
                return t09();
            case 9:
                return t10();
            case 10:
                return t11();
            case 11:
                return t12();
            case 12:
                return t13();
            case 13:
                return t14();
            case 14:
                return t15();
            case 15:
                return t16();
            case 16:
                return t17();
            case 17:
                return t18();
            case 18:
                return t19();
            case 19:
                return t20();
            case 20:
                return t21();
            case 21:
                return t22();
            case 22:
                return t23();
            case 23:
                return t24();
            case 24:
                return t25();
            case 25:
                return t26();
            case 26:
                return t27();
            case 27:
                return t28();
            case 28:
                return t29();
            case 29:
                return t30();
            case 30:
                return t31();
            case 31:
                return t32();
            case 32:
                return t33();
            case 33:
                return t34();
            case 34:
                return t35();
        }

        return t01();
    }

    private void replaceStringHtmlAndLoad() {
        // The native call and the token substitution run off the main thread. The callable returns
        // false only to signal completion, and the subscriber ignores that value.
        disposable.add(Observable.fromCallable(() -> {
            htmlStr = fillDataToTemplate(getHtml(position));
            return false;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Uses AppConstants.ASSEST_PATH as the base URL, so relative references in the
            // template resolve against it.
            webView.loadDataWithBaseURL(AppConstants.ASSEST_PATH, htmlStr, "text/html", "UTF-8", null);
        }));
    }

    /**
     * Uses only the first profile. Any exception, such as a null or empty profile list or a null
     * field, is printed, and null is returned.
     */
    public String fillDataToTemplate(String response) {
        try {
            CompanyProfile profile = profileArrayList.get(0);

            String imgTemplate;
            // The logo path is built from ASSEST_PATH + "logo/" for built-in images, or from the
            // media directory otherwise. A blank image name leaves the template's "logo.png"
            // reference untouched.
            if (profile.isFromAssest()) {
                if (profile.getImageName().trim().length() > 0) {
                    imgTemplate = AppConstants.ASSEST_PATH + "logo/" + profile.getImageName();
                    response = replaceHtmlString(response, "logo.png", imgTemplate);
                }
            } else {
                if (profile.getImageName().trim().length() > 0) {
                    imgTemplate = AppConstants.getMediaDir(getApplicationContext()) + "/" + profile.getImageName();
                    response = replaceHtmlString(response, "logo.png", imgTemplate);
                }
            }
            if (AppPref.getCurrentSelected(LetterDisplayActivity.this) != null) {
                htmlBodyString = AppPref.getCurrentSelected(LetterDisplayActivity.this);
            }
            // The body is inserted before the profile tokens, so any token such as "#companyName"
            // inside the body text is filled in too.
            response = replaceHtmlString(response, "#bodycontent", htmlBodyString);
            response = replaceHtmlString(response, "#companyName", profile.getCompanyName());
            response = replaceHtmlString(response, "#address", profile.getCompanyAddress());
            // The two phones are joined with ", " only when both are non-empty. For example, "123"
            // and "456" give "123, 456", and "123" and "" give "123". When both are empty the
            // result is "", and the phone element is hidden.
            response = replaceHtmlString(response, "#phoneno", profile.getCompanyPhone1() + ((profile.getCompanyPhone1().length() > 0 && profile.getCompanyPhone2().length() > 0) ? ", " : "") + profile.getCompanyPhone2());
            response = replaceHtmlString(response, "#email", profile.getCompanyEmail());
            response = replaceHtmlString(response, "#designation", profile.getDesignation());
            response = replaceHtmlString(response, "#website", profile.getCompanyWebsite());
            response = replaceHtmlString(response, "#faxno", profile.getCompanyFax());
            response = replaceHtmlString(response, "#taxno", profile.getCompanyTax());
            // When the body is empty, replaceHtmlString hides the element with id "bodycontent"
            // but leaves the token text in place, so this line removes any leftover
            // "#bodycontent".
            response = response.replace("#bodycontent", "");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // An empty value hides the template element whose id matches the key
    private String replaceHtmlString(String response, final String key, final String value) {
        // Hiding replaces the exact attribute text built from the key with "#" removed. For
        // example, an empty "#email" turns id="email" into style="display:none;" while the
        // "#email" text stays. Both branches replace every occurrence.
        if (key == null || key.length() == 0 || value == null || value.length() == 0) {
            response = response.replace("id=\"" + key.replace("#", "") + "\"", "style=\"display:none;\"");
            return response;
        } else {
            response = response.replace(key, value);
            return response;
        }
    }

    public void createWebPrintJob(WebView webView) {

        showProgressDialog();

        try {
            String jobName = getString(R.string.app_name) + " Document";

            // Set up for ISO A4 at 600 by 600 dpi with no margins.
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            PdfPrint pdfPrint = new PdfPrint(attributes);

            File path = new File(AppConstants.getRootPath(LetterDisplayActivity.this));

            // The PDF folder sits next to the root path: it is the parent of getRootPath joined
            // with AppConstants.folderName, and it is created if missing.
            dir = new File(path.getParent() + File.separator + AppConstants.folderName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // For example, the name is "Letter_Head_" + the timestamp from
            // getFileNameCurrentDateTime + ".pdf".
            fileName = repoTitle + "_" + AppConstants.getFileNameCurrentDateTime() + ".pdf";
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            pdfPrint.print(printAdapter, dir, fileName);

            // The progress dialog is dismissed, and the result is sent, only inside the BackScreen
            // callback given to MainActivity.BackPressedAd.
            MainActivity.BackPressedAd(LetterDisplayActivity.this, new adBackScreenListener() {
                @Override
                public void BackScreen() {
                    dismissProgressDialog();
                    Toast.makeText(LetterDisplayActivity.this, "Download completed", Toast.LENGTH_SHORT).show();
                    openReportList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        // Each call builds a new dialog and replaces the field, so dismissProgressDialog acts only
        // on the most recent one.
        dialog = new ProgressDialog(this);
        try {
            dialog.setMessage(defaultDialogMessage);
            dialog.setCancelable(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // Does nothing when no dialog was created or none is showing.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openReportList() {
        Intent intent = new Intent();
        intent.putExtra("booli", true);
        // The result code is AppConstants.WRITE_LETTER with "booli" true. LetterChooseTemplates
        // checks only the returned data, which sends the user to the PDF list.
        setResult(AppConstants.WRITE_LETTER, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The download item saves a PDF file, while the print item below hands the page to the
            // system print service.
            case R.id.nav_download:
                downloadPdf();
                return true;
            case R.id.nav_print:
                createWebPagePrint();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    public void createWebPagePrint() {
        // Unlike the PDF file name, the print job name has no extension.
        String jobName = repoTitle + "_" + AppConstants.getFileNameCurrentDateTime();
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        PrintJob printJob = printManager.print(jobName, printAdapter, builder.build());
        // Only the job state at the moment print returns is checked; a job still in progress shows
        // no toast.
        if (printJob.isCompleted()) {
            Toast.makeText(getApplicationContext(), R.string.print_complete, Toast.LENGTH_LONG).show();
        } else if (printJob.isFailed()) {
            Toast.makeText(getApplicationContext(), R.string.print_failed, Toast.LENGTH_LONG).show();
        }
    }
}
