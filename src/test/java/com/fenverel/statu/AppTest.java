/*
 * Base for the app's Robolectric tests. host runs before each test: it starts a BackendServer,
 * registers this package, points Constants.MainUrl at it and prepares the device state, and
 * endProcess stops the server afterwards. Subclasses call launch, then drive the app with
 * openDetail, drawerItem and tap, each of which advances the main looper by a set time.
 */
package com.fenverel.statu;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.fenverel.statu.activity.MainActivity;
import com.fenverel.statu.backend.BackendServer;
import com.fenverel.statu.fragment.DetailFragment;
import com.fenverel.statu.utils.Constants;
import com.fenverel.statu.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app the way its users do, against the backend replacement, on a host that supplies
 * what a device would: the running-task list, device ids, a fresh process's static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected BackendServer backend;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        // The default registration is userstatus "1" and banner "banner-1"; tests call register
        // again before launch to change these.
        register("1", Collections.singletonList("banner-1"));
        // Set before launch, since post reads MainUrl on each request.
        Constants.MainUrl = backend.url();
        // Background work runs in line, so looper time alone decides what has happened.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A running task whose top activity is MainActivity, so code that asks the ActivityManager
        // for the running tasks finds the app.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Slot 0 returns "imei-1", the value the device-id tests expect in Utils.IMEI1.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(0, "imei-1");
        // A new process starts with the app's static fields at their initial values.
        MainActivity.isBackFlag = false;
        Utils.IMEI1 = "";
        Utils.IMEI2 = "";
    }

    /** The process ends: nothing of this test's app stays registered with the next. */
    @After
    public void endProcess() {
        backend.stop();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(MainActivity.mMessageReceiver1);
    }

    protected void register(String userstatus, List<String> banner) throws Exception {
        // Every registration uses 5 impression seconds and the single full-screen id "full-1".
        backend.register(app.getPackageName(), userstatus, 5, banner, Collections.singletonList("full-1"));
    }

    protected MainActivity launch() {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Running the looper's due tasks lets the settings request, which runs inline, deliver its
        // answer before the test goes on.
        idle(Duration.ZERO);
        return activity;
    }

    protected static void idle(Duration time) {
        // Runs every main-looper task that falls due within time and moves the clock forward, so
        // timers fire exactly when their delay is reached.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    protected Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    protected DetailFragment openDetail(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A freshly built row view is passed with its position, as on a real tap, which calls the
        // list's item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // 100 ms lets the fragment transaction and posted work run before content is read.
        idle(Duration.ofMillis(100));
        // The cast fails if the tap did not put a DetailFragment in nav_contentframe.
        return (DetailFragment) content();
    }

    /**
     * performIdentifierAction runs the drawer menu item as a tap would.
     */
    protected void drawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle(Duration.ZERO);
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ofMillis(100));
    }
}
