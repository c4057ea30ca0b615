/*
 * Shows the followers of the user id given in the "userid" extra, paging through them as the list
 * is scrolled. onCreate fetches offset 0 when a network is available, and the scroll listener asks
 * for the next offset, 10 higher each time, once the last row is on screen. GetMainList appends
 * each response to arrayList and refreshes the attached adapter. The isLoading flag is shared by
 * the listener and the API callbacks, so a new page is requested only after the previous one
 * succeeded.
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
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.FollwerAdapter;
import com.demo.idtrack.models.FollowerListModel;
import com.demo.idtrack.models.Model_Get_Follower;
import com.demo.idtrack.restapi.GetAllFolloweApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.GeneralUtil;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class FollowersActivity extends AppCompatActivity {
    ImageView img_back;
    RecyclerView recyclerview;
    FollwerAdapter follwerAdapter;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * Starts true so scrolling before the first response triggers no request; only a successful
     * response sets it false.
     */
    boolean isLoading=true;
    ArrayList<FollowerListModel> arrayList=new ArrayList<>();
    /**
     * Offset of the next page as sent to the server; it is advanced before the request, so a
     * failed page is not retried.
     */
    int offset=0;
    String userid="";
    /**
     * True until the first page loads; only then are server error messages shown.
     */
    boolean isfirst=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);
        img_back=(ImageView)findViewById(R.id.ImgBack);
        userid = getIntent().getStringExtra("userid");
        FindViews();
        ClickEvents();
        if (GeneralUtil.isNetworkAvailable(FollowersActivity.this)) {
            // The second argument is the logged-in user's id from Pref_IDTrack, or "" when none is
            // stored.
            GetMainList(userid, Pref.getValue(FollowersActivity.this, "UserId", "", "Pref_IDTrack"),""+offset);
        }else{
            Toast.makeText(FollowersActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    void FindViews() {
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) findViewById(R.id.ProgressComments);
        follwerAdapter = new FollwerAdapter(FollowersActivity.this, arrayList);
        layoutManager = new LinearLayoutManager(FollowersActivity.this);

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
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // True when the last row is visible: with 10 items, first visible position 4 and 6
                // rows on screen, 4 + 6 >= 10.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which
                    // keeps an empty list from paging.
                    if (pastVisiblesItems >= 0) {
                        // Do pagination.. i.e. fetch new data
                        if (!isLoading) {
                            offset = offset + 10;
                            GetMainList(userid, Pref.getValue(FollowersActivity.this, "UserId", "", "Pref_IDTrack"), "" + offset);
                        }
                        // Set even when no request was made, so repeated scroll events at the end
                        // cannot start a second load until a response clears it.
                        isLoading = true;
                    }
                }
            }
        });
        recyclerview.setAdapter(follwerAdapter);

        recyclerview.setLayoutManager(layoutManager);
    }

    void ClickEvents() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void GetMainList(String UserId, String current_user_id, String offset) {
        GetAllFolloweApi getFollowersApi = new GetAllFolloweApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading=true;
            }
            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                Model_Get_Follower listModel = (Model_Get_Follower) mClass;
                // Appends rather than replaces, so pages accumulate in order of arrival.
                arrayList.addAll(listModel.followerListModels);
                follwerAdapter=new FollwerAdapter(FollowersActivity.this,arrayList);
                follwerAdapter.notifyDataSetChanged();
                // The adapter attached in FindViews is the one refreshed here, through
                // getAdapter().
                recyclerview.getAdapter().notifyDataSetChanged();
                isLoading=false;
                isfirst=false;
            }
            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
                // Leaving isLoading true after a failure stops further paging for this screen.
                isLoading=true;
            }
            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                // Errors on later pages are not shown, only the one on the first load.
                if (isfirst) {
                    Toast.makeText(FollowersActivity.this, mMessage, Toast.LENGTH_SHORT).show();
                }
                isLoading=true;
            }
        });
        getFollowersApi.callGetFollowersApi(UserId, current_user_id, offset);
    }
}
