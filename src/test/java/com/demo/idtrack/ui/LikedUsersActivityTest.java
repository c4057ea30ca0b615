/*
 * Checks that the screen listing a post's likers shows each user who liked it, newest like first.
 * Two likes are seeded on server.state, and the screen is opened with the track_id extra.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LikedUsersActivityTest extends JobTestBase {

    @Test
    public void listsEveryoneWhoLikedThePost() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String boId = server.state.addUser("Bo Kim", "bo@example.com", "secret2").id;
        String cyId = server.state.addUser("Cy Day", "cy@example.com", "secret3").id;
        String trackId = server.state.addTrack(annId, "image", "Lost keys", "Park").id;
        server.state.like(boId, trackId);
        server.state.like(cyId, trackId);
        logIn(annId);

        LikedUsersActivity activity = Robolectric.buildActivity(LikedUsersActivity.class,
                new Intent().putExtra("track_id", trackId)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Counts laid-out children, so both rows are bound before their names are read.
        waitUntil("both likers", () -> list.getChildCount() == 2);
        // newest like first
        assertEquals("Cy Day", name(list, 0));
        assertEquals("Bo Kim", name(list, 1));
    }

    /**
     * Reads the name on row i, which must be laid out, or the holder lookup gives null.
     */
    private static String name(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_name)).getText().toString();
    }
}
