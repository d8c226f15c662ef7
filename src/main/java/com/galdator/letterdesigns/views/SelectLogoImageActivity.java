/*
 * Lets the user choose a logo, either one of the bundled asset images in a three-column grid or
 * their own picture, picked from documents and cropped to a square PNG. A tap in the grid reaches
 * callBack, which returns the asset name as "sendImage" with "boolean" true. An upload goes from
 * the picker to onActivityResult, then to the crop screen and back to onActivityResult, which
 * returns the cropped file URI as "sendPath". Both paths finish with result code 101.
 */
package com.galdator.letterdesigns.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.SendData;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.adapters.RecyclerAdapter;
import com.galdator.letterdesigns.utility.AppConstants;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class SelectLogoImageActivity extends AppCompatActivity implements SendData {

    Toolbar toolBar;
    RecyclerView recyclerView;
    ArrayList<String> stringList;
    RecyclerAdapter adapter;
    ImageView toolImage;
    TextView toolBarText;
    LinearLayout uploadOwn;
    String imageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        init();
        setAdapter();
    }

    private void setAdapter() {

        // The list is replaced here; the adapter's positions index into it, and callBack reads
        // names from it by those positions.
        stringList = AppConstants.getAssetImages();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerAdapter(this, stringList, this);
        recyclerView.setAdapter(adapter);
    }

    private void init() {

        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        uploadOwn=findViewById(R.id.uploadOwn);
        recyclerView=findViewById(R.id.recyclerView);
        stringList=new ArrayList<>();

        setToolBar();

        uploadOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyImage.openDocuments(SelectLogoImageActivity.this, 0);

            }
        });
    }



    private void setToolBar() {
        toolBarText.setText(R.string.selectlogo);
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With no data, neither handler runs, so the screen stays open.
        if (intent == null) {
            return;
        }
        // When this is the picker's result, onImagePicked starts the crop screen; the crop result
        // later comes back through this same method.
        EasyImage.handleActivityResult(requestCode, resultCode, intent, this, new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                CropImage.activity(Uri.fromFile(imageFile))
                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                        .setAspectRatio(1, 1)
                        .start(SelectLogoImageActivity.this);
            }
        });

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Intent returnIntent = new Intent();
                // The URI is sent as a string; ProfileDetailsActivity parses it back with
                // Uri.parse.
                returnIntent.putExtra("sendPath", String.valueOf(resultUri));
                setResult(101, returnIntent);
                finish();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The screen stays open, so another logo can be picked.
                Toast.makeText(this, "Crop failed: " + result.getError(), Toast.LENGTH_SHORT).show();
            } else {
                // Any other result code with data closes this screen without a result, so the
                // profile screen keeps its current logo.
                Log.d("CropActivity", "in CropActivity");
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void callBack(int position) {
        // Only the asset name is returned; the profile screen adds the "logo/" folder when it
        // loads it.
        imageName = stringList.get(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("sendImage", imageName);
        returnIntent.putExtra("boolean", true);
        setResult(101, returnIntent);
        finish();

    }
}
