/*
 * Exercises the home feed rows of HomeActivity against the loopback server: liking, reporting,
 * deleting and opening posts. Each test seeds users and tracks in server.state, logs a user in,
 * and opens the screen with openHome, which waits for the expected number of rows. row scrolls to
 * a row first so that its view holder is bound. The popup and dialog helpers act on whatever
 * Robolectric recorded last, so the calls must follow the order in which the app shows them.
 * Assertions check both the text on screen and the server's state afterwards.
 */
package com.demo.idtrack.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewHomeAdapterTest extends JobTestBase {

    private HomeActivity openHome(int rows) throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        // The adapter fills from a server call, so the count is polled; asking for a count the
        // server cannot produce fails after the 15 second limit.
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    private static View row(HomeActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        // Scrolling and then idling lays out row i; without this, findViewHolderForAdapterPosition
        // returns null for a row off screen.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the first item of the popup menu last shown. */
    private static void chooseInPopup() {
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);
    }

    /** Checks the title of the dialog last shown and taps its button. */
    private static void answerDialog(String title, int button) {
        // The latest dialog is the last one shown, so this must follow the tap that opens the
        // confirm, before any other dialog appears.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Matching the title through the appcompat alertTitle view makes a wrong dialog fail here
        // instead of having its button tapped.
        assertEquals(title, text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        dialog.getButton(button).performClick();
    }

    @Test
    public void likesARowAndShowsTheServersCount() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        State.Track track = server.state.addTrack(bob.id, "image", "sunset", "");
        server.state.like(bob.id, track.id);
        logIn(ann.id);
        HomeActivity activity = openHome(1);
        // Bob's single like on the server shows as "1 likes".
        assertEquals("1 likes", text(row(activity, 0), R.id.TxtLikesList));

        ImageView like = row(activity, 0).findViewById(R.id.ImgLike);
        like.performClick();
        // The icon switches as soon as it is tapped, before the server replies.
        assertEquals(R.drawable.ic_like_icon, shadowOf(like.getDrawable()).getCreatedFromResId());
        // The count comes from the server's reply; the row is fetched again on each poll so that
        // any rebinding is picked up.
        waitUntil("the server's count", () -> "2 likes".equals(text(row(activity, 0), R.id.TxtLikesList)));
        assertTrue(server.state.isLiked(ann.id, track.id));
    }

    @Test
    public void deletesMyRowAfterTheConfirmAndReportsAnothersRow() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        State.Track bobs = server.state.addTrack(bob.id, "image", "bob's", "");
        // Row 0 is Ann's own track and row 1 is Bob's, as the later checks confirm; the first
        // popup item reports Bob's row and deletes Ann's.
        server.state.addTrack(ann.id, "image", "mine", "");
        logIn(ann.id);
        HomeActivity activity = openHome(2);

        row(activity, 1).findViewById(R.id.img_more).performClick();
        chooseInPopup();
        answerDialog("Confirm Report...", DialogInterface.BUTTON_POSITIVE);
        waitUntil("the thanks", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Thanks for reporting this and contributing to the ID Track community",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // reports holds what the server received, and index 0 is the only report made.
        assertEquals(bobs.id, server.state.reports.get(0).track_id);

        row(activity, 0).findViewById(R.id.img_more).performClick();
        chooseInPopup();
        answerDialog("Confirm Delete...", DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        waitUntil("the row to go", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("bob's", text(row(activity, 0), R.id.TxtPostDescription));
        // One track is left on the server, so the delete reached the server and did not only leave
        // the list.
        assertEquals(1, server.state.tracks.size());
    }

    @Test
    public void aRowOpenedAfterADeleteTakesItsOwnResult() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        State.Track bobs = server.state.addTrack(bob.id, "image", "bob's", "");
        server.state.addTrack(ann.id, "image", "mine", "");
        logIn(ann.id);
        HomeActivity activity = openHome(2);
        // Row 1 is bound before the delete, so its view holder exists when the list shifts up.
        row(activity, 1);
        row(activity, 0).findViewById(R.id.img_more).performClick();
        chooseInPopup();
        answerDialog("Confirm Delete...", DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        waitUntil("the row to go", () -> list.getAdapter().getItemCount() == 1);

        row(activity, 0).findViewById(R.id.RelativeImageclick).performClick();
        Intent detail = waitForStarted(activity);
        // Position 0 now belongs to Bob's track, so the started screen must carry his id and not
        // the id of the deleted track.
        assertEquals(bobs.id, detail.getStringExtra("TrackId"));
        // The result reports the track as liked with a count of 1, and it must land on the row
        // that opened the screen.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK,
                new Intent().putExtra("like", "1").putExtra("likecount", "1"));
        // The result is handled on the main looper, so the looper is idled before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 likes", text(row(activity, 0), R.id.TxtLikesList));
    }

    @Test
    public void opensAVideoRow() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.Track video = server.state.addTrack(ann.id, "video", "a clip", "");
        logIn(ann.id);
        HomeActivity activity = openHome(1);

        row(activity, 0).findViewById(R.id.RelativeImageclick).performClick();
        Intent started = waitForStarted(activity);
        // A video row opens DemoActivity with the track's id.
        assertEquals(DemoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.id, started.getStringExtra("TrackId"));
    }
}
