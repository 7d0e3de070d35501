/*
 * Runs the app end to end against the local BackendServer and checks what reaches the screen and
 * the backend. It covers the settings stored from the first request, banners and full-screen ads
 * on the detail page, the countdown shown in MainActivity.counter, and the impression credited
 * when the countdown ends. Time passes only through idle, so each check reads the state at an
 * exact looper time.
 */
package com.fenverel.statu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenverel.statu.activity.MainActivity;
import com.fenverel.statu.backend.BackendServer;
import com.fenverel.statu.utils.Constants;
import com.fenverel.statu.utils.Preferences;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Ads, the settings from the backend, the banner countdown and the home key. */
public class AdsAndCountdownTest extends AppTest {

    private int impressions() {
        // Counts the impressions the backend has credited to this package.
        return backend.impressions(app.getPackageName());
    }

    @Test
    public void settingsFromTheBackendAreStoredAtStart() throws Exception {
        launch();
        assertEquals("1", Preferences.getuserstatus());
        // register passes 5 seconds, and the stored value read back is 5000.
        assertEquals(5000L, Preferences.getImpressionSecond());
        assertEquals(List.of("banner-1"), Preferences.getBannerKeyList());
        assertEquals(List.of("full-1"), Preferences.getFullScreenKeyList());
    }

    @Test
    public void unknownPackageStoresNoSettings() throws Exception {
        // A server with nothing registered. Pointing MainUrl at it before launch makes the first
        // request get an answer for an unknown package.
        BackendServer empty = new BackendServer();
        Constants.MainUrl = empty.url();
        launch();
        empty.stop();
        // Nothing was stored, so the getters give their empty defaults.
        assertEquals("", Preferences.getuserstatus());
        assertTrue(Preferences.getBannerKeyList().isEmpty());
    }

    @Test
    public void onlineDetailShowsABannerAndFullScreenAdsOnPagesAndPrevNext() {
        launch();
        // InterstitialAd.shown counts shows; comparing it with a snapshot leaves out shows from
        // earlier work.
        int shown = InterstitialAd.shown;
        openDetail(R.id.lvHindi, 1);
        LinearLayout adView = activity.findViewById(R.id.llytAddView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The banner's first child reads "Ad", which shows that a loaded banner sits in
        // llytAddView.
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
        assertTrue(InterstitialAd.shown > shown);
        shown = InterstitialAd.shown;
        tap(R.id.llNext);
        assertTrue(InterstitialAd.shown > shown);
    }

    @Test
    public void offlineHidesTheBannerAndStartsNoCountdown() {
        launch();
        // A null active network makes Utils.isOnline false before the detail page opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openDetail(R.id.lvHindi, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.llytAddView).getVisibility());
        assertFalse(MainActivity.counter.isVisible());
    }

    @Test
    public void bannerWithoutAdUnitIdLoadsNothing() throws Exception {
        // An empty banner list makes BannerAdLoad return at its index check, so no view is added,
        // no ad loads and no broadcast starts the countdown.
        register("1", Collections.emptyList());
        launch();
        openDetail(R.id.lvHindi, 0);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llytAddView)).getChildCount());
        assertFalse(MainActivity.counter.isVisible());
    }

    @Test
    public void countdownShowsSecondsLeftThenCreditsOneImpression() {
        launch();
        openDetail(R.id.lvEnglish, 0);
        assertTrue(MainActivity.counter.isVisible());
        // With 5 seconds registered, the counter reads "3" at 2.5 s and nothing is credited yet;
        // by 5.5 s one impression is.
        idle(Duration.ofMillis(2500));
        assertEquals("3", MainActivity.counter.getTitle().toString());
        assertEquals(0, impressions());
        idle(Duration.ofSeconds(3));
        assertEquals(1, impressions());
    }

    @Test
    public void secondBroadcastRestartsTheCountdownInsteadOfAddingOne() {
        launch();
        openDetail(R.id.lvEnglish, 0);
        idle(Duration.ofSeconds(2));
        // A second "mainactivity" is sent 2 s in. At 6 s from the first broadcast nothing is
        // credited, and 2 s later, 6 s from the second, one impression is, so the countdown
        // restarted and the first one never finished.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("mainactivity"));
        idle(Duration.ofSeconds(4));
        assertEquals(0, impressions());
        idle(Duration.ofSeconds(2));
        assertEquals(1, impressions());
    }

    @Test
    public void userStatusZeroCreditsNothing() throws Exception {
        // With userstatus "0", nothing is credited even 10 s after the detail page opens.
        register("0", Collections.singletonList("banner-1"));
        launch();
        openDetail(R.id.lvEnglish, 0);
        idle(Duration.ofSeconds(10));
        assertEquals(0, impressions());
    }

    @Test
    public void backAndTheDrawerStopARunningCountdown() {
        launch();
        openDetail(R.id.lvHindi, 0);
        idle(Duration.ofSeconds(2));
        // Back is pressed 2 s into the countdown, and 10 s later the counter is hidden. A drawer
        // item chosen during a new countdown likewise ends with no credit.
        activity.onBackPressed();
        idle(Duration.ofSeconds(10));
        assertFalse(MainActivity.counter.isVisible());
        openDetail(R.id.lvHindi, 0);
        drawerItem(R.id.nav_Favourite);
        idle(Duration.ofSeconds(10));
        assertEquals(0, impressions());
    }

    @Test
    public void homeKeyStopsTheCountdown() {
        launch();
        openDetail(R.id.lvHindi, 0);
        // This is the broadcast the system sends for the home key, with reason "homekey", which
        // HomeWatcher passes to onHomePressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(Duration.ofSeconds(10));
        assertFalse(MainActivity.bannerTimerChecker);
        assertEquals(0, impressions());
    }
}
