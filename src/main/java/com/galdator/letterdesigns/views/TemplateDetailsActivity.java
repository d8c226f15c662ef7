/*
 * Shows the templates of one group, passed in as the TemplateList parcelable list, with the group
 * name from the data extra as the toolbar title. Tapping a row arrives as callBack with its
 * position and opens LetterHeadEditorActivity on that template's HTML path. When the editor
 * reports the boolean extra as true, this screen returns result code 1001 with the same flag and
 * finishes, so TemplateActivity can move on to the PDF list.
 */
package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.SendData;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.adapters.TemplateDetailsAdapter;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.Templates;
import com.galdator.letterdesigns.utility.BetterActivityResult;

import java.util.ArrayList;

public class TemplateDetailsActivity extends AppCompatActivity implements SendData {

    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    RecyclerView recyclerView;
    ArrayList<Templates> templatesArrayList;
    DatabaseHelper myDb;
    Templates templates;
    TemplateDetailsAdapter adapter;
    String title;
    public final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_details);
        init();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        recyclerView = findViewById(R.id.recyclerView);
        myDb = new DatabaseHelper(this);
        templatesArrayList = new ArrayList<>();
        // The caller must supply TemplateList; calling addAll with a missing (null) list throws
        // NullPointerException.
        ArrayList<Templates> templateList = getIntent().getParcelableArrayListExtra("TemplateList");
        templatesArrayList.addAll(templateList);

        title = getIntent().getStringExtra("data");
        setToolBar();
        setRecycler();
    }

    private void setRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same list that callBack indexes, so a reported position selects the
        // tapped template.
        adapter = new TemplateDetailsAdapter(this, templatesArrayList, this);
        recyclerView.setAdapter(adapter);
    }

    private void setToolBar() {
        toolBarText.setText(title);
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

    @Override
    public void callBack(int position) {
        Intent intent = new Intent(TemplateDetailsActivity.this, LetterHeadEditorActivity.class);
        intent.putExtra("HTMLPATH", templatesArrayList.get(position).getPath());
        intent.putExtra("ISFROMTEMPL", true);
        // Only a true boolean extra from the editor is passed on; returning without it leaves this
        // screen open.
        activityLauncher.launch(intent, result -> {
            Intent data = result.getData();
            if (data != null) {
                boolean isDataReceived = data.getBooleanExtra("boolean", false);
                if (isDataReceived) {
                    Intent in = new Intent();
                    in.putExtra("boolean", isDataReceived);
                    // TemplateActivity reads only the boolean extra, not the 1001 code, so the
                    // extra is what triggers the move to the PDF list.
                    setResult(1001, in);
                    finish();
                }
            }
        });
    }
}
