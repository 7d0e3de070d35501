/*
 * Checks the home tabs, the favourites page and DbHelper's queries against the rows the database
 * starts with: four Hindi rows, and English rows with fixed ids and texts. rows collects each
 * adapter item's shayari text so that lists compare as strings. Favourites are marked straight
 * through DbHelper, either before opening the page or with no activity at all.
 */
package com.fenverel.statu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenverel.statu.Data.DataListView;
import com.fenverel.statu.Data.DbHelper;
import com.fenverel.statu.activity.MainActivity;
import com.fenverel.statu.fragment.TabFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The home list, both language lists and the favourites, over DbHelper. */
public class HomeTest extends AppTest {

    /**
     * Reads the adapter, not the views, so rows off screen count too.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((DataListView) list.getAdapter().getItem(i)).shayari);
        }
        return rows;
    }

    @Test
    public void startsOnHomeWithHindiAndEnglishTabs() {
        launch();
        assertEquals(app.getString(R.string.app_name), MainActivity.toolbar.getTitle());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertTrue(content() instanceof TabFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Hindi", tabs.getTabAt(0).getText());
        assertEquals("English", tabs.getTabAt(1).getText());
    }

    @Test
    public void listsShowEveryRowTrimmedInTheHindiFont() {
        launch();
        ListView hindi = activity.findViewById(R.id.lvHindi);
        ListView english = activity.findViewById(R.id.lvEnglish);
        assertEquals(4, hindi.getAdapter().getCount());
        assertEquals("दोस्ती की राह में हर मोड़ पर तुम साथ रहना।", rows(hindi).get(0));
        assertEquals("A true friend walks in when the rest walk out.", rows(english).get(0));
        assertEquals("Some words stay unsaid, yet the eyes tell them all.", rows(english).get(2));
        // A null convertView makes the adapter build a fresh cell; its text must match the row and
        // its typeface must differ from the default.
        TextView cell = hindi.getAdapter().getView(0, null, hindi).findViewById(R.id.tvShayari);
        assertEquals(rows(hindi).get(0), cell.getText().toString());
        assertNotEquals(Typeface.DEFAULT, cell.getTypeface());
    }

    @Test
    public void favouriteListsOnlyMarkedRowsAndSaysWhenEmpty() {
        launch();
        // Marks Hindi row 2 as favourite; the arguments are the flag, the row id and the language,
        // as the last test shows.
        new DbHelper(app).favouriteStatusUpdate("1", "2", "Hindi");
        drawerItem(R.id.nav_Favourite);
        assertEquals(app.getString(R.string.Favourite), MainActivity.toolbar.getTitle());
        ListView hindi = activity.findViewById(R.id.lvHindi);
        assertEquals(List.of("सुबह की धूप सी मुस्कान तुम्हारी, दिन भर रोशनी देती है।"), rows(hindi));
        // tvNodata is looked up under the English list's parent so that it is that page's empty
        // message.
        View englishPage = (View) activity.findViewById(R.id.lvEnglish).getParent();
        assertEquals(View.GONE, activity.findViewById(R.id.lvEnglish).getVisibility());
        assertEquals(View.VISIBLE, englishPage.findViewById(R.id.tvNodata).getVisibility());
    }

    @Test
    public void dbHelperFiltersFavouritesAndWritesOnlyItsLanguage() {
        DbHelper db = new DbHelper(app);
        // With nothing marked, flag "0" yields all four rows and flag "1" yields none.
        assertEquals(4, db.getHindiShayari("0").size());
        assertEquals(0, db.getHindiShayari("1").size());
        db.favouriteStatusUpdate("1", "3", "English");
        // An unknown language must change no row: Hindi row 1 stays unmarked, so the Hindi
        // favourites stay empty.
        db.favouriteStatusUpdate("1", "1", "Marathi");
        assertEquals(0, db.getHindiShayari("1").size());
        List<DataListView> favourites = db.getEnglishShayari("1");
        assertEquals(1, favourites.size());
        assertEquals("3", favourites.get(0).id);
        assertEquals("Some words stay unsaid, yet the eyes tell them all.", favourites.get(0).shayari);
    }
}
