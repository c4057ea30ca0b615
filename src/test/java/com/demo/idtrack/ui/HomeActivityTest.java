package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends JobTestBase {

    private HomeActivity openHome(int rows) throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** The view of row i, scrolled into the window. */
    private static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list's top down by 300 px and lets go, as a pull to refresh. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 310; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 310, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.draw(canvas);
        }
    }

    @Test
    public void showsTenTracksLoadsTheRestAtTheEndAndReloadsOnPull() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        for (int i = 1; i <= 12; i++) {
            server.state.addTrack(annId, "image", "post " + i, "");
        }

        HomeActivity activity = openHome(10);
        assertEquals("post 12", text(row(activity, 0), R.id.TxtPostDescription));
        assertEquals("post 3", text(row(activity, 9), R.id.TxtPostDescription));
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("post 1", text(row(activity, 11), R.id.TxtPostDescription));

        server.state.addTrack(annId, "image", "post 13", "");
        row(activity, 0);
        pullDown(activity.findViewById(R.id.SwipeToRefreshHome));
        System.out.println("DBG refreshing=" + ((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.SwipeToRefreshHome)).isRefreshing() + " count=" + list.getAdapter().getItemCount());
        for (int k = 0; k < 50; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("DBG refreshing=" + ((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.SwipeToRefreshHome)).isRefreshing() + " count=" + list.getAdapter().getItemCount()+" "+server.state.tracks.size());
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 10
                && "post 13".equals(text(row(activity, 0), R.id.TxtPostDescription)));
    }

    @Test
    public void aResultFromTheOpenedPostPatchesThenRemovesItsRow() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        logIn(annId);
        server.state.addTrack(annId, "image", "older", "");
        String opened = server.state.addTrack(annId, "image", "opened", "").id;
        server.state.addTrack(annId, "image", "newer", "");
        HomeActivity activity = openHome(3);

        row(activity, 1).findViewById(R.id.RelativeImageclick).performClick();
        Intent detail = waitForStarted(activity);
        assertEquals(ProfileDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(opened, detail.getStringExtra("TrackId"));

        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent(detail)
                .putExtra("like", "1").putExtra("likecount", "7").putExtra("comment", "4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7 likes", text(row(activity, 1), R.id.TxtLikesList));
        assertEquals("View all 4 comments", text(row(activity, 1), R.id.TxtCommentList));

        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent(detail).putExtra("isdelete", true));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.RecyclerHome);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("older", text(row(activity, 1), R.id.TxtPostDescription));
    }

    @Test
    public void eachTabOpensItsScreenAndTheBadgeShowsTheUnreadCount() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        State.User bob = server.state.addUser("Bob Ray", "bob@example.com", "secret2");
        server.state.like(bob.id, server.state.addTrack(ann.id, "image", "sunset", "").id);
        server.state.follow(bob.id, ann.id);
        logIn(ann.id);
        HomeActivity activity = openHome(1);

        TextView badge = activity.findViewById(R.id.txt_count);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        String[][] tabs = {{"Search", Search_Activity.class.getName()}, {"Upload", UploadActivity.class.getName()},
                {"Notifications", NotificationActivity.class.getName()}, {"Profile", ProfileActivity.class.getName()}};
        for (String[] tab : tabs) {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, tab[0], View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            assertEquals(tab[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
