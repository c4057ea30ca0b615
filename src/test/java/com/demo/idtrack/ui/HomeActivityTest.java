/*
 * Tests the home feed against tracks in server.state. openHome waits for a given adapter count.
 * row scrolls a position into view and idles the main looper so its holder is bound before it is
 * read. The tests cover paging ten tracks at a time and reloading on refresh, then patching and
 * removing a row from the opened post's result. Last come the tab bar's launches and the unread
 * badge.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends JobTestBase {

    private HomeActivity openHome(int rows) throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        // Waits on adapter items, which may not be laid out yet; row() takes care of binding.
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** The view of row i, scrolled into the window. */
    private static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        list.scrollToPosition(i);
        // Idling runs the layout the scroll posted, so the holder for position i exists when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTenTracksLoadsTheRestAtTheEndAndReloadsOnPull() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        // Twelve tracks shown newest first, so the first page runs from post 12 down to post 3.
        for (int i = 1; i <= 12; i++) {
            server.state.addTrack(annId, "image", "post " + i, "");
        }

        HomeActivity activity = openHome(10);
        assertEquals("post 12", text(row(activity, 0), R.id.TxtPostDescription));
        assertEquals("post 3", text(row(activity, 9), R.id.TxtPostDescription));
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        // Reaching row 9 by scrolling loads the second page with the last two tracks.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("post 1", text(row(activity, 11), R.id.TxtPostDescription));

        server.state.addTrack(annId, "image", "post 13", "");
        // Scrolls back to the top before the refresh.
        row(activity, 0);
        // a pull's release ends in a view animation that Robolectric never runs (its issue 5375), so the
        // listener the pull calls is called here
        activity.onRefresh();
        // After the refresh, the list starts again from one page of ten, with the newest track on
        // top.
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 10
                && "post 13".equals(text(row(activity, 0), R.id.TxtPostDescription)));
    }

    @Test
    public void aResultFromTheOpenedPostPatchesThenRemovesItsRow() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        server.state.addTrack(annId, "image", "older", "");
        String opened = server.state.addTrack(annId, "image", "opened", "").id;
        server.state.addTrack(annId, "image", "newer", "");
        HomeActivity activity = openHome(3);

        // Row 1 is the middle track because the feed shows newest first.
        row(activity, 1).findViewById(R.id.RelativeImageclick).performClick();
        Intent detail = waitForStarted(activity);
        assertEquals(ProfileDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(opened, detail.getStringExtra("TrackId"));

        // The result copies the started intent, so it keeps the TrackId, and adds the new like
        // state and counts. The matching row shows 7 likes and 4 comments.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent(detail)
                .putExtra("like", "1").putExtra("likecount", "7").putExtra("comment", "4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7 likes", text(row(activity, 1), R.id.TxtLikesList));
        assertEquals("View all 4 comments", text(row(activity, 1), R.id.TxtCommentList));

        // An isdelete result removes the row, leaving 2, and the older track moves up to position
        // 1.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent(detail).putExtra("isdelete", true));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("older", text(row(activity, 1), R.id.TxtPostDescription));
    }

    @Test
    public void eachTabOpensItsScreenAndTheBadgeShowsTheUnreadCount() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        // One like and one follow from another user give the two unread items the badge counts.
        server.state.like(bob.id, server.state.addTrack(ann.id, "image", "sunset", "").id);
        server.state.follow(bob.id, ann.id);
        logIn(ann.id);
        HomeActivity activity = openHome(1);

        TextView badge = activity.findViewById(R.id.txt_count);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        String[][] tabs = {{"Search", Search_Activity.class.getName()}, {"Upload", UploadActivity.class.getName()},
                {"Notifications", NotificationActivity.class.getName()}, {"Profile", ProfileActivity.class.getName()}};
        for (String[] tab : tabs) {
            ArrayList<View> found = new ArrayList<>();
            // Each tab is found by its visible text, and the first matching view is clicked.
            activity.getWindow().getDecorView().findViewsWithText(found, tab[0], View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            assertEquals(tab[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
