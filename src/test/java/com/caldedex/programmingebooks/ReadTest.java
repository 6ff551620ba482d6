/*
 * Robolectric tests of ReadActivity and FileLoader against local HTTP servers and real PDFs built
 * in memory with PDFBox. Books live at the same Downloads/CodingEBooks/<name>.pdf path the reader
 * uses. A test can therefore place a file first to skip the download, or check what a load left
 * behind.
 */
package com.caldedex.programmingebooks;

import static com.caldedex.programmingebooks.TestSupport.baseUrl;
import static com.caldedex.programmingebooks.TestSupport.serve;
import static com.caldedex.programmingebooks.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.mobile.loader.FileLoader;
import com.caldedex.programmingebooks.activities.ReadActivity;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /**
     * Blank pages are enough, since the tests only count pages and positions.
     */
    static byte[] pdf(int pages) throws Exception {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    static File book(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CodingEBooks/" + name + ".pdf");
    }

    static void put(String name, byte[] content) throws Exception {
        book(name).getParentFile().mkdirs();
        Files.write(book(name).toPath(), content);
    }

    /**
     * Builds the reader with the file_name and url extras and returns its page list; url may be
     * null when the file is already placed.
     */
    static RecyclerView read(String name, String url) {
        Intent intent = new Intent().putExtra("file_name", name).putExtra("url", url);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get().findViewById(R.id.pages);
    }

    @Test
    public void loadsABookNotOnTheDeviceAndShowsItsPages() throws Exception {
        HttpServer server = serve(200, pdf(3));
        RecyclerView pages = read("Dune", baseUrl(server) + "dune.pdf");
        // The download and the completion callback run later, so the test waits for the adapter
        // that showBook sets.
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getItemCount());
        assertTrue(book("Dune").exists());
        server.stop(0);
    }

    @Test
    public void loaderReportsStartProgressToAHundredThenCompletion() throws Exception {
        // 100000 zero bytes: with reads of up to 8192 bytes, the percents climb through values
        // such as 8 and 16 to 100.
        HttpServer server = serve(200, new byte[100_000]);
        List<String> events = new ArrayList<>();
        new FileLoader(baseUrl(server), book("Data"))
                .setOnStart(() -> events.add("start"))
                .setOnProgress(percent -> events.add(String.valueOf(percent)))
                .setOnCompleted(() -> events.add("completed"))
                .load();
        waitFor(() -> events.contains("completed"));
        assertEquals("start", events.get(0));
        // The last event is completed, so the one before it must be the final percent, 100.
        assertEquals("100", events.get(events.size() - 2));
        assertEquals(100_000, book("Data").length());
        server.stop(0);
    }

    @Test
    public void savesThePageReadAndOpensThereAgain() throws Exception {
        put("Emma", pdf(5));
        RecyclerView pages = read("Emma", null);
        ((LinearLayoutManager) pages.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("Emma", 0));

        RecyclerView again = read("Emma", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored 3 brings the new reader back to position 2.
        assertEquals(2, ((LinearLayoutManager) again.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aMissingBookOrAFileThatIsNoPdfShowsTheErrorToast() throws Exception {
        HttpServer server = serve(404, new byte[0]);
        read("Gone", baseUrl(server) + "gone.pdf");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // FileLoader's HTTP message carries the status, and its error path deleted the file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(book("Gone").exists());
        server.stop(0);

        // A file that exists but is not a PDF makes PDDocument.load fail in showBook.
        put("Notes", "not a pdf".getBytes());
        RecyclerView pages = read("Notes", null);
        // Two toasts in all: the 404 one and the can't-be-opened one.
        assertEquals(2, ShadowToast.shownToastCount());
        // showBook returns before setting an adapter.
        assertEquals(null, pages.getAdapter());
    }
}
