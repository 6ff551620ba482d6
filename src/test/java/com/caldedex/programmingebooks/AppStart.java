/*
 * A Robolectric test method used as an entry point: it launches whatever activity the manifest
 * names as launcher, lets the main looper run, and prints the title and the name in each laid-out
 * category row.
 */
package com.caldedex.programmingebooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: runs the app under Robolectric, its host here, with the sample database
 * stubs/database.json, and prints the categories that the launcher shows.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before the launcher is built, since MainActivity asks for the categories in
        // onCreate.
        System.setProperty("firebase.database", "stubs/database.json");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent rather than being named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work queued on the main looper so the rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = activity.findViewById(R.id.recycler_view);
        System.out.println(activity.getTitle() + " shows these categories:");
        // getChildCount counts only the rows laid out on screen, not every item in the adapter.
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView name = categories.getChildAt(i).findViewById(R.id.text_view_cat_name);
            System.out.println("  " + name.getText());
        }
    }
}
