/*
 * Lists the user's notifications page by page with pull-to-refresh and scroll-triggered paging,
 * and opens the screen that matches each tapped item. onCreate fetches the first page and clears
 * the server badge when the network is up. Scrolling near the end appends a null placeholder row,
 * raises offset by 10 and fetches the next page. GetNotifications' callbacks drop that placeholder
 * and then append the new items or replace the whole list. offset and isLoading are shared by the
 * scroll listener, refresh, onResume and the callbacks: an offset of 0 means replace the list, and
 * isLoading stops another page request while it is true.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.NotificationAdapter;
import com.demo.idtrack.listner.SetOnNotificationItemClickListner;
import com.demo.idtrack.models.NotificationInsideModel;
import com.demo.idtrack.models.NotificationModel;
import com.demo.idtrack.restapi.ClearBadgeApi;
import com.demo.idtrack.restapi.NotificationApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.GeneralUtil;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    NotificationAdapter notificationAdapter;
    RecyclerView RecyclerNotification;
    ArrayList<NotificationInsideModel>arrayList=new ArrayList<>();
    ProgressBar ProgressHomeList;
    SwipeRefreshLayout SwipeToRefreshHome;
    LinearLayoutManager linearLayoutManager;
    /**
     * True while a page is being fetched, and also left true after a failure, which keeps the
     * scroll listener from asking for more.
     */
    boolean isLoading;
    /**
     * Start index of the most recently requested page, stepped by 10 on each scroll-triggered load
     * and reset to 0 by refresh and onResume.
     */
    int offset=0;
    /**
     * A new page starts once the last visible row is within this many rows of the end of the list.
     */
    int visibleThreshold = 10;
    int lastVisibleItem, totalItemCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        RecyclerNotification=(RecyclerView)findViewById(R.id.RecyclerNotification);
        ProgressHomeList=(ProgressBar)findViewById(R.id.ProgressHomeList);
        SwipeToRefreshHome=(SwipeRefreshLayout)findViewById(R.id.SwipeToRefreshHome);
        SwipeToRefreshHome.setOnRefreshListener(this);
        linearLayoutManager=new LinearLayoutManager(NotificationActivity.this,LinearLayoutManager.VERTICAL,false);
        RecyclerNotification.setLayoutManager(linearLayoutManager);
        notificationAdapter=new NotificationAdapter(NotificationActivity.this,arrayList, new SetOnNotificationItemClickListner() {
            @Override
            public void OnNotificationClick(String TrackId, String user_id, String type, String otherid, String notitype) {
                // A notitype of "6" opens the other user's profile by otherid. Any other notitype
                // opens the post itself, choosing the screen by whether type is "image".
                if(notitype.equals("6")) {
                    startActivity(new Intent(NotificationActivity.this,Other_Profile_Activity.class).putExtra("SelectedUserId", otherid));
                }else{
                    if (type.equals("image")) {
                        startActivity(new Intent(NotificationActivity.this, ProfileDetailPage.class).putExtra("TrackId", TrackId).putExtra("user_id", user_id));
                    } else {
                        startActivity(new Intent(NotificationActivity.this, DemoActivity.class).putExtra("TrackId", TrackId).putExtra("user_id",user_id));
                    }
                }
            }
        });
        RecyclerNotification.setAdapter(notificationAdapter);
        RecyclerNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 10 items loaded and row 5 as the last visible one, 10 <= 5 + 10
                // holds, so offset goes from 0 to 10 and page "10" is requested.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    offset = offset + 10;
                    // The null entry marks the pending page. The result callbacks take the last
                    // entry off again.
                    arrayList.add(null);
                    RecyclerNotification.invalidate();
                    GetNotifications(Pref.getValue(NotificationActivity.this, "UserId", "", "Pref_IDTrack"), String.valueOf(offset));
                    isLoading = true;
                }
            }
        });
        if(GeneralUtil.isNetworkAvailable(NotificationActivity.this))
        {
            GetNotifications(Pref.getValue(NotificationActivity.this,"UserId","","Pref_IDTrack"),String.valueOf(offset));
            ClearBadge();
        }else{
            Toast.makeText(NotificationActivity.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    void GetNotifications(String UserId,final String offset)
    {
        NotificationApi notificationApi=new NotificationApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // This checks the field offset, not the parameter, so it is 0 on the first load,
                // on refresh and on an onResume reload.
                if (NotificationActivity.this.offset == 0) {
                    // The swipe layout shows its own indicator during a pull, so the centre
                    // spinner is only shown for other first-page loads.
                    if(!SwipeToRefreshHome.isRefreshing()){
                        ProgressHomeList.setVisibility(View.VISIBLE);
                    }
                    if (arrayList != null && arrayList.size() > 0) {
                        arrayList.clear();
                    }
                }
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressHomeList.setVisibility(View.GONE);
                if(SwipeToRefreshHome.isRefreshing()){
                    SwipeToRefreshHome.setRefreshing(false);
                }
                NotificationModel notificationModel=(NotificationModel)mClass;
                // This drops the placeholder. Example: 10 items plus the null make 11 entries, and
                // the last one is removed. When the list holds a single entry, nothing is removed.
                if (arrayList != null && arrayList.size() > 1) {
                    arrayList.remove(arrayList.size() - 1);
                }
                // A first-page result replaces whatever the list held; any later page is appended
                // after it.
                if (Integer.parseInt(offset) == 0) {
                    if (arrayList != null && arrayList.size() > 0) {
                        arrayList.clear();
                    }
                }
                if(arrayList!=null) {
                    arrayList.addAll(notificationModel.notifications);
                }
                notificationAdapter.notifyDataSetChanged();
                RecyclerNotification.invalidate();
                // Clearing the flag lets the scroll listener request the next page again.
                isLoading = false;
            }

            @Override
            public void OnFail() {
                ProgressHomeList.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                if(SwipeToRefreshHome.isRefreshing()){
                    SwipeToRefreshHome.setRefreshing(false);
                }
                if (arrayList != null && arrayList.size() > 1) {
                    arrayList.remove(arrayList.size() - 1);
                    notificationAdapter.notifyDataSetChanged();
                }
                // isLoading stays true after a failure, so scrolling starts no new page until a
                // refresh or an onResume reload succeeds.
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                ProgressHomeList.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this,""+mMessage,Toast.LENGTH_SHORT).show();
                if(SwipeToRefreshHome.isRefreshing()){
                    SwipeToRefreshHome.setRefreshing(false);
                }
                if (arrayList != null && arrayList.size() > 1) {
                    arrayList.remove(arrayList.size() - 1);
                    notificationAdapter.notifyDataSetChanged();
                }
                isLoading = true;

            }
        });
        notificationApi.callNotificationApi(UserId,offset);
    }

    public void OnHomeClicked(View view)
    {
        Intent intent=new Intent(NotificationActivity.this,HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity to the front and finishes the activities above
        // it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void OnUploadClicked(View view)
    {
        Intent intent=new Intent(NotificationActivity.this,UploadActivity.class);
        // setFlags replaces any flags already on the intent with this single one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnSearchClick(View view)
    {
        Intent intent=new Intent(NotificationActivity.this,Search_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnProfileClicked(View view)
    {
        Intent intent=new Intent(NotificationActivity.this,ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the callbacks replace the list rather than append to it.
        offset = 0;
        GetNotifications(Pref.getValue(NotificationActivity.this,"UserId","","Pref_IDTrack"),String.valueOf(offset));
    }


    /**
     * Tells the server to clear the notification badge. The local count is reset only on success,
     * and every other outcome is ignored.
     */
    void ClearBadge()
    {
        ClearBadgeApi clearBadgeApi=new ClearBadgeApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The shared badge count is reset so other screens read zero unread notifications.
                Constants.COUNT_NOTI="0";
            }

            @Override
            public void OnFail() {

            }

            @Override
            public void showErrorMessage(String mMessage) {

            }
        });
        clearBadgeApi.callClearBadgeApi(Pref.getValue(NotificationActivity.this,"UserId","","Pref_IDTrack"));
    }

    @Override
            protected void onResume() {
                super.onResume();
                // While Constants.isblockcall is set, every resume reloads from the first page.
                // The flag is not cleared here.
                if (Constants.isblockcall) {
                    offset = 0;
                    GetNotifications(Pref.getValue(NotificationActivity.this, "UserId", "", "Pref_IDTrack"), String.valueOf(offset));
                }
            }
        }
