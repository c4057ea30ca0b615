/*
 * Lets the user pick people from search results and hands the picks back to the screen that
 * started it. An optional list of people already chosen arrives in the launching intent and seeds
 * selectedPeople. Each search response builds a new SearchPeopleAdapter over the shared arrayList
 * and copies selectedPeople into it, so picks carry over from one search to the next. Typing
 * restarts a 600 ms Timer, whose task moves to the UI thread and calls GetPeople, and onCreate
 * runs one search straight away. Done returns RESULT_OK with the adapter's SelectedPeople under
 * "PeopleList"; back and the back image return RESULT_CANCELED.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.SearchPeopleAdapter;
import com.demo.idtrack.models.ListModelPeoplw;
import com.demo.idtrack.models.Model_People;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SearchPeopleApi;
import com.demo.idtrack.utils.GeneralUtil;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

public class PeopleListActivity extends AppCompatActivity
{
    RecyclerView RecyclerTagPeople;
    SearchPeopleAdapter adapter;
    EditText EdtSearch;
    ProgressBar progressBar;
    TextView BtnDone;
    ImageView ImgBack;
    Timer timer;
    /**
     * Kept as one list object for the whole screen: each response clears and refills it, and each
     * new adapter is handed this same list.
     */
    ArrayList<ListModelPeoplw> arrayList = new ArrayList<>();
    /**
     * Starts with the picks from the intent; after the first adapter exists it is pointed at that
     * adapter's SelectedPeople on every edit.
     */
    ArrayList<ListModelPeoplw> selectedPeople = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_list);

        if (getIntent().getExtras() != null)
        {
            // The unchecked cast assumes the caller stored a collection of ListModelPeoplw under
            // "SelectedPeoples".
            selectedPeople.addAll((Collection<? extends ListModelPeoplw>) getIntent().getSerializableExtra("SelectedPeoples"));
        }

        RecyclerTagPeople = (RecyclerView) findViewById(R.id.SelectPeopleRecyclerView);
        RecyclerTagPeople.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        EdtSearch = (EditText) findViewById(R.id.EdtSearch);
        progressBar = (ProgressBar) findViewById(R.id.ProgressPeople);
        BtnDone = (TextView) findViewById(R.id.BtnDone);
        ImgBack = (ImageView) findViewById(R.id.ImgBack);

        ImgBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // The launching intent goes back unchanged, so the caller gets its own extras
                // together with RESULT_CANCELED.
                Intent i = getIntent();
                PeopleListActivity.this.setResult(Activity.RESULT_CANCELED,i);
                PeopleListActivity.this.finish();
            }

        });

        BtnDone.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both branches do the same thing, so Done finishes with RESULT_OK whenever an
                // adapter exists with a non-null selection, an empty one included; before the
                // first response arrives the adapter is null and tapping Done does nothing.
                if (adapter!=null && adapter.SelectedPeople.size()>0)
                {
                    Intent i = getIntent();
                    // The list is stored on the launching intent as a Serializable extra under
                    // "PeopleList".
                    i.putExtra("PeopleList",adapter.SelectedPeople);
                    PeopleListActivity.this.setResult(Activity.RESULT_OK,i);
                    PeopleListActivity.this.finish();
                }
                else if (adapter!=null && adapter.SelectedPeople!=null)
                {
                    Intent i = getIntent();
                    i.putExtra("PeopleList",adapter.SelectedPeople);
                    PeopleListActivity.this.setResult(Activity.RESULT_OK,i);
                    PeopleListActivity.this.finish();
                }

            }

        });

        EdtSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            public void afterTextChanged(final Editable editable)
            {
                // Each response replaces the adapter, so current picks (none, if all were
                // deselected) are kept here first and re-seeded into the next adapter. This field
                // then refers to the adapter's own list.
                if (adapter!=null)
                {
                    selectedPeople = adapter.SelectedPeople;
                }
                // Search only once typing has paused
                if (timer != null)
                {
                    timer.cancel();
                }
                // A cancelled Timer cannot take new tasks, so each edit gets a new one; only the
                // edit followed by 600 ms without another one reaches GetPeople.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run()
                    {
                        // TimerTask runs on the Timer's own background thread, while GetPeople
                        // touches views, so the call is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                // The field is read when the timer fires, so the search uses the
                                // text as it stands then, not at the moment of the edit.
                                GetPeople(Pref.getValue(PeopleListActivity.this, "UserId", "", "Pref_IDTrack"),EdtSearch.getText().toString(),0);
                            }
                        });
                    }
                }, 600);
            }
        });
        // First search, with offset 0 and whatever the field holds at creation.
        GetPeople(Pref.getValue(this,"UserId","","Pref_IDTrack"),EdtSearch.getText().toString(),0);
    }


    /**
     * Every call shown passes offset 0. On success the result replaces the list; failure and error
     * callbacks only hide the progress bar and leave the current list in place.
     */
    void GetPeople(String UserId,final String KeyWord,int offset)
    {
        SearchPeopleApi searchPeopleApi = new SearchPeopleApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                GeneralUtil.showProgressBar(PeopleListActivity.this,progressBar);
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                Model_People model_people = (Model_People) mClass;
                // An answer for text the field no longer holds is dropped; the later search's
                // answer follows.
                if (!KeyWord.equals(EdtSearch.getText().toString()))
                {
                    return;
                }

                if (arrayList!=null && arrayList.size()>0)
                {
                    arrayList.clear();
                }

                if (arrayList!=null)
                {
                    arrayList.addAll(model_people.peoples);

                    // A new adapter is made for each response instead of notifying the old one, so
                    // the previous picks survive only through selectedPeople.
                    adapter = new SearchPeopleAdapter(PeopleListActivity.this,arrayList);
                    if (selectedPeople!=null && selectedPeople.size()>0)
                    {
                        // Example: the caller passes two people; the first response's adapter
                        // starts with both in SelectedPeople. After an edit, those two are read
                        // back from that adapter and copied into the next one.
                        adapter.SelectedPeople.addAll(selectedPeople);
                    }
                    RecyclerTagPeople.setAdapter(adapter);
                    RecyclerTagPeople.invalidate();
                }
                GeneralUtil.hideProgressBar(PeopleListActivity.this,progressBar);
            }

            @Override
            public void OnFail() {
                GeneralUtil.hideProgressBar(PeopleListActivity.this,progressBar);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                GeneralUtil.hideProgressBar(PeopleListActivity.this,progressBar);
            }
        });
        searchPeopleApi.callSearchPeopleApi(UserId,KeyWord,offset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a search still waiting on the timer so it does not run after the activity is
        // gone.
        if (timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back image: RESULT_CANCELED with the launching intent.
        Intent i = getIntent();
        PeopleListActivity.this.setResult(Activity.RESULT_CANCELED,i);
        PeopleListActivity.this.finish();
    }
}
