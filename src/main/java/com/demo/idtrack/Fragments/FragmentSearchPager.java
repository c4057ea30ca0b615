/*
 * Hosts the search screen's two tabs, People and Tags, in a pager linked to a tab strip. The view
 * is inflated first, then the pager gets its adapter, and then the tab layout is linked to the
 * pager. Becoming visible sets a static first-visit flag. Each resume sets Constants.isfrom to
 * true.
 */
package com.demo.idtrack.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.demo.idtrack.R;
import com.demo.idtrack.adapter.SearchPagerAdapter;
import com.demo.idtrack.utils.Constants;

public class FragmentSearchPager extends Fragment {
    private View rootView;
    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public SearchPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_pager, container, false);
        InitViews();
        return rootView;
    }


    void InitViews() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpagerNew1);
        // Keeps up to two pages on each side of the current one alive, so with only two tabs
        // neither page is torn down when switching.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabs_third);

        setupViewPager(mViewPager);
        // Tabs are populated from the adapter's page titles, which is why the adapter is set up
        // before this call.
        mTabLayout.setupWithViewPager(mViewPager);


    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new SearchPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new PeopleSearchFragments(), "People");
        adapter.addFragment(new TagsSearchFragment(), "Tags");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            Log.e("fragment invite visible", "fragment invite is visible");

            // isfirst is static, so once any instance has been shown it stays true for every later
            // instance in the same process.
            if (!isfirst) {

                isfirst = true;

            }

        }
    }

    @Override
    public boolean getUserVisibleHint() {
        Log.e("fragment invite shaikh", "fragment invite is visible");
        return super.getUserVisibleHint();
    }

    public static boolean isfirst = false;

    @Override
    public void onResume() {
        super.onResume();

        // Fragment_SearchBefore sets this same flag to false in its own onResume, so the flag
        // tells which of the two screens resumed last.
        Constants.isfrom = true;
    }
}
