package com.demo.idtrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.demo.idtrack.utils.Constants;
import com.demo.idtrack.utils.Pref;
import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        StubServer s;
        try {
            s = StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("idtrack.api", s.url());
        System.setProperty("idtrack.api1", s.url());
        return s;
    }

    @Before
    public void emptyServer() {
        // FirebaseInitProvider does this on a device; Robolectric starts no content providers
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        server.reset();
        // the app's shared state as a new process starts it
        Constants.COUNT_NOTI = "0";
        Constants.isfrom = false;
        Constants.isblockcall = false;
        Constants.tagsArrayList.clear();
    }

    protected static void logIn(String userId) {
        Pref.setValue(RuntimeEnvironment.getApplication(), "UserId", userId, "Pref_IDTrack");
    }

    protected static String pref(String key) {
        return Pref.getValue(RuntimeEnvironment.getApplication(), key, "", "Pref_IDTrack");
    }

    /** Idles the main looper (where Retrofit posts its callbacks) until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    protected static Intent waitForStarted(Activity activity) throws Exception {
        waitUntil("a screen to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
