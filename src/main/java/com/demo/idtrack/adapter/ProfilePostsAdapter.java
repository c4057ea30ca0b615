/*
 * Binds a list of MyTrackModel posts to profile_item rows, one row per element of the caller's
 * list. Image posts load track_file and hide the play icon, while every other track_type loads
 * track_thumb and shows it. The row background is green when has_successful_id is "1" and red
 * otherwise. A tap on the picture is passed to the OnVideoClickListner with the track id, the
 * stored user id and the row's current position, so the host decides what to open.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.OnLoadMoreListener;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.MyTrackModel;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class ProfilePostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so the host must notify the adapter after changing it; each
     * index is also the adapter position.
     */
    private ArrayList<MyTrackModel> arrayList;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnVideoClickListner onVideoClickListner;

    /**
     * The click listener is called without a null check, so it must not be null if rows can be
     * tapped.
     */
    public ProfilePostsAdapter(Context mContext, ArrayList<MyTrackModel> arrayList, OnVideoClickListner onVideoClickListner) {

        this.mContext = mContext;
        this.arrayList = arrayList;
        this.onVideoClickListner = onVideoClickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.e("in profile : ", "in profile adapter ");
        // Matching ignores case, so "IMAGE" also counts as an image; any other type, such as a
        // video, takes the thumbnail branch.
        if (arrayList.get(position).track_type.equalsIgnoreCase("image")) {
            ((MyViewHolder) holder).ImgPlayIconProfile.setVisibility(View.GONE);
            // temp_post is shown both while loading and when the load fails.
            Glide.with(mContext).load(arrayList.get(position).track_file).placeholder(R.drawable.temp_post).error(R.drawable.temp_post).into(((MyViewHolder) holder).PostImage);
        } else {
            ((MyViewHolder) holder).ImgPlayIconProfile.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(arrayList.get(position).track_thumb).placeholder(R.drawable.temp_post).error(R.drawable.temp_post).into(((MyViewHolder) holder).PostImage);
        }
        // Only an exact "1" gives green; any other value, such as "0", gives the red background.
        if (arrayList.get(position).has_successful_id.equals("1")) {
            ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(mContext.getResources().getColor(R.color.pro_green));
        } else {
            ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(mContext.getResources().getColor(R.color.pro_red));
        }


        ((MyViewHolder) holder).PostImage.setOnClickListener(new View.OnClickListener() {
            // Set again on every bind, replacing the previous listener; the position is read at
            // tap time, so a row moved since binding reports its new index.
            @Override
            public void onClick(View view) {

                // This repeats the image check on the row at tap time, so images report
                // track_file and everything else reports track_thumb. The user id comes from
                // Pref_IDTrack and is "0" when none is stored.
                if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("image")) {
                    onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack"), holder.getAdapterPosition());
                } else {
                    onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack"), holder.getAdapterPosition());
                }


            }
        });


    }

    @Override
    public int getItemCount() {

        // No extra loading row is added, so the count is exactly the list size.
        return arrayList.size();
    }


    /**
     * Looks up the three child views once per inflated row, so binding does not search the
     * hierarchy again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView PostImage;
        private RelativeLayout RelativeMainItem;
        private ImageView ImgPlayIconProfile;

        MyViewHolder(View ItemView) {
            super(ItemView);
            PostImage = (ImageView) ItemView.findViewById(R.id.ProfileImageItem);
            RelativeMainItem = (RelativeLayout) ItemView.findViewById(R.id.RelativeProfileItemMain);
            ImgPlayIconProfile = (ImageView) ItemView.findViewById(R.id.ImgPlayIconProfileItem);
        }
    }


}
