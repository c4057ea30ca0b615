/*
 * Shows the current user's block list. onCreate finds the views and wires the back button. It then
 * fetches the list through BlockListApi, using the UserId stored in preferences, but only when a
 * network is available; otherwise a toast is shown and the list stays empty. A successful reply
 * replaces the list and attaches a new adapter, and failures only hide the progress bar and, for
 * error messages, show a toast.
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
import com.demo.idtrack.adapter.BlockListAdapter;
import com.demo.idtrack.models.InsideBlockListModel;
import com.demo.idtrack.models.ModelBlockList;
import com.demo.idtrack.restapi.BlockListApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.utils.GeneralUtil;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

public class BlockListActivity extends AppCompatActivity {

    RecyclerView recyclerview;
    TextView TxtCenterText;
    ProgressBar progressBar;
    ImageView img_back;
    BlockListAdapter blockListAdapter;
    /**
     * This starting list is replaced, not filled, when the reply arrives.
     */
    ArrayList<InsideBlockListModel> arrayList= new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the follower screen, so the ids looked up in FindViews must
        // exist in activity_follower.
        setContentView(R.layout.activity_follower);

        FindViews();
        ClickEvents();

        if (GeneralUtil.isNetworkAvailable(this)) {
            GetBlockList(Pref.getValue(BlockListActivity.this, "UserId", "", "Pref_IDTrack"));

        } else {
            Toast.makeText(BlockListActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    void FindViews(){
        img_back=(ImageView)findViewById(R.id.ImgBack);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        progressBar=(ProgressBar)findViewById(R.id.ProgressComments);
        TxtCenterText=(TextView)findViewById(R.id.TxtCenterText);

        TxtCenterText.setText("Block List");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
    }

    void ClickEvents(){
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    void GetBlockList(String user_id){
        BlockListApi blockListApi=new BlockListApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);

                ModelBlockList modelBlockList=(ModelBlockList)mClass;
                 // The field is pointed at the returned list and a fresh adapter is attached, so a
                 // repeated fetch would replace the rows instead of adding to them.
                 arrayList=modelBlockList.blockeds;
                blockListAdapter = new BlockListAdapter(BlockListActivity.this,arrayList);
                recyclerview.setAdapter(blockListAdapter);

            }

            @Override
            public void OnFail() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                // Appending "" turns a null message into the text "null" rather than passing null
                // to the toast.
                Toast.makeText(BlockListActivity.this, mMessage + "", Toast.LENGTH_SHORT).show();
            }
        });
        blockListApi.callBlockListApi(user_id);
    }
}
