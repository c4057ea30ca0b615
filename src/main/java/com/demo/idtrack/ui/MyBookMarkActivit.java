/*
 * Shows the signed-in user's bookmarked posts in a list and keeps each row in step with what the
 * screens opened from it report back. onCreate builds an adapter over arrayList. Its click
 * callbacks open a video, image or comments screen for a result, and each first records the tapped
 * row in the static scrollpos. GetBookMarkList fetches once with the stored UserId and appends the
 * server's items. onActivityResult then uses scrollpos to patch or remove that single row and
 * scrolls back to it.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.MyBookMarkAdapter;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.BookMarkListModel;
import com.demo.idtrack.models.BookMarkMainModel;
import com.demo.idtrack.restapi.BookMarkListAPi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.Pref;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

public class MyBookMarkActivit extends AppCompatActivity {

    Container recyclerView;
    /**
     * The adapter is built over this same list object, so every change is made in place and
     * followed by notifyDataSetChanged. Items are only appended on load and never cleared, since
     * the load runs once from onCreate.
     */
    ArrayList<BookMarkListModel>arrayList=new ArrayList<>();
    MyBookMarkAdapter adapter;
    ProgressBar ProgressMyBookMark;
    ImageView ImgBack;
    /**
     * Static, so it is shared by every instance of this screen. It is set just before each child
     * screen starts and read back in onActivityResult to find the row to update; a result is
     * applied only while it is an index into arrayList.
     */
    public static int scrollpos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_mark);
        recyclerView=(Container)findViewById(R.id.RecyclerMyBookMark);
        ProgressMyBookMark=(ProgressBar)findViewById(R.id.ProgressMyBookMark);
        ImgBack=(ImageView)findViewById(R.id.ImgBack);
        // Each callback gets the adapter position of the tapped row as pos, and that is the index
        // onActivityResult later updates.
        adapter=new MyBookMarkAdapter(MyBookMarkActivit.this, arrayList, new OnVideoClickListner() {
            @Override
            public void OnVideoClick(String VideoPath, String TrackId, String user_id,int pos) {
                Intent intent=new Intent(MyBookMarkActivit.this,DemoActivity.class);
                intent.putExtra("TrackId",TrackId);
                intent.putExtra("FilePath",VideoPath);
                intent.putExtra("Type","video");
                intent.putExtra("user_id",user_id);
                scrollpos=pos;
                // Video and image taps share request code 101, so onActivityResult handles results
                // from both screens the same way.
                startActivityForResult(intent,101);
            }

            @Override
            public void OnImageClicked(String ImagePath, String TrackId, String user_id,int pos) {
                Log.e("track data : ",TrackId+" "+user_id);
                Intent intent=new Intent(MyBookMarkActivit.this,ProfileDetailPage.class);
                intent.putExtra("TrackId",TrackId);
                intent.putExtra("FilePath",ImagePath);
                intent.putExtra("Type","Image");
                intent.putExtra("user_id",user_id);
                scrollpos=pos;
                startActivityForResult(intent,101);
            }

            @Override
            public void OnCommentClicked(String TrackId,int pos) {
                Intent intent=new Intent(MyBookMarkActivit.this,CommentsActivity.class);
                intent.putExtra("TrackId",TrackId);
                // These extras are read from arrayList at pos, so pos must still index the list at
                // the moment of the click.
                intent.putExtra("UserId", arrayList.get(pos).user_id);
                intent.putExtra("HasSuccessFullId",arrayList.get(pos).has_successful_id);
                scrollpos=pos;
                // Comments use request code 102, whose branch accepts fewer result extras than
                // 101.
                startActivityForResult(intent,102);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(MyBookMarkActivit.this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        // The user id comes from shared preferences with "" as the default, and that value is
        // passed on even when no id is stored.
        GetBookMarkList(Pref.getValue(MyBookMarkActivit.this,"UserId","","Pref_IDTrack"));
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    void GetBookMarkList(String UserId)
    {
        BookMarkListAPi bookMarkListAPi=new BookMarkListAPi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressMyBookMark.setVisibility(View.VISIBLE);
            }

            // Runs when the request completes: the result is cast to BookMarkMainModel and its
            // bookmarked items are appended after any rows already present.
            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressMyBookMark.setVisibility(View.GONE);
                BookMarkMainModel bookMarkMainModel=(BookMarkMainModel)mClass;
                arrayList.addAll(bookMarkMainModel.bookmarked);
                adapter.notifyDataSetChanged();
                recyclerView.invalidate();
            }

            @Override
            public void OnFail() {
                ProgressMyBookMark.setVisibility(View.GONE);
                Toast.makeText(MyBookMarkActivit.this,"Please check your network connection",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                ProgressMyBookMark.setVisibility(View.GONE);
                Toast.makeText(MyBookMarkActivit.this,""+mMessage,Toast.LENGTH_SHORT).show();
            }
        });
        bookMarkListAPi.callBookMarkListApi(UserId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each string extra is applied only when present. hassuccess is different: when that extra
        // is missing it reads as false and resets the flag to "0". A screen made anew gets the
        // result before its list has loaded again; the reload then brings the server's state.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK && scrollpos < arrayList.size()){
            String like = data.getStringExtra("like");
            String bookmark = data.getStringExtra("bookmark");
            String likecount = data.getStringExtra("likecount");
            boolean hassuccess = data.getBooleanExtra("hassuccess", false);
            String comment = data.getStringExtra("comment");
            boolean isdelete=data.getBooleanExtra("isdelete",false);
            if(like!=null) {
                arrayList.get(scrollpos).setIs_liked(like);
            }
            if(bookmark!=null) {
                arrayList.get(scrollpos).setIs_bookmarked(bookmark);
            }
            if(likecount!=null) {
                arrayList.get(scrollpos).setLikes(likecount);
            }
            if(hassuccess==true){
                arrayList.get(scrollpos).setHas_successful_id("1");
            }else{
                arrayList.get(scrollpos).setHas_successful_id("0");
            }
            if(comment!=null) {
                arrayList.get(scrollpos).setComments(comment);
            }
            // The removal runs after the setters, so on delete the updates made to that row are
            // dropped along with it.
            if (isdelete){
                arrayList.remove(arrayList.get(scrollpos));
            }
            adapter.notifyDataSetChanged();
            // Scrolls back to the row that was opened so the user returns to the same place in the
            // list.
            recyclerView.scrollToPosition(scrollpos);
        }
        else if(requestCode == 102 && resultCode == Activity.RESULT_OK && scrollpos < arrayList.size()){
            String comment = data.getStringExtra("comment");
            boolean hassuccess = data.getBooleanExtra("hassuccess", false);
            boolean isdelete=data.getBooleanExtra("isdelete",false);
            // Delete takes precedence: comment and hassuccess are ignored for a removed row.
            if (isdelete){
                arrayList.remove(arrayList.get(scrollpos));
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(scrollpos);
            }else if(comment!=null) {
                arrayList.get(scrollpos).setComments(comment);
                // Unlike the 101 branch, the flag is only rewritten when a comment value is
                // present.
                if(hassuccess){
                    arrayList.get(scrollpos).setHas_successful_id("1");
                }else{
                    arrayList.get(scrollpos).setHas_successful_id("0");
                }
                adapter.notifyDataSetChanged();
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.scrollToPosition(scrollpos);
                Log.e("in result comment :",comment);
            }
        }
    }
}
