/*
 * Typewriter TextView. setPrintText stores the text and tick interval. startPrint clears the view,
 * resets progress, starts a Timer and plays a looping sound from assets. Each tick posts to the UI
 * thread and reveals one more character, with text after the first five characters in orange.
 * After the last character, the Timer and sound are stopped and message 2000 is sent through the
 * handler given by setHandler.
 */
package com.white.qingsejishiapp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 打字机控件
 */

public class PrinterTextView extends TextView {
    MediaPlayer mediaVoicePlayer;
    private static final String TAG = "PrinterTextView";
    private final String DEFAULT_INTERVAL_CHAR = "_";
    private final int DEFAULT_TIME_DELAY = 80;
    private String mPrintStr;//要打印的字符串
    private int intervalTime = DEFAULT_TIME_DELAY;//打印时间间隔
    private String intervalChar = DEFAULT_INTERVAL_CHAR;
    /**
     * Number of characters shown so far. It is reset to 0 by startPrint and grows up to
     * mPrintStr.length().
     */
    private int printProgress = 0;
    /**
     * Background timer driving the ticks. It is null when no print is running.
     */
    private Timer mTimer;

    public PrinterTextView(Context context) {
        super(context);
    }

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrinterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置提前打印的字符串
     * @param printStr 字符串
     */
    public void setPrintText(String printStr) {
        setPrintText(printStr,DEFAULT_TIME_DELAY);
    }

    /**
     * 设置提前打印的字符串
     * @param intervalTime 间隔时间
     */
    public void setPrintText(String printStr, int intervalTime) {
        setPrintText(printStr,intervalTime,DEFAULT_INTERVAL_CHAR);
    }
    /**
     * 设置提前打印的字符串
     * @param intervalTime 间隔时间
     * @param intervalChar 间隔字符 建议 _
     */
    public void setPrintText(String printStr, int intervalTime, String intervalChar) {
        // A call with empty text, a zero interval or an empty interval character is ignored
        // entirely, keeping the previous settings.
        if (!strIsEmpty(printStr) && intervalTime != 0 && !strIsEmpty(intervalChar)) {
            this.mPrintStr = printStr;
            this.intervalTime = intervalTime;
            this.intervalChar = intervalChar;
        }
    }

    public void startPrint() {
        // With no stored text, the text already in the view becomes the text to type. If that is
        // empty too, nothing starts.
        if (strIsEmpty(mPrintStr)) {
            if (strIsEmpty(getText().toString())) {
                return;
            } else {
                mPrintStr = getText().toString();
            }
        }
        setText("");
        // stopPrint runs before the new Timer and player are made. It cancels a previous print's
        // timer and releases its player, so a restart never leaves two running.
        stopPrint();
        printProgress = 0;
        mTimer = new Timer();
        // The first tick comes one interval after the start. With 100 ms and 10 characters, the
        // full text is shown after about 1 s, and the next tick finishes the print.
        mTimer.schedule(new PrinterTimeTask(), intervalTime, intervalTime);

        // 播放背景音乐
        playAssetsAudio("14136.wav",getContext());
    }

    /**
     * 一次性显示
     */
    public void showPrint() {
        // This requires mPrintStr to be non-null with at least 30 characters, because showStr
        // takes substring(0, 30).
        int length = mPrintStr.length();
        setText(showStr(mPrintStr, length, 30));
    }

    public void stopPrint() {
        // Safe to call repeatedly; both fields are nulled after being stopped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mediaVoicePlayer != null){
            mediaVoicePlayer.release();
            mediaVoicePlayer = null;
        }
    }

    /**
     * The timer task runs off the UI thread, so each step is posted to the view's thread before
     * touching the text.
     */
    class PrinterTimeTask extends TimerTask {
        @Override
        public void run() {
            post(new Runnable() {
                int middle = 5;
                // The length is read when the task posts its runnable, and each tick creates a
                // fresh runnable.
                int strLength = mPrintStr.length();
                @Override
                public void run() {
                    Spanned spanned = null;

                    // Texts of five characters or fewer get middle 0, so every prefix is drawn
                    // entirely in orange. Longer texts are plain for the first four steps, then
                    // keep five characters plain and colour the rest.
                    if(strLength<=middle){
                        middle = 0;
                    }else{
                        middle = 5;
                    }

                    if (printProgress < strLength) {
                            printProgress++;
                            String mString = mPrintStr.substring(0, printProgress);
                            if (printProgress < middle) {
                                spanned = Html.fromHtml(mString);
                                setText(spanned);
                            } else {
                                spanned = showStr(mString,printProgress, middle);
                                setText(spanned);
                            }
                        }else{
                            // Once all characters are out, the whole text is drawn once more with
                            // the colour split. The timer and sound are then stopped, so this
                            // branch runs once per print.
                            spanned = showStr(mPrintStr,printProgress, middle);
                            setText(spanned);

                            stopPrint();
                            // setHandler must have been called before the print finishes, because
                            // this message is how the owner learns the text is complete.
                            handler.sendEmptyMessage(2000);
                        }
                }
            });
        }
    }

    private void playAssetsAudio(String fileName, Context context) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // A new player is stored in mediaVoicePlayer so that stopPrint can release it.
            mediaVoicePlayer = new MediaPlayer();
            //assets文件夹路径
            assetFileDescriptor = context.getApplicationContext().getAssets().openFd(fileName);
            mediaVoicePlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            // Preparation is asynchronous; playback begins in onPrepared and loops. On error the
            // player is released. Any exception while loading is dropped, leaving the print
            // silent.
            mediaVoicePlayer.prepareAsync();
            mediaVoicePlayer.setLooping(true);
            mediaVoicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaVoicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaVoicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
        } catch (Exception e) {
        } finally {
            try {
                if (assetFileDescriptor != null) {
                    // MediaPlayer keeps its own reference once setDataSource returns, so the
                    // descriptor is closed here in every case.
                    assetFileDescriptor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean strIsEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    Handler handler;

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    private Spanned showStr(String text, int end, int m) {
        // Example: text "ABCDEFGH", end 7, m 5 gives "ABCDE<font color='#F69A22'>FG</font>". The
        // first m characters are plain and characters m to end-1 are orange.
        return Html.fromHtml(text.substring(0, m) + "<font color='#F69A22'>" + text.substring(m, end) + "</font>");
    }
}
