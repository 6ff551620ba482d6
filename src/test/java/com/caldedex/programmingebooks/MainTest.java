/*
 * Robolectric tests of the launcher and the Downloads screen. The first test reads two categories
 * from the test data and checks the intent a row tap sends. The second checks the toast shown for
 * an unreadable database. The third places files in Downloads/CodingEBooks, follows the menu to
 * DownloadsActivity and goes on to ReadActivity.
 */
package com.caldedex.programmingebooks;

import static com.caldedex.programmingebooks.TestSupport.database;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.programmingebooks.activities.DownloadsActivity;
import com.caldedex.programmingebooks.activities.MainActivity;
import com.caldedex.programmingebooks.activities.ReadActivity;
import com.caldedex.programmingebooks.activities.eBookCodingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launcherListsTheCategoriesAndOpensOne() throws Exception {
        database("{'categories': {'c1': {'name': 'java', 'desc': 'Java eBooks', 'thumb': 'java.png'}, 'c2': {'name': 'web', 'desc': 'Web eBooks', 'thumb': 'web.png'}}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is c2, the second child of categories.
        View row = list.getChildAt(1);
        assertEquals("web", ((TextView) row.findViewById(R.id.text_view_cat_name)).getText().toString());

        // The tap carries category from name, name from desc and category_thumb from thumb, so
        // name is Web eBooks, not web.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(eBookCodingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("web", intent.getStringExtra("category"));
        assertEquals("Web eBooks", intent.getStringExtra("name"));
        assertEquals("web.png", intent.getStringExtra("category_thumb"));
    }

    @Test
    public void launcherShowsTheToastWhenTheDatabaseCantBeRead() {
        // A path that cannot exist; the launcher must answer with its onCancelled toast.
        System.setProperty("firebase.database", "/nonexistent/database.json");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("check your Internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsListsTheBooksAndReadsOne() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CodingEBooks");
        folder.mkdirs();
        new File(folder, "Dune.pdf").createNewFile();
        // notes.txt is there to prove the .pdf filter: only Dune.pdf is counted.
        new File(folder, "notes.txt").createNewFile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 0 is the only one, the Downloads entry added in onCreateOptionsMenu.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.ebooksTool)).getMenu().getItem(0));
        Intent open = shadowOf(main).getNextStartedActivity();

        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class, open).setup().get();
        // DownloadsActivity sets a bare ListView as its content view, so the list is the content
        // frame's first child.
        ListView list = (ListView) ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        // A click at position 0 without a view is enough for the item listener.
        list.performItemClick(null, 0, 0);
        Intent read = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The .pdf ending is cut off before the name is passed on.
        assertEquals("Dune", read.getStringExtra("file_name"));
    }
}
