/*
 * Shows each CompanyProfile in row_profile with its name, its company and a logo loaded by Glide,
 * picking the logo's source per profile. Row taps go through the package-visible onRowClick, which
 * a subclass may override. ListAdapter overrides it and passes a null listener. By default
 * onRowClick hands the profile and its position to MyInterface.
 */
package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galdator.letterdesigns.Interface.MyInterface;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.utility.AppConstants;

import java.util.List;

/**
 * ProfileActivity's rows. A tap hands the profile and its index to the screen.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    Context context;
    List<CompanyProfile> profileList;
    MyInterface listener;

    public ProfileAdapter(Context context, List<CompanyProfile> profileList, MyInterface listener) {
        this.context = context;
        this.profileList = profileList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompanyProfile profile = profileList.get(position);
        holder.txtProfileName.setText(profile.getName());
        holder.txtProfileCompany.setText(profile.getCompanyName());
        // A bundled logo is read from the asset logo/ folder and a user logo from the app's media
        // directory; both are looked up by the stored image name.
        if (profile.isFromAssest()) {
            Glide.with(context).load(AppConstants.ASSEST_PATH + "logo/" + profile.getImageName()).into(holder.ivProfileLogo);
        } else {
            Glide.with(context).load(AppConstants.getMediaDir(context) + "/" + profile.getImageName()).into(holder.ivProfileLogo);
        }
    }

    @Override
    public int getItemCount() {
        return profileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProfileLogo;
        TextView txtProfileName, txtProfileCompany;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProfileLogo = itemView.findViewById(R.id.ivProfileLogo);
            txtProfileName = itemView.findViewById(R.id.txtProfileName);
            txtProfileCompany = itemView.findViewById(R.id.txtProfileCompany);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time; NO_POSITION means the row is being removed
                    // or not yet bound, so the tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onRowClick(v, pos);
                    }
                }
            });
        }
    }

    /**
     * Default tap action, which uses listener. A subclass built with a null listener must override
     * this without calling super, or the call throws NullPointerException.
     */
    void onRowClick(View v, int pos) {
        listener.callBack(profileList.get(pos), pos);
    }
}
