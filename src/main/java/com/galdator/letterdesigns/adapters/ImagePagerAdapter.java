/*
 * Builds ViewPager pages on demand. Each page inflates item_pager_image, Glide loads the asset
 * prefix plus the model's image name into it, and a tap sends the page index to the
 * ItemClickListener. The page's root view is also the key object the pager tracks, which is why
 * isViewFromObject compares identities and destroyItem casts the key back to a View.
 */
package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galdator.letterdesigns.Interface.ItemClickListener;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.models.ImgModel;
import com.galdator.letterdesigns.utility.AppConstants;

import java.util.ArrayList;

/**
 * One page per letterhead design preview from assets. A tap reports the page index.
 */
public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<ImgModel> imageList;
    ItemClickListener listener;

    public ImagePagerAdapter(Context context, ArrayList<ImgModel> imageList, ItemClickListener listener) {
        this.context = context;
        this.imageList = imageList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without attaching and added to the container further down, so the method can
        // return the page view itself rather than the container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
        ImageView ivPagerImage = view.findViewById(R.id.ivPagerImage);
        Glide.with(context).load(AppConstants.ASSEST_PATH + imageList.get(position).getImage()).into(ivPagerImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is built, so every tap on this page reports
                // the same index.
                listener.onClick(v, position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
