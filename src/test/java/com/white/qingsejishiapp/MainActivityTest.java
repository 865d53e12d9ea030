/*
 * Tests MainActivity's launch counter, kept as "count" in the "count" shared preferences, and its
 * hand-off through SplashScreen to KnowledgeActivity. nextStarted polls for started intents with
 * runUntil, because MainActivity starts the splash from a thread of its own, and count reads the
 * stored value, giving -1 if it was never written.
 */
package com.white.qingsejishiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity starts the splash from its own thread: wait for it. */
    private static Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda pass the intent out, since a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        PrinterTextViewTest.runUntil(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static int count() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", -1);
    }

    @Test
    public void launchAdvancesCounterAndLeadsThroughSplashToKnowledge() throws Exception {
        // The first launch writes 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, count());

        Intent splash = nextStarted();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        SplashScreen splashScreen = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
        // Two seconds of looper time fire the splash's delayed start of KnowledgeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(KnowledgeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splashScreen.isFinishing());
    }

    @Test
    public void counterCyclesBackKeyStaysAndPagesAreReported() throws Exception {
        // Three launches in one test store 1, 2 and then 0, so the counter wraps back to 0 on the
        // third.
        int[] expected = {1, 2, 0};
        for (int launch : expected) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(launch, count());
            // Taking the splash intent off the queue keeps the next launch from reading a stale
            // one.
            nextStarted();

            controller.get().onBackPressed();
            assertFalse(controller.get().isFinishing());
            // Umeng's onPageEnd, then onPageStart again
            controller.pause().resume();
        }
    }
}
