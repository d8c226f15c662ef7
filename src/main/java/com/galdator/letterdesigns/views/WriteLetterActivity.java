/*
 * Offers three ways into the letter editor: continue with the body text passed in, start blank, or
 * start from one of nine built-in templates whose text comes from native methods in native-lib.
 * Every option saves the chosen text, or an empty string, as the current selection in AppPref,
 * starts LetterHeadEditorActivity and finishes this screen. Because startActivity is overridden to
 * add FLAG_ACTIVITY_FORWARD_RESULT, a result the caller is waiting for comes from the editor
 * rather than from this screen.
 */
package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;

public class WriteLetterActivity extends AppCompatActivity {


    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;

    /**
     * One button per built-in template; setOnClicks wires each to the native method for the same
     * subject.
     */
    TextView txtInvoice;
    TextView txtProposal;
    TextView txtInquiry;
    TextView txtAppointment;
    TextView txtContract;
    TextView txtBid;
    TextView txtOffer;
    TextView txtThank;
    TextView txtPerformance;
    /**
     * Body text from the BodyText extra, or null when none was sent; only the llEdit option
     * forwards it.
     */
    String bodyText;
    /**
     * llEdit reuses the body that was handed in, and llWrite opens an empty editor.
     */
    LinearLayout llEdit, llWrite;

    static {
        // Runs once when the class is initialized, so the nine native methods below are bound
        // before any button can call them.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_letter);
        init();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        txtInvoice = findViewById(R.id.txtInvoice);
        txtProposal = findViewById(R.id.txtProposal);
        txtInquiry = findViewById(R.id.txtInquiry);
        txtAppointment = findViewById(R.id.txtAppointment);
        txtContract = findViewById(R.id.txtContract);
        txtBid = findViewById(R.id.txtBid);
        txtOffer = findViewById(R.id.txtOffer);
        txtThank = findViewById(R.id.txtThank);
        txtPerformance = findViewById(R.id.txtPerformance);
        llEdit = findViewById(R.id.llEdit);
        llWrite = findViewById(R.id.llWrite);

        setToolBar();

        // Each link is checked, so a missing intent, bundle or key leaves bodyText null instead of
        // throwing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("BodyText") != null) {
            bodyText = getIntent().getExtras().getString("BodyText");
        }
        setOnClicks();
    }

    /**
     * Every listener ends the same way, by starting the editor and then finishing, so this screen
     * does not stay behind the editor on the back stack.
     */
    private void setOnClicks() {

        // Continues with the passed body: the text goes both into the BodyText extra and into
        // AppPref as the current selection, and it may be null.
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("BodyText", bodyText);
                AppPref.setCurrentSelected(WriteLetterActivity.this, bodyText);
                startActivity(intent);
                finish();
            }
        });

        llWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting blank stores an empty selection and sends no extra, so no earlier
                // choice stays in the preference.
                AppPref.setCurrentSelected(WriteLetterActivity.this, "");
                startActivity(new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class));
                finish();
            }
        });

        txtInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each template button passes its text as "DefaultTemplates" and also stores it as
                // the current selection; the native method runs once for each use. The result
                // set here is superseded: startActivity forwards the caller's result to the editor.
                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", invoiceen());
                AppPref.setCurrentSelected(WriteLetterActivity.this, invoiceen());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtProposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", businessProposal());
                AppPref.setCurrentSelected(WriteLetterActivity.this, businessProposal());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", businessInquiry());
                AppPref.setCurrentSelected(WriteLetterActivity.this, businessInquiry());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", appointmentLetter());
                AppPref.setCurrentSelected(WriteLetterActivity.this, appointmentLetter());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", contractCancellation());
                AppPref.setCurrentSelected(WriteLetterActivity.this, contractCancellation());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", bidProposal());
                AppPref.setCurrentSelected(WriteLetterActivity.this, bidProposal());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", contractOffer());
                AppPref.setCurrentSelected(WriteLetterActivity.this, contractOffer());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtThank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", businessThankyou());
                AppPref.setCurrentSelected(WriteLetterActivity.this, businessThankyou());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });

        txtPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(WriteLetterActivity.this, LetterHeadEditorActivity.class);
                intent.putExtra("DefaultTemplates", employeePerformanceAppraisal());
                AppPref.setCurrentSelected(WriteLetterActivity.this, employeePerformanceAppraisal());
                setResult(AppConstants.WRITE_LETTER, intent);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setToolBar() {
        toolBarText.setText(R.string.write_letter);
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar image works as up, which here just runs onBackPressed.
                WriteLetterActivity.this.onSupportNavigateUp();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going up or back finishes this screen without a setResult call, so the caller gets the
        // default canceled result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Every option finishes this screen after starting the editor, so the caller's result request
     * is handed on to the editor, whose result then reaches LetterDisplayActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        // Android rejects this flag together with a result request of the starting activity's own;
        // the flag can be added to every start here because this screen starts the editor without
        // asking for a result.
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
    }

    /**
     * Implemented in native-lib; each returns the text that its button passes as DefaultTemplates
     * and saves as the current selection.
     */
    public static native String invoiceen();

    public static native String businessProposal();

    public static native String businessInquiry();

    public static native String appointmentLetter();


    public static native String contractCancellation();

    public static native String bidProposal();

    public static native String contractOffer();

    public static native String businessThankyou();

    public static native String employeePerformanceAppraisal();

}
