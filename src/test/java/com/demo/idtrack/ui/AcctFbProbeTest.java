package com.demo.idtrack.ui;

import com.demo.idtrack.JobTestBase;
import com.demo.idtrack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

// temporary probe (acct): logs every URL the SDK opens
public class AcctFbProbeTest extends JobTestBase {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.err;
        final ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                System.err.println("PROBE-URL " + uri + " on " + Thread.currentThread().getName());
                if (uri.getHost() != null && (uri.getHost().equals("127.0.0.1") || uri.getHost().equals("localhost"))) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                System.err.println("PROBE-FAIL " + uri);
            }
        });
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        long end = System.currentTimeMillis() + 25000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.err.println("PROBE-INIT " + com.facebook.FacebookSdk.isInitialized() + " auto=" + com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() + " exec=" + com.facebook.FacebookSdk.getExecutor());
        for (Thread t : Thread.getAllStackTraces().keySet()) System.err.println("PROBE-THREAD " + t.getName() + " " + t.getState());
        final Object[] r = new Object[1];
        Thread th = new Thread(() -> { try { r[0] = com.facebook.GraphRequest.newGraphPathRequest(null, "000000000000000", null).executeAndWait(); } catch (Throwable t) { r[0] = t; } });
        th.start(); th.join(20000);
        System.err.println("PROBE-DIRECT " + r[0]);
        if (r[0] instanceof com.facebook.GraphResponse) { Throwable e = ((com.facebook.GraphResponse) r[0]).getError().getException(); while (e != null) { System.err.println("PROBE-EX " + e); for (StackTraceElement el : e.getStackTrace()) System.err.println("PROBE-AT " + el); e = e.getCause(); } }
        System.err.println("PROBE-TAP");
        activity.findViewById(R.id.SignInWithFacebook).performClick();
        System.err.println("PROBE-STARTED " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        ProxySelector.setDefault(old);
    }
}
