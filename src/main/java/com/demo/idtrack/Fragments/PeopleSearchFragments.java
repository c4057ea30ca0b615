/*
 * Searches for people and pages through the results. Search terms arrive by broadcast with action
 * "KEY" and a "term" extra. The receiver is registered in onResume and removed in onPause, so
 * terms sent while the fragment is paused are never seen. Each new term resets the offset to 0 and
 * replaces the list with the first page. Scrolling to the last row raises the offset by 10 and
 * appends the next page to the same list. isLoading is set the moment a load-more fires, so
 * further scroll events at the end start nothing until a successful response clears it.
 */
package com.demo.idtrack.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.SearchPeopleAdapter;
import com.demo.idtrack.models.ListModelPeoplw;
import com.demo.idtrack.models.Model_People;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SearchPeopleApi;
import com.demo.idtrack.utils.Pref;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

public class PeopleSearchFragments extends Fragment {
    private View rootView;
    Container recyclerView;
    SearchPeopleAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;
    boolean isLoading = false;

    ArrayList<ListModelPeoplw> arrayList = new ArrayList<>();
    /**
     * Offset sent with each request, advanced in steps of 10: 0, 10, 20, and so on.
     */
    int page = 0;
    /**
     * Last term received by broadcast; every load-more request reuses it.
     */
    String terms="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.people_search_fragment, container, false);
        recyclerView = (Container) rootView.findViewById(R.id.RecyclerHome);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 rows loaded, 6 on screen and the first visible at position 4, 6
                // + 4 = 10 reaches the total, so the next page is requested.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // load the next page once the end of the list is reached
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // A first-visible position of -1 means no rows are laid out, so an empty list
                    // never starts paging.
                    if (pastVisiblesItems >= 0) {
                        if(!isLoading) {

                            // The offset moves before the request, so the first load-more after a
                            // new term asks for offset 10.
                            page=page+10;
                            Log.e("page : ",page+"");

                            GetLoadMoreList(Pref.getValue(getActivity(), "UserId", "", "Pref_IDTrack"),terms,page);
                        }
                        // Set here as well as in OnPreExcecute, so repeated scroll callbacks at
                        // the end do not start more requests before the first one begins.
                        isLoading = true;
                    }
                }
            }
        });
        return rootView;
    }

    void GetMainList(String UserId,String text, int page) {

        SearchPeopleApi searchPeopleApi = new SearchPeopleApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                Model_People listModel = (Model_People) mClass;
                // A new search takes the response's list object itself rather than copying into
                // the old list; later load-more calls append to this object.
                arrayList=listModel.peoples;
                isLoading = false;


                // A new adapter is built for each search, so the view shows the fresh results from
                // the top.
                adapter = new SearchPeopleAdapter(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                recyclerView.invalidate();
                Log.e("dataaa : ", arrayList.size()+" and "+adapter.getItemCount());

                isLoading = false;
            }

            @Override
            public void OnFail() {

                progressBar.setVisibility(View.GONE);
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                // Only this message, in any letter case, empties the visible list, meaning the
                // term matched nobody; other error messages leave the current rows on screen.
                if(mMessage!=null && mMessage.equalsIgnoreCase("No peoples found")){
                    arrayList.clear();
                    if(adapter!=null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if(recyclerView!=null)
                    recyclerView.invalidate();
                }
                isLoading = true;
            }
        });
        searchPeopleApi.callSearchPeopleApi(UserId,text,page);

    }

    void GetLoadMoreList(String UserId, final String text, int page) {

        SearchPeopleApi searchPeopleApi = new SearchPeopleApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                Model_People listModel = (Model_People) mClass;

                // Appends to the list the current adapter was built over, so notifying that
                // adapter shows the new rows beneath the old ones.
                arrayList.addAll(listModel.peoples);
                isLoading = false;


                adapter = new SearchPeopleAdapter(getActivity(), arrayList);
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.invalidate();
                Log.e("dataaa : ", arrayList.size()+" and "+adapter.getItemCount());

                isLoading = false;
            }

            @Override
            public void OnFail() {

                progressBar.setVisibility(View.GONE);
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                progressBar.setVisibility(View.GONE);
                isLoading = true;
            }
        });
        searchPeopleApi.callSearchPeopleApi(UserId,text,page);

    }


    @Override
    public void onResume() {
        super.onResume();
        //broadcaster to receive search terms
        getActivity().registerReceiver(mSearchTermReceiver, new IntentFilter("KEY"));
    }
    /**
     * Each received term restarts paging: the offset goes back to 0 and the list is replaced by
     * the first page for that term.
     */
    private BroadcastReceiver mSearchTermReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("receiver data : ", "receiver data received "+intent.getStringExtra("term"));

            terms=intent.getStringExtra("term");
            page=0;
            GetMainList(Pref.getValue(getActivity(), "UserId", "", "Pref_IDTrack"),terms,page);

        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregisterReceiver throws for a receiver that
        // is not registered, so the two calls must stay balanced.
        getActivity().unregisterReceiver(mSearchTermReceiver);
    }

}
