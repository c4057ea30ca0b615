/*
 * Tests Search_Activity. The landing list leaves unliked tracks out and puts the track with the
 * most likes first. Typed text is broadcast as a "KEY" term to a FragmentSearchPager, whose people
 * and tag tabs list matches in pages of ten and load the next page on scroll. Several quick
 * keystrokes end in one search for the whole text. A person row opens their profile, and a tag row
 * opens its tracks. The helpers open the screen once its box is enabled, type and wait for a tab's
 * row count, read the texts of laid-out rows, and collect the broadcast terms.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.demo.idtrack.Fragments.FragmentSearchPager;
import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Search_ActivityTest extends JobTestBase {

    /**
     * Tab positions in the pager's adapter.
     */
    private static final int PEOPLE = 0, TAGS = 1;

    private Search_Activity openSearch() throws Exception {
        Search_Activity activity = Robolectric.buildActivity(Search_Activity.class).setup().get();
        // The landing test reads the landing list right after this wait, so an enabled box is
        // taken to mean the landing has loaded.
        waitUntil("the search box to be enabled", () -> activity.edtSearch.isEnabled());
        return activity;
    }

    /** Types the text and waits until the tab's list holds the given number of rows. */
    private RecyclerView type(Search_Activity activity, String text, int tab, int rows) throws Exception {
        activity.edtSearch.setText(text);
        // The pager replaces the landing in content_search once text is typed, so the test waits
        // for it.
        waitUntil("the tab", () -> activity.getSupportFragmentManager().findFragmentById(R.id.content_search) instanceof FragmentSearchPager);
        FragmentSearchPager pager = (FragmentSearchPager) activity.getSupportFragmentManager().findFragmentById(R.id.content_search);
        // RecyclerHome is used both on the landing and in each tab, so looking it up in the tab
        // fragment's view selects the tab's list.
        RecyclerView list = pager.adapter.getItem(tab).getView().findViewById(R.id.RecyclerHome);
        waitUntil("the search results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The texts of one view in each laid-out row. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so rows that are off screen are absent from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The terms the search box has broadcast to the tabs. */
    private static List<String> searchedTerms() {
        List<String> terms = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only "KEY" broadcasts carry a search term, held in the "term" extra.
            if ("KEY".equals(sent.getAction())) {
                terms.add(sent.getStringExtra("term"));
            }
        }
        return terms;
    }

    @Test
    public void landingShowsTheMostLikedTrackOfTheDayFirst() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Stone", "bob@example.com", "secret1").id;
        logIn(annId);
        String once = server.state.addTrack(annId, "image", "liked once", "", "house").id;
        String twice = server.state.addTrack(annId, "image", "liked twice", "", "house").id;
        server.state.addTrack(annId, "image", "not liked", "", "house");
        server.state.like(annId, once);
        server.state.like(annId, twice);
        // Like counts are twice 2, once 1 and not liked 0; the landing expects two rows, with
        // "liked twice" first.
        server.state.like(bobId, twice);

        Search_Activity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("liked twice", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.TxtPostDescription)).getText().toString());
    }

    @Test
    public void typingListsThePeopleWhoseNamesHoldIt() throws Exception {
        logIn(server.state.addUser("Ann Lee", "ann@example.com", "secret1").id);
        server.state.addUser("Bob Stone", "bob@example.com", "secret1");
        server.state.addUser("Joanna Smith", "jo@example.com", "secret1");

        RecyclerView list = type(openSearch(), "ann", PEOPLE, 2);
        // "ann" is found anywhere in a name and regardless of case, so it matches "Ann Lee" and
        // "Joanna Smith" but not "Bob Stone".
        assertEquals(Arrays.asList("AnnLee", "JoannaSmith"), texts(list, R.id.txt_name));
    }

    @Test
    public void theSecondPageOfPeopleShowsAfterScrolling() throws Exception {
        logIn(server.state.addUser("Ann 1", "ann1@example.com", "secret1").id);
        // Twelve users, "Ann 1" to "Ann 12", all match "ann": ten on the first page and two on the
        // second.
        for (int i = 2; i <= 12; i++) {
            server.state.addUser("Ann " + i, "ann" + i + "@example.com", "secret1");
        }

        RecyclerView list = type(openSearch(), "ann", PEOPLE, 10);
        // Scrolling to the first page's last row loads the second page, which brings the count
        // from 10 to 12.
        list.scrollToPosition(9);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        // a drag, as the user's: scrollToPosition would lay the list out afresh even unnotified
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 11 holding Ann12 means the rows keep the order in which the users were added.
        assertEquals("Ann12", ((TextView) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aSearchThatFindsNoOneEmptiesTheListAfterASecondPage() throws Exception {
        logIn(server.state.addUser("Ann 1", "ann1@example.com", "secret1").id);
        for (int i = 2; i <= 12; i++) {
            server.state.addUser("Ann " + i, "ann" + i + "@example.com", "secret1");
        }
        Search_Activity activity = openSearch();
        RecyclerView list = type(activity, "ann", PEOPLE, 10);
        list.scrollToPosition(9);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);

        // "zed" matches no one, so the count must drop to 0 and every laid-out row must then go,
        // including those from the second page.
        type(activity, "zed", PEOPLE, 0);
        waitUntil("the rows to go", () -> list.getChildCount() == 0);
    }

    @Test
    public void typingSeveralLettersSearchesOnceForTheWholeText() throws Exception {
        logIn(server.state.addUser("Ann Lee", "ann@example.com", "secret1").id);
        Search_Activity activity = openSearch();
        // Three quick setText calls, like keystrokes typed in a row.
        activity.edtSearch.setText("a");
        activity.edtSearch.setText("an");
        activity.edtSearch.setText("ann");

        waitUntil("a search", () -> !searchedTerms().isEmpty());
        // the timers of the earlier letters would have gone off by now
        Thread.sleep(300);
        // Idling runs the main-looper tasks that are due, so a search still pending for an earlier
        // letter would be broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ann"), searchedTerms());
    }

    @Test
    public void tappingAPersonOpensTheirProfile() throws Exception {
        logIn(server.state.addUser("Ann Lee", "ann@example.com", "secret1").id);
        String joId = server.state.addUser("Joanna Smith", "jo@example.com", "secret1").id;
        Search_Activity activity = openSearch();

        // Row 1 is Joanna, because Ann matches first at row 0.
        type(activity, "ann", PEOPLE, 2).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Other_Profile_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(joId, started.getStringExtra("SelectedUserId"));
    }

    @Test
    public void typingListsTheTagsWithTheirCountsAndATagOpensItsTracks() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        server.state.addTrack(annId, "image", "one", "", "house", "party");
        server.state.addTrack(annId, "image", "two", "", "house");
        Search_Activity activity = openSearch();

        RecyclerView list = type(activity, "hou", TAGS, 1);
        assertEquals(Arrays.asList("house"), texts(list, R.id.txt_name));
        // txt_post shows the tag's track count: "house" is on "one" and "two", giving "2", while
        // "party" does not contain "hou".
        assertEquals(Arrays.asList("2"), texts(list, R.id.txt_post));
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_TrackByTag.class.getName(), started.getComponent().getClassName());
        assertEquals("house", started.getStringExtra("tag"));
    }

    @Test
    public void scrollingTwiceToTheEndOfTheTagsLoadsEachPageOnce() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        // the landing's trending tags, which the tab shows until the search answers, start with house
        server.state.addTrack(annId, "image", "a", "", "house");
        server.state.addTrack(annId, "image", "b", "", "house");
        // 25 tags, tag10 to tag34, one track each; pages of ten give counts of 10, 20, then 25.
        for (int i = 10; i < 35; i++) {
            server.state.addTrack(annId, "image", "tagged " + i, "", "tag" + i);
        }
        Search_Activity activity = openSearch();
        RecyclerView list = type(activity, "tag", TAGS, 10);
        waitUntil("the found tags", () -> texts(list, R.id.txt_name).get(0).startsWith("tag"));

        list.scrollToPosition(9);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitUntil("the third page", () -> list.getAdapter().getItemCount() > 20);
        // Exactly 25 is required, so a page loaded twice would push the count over.
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
