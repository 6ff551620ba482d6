/*
 * Robolectric tests of eBookCodingDetails, opened each time with the same extras for Clean Code.
 * They cover the reading-progress arc fed from the saved page, the download button's three answers
 * and its DownloadManager request, and sharing. They also cover the read button's path through
 * Dexter to ReadActivity and the quote card filled from a local HTTP server. The setup keeps every
 * run on this machine and clears Dexter's static between tests, so each permission request starts
 * fresh.
 */
package com.caldedex.programmingebooks;

import static com.caldedex.programmingebooks.TestSupport.baseUrl;
import static com.caldedex.programmingebooks.TestSupport.serve;
import static com.caldedex.programmingebooks.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.caldedex.programmingebooks.activities.ReadActivity;
import com.caldedex.programmingebooks.activities.eBookCodingDetails;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void stayOnThisMachine() throws Exception {
        // No quote unless a test serves one: the default server is not on this machine.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("quote_api", "http://127.0.0.1:9/").commit();
        // Dexter keeps its one request open in a static until its screen answers, which no test does.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Sets the private static field instance to null through reflection; the field name must
        // match the one Dexter declares.
        instance.set(null, null);
    }

    /**
     * Kept so a test can drive the lifecycle of the screen it opened.
     */
    ActivityController<eBookCodingDetails> controller;

    eBookCodingDetails open() {
        // The arc test relies on book_pages being 120; no book_thumb extra is given.
        Intent intent = new Intent().putExtra("book_name", "Clean Code").putExtra("book_url", "http://127.0.0.1:9/cc.pdf")
                .putExtra("book_pages", "120").putExtra("book_size", "3").putExtra("book_desc", "Craftsmanship");
        controller = Robolectric.buildActivity(eBookCodingDetails.class, intent);
        return controller.setup().get();
    }

    void grantStorage() {
        // Grants through the shadow application; until this runs, the storage buttons start
        // Dexter's screen instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void arcShowsTheSavedPageAsPercent() throws Exception {
        ArcProgress arc = open().findViewById(R.id.read_progress);
        // With no page saved for Clean Code, the arc must still be invisible after this wait.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, arc.getVisibility());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Clean Code", 37).commit();
        // The screen re-reads the saved page while it is open, so waitFor polls until the arc
        // shows; page 37 of 120 is expected as 31.
        waitFor(() -> arc.getVisibility() == View.VISIBLE);
        assertEquals(31, arc.getProgress());

        // Once the screen is gone, its polling stops.
        controller.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Clean Code", 60).commit();
        // Waits over a second and then runs the queued work, to show that no update for page 60
        // arrives.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, arc.getProgress());
    }

    @Test
    public void downloadEnqueuesTheBook() {
        grantStorage();
        open().findViewById(R.id.save_btn).performClick();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first one the shadow DownloadManager recorded.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://127.0.0.1:9/cc.pdf", request.getUri().toString());
        // The destination is Downloads/CodingEBooks/<book_name>.pdf, the same folder ReadActivity
        // and DownloadsActivity look in.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CodingEBooks/Clean Code.pdf").getPath(),
                request.getDestination().getPath());
        assertEquals("Book Downloading...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAnswersAFileThereNoNetworkAndNoPermission() throws Exception {
        eBookCodingDetails details = open();
        // On the first click no storage permission has been granted yet, so Dexter's screen
        // starts.
        details.findViewById(R.id.save_btn).performClick();
        assertEquals(DexterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        grantStorage();
        // With no active network, InternetCheck reports false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        details.findViewById(R.id.save_btn).performClick();
        assertEquals("check your Internet connection!", ShadowToast.getTextOfLatestToast());

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CodingEBooks/Clean Code.pdf");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The network is still absent here, yet the file answer wins, so the file is checked
        // before the network.
        details.findViewById(R.id.save_btn).performClick();
        assertEquals("check Downloads or Read it inside the App!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLink() {
        eBookCodingDetails details = open();
        details.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The share goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only checks that the text holds the store details path with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.caldedex.programmingebooks"));
    }

    @Test
    public void readAsksForStorageThenOpensTheReader() {
        eBookCodingDetails details = open();
        // Reading also needs the storage permission, so the first click ends at Dexter.
        details.findViewById(R.id.browse_btn).performClick();
        assertEquals(DexterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        grantStorage();
        details.findViewById(R.id.browse_btn).performClick();
        Intent read = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // file_name is the book_name extra and url is the book_url extra, the keys ReadActivity
        // reads.
        assertEquals("Clean Code", read.getStringExtra("file_name"));
        assertEquals("http://127.0.0.1:9/cc.pdf", read.getStringExtra("url"));
    }

    @Test
    public void quoteCardShowsTheDaysQuoteAndStaysHiddenOnAnError() throws Exception {
        // Single quotes are swapped for double quotes to make valid JSON; only quote.body and
        // quote.author are checked.
        String json = "{'qotd_date': '2026-12-16', 'quote': {'id': 1, 'author': 'Ada', 'body': 'Think first.'}}".replace('\'', '"');
        HttpServer server = serve(200, json.getBytes(StandardCharsets.UTF_8));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("quote_api", baseUrl(server)).commit();
        eBookCodingDetails details = open();
        waitFor(() -> details.findViewById(R.id.quote_card).getVisibility() == View.VISIBLE);
        // The body is wrapped in the two marks and the spaces shown.
        assertEquals("\u275D Think first. \u275E", ((TextView) details.findViewById(R.id.text_quote)).getText().toString());
        assertEquals("Ada", ((TextView) details.findViewById(R.id.author_quote)).getText().toString());
        server.stop(0);

        HttpServer failing = serve(500, new byte[0]);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("quote_api", baseUrl(failing)).commit();
        eBookCodingDetails hidden = open();
        // A 500 answer keeps the card gone; the wait gives the failed fetch time to finish before
        // the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hidden.findViewById(R.id.quote_card).getVisibility());
        failing.stop(0);
    }
}
