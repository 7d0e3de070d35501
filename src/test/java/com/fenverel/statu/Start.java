/*
 * Runs the app once under Robolectric against a local BackendServer and prints what a user would
 * first see. It registers settings for the app's package (userstatus "1", impression 5, one banner
 * key, one full-screen key), points Constants.MainUrl at the server and fakes the running-task
 * list, all before building MainActivity. Because the server answers over a real socket, it then
 * polls until Preferences holds a userstatus. Last it prints the toolbar title, the stored
 * settings, the tab titles and each tab list's rows, and stops the server.
 */
package com.fenverel.statu;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.activity.MainActivity;
import com.fenverel.statu.backend.BackendServer;
import com.fenverel.statu.utils.Constants;
import com.fenverel.statu.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Starts the app as a user would, against the backend replacement, and prints the home screen:
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackendServer backend = new BackendServer();
        backend.register(app.getPackageName(), "1", 5, Collections.singletonList("banner-1"), Collections.singletonList("full-screen-1"));
        // Set before the activity is built so its first request reaches the local server; url()
        // ends in a slash so that paths can be appended.
        Constants.MainUrl = backend.url();
        // The host's running-task list, with this app on top, which MainActivity.onStop reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // setup drives the activity through create, start and resume to a visible state, as a user
        // launch would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At most 500 rounds of 10 ms, about 5 s, wait for the reply; an empty userstatus means no
        // settings are stored yet. Idling the main looper each round lets queued main-thread work
        // run.
        for (int i = 0; i < 500 && Preferences.getuserstatus().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Toolbar: " + MainActivity.toolbar.getTitle());
        System.out.println("Settings stored: userstatus " + Preferences.getuserstatus() + ", impression "
                + Preferences.getImpressionSecond() / 1000 + " s, banner " + Preferences.getBannerKeyList()
                + ", full screen " + Preferences.getFullScreenKeyList());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int t = 0; t < tabs.getTabCount(); t++) {
            System.out.println("Tab: " + tabs.getTabAt(t).getText());
        }
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        for (Fragment list : home.getChildFragmentManager().getFragments()) {
            // A child that is not the Hindi list fragment is read as the English one, which picks
            // lvEnglish.
            ListView listView = list.getView().findViewById(list instanceof com.fenverel.statu.fragment.HindiShayariFragment ? R.id.lvHindi : R.id.lvEnglish);
            System.out.println(list.getClass().getSimpleName() + ":");
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                System.out.println("  " + ((DataListView) listView.getAdapter().getItem(i)).shayari);
            }
        }
        backend.stop();
    }
}
