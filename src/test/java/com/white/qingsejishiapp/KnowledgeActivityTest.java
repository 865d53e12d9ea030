/*
 * Robolectric tests that drive KnowledgeActivity by moving the main looper's fake clock: the
 * countdown, the typed texts with their sound, the picture pause, the wrap from the last text to
 * the first, the return from the scan screen and teardown. Each test instance builds a fresh
 * activity in start() and stops the typing Timer in stopTyping(). second() and countDown() step
 * the clock only, while runUntil from PrinterTextViewTest also sleeps real time, because the
 * typing runs from a real-time Timer that posts to the looper.
 */
package com.white.qingsejishiapp;

import static com.white.qingsejishiapp.PrinterTextViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own controller and activity.
     */
    private final ActivityController<KnowledgeActivity> controller = Robolectric.buildActivity(KnowledgeActivity.class);
    private KnowledgeActivity screen;
    private TextView timer;
    private PrinterTextView printer;
    private ImageView picture;

    @Before
    public void start() {
        // Every MediaPlayer source reports a 500 ms length with no prepare delay, so the typing
        // sound can be prepared and played under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        screen = controller.setup().get();
        timer = screen.findViewById(R.id.timer_text);
        printer = screen.findViewById(R.id.printer_view);
        picture = screen.findViewById(R.id.my_img);
    }

    /** The typing Timer would otherwise go on posting into the next test. */
    @After
    public void stopTyping() {
        printer.stopPrint();
    }

    /**
     * idleFor moves the paused looper's clock forward one second and runs every task that comes
     * due in that time.
     */
    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Four seconds: three take the timer from 3 to 0, and the fourth hides it and starts the
     * typing, as countdownThenPrinting checks.
     */
    private void countDown() {
        for (int tick = 0; tick < 4; tick++) {
            second();
        }
    }

    @Test
    public void countdownThenPrinting() throws Exception {
        assertEquals("3", timer.getText().toString());
        for (String shown : new String[] {"2", "1", "0"}) {
            second();
            assertEquals(shown, timer.getText().toString());
            assertEquals(View.VISIBLE, timer.getVisibility());
        }
        // The fourth second ends the countdown: the timer hides and the printer view shows.
        second();
        assertEquals(View.INVISIBLE, timer.getVisibility());
        assertEquals(View.VISIBLE, printer.getVisibility());
        // The first character comes from the Timer thread, so the fake clock alone cannot bring
        // it.
        runUntil(() -> printer.getText().length() > 0);
    }

    @Test
    public void textsTypeWithSoundThenPictureThenNextAndWrap() throws Exception {
        countDown();
        // While a text types, the view's player plays and loops.
        runUntil(() -> printer.mediaVoicePlayer != null && printer.mediaVoicePlayer.isPlaying());
        MediaPlayer sound = printer.mediaVoicePlayer;
        assertTrue(sound.isLooping());

        // The picture shows only once the whole text is typed, so from here con[0] must be
        // complete.
        runUntil(() -> picture.getVisibility() == View.VISIBLE);
        Spanned typed = (Spanned) printer.getText();
        assertEquals(screen.con[0], typed.toString());
        ForegroundColorSpan orange = typed.getSpans(0, typed.length(), ForegroundColorSpan.class)[0];
        // In this screen the one highlight span runs from index 5 to the end of the text.
        assertEquals(5, typed.getSpanStart(orange));
        assertEquals(typed.length(), typed.getSpanEnd(orange));
        assertEquals(0xFFF69A22, orange.getForegroundColor());
        // END is the shadow state after release(), so the typing sound is freed once the text is
        // done.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        // Text index 0 goes with picture qsjs_1.
        assertEquals(R.drawable.qsjs_1, shadowOf(picture.getBackground()).getCreatedFromResId());

        // After five seconds the picture hides, the index moves on to 1 and the next text starts
        // typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, picture.getVisibility());
        assertEquals(1, screen.i);
        // The prefix check allows for the text being only partly typed when the condition is read.
        runUntil(() -> printer.getText().length() > 0 && screen.con[1].startsWith(printer.getText().toString()));

        // Setting the index to 19 and sending 2000, the message the view sends when a text is
        // typed, acts as if the twentieth text had just finished; it shows qsjs_20 and then wraps
        // the index to 0.
        screen.i = 19;
        printer.handler.sendEmptyMessage(2000);
        // idle() runs the queued message without moving the clock, so the five-second wait has not
        // yet passed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.qsjs_20, shadowOf(picture.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, screen.i);
        runUntil(() -> printer.getText().length() > 0 && screen.con[0].startsWith(printer.getText().toString()));
    }

    /** Comes back from the scan screen, as the app does once it finishes. */
    private void scan(String text) throws Exception {
        screen.findViewById(R.id.ad_btn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YLScanTextActivity.class.getName(), intent.getComponent().getClassName());
        // The knowledge screen is paused before the scan screen appears and stopped and restarted
        // after it, in the order Android uses.
        controller.pause();
        YLScanTextActivity scanner = Robolectric.buildActivity(YLScanTextActivity.class, intent).setup().get();
        ((EditText) scanner.findViewById(R.id.scan_text)).setText(text);
        scanner.findViewById(R.id.scan_confirm).performClick();
        assertTrue(scanner.isFinishing());
        // restart() makes onRestart run, which is where the screen reads MyApplication.web_url.
        controller.stop().restart().resume();
    }

    @Test
    public void scanOpensTheAddressInTheWebView() throws Exception {
        countDown();
        WebView web = screen.findViewById(R.id.webView);
        View background = screen.findViewById(R.id.bg_img);

        // An empty scan loads nothing and leaves the printer and background as they were.
        scan("");
        assertEquals("", MyApplication.web_url);
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, printer.getVisibility());
        assertEquals(View.VISIBLE, background.getVisibility());

        // Ending a text first leaves the five-second wait pending, so the scan that follows must
        // also cancel it.
        printer.handler.sendEmptyMessage(2000);
        scan("http://localhost/page");
        assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, printer.getVisibility());
        assertEquals(View.INVISIBLE, background.getVisibility());
        // The typing, its sound and the wait for the next text stop behind the page.
        assertNull(printer.mediaVoicePlayer);
        // Had the wait survived, the next text would start typing and create a new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(printer.mediaVoicePlayer);

        // The client returns true and loads the link in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/link"));
        assertEquals("http://localhost/link", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leavingStopsTheTypingAndTheWait() {
        countDown();
        // The text is finished and the five-second wait is queued before the screen is left.
        printer.handler.sendEmptyMessage(2000);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        assertNull(printer.mediaVoicePlayer);
        // With nothing left behind by destroy, five more seconds start no new typing and create no
        // new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(printer.mediaVoicePlayer);
    }
}
