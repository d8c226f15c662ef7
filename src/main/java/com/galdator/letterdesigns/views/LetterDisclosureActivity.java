/*
 * Shows a disclosure text with tappable Privacy Policy and Terms of Service links, plus an Accept
 * button. The toolbar's back image leaves the screen without storing anything. Accept records the
 * terms flag in AppPref, starts MainActivity and finishes this screen.
 */
package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;

/**
 * Shown by SplashActivity until the user accepts the privacy policy and terms of service. Accepting
 * stores the flag, so later launches go straight to MainActivity.
 */
public class LetterDisclosureActivity extends AppCompatActivity {
    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    TextView txtDisclosure;
    Button btnAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure);
        // init must run after setContentView, because each findViewById looks inside that layout.
        init();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        // The back image and the title are looked up inside the toolbar, not the whole window.
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        txtDisclosure = findViewById(R.id.txtDisclosure);
        btnAccept = findViewById(R.id.btnAccept);

        toolBarText.setText("Disclosure");
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system Back key, so the screen closes without setting the terms
                // flag.
                onBackPressed();
            }
        });

        // The text is built as HTML so that each URL becomes an anchor, with the same URL used as
        // the link text.
        String text = "<p>" + getString(R.string.app_name) + " keeps the company profiles, logos and letters you create"
                + " on this device. The app shows ads unless you buy the ads free version.</p>"
                + "<p>Please read our Privacy Policy and Terms of Service before you continue."
                + " By tapping Accept you agree to them.</p>"
                + "<p>Privacy Policy:<br><a href=\"" + AppConstants.PRIVACY_POLICY_URL + "\">" + AppConstants.PRIVACY_POLICY_URL + "</a></p>"
                + "<p>Terms of Service:<br><a href=\"" + AppConstants.TERMS_OF_SERVICE_URL + "\">" + AppConstants.TERMS_OF_SERVICE_URL + "</a></p>";
        // In FROM_HTML_MODE_LEGACY, each p becomes a paragraph with a blank line after it, and br
        // becomes a line break.
        txtDisclosure.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Makes the links open in a browser when tapped.
        txtDisclosure.setMovementMethod(LinkMovementMethod.getInstance());

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before MainActivity starts, so it is already set when the
                // next screen opens.
                AppPref.setIsTermsAccept(LetterDisclosureActivity.this, true);
                startActivity(new Intent(LetterDisclosureActivity.this, MainActivity.class));
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return to it.
                finish();
            }
        });
    }
}
