/*
 * Shows the tracks that carry one tag in a paged list that grows as the user scrolls. The tag
 * comes from the launching intent. GetMainList fetches each page from GetTrackByTagApi, and it is
 * called on create, on reaching the end of the list and on pull to refresh. The scroll listener
 * and the API callbacks share the fields offset and isLoading: offset moves in steps of 10 and
 * tells which page a reply belongs to, while isLoading decides whether reaching the end may send a
 * request. Clicking a row opens another screen for a result and records the row in scrollpos, and
 * onActivityResult then patches that row from the returned extras.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.NewHomeAdapter;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.ListModel;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.GetTrackByTagApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.Pref;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

public class Activity_TrackByTag extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    Container recyclerView;
    NewHomeAdapter adapter;
    ArrayList<TracksModel> arrayList=new ArrayList<>();
    /**
     * Item offset of the newest request. It starts at 0, rises by 10 for each page asked for by
     * scrolling and goes back to 0 on refresh.
     */
    int offset = 0;
    /**
     * While true, reaching the end of the list sends no request. Only a page that is appended for
     * the current offset sets it back to false.
     */
    boolean isLoading = false;
    ProgressBar progressBar;
    ImageView ImgBack;
    TextView TxtHeading;
    String strtag="";
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_bytag);

        // The intent must carry extras. The "tag" value becomes the heading and is passed with
        // every request.
        strtag = getIntent().getExtras().getString("tag");

        TxtHeading = (TextView)findViewById(R.id.TxtCenterText);
        recyclerView = (Container) findViewById(R.id.RecyclerHome);
        ImgBack = (ImageView)findViewById(R.id.ImgBack);
        progressBar = (ProgressBar)findViewById(R.id.ProgressHomeList);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.SwipeToRefreshHome);
        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        TxtHeading.setText(strtag);

        // arrayList is only changed in place here (addAll, clear, remove), never reassigned, and
        // each change is followed by notifyDataSetChanged.
        adapter = new NewHomeAdapter(this, arrayList, new OnVideoClickListner() {

            @Override
            public void OnVideoClick(String VideoPath, String TrackId,String user_id,int pos) {
                Intent intent = new Intent(Activity_TrackByTag.this, DemoActivity.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("FilePath", VideoPath);
                intent.putExtra("Type", "video");
                intent.putExtra("user_id",user_id);
                // The clicked row is kept so onActivityResult knows which item to update. Request
                // code 101 selects the like, bookmark and delete branch there.
                scrollpos = pos;
                startActivityForResult(intent,101);
            }

            @Override
            public void OnImageClicked(String ImagePath, String TrackId,String user_id,int pos) {
                Log.e("track data : ",TrackId+" "+user_id);
                Intent intent = new Intent(Activity_TrackByTag.this, ProfileDetailPage.class);
                intent.putExtra("TrackId", TrackId);
                intent.putExtra("FilePath", ImagePath);
                intent.putExtra("Type", "Image");
                intent.putExtra("user_id",user_id);
                scrollpos = pos;
                startActivityForResult(intent,101);
            }

            @Override
            public void OnCommentClicked(String TrackId, int position) {
                // position indexes arrayList directly to read the user_id and has_successful_id
                // values passed to the comments screen.
                Log.e("UserId : ",arrayList.get(position).user_id+" nn");
                Intent i = new Intent(Activity_TrackByTag.this, CommentsActivity.class);
                i.putExtra("TrackId", TrackId);
                i.putExtra("UserId",arrayList.get(position).user_id);
                i.putExtra("HasSuccessFullId",arrayList.get(position).has_successful_id);
                scrollpos = position;
                startActivityForResult(i,102);
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 10 items loaded, 4 children on screen and the first visible at
                // 6, 4 + 6 = 10 >= 10, so the end counts as reached. With no items,
                // findFirstVisibleItemPosition gives -1, which the second test rejects.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    if (!isLoading) {
                        // The offset advances before the call, so the request asks for the next
                        // block, for example 0 to 10.
                        offset = offset + 10;
                        Log.e("page :", "" + offset);
                        GetMainList(Pref.getValue(Activity_TrackByTag.this, "UserId", "", "Pref_IDTrack"),offset,strtag);
                    }
                    // This is set even when a load is already running, so later scroll events at
                    // the end send no second request.
                    isLoading = true;
                }
            }
        });

        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // First page, with offset still 0.
        GetMainList(Pref.getValue(Activity_TrackByTag.this, "UserId", "", "Pref_IDTrack"), offset,strtag);
    }

    /**
     * The offset parameter is final so the callbacks keep the value this request was sent with and
     * can compare it with the field when the reply arrives.
     */
    void GetMainList(String UserId, final int offset,String tag) {
        GetTrackByTagApi getTrackByTagApi = new GetTrackByTagApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // The full progress bar is shown only for the first page and only when the pull to
                // refresh spinner is not already showing.
                if (!swipeRefreshLayout.isRefreshing()) {
                    if (offset == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // a page asked for before a pull to refresh belongs to the list the pull cleared
                if (offset != Activity_TrackByTag.this.offset) {
                    // For example, scrolling asks for offset 20, then a refresh sets the field
                    // back to 0. When the offset-20 reply arrives, 20 != 0, and it is dropped
                    // before anything is appended.
                    return;
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);

                ListModel listModel = (ListModel) mClass;
                // Pages are appended in the order their replies arrive. tracks is expected to be
                // non-null, because addAll throws on null.
                arrayList.addAll(listModel.tracks);

                isLoading = false;
                adapter.notifyDataSetChanged();

                recyclerView.invalidate();
                recyclerView.getAdapter().notifyDataSetChanged();
                isLoading = false;
            }

            @Override
            public void OnFail() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                // After a failure isLoading stays true, so scrolling asks for no more pages until
                // a later request, such as one from a refresh, succeeds.
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // A "No tracks found" message, compared ignoring case, gets no toast; any other
                // message is shown. In both cases isLoading stays true, so paging stops.
                if (!mMessage.equalsIgnoreCase("No tracks found")) {
                    Toast.makeText(Activity_TrackByTag.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                }
                isLoading = true;
            }
        });
        getTrackByTagApi.callGetTrackByTagApi(UserId, offset,tag);
    }

    @Override
    public void onRefresh() {
        // Resetting offset first also makes any page still in flight fail the check in
        // OnPostExcecute. The list is emptied, and page 0 is then fetched with the pull spinner
        // instead of the progress bar.
        offset = 0;
        if (arrayList != null && arrayList.size() > 0) {
            arrayList.clear();
        }
        GetMainList(Pref.getValue(Activity_TrackByTag.this, "UserId", "", "Pref_IDTrack"), offset,strtag);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("offset : ",""+offset);
    }
    /**
     * Static, so it is shared by every instance of this activity. Each click sets it before the
     * result screen opens, and it is read only in onActivityResult.
     */
    public static int scrollpos = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each extra is applied only when present. A missing "hassuccess" reads as false, so every
        // OK result sets the flag to "1" or "0". Deletion runs after the updates. A screen made
        // anew gets the result before its list has loaded again; the reload brings the changes.
        if(requestCode == 101 && resultCode == RESULT_OK && scrollpos < arrayList.size()){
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
            if(hassuccess){
                arrayList.get(scrollpos).setHas_successful_id("1");
            }else {
                arrayList.get(scrollpos).setHas_successful_id("0");
            }
            if(comment!=null){
                arrayList.get(scrollpos).setComments(comment);
            }
            if(isdelete){
                // The row is looked up at scrollpos and removed by object, after the field updates
                // above.
                arrayList.remove(arrayList.get(scrollpos));
            }
            adapter.notifyDataSetChanged();
            // The list returns to the row that was opened; after a deletion, the item that
            // followed it now sits at that index.
            recyclerView.scrollToPosition(scrollpos);

        }else if(requestCode == 102 && resultCode == RESULT_OK && scrollpos < arrayList.size()){
            String comment = data.getStringExtra("comment");
            boolean hassuccess = data.getBooleanExtra("hassuccess",false);
            boolean isdelete = data.getBooleanExtra("isdelete",false);

            if(isdelete){
                arrayList.remove(arrayList.get(scrollpos));
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(scrollpos);

            }else {
                if (comment != null) {
                    arrayList.get(scrollpos).setComments(comment);
                    if (hassuccess) {
                        arrayList.get(scrollpos).setHas_successful_id("1");
                    } else {
                        arrayList.get(scrollpos).setHas_successful_id("0");
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(scrollpos);
                    Log.e("in result comment :",comment);

                }
            }
        }
    }
}
