/*
 * Shows a profile: post, follower and successful-ID counts, name, profession, avatar and a
 * three-column grid of tracks. The profile shown is the one named by the "SelectedUserId" extra
 * or, when that is null or empty, the logged-in user's own profile, using the id read from
 * preferences. onCreate only wires up views and listeners; the fetch happens in onResume, so the
 * profile reloads every time the screen comes back to the front. Opening a post saves its
 * position, and the reload scrolls back to it. Logout sends an empty device token and, on success,
 * clears preferences and restarts at the login screen.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.demo.idtrack.models.GetProfileModel;
import com.demo.idtrack.models.Model_DeviceToken;
import com.demo.idtrack.models.MyTrackModel;
import com.demo.idtrack.restapi.GetProfileApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.UpdateDeviceTokenApi;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class ProfileActivity extends AppCompatActivity
{
    TextView TxtTotalPosts,TxtTotalFollowers,
            TxtSuccessFulId,TxtUserNameProfile,TxtCenterText,TxtNoPost,TxtLogout;
    Button BtnEditProfile;
    RecyclerView recyclerView;
    ProgressBar progressBar,ProgressProfileImage;
    ProfilePostsAdapter profilePostsAdapter;
    /**
     * GetProfile clears and refills this same list object, which was given to profilePostsAdapter,
     * and then calls notifyDataSetChanged.
     */
    ArrayList<MyTrackModel> arrayList = new ArrayList<>();
    ImageView ImgProfile,ImgMyBookMark;
    /**
     * Read from the intent; in the code shown, its only effect is hiding the edit button.
     */
    boolean IsSelectedOtherProfile;
    TextView TxtProfessionText,txt_noti_count;
    /**
     * Replaced in onCreate by the intent extra, so it is null when the extra is absent; each read
     * checks for both null and empty.
     */
    String SelectedUserId = "";
    /**
     * Grid position of the last post opened, 0 until one is tapped; the reload in GetProfile
     * scrolls to it.
     */
    int scrollpos = 0;
    LinearLayout lin_follower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        IsSelectedOtherProfile = getIntent().getBooleanExtra("IsSelectedOtherProfile",false);
        SelectedUserId = getIntent().getStringExtra("SelectedUserId");
        Log.e("all ids : ",Pref.getValue(this,"UserId","","Pref_IDTrack")+" "+SelectedUserId);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerProfile);
        BtnEditProfile = (Button) findViewById(R.id.BtnEditProfile);
        TxtTotalPosts = (TextView) findViewById(R.id.TxtTotalPosts);
        TxtTotalFollowers = (TextView) findViewById(R.id.TxtTotalFollowers);
        TxtSuccessFulId = (TextView) findViewById(R.id.TxtSuccessFulId);
        TxtUserNameProfile = (TextView) findViewById(R.id.TxtUserNameProfile);
        ImgProfile = (ImageView) findViewById(R.id.ImgProfile);
        TxtCenterText = (TextView) findViewById(R.id.TxtCenterText);
        ImgMyBookMark = (ImageView) findViewById(R.id.ImgMyBookMark);
        TxtNoPost = (TextView) findViewById(R.id.TxtNoPost);
        TxtLogout = (TextView) findViewById(R.id.TxtLogout);
        txt_noti_count = (TextView) findViewById(R.id.txt_count);
        lin_follower = (LinearLayout) findViewById(R.id.lin_follower);
        ImgMyBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });




        TxtProfessionText = (TextView) findViewById(R.id.TxtProfessionText);
        if (IsSelectedOtherProfile)
        {
            BtnEditProfile.setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.ProgressProfile);
        ProgressProfileImage = (ProgressBar) findViewById(R.id.ProgressProfileImage);
        // Three columns, laid out vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        profilePostsAdapter = new ProfilePostsAdapter(this,arrayList, new OnVideoClickListner()
        {
            @Override
            public void OnVideoClick(String VideoPath, String TrackId,String user_id,int pos)
            {
                Intent intent = new Intent(ProfileActivity.this,DemoActivity.class);
                intent.putExtra("TrackId",TrackId);
                intent.putExtra("FilePath",VideoPath);
                intent.putExtra("Type","video");
                intent.putExtra("user_id",user_id);
                // Recorded before leaving, so the reload in onResume on return scrolls the grid
                // back to this post.
                scrollpos = pos;
                startActivity(intent);
            }

            @Override
            public void OnImageClicked(String ImagePath, String TrackId,String user_id,int pos)
            {
                Intent intent = new Intent(ProfileActivity.this,ProfileDetailPage.class);
                intent.putExtra("TrackId",TrackId);
                intent.putExtra("FilePath",ImagePath);
                intent.putExtra("Type","Image");
                intent.putExtra("user_id",user_id);
                scrollpos = pos;
                startActivity(intent);
            }

            @Override
            public void OnCommentClicked(String TrackId,int position)
            {
            }
        });
        recyclerView.setAdapter(profilePostsAdapter);


        BtnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(ProfileActivity.this,SignUpActivity.class);
                // Once editing ends and this screen resumes, onResume fetches the profile again,
                // so the edits show.
                intent.putExtra("IsFromEditProfile",true);
                startActivity(intent);
            }
        });

        lin_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile being viewed, or the logged-in user's own as in onResume.
                startActivity(new Intent(ProfileActivity.this, FollowersActivity.class).putExtra("userid", SelectedUserId != null && !SelectedUserId.isEmpty() ? SelectedUserId : Pref.getValue(ProfileActivity.this, "UserId", "", "Pref_IDTrack")));
            }
        });


        TxtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends an empty token for the logged-in user. Preferences are cleared only in the
                // success callback, so a failure or error leaves the user logged in, with only the
                // progress bar hidden.
                UpdateToken(Pref.getValue(ProfileActivity.this, "UserId", "", "Pref_IDTrack"), "");
            }
        });



    }

    /**
     * MyUserId is the viewer and SelectedUserId is the profile to show; for one's own profile
     * onResume passes the same id as both.
     */
    void GetProfile(String MyUserId,String SelectedUserId)
    {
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
                // The image spinner is shown before loading starts, and both listener paths hide
                // it. Returning false lets Glide carry on as usual: the error drawable on failure,
                // the loaded image into ImgProfile on success.
                ProgressProfileImage.setVisibility(View.VISIBLE);
                // Glide.with throws IllegalArgumentException when the activity is already
                // destroyed. The catch handles that case, and because the list refresh sits in the
                // same block, it is skipped too.
                try
                {
                    // The avatar URL is saved under "MyImage" on every load that reaches this
                    // point, whichever profile is shown.
                    Pref.setValue(ProfileActivity.this,"MyImage",profileModel.avatar,"Pref_IDTrack");
                    // Skipping both the disk and memory caches makes the avatar download on each
                    // load, so a replaced image at the same URL still appears.
                    Glide.with(ProfileActivity.this).load(profileModel.avatar).error(R.drawable.temp_post).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception ex, String s, Target<GlideDrawable> target, boolean b)
                        {
                            ImgProfile.setImageResource(R.drawable.temp_post);
                            ProgressProfileImage.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1)
                        {
                            ProgressProfileImage.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(ImgProfile);
                    arrayList.clear();
                    arrayList.addAll(profileModel.my_tracks);
                    profilePostsAdapter.notifyDataSetChanged();

                    recyclerView.invalidate();
                    // Restores the position saved when a post was opened; it is 0 on the first
                    // load.
                    recyclerView.scrollToPosition(scrollpos);

                    // The empty-state text is shown only when the refreshed list has no tracks.
                    if (arrayList.size()==0)
                    {
                        TxtNoPost.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        TxtNoPost.setVisibility(View.GONE);
                    }
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFail()
            {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage)
            {
                progressBar.setVisibility(View.GONE);
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                Toast.makeText(ProfileActivity.this, ""+mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        getProfileApi.callGetProfileApi(MyUserId,SelectedUserId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no other user selected, the logged-in id is passed as both the viewer and the
        // profile.
        if (SelectedUserId!=null && !SelectedUserId.isEmpty())
        {
            GetProfile(Pref.getValue(this,"UserId","","Pref_IDTrack"),SelectedUserId);
        }
        else
        {
            GetProfile(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), Pref.getValue(this, "UserId", "", "Pref_IDTrack"));
        }
        // Checked on each resume: the string "0" hides the badge, and any other string is shown as
        // it stands.
        if (Constants.COUNT_NOTI.equals("0")){
            txt_noti_count.setVisibility(View.GONE);
        }else {
            txt_noti_count.setVisibility(View.VISIBLE);
            txt_noti_count.setText(Constants.COUNT_NOTI);
        }
    }

    public void HomeClick(View view)
    {
        Intent intent = new Intent(this,HomeActivity.class);
        // setFlags replaces all flags and addFlags then adds to them, so this order keeps both;
        // swapping the two calls would drop CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // If a HomeActivity is already in the task, the activities above it are finished, this one
        // included, instead of a new Home being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void OnUploadClicked(View view)
    {
        Intent intent = new Intent(this,UploadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnSearchClick(View view)
    {
        Intent intent = new Intent(this,Search_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }


    void UpdateToken(String Userid, String DeviceToken) {
        UpdateDeviceTokenApi updateDeviceTokenApi = new UpdateDeviceTokenApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                Model_DeviceToken model_DeviceToken = (Model_DeviceToken) mClass;
                Log.e("token update message : ", model_DeviceToken.Message);
                // Removes every saved value in "Pref_IDTrack", the stored UserId included.
                Pref.ClearAllPref(ProfileActivity.this, "Pref_IDTrack");
                finish();
                // NEW_TASK together with CLEAR_TASK starts login in a fresh task with all other
                // activities removed, so back cannot return to logged-in screens.
                startActivity(new Intent(ProfileActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
            }
        });
        updateDeviceTokenApi.callUpdateDeviceTokenApi(Userid, DeviceToken);
    }

    public void OnNotificationClicked(View view)
    {
        Intent intent = new Intent(this,NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
    void showPopup(View v)
    {
        // The menu is anchored to the view that was tapped, which is the bookmark icon.
        PopupMenu popup = new PopupMenu(ProfileActivity.this, v);

        popup.getMenuInflater().inflate(R.menu.menu_my_profile, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == R.id.item_Bookmark)
                {
                    Intent intent = new Intent(ProfileActivity.this, MyBookMarkActivit.class);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.item_blocklist)
                {
                    startActivity(new Intent(ProfileActivity.this, BlockListActivity.class));
                }
                // Returns true for every item, matched or not, marking the click as handled.
                return true;
            }
        });

        popup.show();
    }
}
