/*
 * Drives LoginActivity against user records seeded into server.state. A correct login opens
 * HomeActivity and stores the user's id and full name as preferences. An empty email is refused on
 * its field and no screen starts. A wrong password shows the server's message in a toast and
 * leaves UserId empty. The Facebook image starts FacebookActivity. Each email login goes through
 * typeLogin, which fills both fields and then invokes the click handler.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.widget.EditText;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends JobTestBase {

    private LoginActivity typeLogin(String email, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.EdtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.EdtPassword)).setText(password);
        // Calls the click handler directly instead of clicking a button, passing the password
        // field as the view argument.
        activity.OnLoginClick(activity.findViewById(R.id.EdtPassword));
        return activity;
    }

    @Test
    public void logsInAndOpensHome() throws Exception {
        String annId = server.state.addUser("Ann Lee", "ann@example.com", "secret1").id;
        LoginActivity activity = typeLogin("ann@example.com", "secret1");

        // The login answer comes back asynchronously, so the test waits for the started activity
        // instead of reading it at once.
        Intent started = waitForStarted(activity);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(annId, pref("UserId"));
        assertEquals("Ann Lee", pref("FullNameUser"));
    }

    @Test
    public void emptyEmailIsRefusedOnTheField() {
        LoginActivity activity = typeLogin("", "secret1");

        assertEquals("Please enter email address",
                ((EditText) activity.findViewById(R.id.EdtEmail)).getError().toString());
        // Null here means the refusal stopped the login before any screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        LoginActivity activity = typeLogin("ann@example.com", "wrong");

        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty UserId preference shows that the failed login stored no user.
        assertEquals("", pref("UserId"));
    }

    @Test
    public void facebookImageStartsTheSdksLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.SignInWithFacebook).performClick();

        // The started activity is read right after the click, without waiting, so the test expects
        // the hand-off to happen within the click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
    }
}
