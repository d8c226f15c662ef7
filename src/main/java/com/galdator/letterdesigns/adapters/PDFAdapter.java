/*
 * Binds saved PDF entries to row_pdf rows and handles the two row actions: a row tap passes the
 * current position to the ItemClickListener, and Delete is handled here in deleteFile. fileList is
 * the list object the caller passed in, so removals made here are visible to the caller too. After
 * each removal the hosting screen is told to refresh its empty state.
 */
package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.ItemClickListener;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.models.PDFListModel;
import com.galdator.letterdesigns.utility.AppConstants;
import com.galdator.letterdesigns.views.ListPDFActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Saved PDFs with name, date and size. A tap on the row reports its index (the screen opens the
 * file); Delete removes the file and its row.
 */
public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.ViewHolder> {

    Context context;
    ArrayList<PDFListModel> fileList;
    ItemClickListener listener;

    public PDFAdapter(Context context, ArrayList<PDFListModel> fileList, ItemClickListener listener) {
        this.context = context;
        this.fileList = fileList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pdf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PDFListModel model = fileList.get(position);
        holder.txtPdfName.setText(model.getName());
        // The stored long time value is turned into display text by AppConstants.getDateAndTime.
        holder.txtPdfDate.setText(AppConstants.getDateAndTime(model.getLongDateAndTime()));
        holder.txtPdfSize.setText(model.getSize());
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /**
     * Deletes the file only if it still exists but always drops the row, so an entry whose file is
     * already gone still leaves the list. context must be a ListPDFActivity, or the cast when
     * notifying it throws ClassCastException.
     */
    private void deleteFile(int pos) {
        File file = new File(fileList.get(pos).getFile());
        if (file.exists()) {
            file.delete();
        }
        fileList.remove(pos);
        // Removal is reported first, then the rows from pos onward are marked changed so they
        // rebind at their new positions.
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, fileList.size());
        ((ListPDFActivity) context).setNoData();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPdfName, txtPdfDate, txtPdfSize, txtDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPdfName = itemView.findViewById(R.id.txtPdfName);
            txtPdfDate = itemView.findViewById(R.id.txtPdfDate);
            txtPdfSize = itemView.findViewById(R.id.txtPdfSize);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it accounts for earlier deletions;
                    // NO_POSITION during a pending layout change drops the tap.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onClick(v, pos);
                    }
                }
            });
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position check as a row tap, so Delete never runs on a row that is
                    // being removed.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        deleteFile(pos);
                    }
                }
            });
        }
    }
}
