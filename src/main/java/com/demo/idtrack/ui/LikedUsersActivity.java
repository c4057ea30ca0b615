/*
 * Shows a paged list of users who liked the track whose id arrives as the "track_id" extra. Each
 * page comes from GetLikedUserApi, called with the stored "UserId", the track id and a running
 * offset. Results are appended to one shared list that the adapter displays. Reaching the end of
 * the list requests the next page, ten further on. The isLoading flag gates these requests, and
 * isfirst limits error toasts to the time before the first successful load.
 */
package com.demo.idtrack.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.FollwerAdapter;
import com.demo.idtrack.models.FollowerListModel;
import com.demo.idtrack.models.Model_LikedUser;
import com.demo.idtrack.restapi.GetLikedUserApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.GeneralUtil;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class LikedUsersActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    boolean isLoading = false;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    ImageView img_back;
    FollwerAdapter follwerAdapter;
    TextView txt_title;
    /**
     * Offset into the liked-user list, advanced by 10 for each further page.
     */
    int offset = 0;
    ArrayList<FollowerListModel> arrayList = new ArrayList<>();
    String Track_id = "";
    /**
     * Stays true until one page has loaded; only then are error messages shown.
     */
    boolean isfirst = true;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);
        Track_id = getIntent().getStringExtra("track_id");
        FindViews();
        ClickEvents();
        if(GeneralUtil.isNetworkAvailable(this)){
            // The first page is requested at offset 0.
            GetMainList(Pref.getValue(this, "UserId", "", "Pref_IDTrack"), Track_id, offset + "");
        }else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    void FindViews() {
        recyclerview = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.ProgressComments);
        img_back = findViewById(R.id.ImgBack);
        txt_title = findViewById(R.id.TxtCenterText);
        txt_title.setText("Likes");
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // findFirstVisibleItemPosition gives -1 while nothing is shown, so an empty
                    // list triggers no request.
                    if (firstVisibleItemPosition >= 0) {
                        if (!isLoading) {
                            // The offset is advanced before the call, so the second request uses
                            // "10", the third "20".
                            offset = offset + 10;
                            GetMainList(Pref.getValue(LikedUsersActivity.this, "UserId", "", "Pref_IDTrack"), Track_id, offset + "");
                        }
                        // Set here as well as in OnPreExcecute, so further scroll callbacks before
                        // the request starts send no duplicate request.
                        isLoading = true;
                    }
                }
            }
        });
        follwerAdapter = new FollwerAdapter(this, arrayList);
        recyclerview.setAdapter(follwerAdapter);
    }

    void ClickEvents() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void GetMainList(String UserId, String track_id, String offset) {
        GetLikedUserApi getLikedUserApi = new GetLikedUserApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                Model_LikedUser listModel = (Model_LikedUser) mClass;
                // New users are appended to the same list the attached adapter holds.
                arrayList.addAll(listModel.users);
                follwerAdapter = new FollwerAdapter(LikedUsersActivity.this, arrayList);
                follwerAdapter.notifyDataSetChanged();
                // Refreshes the adapter attached to the RecyclerView, which shows the grown list.
                recyclerview.getAdapter().notifyDataSetChanged();
                // Reopens paging so the next scroll to the end can fetch more.
                isLoading = false;
                isfirst = false;
            }

            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
                // isLoading stays true after a failure, so scrolling requests no more pages.
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                // After the first page has loaded, errors on later pages are shown without a
                // toast.
                if (isfirst) {
                    Toast.makeText(LikedUsersActivity.this, mMessage, Toast.LENGTH_SHORT).show();
                }
                isLoading = true;
            }
        });
        // The offset is passed as its decimal string.
        getLikedUserApi.callGetLikedUserApi(UserId, track_id, offset);
    }
}
