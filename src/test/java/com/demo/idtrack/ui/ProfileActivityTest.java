/*
 * Tests ProfileActivity. Ann's own profile shows her post and follower counts and her posts grid,
 * and its menu opens MyBookMarkActivit. Logging out clears the server's device token and the local
 * UserId, then opens LoginActivity as a fresh task and finishes the profile. A profile opened for
 * another user passes that user's id on to FollowersActivity. Also holds clickPopupItem, which
 * Other_Profile_ActivityTest uses.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends JobTestBase {

    /** Clicks the item of the popup menu shown last, as a tap on its row does. */
    static void clickPopupItem(int itemId) {
        // Reads the latest popup window the app showed; its content is taken to be a ListView
        // whose items are MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Linear search by item id; it returns on the first match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick goes through the list's item-click listener with a freshly
                // built row view, as a tap on that row would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // An id not in the popup fails the test instead of doing nothing.
        throw new AssertionError("no such item in the popup");
    }

    @Test
    public void showsMyCountsAndPostsAndTheMenuOpensBookmarks() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        server.state.addTrack(annId, "image", "Red kite", "Leeds");
        server.state.addTrack(annId, "image", "Buzzard", "York");
        // Bob follows Ann, so her follower count should read 1.
        server.state.follow(bobId, annId);
        logIn(annId);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView posts = activity.findViewById(R.id.TxtTotalPosts);
        RecyclerView grid = activity.findViewById(R.id.RecyclerProfile);

        // Waits on both the post count and the second grid cell, since the counts and the grid may
        // fill at different times.
        waitUntil("the profile", () -> "2".equals(posts.getText().toString()) && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals("1", ((TextView) activity.findViewById(R.id.TxtTotalFollowers)).getText().toString());
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.TxtUserNameProfile)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        // With posts present, the empty-posts text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.TxtNoPost).getVisibility());

        activity.findViewById(R.id.ImgMyBookMark).performClick();
        clickPopupItem(R.id.item_Bookmark);
        assertEquals(MyBookMarkActivit.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheTokenAndOpensLogin() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        // A token is set first so that clearing it to "" on logout can be seen.
        server.state.setDeviceToken(annId, "android", "token-1");
        logIn(annId);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        activity.findViewById(R.id.TxtLogout).performClick();
        Intent started = waitForStarted(activity);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // assertEquals compares the whole flag set, so any flag beyond NEW_TASK and CLEAR_TASK
        // fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertEquals("", server.state.findUser(annId).device_token);
        assertEquals("", pref("UserId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followersOfTheProfileShown() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        logIn(annId);
        // Opens the profile for Bob while Ann is logged in.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent()
                .putExtra("IsSelectedOtherProfile", true).putExtra("SelectedUserId", bobId)).setup().get();
        TextView name = activity.findViewById(R.id.TxtUserNameProfile);
        waitUntil("Bob's profile", () -> "Bob Ray".equals(name.getText().toString()));

        activity.findViewById(R.id.lin_follower).performClick();
        Intent started = waitForStarted(activity);
        assertEquals(FollowersActivity.class.getName(), started.getComponent().getClassName());
        // The id passed on is Bob's, the shown user's, not Ann's.
        assertEquals(bobId, started.getStringExtra("userid"));
    }
}
