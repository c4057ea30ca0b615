/*
 * Tests Other_Profile_Activity with Ann viewing Bob's profile. Following flips the button to
 * UNFOLLOW and is recorded on the server. Blocking from the menu hides the posts and shows
 * Unblock. If Bob has blocked Ann, the screen shows that message and no button. With no selected
 * user the screen shows Ann's own profile, and its followers link passes her id. The @Before
 * method seeds both users and logs Ann in before each test, and openBob waits until Bob's name
 * appears.
 */
package com.demo.idtrack.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Other_Profile_ActivityTest extends JobTestBase {

    /**
     * Assigned afresh before each test by addAnnAndBob.
     */
    private String annId, bobId;

    @Before
    public void addAnnAndBob() {
        annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        logIn(annId);
    }

    /** Ann opens Bob's profile as the user rows do, and waits for it to load. */
    private Other_Profile_Activity openBob() throws Exception {
        Other_Profile_Activity activity = Robolectric.buildActivity(Other_Profile_Activity.class,
                new Intent().putExtra("SelectedUserId", bobId)).setup().get();
        TextView name = activity.findViewById(R.id.TxtUserNameProfile);
        // The profile counts as loaded once the name reads Bob Ray; the tests read other views
        // only after this.
        waitUntil("the profile", () -> "Bob Ray".equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void followShowsUnfollow() throws Exception {
        Other_Profile_Activity activity = openBob();
        Button button = activity.findViewById(R.id.BtnEditProfile);
        // Ann does not follow Bob yet, so the button starts as FOLLOW.
        assertEquals("FOLLOW", button.getText().toString());

        button.performClick();
        // The wait keys on the activity's log line for the follow answer; the button text is
        // checked only after that line appears.
        waitUntil("the follow's answer", () -> ShadowLog.getLogsForTag("LOG_TAG").stream()
                .anyMatch(log -> log.msg.startsWith("Responce Follow")));
        assertEquals("UNFOLLOW", button.getText().toString());
        assertTrue(server.state.isFollowing(annId, bobId));
    }

    @Test
    public void blockFromTheMenuShowsTheBlockedView() throws Exception {
        // One track makes the posts list visible before the block, so hiding it can be observed.
        server.state.addTrack(bobId, "image", "Red kite", "Leeds");
        Other_Profile_Activity activity = openBob();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RecyclerProfile).getVisibility());

        activity.findViewById(R.id.Imgmenu).performClick();
        // The block goes through a confirmation dialog, and its positive button confirms it.
        ProfileActivityTest.clickPopupItem(R.id.item_Block);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView noPost = activity.findViewById(R.id.TxtNoPost);
        waitUntil("the blocked view", () -> "You have block this user".equals(noPost.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.RecyclerProfile).getVisibility());
        assertEquals("Unblock", ((Button) activity.findViewById(R.id.BtnEditProfile)).getText().toString());
        assertTrue(server.state.isBlocking(annId, bobId));
    }

    @Test
    public void aUserWhoBlockedMeShowsNoButton() throws Exception {
        // Bob blocks Ann before she opens his profile.
        server.state.block(bobId, annId);
        Other_Profile_Activity activity = openBob();

        assertEquals("You have block by this user", ((TextView) activity.findViewById(R.id.TxtNoPost)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TxtNoPost).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.BtnEditProfile).getVisibility());
    }

    @Test
    public void withoutASelectedUserMyOwnFollowersOpen() throws Exception {
        // as a follow push without a user id opens it
        Other_Profile_Activity activity = Robolectric.buildActivity(Other_Profile_Activity.class).setup().get();
        TextView name = activity.findViewById(R.id.TxtUserNameProfile);
        // No SelectedUserId extra is given, so the screen is expected to show the logged-in user,
        // Ann.
        waitUntil("my profile", () -> "Ann Lee".equals(name.getText().toString()));

        activity.findViewById(R.id.lin_follower).performClick();
        // The followers link passes the shown user's id as "userid".
        assertEquals(annId, waitForStarted(activity).getStringExtra("userid"));
    }
}
