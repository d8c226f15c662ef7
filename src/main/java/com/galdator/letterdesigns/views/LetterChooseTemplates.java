/*
 * Shows the template images in a swipeable pager and, once a template is picked, asks the user to
 * choose a saved company profile before opening LetterDisplayActivity with the template index
 * under "Position" and that profile under "Profile". A tap on a page arrives through
 * ItemClickListener.onClick, which stores the tapped index in pos and opens a profile dialog whose
 * launch waits for a result. The floating button instead uses the last page reached by swiping,
 * tracked in selectedPage, and starts the display screen without waiting for a result. Both paths
 * reload the profiles from the database first and show a toast instead of a dialog when there are
 * none.
 */
package com.galdator.letterdesigns.views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdator.letterdesigns.Interface.ItemClickListener;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.adapters.ImagePagerAdapter;
import com.galdator.letterdesigns.adapters.ListAdapter;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.models.ImgModel;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.BetterActivityResult;
import com.galdator.letterdesigns.utility.adBackScreenListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class LetterChooseTemplates extends AppCompatActivity implements ItemClickListener {

    Toolbar toolBar;
    TextView toolBarText;
    ImageView toolImage;
    ViewPager viewPager;
    DatabaseHelper myDB;
    ImagePagerAdapter adapter;
    /**
     * Index of the template last tapped in the pager, kept so the profile dialog's click handler
     * can read it later when it builds the intent.
     */
    int pos;
    List<CompanyProfile> profileArrayList;
    ArrayList<CompanyProfile> profileArray;
    /**
     * Starts at 0, so pressing the floating button before any swipe picks the first template.
     */
    int selectedPage = 0;
    private ImageView[] ivArrayDotsPager;
    /**
     * Created as a field, so registration happens while the activity is constructed, before
     * onCreate runs.
     */
    public final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    ImageView next,prv;
    ArrayList<ImgModel> templateList;
    FloatingActionButton fabNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_template);
        init();
    }

    private void init() {
        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        viewPager = findViewById(R.id.rvList);
        fabNext = findViewById(R.id.fabnext);
        myDB = new DatabaseHelper(LetterChooseTemplates.this);

        templateList = AppConstants.getSampleImage();

        // Both lists start empty so they are never null before the first dialog loads profiles.
        profileArrayList = new ArrayList<>();
        profileArray = new ArrayList<>();
        setToolBar();
        setRecycler();
    }


    private void setRecycler() {
        // The activity is passed as the ItemClickListener, so a tap on a pager page reaches
        // onClick below.
        adapter = new ImagePagerAdapter(this, templateList,this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the settled page matters here, so the scroll callbacks below are left
                // empty.
                selectedPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fabNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPage is read when the button is clicked, so the page the user last swiped
                // to is the one used.
                openfabDialog(selectedPage);
            }
        });
    }

    private void setToolBar() {
        toolBarText.setText("Choose Template");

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
    public void onClick(View view, int pos) {
        // Stored in the field rather than passed on, because the dialog's inner listener has its
        // own pos parameter for the profile row and must reach the template index through
        // LetterChooseTemplates.this.pos.
        this.pos = pos;
        openDialog();
    }

    private void openDialog() {
        // Reloaded from the database on every tap, so profiles added since the last dialog appear.
        profileArrayList = myDB.getAllData();
        if (profileArrayList.isEmpty()) {
            Toast.makeText(this, "Please create at list one profile.", Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_select_profile);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));

            RecyclerView rv = dialog.findViewById(R.id.rvList);
            rv.setLayoutManager(new LinearLayoutManager(LetterChooseTemplates.this));

            rv.setAdapter(new ListAdapter(LetterChooseTemplates.this, profileArrayList, new ItemClickListener() {
                @Override
                public void onClick(View view, int pos) {
                    // Looks up the full profile by the chosen row's timestamp;
                    // LetterDisplayActivity uses only the first element of this list.
                    profileArray = myDB.getProfile(profileArrayList.get(pos).getTimeStamp());
                    dialog.cancel();
                    final Intent intent = new Intent(LetterChooseTemplates.this, LetterDisplayActivity.class);
                    intent.putExtra("Position", LetterChooseTemplates.this.pos);
                    intent.putParcelableArrayListExtra("Profile", profileArray);
                    // The callback acts only when data comes back:
                    // LetterDisplayActivity.openReportList returns "booli" true after saving a
                    // PDF, which opens the PDF list and closes this screen. A missing extra
                    // defaults to true, so any returned data intent without it is handled the same
                    // way.
                    activityLauncher.launch(intent, result -> {
                        Intent intent1 = result.getData();
                        if (intent1 != null) {
                            boolean booleanExtra = intent1.getBooleanExtra("booli", true);
                            if (booleanExtra) {
                                startActivity(new Intent(LetterChooseTemplates.this,
                                        ListPDFActivity.class));
                                finish();
                            }
                        }
                    });

                }
            }));
            dialog.show();
        }
    }

    private void openfabDialog(final int pos) {
        profileArrayList = myDB.getAllData();
        if (profileArrayList.isEmpty()) {
            Toast.makeText(this, "Please create at list one profile.", Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_select_profile);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));

            RecyclerView rv = dialog.findViewById(R.id.rvList);
            rv.setLayoutManager(new LinearLayoutManager(LetterChooseTemplates.this));

            rv.setAdapter(new ListAdapter(LetterChooseTemplates.this, profileArrayList, new ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The profile lookup and navigation run only inside the BackScreen callback
                    // given to MainActivity.BackPressedAd, so nothing happens until that callback
                    // fires.
                    MainActivity.BackPressedAd(LetterChooseTemplates.this, new adBackScreenListener() {
                        @Override
                        public void BackScreen() {

                            profileArray = myDB.getProfile(profileArrayList.get(position).getTimeStamp());
                            dialog.cancel();
                            final Intent intent = new Intent(LetterChooseTemplates.this, LetterDisplayActivity.class);
                            // Here pos is the method parameter, the swiped page, not the field set
                            // by a tap.
                            intent.putExtra("Position", pos);
                            intent.putParcelableArrayListExtra("Profile", profileArray);
                            // Started without a result callback, so the "booli" result that
                            // LetterDisplayActivity sends after a PDF is saved does not reach this
                            // screen on this path.
                            startActivity(intent);

                        }
                    });

                }
            }));
            dialog.show();
        }
    }

}
