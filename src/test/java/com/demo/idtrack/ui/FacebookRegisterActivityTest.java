/*
 * Tests sign-up from a Facebook account the server does not know. A TempModel holding the
 * account's id, names and email is passed as the object extra, then the phone field is filled and
 * the sign-up button tapped. A valid phone registers the account on server.state, saves the new
 * user id in preferences and opens the home screen. A five-digit phone is refused on the field,
 * and no user is created.
 */
package com.demo.idtrack.ui;

import android.content.Intent;
import android.widget.EditText;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.models.TempModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookRegisterActivityTest extends JobTestBase {

    /** Opens the screen as LoginActivity does for an unknown Facebook account, types the phone and taps sign up. */
    private FacebookRegisterActivity typePhone(String phone) {
        TempModel facebookUser = new TempModel();
        facebookUser.setId("fb100");
        facebookUser.setFirstname("Ann");
        facebookUser.setLastname("Lee");
        facebookUser.setName("Ann Lee");
        facebookUser.setEmail("ann@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookRegisterActivity.class).putExtra("object", facebookUser);
        FacebookRegisterActivity activity = Robolectric.buildActivity(FacebookRegisterActivity.class, intent).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the storage and camera permission request
        ((EditText) activity.findViewById(R.id.EdtPhoneNo)).setText(phone);
        activity.findViewById(R.id.BtnSignIn).performClick();
        return activity;
    }

    @Test
    public void registersTheFacebookAccountAndOpensHome() throws Exception {
        FacebookRegisterActivity activity = typePhone("5551234567");
        // no second registration from a second tap while the photo downloads
        assertFalse(activity.findViewById(R.id.BtnSignIn).isEnabled());

        // The next screen started must be the home screen.
        Intent started = waitForStarted(activity);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The new user is found by the Facebook id fb100 from the extra. It carries the extra's
        // name and email and the typed phone.
        State.User ann = server.state.findUserByFacebookId("fb100");
        assertEquals("Ann Lee", ann.full_name);
        assertEquals("ann@example.com", ann.email);
        assertEquals("5551234567", ann.phone);
        // The logged-in id saved in preferences is the new server user's id.
        assertEquals(ann.id, pref("UserId"));
    }

    @Test
    public void fiveDigitPhoneIsRefusedOnTheField() {
        // Five digits is below the minimum of eight given in the error message.
        FacebookRegisterActivity activity = typePhone("55512");

        assertEquals("Phone number should be between 8 to 15 characters",
                ((EditText) activity.findViewById(R.id.EdtPhoneNo)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refusal happens before any user is created on the server.
        assertTrue(server.state.users.isEmpty());
    }
}
