/*
 * Downloads a URL into a file on a new background thread and reports back through four callbacks,
 * each posted to the main looper so they may touch views. The setters only replace the no-op
 * defaults and return this, so they chain; all of them must be called before load(), whose thread
 * reads the fields. load() checks the HTTP status and streams the body into the file 8192 bytes at
 * a time. It posts a percent only when that value changes, and on any IOException or
 * RuntimeException it deletes the file before posting the error.
 */
package com.braronix.mobile.loader;

import android.os.Handler;
import android.os.Looper;

import com.braronix.mobile.loader.callbacks.lifecycle.OnCompleted;
import com.braronix.mobile.loader.callbacks.lifecycle.OnError;
import com.braronix.mobile.loader.callbacks.lifecycle.OnProgress;
import com.braronix.mobile.loader.callbacks.lifecycle.OnStart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a URL into a file on a background thread. The callbacks run on the main looper: OnStart
 * once, OnProgress with the percent loaded when the length is known, then OnCompleted, or OnError
 * after which no partial file is left.
 */
public class FileLoader {
    private final String url;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStart onStart = () -> {};
    private OnProgress onProgress = progress -> {};
    private OnCompleted onCompleted = () -> {};
    private OnError onError = (message, throwable) -> {};

    public FileLoader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public FileLoader setOnStart(OnStart onStart) {
        this.onStart = onStart;
        return this;
    }

    public FileLoader setOnProgress(OnProgress onProgress) {
        this.onProgress = onProgress;
        return this;
    }

    public FileLoader setOnCompleted(OnCompleted onCompleted) {
        this.onCompleted = onCompleted;
        return this;
    }

    public FileLoader setOnError(OnError onError) {
        this.onError = onError;
        return this;
    }

    public void load() {
        new Thread(() -> {
            main.post(onStart::apply);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                // Integer division keeps only 2xx: 404 / 100 is 4, so a not-found answer becomes
                // an IOException whose message starts with HTTP 404 and reaches onError.
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
                }
                // This is -1 when the server sends no length; the length > 0 test below then skips
                // every progress report.
                long length = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    int read, percent = -1;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        loaded += read;
                        // Worked example: with length 100000, a first full read of 8192 bytes
                        // gives 8192 * 100 / 100000 = 8, which is posted once. Later reads that
                        // leave the value at 8 post nothing, and the last read gives 100.
                        if (length > 0 && loaded * 100 / length != percent) {
                            // progress is a separate local because the lambda needs an effectively
                            // final value while percent keeps changing.
                            int progress = percent = (int) (loaded * 100 / length);
                            main.post(() -> onProgress.apply(progress));
                        }
                    }
                }
                main.post(onCompleted::apply);
            } catch (IOException | RuntimeException e) {
                // Removes the partial or empty file so that a later exists() check does not take
                // it for a finished book.
                file.delete();
                main.post(() -> onError.apply(e.getMessage(), e));
            }
        }).start();
    }
}
