/*
 * Drives the block list screen against server.state. It seeds three users, has the first block the
 * other two, logs in as the blocker and opens the screen. It waits for both rows, then unblocks
 * the first row through its button and the confirmation dialog. Finally it checks that both the
 * list and the server keep only the second block.
 */
package com.demo.idtrack.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BlockListActivityTest extends JobTestBase {

    @Test
    public void unblockRemovesTheRow() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        String bobId = server.state.addUser("Bob Ray", "bob@example.com", "secret2").id;
        String carlId = server.state.addUser("Carl Ott", "carl@example.com", "secret3").id;
        server.state.block(annId, bobId);
        server.state.block(annId, carlId);
        logIn(annId);
        BlockListActivity activity = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // A holder at position 1 means both blocked users were fetched and laid out. The adapter
        // is checked first because it is null until the screen sets it.
        waitUntil("the block list", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Block List", ((TextView) activity.findViewById(R.id.TxtCenterText)).getText().toString());
        View bobRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bob Ray", ((TextView) bobRow.findViewById(R.id.txt_name)).getText().toString());

        // The row's block button only opens a confirmation. The latest dialog is cast to
        // AlertDialog, and its positive button carries out the unblock.
        bobRow.findViewById(R.id.Btnblock).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal follows the server's answer rather than the click, so the adapter count is
        // polled until it drops from 2 to 1.
        waitUntil("the row to go", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Carl Ott", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_name)).getText().toString());
        assertFalse(server.state.isBlocking(annId, bobId));
        assertTrue(server.state.isBlocking(annId, carlId));
    }
}
