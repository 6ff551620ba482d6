/*
 * Robolectric tests of eBookCodingActivity, the book list of one category, and of the
 * eBookCodingDetails screen it opens. Each test starts from the same three books under ebooks/java
 * and an intent naming the category, its display name and its thumb. The fixture idles the main
 * looper so the rows are in place before any assertion.
 */
package com.caldedex.programmingebooks;

import static com.caldedex.programmingebooks.TestSupport.database;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.programmingebooks.activities.eBookCodingActivity;
import com.caldedex.programmingebooks.activities.eBookCodingDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    eBookCodingActivity activity;
    RecyclerView list;

    @Before
    public void openCategory() throws Exception {
        // Written with single quotes. b1 has every field and the literal string null as its thumb,
        // while b2 and b3 have no desc or url. Two titles, Head First Java and Thinking in JAVA,
        // contain java in some case, which the search test counts on.
        database("{'ebooks': {'java': {"
                + "'b1': {'title': 'Head First Java', 'desc': 'A brain-friendly guide', 'url': 'http://x/hfj.pdf', 'size': '12', 'pages': '120', 'thumb': 'null'},"
                + "'b2': {'title': 'Thinking in JAVA', 'size': '5', 'pages': '900', 'thumb': 'tij.png'},"
                + "'b3': {'title': 'Clean Code', 'size': '3', 'pages': '400', 'thumb': 'cc.png'}}}}");
        Intent intent = new Intent().putExtra("category", "java").putExtra("name", "Java books").putExtra("category_thumb", "java.png");
        activity = Robolectric.buildActivity(eBookCodingActivity.class, intent).setup().get();
        // Runs the queued main-looper work, so the data has arrived and the rows are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycler_view);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBooksOfTheCategory() {
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Head First Java", text(row, R.id.language_name));
        // The list shows size and pages with its own labels: size 12 appears as Size: 12MB.
        assertEquals("Size: 12MB", text(row, R.id.book_size));
        assertEquals("Pages: 120", text(row, R.id.book_pages));
        // The progress bar must be gone once the books have arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void tapOpensTheDetailsWithTheCategoryThumbForNull() {
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // b1's literal thumb null is replaced by the category_thumb extra.
        assertEquals("java.png", intent.getStringExtra("book_thumb"));
        assertEquals("http://x/hfj.pdf", intent.getStringExtra("book_url"));

        // Points the details screen's quote lookup at a local address before the screen is built,
        // as DetailsTest does before every test.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("quote_api", "http://127.0.0.1:9/").commit();
        eBookCodingDetails details = Robolectric.buildActivity(eBookCodingDetails.class, intent).setup().get();
        assertEquals("Head First Java", text(details.getWindow().getDecorView(), R.id.textName));
        // The details screen formats differently: Size : 12 MB, and a trailing space after the
        // page count.
        assertEquals("Size : 12 MB", text(details.getWindow().getDecorView(), R.id.textSize));
        assertEquals("Pages : 120 ", text(details.getWindow().getDecorView(), R.id.textPages));
        assertEquals("A brain-friendly guide", text(details.getWindow().getDecorView(), R.id.textDesc));
    }

    @Test
    public void searchKeepsTitlesHoldingTheTextInAnyCase() {
        Toolbar toolbar = activity.findViewById(R.id.ebooksTool);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // false means the query is only typed, not submitted; Clean Code drops out, leaving 2.
        search.setQuery("java", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Clearing the query brings back all three.
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void unreadableDatabaseShowsTheToast() {
        // A database path that does not exist; the screen is expected to answer with the same
        // toast as the launcher.
        System.setProperty("firebase.database", "/nonexistent/database.json");
        Robolectric.buildActivity(eBookCodingActivity.class, new Intent().putExtra("category", "java")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("check your Internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
