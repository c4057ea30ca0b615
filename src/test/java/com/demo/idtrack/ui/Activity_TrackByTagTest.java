/*
 * Checks Activity_TrackByTag, which lists the tracks carrying the tag passed in the "tag" extra,
 * against tracks seeded on the loopback server. openTag starts the screen and waits for the first
 * rows. descriptions reads each row's text by scrolling to it, then scrolls back to the top so
 * that later lookups at position 0 still find a view holder. The tests cover order, tag chips, and
 * a refresh arriving while the next page is still loading.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Activity_TrackByTagTest extends JobTestBase {

    private Activity_TrackByTag openTag(Intent intent) throws Exception {
        Activity_TrackByTag activity = Robolectric.buildActivity(Activity_TrackByTag.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        waitUntil("the tagged tracks", () -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The descriptions of all rows, scrolling to each. */
    private static List<String> descriptions(Activity_TrackByTag activity) {
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        List<String> texts = new ArrayList<>();
        // Scrolling one position at a time binds each row before its view holder is read; an
        // unbound position would return null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.TxtPostDescription)).getText().toString());
        }
        // Back to the top, because callers next read the view holder at position 0.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    @Test
    public void listsTheTaggedTracksAndAChipInARowOpensTheSame() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        server.state.addTrack(annId, "image", "first", "", "house");
        // Only first, second and third carry "house"; beach is tagged techno and must not appear.
        server.state.addTrack(annId, "image", "beach", "", "techno");
        server.state.addTrack(annId, "image", "second", "", "party", "house");
        server.state.addTrack(annId, "image", "third", "", "house");

        Activity_TrackByTag activity = openTag(new Intent(RuntimeEnvironment.getApplication(), Activity_TrackByTag.class)
                .putExtra("tag", "house"));
        assertEquals("house", ((TextView) activity.findViewById(R.id.TxtCenterText)).getText().toString());
        // Newest first: the track added last heads the list.
        List<String> three = Arrays.asList("third", "second", "first");
        assertEquals(three, descriptions(activity));

        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        LinearLayout chips = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chip_container);
        // The chip text is "#" plus the tag, followed by a space.
        assertEquals("#house ", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        // Read without a wait, because the click starts the screen directly.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_TrackByTag.class.getName(), started.getComponent().getClassName());
        // The screen opened from the chip lists the same three tracks in the same order.
        assertEquals(three, descriptions(openTag(started)));
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPageOnce() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        // Twelve tagged tracks make a first page of 10 rows and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            server.state.addTrack(annId, "image", "post " + i, "", "house");
        }
        Activity_TrackByTag activity = openTag(new Intent(RuntimeEnvironment.getApplication(), Activity_TrackByTag.class)
                .putExtra("tag", "house"));
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);

        // the next page's answer waits on the main thread while the user pulls
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeping without idling lets the next page's reply arrive but stay queued on the main
        // looper, so the refresh starts before that reply is handled.
        Thread.sleep(500);
        // as in HomeActivityTest: the listener a pull calls
        activity.onRefresh();
        // At least 10, because the queued second page may or may not be applied after the refresh.
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() >= 10);
        List<String> rows = descriptions(activity);
        // The newest track heads the list again, and the set comparison checks that no description
        // repeats, so the first page was not added twice.
        assertEquals("post 12", rows.get(0));
        assertEquals(rows.size(), new HashSet<>(rows).size());
    }
}
