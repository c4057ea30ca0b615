/*
 * Exercises MyBookMarkActivit's list of the logged-in user's bookmarks against seeded server
 * state. A row shows its post's text. The row's comment icon opens CommentsActivity, where the
 * approve checkboxes are hidden. The row's user area opens the poster's profile. Tag chips do not
 * linger on rows bound after tagged ones. A screen that is recreated while a result comes back
 * still fills its list. Each test seeds users, tracks and bookmarks, logs in, builds the activity
 * and waits for the adapter count or a view holder before touching rows.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyBookMarkActivitTest extends JobTestBase {

    @Test
    public void listsMyBookmarksAndOpensCommentsWithoutApproveBoxes() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        String carlId = server.state.addUser("Carl Ott", "carl@example.com", "secret3").id;
        // The kite is bookmarked before the buzzard, yet the test reads it at position 1, so the
        // later bookmark is expected at position 0.
        String kiteId = server.state.addTrack(bobId, "image", "Red kite", "Leeds").id;
        server.state.bookmark(annId, kiteId);
        server.state.bookmark(annId, server.state.addTrack(bobId, "image", "Buzzard", "York").id);
        // Carl's comment on the kite is the one CommentsActivity must show at position 0 later.
        server.state.comment(carlId, kiteId, "A juvenile", Collections.<String>emptyList());
        logIn(annId);
        MyBookMarkActivit activity = Robolectric.buildActivity(MyBookMarkActivit.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerMyBookMark);

        waitUntil("the bookmarks", () -> list.getAdapter().getItemCount() == 2);
        // Position 1 may not be bound yet, so the next wait lets its view holder appear before the
        // row is read.
        list.scrollToPosition(1);
        waitUntil("the kite's row", () -> list.findViewHolderForAdapterPosition(1) != null);
        View kiteRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Red kite", ((TextView) kiteRow.findViewById(R.id.TxtPostDescription)).getText().toString());

        kiteRow.findViewById(R.id.ImgComment).performClick();
        Intent started = waitForStarted(activity);
        assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
        // The intent that the bookmark screen started is reused to build CommentsActivity, so the
        // new screen receives the same extras.
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, started).setup().get();
        RecyclerView commentList = comments.findViewById(R.id.RecyclerComments);
        waitUntil("Carl's comment", () -> commentList.findViewHolderForAdapterPosition(0) != null);
        // GONE shows that the approve checkbox is hidden when comments are reached from bookmarks.
        assertEquals(View.GONE, commentList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ChkCommentItemCheckbox).getVisibility());
    }

    @Test
    public void aPictureRowsNameOpensItsPostersProfile() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        server.state.bookmark(annId, server.state.addTrack(bobId, "image", "Red kite", "Leeds").id);
        logIn(annId);
        MyBookMarkActivit activity = Robolectric.buildActivity(MyBookMarkActivit.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerMyBookMark);
        waitUntil("the bookmark's row", () -> list.findViewHolderForAdapterPosition(0) != null);

        // The extra must carry Bob's id, the poster's, not that of Ann, who is logged in.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.RelativeUserProfileItem).performClick();
        Intent started = waitForStarted(activity);
        assertEquals(Other_Profile_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(bobId, started.getStringExtra("SelectedUserId"));
    }

    @Test
    public void rowsWithoutTagsShowNoChipsOfTheRowsShownBefore() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        // newest first: a tagged picture and a tagged clip head the list, then rows without tags
        for (String type : new String[]{"video", "image", "video", "image", "image", "image"}) {
            // Each untagged track has an empty location. The types alternate, so rows of both
            // kinds appear without tags.
            server.state.bookmark(annId, server.state.addTrack(bobId, type, "plain " + type, "").id);
        }
        // The trailing argument gives the track the tag "kite", which is shown as one chip.
        server.state.bookmark(annId, server.state.addTrack(bobId, "video", "tagged clip", "", "kite").id);
        server.state.bookmark(annId, server.state.addTrack(bobId, "image", "tagged picture", "", "kite").id);
        logIn(annId);
        MyBookMarkActivit activity = Robolectric.buildActivity(MyBookMarkActivit.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerMyBookMark);
        waitUntil("the bookmarks", () -> list.getAdapter().getItemCount() == 8);

        // Rows 0 and 1 expect one chip and the rest none, so a chip left over from a tagged row
        // would fail at any i from 2 up.
        for (int i = 0; i < 8; i++) {
            list.scrollToPosition(i);
            // Idling the main looper runs the pending layout, so the view holder for position i
            // exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout chips = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chip_container);
            assertEquals("chips in row " + i, i < 2 ? 1 : 0, chips.getChildCount());
        }
    }

    @Test
    public void aResultReachingTheScreenMadeAnewWaitsForItsList() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        server.state.bookmark(annId, server.state.addTrack(bobId, "image", "Red kite", "Leeds").id);
        server.state.bookmark(annId, server.state.addTrack(bobId, "image", "Buzzard", "York").id);
        logIn(annId);
        ActivityController<MyBookMarkActivit> controller = Robolectric.buildActivity(MyBookMarkActivit.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.RecyclerMyBookMark);
        waitUntil("the bookmarks", () -> list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        waitUntil("the kite's row", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Opens the post from the kite's row; the started intent is kept so a result can be
        // delivered for it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.RelativeImageclick).performClick();
        Intent detail = waitForStarted(controller.get());

        // the system ends the screen behind the post and makes it anew when the post returns,
        // before the server has answered the new screen's list
        synchronized (server.state) {
            controller.recreate();
            // The result carries a "like" extra of "1" and reaches the recreated activity, whose
            // list has not loaded yet.
            shadowOf(controller.get()).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("like", "1"));
        }
        // The recreated activity has its own views, so the list is looked up again instead of
        // reusing the old one.
        RecyclerView again = controller.get().findViewById(R.id.RecyclerMyBookMark);
        // Passes only if the new screen still fills to two rows after the early result.
        waitUntil("the bookmarks again", () -> again.getAdapter().getItemCount() == 2);
    }
}
