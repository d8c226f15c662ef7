/*
 * Shows the files found in one app folder as a list, newest first, and opens a tapped one as a PDF
 * in another app. onCreate builds the views, and getPDFFile then lists the folder on an IO thread,
 * filling both fileList and the files array. Back on the main thread, the result shows either the
 * list through setAdapter or the empty-state layout. Tapping a row calls onClick, which passes the
 * stored path to openFile. Back navigation depends on the isFromDowmnload extra: without it, the
 * first back press may show a rating dialog.
 */
package com.galdator.letterdesigns.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.ItemClickListener;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.adapters.PDFAdapter;
import com.galdator.letterdesigns.models.PDFListModel;
import com.galdator.letterdesigns.utility.AdConstant;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.utility.AppPref;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListPDFActivity extends AppCompatActivity implements ItemClickListener {

    Toolbar toolBar;
    ImageView toolImage;
    TextView toolBarText;
    LinearLayout llAdBack;


    ProgressBar progress;
    RecyclerView rvPDFList;
    TextView txtNoPDF;
    LinearLayout llNoPDF;
    /**
     * fileList and files are written by the background listing and read on the main thread once it
     * completes. init fills them once, via getPDFFile.
     */
    ArrayList<PDFListModel> fileList;
    File[] files;
    PDFAdapter pdfAdapter;
    FrameLayout bannerView,frmMainBannerView,frmShimmer;
    /**
     * Read from the launching Intent's extra of the same spelling; it is false when the extra is
     * absent.
     */
    boolean isFromDowmnload=false;
    /**
     * Holds the listing subscription so onDestroy can drop it.
     */
    CompositeDisposable disposable=new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf);

        init();

        frmMainBannerView=findViewById(R.id.frmMainBannerView);
        frmShimmer=findViewById(R.id.frmShimmer);
        bannerView=findViewById(R.id.bannerView);
        AdConstant.loadBannerAd(this,frmMainBannerView,frmShimmer,bannerView);
    }

    /**
     * A listing still under way is dropped with the screen, so it no longer holds or touches it.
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
        isFromDowmnload=getIntent().getBooleanExtra("isFromDowmnload",false);
        // Only a launch without the flag sets SplashActivity.isRated, which onBackPressed later
        // checks before offering the rating dialog.
        if(!isFromDowmnload)
            SplashActivity.isRated=true;
        setToolBar();

        llAdBack = findViewById(R.id.llAdBack);
        rvPDFList = findViewById(R.id.rvPDFList);
        progress=findViewById(R.id.progress);

        txtNoPDF=findViewById(R.id.txtNoPDF);
        llNoPDF=findViewById(R.id.llNoPDF);

        fileList = new ArrayList<>();

        rvPDFList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        getPDFFile();

    }

    /**
     * Shows the spinner and hides both the list and the empty view, then lists the folder off the
     * main thread. Each entry becomes a PDFListModel holding its name, full path, last-modified
     * millis and a size string from AppConstants.getFileSize. The Boolean the callable returns
     * carries no data; the subscriber decides from files alone, so a missing folder (listFiles
     * gives null) and an empty folder both end on llNoPDF.
     */
    private void getPDFFile() {
        progress.setVisibility(View.VISIBLE);
        rvPDFList.setVisibility(View.GONE);
        llNoPDF.setVisibility(View.GONE);

        disposable.add(Observable.fromCallable(() -> {

            File toCheck = new File(AppConstants.getRootPath(this));
            // The folder sits beside the root path, not inside it: for a root of /a/b/c, the
            // folder is /a/b/ followed by folderName.
            String root = toCheck.getParent();
            String path = root + "/" + AppConstants.folderName;
            File f = new File(path);
             files = f.listFiles();
            if(files!=null) {
                for (int i = 0; i < files.length; i++) {
                    fileList.add(new PDFListModel(files[i].getName(), path + "/" + files[i].getName(), files[i].lastModified(), AppConstants.getFileSize(files[i].length())));
                }
            }

            return false;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            progress.setVisibility(View.GONE);
            if (files!=null && files.length>0) {
                rvPDFList.setVisibility(View.VISIBLE);
                setAdapter();
            } else {
                llNoPDF.setVisibility(View.VISIBLE);
            }

        }));

    }


    private void setAdapter() {
        // newest files first
        Collections.sort(fileList, new Comparator<PDFListModel>() {
            @Override
            public int compare(PDFListModel o1, PDFListModel o2) {
                // Sorts in descending order of time: with o1 at 100 and o2 at 200 it returns 1, so
                // 200 comes first. Explicit comparisons avoid casting a long difference to int,
                // which could overflow.
                if (o2.getLongDateAndTime()>o1.getLongDateAndTime()) {
                    return 1;
                } else if(o2.getLongDateAndTime()<o1.getLongDateAndTime()) {
                    return -1;
                }else {
                    return 0;
                }
            }
        });
        // The activity is both the context and the ItemClickListener, so row taps come back to
        // onClick with the row position.
        pdfAdapter = new PDFAdapter(this, fileList,this);
        rvPDFList.setAdapter(pdfAdapter);

    }


    private void setToolBar() {
        toolBarText.setText(R.string.downloads);
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportNavigateUp();
            }
        });
    }

    /**
     * When the screen was not opened from a download, the user has not acted on rating yet and
     * isRated is set, the first press clears isRated, sets isRatedAction and shows the rating
     * dialog instead of leaving. The next press leaves normally. When opened from a download, the
     * screen simply finishes.
     */
    @Override
    public void onBackPressed() {
        if(!isFromDowmnload)
        {
            if(!AppPref.isRateUsAction(ListPDFActivity.this) && SplashActivity.isRated) {
                SplashActivity.isRated=false;
                SplashActivity.isRatedAction=true;
                AppConstants.showDialogAction(ListPDFActivity.this,false);
            }else
                super.onBackPressed();
        }else
            finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View itemView, int pos) {
        // pos indexes fileList, which setAdapter sorted in place, so it matches the order the
        // adapter shows.
        openFile(fileList.get(pos).getFile());
    }

    /**
     * Wraps a VIEW intent for the path, typed application/pdf, in a chooser. Above API 23 the file
     * is exposed as a content URI from the FileProvider authority, and the read-permission flag
     * lets the chosen app open it; on 23 and below a plain file URI is used. NO_HISTORY keeps the
     * viewer out of the back stack once the user leaves it.
     */
    public void openFile(String pdfFile) {

        File file = new File(pdfFile);

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            Uri uri= FileProvider.getUriForFile(this,"com.galdator.letterdesigns.provider",file);
            target.setDataAndType(uri, "application/pdf");
        }
        else {

            Uri uri = Uri.fromFile(file);
            target.setDataAndType(uri, "application/pdf");
        }

        Intent intent = Intent.createChooser(target, "Open File");
        try {
            // If no activity can take the chooser, the ActivityNotFoundException is caught so this
            // screen stays open.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows or hides only the empty-state layout, based on fileList's size; the list's own
     * visibility is left unchanged.
     */
    public void setNoData() {
        if(fileList.size()>0)
            llNoPDF.setVisibility(View.GONE);
        else
            llNoPDF.setVisibility(View.VISIBLE);
    }
}
