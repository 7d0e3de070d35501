/*
 * Checks MainActivity's navigation drawer under Robolectric, using AppTest's launch, drawerItem,
 * content and idle helpers. Page items are judged by the fragment shown and the toolbar title.
 * Link items are judged by the intent the activity started, popped from its shadow. assertHome is
 * the shared end state of the back tests: an open drawer goes first, then a non-home page, then
 * home itself.
 */
package com.fenverel.statu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenverel.statu.activity.MainActivity;
import com.fenverel.statu.fragment.AboutUsFragment;
import com.fenverel.statu.fragment.TabFragment;

import org.junit.Test;

import java.time.Duration;

/** The drawer's pages and links, and back. */
public class DrawerTest extends AppTest {

    /**
     * Web store address of this package: rate-us must fall back to it, and share must send it as
     * the text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.fenverel.statu";

    /**
     * Home means the tab fragment, the app name as title and the Home item checked; not finishing
     * proves back went home instead of closing.
     */
    private void assertHome() {
        assertTrue(content() instanceof TabFragment);
        assertEquals(app.getString(R.string.app_name), MainActivity.toolbar.getTitle());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_Home).isChecked());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutUsShowsAPageAboutTheApp() {
        launch();
        drawerItem(R.id.nav_Aboutus);
        assertTrue(content() instanceof AboutUsFragment);
        assertEquals("About Us", MainActivity.toolbar.getTitle());
        TextView text = (TextView) ((ViewGroup) content().getView()).getChildAt(0);
        assertEquals(app.getString(R.string.about_us), text.getText().toString());
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheWebStore() {
        launch();
        drawerItem(R.id.nav_Rateus);
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only that tap's intent.
        assertEquals(Uri.parse("market://details?id=com.fenverel.statu"), shadowOf(activity).getNextStartedActivity().getData());
        // From here startActivity throws for an intent nothing resolves. Only the web store
        // address is registered, to a made-up browser, so the second tap must end on STORE.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        drawerItem(R.id.nav_Rateus);
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppsSearchesThePublisher() {
        launch();
        drawerItem(R.id.nav_Moreapp);
        // Uri equality compares the string form, so the app must build exactly this string, space
        // included.
        assertEquals(Uri.parse("http://play.google.com/store/search?q=pub:Sample Apps Studio"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheStoreLink() {
        launch();
        drawerItem(R.id.nav_share);
        // Share starts a chooser: the title sits in EXTRA_TITLE and the send intent carrying the
        // link in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share App Link", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The drawer slides as the host draws frames, which a test's looper alone does not. */
    private static void drawFrames(DrawerLayout drawer) {
        // 60 frames of 16 ms advance about 960 ms, which the following assertions rely on for the
        // drawer to have settled.
        for (int i = 0; i < 60; i++) {
            // computeScroll is the per-frame call a draw would make to step the drawer's slide.
            drawer.computeScroll();
            idle(Duration.ofMillis(16));
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open must only close it; the page stays home and the activity keeps
        // running.
        activity.onBackPressed();
        drawFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertHome();
    }

    @Test
    public void backReturnsHomeFromFavouritesAndAboutThenFinishes() {
        launch();
        drawerItem(R.id.nav_Favourite);
        activity.onBackPressed();
        idle(Duration.ZERO);
        assertHome();
        drawerItem(R.id.nav_Aboutus);
        activity.onBackPressed();
        idle(Duration.ZERO);
        assertHome();
        // A third back, now on home, must finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
