/*
 * Runs the app for 18 seconds of both real and looper time in 10 ms ticks and prints a flat
 * summary of the visible views each time it changes. Each tick sleeps so that Timer and other
 * threads can run, advances the looper by the same 10 ms, and then builds the activity named by
 * the most recent started intent, if any. describe reduces the view tree to the visible text views
 * and image views and to other views with ids.
 */
package com.white.qingsejishiapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's host: `mvn -q test -Dtest=Launch` starts MainActivity under Robolectric, builds each
 * activity that the app starts in turn, lets the main looper and real time run, and prints what
 * the screen shows whenever it changes. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = "";
        // 1800 ticks of 10 ms make 18 seconds.
        for (int tick = 0; tick < 1800; tick++) {
            String now = screen.getClass().getSimpleName() + ":" + describe(screen.getWindow().getDecorView());
            if (!now.equals(shown)) {
                // Ticks are hundredths of a second, so tick 250 prints as " 2.50 s".
                System.out.printf("%5.2f s  %s%n", tick / 100.0, now);
                shown = now;
            }
            // The real sleep lets threads outside the looper run, such as MainActivity's own
            // thread and the typing Timer.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // getNextStartedActivity takes one intent off the queue, so it is returned only once;
            // the previous screen is left as it is.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }
    }

    /**
     * An invisible view yields an empty string, and so does its whole subtree.
     */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Views without an id have NO_ID (-1), for which there is no resource entry name to look
        // up.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A group adds only what its children add, with no name of its own.
        if (view instanceof ViewGroup) {
            StringBuilder inside = new StringBuilder();
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                inside.append(describe(((ViewGroup) view).getChildAt(n)));
            }
            return inside.toString();
        }
        if (view instanceof TextView) {
            return " " + name + "=\"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView) {
            // "(picture)" marks an image view that has a background, which is how
            // KnowledgeActivity shows its pictures.
            return " " + name + (view.getBackground() != null ? "(picture)" : "");
        }
        return name.isEmpty() ? "" : " " + name;
    }
}
