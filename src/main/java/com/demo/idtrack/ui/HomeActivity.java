/*
 * onCreate wires up the list, its scroll listener and the refresh callback, then asks for the
 * first page and the badge count. Every page request goes through GetMainList, whose callbacks
 * append to arrayList and use isLoading to keep the scroll listener from asking twice. Detail
 * screens are started for result with the tapped row's index in scrollpos, and onActivityResult
 * copies the likes, bookmarks, comments and deletions they report back onto that row. The badge
 * count lives in Constants.COUNT_NOTI, so onResume can hide the counter once it reads "0".
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.NewHomeAdapter;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.ListModel;
import com.demo.idtrack.models.Model_Badge;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.GetBadgeApi;
import com.demo.idtrack.restapi.GetMainListApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

/**
 * Home feed: the tracks of tracks/list in pages of 10 by offset as the user scrolls, with
 * pull-to-refresh restarting from the first page, and the bottom tab bar with the unread badge.
 */
public class HomeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    Container recyclerView;
    NewHomeAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never replaced.
     */
    ArrayList<TracksModel> arrayList=new ArrayList<>();
    /**
     * Offset of the last page asked for, stepped by 10, where 0 is the first page.
     */
    int offset = 0;
    /**
     * Set whenever a request starts or fails, and cleared only when a page arrives.
     */
    boolean isLoading = false;
    ProgressBar progressBar;
    TextView txt_noti_count;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        recyclerView = (Container) findViewById(R.id.RecyclerHome);
        progressBar = (ProgressBar)findViewById(R.id.ProgressHomeList);
        txt_noti_count = (TextView)findViewById(R.id.txt_count);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.SwipeToRefreshHome);
        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each callback saves the row index in scrollpos before starting its screen. Video and
        // image use request code 101, and comments use 102.
        adapter = new NewHomeAdapter(this, arrayList, new OnVideoClickListner() {

            @Override
            public void OnVideoClick(String VideoPath, String TrackId,String user_id,int pos) {
                Intent intent = new Intent(HomeActivity.this, DemoActivity.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("FilePath", VideoPath);
                intent.putExtra("Type", "video");
                intent.putExtra("user_id",user_id);
                scrollpos = pos;
                startActivityForResult(intent,101);
            }

            @Override
            public void OnImageClicked(String ImagePath, String TrackId,String user_id,int pos) {
                Intent intent = new Intent(HomeActivity.this, ProfileDetailPage.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("FilePath", ImagePath);
                intent.putExtra("Type", "Image");
                intent.putExtra("user_id",user_id);
                scrollpos = pos;
                startActivityForResult(intent,101);
            }

            @Override
            public void OnCommentClicked(String TrackId, int position) {
                Intent i = new Intent(HomeActivity.this, CommentsActivity.class);
                i.putExtra("TrackId", TrackId);
                // position indexes arrayList directly, so it must be a position in this same list.
                i.putExtra("UserId",arrayList.get(position).user_id);
                i.putExtra("HasSuccessFullId",arrayList.get(position).has_successful_id);
                scrollpos = position;
                startActivityForResult(i,102);
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 10 rows loaded, 4 visible and the first visible at 6, the sum
                // 4 + 6 >= 10 asks for the next page.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    // Only one page request goes out until OnPostExcecute clears the flag.
                    if (!isLoading) {
                        // The offset goes up before the call, so from 0 the next request is for
                        // 10, then 20.
                        offset = offset + 10;
                        Log.e("page :", "" + offset);
                        GetMainList(Pref.getValue(HomeActivity.this, "UserId", "", "Pref_IDTrack"),offset);
                    }
                    // Set here as well, so scroll events that arrive before OnPreExcecute runs do
                    // not send a second request.
                    isLoading = true;
                }
            }
        });

        // The first page uses offset 0.
        GetMainList(Pref.getValue(HomeActivity.this, "UserId", "", "Pref_IDTrack"), offset);
        getBadge();
    }

    /**
     * The offset parameter shadows the field, so the callbacks see the offset this request was
     * sent with, even if the field has moved on since.
     */
    void GetMainList(String UserId, final int offset) {
        GetMainListApi getMainListApi = new GetMainListApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // The centre spinner is shown only for the first page, and only when the
                // pull-to-refresh indicator is not already showing.
                if (!swipeRefreshLayout.isRefreshing()) {
                    if (offset == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);

                ListModel listModel = (ListModel) mClass;
                // Tracks are always appended. A refresh relies on onRefresh having cleared the
                // list first, and the whole list is then redrawn.
                arrayList.addAll(listModel.tracks);

                adapter.notifyDataSetChanged();
                isLoading = false;
            }

            @Override
            public void OnFail() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                // The flag stays true after a failure, so scrolling requests no more pages until a
                // refresh succeeds.
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // "No tracks found" marks the end of the feed, so it is not shown. The flag also
                // stays true, which stops further paging.
                if (!mMessage.equalsIgnoreCase("No tracks found")) {
                    Toast.makeText(HomeActivity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                }
                isLoading = true;
            }
        });
        getMainListApi.callGetMainListApi(UserId, offset);
    }

    @Override
    public void onRefresh() {
        // The offset is reset and the list cleared before the request, so the first page replaces
        // the feed. The call goes out even while isLoading is set, which is how paging is reopened
        // after a failure or after the end of the feed.
        offset = 0;
        if (arrayList != null && arrayList.size() > 0) {
            arrayList.clear();
        }
        GetMainList(Pref.getValue(HomeActivity.this, "UserId", "", "Pref_IDTrack"), offset);
    }

    /**
     * These take a View so they can serve as click handlers. Each opens its screen without the
     * window transition.
     */
    public void OnSearchClick(View view) {
        Intent intent = new Intent(this, Search_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnUploadClicked(View view) {
        Intent intent = new Intent(this, UploadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnNotificationClicked(View view) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnProfileClicked(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    void getBadge() {

        GetBadgeApi getBadgeApi = new GetBadgeApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                Model_Badge model_badge = (Model_Badge) mClass;

                // The count is kept in Constants so it outlives this call. The counter is only
                // shown here, for a value other than "0", and hidden in onResume.
                Constants.COUNT_NOTI = model_badge.badges;
                if (!Constants.COUNT_NOTI.equals("0")) {
                    txt_noti_count.setVisibility(View.VISIBLE);
                    txt_noti_count.setText(Constants.COUNT_NOTI);
                }
            }

            // Failures and error messages leave the badge as it was.
            @Override
            public void OnFail() {
            }

            @Override
            public void showErrorMessage(String mMessage) {

            }
        });
        getBadgeApi.callGetBadgeApi(Pref.getValue(this, Constants.USERID, "", Constants.PREF_FILE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only hides the counter. Showing it happens in getBadge, which runs once from
        // onCreate, so a count that is "0" when this screen resumes hides the counter.
        if (Constants.COUNT_NOTI.equals("0")) {
            txt_noti_count.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the adapters can set it before they start a detail screen for result. It holds
     * the index of the row last opened.
     */
    public static int scrollpos = 0;
    /**
     * Only RESULT_OK results are used, and every change targets the row at scrollpos. The list
     * therefore must not be refreshed or reordered while the detail screen is open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 101 && resultCode == RESULT_OK){
            // Missing string extras come back null and leave their field unchanged, while the
            // booleans default to false.
            String like = data.getStringExtra("like");
            String bookmark = data.getStringExtra("bookmark");
            String likecount = data.getStringExtra("likecount");
            boolean hassuccess = data.getBooleanExtra("hassuccess",false);
            String comment = data.getStringExtra("comment");
            boolean isdelete = data.getBooleanExtra("isdelete",false);

            if(like != null){
                arrayList.get(scrollpos).setIs_liked(like);
            }
            if(bookmark != null){
                arrayList.get(scrollpos).setIs_bookmarked(bookmark);
            }
            if(likecount!=null){
                arrayList.get(scrollpos).setLikes(likecount);
            }
            // Unlike the other fields, the success flag is always rewritten, and becomes "0" when
            // the extra is missing.
            if(hassuccess){
                arrayList.get(scrollpos).setHas_successful_id("1");
            }else {
                arrayList.get(scrollpos).setHas_successful_id("0");
            }
            if(comment!=null){
                arrayList.get(scrollpos).setComments(comment);
            }
            if(isdelete){
                // Removal comes after the updates above. remove by object drops the first element
                // equal to that row.
                arrayList.remove(arrayList.get(scrollpos));
            }
            adapter.notifyDataSetChanged();
            // This scrolls back to the row the user left from. After a removal, that position
            // holds the row that followed it.
            recyclerView.scrollToPosition(scrollpos);

        }else if(requestCode == 102 && resultCode == RESULT_OK){
            String comment = data.getStringExtra("comment");
            boolean hassuccess = data.getBooleanExtra("hassuccess",false);
            boolean isdelete = data.getBooleanExtra("isdelete",false);

            if(isdelete){
                arrayList.remove(arrayList.get(scrollpos));
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(scrollpos);

            }else {
                // For code 102, the success flag is updated only together with a comment count, so
                // a result with neither a comment nor a deletion changes nothing.
                if (comment != null) {
                    arrayList.get(scrollpos).setComments(comment);
                    if (hassuccess) {
                        arrayList.get(scrollpos).setHas_successful_id("1");
                    } else {
                        arrayList.get(scrollpos).setHas_successful_id("0");
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(scrollpos);
                }
            }
        }
    }
}
