/*
 * Shows notifications in a list that can end in a loading row. A null entry in the list stands for
 * the loading row. getItemViewType uses it to choose a spinner layout or a notification layout.
 * Notification rows show the sender and message plus a preview image. Tapping the row sends the
 * notification's fields to SetOnNotificationItemClickListner. Tapping the avatar either does the
 * same or opens the sender's profile.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.SetOnNotificationItemClickListner;
import com.demo.idtrack.models.NotificationInsideModel;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list. Callers add a null at the end to show the spinner and remove it when more
     * items arrive.
     */
    private ArrayList<NotificationInsideModel> arrayList;
    SetOnNotificationItemClickListner setOnNotificationItemClickListner;
    private Context mContext;
    /**
     * Both view types are negative constants, checked by onCreateViewHolder.
     */
    public final static int VIEW_TYPE_LOAD = -1;
    public final static int VIEW_TYPE_ITEM = -2;

    public NotificationAdapter(Context mContext, ArrayList<NotificationInsideModel> arrayList, SetOnNotificationItemClickListner setOnNotificationItemClickListner) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.setOnNotificationItemClickListner = setOnNotificationItemClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the loading footer. Every other element is a real notification.
        return (arrayList.get(position) == null) ? VIEW_TYPE_LOAD : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_LOAD) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            holder = new LoadViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
            holder = new MyViewHolder(layoutView);
        }

        return holder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadViewHolder) {
            ((LoadViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            Glide.with(mContext).load(arrayList.get(position).avatar).error(R.drawable.logo).error(R.drawable.notiicon).into(myViewHolder.ImgUserImage);
            // An empty track_thumb means the preview comes from track_file itself and the play
            // icon is hidden. With a thumbnail, the thumbnail is loaded and the play icon shown.
            if (arrayList.get(position).track_thumb.equals("")) {
                Glide.with(mContext).load(arrayList.get(position).track_file).into(myViewHolder.ImgPostImage);
                myViewHolder.ImgPlayIconProfileItem.setVisibility(View.GONE);
            } else {
                Glide.with(mContext).load(arrayList.get(position).track_thumb).into(myViewHolder.ImgPostImage);
                myViewHolder.ImgPlayIconProfileItem.setVisibility(View.VISIBLE);
            }
            myViewHolder.TxtUserName.setText(arrayList.get(position).full_name);
            myViewHolder.TxtDetail.setText(arrayList.get(position).message);
            myViewHolder.RelativeNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the row at click time and passes track_id, the stored user id
                    // (default "0"), track_type, the sender's user_id and notified_for to the
                    // listener.
                    setOnNotificationItemClickListner.OnNotificationClick(arrayList.get(holder.getAdapterPosition()).track_id,
                            Pref.getValue(mContext, "UserId","0", "Pref_IDTrack"),arrayList.get(holder.getAdapterPosition()).track_type,arrayList.get(holder.getAdapterPosition()).user_id,arrayList.get(holder.getAdapterPosition()).notified_for);
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        return (arrayList == null) ? 0 : arrayList.size();
    }


    private class LoadViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadViewHolder(View ItemView) {
            super(ItemView);
            progressBar = (ProgressBar) ItemView.findViewById(R.id.ProgressLoading);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView TxtUserName, TxtDetail;
        ImageView ImgUserImage, ImgPostImage, ImgPlayIconProfileItem;
        RelativeLayout RelativeNotification;

        MyViewHolder(View ItemView) {
            super(ItemView);
            ImgUserImage = (ImageView) ItemView.findViewById(R.id.ImgNotificationImage);
            ImgPostImage = (ImageView) ItemView.findViewById(R.id.ImgPostImage);
            TxtUserName = (TextView) ItemView.findViewById(R.id.TxtUserNameNotification);
            TxtDetail = (TextView) ItemView.findViewById(R.id.TxtDetailNotification);
            RelativeNotification = (RelativeLayout) ItemView.findViewById(R.id.RelativeNotification);
            ImgPlayIconProfileItem = (ImageView) ItemView.findViewById(R.id.ImgPlayIconProfileItem);

            ImgUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Notifications whose sender name is "ID Track" have no profile to open, so
                    // the avatar acts like tapping the row. Any other sender's profile opens.
                    if(arrayList.get(MyViewHolder.this.getLayoutPosition()).full_name.equals("ID Track")){
                        setOnNotificationItemClickListner.OnNotificationClick(arrayList.get(MyViewHolder.this.getLayoutPosition()).track_id,
                                Pref.getValue(mContext, "UserId","0", "Pref_IDTrack"),arrayList.get(MyViewHolder.this.getLayoutPosition()).track_type,arrayList.get(MyViewHolder.this.getLayoutPosition()).user_id,arrayList.get(MyViewHolder.this.getLayoutPosition()).notified_for);
                    }else{
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(MyViewHolder.this.getLayoutPosition()).user_id));
                    }

                }
            });
        }
    }


}
