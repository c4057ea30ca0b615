package com.demo.idtrack.ui;

import android.content.Intent;
import android.widget.EditText;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends JobTestBase {

    private static void type(SignUpActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the screen from the login screen's link, fills the form and taps sign up. */
    private SignUpActivity signUp(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TxtSignUp).performClick();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(activity, R.id.EdtUserName, "Ann Lee");
        type(activity, R.id.EdtEmail, email);
        type(activity, R.id.EdtPhoneNo, "5551234567");
        type(activity, R.id.EdtPassword, "secret1");
        activity.findViewById(R.id.BtnSignIn).performClick();
        return activity;
    }

    @Test
    public void signsUpAndOpensHome() throws Exception {
        SignUpActivity activity = signUp("ann@example.com");

        Intent started = waitForStarted(activity);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        State.User ann = server.state.login("ann@example.com", "secret1");
        assertEquals("Ann Lee", ann.full_name);
        assertEquals("5551234567", ann.phone);
        assertEquals(ann.id, pref("UserId"));
    }

    @Test
    public void emailTheServerHoldsShowsItsMessage() throws Exception {
        server.state.addUser("Ann Other", "ann@example.com", "other1");
        SignUpActivity activity = signUp("ann@example.com");

        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Email address already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, server.state.users.size());
    }

    @Test
    public void editsMyProfession() throws Exception {
        State.User ann = server.state.addUser("Ann Lee", "ann@example.com", "secret1");
        logIn(ann.id);
        // what logging in saved
        Pref.setValue(RuntimeEnvironment.getApplication(), "FullNameUser", "Ann Lee", "Pref_IDTrack");
        Pref.setValue(RuntimeEnvironment.getApplication(), "email", "ann@example.com", "Pref_IDTrack");
        Pref.setValue(RuntimeEnvironment.getApplication(), "phoneno", "5551234567", "Pref_IDTrack");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.BtnEditProfile).performClick();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        type(activity, R.id.EdtProfetion, "Ranger");
        activity.findViewById(R.id.BtnSignIn).performClick();

        waitUntil("the server's answer", activity::isFinishing);
        assertEquals("Ranger", server.state.findUser(ann.id).profession);
        assertEquals("Ranger", pref("MyProffetion"));
    }
}
