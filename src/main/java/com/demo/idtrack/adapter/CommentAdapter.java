/*
 * Binds a list of comment models into swipeable RecyclerView rows that show an avatar, a name and
 * the comment text, with clickable @mentions and #hashtags. Two flags set at construction drive
 * each row: IsMyPost, whether the viewer owns the post, and HasSuccessFulId, whether a comment is
 * already accepted. Together they decide which rows show an accept checkbox, and checkbox taps go
 * to the listener as accept or reject by adapter position. Swiping reveals a delete area whose
 * tap, after ownership checks and a confirm dialog, calls the delete API. On success the row is
 * removed, or, for the approved comment, the accepted state is cleared and the host activity
 * reloads.
 */
package com.demo.idtrack.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.SetOnAcceptedCommentListner;
import com.demo.idtrack.models.CommentInsideModel;
import com.demo.idtrack.models.Model_CommentTagUser;
import com.demo.idtrack.restapi.DeleteCommentApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.ui.CommentsActivity;
import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.ui.ProfileDetailPage;
import com.demo.idtrack.utils.CircularImageView;
import com.demo.idtrack.utils.PatternEditableBuilder;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {


    /**
     * IsMyPost switches on owner behaviour for checkboxes and deletion. When HasSuccessFulId is
     * true, only comments whose approved value is "1" show a checkbox. It is set to false after
     * such a comment is deleted.
     */
    boolean IsMyPost, HasSuccessFulId;
    SetOnAcceptedCommentListner setOnAcceptedCommentListner;
    private Context mContext;
    /**
     * Keeps each row's swipe open or closed state keyed by comment_id, so the state follows the
     * comment rather than the recycled view.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private ArrayList<CommentInsideModel> arrayList;

    public CommentAdapter(Context mContext, ArrayList<CommentInsideModel> arrayList, boolean IsMyPost, boolean HasSuccessFulId, SetOnAcceptedCommentListner setOnAcceptedCommentListner) {

        this.mContext = mContext;
        this.arrayList = arrayList;
        this.IsMyPost = IsMyPost;
        this.HasSuccessFulId = HasSuccessFulId;
        this.setOnAcceptedCommentListner = setOnAcceptedCommentListner;
        // Opening one row's swipe layout closes any other open row.
        binderHelper.setOpenOnlyOne(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

        viewHolder.TxtUserComment.setText(arrayList.get(position).comment);

        // Glide loads the avatar asynchronously into the recycled image view, replacing whatever
        // the previous binding showed.
        Glide.with(mContext).load(arrayList.get(position).avatar).into(viewHolder.ImgUserImage);

        // The " : " suffix separates the name from the comment text that follows it in the row.
        viewHolder.TxtUserName.setText(arrayList.get(position).full_name + " : ");

        // The border is reset on every bind and the view is invalidated so the circular image
        // redraws with it.
        viewHolder.ImgUserImage.setBorderColor(Color.WHITE);
        viewHolder.ImgUserImage.invalidate();

        // Runs after setText above, because the spans are applied to the text already in
        // TxtUserComment. A word starting with @ becomes white and clickable, and a word starting
        // with # becomes cyan with a click handler that does nothing. The holder's
        // LinkMovementMethod is what lets these spans receive taps.
        new PatternEditableBuilder().
                addPattern(Pattern.compile("\\@(\\w+)"), Color.WHITE,
                        new PatternEditableBuilder.SpannableClickedListener() {
                            @Override
                            public void onSpanClicked(String text) {

                                // Zero means no match. The clicked text includes the "@", so
                                // "@sam" is compared as "sam", ignoring case, against every tagged
                                // username. If several entries match, the last one wins.
                                int taggedUserId = 0;

                                // With no tagged users on this comment, a tap on a mention does
                                // nothing.
                                if (arrayList.get(position).tagUserArrayList.size() != 0) {
                                    for (Model_CommentTagUser model : arrayList.get(position).tagUserArrayList) {
                                        if (model.username.equalsIgnoreCase(text.substring(1))) {
                                            Log.e("click user name : ", text + " " + model.user_id + "  nnn");
                                            taggedUserId = Integer.parseInt(model.user_id);
                                        }
                                    }

                                    if (taggedUserId != 0) {
                                        Log.e("count : ", "" + taggedUserId);
                                        // The matched id is passed as a String extra under
                                        // "SelectedUserId".
                                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", "" + taggedUserId));
                                    }
                                }
                            }
                        }).
                addPattern(Pattern.compile("\\#(\\w+)"), Color.CYAN,
                        new PatternEditableBuilder.SpannableClickedListener() {
                            @Override
                            public void onSpanClicked(String text) {
                            }
                        }).into(viewHolder.TxtUserComment);

        // Recycled rows keep old visibility, so every branch below sets the checkbox and tick
        // visibility explicitly.
        if (IsMyPost) {

            viewHolder.ImgTick.setVisibility(View.GONE);

            //USER_ID == MyUserId  => for My Comment
            if (arrayList.get(position).user_id.equalsIgnoreCase(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                // The viewer's own comment on their own post never gets a checkbox.
                viewHolder.checkBox.setVisibility(View.GONE);

                //USER_ID == User for HasSuccessful comment
            } else {
                // Once a comment is accepted, only that comment (approved "1") shows a checked
                // box. All other comments are hidden and unchecked.
                if (HasSuccessFulId) {
                    if (arrayList.get(position).approved.equalsIgnoreCase("1")) {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                        viewHolder.checkBox.setChecked(true);

                    } else {
                        viewHolder.checkBox.setVisibility(View.GONE);
                        viewHolder.checkBox.setChecked(false);
                    }

                } else {
                    // With no accepted comment yet, every other user's comment shows a checkbox.
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
            }

        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.ImgTick.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind. The isPressed check ignores changes
        // made in code, such as setChecked during binding, so only a user tap notifies the
        // listener. getAdapterPosition gives the row's current position instead of the bind-time
        // one.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {

                    if (b) {
                        setOnAcceptedCommentListner.OnCommentAccepted(viewHolder.getAdapterPosition());
                    } else {
                        setOnAcceptedCommentListner.OnCommentRejected(viewHolder.getAdapterPosition());
                    }
                }
            }
        });

        // The post owner may delete any comment. Anyone else may delete only their own comment and
        // gets a toast for the others.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //My Post
                if (IsMyPost) {
                    // Closes the swipe before the confirm dialog opens, so the row is no longer
                    // open behind it.
                    binderHelper.closeLayout(arrayList.get(position).comment_id);
                    ShowAlertDialog(arrayList.get(position).comment_id, arrayList.get(position).user_id, arrayList.get(position), position);

                } else {

                    if (arrayList.get(position).user_id.equals(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                        ShowAlertDialog(arrayList.get(position).comment_id, arrayList.get(position).user_id, arrayList.get(position), position);

                    } else {
                        Toast.makeText(mContext, "You can not delete this comment", Toast.LENGTH_SHORT).show();

                    }

                    // Closes the swipe whether or not deletion was allowed.
                    binderHelper.closeLayout(arrayList.get(position).comment_id);

                }

            }
        });

        // Binding with comment_id restores this comment's stored swipe state onto the recycled
        // layout.
        binderHelper.bind(viewHolder.swipeLayout, arrayList.get(position).comment_id);

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Writes the swipe open and closed states into outState so the host can keep them across
     * activity recreation.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);

    }

    /**
     * Shows an indeterminate progress dialog at once, and every API callback dismisses it. On
     * success, the approved comment under HasSuccessFulId is not removed locally. Instead,
     * approval is cleared and the host reloads through GetComments with its TrackId. Any other
     * comment is removed from the list by object.
     */
    private void DeleteComment(String CommentId, String user_id, final CommentInsideModel model, final int position) {
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);
        DeleteCommentApi deleteCommentApi = new DeleteCommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // Replaces the default progress look with a custom layout on a transparent window.
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The result object is not read. The branch depends only on the local flags and
                // the model's approved value.
                if (HasSuccessFulId) {
                    if (model.approved.equalsIgnoreCase("1")) {

                        HasSuccessFulId = false;
                        // Resets the approval on the list entry at the bind-time position given to
                        // this method.
                        arrayList.get(position).setApproved("0");

                        progressDialog.dismiss();

                        // Only these three host types are told to clear their flag and reload.
                        // With any other context, only this adapter's flag and the model change.
                        if (mContext instanceof CommentsActivity) {
                            ((CommentsActivity) mContext).HasSuccessFulId = false;
                            ((CommentsActivity) mContext).GetComments(((CommentsActivity) mContext).TrackId);

                        } else if (mContext instanceof ProfileDetailPage) {
                            ((ProfileDetailPage) mContext).HasSuccessFulId = false;
                            ((ProfileDetailPage) mContext).GetComments(((ProfileDetailPage) mContext).TrackId);

                        } else if (mContext instanceof DemoActivity) {
                            ((DemoActivity) mContext).HasSuccessFulId = false;
                            ((DemoActivity) mContext).GetComments(((DemoActivity) mContext).TrackId);
                        }

                    } else {

                        progressDialog.dismiss();
                        // remove(Object) finds the entry by equals rather than index.
                        // notifyDataSetChanged then rebinds every row.
                        arrayList.remove(model);
                        notifyDataSetChanged();
                    }

                } else {

                    progressDialog.dismiss();
                    arrayList.remove(model);
                    notifyDataSetChanged();
                }

            }

            @Override
            public void OnFail() {
                // On failure the list and flags stay as they were.
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(final String mMessage) {
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // The API takes the comment owner's user id first, then the comment id.
        deleteCommentApi.callDeleteCommentApi(user_id, CommentId);

    }

    /**
     * Only the YES button starts the delete. NO just cancels the dialog.
     */
    void ShowAlertDialog(final String commentid, final String userid, final CommentInsideModel commentInsideModel, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // Setting Dialog Title
        alertDialog.setTitle("Confirm Delete...");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want delete this comment ?");
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteComment(commentid, userid, commentInsideModel, pos);
            }
        });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Looks up the row's views once and wires the avatar and name clicks. Those clicks read the
     * model at getLayoutPosition when tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircularImageView ImgUserImage;
        TextView TxtUserName, TxtUserComment;
        CheckBox checkBox;
        ImageView ImgTick;
        private View deleteLayout;
        private SwipeRevealLayout swipeLayout;

        MyViewHolder(View ItemView) {
            super(ItemView);

            ImgUserImage = (CircularImageView) ItemView.findViewById(R.id.CommentUserImage);
            ImgTick = (ImageView) ItemView.findViewById(R.id.ImgTick);
            TxtUserName = (TextView) ItemView.findViewById(R.id.UserName);
            TxtUserComment = (TextView) ItemView.findViewById(R.id.TxtComment);
            checkBox = (CheckBox) ItemView.findViewById(R.id.ChkCommentItemCheckbox);
            // itemView is the field set by super(ItemView), so it refers to the same view as the
            // parameter.
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            // Without LinkMovementMethod, the clickable mention spans would not respond to taps.
            TxtUserComment.setMovementMethod(LinkMovementMethod.getInstance());

            // Tapping your own avatar opens ProfileActivity with no transition. Any other user
            // opens Other_Profile_Activity with that user's id. The Pref default "0" applies when
            // no id is stored.
            ImgUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }

                }
            });

            // Same profile routing as the avatar click, so the name and the picture behave alike.
            TxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });

        }


    }
}
