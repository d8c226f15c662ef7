/*
 * Lists templates from DatabaseHelper in two modes, switched by the static filterFlag. In normal
 * mode each row is a name-only Templates entry built in init, all database rows are grouped by
 * name in hashMap, and tapping a row sends that group to TemplateDetailsActivity. Typing in the
 * search view switches to filtered mode, where the rows are full templates whose type contains the
 * query, and a tap opens LetterHeadEditorActivity directly. When either child returns the boolean
 * extra as true, this screen opens ListPDFActivity and finishes.
 */
package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.TemplateListener;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.adapters.TemplateAdapter;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.Templates;
import com.galdator.letterdesigns.utility.BetterActivityResult;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateActivity extends AppCompatActivity implements TemplateListener {

    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    RecyclerView recyclerView;
    SearchView searchView;
    /**
     * Name-only rows shown in normal mode.
     */
    ArrayList<Templates> templatesArrayList;
    /**
     * Every template row from the database; filtering always searches this list, not the one on
     * screen.
     */
    ArrayList<Templates> allList;
    DatabaseHelper myDB;
    Templates templates;
    /**
     * Template rows grouped by name; the list for a name is what TemplateDetailsActivity receives.
     */
    HashMap<String, ArrayList<Templates>> hashMap;
    TemplateAdapter adapter;
    ArrayList<Templates> tempArrayList;
    String filterByText = "";
    /**
     * Static, so its value outlives this instance. onTemplateClickListener uses it to decide
     * whether a tapped row is a group or a single template. It is cleared on back, on an empty
     * query and after a finished letter.
     */
    public static boolean filterFlag = false;
    /**
     * Created as a field initializer, so it exists before onCreate runs; both child screens are
     * started through it.
     */
    public final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        init();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);
        templatesArrayList = new ArrayList<>();
        myDB = new DatabaseHelper(this);
        hashMap = new HashMap<>();

        allList = myDB.getTemplateDetailsListAll();
        for (int i = 0; i < allList.size(); i++) {
            if (!templatesArrayList.contains(allList.get(i))) {
                // The shown list gets a new Templates that carries only the name, not the full
                // row.
                templatesArrayList.add(new Templates(allList.get(i).getName()));
            }
            // Every row goes into its group, repeated names included. Example: rows named A, A and
            // B give group A with two rows and group B with one.
            setDataInHashMap(allList.get(i));
        }

        searchView.setQueryHint("Search here");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterByTag(newText);
                return false;
            }
        });
        setToolBar();
        setRecyclerView();
    }

    private void setDataInHashMap(Templates template) {
        if (hashMap.containsKey(template.getName())) {
            ArrayList<Templates> list = hashMap.get(template.getName());
            list.add(template);
        } else {
            ArrayList<Templates> templateList = new ArrayList<>();
            templateList.add(template);
            hashMap.put(template.getName(), templateList);
        }
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new TemplateAdapter(this, templatesArrayList, this);
        recyclerView.setAdapter(adapter);
    }

    private void setToolBar() {
        toolBarText.setText(R.string.tool);
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportNavigateUp();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        filterFlag = false;
        super.onBackPressed();

    }

    public void filterByTag(String newText) {
        // An empty query, as after clearing the search box, returns to the name-only list and
        // normal mode.
        if (!newText.isEmpty()) {
            filterFlag = true;
            filterByText = newText;
            tempArrayList = new ArrayList<>();
            for (Templates template : allList) {
                if (filterByAll(template)) {
                    tempArrayList.add(template);
                }
            }
            notifyAdapter(tempArrayList);
        } else {
            filterFlag = false;
            filterByText = "";
            notifyAdapter(templatesArrayList);
        }
    }


    public void notifyAdapter(ArrayList<Templates> tempArrayList) {
        adapter.setData(tempArrayList);
        adapter.notifyDataSetChanged();
    }

    private boolean filterByAll(Templates template) {
        // Case-insensitive substring test on the type: the query "inv" matches a type of
        // "Invoice".
        if (template.getType().toLowerCase().contains(filterByText.toLowerCase())) {
            return true;
        } else
            return false;
    }

    @Override
    public void onTemplateClickListener(Templates templates) {
        Intent intent;
        // Normal rows carry only a name, so the group for that name is passed on. Filtered rows
        // are full templates, and their path goes straight to the editor.
        if (!filterFlag) {
            String data = templates.getName();
            intent = new Intent(TemplateActivity.this, TemplateDetailsActivity.class);
            intent.putParcelableArrayListExtra("TemplateList", hashMap.get(templates.getName()));
            intent.putExtra("data", data);
            setActivityResult(intent);
        } else {
            intent = new Intent(TemplateActivity.this, LetterHeadEditorActivity.class);
            intent.putExtra("HTMLPATH", templates.getPath());
            intent.putExtra("ISFROMTEMPL", true);
            setActivityResult(intent);
        }

    }

    private void setActivityResult(Intent intent) {
        // Either child signals a finished letter with the boolean extra set to true; this screen
        // then opens the PDF list and closes. A result with no data, or with false, changes
        // nothing.
        activityLauncher.launch(intent, result -> {
            Intent data = result.getData();
            if (data != null) {
                boolean isDataReceived = data.getBooleanExtra("boolean", false);
                if (isDataReceived) {
                    filterFlag = false;
                    startActivity(new Intent(TemplateActivity.this, ListPDFActivity.class));
                    finish();
                }
            }
        });
    }
}
