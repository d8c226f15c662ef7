/*
 * Fills a grid of row_logo cells from a list of logo file names, and Glide loads each from the
 * asset logo/ folder. A tap passes only the cell's position to SendData. The caller then looks up
 * the name in its own list, which is the same object this adapter displays.
 */
package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galdator.letterdesigns.Interface.SendData;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.utility.AppConstants;

import java.util.ArrayList;

/**
 * Grid cells of the bundled logos (assets/logo). A tap reports the cell index.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    Context context;
    ArrayList<String> logoList;
    SendData sendData;

    public RecyclerAdapter(Context context, ArrayList<String> logoList, SendData sendData) {
        this.context = context;
        this.logoList = logoList;
        this.sendData = sendData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_logo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list holds file names only, so the asset prefix and logo/ folder are added here for
        // every cell.
        Glide.with(context).load(AppConstants.ASSEST_PATH + "logo/" + logoList.get(position)).into(holder.ivLogoItem);
    }

    @Override
    public int getItemCount() {
        return logoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogoItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogoItem = itemView.findViewById(R.id.ivLogoItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the tap happens; while the position is NO_POSITION the tap is
                    // dropped instead of reporting an invalid index.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        sendData.callBack(pos);
                    }
                }
            });
        }
    }
}
