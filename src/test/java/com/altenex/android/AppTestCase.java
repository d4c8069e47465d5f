/*
 * Base for Robolectric tests that drive the app's activities against a DriverServer serving the
 * seed data. The server is started fresh before each test and the user is logged out. Every
 * activity opened through start, recreate or next is recorded, so stopServer can pause, stop and
 * destroy the ones still alive, then stop the server and clear EventBus's default instance by
 * reflection. Network answers arrive on the main looper, so tests use waitUntil, later and idle to
 * let queued work run while real time passes.
 */
package com.altenex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.LoginResponse;
import com.altenex.android.utils.UserManager;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.altenex.stub.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh driver service stand-in for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected DriverServer server;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void startServer() {
        // Logs out after the server starts so that no user signed in by an earlier test carries
        // over in the shared UserManager instance.
        server = newServer().start();
        UserManager.getInstance().logout();
    }

    /** A stand-in with the seed data; start it to serve. */
    protected static DriverServer newServer() {
        try {
            // An IOException from the DriverServer constructor is rethrown unchecked, so callers
            // need no throws clause.
            return new DriverServer("stubs/server/seed.json", DriverServer.PORT);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : mControllers) {
            // Controllers whose activity is already destroyed are skipped, so each activity is
            // torn down only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
        // one process, one EventBus: the next test's App.onCreate configures a new one
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static field set to null, the next EventBus.getDefault builds a new bus,
            // which drops the subscribers registered during this test.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the app's own login request, as LoginActivity does. */
    protected static void signIn(String companyId, String truckId, String password) {
        Request.login(RuntimeEnvironment.getApplication(), companyId, truckId, password, new BaseResponseHandler<LoginResponse>() {
            @Override
            public void onParseSuccess(LoginResponse result, String responseBody) {
                UserManager.getInstance().updateUser(result.getData()).commit();
            }
        });
        // The response handler posts to the main looper, so isLogin turns true only once waitUntil
        // lets that looper run.
        waitUntil("sign in", () -> UserManager.getInstance().isLogin());
    }

    protected <T extends Activity> T start(Class<T> clazz, Intent intent) {
        // setup takes the activity through create, start, resume and visible; the idle afterwards
        // runs work the activity posted during setup.
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        mControllers.add(controller);
        idle();
        return controller.get();
    }

    /** Recreates an activity that this test started, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : mControllers) {
            if (controller.get() == activity) {
                // After recreate the controller holds the new instance, so the result is read from
                // the controller and not from the old activity.
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not started here");
    }

    /** Starts the activity that `from` started last, which must be of the given class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(android.content.Context from, Class<T> clazz) {
        // Starts made from an Activity are recorded on that activity's shadow and all others on
        // the application's. getNextStartedActivity also removes the intent, so each call consumes
        // one start.
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started " + clazz.getSimpleName(), intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return start(clazz, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on, running what falls due on the main looper. */
    protected static void later(long millis) {
        // idleFor moves the looper clock forward and runs the tasks due within that span, so
        // delayed posts fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets answers still being parsed in the background arrive (for checks that nothing shows). */
    protected static void settle() {
        // Counts real time rather than looper time, because background parsing runs on the wall
        // clock; the looper keeps running throughout the wait.
        long end = System.currentTimeMillis() + 500;
        waitUntil("settle", () -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper run, and its clock move on, until the condition holds (network answers arrive on it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Each round runs 50 ms of looper time, checks the condition, then sleeps 10 ms of real
        // time for background threads. The wait gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            later(50);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Compares only the latest toast, so a matching toast followed by a different one does not
        // count.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
