/*
 * Shows tags matching a search term in a list and pages through further results as the user
 * scrolls. A search starts when a broadcast with action "KEY" arrives while the fragment is
 * resumed. Its term goes to GetMainList, which replaces the list with the first result page and
 * records the returned offset. Scrolling to the end calls GetLoadMoreList with that offset, which
 * appends the next page. The fields isLoading and Offset, shared by the scroll listener and the
 * API callbacks, decide whether another page may be requested. Before any search, the list is
 * seeded from Constants.tagsArrayList.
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
import com.demo.idtrack.adapter.SearchTagAdapter;
import com.demo.idtrack.models.SearchTagInsideModel;
import com.demo.idtrack.models.SearchTagModel;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SearchTagApi;
import com.demo.idtrack.utils.Constants;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

public class TagsSearchFragment extends Fragment
{
    /**
     * Never reassigned in this class, so each new search term requests page 0.
     */
    int page = 0;
    private View rootView;
    ProgressBar progressBar;
    Container recyclerView;
    SearchTagAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Guards the scroll listener against firing another page request. Callbacks clear it on
     * success and set it again on failure or error message.
     */
    boolean isLoading = false;
    ArrayList<SearchTagInsideModel> arrayList = new ArrayList<>();
    /**
     * Holds tagOffset from the last page result. While it is the empty string, scrolling never
     * requests another page.
     */
    String Offset="";
    /**
     * Latest term from the broadcast, reused by the scroll listener so appended pages belong to
     * the same search.
     */
    String terms="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.people_search_fragment, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView =  rootView.findViewById(R.id.RecyclerHome);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Fires once the last item is visible, e.g. 5 visible children starting at
                // position 15 with 20 items gives 20 >= 20. The >= 0 check skips the -1 returned
                // when no item is laid out.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0)
                {
                    if (!isLoading) {
                        // Offset must hold a decimal integer string here, since parseInt throws on
                        // anything else.
                        if (!Offset.equals("")) {
                            GetLoadMoreList(terms,Integer.parseInt(Offset));
                        }
                    }
                    // Set on every end-of-list scroll, even when no request was made, so later
                    // scroll events do nothing until a search response clears it.
                    isLoading = true;
                }
            }
        });

        // Copies tag and posts into new models so the adapter's list is a separate object from the
        // shared Constants list.
        if(Constants.tagsArrayList!=null && Constants.tagsArrayList.size()>0)
        {
            for (int i=0;i<Constants.tagsArrayList.size();i++)
            {
                SearchTagInsideModel searchTagInsideModel=new SearchTagInsideModel(Constants.tagsArrayList.get(i).tag,Constants.tagsArrayList.get(i).posts);
                arrayList.add(searchTagInsideModel);
            }
        }
        adapter=new SearchTagAdapter(getActivity(),arrayList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        return rootView;
    }

    /**
     * Reads the "term" extra, stores it in terms and starts a fresh search on page 0.
     */
    private BroadcastReceiver mSearchTermReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            Log.e("receiver data : ", "receiver data received " + intent.getStringExtra("term"));
            terms=intent.getStringExtra("term");
            GetMainList(terms,page);
        }
    };


    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only between onResume and onPause, so terms broadcast while the fragment is
        // paused are not received.
        getActivity().registerReceiver(mSearchTermReceiver,new IntentFilter("KEY"));
    }


    @Override
    public void onPause()
    {
        super.onPause();
        getActivity().unregisterReceiver(mSearchTermReceiver);
    }

    /**
     * Loads the first page for a term and replaces the whole list and adapter with it.
     */
    void GetMainList(String terms,int page)
    {
        {

            SearchTagApi searchTagApi=new SearchTagApi(new OnApiComplete() {
                @Override
                public void OnPreExcecute() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void OnPostExcecute(Object mClass) {
                    progressBar.setVisibility(View.GONE);
                    SearchTagModel listModel=(SearchTagModel) mClass;
                    arrayList.clear();

                    // From here arrayList is the response's own list, so later load-more pages are
                    // appended into it.
                    arrayList =listModel.tags;
                    isLoading=false;
                    Offset=listModel.tagOffset;
                    // The rebuilt adapter is attached below, which makes this new list the one the
                    // view shows.
                    adapter = new SearchTagAdapter(getActivity(),arrayList);
                    if (adapter != null)
                    {
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        recyclerView.setAdapter(adapter);
                    }
                    recyclerView.invalidate();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    Log.e("dataaa : ", arrayList.size()+" and "+adapter.getItemCount());

                    isLoading=false;
                }

                @Override
                public void OnFail() {
                    progressBar.setVisibility(View.GONE);
                    // With isLoading left true, scrolling requests no more pages until a later
                    // search succeeds.
                    isLoading=true;

                }

                @Override
                public void showErrorMessage(String mMessage) {
                    progressBar.setVisibility(View.GONE);
                    // Only this exact message, case-insensitively, empties the shown results;
                    // other messages just hide the progress bar.
                    if(mMessage!=null && mMessage.equalsIgnoreCase("No peoples found")) {

                        arrayList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setAdapter(adapter);
                        }
                        if (recyclerView != null) {
                            recyclerView.invalidate();
                        }
                    }
                    isLoading=true;
                }
            });
            searchTagApi.callSearchTagApi(terms,page);
        }
    }

    /**
     * Fetches the page starting at the given offset and appends it to the current results.
     */
    void GetLoadMoreList(String terms,int page)
    {
        {

            SearchTagApi searchTagApi=new SearchTagApi(new OnApiComplete() {
                @Override
                public void OnPreExcecute() {
                    progressBar.setVisibility(View.VISIBLE);
                    // Set before the request runs so repeated scroll events do not send a second
                    // request for the same offset.
                    isLoading=true;
                }

                @Override
                public void OnPostExcecute(Object mClass) {
                    progressBar.setVisibility(View.GONE);
                    SearchTagModel listModel=(SearchTagModel) mClass;
                    arrayList.addAll(listModel.tags);
                    isLoading=false;
                    // The new tagOffset decides the next request; an empty value ends paging.
                    Offset=listModel.tagOffset;
                    adapter = new SearchTagAdapter(getActivity(),arrayList);
                    adapter.notifyDataSetChanged();
                    recyclerView.invalidate();

                    // The attached adapter holds the same arrayList object that received the new
                    // rows, so notifying it shows them.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    Log.e("dataaa : ", arrayList.size()+" and "+adapter.getItemCount());

                    isLoading=false;
                }

                @Override
                public void OnFail() {
                    progressBar.setVisibility(View.GONE);
                    isLoading=true;

                }

                @Override
                public void showErrorMessage(String mMessage) {
                    progressBar.setVisibility(View.GONE);
                    // Unlike the first-page case, this message keeps the rows already loaded and
                    // only refreshes the view.
                    if(mMessage!=null && mMessage.equalsIgnoreCase("No peoples found")) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setAdapter(adapter);
                        }
                        if (recyclerView != null) {
                            recyclerView.invalidate();
                        }
                    }
                    isLoading=true;
                }
            });
            searchTagApi.callSearchTagApi(terms,page);
        }
    }

}
