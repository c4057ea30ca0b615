/*
 * Shows one posted track and lets the viewer act on it. On create it loads the track through
 * SingleTrackApi, and that callback fills the shared fields (owner id, file path and type, like
 * and bookmark flags, like count, success flag) and then starts GetComments for the comments and
 * tags. Click handlers read those fields and do nothing while they are still null. Like and
 * bookmark taps update the screen at once and undo it if the request fails. Delete and report go
 * through a popup menu and a confirm dialog. onResume reloads everything after the comments
 * screen, and onBackPressed returns the current state to the caller as a result.
 */
package com.demo.idtrack.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.demo.idtrack.R;
import com.demo.idtrack.adapter.CommentAdapter;
import com.demo.idtrack.adapter.TagsAdapter;
import com.demo.idtrack.listner.SetOnAcceptedCommentListner;
import com.demo.idtrack.models.BookMarkModel;
import com.demo.idtrack.models.CommentInsideModel;
import com.demo.idtrack.models.CommentModel;
import com.demo.idtrack.models.LikeModel;
import com.demo.idtrack.models.Model_SingleTrack;
import com.demo.idtrack.models.TagsModel;
import com.demo.idtrack.restapi.ApproveCommentApi;
import com.demo.idtrack.restapi.BookMarkApi;
import com.demo.idtrack.restapi.CommentApi;
import com.demo.idtrack.restapi.DeletePostApi;
import com.demo.idtrack.restapi.LikeTrackApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.ReportPostApi;
import com.demo.idtrack.restapi.SingleTrackApi;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

/**
 * Every server call here goes through an *Api class with an OnApiComplete callback, and those
 * callbacks are the only place the fields below get their server values.
 */
