/*
 * Tests PrinterTextView on its own inside a LinearLayout on a fresh activity: the forms of
 * setPrintText, startPrint with no print text, showPrint's highlight, and stopPrint. Each view
 * gets a handler that counts message 2000, which the view sends when a text is fully typed, and
 * printsOut waits for that count to rise. runUntil is shared with the other tests because the
 * typing comes from a real-time Timer that posts to the main looper, so it must both sleep and
 * idle.
 */
package com.white.qingsejishiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrinterTextViewTest {

    private final LinearLayout screen = new LinearLayout(Robolectric.buildActivity(Activity.class).setup().get());
    private int printed;

    /** The view types from a real-time Timer and posts to the main looper: let both run. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // With up to 3000 tries of 5 ms, the wait lasts about 15 seconds before the assertion
        // fails.
        for (int tries = 0; !done.getAsBoolean(); tries++) {
            assertTrue(tries < 3000);
            Thread.sleep(5);
            // idle() runs what the Timer has posted so far without moving the fake clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void knowTheSound() {
        // A 500 ms length with no prepare delay lets the typing sound reach the playing state
        // under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ((Activity) screen.getContext()).setContentView(screen);
    }

    private PrinterTextView printer() {
        PrinterTextView view = new PrinterTextView(screen.getContext());
        screen.addView(view);
        view.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only message 2000 counts; any other message is ignored.
                printed += msg.what == 2000 ? 1 : 0;
            }
        });
        return view;
    }

    /**
     * Message 2000 only shows that a text was typed to the end, so the text on screen is checked
     * after the wait.
     */
    private void printsOut(PrinterTextView view, String text) throws InterruptedException {
        int before = printed;
        view.startPrint();
        runUntil(() -> printed > before);
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void shorterFormsAndEmptyInputs() throws Exception {
        PrinterTextView view = printer();
        view.setPrintText("短的", 20);
        printsOut(view, "短的");
        view.setPrintText("默认八十");
        printsOut(view, "默认八十");

        // Empty text, an empty third argument or a time of 0 each leave the text set before
        // unchanged, so "默认八十" types again.
        view.setPrintText("", 20, "|");
        view.setPrintText("不要", 20, "");
        view.setPrintText("不要", 0, "|");
        printsOut(view, "默认八十");
    }

    @Test
    public void startPrintFallsBackToTheCurrentText() throws Exception {
        PrinterTextView view = printer();
        // With no print text set, startPrint types whatever the view already shows.
        view.setText("现在的字");
        printsOut(view, "现在的字");

        // A view with no text types nothing and never creates a sound player, even after 200 ms of
        // real time.
        PrinterTextView empty = printer();
        empty.startPrint();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", empty.getText().toString());
        assertNull(empty.mediaVoicePlayer);
    }

    @Test
    public void showPrintHighlightsFromCharacter30() {
        PrinterTextView view = printer();
        // The text has 35 characters: three runs of ten and then five, so the span should cover
        // the last five.
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";
        view.setPrintText(text);
        view.showPrint();

        Spanned shown = (Spanned) view.getText();
        assertEquals(text, shown.toString());
        ForegroundColorSpan orange = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals(30, shown.getSpanStart(orange));
        assertEquals(text.length(), shown.getSpanEnd(orange));
    }

    @Test
    public void stopPrintStopsTypingAndSound() throws Exception {
        PrinterTextView view = printer();
        view.setPrintText("一二三四五六七八九十一二三四五六七八九十", 20);
        view.startPrint();
        // The test waits until the sound plays and more than two characters show, so typing is
        // truly in progress when it is stopped.
        runUntil(() -> view.mediaVoicePlayer != null && view.mediaVoicePlayer.isPlaying()
                && view.getText().length() > 2);
        MediaPlayer player = view.mediaVoicePlayer;

        view.stopPrint();
        // The first pause lets any post already in flight land before the length is read; the
        // second must add nothing.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int typed = view.getText().length();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(typed, view.getText().length());
        // stopPrint both releases the player (END) and clears the field.
        assertNull(view.mediaVoicePlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
