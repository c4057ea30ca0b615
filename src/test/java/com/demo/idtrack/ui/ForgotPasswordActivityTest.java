/*
 * Tests the password reset screen as opened from the login screen's link. A known email gets the
 * server's message as a toast, and the screen closes. An empty email is refused on the field, no
 * toast appears and the screen stays open.
 */
package com.demo.idtrack.ui;

import android.widget.EditText;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends JobTestBase {

    /** Opens the screen from the login screen's link, types the email and taps Send. */
    private ForgotPasswordActivity send(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TxtForGotPassword).performClick();
        // The reset screen is built from the intent the login screen started, so it gets the same
        // extras the link passes.
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.EdtEmail)).setText(email);
        // The send handler is called directly, with the email field as its view argument.
        activity.OnSendClicked(activity.findViewById(R.id.EdtEmail));
        return activity;
    }

    @Test
    public void knownEmailShowsTheServersMessageAndCloses() throws Exception {
        server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        ForgotPasswordActivity activity = send("ann@example.com");

        // The screen finishes once the server has answered.
        waitUntil("the server's answer", activity::isFinishing);
        assertEquals("Password reset instructions have been sent to ann@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyEmailIsRefusedOnTheField() {
        ForgotPasswordActivity activity = send("");

        assertEquals("Please enter email address",
                ((EditText) activity.findViewById(R.id.EdtEmail)).getError().toString());
        assertFalse(activity.isFinishing());
        // No toast at all is shown for the refused field.
        assertNull(ShadowToast.getLatestToast());
    }
}
