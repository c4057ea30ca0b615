/*
 * Shows the comments and tags for one track, lets the user post a comment with @-mentions, and
 * lets comments be approved or rejected. onCreate reads the track and poster ids from the
 * launching intent, wires the views, and calls GetComments. GetComments fills arrayList and
 * tagsModels, which the adapters read. Posting goes through Comment, and approving goes through
 * CallApproveApi; each runs a REST call that reloads or changes those lists and toggles
 * ProgressComments around the request. onBackPressed returns the comment count and the approval
 * flag to the caller.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.CommentAdapter;
import com.demo.idtrack.adapter.TagsAdapter;
import com.demo.idtrack.listner.SetOnAcceptedCommentListner;
import com.demo.idtrack.models.BookMarkModel;
import com.demo.idtrack.models.CommentInsideModel;
import com.demo.idtrack.models.CommentModel;
import com.demo.idtrack.models.ListModelPeoplw;
import com.demo.idtrack.models.MentionPerson;
import com.demo.idtrack.models.Model_People;
import com.demo.idtrack.models.TagsModel;
import com.demo.idtrack.restapi.ApproveCommentApi;
import com.demo.idtrack.restapi.CommentApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SearchPeopleApi;
import com.demo.idtrack.restapi.WriteCommentApi;
import com.demo.idtrack.utils.Pref;
import com.demo.idtrack.utils.SocialMentionAutoComplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentsActivity extends AppCompatActivity {

    RecyclerView recyclerView,RecyclerTags;
    CommentAdapter commentAdapter;
    TagsAdapter tagsAdapter;
    TextView TxtNoComments,TxtDescriptionComments;
    /**
     * Backs CommentAdapter. It is only filled in GetComments, which creates commentAdapter
     * whenever it becomes non-empty, so a non-empty list means the adapter exists.
     */
    ArrayList<CommentInsideModel> arrayList = new ArrayList<>();
    /**
     * Backs the TagsAdapter built in onCreate; it is cleared and refilled, never reassigned.
     */
    ArrayList<TagsModel> tagsModels = new ArrayList<>();
    /**
     * Replaced wholesale by each search result in GetMainList and cleared when a dropdown entry is
     * picked; the two search strings are only reset there.
     */
    ArrayList<ListModelPeoplw> peopleList = new ArrayList<>();
    String MySearchText ="";
    String NewSearchText ="";

    /**
     * Grows with every dropdown pick and is never cleared here, so picks from earlier comments
     * still match later ones.
     */
    ArrayList<MentionPerson> mentionPersonArrayList = new ArrayList<>();


    SocialMentionAutoComplete EdtComment;


    ArrayAdapter<ListModelPeoplw> adapter;
    ProgressBar ProgressComments;
    public String TrackId;
    String UserId;
    /**
     * Starts from the "HasSuccessFullId" extra, where "1" means true. Approve results then
     * overwrite it, and it is handed back in onBackPressed.
     */
    public boolean HasSuccessFulId;
    /**
     * True when the post's owner matches the user id saved in Pref; the comparison ignores case.
     * CommentAdapter receives it.
     */
    boolean IsMyOwnPost;

    ImageView ImgBack,ImgCommentButton;
    RelativeLayout Lay_searchTags,Lay_commentlist,Lay_taglist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ProgressComments = (ProgressBar)findViewById(R.id.ProgressComments);

        TrackId = getIntent().getStringExtra("TrackId");
        UserId = getIntent().getStringExtra("UserId");
        // Any value other than "1" in either case, such as "0", yields false.
        HasSuccessFulId = getIntent().getStringExtra("HasSuccessFullId").equalsIgnoreCase("1") ;
        IsMyOwnPost = UserId.equalsIgnoreCase(Pref.getValue(CommentsActivity.this, "UserId", "", "Pref_IDTrack"));
        Log.e("user id compare : ",UserId+" "+Pref.getValue(CommentsActivity.this,"UserId","","Pref_IDTrack")+" "+IsMyOwnPost);

        Lay_searchTags = (RelativeLayout)findViewById(R.id.rel_searchtags);
        Lay_commentlist = (RelativeLayout)findViewById(R.id.rel_comments_list);
        Lay_taglist = (RelativeLayout)findViewById(R.id.rel_tags_list);

        recyclerView = (RecyclerView)findViewById(R.id.RecyclerComments);
        TxtDescriptionComments = (TextView)findViewById(R.id.TxtDescriptionComments);
        ImgBack = (ImageView)findViewById(R.id.ImgBack);

        RecyclerTags = (RecyclerView)findViewById(R.id.RecyclerTags);

        EdtComment = (SocialMentionAutoComplete)findViewById(R.id.EdtComment);
        // Remember every person picked from the mention dropdown
        EdtComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                MentionPerson mentionPerson = (MentionPerson) adapterView.getItemAtPosition(i);

                mentionPersonArrayList.add(mentionPerson);
            }
        });


        ImgCommentButton = (ImageView)findViewById(R.id.ImgCommentButton);
        ImgCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (EdtComment.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(CommentsActivity.this, "Please enter text to comment", Toast.LENGTH_SHORT).show();
                }else
                {
                    // getProcessedString is split on single spaces, so mention names are matched
                    // word by word below.
                    Log.e("new data : ",EdtComment.getProcessedString());

                    String [] items = EdtComment.getProcessedString().split(" ");
                    List<String> itemList = new ArrayList<String>(Arrays.asList(items));

                    Log.e("dsadsa : ",""+itemList);



                    readAndReplace((ArrayList<String>) itemList);


                    // Example: "hi @Ann" gives ["hi","@Ann"], which becomes ["hi","Ann"] here. A
                    // MentionPerson named "Ann" then matches.
                    ArrayList<String>  datalist = readAndReplace((ArrayList<String>) itemList);

                    Log.e("new list : ",""+datalist);

                    // Collect the ids of mentioned people whose names appear in the comment
                    String MainId="";
                    ArrayList<String> IdList = new ArrayList<>();
                    // Each pair of word and mention whose name is equal adds an id. A repeated
                    // word, or the same person picked twice, adds the id more than once. A name
                    // containing a space cannot equal a single word.
                    for (int i = 0; i < datalist.size() ; i++) {
                        for (MentionPerson mentionPerson: mentionPersonArrayList) {
                            if(mentionPerson.getName().equals(datalist.get(i))){
                                Log.e("new tag",""+datalist.get(i));
                                Log.e("new mention : ",mentionPerson.getId());
                                IdList.add(mentionPerson.getId());
                            }
                        }
                    }
                    // With ids "5" and "9" the join gives "5,9". With no match MainId stays "",
                    // and an empty tag list is sent.
                    if (IdList.size() != 0)
                    {
                        MainId = TextUtils.join(",", IdList);
                    }

                    // The raw trimmed text is sent, not the processed string. The sender id falls
                    // back to "0" if none is stored.
                    Comment(TrackId,Pref.getValue(CommentsActivity.this,"UserId","0","Pref_IDTrack"),EdtComment.getText().toString().trim(),MainId);
                }
            }
        });


        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        //AddTags
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerTags.setLayoutManager(gridLayoutManager);
        tagsAdapter = new TagsAdapter(CommentsActivity.this,tagsModels);
        RecyclerTags.setAdapter(tagsAdapter);



        TxtNoComments = (TextView)findViewById(R.id.TxtNoComments);
        recyclerView.setLayoutManager(new LinearLayoutManager(CommentsActivity.this,LinearLayoutManager.VERTICAL,false));
        // Loading starts after both adapters and layout managers are in place, because the
        // callbacks use them.
        GetComments(TrackId);
    }

    // Returns a copy of the list with every "@" removed from its words
    public ArrayList<String> readAndReplace(ArrayList<String> oldList) {
        ArrayList<String> newList = new ArrayList<String>();
        for (int i = 0; i < oldList.size(); i++)
        {

            if(oldList.get(i).contains("@"))
            {
                newList.add(oldList.get(i).replace("@",""));
            }
            else
            {
                newList.add(oldList.get(i));
            }
        }
        System.out.println(oldList);
        System.out.println(newList);
        Log.e("newlist : ",""+newList);
        return newList;
    }

    /**
     * Both lists are cleared and refilled in place rather than replaced, because TagsAdapter and
     * CommentAdapter hold these same list objects; both adapters are told of the clearing.
     */
    public void GetComments(String TrackId)
    {
        // commentAdapter is only touched when the list is non-empty, which by the rule on
        // arrayList means it has already been created.
        if (arrayList!=null && arrayList.size() > 0)
        {
            arrayList.clear();
            commentAdapter.notifyDataSetChanged();
        }
        if (tagsModels!=null && tagsModels.size() > 0)
        {
            tagsModels.clear();
            tagsAdapter.notifyDataSetChanged();
        }

        CommentApi commentApi = new CommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressComments.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressComments.setVisibility(View.GONE);
                CommentModel commentModel = (CommentModel)mClass;
                // The callback casts to CommentModel, so CommentApi must deliver that type here.
                TxtDescriptionComments.setText(commentModel.description);
                arrayList.addAll(commentModel.comments);
                tagsModels.addAll(commentModel.tags);

                // With no comments TxtNoComments keeps its current visibility. Nothing here shows
                // it again after it has been hidden.
                if(arrayList.size() ==  0)
                {
                    Log.e("no comment : ","no comment");
                }else
                {
                    TxtNoComments.setVisibility(View.GONE);
                    // A fresh adapter is built on each load, carrying the current IsMyOwnPost and
                    // HasSuccessFulId.
                    commentAdapter = new CommentAdapter(CommentsActivity.this, arrayList, IsMyOwnPost, HasSuccessFulId, new SetOnAcceptedCommentListner() {
                        @Override
                        public void OnCommentAccepted(int Pos) {
                            // Accept and reject make the same call. The server's reply message,
                            // handled in CallApproveApi, decides the resulting state.
                            CallApproveApi(Pref.getValue(CommentsActivity.this, "UserId", "", "Pref_IDTrack"), arrayList.get(Pos).comment_id, Pos);
                        }

                        @Override
                        public void OnCommentRejected(int Pos) {
                            CallApproveApi(Pref.getValue(CommentsActivity.this, "UserId", "", "Pref_IDTrack"), arrayList.get(Pos).comment_id, Pos);
                        }
                    });
                    recyclerView.setAdapter(commentAdapter);
                }
                // Tags are refreshed whether or not any comments came back.
                tagsAdapter.notifyDataSetChanged();
                RecyclerTags.invalidate();
            }

            @Override
            public void OnFail() {
                ProgressComments.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                ProgressComments.setVisibility(View.GONE);
                Toast.makeText(CommentsActivity.this, mMessage, Toast.LENGTH_SHORT).show();
            }
        });

        commentApi.callCommentApi(TrackId);
    }

    void Comment(final String TrackId, String UserId, String Text, String tagged_users) {
        WriteCommentApi writeCommentApi = new WriteCommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressComments.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                ProgressComments.setVisibility(View.GONE);
                // A successful post reloads the whole list rather than appending the new comment
                // locally.
                GetComments(TrackId);

                EdtComment.setText("");
            }

            @Override
            public void OnFail() {
                ProgressComments.setVisibility(View.GONE);
                // The input is also cleared on failure, so the typed text is lost.
                EdtComment.setText("");
                Toast.makeText(CommentsActivity.this, "Please check your network connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                ProgressComments.setVisibility(View.GONE);
                EdtComment.setText("");
                Toast.makeText(CommentsActivity.this, ""+mMessage, Toast.LENGTH_SHORT).show();
            }
        });

        writeCommentApi.callWriteCommentApi(TrackId,UserId,Text,tagged_users);
    }

    /**
     * position indexes arrayList as it stands when the reply arrives, so a reload in between would
     * point at whatever comment now sits there.
     */
    void CallApproveApi(String UserId, String CommentId, final int position)
    {
        ApproveCommentApi approveCommentApi = new ApproveCommentApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                ProgressComments.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnPostExcecute(Object mClass)
            {
                ProgressComments.setVisibility(View.GONE);
                BookMarkModel bookMarkModel = (BookMarkModel)mClass;


                // Only the message "Approved", in any case, marks the comment approved and sets
                // the success flag. Any other message marks it unapproved and clears the flag.
                if(bookMarkModel.mMessage.equalsIgnoreCase("Approved"))
                {
                    arrayList.get(position).setApproved("1");
                    HasSuccessFulId = true;
                }else
                {
                    arrayList.get(position).setApproved("0");
                    HasSuccessFulId = false;
                }
                // Whole-list notify, since the adapter holds the same list objects that were just
                // changed.
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnFail() {
                ProgressComments.setVisibility(View.GONE);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(CommentsActivity.this, ""+mMessage, Toast.LENGTH_SHORT).show();
                ProgressComments.setVisibility(View.GONE);
            }
        });
        approveCommentApi.callApproveApi(UserId,CommentId);
    }

    /**
     * Runs a people search with page and text, and shows the results as mention suggestions in the
     * comment box.
     */
    void GetMainList(String UserId, final String text, int page)
    {
        SearchPeopleApi searchPeopleApi = new SearchPeopleApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute()
            {
            }

            @Override
            public void OnPostExcecute(Object mClass)
            {
                // The callback casts to Model_People. peopleList is then pointed at the returned
                // list instead of being refilled in place.
                Model_People listModel = (Model_People)mClass;
                peopleList  = listModel.peoples;
                adapter = new ArrayAdapter<ListModelPeoplw>(CommentsActivity.this,android.R.layout.simple_dropdown_item_1line,peopleList);
                // Filtering only starts after two typed characters, but showDropDown opens the
                // list at once.
                EdtComment.setThreshold(2);
                EdtComment.setAdapter(adapter);

                EdtComment.showDropDown();

                // This replaces the listener set in onCreate. After a search result arrives, picks
                // clear the search state instead of adding to mentionPersonArrayList.
                EdtComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                        peopleList.clear();
                        MySearchText ="";
                        NewSearchText = "";
                    }
                });

            }

            @Override
            public void OnFail() {
            }

            @Override
            public void showErrorMessage(String mMessage) {
            }
        });

        searchPeopleApi.callSearchPeopleApi(UserId,text,page);
    }

    @Override
    public void onBackPressed() {

        Log.e("success : id",""+HasSuccessFulId);
        // The launching intent is reused as the result, so its original extras go back along with
        // the two new ones.
        Intent intent = getIntent();

        Log.e("comment size : ",""+arrayList.size());
        // The count is sent as a string, for example "3", and reflects the last load plus any
        // posts already reloaded.
        intent.putExtra("comment",""+arrayList.size());
        intent.putExtra("hassuccess",HasSuccessFulId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
