/*
 * Checks the followers screen for a user with twelve followers. The first page holds ten rows, and
 * scrolling to the tenth loads the remaining two. The follow button on a row follows that user
 * back on the server.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FollowersActivityTest extends JobTestBase {

    @Test
    public void pagesByTenAndFollowsFromTheList() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String fanId = null;
        // When the loop ends, fanId holds the twelfth follower, the one the list shows first.
        for (int i = 1; i <= 12; i++) {
            fanId = server.state.addUser("Fan " + i, "fan" + i + "@example.com", "pw").id;
            server.state.follow(fanId, annId);
        }
        logIn(annId);
        FollowersActivity activity = Robolectric.buildActivity(FollowersActivity.class,
                new Intent().putExtra("userid", annId)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last of the ten rows triggers the next page, giving 10 + 2 = 12 rows.
        list.scrollToPosition(9);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        waitUntil("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Newest follower first, so row 0 is the twelfth.
        assertEquals("Fan 12", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        Button follow = row.findViewById(R.id.BtnFollow);
        // Before the tap, the label has one space on each side.
        assertEquals(" Follow ", follow.getText().toString());
        follow.performClick();
        // The label changes only after the server answers, so it is polled rather than checked at
        // once.
        waitUntil("the row to show Following", () -> "Following".equals(((Button) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.BtnFollow)).getText().toString()));
        assertTrue(server.state.isFollowing(annId, fanId));
    }
}
