package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.View;

import com.galdator.letterdesigns.Interface.ItemClickListener;
import com.galdator.letterdesigns.models.CompanyProfile;

import java.util.List;

/**
 * Profile picker rows in dialog_select_profile, shown as ProfileAdapter shows them. A tap reports
 * the row index.
 */
public class ListAdapter extends ProfileAdapter {

    ItemClickListener itemClickListener;

    public ListAdapter(Context context, List<CompanyProfile> profileList, ItemClickListener itemClickListener) {
        super(context, profileList, null);
        this.itemClickListener = itemClickListener;
    }

    @Override
    void onRowClick(View v, int pos) {
        itemClickListener.onClick(v, pos);
    }
}
