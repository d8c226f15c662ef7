/*
 * Lists the company profiles stored in DatabaseHelper and routes adds and edits through
 * ProfileDetailsActivity, applying each returned result to the in-memory list. init reads every
 * row into profileArrayList, which the adapter shares, so each later change is made on that list
 * and followed by an adapter notify and setLayoutVisibility. The floating button opens the detail
 * screen in insert mode; a row callback opens it with the chosen profile and its position. Results
 * come back through BetterActivityResult callbacks.
 */
package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.MyInterface;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.adapters.ProfileAdapter;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.BetterActivityResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ProfileActivity extends AppCompatActivity implements MyInterface {

    
    FloatingActionButton fabAdd;
    RecyclerView rvProfile;
    List<CompanyProfile> profileArrayList;
    ProfileAdapter profileAdapter;

    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    LinearLayout llAdBack;
    TextView txtNoRecord;
    LinearLayout llNoRecord;
    FrameLayout adViewContainer;
    FrameLayout bannerView,frmMainBannerView,frmShimmer;
    DatabaseHelper myDB;
    /**
     * Registered as a field initializer, so it exists before the activity starts; activity result
     * launchers must be registered before the STARTED state.
     */
    public final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);

        init();

        frmMainBannerView=findViewById(R.id.frmMainBannerView);
        frmShimmer=findViewById(R.id.frmShimmer);
        bannerView=findViewById(R.id.bannerView);
        AdConstant.loadBannerAd(this,frmMainBannerView,frmShimmer,bannerView);


    }

    private void init() {
        fabAdd = findViewById(R.id.fabAdd);
        rvProfile = findViewById(R.id.rvProfile);
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        llAdBack = findViewById(R.id.llAdBack);
        txtNoRecord = findViewById(R.id.txtNoRecord);
        llNoRecord = findViewById(R.id.llNoRecord);

        myDB = new DatabaseHelper(ProfileActivity.this);

        // The database is read once here; later adds, edits and deletes are applied to this list
        // from the detail screen's results rather than by reloading.
        profileArrayList=myDB.getAllData();

        setToolBar();
        setLayoutVisibility();
        setAdapter();

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfileDetailsActivity.class);
                intent.putExtra("isInsert",true);
                // Only a result that carries data is applied: its "model" extra is appended to the
                // list. A return without data changes nothing.
                activityLauncher.launch(intent, result -> {
                    Intent data = result.getData();
                    if (result.getData() != null){
                        CompanyProfile model = data.getParcelableExtra("model");
                        profileArrayList.add(model);
                        profileAdapter.notifyDataSetChanged();
                        setLayoutVisibility();
                    }
                });
            }
        });
    }


    private void setAdapter() {
        profileAdapter = new ProfileAdapter(ProfileActivity.this, profileArrayList,ProfileActivity.this);
        rvProfile.setLayoutManager(new LinearLayoutManager(ProfileActivity.this));
        rvProfile.setAdapter(profileAdapter);
    }

    /**
     * Shows the empty-state layout when the list has no entries and the list otherwise.
     */
    private void setLayoutVisibility() {
        if (profileArrayList.size() == 0) {
            llNoRecord.setVisibility(View.VISIBLE);
            rvProfile.setVisibility(View.GONE);
        } else {
            llNoRecord.setVisibility(View.GONE);
            rvProfile.setVisibility(View.VISIBLE);
        }

    }

    private void setToolBar() {
        toolBarText.setText(R.string.profile);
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

    /**
     * Opens the detail screen for the profile read from profileArrayList at position. For a result
     * with data, the "update" flag picks the branch: true replaces the entry at the returned
     * "positi" index with the "key" extra, and false removes that entry. If "positi" is missing,
     * the index defaults to 0.
     */
    @Override
    public void callBack(CompanyProfile model, int position) {
        Intent intent = new Intent(ProfileActivity.this, ProfileDetailsActivity.class);
        intent.putExtra("Model", profileArrayList.get(position));
        intent.putExtra("isInsert",false);
        intent.putExtra("position", position);
        activityLauncher.launch(intent, result -> {

            Intent data = result.getData();
            if (data!=null){
                boolean update = data.getBooleanExtra("update", false);
                int pos = data.getIntExtra("positi", 0);
                if (update) {
                    CompanyProfile modelUpdate = data.getParcelableExtra("key");
                    profileArrayList.set(pos, modelUpdate);
                    profileAdapter.notifyDataSetChanged();
                } else {
                    // After a removal, the removed row is notified and the rows after it are
                    // rebound so their positions shift down. For example, removing index 1 from 5
                    // items leaves 4 and rebinds the 3 rows at positions 1 to 3.
                    profileArrayList.remove(pos);
                    profileAdapter.notifyItemRemoved(pos);
                    profileAdapter.notifyItemRangeChanged(pos, profileArrayList.size() - pos);
                }
                setLayoutVisibility();
            }
        });
    }
}
