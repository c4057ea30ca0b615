/*
 * Shows a profile screen for the user id passed in the intent, or for the signed-in user when no
 * id is given, and lets the viewer follow, block or unblock that user. Each onResume calls
 * GetProfile, whose response fills the counters, the avatar and a three-column grid of posts, and
 * sets the shared isblock field from the server's blocked value. Both the main button's click
 * handler and the Imgmenu menu read isblock at click time to choose between follow, block and
 * unblock flows. Follow taps flip the button label at once and CallFollowApi settles it. Block and
 * unblock confirmations go through BlockUser, which reloads the profile so the screen matches the
 * server.
 */
package com.demo.idtrack.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.demo.idtrack.adapter.ProfilePostsAdapter;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.BookMarkModel;
import com.demo.idtrack.models.GetProfileModel;
import com.demo.idtrack.models.Model_Follow;
import com.demo.idtrack.models.MyTrackModel;
import com.demo.idtrack.restapi.BlockUserApi;
import com.demo.idtrack.restapi.FollowApi;
import com.demo.idtrack.restapi.GetProfileApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class Other_Profile_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    Button BtnEditProfile;
    TextView TxtTotalPosts, TxtTotalFollowers, TxtSuccessFulId, TxtUserNameProfile, TxtCenterText, TxtNoPost, TxtProfessionText;
    ImageView ImgProfile, ImgMyBookMark, ImgBack, Imgmenu;
    ProfilePostsAdapter profilePostsAdapter;
    /**
     * Backing list handed to the adapter once. GetProfile clears and refills this same instance,
     * so the adapter never needs a new list.
     */
    ArrayList<MyTrackModel> arrayList = new ArrayList<>();
    ProgressBar progressBar, ProgressProfileImage;
    /**
     * When true, the main button is hidden at creation. GetProfile makes it visible again in the
     * not-blocked and blocked-by-me branches, so the hiding lasts only until the first response,
     * or stays when blocked is 2.
     */
    boolean IsSelectedOtherProfile;
    /**
     * getStringExtra replaces this initial value, and returns null when the extra is absent, which
     * is why onResume checks for both null and empty.
     */
    String SelectedUserId = "";
    /**
     * Adapter index of the last tapped post. Each reload scrolls the grid back to it, so returning
     * from a post screen keeps the grid in place.
     */
    int scrollpos = 0;
    // 0 = not blocked, 1 = this user is blocked by me, 2 = I am blocked by this user
    int isblock = 0;
    LinearLayout lin_follower;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_profile_screen);

        IsSelectedOtherProfile = getIntent().getBooleanExtra("IsSelectedOtherProfile", false);
        SelectedUserId = getIntent().getStringExtra("SelectedUserId");
        Log.e("selected user id : ", SelectedUserId + " null ");
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerProfile);
        BtnEditProfile = (Button) findViewById(R.id.BtnEditProfile);
        TxtTotalPosts = (TextView) findViewById(R.id.TxtTotalPosts);
        TxtTotalFollowers = (TextView) findViewById(R.id.TxtTotalFollowers);
        TxtSuccessFulId = (TextView) findViewById(R.id.TxtSuccessFulId);
        TxtUserNameProfile = (TextView) findViewById(R.id.TxtUserNameProfile);
        ImgProfile = (ImageView) findViewById(R.id.ImgProfile);
        TxtCenterText = (TextView) findViewById(R.id.TxtCenterText);
        ImgMyBookMark = (ImageView) findViewById(R.id.ImgMyBookMark);
        ImgBack = (ImageView) findViewById(R.id.ImgBack);
        TxtNoPost = (TextView) findViewById(R.id.TxtNoPost);
        lin_follower = (LinearLayout) findViewById(R.id.lin_follower);

        Imgmenu = (ImageView) findViewById(R.id.Imgmenu);
        TxtProfessionText = (TextView) findViewById(R.id.TxtProfessionText);
        if (IsSelectedOtherProfile) {
            BtnEditProfile.setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.ProgressProfile);
        ProgressProfileImage = (ProgressBar) findViewById(R.id.ProgressProfileImage);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);


        // The video and image callbacks both pass TrackId, FilePath, Type and user_id extras. They
        // differ in the target screen and in the Type value, "video" versus "Image", with
        // different case.
        profilePostsAdapter = new ProfilePostsAdapter(this, arrayList, new OnVideoClickListner() {
            @Override
            public void OnVideoClick(String VideoPath, String TrackId, String user_id, int pos) {
                Intent intent = new Intent(Other_Profile_Activity.this, DemoActivity.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("FilePath", VideoPath);
                intent.putExtra("Type", "video");
                intent.putExtra("user_id", user_id);
                // Stored before leaving. Coming back runs onResume, which reloads the profile and
                // scrolls to this index.
                scrollpos = pos;
                startActivity(intent);
            }

            @Override
            public void OnImageClicked(String ImagePath, String TrackId, String user_id, int pos) {
                Intent intent = new Intent(Other_Profile_Activity.this, ProfileDetailPage.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("FilePath", ImagePath);
                intent.putExtra("Type", "Image");
                intent.putExtra("user_id", user_id);
                scrollpos = pos;
                startActivity(intent);
            }

            @Override
            public void OnCommentClicked(String TrackId, int position) {

            }
        });

        recyclerView.setAdapter(profilePostsAdapter);



        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lin_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected user the screen shows the signed-in user's own profile, as in onResume.
                startActivity(new Intent(Other_Profile_Activity.this,FollowersActivity.class).putExtra("userid",SelectedUserId != null && !SelectedUserId.isEmpty() ? SelectedUserId : Pref.getValue(Other_Profile_Activity.this, "UserId", "", "Pref_IDTrack")));
            }
        });

        Imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isblock changes only when a profile response arrives, so until the first load
                // finishes it is 0 and the block menu is offered.
                if (isblock == 0) {
                    showBlockPopup(v);

                } else if (isblock == 1) {

                    showUnBlockPopup(v);
                }
            }
        });

    }


    /**
     * Fetches SelectedUserId's profile as seen by MyUserId. It shows the main spinner until a
     * response, failure or error arrives, and only the error path shows a toast. It is called from
     * onResume and again after every BlockUser response.
     */
    void GetProfile(String MyUserId, String SelectedUserId) {

        GetProfileApi getProfileApi = new GetProfileApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                GetProfileModel profileModel = (GetProfileModel) mClass;
                TxtTotalPosts.setText(profileModel.posts);
                TxtTotalFollowers.setText(profileModel.followers);

                TxtSuccessFulId.setText(profileModel.successful_ids);
                TxtUserNameProfile.setText(profileModel.full_name);
                TxtProfessionText.setText(profileModel.profession);
                TxtCenterText.setText(profileModel.full_name);

                ProgressProfileImage.setVisibility(View.VISIBLE);
                // A following value of "0" means the viewer does not follow, so the label offers
                // FOLLOW. Any other value gives UNFOLLOW. The blocked branches below may overwrite
                // this label.
                if (profileModel.following.equals("0")) {
                    BtnEditProfile.setText("FOLLOW");
                } else {
                    BtnEditProfile.setText("UNFOLLOW");
                }
                try {
                    // The avatar URL is saved under "MyImage" on every load, whichever profile is
                    // being shown.
                    Pref.setValue(Other_Profile_Activity.this, "MyImage", profileModel.avatar, "Pref_IDTrack");
                    // Disk and memory caching are both off, so the avatar is fetched again on
                    // every load. Both listener methods hide the small image spinner and return
                    // false, which leaves Glide to show the image or the temp_post error drawable
                    // itself.
                    Glide.with(Other_Profile_Activity.this).load(profileModel.avatar).error(R.drawable.temp_post).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ImgProfile.setImageResource(R.drawable.temp_post);
                            ProgressProfileImage.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ProgressProfileImage.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(ImgProfile);


                    // Cleared before the branch, so the blocked branches leave the grid empty and
                    // no posts from an earlier load remain.
                    arrayList.clear();

                    // With blocked 1, the posts are hidden and the main button turns into an
                    // Unblock action. With blocked 2, both the posts and the button are hidden.
                    if (profileModel.blocked == 1) {
                        recyclerView.setVisibility(View.GONE);
                        TxtNoPost.setText("You have block this user");
                        TxtNoPost.setVisibility(View.VISIBLE);
                        BtnEditProfile.setVisibility(View.VISIBLE);
                        isblock = 1;
                        BtnEditProfile.setText("Unblock");
                    } else if (profileModel.blocked == 2) {
                        recyclerView.setVisibility(View.GONE);
                        TxtNoPost.setText("You have block by this user");
                        BtnEditProfile.setVisibility(View.GONE);
                        isblock = 2;
                        TxtNoPost.setVisibility(View.VISIBLE);
                    }else
                    {
                        // Not blocked: isblock is reset, which matters after an unblock and
                        // reload, and the button reappears with the follow label chosen above.
                        isblock=0;
                        BtnEditProfile.setVisibility(View.VISIBLE);
                        arrayList.addAll(profileModel.my_tracks);
                        profilePostsAdapter.notifyDataSetChanged();
                        recyclerView.invalidate();
                        // scrollpos is 0 until a post is tapped, so a first load starts at the
                        // top.
                        recyclerView.scrollToPosition(scrollpos);

                        // An empty my_tracks list shows "No Post Found" in place of the grid.
                        if (arrayList.size() == 0) {
                            TxtNoPost.setText("No Post Found");
                            TxtNoPost.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {
                            TxtNoPost.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // Re-attached on every load, replacing the earlier listener. Until the first
                // response arrives the button has no listener and taps do nothing.
                BtnEditProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (isblock == 1) {
                            UnBlockDialog();
                        } else {
                            // The label flips before the request is sent. Only the exact text
                            // "FOLLOW" becomes "UNFOLLOW"; any other label, such as "UNFOLLOW",
                            // becomes "FOLLOW".
                            if (BtnEditProfile.getText().toString().equals("FOLLOW")) {
                                BtnEditProfile.setText("UNFOLLOW");
                            } else {
                                BtnEditProfile.setText("FOLLOW");
                            }
                            CallFollowApi(SelectedUserId);
                        }

                    }
                });


            }

            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(Other_Profile_Activity.this, mMessage + "", Toast.LENGTH_SHORT).show();
            }
        });
        getProfileApi.callGetProfileApi(MyUserId, SelectedUserId);


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("getting ids : ", Pref.getValue(this, "UserId", "", "Pref_IDTrack") + " " + SelectedUserId);
        // Runs on first show and on every return to this screen. Without a selected id, both
        // arguments are the signed-in id from Pref, or "" if none is stored.
        if (SelectedUserId != null && !SelectedUserId.isEmpty()) {
            GetProfile(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), SelectedUserId);
        } else {

            GetProfile(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), Pref.getValue(this, "UserId", "", "Pref_IDTrack"));
        }
    }


    /**
     * Sends the follow request for Otherid as the signed-in user. On failure or error the label
     * the click flipped is flipped back.
     */
    void CallFollowApi(String Otherid) {

        FollowApi followApi = new FollowApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {

                Model_Follow followModel = (Model_Follow) mClass;
                // The server message decides the final label. "Follow success" gives UNFOLLOW, and
                // any other message gives FOLLOW, overriding the earlier flip.
                if (followModel.Message.equals("Follow success")) {
                    BtnEditProfile.setText("UNFOLLOW");
                } else {
                    BtnEditProfile.setText("FOLLOW");
                }
            }

            @Override
            public void OnFail() {
                // For example, tapping FOLLOW had set UNFOLLOW, so a failure here sets FOLLOW
                // again.
                BtnEditProfile.setText(BtnEditProfile.getText().toString().equals("FOLLOW") ? "UNFOLLOW" : "FOLLOW");
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // Errors show no toast; they only undo the label the same way a failure does.
                OnFail();
            }
        });
        followApi.callFollowApi(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), Otherid);
    }

    void showPopup(View v) {

        Context wrapper = new ContextThemeWrapper(this, R.style.popup);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.menu_other_profile, popup.getMenu());


        Menu popmenu = popup.getMenu();

        if (isblock == 1) {
            popmenu.findItem(R.id.item_Block).setEnabled(false);
        } else if (isblock == 2) {
            popmenu.findItem(R.id.item_Block).setEnabled(false);
            popmenu.findItem(R.id.item_unblock).setEnabled(false);
        } else {
            popmenu.findItem(R.id.item_unblock).setEnabled(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.item_Block) {
                    BlockDialog();
                } else if (item.getItemId() == R.id.item_unblock) {
                    UnBlockDialog();
                }
                return true;
            }
        });

        popup.show();
    }


    /**
     * Sends the block request for userid against blockuserid. A "Blocked success" message, matched
     * ignoring case, switches the screen to the blocked view at once. Every successful response
     * then sets Constants.isblockcall and reloads the profile, so isblock and the button follow
     * the server's blocked value.
     */
    void BlockUser(String userid, String blockuserid) {

        BlockUserApi blockUserApi = new BlockUserApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {

                progressBar.setVisibility(View.GONE);
                BookMarkModel blockModel = (BookMarkModel) mClass;

                if (blockModel.mMessage.equalsIgnoreCase("Blocked success")) {
                    BtnEditProfile.setText("Unblock");
                    recyclerView.setVisibility(View.GONE);
                    TxtNoPost.setText("You have block this user");
                    TxtNoPost.setVisibility(View.VISIBLE);

                }
                // Set on every successful response, whatever the message says.
                Constants.isblockcall = true;


                // Unlike onResume, this reload passes SelectedUserId as given, with no fallback to
                // the signed-in id.
                GetProfile(Pref.getValue(Other_Profile_Activity.this, "UserId", "", "Pref_IDTrack"), SelectedUserId);

            }

            @Override
            public void OnFail() {

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(Other_Profile_Activity.this, mMessage + "", Toast.LENGTH_SHORT).show();
            }
        });
        blockUserApi.callBlockUserApi(userid, blockuserid);


    }


    /**
     * Confirmation step before blocking. YES sends the signed-in id and SelectedUserId to
     * BlockUser, and NO just cancels the dialog.
     */
    void BlockDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Block");
        alertDialog.setMessage("Are you sure you want to block this user ?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                BlockUser(Pref.getValue(Other_Profile_Activity.this, "UserId", "", "Pref_IDTrack"), SelectedUserId);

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
     * Reached from the main button while isblock is 1, and from the unblock popup. YES makes the
     * same BlockUser call with the same arguments as BlockDialog. The state shown afterwards comes
     * from the reload that BlockUser triggers.
     */
    void UnBlockDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Unblock");
        alertDialog.setMessage("Are you sure you want to unblock this user ?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                BlockUser(Pref.getValue(Other_Profile_Activity.this, "UserId", "", "Pref_IDTrack"), SelectedUserId);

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
     * Used while isblock is 0. The popup is themed through a ContextThemeWrapper with
     * R.style.popup, and only item_Block leads to an action.
     */
    void showBlockPopup(View v) {

        Context wrapper = new ContextThemeWrapper(this, R.style.popup);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.menu_block, popup.getMenu());


        popup.getMenu();


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.item_Block) {
                    BlockDialog();
                }
                // Returning true marks any clicked item as handled, including items other than
                // item_Block.
                return true;
            }
        });

        popup.show();
    }


    /**
     * Shown while isblock is 1. It offers only Unblock; a user blocked by the other gets no menu.
     */
    void showUnBlockPopup(View v) {

        // Built directly on the activity context, without the popup theme wrapper that
        // showBlockPopup uses.
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.menu_unblock, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.item_unblock) {
                    UnBlockDialog();
                }
                // Every item click is consumed, but only item_unblock opens the confirmation.
                return true;
            }
        });

        popup.show();
    }

}
