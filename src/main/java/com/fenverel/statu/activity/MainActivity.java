/*
 * Hosts the app's drawer-driven screens and a toolbar countdown tied to ad impressions. onCreate
 * sets up the toolbar, the drawer, the home-key watcher and the first tab screen. It then
 * registers a local broadcast receiver for the "mainactivity" action. Each such broadcast calls
 * Counter, which shows the counter menu item, counts down timer milliseconds and may then request
 * an impression credit. Much of the state is static and public: the current fragment, the toolbar,
 * the counter item, the timer and flags such as isBackFlag. The pause, stop and destroy callbacks
 * reset the impression state, and stop and destroy also cancel the countdown and hide the counter.
 * onResume retries the device id read.
 */
package com.fenverel.statu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.fenverel.statu.R;
import com.fenverel.statu.fragment.AboutUsFragment;
import com.fenverel.statu.fragment.TabFragment;
import com.fenverel.statu.utils.HomeWatcher;
import com.fenverel.statu.utils.Preferences;
import com.fenverel.statu.utils.Utils;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements

        NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    /**
     * Replaced on each drawer navigation and when back returns to the home tab.
     */
    public static Fragment currentFragment;
    /**
     * Saved in onCreate. makeFragmentVisibleNew depends on it, so that method must not run before
     * an activity has been created.
     */
    private static FragmentManager fragmentManager;
    /**
     * Set true after any drawer choice except Home. While it is true, back returns to the tab
     * screen instead of finishing.
     */
    public static Boolean isBackFlag = false;
    public static Toolbar toolbar;
    public static String backPressString = "";
    /**
     * The break_timer menu item, set in onCreateOptionsMenu. Counter and the lifecycle methods
     * call it directly, so the menu must already exist when they run.
     */
    public static MenuItem counter;
    /**
     * The countdown length in milliseconds. It is read from Preferences once, when the class is
     * initialised, and not again for each countdown.
     */
    public static long timer = Preferences.getImpressionSecond();
    /**
     * Only one countdown is kept at a time. Counter, back to home and several drawer choices
     * cancel the previous one before moving on.
     */
    public static CountDownTimer yourCountDownTimer;
    /**
     * Set true just before an impression credit request. It is reset to false on launch and on
     * Home or About navigation.
     */
    public static boolean impressioApiCall;
    public static boolean bannerTimerChecker = false;
    public static int ScreenChecker = 0;
    private Boolean isPermission = false;
    private Boolean isPermissionDenied = false;

    /**
     * This receiver is static, so every MainActivity shares one instance. Navigation unregisters
     * it before registering it again, so only one registration stays active.
     */
    public static BroadcastReceiver mMessageReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Counter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        impressioApiCall = false;

        ScreenChecker = 1;
        bannerTimerChecker = false;
        setContentView(R.layout.activity_main);


        /*Init the Toolbar*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        fragmentManager = getSupportFragmentManager();


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Home Button Click
        homeButtonClick();


        /*Init Navigationview*/
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();
        new Utils.GetApplicationRequest().execute();


        // Home uses TabFragment("0") and the Favourite entry uses "1".
        currentFragment = new TabFragment("0");
        makeFragmentVisible(currentFragment, getString(R.string.app_name));


        // From this point on, any local "mainactivity" broadcast starts a countdown through
        // Counter.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1,
                new IntentFilter("mainactivity"));


    }

   @Override
   public void onBackPressed() {
       // Back first closes an open drawer. Otherwise, after a drawer choice, it stops the
       // countdown and returns to the home tab. Only on the home screen does back finish the
       // activity.
       DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
       if (drawer.isDrawerOpen(GravityCompat.START)) {
           drawer.closeDrawer(GravityCompat.START);
       }

          else if (isBackFlag) {
            counter.setVisible(false);
            bannerTimerChecker = false;
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            currentFragment = new TabFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            navigationView.getMenu().getItem(0).setChecked(true);
            isBackFlag = false;

        } else {


            finish();
            super.onBackPressed();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // A pause that happens while the screen is off is handled like leaving for the home
        // screen.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = powerManager.isScreenOn();
        if (!isScreenOn) {
            Utils.goHomeScreen();

        }

        // When the app is no longer in the foreground, a running impression stops and
        // impressionSecond restarts at 1. onStop and onDestroy perform the same reset.
        if (!Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This assumes the options menu was created before the activity is destroyed.
        counter.setVisible(false);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        // onStop may already have unregistered the receiver; LocalBroadcastManager returns quietly
        // for a receiver it does not hold.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);

        if (!Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
        // If another package's task is on top, the activity finishes instead of staying stopped in
        // the background.
        if (!foregroundTaskPackageName.equals(this.getPackageName())) {
            finish();
        }
        counter.setVisible(false);
        // The receiver is registered again only in onCreate or through Home and About navigation,
        // not in onResume. After coming back from the background, broadcasts do not start a
        // countdown until one of those happens.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        if (!Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Device ids are read only while both IMEI fields are still empty (or null, when the
        // device gave no id). Resuming after a permission prompt retries the read.
        if (TextUtils.isEmpty(Utils.IMEI1) && TextUtils.isEmpty(Utils.IMEI2)) {
            imeiNumberGetMethod();
        }


        if (Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = true;
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Until this runs, counter is null for Counter and the lifecycle methods.
        counter = menu.findItem(R.id.break_timer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The flag is set for every drawer item and cleared only for Home. Back after More apps,
        // Rate us or Share therefore also returns to the home tab.
        isBackFlag = true;

        item.setChecked(true);

        if (id == R.id.nav_Home) {

            isBackFlag = false;
            currentFragment = new TabFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));

            toolbar.setTitle(getString(R.string.app_name));



            // Unregistering before registering keeps the shared receiver registered once.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1,
                    new IntentFilter("mainactivity"));

            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressioApiCall = false;
            counter.setVisible(false);
        } else if (id == R.id.nav_Favourite) {


            // The Favourite screen leaves impressioApiCall and the receiver registration
            // untouched, unlike Home and About.
            currentFragment = new TabFragment("1");
            makeFragmentVisible(currentFragment, getString(R.string.Favourite));
            toolbar.setTitle(getString(R.string.Favourite));

            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            counter.setVisible(false);

        } else if (id == R.id.nav_Moreapp) {
            // goHomeScreen runs before each choice that opens another app, just as it does for the
            // home key and for a pause with the screen off.
            Utils.goHomeScreen();
            startActivity(getMoreAppsIntent());
        } else if (id == R.id.nav_Rateus) {
            Utils.goHomeScreen();
            final String appPackageName = getPackageName();

            try {
                // The market: scheme targets the store app. If no activity handles it, the catch
                // opens the web page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_Aboutus) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);

            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1,
                    new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressioApiCall = false;
            counter.setVisible(false);
            currentFragment = new AboutUsFragment();
            makeFragmentVisible(currentFragment, getString(R.string.AboutUs));
            toolbar.setTitle(getString(R.string.AboutUs));

        } else if (id == R.id.nav_share) {
            Utils.goHomeScreen();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "Share App Link"));
        }

        // The drawer closes after every choice, including those that launch another app.
        DrawerLayout drawer = (DrawerLayout) MainActivity.this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The watcher is built on the application context and started once per onCreate. A press and a
     * long press of the home key both go to goHomeScreen.
     */
    private void homeButtonClick() {
        HomeWatcher mHomeWatcher = new HomeWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {

                Utils.goHomeScreen();
            }

            @Override
            public void onHomeLongPressed() {

                Utils.goHomeScreen();
            }
        });
        mHomeWatcher.startWatch();
    }


    /**
     * Clears the back stack, replaces the content frame with fragment and records it under
     * strName. After the queued transactions run, the stack holds one entry, for the screen just
     * shown.
     */
    public void makeFragmentVisible(Fragment fragment, String strName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack is queued rather than run at once, so the count does not drop inside the
        // loop. The loop makes one pop request per existing entry: with 3 entries it makes 3
        // requests.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
        toolbar.setTitle(strName);
    }

    /**
     * A static twin of makeFragmentVisible for callers without an activity reference. It uses the
     * fragmentManager and toolbar saved by the latest onCreate, and it names the back-stack entry
     * by fragment.toString() instead of strName.
     */
    public static void makeFragmentVisibleNew(Fragment fragment, String strName) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.nav_contentframe, fragment).addToBackStack(fragment.toString()).commit();
        toolbar.setTitle(strName);
    }


    /**
     * Shows counter and counts down timer ms, ticking every 1000 ms. The title is total seconds,
     * so 90000 shows 90, then 89, and never minutes. The catch covers only setup; onTick and
     * onFinish run later, outside it. A countdown still running is cancelled first.
     */
    public static void Counter() {
        try {
            counter.setVisible(true);
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            // When timer is 0, CountDownTimer finishes at once without ticking, and onFinish then
            // skips the credit request.
            yourCountDownTimer = new CountDownTimer(timer, 1000) {

                public void onTick(long millisUntilFinished) {
                    String hms = "";

                    String hour = String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    String miunte = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String second = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));

                    Log.d("COUNTRSTRIKE", "MAINACTIVYT  " + second);

                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                    if (miunte.length() < 2) {
                        miunte = "0" + miunte;
                    }

                    if (second.length() < 2) {
                        hms = "0" + hour;
                    }
                    hms = second;

                    counter.setTitle(hms);


                }

                public void onFinish() {
                    counter.setTitle("");
                    Log.d("COUNTRSTRIKE", "MAINACTIVYT FINISH");
                    // The user status is stored as text. A credit is requested only when it parses
                    // to 1 and timer is non-zero; a non-numeric value makes parseInt throw.
                    int userStatus = Integer.parseInt(Preferences.getuserstatus());
                    if (userStatus != 0) {

                        if (userStatus == 1) {
                            if (timer != 0) {
                                // The flag is set before the asynchronous request starts.
                                impressioApiCall = true;
                                new Utils.ImpressionCreditRequest().execute();
                            }
                        }
                    }


                }
            }.start();
        } catch (Exception e) {

        }

    }


    public Intent getMoreAppsIntent() {
        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        // Opens a store search for the publisher named in the query.
        intMoreApps.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + "Sample Apps Studio"));
        return intMoreApps;
    }


    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            // The first read doubles as a permission probe. Any exception marks isPermission false
            // and, unless the user has refused it, leads to the prompt below.
            Utils.IMEI1 = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }


        if (isPermission) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // With two slots the method reads ids 0 and 1. Any other count reads only slot
                    // 0 and leaves IMEI2 as it was.
                    int phoneCount = telephonyManager.getPhoneCount();
                    if (phoneCount == 2) {
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                        Utils.IMEI2 = telephonyManager.getDeviceId(1);
                    } else {
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else if (!isPermissionDenied) {
            marshmallowPermission();
        }

    }


    public void marshmallowPermission() {
        // Storage and phone-state permissions are requested together under code 100, the only code
        // that onRequestPermissionsResult handles.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        ActivityCompat.requestPermissions(MainActivity.this, permissions, 100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // grantResults[1] is READ_PHONE_STATE, listed second, which the device id read
                // needs.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Granting reruns the read right away instead of waiting for the next resume.
                    isPermission = true;
                    imeiNumberGetMethod();

                } else {
                    isPermission = false;
                    // A refusal is not asked again while this activity lives; a resume still
                    // retries the read, so a permission granted in the settings is picked up.
                    isPermissionDenied = true;
                }
                break;
        }
    }
}
