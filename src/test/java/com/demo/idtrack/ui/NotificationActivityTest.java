/*
 * Tests NotificationActivity with a like and a follow seeded on the server. The list shows one row
 * per event with the actor's name and wording. Opening the screen resets both Constants.COUNT_NOTI
 * and the server's badge to zero. A follow row opens the follower's profile. A refresh made while
 * the server is offline stops the swipe spinner.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NotificationActivityTest extends JobTestBase {

    /**
     * Returns the text of one TextView found by id within a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyNotificationsClearsTheBadgeAndOpensTheFollower() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        State.Track track = server.state.addTrack(ann.id, "image", "sunset", "");
        // Bob likes first and follows second, and the follow is asserted at position 0, so the
        // later event is expected first.
        server.state.like(bob.id, track.id);
        server.state.follow(bob.id, ann.id);
        logIn(ann.id);
        // The badge is set to "2" so the wait below can see it reset to "0".
        Constants.COUNT_NOTI = "2";

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerNotification);
        // All four conditions are waited on together, since loading, binding row 1 and clearing
        // the badge may finish in different callbacks.
        waitUntil("both notifications and the cleared badge", () -> !activity.isLoading && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null && "0".equals(Constants.COUNT_NOTI));

        View follow = list.findViewHolderForAdapterPosition(0).itemView;
        View like = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bob Ray", text(follow, R.id.TxtUserNameNotification));
        assertEquals("Bob Ray started following you", text(follow, R.id.TxtDetailNotification));
        assertEquals("Bob Ray liked your post", text(like, R.id.TxtDetailNotification));
        assertEquals(0, server.state.badge(ann.id));

        follow.findViewById(R.id.RelativeNotification).performClick();
        Intent started = waitForStarted(activity);
        assertEquals(Other_Profile_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(bob.id, started.getStringExtra("SelectedUserId"));
    }

    @Test
    public void aRefreshThatCannotReachTheServerStopsTheSpinner() throws Exception {
        logIn(server.state.addUser("Ann Lee", "ann@example.com", "secret1").id);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The first page must finish before the refresh, so the refresh is a separate request.
        waitUntil("the first page", () -> !activity.isLoading);

        // With the server offline the refresh fails, and the toast text shows the failure reached
        // the activity.
        server.offline = true;
        SwipeRefreshLayout swipe = activity.findViewById(R.id.SwipeToRefreshHome);
        // The spinner is turned on by hand, because calling onRefresh directly skips the swipe
        // gesture that would set it.
        swipe.setRefreshing(true);
        activity.onRefresh();
        waitUntil("the failure", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(swipe.isRefreshing());
    }
}