public class ProfileDetailPage extends AppCompatActivity {
    /**
     * like and bookmark hold "1" or "0" from the server and stay null until CallTrackApi succeeds.
     * Until then the like and bookmark click handlers do nothing.
     */
    String FileType, FilePath, bookmark, like, likes_count;
    ImageView MainImageItem;
    ImageView ImgPlayIcon, ImgComment, ImgLike, ImgBookMark, ImgBack, img_more;
    RecyclerView RecyclerTagsDetails, RecyclerCommentDetails;
    TextView TxtProfileDetailTitle, TxtLikesList, TxtCommentList;
    TagsAdapter tagsAdapter;
    CommentAdapter commentAdapter;
    /**
     * TrackId comes from the launching intent. User_id is the post owner's id, is null until the
     * track loads, and gates the comment and more-menu taps.
     */
    public String TrackId, User_id;
    /**
     * Starts from the track's has_successful_id and can be raised by any approved comment or
     * changed by an approve reply. It picks the green or red background and is passed on as "1" or
     * "0".
     */
    public boolean HasSuccessFulId = false;
    /**
     * The same list object is handed to CommentAdapter, so it is cleared and refilled in place
     * rather than replaced. Its size is returned to the caller as the comment count.
     */
    ArrayList<CommentInsideModel> arrayList = new ArrayList<>();
    ProgressBar ProgressTrackDetail;
    /**
     * Shared with tagsAdapter, which is created once in onCreate, so changes here only show after
     * a notify.
     */
    ArrayList<TagsModel> tagsModels = new ArrayList<>();
    /**
     * True when the owner id equals the stored user id. It is passed into each new CommentAdapter.
     */
    boolean IsMyPost = false;
    /**
     * Set to 1 when the comments screen is opened, so onResume knows to reload on return, and
     * reset to 0 after the reload.
     */
    int tapcomment = 0;
    /**
     * Set only after a successful delete. It is sent back in the result so the caller learns the
     * post is gone.
     */
    boolean isdelete = false;
    LinearLayout LinearProfileDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail_page);
        TrackId = getIntent().getStringExtra("TrackId");
        Log.e("track id : ", TrackId);
        ImgPlayIcon = (ImageView) findViewById(R.id.ImgPlayIcon);
        ImgComment = (ImageView) findViewById(R.id.ImgComment);
        ImgLike = (ImageView) findViewById(R.id.ImgLike);
        ImgBookMark = (ImageView) findViewById(R.id.ImgBookMark);
        ImgBack = (ImageView) findViewById(R.id.ImgBack);
        img_more = (ImageView) findViewById(R.id.img_more);
        RecyclerTagsDetails = (RecyclerView) findViewById(R.id.RecyclerTagsDetails);
        RecyclerCommentDetails = (RecyclerView) findViewById(R.id.RecyclerCommentsDetails);
        ProgressTrackDetail = (ProgressBar) findViewById(R.id.ProgressTrackDetail);
        TxtProfileDetailTitle = (TextView) findViewById(R.id.TxtProfileDetailTitle);
        TxtLikesList = (TextView) findViewById(R.id.TxtLikesList);
        TxtCommentList = (TextView) findViewById(R.id.TxtCommentList);
        LinearProfileDetail = (LinearLayout) findViewById(R.id.LinearProfileDetail);


        MainImageItem = (ImageView) findViewById(R.id.MainImageItem);
        // Tags are laid out three to a row. Comments use a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerTagsDetails.setLayoutManager(gridLayoutManager);
        RecyclerCommentDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The tags adapter exists from the start so GetComments can notify it. The comment adapter
        // is only built once comments arrive.
        tagsAdapter = new TagsAdapter(this, tagsModels);
        RecyclerTagsDetails.setAdapter(tagsAdapter);

        // The first load passes "0" as the user id when none is stored, unlike the other calls,
        // which fall back to "".
        CallTrackApi(TrackId, Pref.getValue(this, "UserId", "0", "Pref_IDTrack"));
        MainImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FileType is null until the track has loaded, and until then a tap does nothing.
                if (FileType == null) {
                    return;
                }
                // Only a type of "video", compared case-insensitively, opens the full-screen
                // player with FilePath. Any other type is shown as an image in a dialog.
                if (FileType.equalsIgnoreCase("video")) {
                    Intent intent = new Intent(ProfileDetailPage.this, Activity_fullscreen_video.class);
                    intent.putExtra("videoPath", FilePath);
                    startActivity(intent);
                } else {
                    final Dialog dialog = new Dialog(ProfileDetailPage.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.fullscreen_image_dialog);
                    // Dialog.getWindow can return null, hence the check before making the
                    // background transparent.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new
                                ColorDrawable(Color.TRANSPARENT));
                    }
                    ImageView FullScreenImage = (ImageView) dialog.findViewById(R.id.ImgFullScreen);
                    final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.ProgressFullScreenImage);
                    // The spinner stays until Glide reports success or failure. Both listeners
                    // return false, so Glide still puts the result or error into the view itself.
                    progressBar.setVisibility(View.VISIBLE);
                    Glide.with(ProfileDetailPage.this).load(FilePath).listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(FullScreenImage);
                    dialog.show();
                }

            }
        });


        ClickEvents();
    }

    /**
     * Wires every tap on the page. The handlers read fields that CallTrackApi fills, so most of
     * them return early until the track has loaded.
     */
    void ClickEvents() {
        ImgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comments screen needs the post's owner, which comes with the track.
                if (User_id == null) {
                    return;
                }
                Intent intent = new Intent(ProfileDetailPage.this, CommentsActivity.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("UserId", User_id);
                // The comments screen gets the flag as the string "1" or "0" under the key
                // "HasSuccessFullId", not as a boolean.
                if (HasSuccessFulId) {
                    intent.putExtra("HasSuccessFullId", "1");
                } else {
                    intent.putExtra("HasSuccessFullId", "0");
                }
                // Marks that the comments screen was opened, so onResume refetches the track and
                // picks up comments or approvals made there.
                tapcomment = 1;
                startActivity(intent);
            }
        });
        ImgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (like == null) {
                    return;
                }
                // The request carries only the user and track ids, not the new state. The flag and
                // icon flip straight away without waiting for the reply, and CallLikeApi's failure
                // path flips them back.
                CallLikeApi(TrackId);
                if (like.equalsIgnoreCase("1")) {
                    like = "0";
                    ImgLike.setImageResource(R.drawable.ic_heart_empty);
                } else {
                    like = "1";
                    ImgLike.setImageResource(R.drawable.ic_like_icon);
                }
            }
        });
        ImgBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookmark == null) {
                    return;
                }
                // Same pattern as like. "1" becomes "0" with the plain icon, and anything else
                // becomes "1" with the selected icon, before the request finishes.
                if (bookmark.equalsIgnoreCase("1")) {
                    bookmark = "0";
                    BookMarkApi(TrackId);
                    ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                } else {
                    bookmark = "1";
                    BookMarkApi(TrackId);
                    ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
                }
            }
        });
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ownership is decided by matching the post's user id against the stored id. The
                // owner gets the delete menu and everyone else the report menu. User_id is null
                // until the track loads, and until then a tap does nothing.
                if (User_id == null) {
                    return;
                }
                // Compared against the stored id with "" as the fallback, so a missing stored id
                // never matches a loaded owner id.
                if (User_id.equals(Pref.getValue(ProfileDetailPage.this, "UserId", "", "Pref_IDTrack"))) {
                    //show delete dialog
                    DeletePopup(v, Pref.getValue(ProfileDetailPage.this, "UserId", "", "Pref_IDTrack"), TrackId);
                } else {
                    //show report
                    ReportPopup(v, Pref.getValue(ProfileDetailPage.this, "UserId", "", "Pref_IDTrack"), TrackId);

                }
            }
        });

        TxtLikesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likers list opens only for a real non-zero count. For example, null, "" and
                // "0" all return, while "5" starts LikedUsersActivity with the track_id extra.
                if (likes_count == null) {
                    return;
                } else if (likes_count.isEmpty()) {
                    return;
                } else if (likes_count.equals("0")) {
                    return;
                } else {
                    startActivity(new Intent(ProfileDetailPage.this, LikedUsersActivity.class)
                            .putExtra("track_id", TrackId));
                }
            }
        });

        TxtCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success flag travels as a string here too: "1" when set, otherwise "0".
                String has = "0";
                if (HasSuccessFulId) {
                    has = "1";
                }
                tapcomment = 1;
                Intent intent = new Intent(ProfileDetailPage.this, CommentsActivity.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("UserId", User_id);
                intent.putExtra("HasSuccessFullId", has);
                startActivity(intent);
            }
        });
    }

    /**
     * Every item in this menu leads to the same report confirmation, because the clicked item is
     * never inspected.
     */
    void ReportPopup(View view, final String Userid, final String Track_id) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_resource, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShowReportAlertDialog(Userid, Track_id);
                return true;
            }
        });

        popup.show();
    }

    /**
     * YES starts DeletePost for this track. NO only closes the dialog.
     */
    void ShowDeleteDialog(final String Userid, final String TrackId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Are you sure you want delete this post ?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeletePost(TrackId, Userid);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Shown once a report request succeeds. OK only closes it.
     */
    void ReportSuccessDialogDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Thanks for reporting this and contributing to the ID Track community");
        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alertDialog.show();
    }


    /**
     * YES sends the report with the user id and track id passed in from the popup.
     */
    void ShowReportAlertDialog(final String Userid, final String TrackId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirm Report...");
        alertDialog.setMessage("Are you sure you want report this post ?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ReportPost(TrackId, Userid);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        );

        alertDialog.show();
    }

    /**
     * Mirrors ReportPopup for the owner. Any menu item leads to the delete confirmation.
     */
    void DeletePopup(View view, final String Userid, final String Track_id) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_delete, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShowDeleteDialog(Userid, Track_id);
                return true;
            }
        });

        popup.show();
    }

    /**
     * Shows a blocking, indeterminate progress dialog while the delete runs. On success it goes
     * back through onBackPressed so the caller receives isdelete as true.
     */
    private void DeletePost(String TrackId, String user_id) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, true);
        DeletePostApi deletePostApi = new DeletePostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // The spinner dialog is restyled with the custom layout and a transparent
                // background once the request is about to start.
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressDialog.dismiss();
                // Must be set before onBackPressed, which copies isdelete into the result.
                isdelete = true;
                onBackPressed();
            }

            @Override
            public void OnFail() {
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(ProfileDetailPage.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        deletePostApi.callDeletePostApi(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * Same progress-dialog handling as DeletePost, but success opens the thanks dialog and the
     * page stays open.
     */
    private void ReportPost(String TrackId, String user_id) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, true);
        ReportPostApi reportPostApi = new ReportPostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressDialog.dismiss();
                ReportSuccessDialogDialog();
            }

            @Override
            public void OnFail() {
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(ProfileDetailPage.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        reportPostApi.callReportPostApi(user_id, TrackId);
    }

    /**
     * Loads the comments, description and tags for the track. In this class it is only started
     * from CallTrackApi's success callback, after the owner and flags are known.
     */
    public void GetComments(String TrackId) {
        // Both lists are cleared before refetching because onResume can reload the screen; without
        // this, comments and tags would be listed twice. The adapters showing them are told.
        if (arrayList != null && arrayList.size() > 0) {
            arrayList.clear();
            // commentAdapter exists whenever the list is non-empty, because the adapter is built
            // every time comments are added.
            commentAdapter.notifyDataSetChanged();
        }
        if (tagsModels != null && tagsModels.size() > 0) {
            tagsModels.clear();
            tagsAdapter.notifyDataSetChanged();
        }
        CommentApi commentApi = new CommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressTrackDetail.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressTrackDetail.setVisibility(View.GONE);
                CommentModel commentModel = (CommentModel) mClass;
                // The title shown is the description from the comments reply.
                TxtProfileDetailTitle.setText(commentModel.description);
                // Any comment with approved equal to "1" sets the flag. The loop never clears it,
                // so a true value from the track load is kept.
                for (int position = 0; position < commentModel.comments.size(); position++) {
                    if (commentModel.comments.get(position).approved.equalsIgnoreCase("1")) {
                        HasSuccessFulId = true;
                    }
                }
                // Items are added into the same lists the adapters hold, so the adapters see the
                // new data.
                arrayList.addAll(commentModel.comments);
                tagsModels.addAll(commentModel.tags);
                if (arrayList.size() == 0) {
                    Log.e("no comment : ", "no comment");
                    TxtCommentList.setVisibility(View.GONE);
                } else {
                    TxtCommentList.setVisibility(View.VISIBLE);
                    // The loaded count replaces the track's total_comments text. For example, 4
                    // comments show "View all 4 comments".
                    TxtCommentList.setText("View all " + arrayList.size() + " comments");
                    // A new adapter is built on every load so it gets the current IsMyPost and
                    // HasSuccessFulId. Accept and reject both send the comment's id to the same
                    // call, and the server's reply decides the outcome.
                    commentAdapter = new CommentAdapter(ProfileDetailPage.this, arrayList, IsMyPost, HasSuccessFulId, new SetOnAcceptedCommentListner() {
                        @Override
                        public void OnCommentAccepted(int position) {
                            CallApproveApi(Pref.getValue(ProfileDetailPage.this, "UserId", "", "Pref_IDTrack"), arrayList.get(position).comment_id, position);
                        }

                        @Override
                        public void OnCommentRejected(int position) {
                            CallApproveApi(Pref.getValue(ProfileDetailPage.this, "UserId", "", "Pref_IDTrack"), arrayList.get(position).comment_id, position);
                        }
                    });
                    RecyclerCommentDetails.setAdapter(commentAdapter);
                }
                // The tag grid is refreshed whether or not there are comments.
                tagsAdapter.notifyDataSetChanged();
                RecyclerTagsDetails.invalidate();
            }

            @Override
            public void OnFail() {
                ProgressTrackDetail.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                ProgressTrackDetail.setVisibility(View.GONE);
                Toast.makeText(ProfileDetailPage.this, mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        commentApi.callCommentApi(TrackId);
    }

    /**
     * On success the like count is replaced with the server's number, for example "12" shows "12
     * likes". The like flag itself is only changed by the tap or by the undo.
     */
    private void CallLikeApi(String TrackId) {
        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                LikeModel likeModel = (LikeModel) mClass;
                likes_count = likeModel.likes;
                TxtLikesList.setText(likes_count + " likes");

            }

            @Override
            public void OnFail() {
                // The server kept the old state, so the flag and icon flipped on the tap flip back.
                like = like.equalsIgnoreCase("1") ? "0" : "1";
                ImgLike.setImageResource(like.equalsIgnoreCase("1") ? R.drawable.ic_like_icon : R.drawable.ic_heart_empty);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // An error message is not shown. It only undoes the tap's change, the same as a
                // failure.
                OnFail();
            }
        });
        likeTrackApi.callLikeApi(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * Success needs no work because the tap already updated the flag and icon. An error shows the
     * message and then undoes the change.
     */
    private void BookMarkApi(String TrackId) {
        BookMarkApi bookMarkApi = new BookMarkApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {

            }

            @Override
            public void OnFail() {
                // The server kept the old state, so the flag and icon flipped on the tap flip back.
                bookmark = bookmark.equalsIgnoreCase("1") ? "0" : "1";
                ImgBookMark.setImageResource(bookmark.equalsIgnoreCase("1") ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(ProfileDetailPage.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                OnFail();
            }
        });
        bookMarkApi.callBookMarkApi(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * On success it sets every shared field, updates the views and then chains GetComments. On
     * failure it only shows a toast, leaving the fields as they were, so on a first load the
     * handlers stay inactive.
     */
    private void CallTrackApi(String TrackId, String userid) {
        SingleTrackApi trackApi = new SingleTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {

                Model_SingleTrack singleTrack = (Model_SingleTrack) mClass;
                User_id = singleTrack.user_id;
                Log.e("user id : ", User_id);
                // Case-insensitive match against the stored id, with "" when none is stored.
                IsMyPost = User_id.equalsIgnoreCase(Pref.getValue(ProfileDetailPage.this, "UserId", "", "Pref_IDTrack"));
                HasSuccessFulId = singleTrack.has_successful_id.equalsIgnoreCase("1");
                FilePath = singleTrack.track_file;
                FileType = singleTrack.track_type;
                like = singleTrack.likes;
                // For video, the play icon and the thumbnail are shown, with temp_post if the
                // thumbnail fails. For an image, the full file is loaded, skipping the memory
                // cache and caching the source on disk.
                if (singleTrack.track_type.equalsIgnoreCase("video")) {
                    ImgPlayIcon.setVisibility(View.VISIBLE);
                    Glide.with(ProfileDetailPage.this).load(singleTrack.track_thumb).error(R.drawable.temp_post).diskCacheStrategy(DiskCacheStrategy.ALL).into(MainImageItem);
                } else {
                    ImgPlayIcon.setVisibility(View.GONE);
                    Glide.with(ProfileDetailPage.this).load(singleTrack.track_file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(MainImageItem);
                }

                //check green or red background
                if (singleTrack.has_successful_id.equalsIgnoreCase("1")) {
                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_green));
                } else {
                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_red));
                }

                //check for bookmark
                bookmark = singleTrack.is_bookmarked;
                if (singleTrack.is_bookmarked.equalsIgnoreCase("1")) {
                    ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
                } else {
                    ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                }
                //ckeck for like icons
                like = singleTrack.is_liked;
                likes_count = singleTrack.likes;
                TxtLikesList.setText(likes_count + " likes");
                if (singleTrack.is_liked.equalsIgnoreCase("1")) {
                    ImgLike.setImageResource(R.drawable.ic_like_icon);
                } else {
                    ImgLike.setImageResource(R.drawable.ic_heart_empty);
                }
                // set comments
                if (singleTrack.total_comments.equals("0")) {
                    TxtCommentList.setVisibility(View.GONE);
                } else {
                    TxtCommentList.setVisibility(View.VISIBLE);
                    TxtCommentList.setText("View all " + singleTrack.total_comments + " comments");
                }

                // Comments load only after a successful track load, so CommentAdapter gets the
                // IsMyPost and HasSuccessFulId values just set.
                GetComments(TrackId);

            }

            @Override
            public void OnFail() {
                Toast.makeText(ProfileDetailPage.this, "Please check your network connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(ProfileDetailPage.this, "" + mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        trackApi.callSingleTrackApi(TrackId, userid);
    }

    //detect click on backpress.
    @Override
    public void onBackPressed() {
        // The launching intent is reused as the result, with the current state added as extras for
        // the caller.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("like", like);
        returnIntent.putExtra("bookmark", bookmark);
        returnIntent.putExtra("likecount", likes_count);
        returnIntent.putExtra("hassuccess", HasSuccessFulId);
        // The count is sent as a string, for example three loaded comments send "3".
        returnIntent.putExtra("comment", arrayList.size() + "");
        returnIntent.putExtra("isdelete", isdelete);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * position indexes arrayList and must still be valid when the reply arrives. An "Approved"
     * reply marks that comment "1", sets the flag and turns the background green. Any other reply
     * marks it "0", clears the flag and turns it red.
     */
    void CallApproveApi(String UserId, String CommentId, final int position) {
        ApproveCommentApi approveCommentApi = new ApproveCommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressTrackDetail.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressTrackDetail.setVisibility(View.GONE);
                // The reply is cast to BookMarkModel, and only its mMessage is read.
                BookMarkModel model = (BookMarkModel) mClass;
                if (model.mMessage.equalsIgnoreCase("Approved")) {
                    arrayList.get(position).setApproved("1");
                    HasSuccessFulId = true;
                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_green));
                } else {
                    arrayList.get(position).setApproved("0");
                    HasSuccessFulId = false;
                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_red));
                }
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnFail() {
                ProgressTrackDetail.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(ProfileDetailPage.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                ProgressTrackDetail.setVisibility(View.GONE);
            }
        });
        approveCommentApi.callApproveApi(UserId, CommentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tapcomment == 1) {
            CallTrackApi(TrackId, Pref.getValue(this, "UserId", "0", "Pref_IDTrack"));
            tapcomment = 0;
        }
    }
}
