/*
 * Tests ProfileDetailPage opened with a "TrackId" extra. It shows the track's title and its
 * comments from the server, and after a tap on like it shows the server's new count. When the
 * server is offline it shows a network toast, and its five buttons start nothing. An unknown id
 * shows the server's "Track not found" message.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileDetailPageTest extends JobTestBase {

    @Test
    public void showsTheCommentsAndLikesFromTheServer() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String boId = server.state.addUser("Bo Kim", "bo@example.com", "secret2").id;
        // Ann's track, tagged "keys", gets two comments in order: Bo's first, then Ann's.
        String trackId = server.state.addTrack(annId, "image", "Lost keys", "Park", "keys").id;
        server.state.comment(boId, trackId, "Seen them at the gate", Collections.<String>emptyList());
        server.state.comment(annId, trackId, "Thanks, on my way", Collections.<String>emptyList());
        // Bo views Ann's track, so his tap is a like on someone else's post.
        logIn(boId);

        ProfileDetailPage activity = Robolectric.buildActivity(ProfileDetailPage.class,
                new Intent().putExtra("TrackId", trackId)).setup().get();
        RecyclerView comments = activity.findViewById(R.id.RecyclerCommentsDetails);
        // getChildCount counts laid-out rows, so both comments must be bound before they are read.
        waitUntil("the comments", () -> comments.getAdapter() != null && comments.getChildCount() == 2);
        assertEquals("Lost keys", ((TextView) activity.findViewById(R.id.TxtProfileDetailTitle)).getText().toString());
        assertEquals("Seen them at the gate", comment(comments, 0));
        assertEquals("Thanks, on my way", comment(comments, 1));

        TextView likes = activity.findViewById(R.id.TxtLikesList);
        // No likes are seeded, so the label reads "0 likes" before the tap.
        assertEquals("0 likes", likes.getText().toString());
        activity.findViewById(R.id.ImgLike).performClick();
        // Waits for "1 likes" and then checks that the server recorded Bo's like.
        waitUntil("the server's count", () -> "1 likes".equals(likes.getText().toString()));
        assertTrue(server.state.isLiked(boId, trackId));
    }

    @Test
    public void aTrackThatCannotLoadSaysSoAndItsButtonsWait() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String trackId = server.state.addTrack(annId, "image", "Lost keys", "Park", "keys").id;
        logIn(annId);
        // Going offline before building makes the first load fail.
        server.offline = true;

        ProfileDetailPage activity = Robolectric.buildActivity(ProfileDetailPage.class,
                new Intent().putExtra("TrackId", trackId)).setup().get();
        waitUntil("the failure", () -> "Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        // All five buttons are clicked after the failure; the single check below proves none of
        // them started an activity.
        for (int button : new int[]{R.id.MainImageItem, R.id.ImgLike, R.id.ImgBookMark, R.id.img_more, R.id.ImgComment}) {
            activity.findViewById(button).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnknownTrackShowsTheServersMessage() throws Exception {
        logIn(server.state.addUser("Bo Kim", "bo@example.com", "secret2").id);
        // "404" was never added as a track id, so the server has no such track.
        Robolectric.buildActivity(ProfileDetailPage.class, new Intent().putExtra("TrackId", "404")).setup();
        waitUntil("the server's message", () -> "Track not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the comment text at position i; the view holder there must already be bound.
     */
    private static String comment(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.TxtComment)).getText().toString();
    }
}
