package com.demo.idtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;
import com.demo.idtrack.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends JobTestBase {

    private static void type(SignUpActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the screen from the login screen's link and fills the form. */
    private SignUpActivity fill(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TxtSignUp).performClick();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(activity, R.id.EdtUserName, "Ann Lee");
        type(activity, R.id.EdtEmail, email);
        type(activity, R.id.EdtPhoneNo, "5551234567");
        type(activity, R.id.EdtPassword, "secret1");
        return activity;
    }

    private SignUpActivity signUp(String email) {
        SignUpActivity activity = fill(email);
        activity.findViewById(R.id.BtnSignIn).performClick();
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = Image_Crop_HomeTest.RealGetBitmap.class)
    public void signsUpWithACroppedPhotoAndOpensHome() throws Exception {
        SignUpActivity activity = fill("ann@example.com");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.ImgCamera).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        Image_Crop_Home crop = Robolectric.buildActivity(Image_Crop_Home.class, cropIntent).setup().get();
        waitUntil("the picture shown", () -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        crop.findViewById(R.id.imgcrop_done).performClick();
        waitUntil("the crop saved", crop::isFinishing);
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        assertNotNull(((ImageView) activity.findViewById(R.id.ImgUserImage)).getDrawable());
        activity.findViewById(R.id.BtnSignIn).performClick();

        Intent started = waitForStarted(activity);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        State.User ann = server.state.login("ann@example.com", "secret1");
        assertEquals("Ann Lee", ann.full_name);
        assertEquals("5551234567", ann.phone);
        assertEquals(ann.id, pref("UserId"));
        byte[] cropped = Files.readAllBytes(new File(pref("image_path")).toPath());
        assertArrayEquals(cropped, server.state.files.get(ann.avatar.substring(ann.avatar.lastIndexOf('/') + 1)));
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
