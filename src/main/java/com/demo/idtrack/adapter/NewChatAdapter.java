/*
 * Shows a post's comments as swipeable rows and handles opening profiles, tapping @-mentions,
 * accepting a comment and deleting one. onBindViewHolder fills each row from the shared list and
 * wires the checkbox to the accept/reject listener and the swipe-revealed delete area to a
 * confirmation dialog. Confirming calls DeleteComment, which runs DeleteCommentApi and then
 * changes the list or tells the hosting activity to reload. Swipe open/closed state is kept per
 * comment_id in binderHelper. saveStates lets a host keep that state in a Bundle.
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

public class NewChatAdapter extends RecyclerView.Adapter<NewChatAdapter.MyViewHolder> {

    /**
     * The caller's own list, not a copy, so removals made here also change the caller's list.
     */
    private ArrayList<CommentInsideModel> arrayList;
    /**
     * Remembers each row's swipe open/closed state by comment_id, so recycled views show the right
     * state.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    SetOnAcceptedCommentListner setOnAcceptedCommentListner;
    private Context mContext;
    /**
     * IsMyPost means the viewer owns the post. HasSuccessFulId means a comment is already
     * approved. DeleteComment can clear HasSuccessFulId.
     */
    boolean IsMyPost, HasSuccessFulId;

    public NewChatAdapter(Context mContext, ArrayList<CommentInsideModel> arrayList, boolean IsMyPost, boolean HasSuccessFulId, SetOnAcceptedCommentListner setOnAcceptedCommentListner) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.IsMyPost = IsMyPost;
        this.HasSuccessFulId = HasSuccessFulId;
        this.setOnAcceptedCommentListner = setOnAcceptedCommentListner;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView ImgUserImage;
        ImageView ImgTick;
        TextView TxtUserName, TxtUserComment;
        CheckBox checkBox;
        private SwipeRevealLayout swipeLayout;
        private View deleteLayout;
        TextView buttonDelete;

        /**
         * Finds the row's views once and attaches listeners that look up the row by position when
         * clicked, so the data is not fixed when the holder is created.
         */
        MyViewHolder(View ItemView) {
            super(ItemView);
            ImgUserImage = (CircularImageView) ItemView.findViewById(R.id.CommentUserImage);
            ImgTick = (ImageView) ItemView.findViewById(R.id.ImgTick);
            TxtUserName = (TextView) ItemView.findViewById(R.id.UserName);
            TxtUserComment = (TextView) ItemView.findViewById(R.id.TxtComment);
            checkBox = (CheckBox) ItemView.findViewById(R.id.ChkCommentItemCheckbox);

            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);


            // Needed so that clickable spans added later by PatternEditableBuilder respond to
            // taps.
            TxtUserComment.setMovementMethod(LinkMovementMethod.getInstance());

            buttonDelete = (TextView) itemView.findViewById(R.id.delete);

            ImgUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compares the stored user id (default "0") with the commenter. A match opens
                    // the viewer's own ProfileActivity without a transition animation. Otherwise
                    // Other_Profile_Activity opens with the commenter's id.
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(MyViewHolder.this.getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(MyViewHolder.this.getLayoutPosition()).user_id));
                    }
                }
            });
            // Same navigation as tapping the avatar, so the name and the picture act alike.
            TxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(MyViewHolder.this.getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(MyViewHolder.this.getLayoutPosition()).user_id));
                    }
                }
            });

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrayList.remove(MyViewHolder.this.getAdapterPosition());
                    notifyItemRemoved(MyViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row, parent, false);
        return new MyViewHolder(layoutView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        viewHolder.TxtUserComment.setText(arrayList.get(position).comment);
        Glide.with(mContext).load(arrayList.get(position).avatar).into(viewHolder.ImgUserImage);

        // The " : " suffix makes the name read as a label before the comment text.
        viewHolder.TxtUserName.setText(arrayList.get(position).full_name + " : ");

        viewHolder.ImgUserImage.setBorderColor(Color.WHITE);
        viewHolder.ImgUserImage.invalidate();
        // Styles every "@word" white and every "#word" cyan in the comment, and makes them
        // clickable.
        new PatternEditableBuilder().
                addPattern(Pattern.compile("\\@(\\w+)"), Color.WHITE,
                        new PatternEditableBuilder.SpannableClickedListener() {
                            @Override
                            public void onSpanClicked(String text) {
                                // Finds the tagged user whose username matches the tapped text
                                // without its "@", ignoring case. For example, "@Sam" matches
                                // "sam". If several match, the last one wins. An id of 0, or an
                                // empty tag list, means no navigation.
                                int taggedUserId = 0;
                                if (arrayList.get(position).tagUserArrayList.size() != 0) {
                                    for (Model_CommentTagUser model : arrayList.get(position).tagUserArrayList) {
                                        if (model.username.equalsIgnoreCase(text.substring(1))) {
                                            Log.e("click user name : ", text + " " + model.user_id + "  nnn");
                                            taggedUserId = Integer.parseInt(model.user_id);
                                        }
                                    }
                                    if (taggedUserId != 0) {
                                        Log.e("count : ", taggedUserId + "");
                                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", taggedUserId + ""));
                                    }
                                }
                            }
                        }).addPattern(Pattern.compile("\\#(\\w+)"), Color.CYAN, new PatternEditableBuilder.SpannableClickedListener() {
            // Hashtags are only styled, because this handler does nothing.
            @Override
            public void onSpanClicked(String text) {

            }
        }).into(viewHolder.TxtUserComment);

        // ImgTick is hidden in both branches. On the owner's own post, a checkbox is shown only on
        // other people's comments.
        if (IsMyPost) {
            viewHolder.ImgTick.setVisibility(View.GONE);

            // Uses "" as the default user id here, where the profile clicks use "0".
            if (arrayList.get(position).user_id.equalsIgnoreCase(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                // With an approval already made, only the approved comment ("1") shows, checked.
                // With none, every other commenter's box is visible and unchecked, so one can be
                // accepted.
                if (HasSuccessFulId) {
                    if (arrayList.get(position).approved.equalsIgnoreCase("1")) {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                        viewHolder.checkBox.setChecked(true);
                    } else {
                        viewHolder.checkBox.setVisibility(View.GONE);
                        viewHolder.checkBox.setChecked(false);
                    }
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setChecked(false);
                }
            }

        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.ImgTick.setVisibility(View.GONE);
        }

        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // only react to user taps, not to setChecked calls while binding
                if (compoundButton.isPressed()) {
                    if (b) {
                        // Reports the current adapter position rather than the bound position, so
                        // the host gets the row's index at the time of the tap.
                        setOnAcceptedCommentListner.OnCommentAccepted(viewHolder.getAdapterPosition());
                    } else {
                        setOnAcceptedCommentListner.OnCommentRejected(viewHolder.getAdapterPosition());
                    }
                }
            }
        });

        // The post owner may delete any comment. Other viewers may delete only their own, and are
        // told otherwise with a toast.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsMyPost) {
                    // Passes the position captured at bind time along with the model, so
                    // DeleteComment can change this entry later.
                    ShowAlertDialog(arrayList.get(position).comment_id, arrayList.get(position).user_id, arrayList.get(position), position);
                } else {
                    if (arrayList.get(position).user_id.equals(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                        ShowAlertDialog(arrayList.get(position).comment_id, arrayList.get(position).user_id, arrayList.get(position), position);
                    }else{
                        Toast.makeText(mContext,"You can not delete this comment", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Keys the swipe state by comment_id, so the row keeps its open or closed state when it
        // scrolls back into view.
        binderHelper.bind(viewHolder.swipeLayout, arrayList.get(position).comment_id);
    }

    @Override
    public int getItemCount() {
        // Shows zero rows for a null list.
        return (arrayList == null) ? 0 : arrayList.size();
    }

    /**
     * Stores the swipe states in the Bundle so a host can restore them after the activity is
     * recreated.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    /**
     * Blocks the screen with a progress dialog while the delete request runs. Each outcome below
     * dismisses the dialog.
     */
    private void DeleteComment(final String CommentId, String user_id, final CommentInsideModel model, final int position) {
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);
        DeleteCommentApi deleteCommentApi = new DeleteCommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // Replaces the default dialog look with a custom layout on a transparent
                // background.
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // Deleting the approved comment means the post no longer has an approved answer.
                // The flag here and in the host activity is cleared, and the host refetches
                // comments for its TrackId. Deleting any other comment just removes it from the
                // list in place.
                if (HasSuccessFulId) {
                    if (model.approved.equalsIgnoreCase("1")) {
                        HasSuccessFulId = false;

                        // Uses the bind-time position, while the other branches remove by object,
                        // so the index matters only here.
                        arrayList.get(position).setApproved("0");

                        progressDialog.dismiss();

                        // Only these three host types are updated. In any other Context, the list
                        // is left as it was apart from the approval change.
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
                        // Removes by object rather than by index, so the entry is found even if
                        // rows shifted. Then every row is redrawn.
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
                // On failure the list is left unchanged.
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(mContext, mMessage + "", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // Sends the commenter's id, not the viewer's, together with the comment id.
        deleteCommentApi.callDeleteCommentApi(user_id, CommentId);

    }

    /**
     * Asks for confirmation first. Only "YES" starts the delete. "NO" just closes the dialog.
     */
    void ShowAlertDialog(final String commentid, final String userid, final CommentInsideModel commentInsideModel, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Are you sure you want delete this comment ?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                DeleteComment(commentid, userid, commentInsideModel, pos);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }
}
