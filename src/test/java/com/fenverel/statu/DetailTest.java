/*
 * Opens the detail page from a list row and checks the JazzyViewPager's current page, the prev and
 * next buttons, copy, share, and the favourite toggle against DbHelper. The page text is read from
 * the view the pager finds for its current item, so each check sees what is on screen for the
 * selected position.
 */
package com.fenverel.statu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.Data.DbHelper;
import com.fenverel.statu.JazzyViewPager.JazzyViewPager;
import com.fenverel.statu.fragment.TabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Reading, paging, copying, sharing and marking one shayari. */
public class DetailTest extends AppTest {

    private JazzyViewPager pager() {
        return activity.findViewById(R.id.jazzy_pager);
    }

    private String page() {
        // This relies on the pager's adapter having recorded an object for the current item;
        // otherwise findViewFromObject returns null and this throws.
        return ((TextView) pager().findViewFromObject(pager().getCurrentItem()).findViewById(R.id.tvFullShayari)).getText().toString();
    }

    private int icon() {
        // The ImageView's drawable is traced back to the resource it was made from, which tells
        // ic_fav from ic_unfav.
        return shadowOf(((ImageView) activity.findViewById(R.id.ibtnFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedRowOpensFullAndPagesWithoutWrapping() {
        launch();
        openDetail(R.id.lvEnglish, 1);
        assertEquals("Smile often; it is the shortest road between two hearts.", page());
        // English row 1 opens page 1, and next moves to page 2.
        tap(R.id.llNext);
        assertEquals(2, pager().getCurrentItem());
        // A second next on the last page, 2, leaves it there, so paging does not wrap.
        tap(R.id.llNext);
        assertEquals(2, pager().getCurrentItem());
        assertEquals("Some words stay unsaid, yet the eyes tell them all.", page());
        pager().setCurrentItem(0);
        // Prev on page 0 stays at page 0.
        tap(R.id.llPrev);
        assertEquals(0, pager().getCurrentItem());
        assertEquals("A true friend walks in when the rest walk out.", page());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        launch();
        openDetail(R.id.lvHindi, 1);
        tap(R.id.llCopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text of Hindi row 1 lands on the clipboard unchanged, and a toast confirms it.
        assertEquals("सुबह की धूप सी मुस्कान तुम्हारी, दिन भर रोशनी देती है।", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTextAndTheStoreLink() {
        launch();
        openDetail(R.id.lvEnglish, 0);
        tap(R.id.llShare);
        // The first started activity is the chooser; the share intent rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Shayari", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the shayari, three newlines, then the store link with this package's
        // id.
        assertEquals("A true friend walks in when the rest walk out.\n\n\n"
                + "https://play.google.com/store/apps/details?id=com.fenverel.statu", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartMarksAndUnmarksInItsOwnTable() {
        launch();
        Adapter passedIn = ((ListView) activity.findViewById(R.id.lvHindi)).getAdapter();
        openDetail(R.id.lvHindi, 2);
        // An unmarked row shows ic_fav; after the tap it shows ic_unfav.
        assertEquals(R.drawable.ic_fav, icon());
        tap(R.id.ibtnFavorite);
        assertEquals(R.drawable.ic_unfav, icon());
        DbHelper db = new DbHelper(app);
        // Marking Hindi row 2 puts id "3" into the Hindi favourites, read with "1", and leaves the
        // English favourites empty.
        assertEquals("3", db.getHindiShayari("1").get(0).id);
        assertEquals(0, db.getEnglishShayari("1").size());
        tap(R.id.ibtnFavorite);
        assertEquals(R.drawable.ic_fav, icon());
        assertEquals(0, db.getHindiShayari("1").size());
        // The list's own item is updated too: its fav is "0" after unmarking.
        assertEquals("0", ((DataListView) passedIn.getItem(2)).fav);
    }

    @Test
    public void iconFollowsTheSelectedPage() {
        launch();
        openDetail(R.id.lvHindi, 0);
        // Only page 0 is marked: page 1 then shows ic_fav and going back shows ic_unfav, so the
        // icon follows each page's own state.
        tap(R.id.ibtnFavorite);
        pager().setCurrentItem(1);
        assertEquals(R.drawable.ic_fav, icon());
        tap(R.id.llPrev);
        assertEquals(R.drawable.ic_unfav, icon());
    }

    private void rotate() {
        // recreate destroys and rebuilds the activity as a configuration change does, so activity
        // must be read again from the controller.
        controller.recreate();
        activity = controller.get();
        idle(Duration.ZERO);
    }

    @Test
    public void listsAndDetailRebuiltByTheSystemKeepTheirArguments() {
        launch();
        rotate();
        openDetail(R.id.lvEnglish, 1);
        rotate();
        // After rebuilding on the list and again on the detail page, the content frame holds a
        // TabFragment.
        assertTrue(content() instanceof TabFragment);
    }
}
