/*
 * Tests PeopleListActivity's multi-select. Each search answer arrives in a new adapter. Ticking a
 * box adds that person to picks that are kept across searches. Ticking an already picked person
 * again removes them. Done sets RESULT_OK with the picks in a serializable "PeopleList" extra. The
 * helpers open the screen with an empty pick list and wait for three rows, search and tick the
 * single match, and collect the returned ids in order.
 */
package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.models.ListModelPeoplw;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeopleListActivityTest extends JobTestBase {

    /** Types the text, waits for the one person it finds and ticks their box as a touch would. */
    private static void searchAndPick(PeopleListActivity activity, String text, String name) throws Exception {
        RecyclerView list = activity.findViewById(R.id.SelectPeopleRecyclerView);
        // The current adapter is kept so the wait can tell a new answer from the list already
        // shown.
        RecyclerView.Adapter before = list.getAdapter();
        ((EditText) activity.findViewById(R.id.EdtSearch)).setText(text);
        // each answer comes in a new adapter
        waitUntil(name + " alone in the list", () -> list.getAdapter() != before && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null
                && name.equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name)).getText().toString()));
        CheckBox box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CheckBoxUserSelect);
        // The box is pressed around the click so the click looks like a touch rather than a change
        // made by code; pressed is cleared afterwards.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /** Opens the screen as Upload does (its current picks, empty at first) and waits for everyone listed. */
    private static PeopleListActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleListActivity.class)
                .putExtra("SelectedPeoples", new ArrayList<ListModelPeoplw>());
        PeopleListActivity activity = Robolectric.buildActivity(PeopleListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.SelectPeopleRecyclerView);
        // Each test seeds three users including Ann, so the screen is ready at three rows.
        waitUntil("everyone listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return activity;
    }

    /** Taps Done and returns the ids of the people handed back. */
    private static List<String> done(PeopleListActivity activity) {
        activity.findViewById(R.id.BtnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> ids = new ArrayList<>();
        // The cast is unchecked; ids are added in the order the list holds them.
        for (ListModelPeoplw people : (ArrayList<ListModelPeoplw>) shadowOf(activity).getResultIntent().getSerializableExtra("PeopleList")) {
            ids.add(people.user_id);
        }
        return ids;
    }

    @Test
    public void picksFromTwoSearchesAreBothReturned() throws Exception {
        logIn(server.state.addUser("Ann Lee", "ann@example.com", "secret1").id);
        String bobId = server.state.addUser("Bob Stone", "bob@example.com", "secret1").id;
        String carlId = server.state.addUser("Carl Reed", "carl@example.com", "secret1").id;
        PeopleListActivity activity = open();

        // Names are shown without their space, so "Bob Stone" appears as "BobStone".
        searchAndPick(activity, "bob", "BobStone");
        searchAndPick(activity, "carl", "CarlReed");

        // The expected order, Bob then Carl, is the order of the picks.
        assertEquals(Arrays.asList(bobId, carlId), done(activity));
    }

    @Test
    public void aPickUndoneBeforeTheNextSearchIsNotReturned() throws Exception {
        logIn(server.state.addUser("Ann Lee", "ann@example.com", "secret1").id);
        server.state.addUser("Bob Stone", "bob@example.com", "secret1");
        String carlId = server.state.addUser("Carl Reed", "carl@example.com", "secret1").id;
        PeopleListActivity activity = open();

        searchAndPick(activity, "bob", "BobStone");
        // found again by the next search, still ticked: the tap takes the pick back
        searchAndPick(activity, "bo", "BobStone");
        searchAndPick(activity, "carl", "CarlReed");

        // Only Carl remains, because the second tick on Bob removed him from the picks.
        assertEquals(Arrays.asList(carlId), done(activity));
    }
}
