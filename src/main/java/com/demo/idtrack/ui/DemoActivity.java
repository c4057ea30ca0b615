/*
 * Shows one track's detail screen: it loads the track named by the launching intent, plays its
 * file, lists its comments and tags, and lets the user like, bookmark, delete or report it and
 * approve or reject comments. The path starts in onCreate, whose CallTrackApi response fills the
 * shared fields (owner id, like and bookmark flags, file path, success flag), sets the icons and
 * labels, and then starts the player and loads the comments through GetComments. The click
 * handlers read those fields, so most do nothing until that response has arrived. Opening the
 * comments screen sets tapcomment, and the next onResume reloads the comments and the status
 * color. The player is released in onPause or onStop depending on the SDK level, and isstop makes
 * onResume build a new one. onBackPressed hands the like, bookmark, count, success and delete
 * state back to the caller as the result.
 */
package com.demo.idtrack.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.demo.idtrack.utils.CacheDataSourceFactory;
import com.demo.idtrack.utils.Pref;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

public class DemoActivity extends AppCompatActivity {

    private PlayerView simpleExoPlayerView;
    /**
     * Null until initializePlayer runs and again after releasePlayer, which the end-of-playback
     * listener checks before seeking.
     */
    private SimpleExoPlayer player;
    /**
     * Built in onCreate and used only by the second ProgressiveMediaSource in initializePlayer,
     * whose source is never prepared.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Starts true so the first player plays as soon as it is ready. releasePlayer copies the
     * player's play-when-ready into it, so a rebuilt player resumes in the same play or pause
     * state.
     */
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private Timeline.Window window;

    /**
     * TrackId comes from the launching intent. User_id is the track owner's id and stays null
     * until the track response arrives, which the comment, like and more-menu handlers use as
     * their "not loaded yet" test.
     */
    public String TrackId, User_id;

    /**
     * Set from the track response, set to true by GetComments when any comment is approved, and
     * set either way by CallApproveApi. It goes to the comments screen as "1" or "0" and back to
     * the caller in the result.
     */
    public boolean HasSuccessFulId = false;

    ImageView ImgPlayIcon, ImgComment, ImgLike, ImgBookMark, ImgBack, img_more, Img_fullscreen;
    String FilePath, FileType;

    RecyclerView RecyclerCommentDetails, RecyclerTagsDetails;
    ProgressBar ProgressTrackDetail;
    TextView TxtLikesList, TxtCommentList, TxtProfileDetailTitle;
    String likes_count;

    /**
     * Backs commentAdapter, so it is filled and cleared in place rather than replaced. Its size is
     * returned as the comment count in onBackPressed.
     */
    ArrayList<CommentInsideModel> arrayList = new ArrayList<>();
    ArrayList<TagsModel> tagsModels = new ArrayList<>();

    /**
     * Stays null until a load returns at least one comment, because GetComments creates it only
     * then.
     */
    CommentAdapter commentAdapter;
    TagsAdapter tagsAdapter;

    LinearLayout LinearProfileDetail;
    /**
     * True when the track owner matches the stored user id. It is passed to each new
     * CommentAdapter.
     */
    boolean IsMyPost = false;
    /**
     * Both hold "1" or "0" from the track response and are null before it. The like and bookmark
     * taps flip them at once, and the API callbacks flip them back on failure.
     */
    String like,bookmark;

    /**
     * Set to 1 when the comments screen is opened. onResume then reloads the comments and color
     * and resets it to 0, and while it is 1 a track response skips starting the player and loading
     * the comments.
     */
    int tapcomment = 0;

