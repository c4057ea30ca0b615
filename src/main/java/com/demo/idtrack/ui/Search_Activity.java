/*
 * Search screen. It starts with a Fragment_SearchBefore in the content area. When the search field
 * is touched or edited while Constants.isfrom is false, it swaps in a FragmentSearchPager pushed
 * on the back stack, and Cancel pops that entry. Typed text is not handed to fragments directly:
 * afterTextChanged waits 600 ms without further edits, then sends a broadcast with action "KEY"
 * and extra "term". A badge request at startup writes the unread count into Constants.COUNT_NOTI,
 * which onResume also reads to hide the badge, and the click handlers at the end open the other
 * top-level screens.
 */
package com.demo.idtrack.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.idtrack.Fragments.FragmentSearchPager;
import com.demo.idtrack.Fragments.Fragment_SearchBefore;
import com.demo.idtrack.R;
import com.demo.idtrack.adapter.SearchBeforeAdapter;
import com.demo.idtrack.adapter.SearchPagerAdapter;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.ModelSearchBefore;
import com.demo.idtrack.models.ModelSearchTags;
import com.demo.idtrack.models.Model_Badge;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.GetBadgeApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SearchBeforeApi;
import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Search_Activity extends AppCompatActivity implements TextWatcher {

    /**
     * Static, so the tags from the last GetMainList response outlive this activity and can be read
     * elsewhere. Each response replaces the list instead of adding to it, and this list is
     * separate from Constants.tagsArrayList.
     */
    public static ArrayList<ModelSearchTags> tagsArrayList = new ArrayList<>();
    public EditText edtSearch;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public SearchPagerAdapter adapter;
    /**
     * Gate for the touch handler: while false, an ACTION_DOWN on the search field falls through to
     * default handling and no pager is opened. It is public and nothing in this class sets it.
     */
    public boolean IsLoadedTop = false;
    FragmentManager mfragmentManager;
    Fragment currentFragment;
    FragmentSearchPager fragmentSearchPager;
    ArrayList<TracksModel> arrayList = new ArrayList<>();
    SearchBeforeAdapter searchBeforeAdapter;
    ProgressBar progressBar;
    TextView TxtCancel, txt_noti_count;
    RelativeLayout relativeLayout, rel_pager;
    /**
     * Set to true when GetMainList's request starts and cleared only on success, so it stays true
     * after OnFail or showErrorMessage.
     */
    private boolean isLoading;
    /**
     * Debounce timer for afterTextChanged; every edit cancels the previous timer and replaces it.
     */
    Timer timer;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        fragmentSearchPager = new FragmentSearchPager();
        // Looked up before any fragment is added below, so on a fresh start this is null; it only
        // finds a fragment that was restored from saved state.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_search);
        edtSearch = findViewById(R.id.EdtSearch);
        TxtCancel = findViewById(R.id.BtnCancel);
        progressBar = findViewById(R.id.progressBar);
        txt_noti_count = findViewById(R.id.txt_count);
        // Clearing the text fires the text watcher, which schedules a delayed broadcast with an
        // empty term. The pager entry is then popped from the back stack and the keyboard is
        // hidden.
        TxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtSearch.setText("");
                edtSearch.clearFocus();
                TxtCancel.setVisibility(View.GONE);
                mfragmentManager.popBackStack();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);


            }
        });
        edtSearch.setEnabled(false);
        // Returns false only for ACTION_DOWN while IsLoadedTop is false. Every other event is
        // consumed by returning true, so the EditText's own touch handling is replaced by the
        // manual focus and keyboard request. While the field is disabled, Android does not pass
        // touches to this listener.
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!IsLoadedTop) {
                        return false;
                    } else {
                        edtSearch.requestFocus();
                        // The keyboard request is posted with a 50 ms delay instead of being
                        // called directly, so it runs on a later pass of the UI thread after
                        // requestFocus.
                        edtSearch.postDelayed(new Runnable() {
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 50);
                        // With Constants.isfrom false, each such touch pushes a new
                        // FragmentSearchPager onto the back stack, replacing whatever is in
                        // content_search, and shows Cancel.
                        if (!Constants.isfrom) {
                            Log.e("in if : ", "in if");
                            Log.e("in else : ", "in else");
                            FragmentSearchPager searchPagerFragment = new FragmentSearchPager();
                            mfragmentManager.beginTransaction().replace(R.id.content_search, searchPagerFragment, null).addToBackStack(null).commit();
                            TxtCancel.setVisibility(View.VISIBLE);
                        }

                    }
                }
                return true;
            }
        });
        // The listeners above use mfragmentManager, which is assigned on the next line, so they
        // rely on no touch or text change arriving before onCreate finishes.
        edtSearch.addTextChangedListener(this);
        mfragmentManager = getSupportFragmentManager();
        Fragment_SearchBefore searchBeforeFragment = new Fragment_SearchBefore();
        // The first content is added, not used as a replacement, and is kept off the back stack,
        // so popping the pager's entry returns to this fragment.
        mfragmentManager.beginTransaction().add(R.id.content_search, searchBeforeFragment, null).commit();
        getBadge();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Runs on every character change. When isfrom is false, each change replaces the content
        // with a fresh FragmentSearchPager and adds another back stack entry.
        if (Constants.isfrom) {
            Log.e("in if : ", "in if");
        } else {
            Log.e("in else : ", "in else");
            FragmentSearchPager searchPagerFragment = new FragmentSearchPager();
            mfragmentManager.beginTransaction().replace(R.id.content_search, searchPagerFragment, null).addToBackStack(null).commit();

        }

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Broadcast the search term to the search fragments after a short pause in typing
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, so sending the broadcast is
                // handed back to the UI thread.
                Search_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Editable is read only when the task fires, so the term is the
                        // field's text at that moment.
                        Intent intent = new Intent("KEY").putExtra("term", editable.toString());
                        Search_Activity.this.sendBroadcast(intent);
                    }
                });
            }
        }, 600);


    }

    /**
     * Loads the pre-search track list for UserId. Results are appended to arrayList, so a second
     * call without clearing it would repeat the tracks.
     */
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
                arrayList.addAll(listModel.tracks);
                tagsArrayList = listModel.tags;
                List<String> urls = new ArrayList<>();
                // Collects the file of every track whose track_type equals "video", ignoring case.
                for (TracksModel track : arrayList) {
                    if (track.track_type.equalsIgnoreCase("video")) {
                        urls.add(track.track_file);
                    }
                }
                isLoading = false;
                // The adapter is rebuilt over the whole accumulated list with empty click
                // callbacks and is only stored in the field here.
                searchBeforeAdapter = new SearchBeforeAdapter(Search_Activity.this, arrayList, new OnVideoClickListner() {
                    @Override
                    public void OnVideoClick(String VideoPath, String TrackId, String user_id, int pos) {

                    }

                    @Override
                    public void OnImageClicked(String ImagePath, String TrackId, String user_id, int pos) {

                    }

                    @Override
                    public void OnCommentClicked(String TrackId, int position) {

                    }
                });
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
                Toast.makeText(Search_Activity.this, "" + mMessage, Toast.LENGTH_SHORT).show();
                isLoading = true;
            }
        });
        searchBeforeApi.callSearchBeforeApi(UserId);
    }


    public void onHomeClick(View view) {
        // CLEAR_TOP with NEW_TASK brings an existing HomeActivity forward and finishes the
        // activities above it in its task, so no further copy is stacked.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void OnUploadClick(View view) {
        Intent intent = new Intent(this, UploadActivity.class);
        // setFlags leaves NO_ANIMATION as the only flag, so the new screen opens on top of this
        // one without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void NotificationClick(View view) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void OnProfileClicked(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with RESULT_OK is forwarded, and only when the fragment now in
        // content_search is a visible Fragment_SearchBefore; otherwise the result is dropped.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            Fragment fragment_searchBefore = mfragmentManager.findFragmentById(R.id.content_search);
            if (fragment_searchBefore instanceof Fragment_SearchBefore && fragment_searchBefore.isVisible()) {
                fragment_searchBefore.onActivityResult(102, Activity.RESULT_OK, data);
            }
        }
    }

    /**
     * Fetches the unread count for the user id stored in preferences, using an empty string if
     * none is stored. The callback only ever shows the badge; hiding it for "0" is left to
     * onResume. Failures and error messages are ignored, which leaves the badge as it was.
     */
    void getBadge() {

        GetBadgeApi getBadgeApi = new GetBadgeApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                Model_Badge model_badge = (Model_Badge) mClass;

                // Stored in the static Constants.COUNT_NOTI so other screens see the same count;
                // it is kept as text and compared with "0" as a string.
                Constants.COUNT_NOTI = model_badge.badges;
                if (!Constants.COUNT_NOTI.equals("0")) {
                    txt_noti_count.setVisibility(View.VISIBLE);
                    txt_noti_count.setText(Constants.COUNT_NOTI);
                }

            }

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
        // getBadge runs only in onCreate, so this check on return hides the badge once the shared
        // count reads "0" again.
        if (Constants.COUNT_NOTI.equals("0")) {
            txt_noti_count.setVisibility(View.GONE);
        }
    }
}
