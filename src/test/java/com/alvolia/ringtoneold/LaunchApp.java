/*
 * Starts the app as a launcher would. It registers the raw sounds' durations, resolves the
 * package's launch intent to its activity class, and builds and sets up that activity with the
 * intent. It then runs the main looper for one second and prints the activity title, the class
 * name, and one line for each categories row on screen.
 */
package com.alvolia.ringtoneold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start on its host: Robolectric launches the manifest's launcher activity as Android
 * does, and this prints the rows that the first screen shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HostMedia.register(context);
        // The activity class comes from the manifest's launch intent rather than being named here,
        // so a change of launcher activity is picked up.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // One second of looper time lets posted work, such as ad loading, finish before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("== " + activity.getTitle() + ": " + launcher.getSimpleName());
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.categoryRecyclerView);
        // Only child views that the list has laid out are printed, not every adapter position.
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            texts(rows.getChildAt(i), line);
            System.out.println(line.toString().trim());
        }
    }

    /**
     * Walks the view tree depth first and adds each TextView's text followed by two spaces; the
     * caller trims the trailing spaces.
     */
    private static void texts(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
