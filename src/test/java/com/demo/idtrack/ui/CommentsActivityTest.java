/*
 * Exercises the comments screen for one image post owned by the first seeded user, opened with the
 * extras its callers pass. Each test seeds users and the post, logs in as a chosen viewer and acts
 * on the comment box, the send button or a row. It then checks the screen and server.state. A
 * picked mention is sent as a tagged user id, and an empty box is refused with a toast. The
 * owner's checkbox approves a comment, and another user's delete is refused. A failed reload after
 * a post still leaves the list's children matching its adapter.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.utils.SocialMentionAutoComplete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentsActivityTest extends JobTestBase {

    /**
     * Set by seed(), which every test calls first, so open() always reads ids from the same run.
     */
    private String annId, boId, cyId, trackId;

    /** Ann's post; Bo and Cy are other users. */
    private void seed() {
        annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        boId = server.state.addUser("Bo Kim", "bo@example.com", "secret2").id;
        cyId = server.state.addUser("Cy Day", "cy@example.com", "secret3").id;
        trackId = server.state.addTrack(annId, "image", "Lost keys", "Park", "keys").id;
    }

    /** The screen as the post's callers open it: UserId is the post owner. */
    private CommentsActivity open(String viewerId) {
        logIn(viewerId);
        return Robolectric.buildActivity(CommentsActivity.class, new Intent().putExtra("TrackId", trackId)
                .putExtra("UserId", annId).putExtra("HasSuccessFullId", "0")).setup().get();
    }

    /**
     * The row must already be laid out: findViewHolderForAdapterPosition gives null for an unbound
     * position, and the call on it would then throw.
     */
    private static View row(CommentsActivity activity, int i) {
        return ((RecyclerView) activity.findViewById(R.id.RecyclerComments)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Counts laid-out children rather than adapter items, so it waits for the rows to be bound as
     * well as fetched.
     */
    private static void waitForRows(CommentsActivity activity, int rows) throws Exception {
        RecyclerView list = activity.findViewById(R.id.RecyclerComments);
        waitUntil(rows + " comments", () -> list.getAdapter() != null && list.getChildCount() == rows);
    }

    @Test
    public void aMentionPickedFromTheDropdownIsSentAsATaggedUser() throws Exception {
        seed();
        CommentsActivity activity = open(boId);
        SocialMentionAutoComplete box = activity.findViewById(R.id.EdtComment);
        // A partial name after an at sign should open the people dropdown, which is polled until
        // it shows.
        box.append("Found them @Cy");
        waitUntil("the people dropdown", box::isPopupShowing);
        ListPopupWindow dropdown = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup's list fills after it opens, so its first child is awaited before the click.
        waitUntil("the first suggestion", () -> dropdown.getListView().getChildAt(0) != null);
        dropdown.getListView().performItemClick(dropdown.getListView().getChildAt(0), 0, 0);
        // The pick replaces the typed fragment with the chosen user's name, written without its
        // space and followed by one space.
        assertEquals("Found them @CyDay ", box.getText().toString());

        activity.findViewById(R.id.ImgCommentButton).performClick();
        waitForRows(activity, 1);
        State.Comment sent = server.state.comments.get(0);
        // The server receives the picked user's id in tagged_users, not the display text.
        assertEquals(Collections.singletonList(cyId), sent.tagged_users);
        // The shown comment drops the trailing space the box held after the pick.
        assertEquals("Found them @CyDay", ((TextView) row(activity, 0).findViewById(R.id.TxtComment)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        seed();
        CommentsActivity activity = open(boId);
        // Nothing was typed, so the send is refused on the device with a toast and no comment is
        // stored.
        activity.findViewById(R.id.ImgCommentButton).performClick();
        assertEquals("Please enter text to comment", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.comments.isEmpty());
    }

    @Test
    public void theOwnerApprovesAComment() throws Exception {
        seed();
        String commentId = server.state.comment(boId, trackId, "At the gate", Collections.<String>emptyList()).id;
        CommentsActivity activity = open(annId);
        waitForRows(activity, 1);
        // The approval checkbox shows because the viewer is the post's owner.
        CheckBox approve = row(activity, 0).findViewById(R.id.ChkCommentItemCheckbox);
        assertEquals(View.VISIBLE, approve.getVisibility());
        // a tap presses the box while it clicks
        approve.setPressed(true);
        approve.performClick();
        // Approval reaches the server after the tap, so server.state is polled until the track has
        // an approved comment.
        waitUntil("the approval", () -> server.state.approvedComment(trackId) != null);
        assertEquals(commentId, server.state.approvedComment(trackId).id);
    }

    @Test
    public void someoneElseCannotDeleteAComment() throws Exception {
        seed();
        server.state.comment(boId, trackId, "At the gate", Collections.<String>emptyList());
        CommentsActivity activity = open(cyId);
        waitForRows(activity, 1);
        // The viewer is neither the comment's author nor the post's owner, so the delete is
        // refused and the server still holds one comment.
        row(activity, 0).findViewById(R.id.delete_layout).performClick();
        assertEquals("You can not delete this comment", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.comments.size());
    }

    @Test
    public void theOldRowsGoWhileTheListReloadsAfterAPost() throws Exception {
        seed();
        // a post with no tags, so that nothing but the comment list changes on the screen
        trackId = server.state.addTrack(annId, "image", "Lost cat", "Park").id;
        server.state.comment(cyId, trackId, "At the gate", Collections.<String>emptyList());
        CommentsActivity activity = open(boId);
        waitForRows(activity, 1);
        SocialMentionAutoComplete box = activity.findViewById(R.id.EdtComment);
        box.append("Found them");
        activity.findViewById(R.id.ImgCommentButton).performClick();
        // the comment is stored, and the reload after it gets no answer
        while (server.state.comments.size() < 2) {
            Thread.sleep(10);
        }
        // Going offline only after the second comment is stored lets the post succeed while the
        // reload that follows it fails.
        server.offline = true;
        View progress = activity.findViewById(R.id.ProgressComments);
        // The cleared box and the hidden progress bar show that the failed reload has been
        // handled.
        waitUntil("the failed reload", () -> box.getText().length() == 0 && progress.getVisibility() == View.GONE);
        RecyclerView list = activity.findViewById(R.id.RecyclerComments);
        // Passes once no laid-out row is left beyond the items the adapter holds after the
        // failure.
        waitUntil("the rows of the list", () -> list.getChildCount() == list.getAdapter().getItemCount());
    }
}
