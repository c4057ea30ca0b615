/*
 * Lists users as rows with an avatar, a name and a follow button whose look comes from each
 * model's following flag. Tapping the button calls the follow API for that user. The reply's
 * message decides whether the row's flag becomes followed ("1") or not ("0"), and the list is
 * rebound. Tapping the avatar or name opens the viewer's own profile or the other user's profile.
 * The viewer's own row shows "me" and ignores button taps.
 */
package com.demo.idtrack.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.models.FollowerListModel;
import com.demo.idtrack.models.Model_Follow;
import com.demo.idtrack.restapi.FollowApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

/**
 * A single ViewHolder type, cast from RecyclerView.ViewHolder in onBindViewHolder.
 */
public class FollwerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Assumed non-null, because getItemCount calls size() directly.
     */
    ArrayList<FollowerListModel> arrayList;


    public FollwerAdapter(Context context, ArrayList<FollowerListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Three button states. The viewer's own row is grey "me". A following value of "0" is red
        // " Follow ". Any other value is green "Following".
        if(arrayList.get(position).user_id.equals(Pref.getValue(context, "UserId", "", "Pref_IDTrack"))){
            ((ViewHolder) holder).btn_follow.setBackgroundResource(R.drawable.greydrawablebutton);
            ((ViewHolder) holder).btn_follow.setText("me");
        }else if (arrayList.get(position).getFollowing().equals("0")) {
            ((ViewHolder) holder).btn_follow.setBackgroundResource(R.drawable.redfollowbutton);
            ((ViewHolder) holder).btn_follow.setText(" Follow ");
        } else {
            ((ViewHolder) holder).btn_follow.setBackgroundResource(R.drawable.greenfollowerbutton);
            ((ViewHolder) holder).btn_follow.setText("Following");
        }


        ((ViewHolder) holder).txt_name.setText(arrayList.get(position).getFull_name());

        // Glide loads the avatar asynchronously into the recycled image view.
        Glide.with(context).load(arrayList.get(position).avatar).into(((ViewHolder) holder).img_user);

    }

    @Override
    public int getItemCount() {
        // Needs a non-null list.
        return arrayList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_user;
        TextView txt_name;
        Button btn_follow;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            btn_follow = (Button) itemView.findViewById(R.id.BtnFollow);

            // The click is ignored on the viewer's own row, so no one can follow themselves from
            // here.
            btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!arrayList.get(getLayoutPosition()).user_id.equals(Pref.getValue(context, "UserId", "", "Pref_IDTrack"))) {
                        // Passes the button and the position so the callback can update that row's
                        // flag and view.
                        CallFollowApi(arrayList.get(getLayoutPosition()).user_id, btn_follow, getLayoutPosition());
                    }
                }
            });

            // The viewer's own id opens ProfileActivity without animation. Any other id opens
            // Other_Profile_Activity with the id as "SelectedUserId".
            img_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Pref.getValue(context, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, Other_Profile_Activity.class).putExtra("SelectedUserId", (arrayList.get(getLayoutPosition()).user_id)));

                    }
                }
            });

            // Same routing as the avatar click, so the name and the picture behave alike.
            txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Pref.getValue(context, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, Other_Profile_Activity.class).putExtra("SelectedUserId", (arrayList.get(getLayoutPosition()).user_id)));

                    }
                }
            });

        }

    }

    /**
     * Shows an indeterminate progress dialog that every callback dismisses. On success it updates
     * the row's following flag and the button.
     */
    void CallFollowApi(String Otherid, final Button Button, final int pos) {
        final ProgressDialog progressDialog = ProgressDialog.show(context, null, null, true);
        FollowApi followApi = new FollowApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // Replaces the default progress look with a custom layout on a transparent window.
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The success result is expected to be a Model_Follow.
                Model_Follow followModel = (Model_Follow) mClass;
                progressDialog.dismiss();

                // Only the exact message "Follow success" counts as followed. Any other message
                // sets following to "0". The button text set here is then replaced by
                // notifyDataSetChanged, which rebinds the row and relabels it from the flag as
                // "Following" or " Follow ".
                if (followModel.Message.equals("Follow success")) {
                    Button.setText("UNFOLLOW");
                    Button.setBackgroundResource(R.drawable.greenfollowerbutton);
                    arrayList.get(pos).setFollowing("1");
                    FollwerAdapter.this.notifyDataSetChanged();
                } else {
                    Button.setText("FOLLOW");
                    Button.setBackgroundResource(R.drawable.redfollowbutton);
                    arrayList.get(pos).setFollowing("0");
                    FollwerAdapter.this.notifyDataSetChanged();

                }
            }

            @Override
            public void OnFail() {
                // On failure the flag and button stay as they were.
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressDialog.dismiss();
                Toast.makeText(context, mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // The stored user id is sent as the one following, and Otherid as the user being followed.
        followApi.callFollowApi(Pref.getValue(context, "UserId", "", "Pref_IDTrack"), Otherid);

    }
}
