/*
 * Shows a form for one company profile and either inserts a new database row or updates or deletes
 * an existing one, depending on the "isInsert" extra. In edit mode the "Model" parcelable fills
 * the fields and the logo state. The logo is either a bundled asset under "logo/" or an uploaded
 * file kept in the media directory. SelectLogoImageActivity is started through activityLauncher,
 * and its result sets isFromAsset plus either imagepath (a cropped upload) or image (an asset
 * name). addData copies uploads into the media directory under a time-based name before writing
 * the row, then finishes with code 111 for an insert or 211 for an update or delete.
 */
package com.galdator.letterdesigns.views;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.dbhelper.DatabaseHelper;
import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.BetterActivityResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileDetailsActivity extends AppCompatActivity {

    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    DatabaseHelper myDB;
    /**
     * Read from the "position" extra (default 0) and passed back unchanged as "positi", so the
     * caller can find the list entry it opened.
     */
    int position;
    CompanyProfile profile;
    ImageView cmpny_logo, btn_delete,ivDelete;
    EditText your_name, et_designation, et_company_name, et_address, et_phone1, et_phone2, et_fax, et_tax, et_website, et_email;
    Button btn_save;
    /**
     * Logo file name written to the database; for a new upload it is set only while saving, after
     * the file has been copied.
     */
    String imagename;
    RelativeLayout rlAdd,rlLogo;
    boolean isFromAsset = false;
    /**
     * Asset logo name, either loaded from the profile or picked; copied into imagename when
     * isFromAsset is true.
     */
    String image;
    /**
     * URI string of the cropped upload; an empty string means no new upload has been picked on
     * this screen.
     */
    String imagepath = "";
    /**
     * Becomes true only when an upload is picked; in update mode the file is copied only then.
     */
    boolean isChange = false;
    boolean isInsert = true;
    /**
     * Created as a field initializer, so it exists before onCreate runs and the logo picker can be
     * launched from the click handler.
     */
    public final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        init();
    }

    private void init() {


        toolBar = findViewById(R.id.toolBar);
        toolImage = toolBar.findViewById(R.id.toolImage);
        toolBarText = toolBar.findViewById(R.id.toolBarText);
        your_name=findViewById(R.id.etYourName);
        et_designation=findViewById(R.id.etDesignation);
        et_company_name=findViewById(R.id.etCompanyName);
        et_address=findViewById(R.id.etAddress);
        et_phone1=findViewById(R.id.etPhone1);
        et_phone2=findViewById(R.id.etPhone2);
        et_fax=findViewById(R.id.etFax);
        et_tax=findViewById(R.id.etTax);
        et_website=findViewById(R.id.etWebSite);
        et_email=findViewById(R.id.etEmail);
        rlAdd=findViewById(R.id.rlAdd);
        rlLogo=findViewById(R.id.rlLogo);
        cmpny_logo=findViewById(R.id.ivLogo);
        ivDelete=findViewById(R.id.ivDelete);
        btn_save=findViewById(R.id.btn_save);
        btn_delete=findViewById(R.id.btn_delete);
        myDB = new DatabaseHelper(ProfileDetailsActivity.this);
        // Defaults to true, so an intent without this extra opens an empty insert form.
        isInsert=getIntent().getBooleanExtra("isInsert",true);
        position=getIntent().getIntExtra("position",0);
        setToolBar();
        // Insert mode shows the add-logo area and hides the delete button; edit mode shows the
        // logo preview instead.
        if (isInsert){
            btn_save.setText(getResources().getString(R.string.save));
            btn_delete.setVisibility(View.GONE);
            rlAdd.setVisibility(View.VISIBLE);
            rlLogo.setVisibility(View.GONE);
        }else{
            rlAdd.setVisibility(View.GONE);
            rlLogo.setVisibility(View.VISIBLE);
            btn_save.setText(getResources().getString(R.string.update));
            btn_delete.setVisibility(View.VISIBLE);
            // profile is set only here, in edit mode; deleteDBRow and the update branch of addData
            // read it, and the delete button that reaches them is hidden in insert mode.
            profile=getIntent().getParcelableExtra("Model");
            your_name.setText(profile.getName());
            et_designation.setText(profile.getDesignation());
            et_company_name.setText(profile.getCompanyName());
            et_address.setText(profile.getCompanyAddress());
            et_phone1.setText(profile.getCompanyPhone1());
            et_phone2.setText(profile.getCompanyPhone2());
            et_fax.setText(profile.getCompanyFax());
            et_tax.setText(profile.getCompanyTax());
            et_website.setText(profile.getCompanyWebsite());
            et_email.setText(profile.getCompanyEmail());
            // The stored logo state is loaded into isFromAsset, imagename and image, so saving
            // without touching the logo writes the same values back.
            isFromAsset = profile.isFromAssest();
            imagename = profile.getImageName();
            image = profile.getImageName();

            // Asset logos load from the bundled asset path, and uploads load from the media
            // directory, matching where addData stored them.
            if (profile.isFromAssest()) {
                Glide.with(getApplicationContext())
                        .load(AppConstants.ASSEST_PATH + "logo/" + profile.getImageName()).into(cmpny_logo);

            } else {
                Glide.with(getApplicationContext())
                        .load(AppConstants.getMediaDir(getApplicationContext()) + "/" + profile.getImageName()).into(cmpny_logo);

            }
        }





        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();
            }
        });


        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory names and any picked upload are cleared; nothing on disk
                // changes here. Until another logo is picked, a save stops at the logo check.
                rlAdd.setVisibility(View.VISIBLE);
                rlLogo.setVisibility(View.GONE);
                imagename = "";
                image = "";
                imagepath = "";


            }
        });


        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteDBRow();

            }
        });


        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileDetailsActivity.this, SelectLogoImageActivity.class);
                // The callback runs when SelectLogoImageActivity finishes; only its data is
                // checked, not the result code.
                activityLauncher.launch(intent, result -> {
                    Intent intent1 = result.getData();
                    // A result without data, as when the picker is left with back, changes
                    // nothing.
                    if (intent1!=null) {

                        rlAdd.setVisibility(View.GONE);
                        rlLogo.setVisibility(View.VISIBLE);
                        // Both Glide caches are skipped, so each preview is loaded fresh from its
                        // source.
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        // The "boolean" extra is true only for an asset choice; a missing extra
                        // counts as an upload.
                        isFromAsset = intent1.getBooleanExtra("boolean", false);

                        if (!isFromAsset) {
                            imagepath = intent1.getStringExtra("sendPath");
                            Glide.with(ProfileDetailsActivity.this)
                                    .load(Uri.parse(imagepath))
                                    .apply(options)
                                    .into(cmpny_logo);
                            isChange = true;

                        } else {
                            // imagepath keeps any earlier upload path, but isFromAsset now routes
                            // saving to the asset name.
                            image = intent1.getStringExtra("sendImage");
                            Glide.with(getApplicationContext())
                                    .load(AppConstants.ASSEST_PATH + "logo/" + image)
                                    .apply(options)
                                    .into(cmpny_logo);
                        }
                    }
                });

            }
        });
    }

    /**
     * Asks for confirmation, then deletes the row keyed by the profile's time stamp, removes its
     * uploaded logo file if it has one, and returns 211 with "update" false.
     */
    private void deleteDBRow() {
        Dialog dialog = new Dialog(ProfileDetailsActivity.this);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        LinearLayout ok = dialog.findViewById(R.id.ok);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A count of 0 means no row matched; the activity then stays open and shows the
                // failure toast.
                Integer deletedRows = myDB.deleteData(profile.getTimeStamp());
                if (deletedRows > 0) {
                    // Asset logos are bundled with the app, so only uploaded files are removed
                    // from the media directory.
                    if (!profile.isFromAssest()) {

                        deleteImage(profile.getImageName());
                    }
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("positi", position);
                    returnIntent.putExtra("update", false);
                    setResult(211, returnIntent);
                    finish();
                    Toast.makeText(ProfileDetailsActivity.this, "Data delete", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(ProfileDetailsActivity.this, "Data not delete", Toast.LENGTH_SHORT).show();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // Not cancellable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs only after validation passes. It resolves the logo name (copying a new upload, or
     * taking the asset name), refuses to save without a logo, writes the row, and returns the
     * saved values to the caller.
     */
    private void addData() {
        if (validation()) {
            if (isInsert) {


                //To store it into data base and image to directory
                if (!isFromAsset) {
                    // If no upload was picked, imagename keeps its field value, null in a fresh
                    // insert or "" after the logo delete button, and the logo check below rejects
                    // the save.
                    if (!imagepath.isEmpty()) {
                        // The current time in milliseconds becomes the file name; for example,
                        // 1234567890123 gives 1234567890123.jpg.
                        imagename = System.currentTimeMillis() + ".jpg";

                        try {
                            // getPath() takes the path part of the URI string, so the copy reads
                            // the file the crop screen wrote.
                            copy(new File(Uri.parse(imagepath).getPath()), new File(AppConstants.getMediaDir(this.getApplicationContext()) + "/" + imagename));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Without its file the row would name a logo that does not exist.
                            Toast.makeText(ProfileDetailsActivity.this, "Data not inserted", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    // For an asset, only its name is stored; nothing is copied.
                    imagename = image;
                }

                if (imagename != null && !imagename.trim().isEmpty()) {

                    // This generated id is the row key that later updates and deletes look the row
                    // up by.
                    String timeStamp = AppConstants.getUniqueId();
                    long rowId = myDB.insertData(timeStamp, your_name.getText().toString().trim(), et_designation.getText().toString().trim(),
                            et_company_name.getText().toString().trim(), et_address.getText().toString().trim(),
                            et_phone1.getText().toString().trim(), et_phone2.getText().toString().trim(), et_fax.getText().toString().trim(),
                            et_tax.getText().toString().trim(), et_website.getText().toString().trim(), et_email.getText().toString().trim(),
                            imagename, isFromAsset);

                    // Any id that is not positive is treated as a failed insert.
                    if (rowId > 0) {
                        // This local profile shadows the field; it is built from the same trimmed
                        // values, so the caller can add it to its list without reading the
                        // database again.
                        CompanyProfile profile=new CompanyProfile();
                        profile.setTimeStamp(timeStamp);
                        profile.setName(your_name.getText().toString().trim());
                        profile.setDesignation( et_designation.getText().toString().trim());
                        profile.setCompanyName( et_company_name.getText().toString().trim());
                        profile.setCompanyAddress(  et_address.getText().toString().trim());
                        profile.setCompanyPhone1( et_phone1.getText().toString().trim());
                        profile.setCompanyPhone2( et_phone2.getText().toString().trim());
                        profile.setCompanyFax( et_fax.getText().toString().trim());
                        profile.setCompanyTax( et_tax.getText().toString().trim());
                        profile.setCompanyWebsite( et_website.getText().toString().trim());
                        profile.setCompanyEmail( et_email.getText().toString().trim());
                        profile.setImageName(imagename);
                        profile.setFromAssest(isFromAsset);

                        Intent output = new Intent();
                        // The new profile goes back under "model" with code 111, unlike the 211
                        // used for updates and deletes.
                        output.putExtra("model", profile);
                        setResult(111, output);
                        finish();
                        Toast.makeText(ProfileDetailsActivity.this, "Data Inserted", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(ProfileDetailsActivity.this, "Data not inserted", Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(ProfileDetailsActivity.this, "Please select company logo.", Toast.LENGTH_SHORT).show();
            } else {
                // imagepath is set only together with isChange, so an empty path means the stored
                // uploaded logo is kept. A replaced upload is removed only once the row is updated.
                String oldImage = null;
                if (!isFromAsset) {
                    if (!imagepath.isEmpty()) {
                        try {
                            if (isChange) {
                                if (!profile.isFromAssest()) {

                                    // The stored file name is the profile's (imagename is "" after
                                    // the logo delete button); that previous uploaded logo gives
                                    // way to the new copy, which gets a fresh name. Bundled asset
                                    // logos are shared and never deleted.
                                    oldImage = profile.getImageName();
                                }
                                // A fresh name is used rather than the old one, so the previous
                                // file can still be deleted separately after the update.
                                imagename = System.currentTimeMillis() + ".jpg";
                                copy(new File(Uri.parse(imagepath).getPath()), new File(AppConstants.getMediaDir(this.getApplicationContext()) + "/" + imagename));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The stored row and its logo stay as they were.
                            Toast.makeText(ProfileDetailsActivity.this, "Profile not Updated", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    if (!profile.isFromAssest()) {

                        // Switching to a bundled logo removes the old uploaded file, if the stored
                        // logo was one.
                        oldImage = profile.getImageName();
                    }
                    // The asset name picked or loaded replaces any upload name.
                    imagename = image;
                }

                if (imagename != null && !imagename.trim().isEmpty()) {

                    // The update is keyed by the existing time stamp, so the row keeps its
                    // identity.
                    boolean isUpdated = myDB.updatData(profile.getTimeStamp(), your_name.getText().toString().trim(), et_designation.getText().toString().trim(),
                            et_company_name.getText().toString().trim(), et_address.getText().toString().trim(),
                            et_phone1.getText().toString().trim(), et_phone2.getText().toString().trim(), et_fax.getText().toString().trim(),
                            et_tax.getText().toString().trim(), et_website.getText().toString().trim(), et_email.getText().toString().trim(), imagename, isFromAsset);

                    if (isUpdated) {
                        if (oldImage != null) {
                            deleteImage(oldImage);
                        }
                        CompanyProfile profile=new CompanyProfile();
                        // The time stamp comes from the field profile, because the local one
                        // shadows it.
                        profile.setTimeStamp(this.profile.getTimeStamp());
                        profile.setName(your_name.getText().toString().trim());
                        profile.setDesignation( et_designation.getText().toString().trim());
                        profile.setCompanyName( et_company_name.getText().toString().trim());
                        profile.setCompanyAddress(  et_address.getText().toString().trim());
                        profile.setCompanyPhone1( et_phone1.getText().toString().trim());
                        profile.setCompanyPhone2( et_phone2.getText().toString().trim());
                        profile.setCompanyFax( et_fax.getText().toString().trim());
                        profile.setCompanyTax( et_tax.getText().toString().trim());
                        profile.setCompanyWebsite( et_website.getText().toString().trim());
                        profile.setCompanyEmail( et_email.getText().toString().trim());
                        profile.setImageName(imagename);
                        profile.setFromAssest(isFromAsset);
                        Intent returnIntent = new Intent();
                        // The caller receives the updated profile under "key", its list position
                        // under "positi", and "update" true to tell it apart from a delete.
                        returnIntent.putExtra("key",profile);
                        returnIntent.putExtra("positi", position);
                        returnIntent.putExtra("update", true);
                        setResult(211, returnIntent);
                        finish();
                        Toast.makeText(ProfileDetailsActivity.this, "Profile Updated", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(ProfileDetailsActivity.this, "Profile not Updated", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(ProfileDetailsActivity.this, "Please select company logo.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds the path inside the media directory from the bare file name; a file that is not there
     * is skipped.
     */
    private void deleteImage(String imagename) {
        File fDelete = new File(AppConstants.getMediaDir(this.getApplicationContext()) + "/" + imagename);
        if (fDelete.exists()) {
            fDelete.delete();
        }
    }

    private void setToolBar() {
        toolBarText.setText(R.string.profiledetails);
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSupportNavigateUp();
            }
        });

    }

    /**
     * onBackPressed finishes without setting a result, so the caller receives no data.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Streams src into dst in 1024-byte chunks; dst is created or overwritten. The nested finally
     * blocks close both streams even when a read or write throws, and a missing src throws before
     * dst is opened.
     */
    public static void copy(File src, File dst) throws IOException {
        FileInputStream inputStream = new FileInputStream(src);
        try {
            FileOutputStream outputStream = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Name, company name, address, first phone and email are required; other fields may be empty.
     * Values are trimmed, so text made only of spaces counts as empty. On failure a popup is
     * shown, and it closes only through its ok button.
     */
    public boolean validation() {

        boolean isValid = true;

        if (your_name.getText().toString().trim().isEmpty() || et_company_name.getText().toString().trim().isEmpty() ||
                et_address.getText().toString().trim().isEmpty() || et_phone1.getText().toString().trim().isEmpty() ||
                et_email.getText().toString().trim().isEmpty())  {



            Dialog dialog = new Dialog(ProfileDetailsActivity.this);
            dialog.setContentView(R.layout.missing_popup);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
            dialog.setCancelable(false);
            dialog.show();
            TextView ok = dialog.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            isValid = false;

        }

        return isValid;
    }

}
