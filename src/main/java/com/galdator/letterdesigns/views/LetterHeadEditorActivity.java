package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.os.Bundle;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;

import java.io.File;

/**
 * Edits a letter as styled text. Opened with "HTMLPATH" and "ISFROMTEMPL" (letter samples), it
 * edits that asset file and saves it as an A4 PDF in the LetterWriting folder, returning "boolean"
 * true. Opened any other way ("BodyText", "DefaultTemplates" or no extra), it edits the body stored
 * in AppPref.getCurrentSelected, stores the edited HTML back there and returns an empty intent.
 */
public class LetterHeadEditorActivity extends AppCompatActivity {
    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    EditText etBody;
    WebView webView;
    Button btnSave;
    boolean isFromTemplate = false;
    String repoTitle = "Letter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_editor);
        init();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        etBody = findViewById(R.id.etBody);
        webView = findViewById(R.id.webView);
        btnSave = findViewById(R.id.btnSave);
        setToolBar();

        if (getIntent() != null && getIntent().getBooleanExtra("ISFROMTEMPL", false)) {
            isFromTemplate = true;
            String html = AppConstants.readFileFromAssest(this, getIntent().getStringExtra("HTMLPATH"));
            etBody.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // The WebView always holds the page that a save prints: the sample as it is at first,
            // then the edited text after every change. The save can therefore print it at once
            // without waiting for a page load.
            webView.setVisibility(View.VISIBLE);
            loadLetter(html);
            etBody.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    loadLetter(getEditedHtml());
                }
            });
        } else {
            // "BodyText" and "DefaultTemplates" carry the same text the caller stored here.
            etBody.setText(HtmlCompat.fromHtml(AppPref.getCurrentSelected(this), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromTemplate) {
                    createWebPrintJob();
                } else {
                    AppPref.setCurrentSelected(LetterHeadEditorActivity.this, getEditedHtml());
                    // The caller reloads on any returned intent and reads the body from AppPref.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        });
    }

    private void setToolBar() {
        toolBarText.setText(R.string.write_letter);
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private String getEditedHtml() {
        return HtmlCompat.toHtml(etBody.getText(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    private void loadLetter(String html) {
        // Relative paths in a sample, such as images, resolve against the assets folder.
        webView.loadDataWithBaseURL(AppConstants.ASSEST_PATH, html, "text/html", "UTF-8", null);
    }

    /**
     * Saves the WebView's page as an A4 PDF, like LetterDisplayActivity.createWebPrintJob, then
     * returns "boolean" true. If the page cannot be printed, the screen stays open.
     */
    private void createWebPrintJob() {
        try {
            String jobName = getString(R.string.app_name) + " Document";
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            File path = new File(AppConstants.getRootPath(this));
            File dir = new File(path.getParent() + File.separator + AppConstants.folderName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = repoTitle + "_" + AppConstants.getFileNameCurrentDateTime() + ".pdf";
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            new PdfPrint(attributes).print(printAdapter, dir, fileName);

            Toast.makeText(this, "Download completed", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("boolean", true);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.print_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
