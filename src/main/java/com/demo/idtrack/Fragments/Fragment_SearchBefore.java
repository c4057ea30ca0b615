/*
 * Shows the list of tracks offered before the user types a search. On view creation it requests
 * that list for the stored user id, or "0" when none is saved. The result fills the local list and
 * also replaces the shared Constants.tagsArrayList. Tapping a row opens a video, image or comments
 * screen and saves the row position in ScrollPos. When the comments screen returns, the returned
 * comment is written into that row and the list scrolls back to it. The host activity is cast to
 * Search_Activity, and its search box and IsLoadedTop flag are updated from here.
 */
package com.demo.idtrack.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.SearchBeforeAdapter;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.ModelSearchBefore;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SearchBeforeApi;
import com.demo.idtrack.ui.CommentsActivity;
import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.ProfileDetailPage;
import com.demo.idtrack.ui.Search_Activity;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

public class Fragment_SearchBefore extends Fragment {
    private View rootView;
    Container recyclerView;
    ArrayList<TracksModel> arrayList = new ArrayList<>();
    ProgressBar progressBar;
    private boolean isLoading;
    SearchBeforeAdapter searchBeforeAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.people_search_fragment, container, false);
        InitViews();
        // Runs after InitViews so the progress bar and list already exist when the request's start
        // callback touches them.
        GetMainList(Pref.getValue(getActivity(), "UserId", "0", "Pref_IDTrack"));
        return rootView;
    }


    void InitViews() {
        recyclerView = (Container) rootView.findViewById(R.id.RecyclerHome);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    void GetMainList(String UserId) {

        SearchBeforeApi searchBeforeApi = new SearchBeforeApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressBar.setVisibility(View.GONE);
                ModelSearchBefore listModel = (ModelSearchBefore) mClass;
                ((Search_Activity) getActivity()).edtSearch.setEnabled(true);
                arrayList.clear();
                Constants.tagsArrayList.clear();
                arrayList.addAll(listModel.tracks);
                // The previous shared tag list is emptied in place, then the field is pointed at
                // the response's own list object.
                Constants.tagsArrayList = listModel.tags;
                ((Search_Activity) getActivity()).IsLoadedTop = true;
                isLoading = false;

                recyclerView.setVisibility(View.VISIBLE);
                // A fresh adapter is built on every successful load. Each click handler records
                // the tapped row in ScrollPos before starting the next screen.
                searchBeforeAdapter = new SearchBeforeAdapter(getActivity(), arrayList, new OnVideoClickListner() {
                    @Override
                    public void OnVideoClick(String VideoPath, String TrackId, String user_id, int pos) {

                        Intent intent = new Intent(getActivity(), DemoActivity.class);
                        intent.putExtra("TrackId", TrackId);
                        intent.putExtra("FilePath", VideoPath);
                        intent.putExtra("Type", "video");
                        intent.putExtra("user_id", user_id);
                        ScrollPos = pos;

                        startActivity(intent);

                    }

                    @Override
                    public void OnImageClicked(String ImagePath, String TrackId, String user_id, int pos) {
                        Intent intent = new Intent(getActivity(), ProfileDetailPage.class);
                        intent.putExtra("TrackId", TrackId);
                        intent.putExtra("FilePath", ImagePath);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", user_id);
                        ScrollPos = pos;
                        startActivity(intent);

                    }

                    @Override
                    public void OnCommentClicked(String TrackId, int position) {
                        Intent intent = new Intent(getActivity(), CommentsActivity.class);
                        intent.putExtra("TrackId", TrackId);
                        // The owner id and has_successful_id are read from the backing list at the
                        // clicked position, so that position has to index arrayList.
                        intent.putExtra("UserId", arrayList.get(position).user_id);
                        intent.putExtra("HasSuccessFullId", arrayList.get(position).has_successful_id);
                        ScrollPos = position;
                        // Request code 102 is the value onActivityResult checks before merging a
                        // returned comment back into the list.
                        startActivityForResult(intent, 102);
                    }
                });
                recyclerView.setAdapter(searchBeforeAdapter);
                recyclerView.invalidate();
                isLoading = false;
            }

            @Override
            public void OnFail() {

                // getActivity() is null once the fragment is detached; the resulting
                // NullPointerException is caught and printed here.
                try {
                    ((Search_Activity) getActivity()).IsLoadedTop = true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                isLoading = true;
            }

            @Override
            public void showErrorMessage(String mMessage) {
                ((Search_Activity) getActivity()).IsLoadedTop = true;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + mMessage, Toast.LENGTH_SHORT).show();
                isLoading = true;
            }
        });
        searchBeforeApi.callSearchBeforeApi(UserId);

    }

    /**
     * Position of the last row opened from the list; it stays 0 until a row is tapped.
     */
    int ScrollPos = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check stops a stale position from indexing past the list; for example, with 5
        // rows and ScrollPos 7 the result is ignored. A row is only updated when the comment extra
        // is present.
        if (requestCode == 102 && ScrollPos < arrayList.size()) {
            String comment = data.getStringExtra("comment");
            if (comment != null) {
                arrayList.get(ScrollPos).setComments(comment);
                searchBeforeAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(ScrollPos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag that FragmentSearchPager sets to true on its own resume.
        Constants.isfrom = false;
        Log.e("fragment resume : ", "fragment resume");
    }
}
