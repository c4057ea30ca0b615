/*
 * Lists blocked users, each row showing the name, image and a button. Tapping the image or name
 * opens the current user's own profile or another user's profile, depending on whether the row's
 * user_id matches the stored "UserId". The button asks for confirmation in UnBlockDialog, then
 * BlockUser sends both ids through BlockUserApi. On success, it removes the row from the shared
 * list and animates its removal.
 */
package com.demo.idtrack.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.models.InsideBlockListModel;
import com.demo.idtrack.restapi.BlockUserApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class BlockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    /**
     * Held by reference, so removals here change the caller's list too.
     */
    ArrayList<InsideBlockListModel> arrayList;

    public BlockListAdapter(Context context, ArrayList<InsideBlockListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_block_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder=(ViewHolder)holder;

        viewHolder.txt_name.setText(arrayList.get(position).full_name);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_name;
        ImageView img_user;
        Button btn_block;
        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            txt_name = itemView.findViewById(R.id.txt_name);
            btn_block=itemView.findViewById(R.id.Btnblock);
            btn_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The row's user_id is compared with the stored id, using "" as the default;
                    // for the current user's own row nothing happens. getLayoutPosition is read at
                    // click time, so the position reflects earlier removals.
                    if(!arrayList.get(getLayoutPosition()).user_id.equals(Pref.getValue(context,"UserId","","Pref_IDTrack")))
                        UnBlockDialog(Pref.getValue(context,"UserId","","Pref_IDTrack"),arrayList.get(getLayoutPosition()).user_id,arrayList.get(getLayoutPosition()),getLayoutPosition());
                }
            });
            img_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the default is "0", so with no stored id every row counts as another
                    // user.
                    if(Pref.getValue(context,"UserId","0","Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id))
                    {
                        Intent intent=new Intent(context, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    }
                    else
                        context.startActivity(new Intent(context, Other_Profile_Activity.class).putExtra("SelectedUserId",arrayList.get(getLayoutPosition()).user_id));

                }
            });
            txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Pref.getValue(context,"UserId","0","Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id))
                    {
                        Intent intent=new Intent(context, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    }
                    else
                        context.startActivity(new Intent(context, Other_Profile_Activity.class).putExtra("SelectedUserId",arrayList.get(getLayoutPosition()).user_id));

                }
            });
        }
    }

    /**
     * The arguments are captured as finals so the YES handler can pass them on to BlockUser once
     * the user confirms.
     */
    void UnBlockDialog(final String userid, final String blockuserid, final InsideBlockListModel model, final int pos)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle("Unblock");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to unblock this user ?");
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        BlockUser(userid,blockuserid,model,pos);
                    }
                });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling just closes the dialog; nothing is sent and the list is
                        // unchanged.
                        dialog.cancel();
                    }
                });
        // Showing Alert Message
        alertDialog.show();
    }

    void BlockUser(String userid,String blockuserid,final InsideBlockListModel model,final int pos)
    {
        // Shown before the request starts; every callback dismisses it, so it never outlives the
        // call.
        final ProgressDialog progressDialog = ProgressDialog.show(context, null, null, true);
        BlockUserApi blockUserApi=new BlockUserApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // Replaces the default dialog content with the custom layout and makes its window
                // background transparent.
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass)
            {
                progressDialog.dismiss();
                // Removes by object rather than by index, then animates the position captured at
                // click time. For example, tapping row 2 of 5 drops that model and animates row 2
                // away, leaving 4 rows.
                arrayList.remove(model);
                notifyItemRemoved(pos);
                // Sets the shared flag Constants.isblockcall; this class never clears it.
                Constants.isblockcall=true;
            }

            @Override
            public void OnFail() {
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressDialog.dismiss();
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                Toast.makeText(context,""+mMessage,Toast.LENGTH_SHORT).show();
            }
        });
        blockUserApi.callBlockUserApi(userid,blockuserid);
    }
}