    /**
     * Set only after a delete succeeds, just before onBackPressed copies it into the result.
     */
    boolean isdelete = false;
    /**
     * Set when the player is released, so onResume knows to build a new one.
     */
    boolean isstop = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.demo_layout);


        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter is created first because the data source factory receives it as its
        // transfer listener.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();

        TrackId = getIntent().getStringExtra("TrackId");

        Log.e("track id : ", TrackId);

        ImgPlayIcon = (ImageView) findViewById(R.id.ImgPlayIcon);
        ImgComment = (ImageView) findViewById(R.id.ImgComment);
        ImgLike = (ImageView) findViewById(R.id.ImgLike);
        ImgBookMark = (ImageView) findViewById(R.id.ImgBookMark);
        ImgBack = (ImageView) findViewById(R.id.ImgBack);
        img_more = (ImageView) findViewById(R.id.img_more);
        Img_fullscreen = (ImageView) findViewById(R.id.img_fullscreen);
        RecyclerTagsDetails = (RecyclerView) findViewById(R.id.RecyclerTagsDetails);
        RecyclerCommentDetails = (RecyclerView) findViewById(R.id.RecyclerCommentsDetails);
        ProgressTrackDetail = (ProgressBar) findViewById(R.id.ProgressTrackDetail);
        TxtProfileDetailTitle = (TextView) findViewById(R.id.TxtProfileDetailTitle);
        TxtLikesList = (TextView) findViewById(R.id.TxtLikesList);
        TxtCommentList = (TextView) findViewById(R.id.TxtCommentList);
        LinearProfileDetail = (LinearLayout) findViewById(R.id.LinearProfileDetail);

        // Tags are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        RecyclerTagsDetails.setLayoutManager(gridLayoutManager);
        RecyclerCommentDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The tags adapter is bound once to tagsModels. GetComments clears and refills that same
        // list, so this adapter keeps seeing the current tags.
        tagsAdapter = new TagsAdapter(this, tagsModels);
        RecyclerTagsDetails.setAdapter(tagsAdapter);

        // "0" is sent as the user id when none is stored. The response drives the player and the
        // comment load, and ClickEvents is wired right after without waiting for it.
        CallTrackApi(TrackId, Pref.getValue(DemoActivity.this, "UserId", "0", "Pref_IDTrack"));
        ClickEvents();

    }


    /**
     * Registers all tap handlers. The comment, like, bookmark and more handlers read state that
     * only the track response fills, so each either checks for null or gives the user nothing to
     * do until then.
     */
    void ClickEvents() {
        ImgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comments screen needs the post's owner, which comes with the track.
                if (User_id == null) {
                    return;
                }
                Intent commentIntent = new Intent(DemoActivity.this, CommentsActivity.class);
                commentIntent.putExtra("TrackId", TrackId);
                commentIntent.putExtra("UserId", User_id);

                // The comments screen gets the success flag as the string "1" or "0", not as a
                // boolean.
                if (HasSuccessFulId) {
                    commentIntent.putExtra("HasSuccessFullId", "1");
                } else {
                    commentIntent.putExtra("HasSuccessFullId", "0");
                }

                // Marks that the comments screen was opened, so the next onResume reloads the
                // comments list and status color.
                tapcomment = 1;
                startActivity(commentIntent);
            }
        });

        ImgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the track response has arrived there is no like state to flip.
                if (like == null) {
                    return;
                }
                // The same like request is sent whether the track is liked or not. The icon and
                // flag flip locally at once, for example from "0" to "1" and the filled heart.
                // CallLikeApi's callbacks then set the count or, on failure, undo the flip.
                CallLikeApi(TrackId);
                if (like.equalsIgnoreCase("1")) {
                    like = "0";
                    ImgLike.setImageResource(R.drawable.ic_heart_empty);

                } else {
                    like="1";
                    ImgLike.setImageResource(R.drawable.ic_like_icon);
                }
            }
        });

        ImgBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the like button, the flag and icon flip locally. The same request is sent
                // in both cases, so the server toggles the bookmark. Until the track response has
                // arrived there is no state to flip.
                if (bookmark == null) {
                    return;
                }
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
            public void onClick(View view) {

                // Goes through onBackPressed so the current state is returned as the result
                // instead of being lost.
                onBackPressed();

            }
        });

        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The track owner gets the delete menu. Everyone else gets the report menu. Until
                // the track response has arrived the owner is unknown and a tap does nothing.
                if (User_id == null) {
                    return;
                }
                // The owner check uses the stored id with "" as default, unlike the "0" sent in
                // onCreate, so a missing stored id never equals a loaded owner id.
                if (User_id.equals(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"))) {
                    DeletePopup(view, Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), TrackId);
                } else {
                    ReportPopup(view, Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), TrackId);
                }

            }
        });

        Img_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The full-screen player is opened only once the track response has set FilePath.
                if (FilePath != null && !FilePath.isEmpty()) {
                    Intent i = new Intent(DemoActivity.this, Activity_fullscreen_video.class)
                            .putExtra("videoPath", FilePath);
                    startActivity(i);
                }

            }
        });

        TxtLikesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The likers list opens only when there is at least one like. For example, null,
                // "" or "0" do nothing, while "5" opens the list.
                if (likes_count != null && !likes_count.isEmpty() && !likes_count.equals("0")) {
                    Log.e("ddddaaa : ", likes_count + " nn");
                    Intent intent = new Intent(DemoActivity.this, LikedUsersActivity.class)
                            .putExtra("track_id", TrackId);
                    startActivity(intent);
                }

            }
        });

        TxtCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Converts the success flag to "1" or "0" the same way the comment icon does, so
                // the comments screen gets the same extras from either entry point.
                String hasid;

                if (HasSuccessFulId) {
                    hasid = "1";
                } else {
                    hasid = "0";
                }

                tapcomment = 1;

                Intent intent = new Intent(DemoActivity.this, CommentsActivity.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("UserId", User_id);
                intent.putExtra("HasSuccessFullId", hasid);
                startActivity(intent);
            }
        });

    }

    //call popup

    void DeletePopup(View view, String Userid, String Track_id) {
        // Each item of the delete menu leads to the delete confirmation, since the listener does
        // not check which item was tapped.
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_delete, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ShowDeleteDialog(Userid, Track_id);
                return true;
            }
        });

        popup.show();
    }

    void ReportPopup(View view, String Userid, String Track_id) {
        // For non-owners each item of this menu leads to the report confirmation, again without
        // checking which item.
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_resource, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ShowReportAlertDialog(Userid, Track_id);
                return true;
            }
        });

        popup.show();
    }

    /**
     * Nothing is sent until YES is pressed. NO only closes the dialog.
     */
    void ShowDeleteDialog(String Userid, final String TrackId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DemoActivity.this);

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
     * Only YES sends the report, with the ids given to the popup. NO closes the dialog.
     */
    void ShowReportAlertDialog(String Userid, final String TrackId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DemoActivity.this);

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
        });

        alertDialog.show();
    }

    /**
     * Shown only after the report call succeeds, with a single OK button that closes it.
     */
    void ReportSuccessDialogDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DemoActivity.this);

        alertDialog.setMessage("Thanks for reporting this and contributing to the ID Track community");

        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    private void DeletePost(String TrackId, String user_id) {
        // The indeterminate progress dialog is shown before the request. OnPreExcecute swaps in a
        // custom layout on a transparent background, and every outcome dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.this, null, null, true);

        DeletePostApi deletePostApi = new DeletePostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressDialog.dismiss();

                // isdelete must be set before onBackPressed, which copies it into the result, so
                // the caller knows the post is gone.
                isdelete = true;
                onBackPressed();

            }

            @Override
            public void OnFail() {

                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {

                Toast.makeText(DemoActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // The stored user id is sent, read fresh here, not the id passed in.
        deletePostApi.callDeletePostApi(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    private void ReportPost(String TrackId, String user_id) {
        final ProgressDialog progressDialog = ProgressDialog.show(DemoActivity.this, null, null, true);

        ReportPostApi reportPostApi = new ReportPostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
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

                Toast.makeText(DemoActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // Unlike the delete call, this sends the user id passed in from the popup, which is the
        // stored id read when the more menu was tapped.
        reportPostApi.callReportPostApi(user_id, TrackId);
    }

    //Call_getComment Api
    public void GetComments(String TrackId) {

        // Both lists are cleared before each load, so the repeat call from onResume replaces
        // entries instead of adding duplicates. The adapters showing them are told.
        if (arrayList != null && arrayList.size() > 0) {
            // commentAdapter cannot be null here. arrayList only gains items in the success branch
            // below, and that branch creates the adapter whenever the list is non-empty.
            arrayList.clear();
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

                TxtProfileDetailTitle.setText(commentModel.description);

                // Any approved comment sets the success flag to true. Nothing here sets it to
                // false, so a true from the track response stays true.
                for (int i = 0; i < commentModel.comments.size(); i++) {

                    if (commentModel.comments.get(i).approved.equalsIgnoreCase("1")) {
                        HasSuccessFulId = true;
                    }
                }

                arrayList.addAll(commentModel.comments);
                tagsModels.addAll(commentModel.tags);

                // An empty list hides the label. Otherwise the text shows the loaded count, for
                // example 4 comments gives "View all 4 comments", replacing the total set from the
                // track response.
                if (arrayList.size() == 0) {

                    Log.e("no comment : ", "no comment");
                    TxtCommentList.setVisibility(View.GONE);

                } else {

                    TxtCommentList.setVisibility(View.VISIBLE);
                    TxtCommentList.setText("View all " + arrayList.size() + " comments");

                    // A new adapter is built on each load so it gets the current IsMyPost and
                    // success flag. Accept and reject send the same request, and the server's
                    // reply decides the state in CallApproveApi.
                    commentAdapter = new CommentAdapter(DemoActivity.this, arrayList, IsMyPost, HasSuccessFulId, new SetOnAcceptedCommentListner() {
                        @Override
                        public void OnCommentAccepted(int position) {
                            CallApproveApi(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), arrayList.get(position).comment_id, position);
                        }

                        @Override
                        public void OnCommentRejected(int position) {
                            CallApproveApi(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), arrayList.get(position).comment_id, position);
                        }
                    });
                    RecyclerCommentDetails.setAdapter(commentAdapter);

                }

                // The tags adapter is notified even when no tags came back, so a list cleared
                // above is redrawn empty.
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
                Toast.makeText(DemoActivity.this, mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        commentApi.callCommentApi(TrackId);
    }

    private void CallLikeApi(String TrackId) {

        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                LikeModel likeModel = (LikeModel) mClass;

                // The server's count replaces the shown count, and TxtLikesList uses it to decide
                // whether the likers list can open.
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
                // An error message is treated like a failure, undoing the local like flip without
                // showing the message.
                OnFail();
            }
        });
        likeTrackApi.callLikeApi(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), TrackId);

    }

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
                // Unlike the like call, the error is shown before the flip is undone.
                Toast.makeText(DemoActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                OnFail();
            }
        });
        bookMarkApi.callBookMarkApi(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"), TrackId);

    }

    /**
     * The single source of the screen's state. Its success callback sets the owner, flags, file
     * path, icons and labels before it may start the player and load comments, since both read
     * those fields.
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

                // The ownership check ignores case here, while the more-menu check below and in
                // the click handler use exact equals.
                IsMyPost = User_id.equalsIgnoreCase(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"));

                if (singleTrack.has_successful_id.equalsIgnoreCase("1")) {
                    HasSuccessFulId = true;
                } else {
                    HasSuccessFulId = false;
                }


                FilePath = singleTrack.track_file;
                FileType = singleTrack.track_type;

                like = singleTrack.likes;

                // Only the owner sees the more menu. The visibility is never set back to hidden
                // here.
                if (User_id.equals(Pref.getValue(DemoActivity.this, "UserId", "", "Pref_IDTrack"))) {
                    img_more.setVisibility(View.VISIBLE);
                }

                // The header is green when the track has a successful id and red otherwise.
                // RefreshStatusColor repeats this after returning from comments.
                if (singleTrack.has_successful_id.equalsIgnoreCase("1")) {

                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_green));
                } else {

                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_red));
                }

                bookmark = singleTrack.is_bookmarked;

                if (singleTrack.is_bookmarked.equalsIgnoreCase("1")) {
                    ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
                } else {
                    ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                }

                // like ends up holding is_liked, and likes_count the total, which the like tap and
                // the result rely on.
                like = singleTrack.is_liked;
                likes_count = singleTrack.likes;

                if (singleTrack.is_liked.equalsIgnoreCase("1")) {
                    ImgLike.setImageResource(R.drawable.ic_like_icon);
                } else {
                    ImgLike.setImageResource(R.drawable.ic_heart_empty);
                }

                TxtLikesList.setText(singleTrack.likes + " likes");

                // The total from the response sets the label first. For example, "7" shows "View
                // all 7 comments", and "0" hides it until GetComments recounts.
                if (singleTrack.total_comments.equals("0")) {
                    TxtCommentList.setVisibility(View.GONE);
                } else {

                    TxtCommentList.setVisibility(View.VISIBLE);
                    TxtCommentList.setText("View all " + singleTrack.total_comments + " comments");

                }

                // When the comments screen was opened before this response arrived, both steps are
                // skipped and onResume loads the comments.
                if (tapcomment != 1) {
                    initializePlayer();
                }

                if (tapcomment != 1)
                    GetComments(TrackId);
            }

            @Override
            public void OnFail() {
                Toast.makeText(DemoActivity.this, "Please check your network connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(DemoActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        trackApi.callSingleTrackApi(TrackId, userid);
    }

    @Override
    public void onBackPressed() {
        // The result reuses the launching intent with the current state added. like and bookmark
        // are null and likecount may be null if the track never loaded. The comment count is the
        // size of the loaded list, not the server total.
        Intent pass = getIntent();
        pass.putExtra("like", like);
        pass.putExtra("bookmark", bookmark);
        pass.putExtra("likecount", likes_count);
        pass.putExtra("hassuccess", HasSuccessFulId);
        pass.putExtra("comment", "" + arrayList.size());
        pass.putExtra("isdelete", isdelete);
        setResult(RESULT_OK, pass);
        finish();
    }

    /**
     * The reply message decides the state. "Approved", matched ignoring case, marks the comment at
     * position approved and sets the success flag. Any other message marks it "0" and clears the
     * flag, even if other comments are still approved.
     */
    void CallApproveApi(String UserId, final String CommentId, final int position) {

        ApproveCommentApi approveCommentApi = new ApproveCommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressTrackDetail.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressTrackDetail.setVisibility(View.GONE);
                BookMarkModel model = (BookMarkModel) mClass;

                if (model.mMessage.equalsIgnoreCase("Approved")) {
                    arrayList.get(position).setApproved("1");
                    HasSuccessFulId = true;
                } else {
                    arrayList.get(position).setApproved("0");
                    HasSuccessFulId = false;
                }

                // commentAdapter exists here, since approve and reject are only reachable from its
                // rows.
                commentAdapter.notifyDataSetChanged();


            }

            @Override
            public void OnFail() {
                ProgressTrackDetail.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(DemoActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                ProgressTrackDetail.setVisibility(View.GONE);
            }
        });
        approveCommentApi.callApproveApi(UserId, CommentId);

    }

    /**
     * Builds a new player every time it is called, so callers rely on releasePlayer having cleared
     * the old one. FilePath must already hold the track file from the response.
     */
    private void initializePlayer() {

        simpleExoPlayerView = (PlayerView) findViewById(R.id.player);

        simpleExoPlayerView.requestFocus();
        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

// 2. Create the player
        this.player = new SimpleExoPlayer.Builder(DemoActivity.this).setTrackSelector(trackSelector).build();

        // Only this source, built over CacheDataSourceFactory, is prepared and played.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(
                new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(FilePath)));

        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource audioSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(FilePath)));

        // Applies the play-when-ready state saved by releasePlayer, or true on the first build.
        this.player.setPlayWhenReady(shouldAutoPlay);
        this.player.prepare(videoSource);

        simpleExoPlayerView.setPlayer(this.player);

        // Only the state and parameter callbacks do anything. The rest are empty overrides.
        this.player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("state changed 12: ", "" + playbackState);
                // Rewind to the start once playback has ended
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    if (DemoActivity.this.player != null) {
                        // Rewinds to the start once playback ends. If play-when-ready is still
                        // set, the track plays again from the start.
                        DemoActivity.this.player.seekTo(0);
                    }
                }

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.e("parameter changed : ", playbackParameters.toString());
            }
        });

    }

    /**
     * Does nothing when no player exists. Otherwise it saves play-when-ready before release, drops
     * the reference and sets isstop so the next onResume rebuilds the player.
     */
    private void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
            isstop = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set when the comments screen was opened, so both the list and the header color are
        // refetched on return, since comments may have been added or approved there.
        if (tapcomment == 1) {
            GetComments(TrackId);
            RefreshStatusColor(TrackId, Pref.getValue(DemoActivity.this, "UserId", "0", "Pref_IDTrack"));
            tapcomment = 0;
        }

        // isstop is set when onPause (API 23 and lower) or onStop (API 24 and up) releases the
        // player, so the next resume builds a new one for FilePath. The first resume after launch
        // skips this, since the player starts from the track response.
        if (isstop) {
            initializePlayer();
            isstop = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // On API 23 and lower the player is released here. On newer levels onStop does it, and the
        // SDK checks keep the two from both applying.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }

        Log.e("on pause : ", "on pause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // On API 24 and up the player is kept through pause and released only when the activity
        // stops.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        Log.e("on stop : ", "on stop");
    }

    /**
     * Refetches the whole track only to recolor the header green or red. Its failure and error
     * callbacks are empty, so a failed refresh leaves the old color without any message.
     */
    private void RefreshStatusColor(String TrackId, String userid) {

        SingleTrackApi trackApi = new SingleTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                Model_SingleTrack singleTrack = (Model_SingleTrack) mClass;

                if (singleTrack.has_successful_id.equalsIgnoreCase("1")) {
                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_green));
                } else {
                    LinearProfileDetail.setBackgroundColor(getResources().getColor(R.color.pro_red));
                }

            }

            @Override
            public void OnFail() {
            }

            @Override
            public void showErrorMessage(String mMessage) {
            }
        });
        trackApi.callSingleTrackApi(TrackId, userid);
    }

}
