/*
 * Runs a full-screen slideshow of captions and pictures. After a three-second countdown, it types
 * one caption at a time into PrinterTextView. When typing finishes, the view's 2000 message to
 * this activity's handler shows the matching picture. Five seconds later the next caption starts
 * typing and the picture is hidden, wrapping to the first caption after the last. The index i is
 * shared by con and sky, so captions and pictures advance in step. The top button opens
 * YLScanTextActivity, and a non-empty MyApplication.web_url on restart swaps the loop for the
 * WebView.
 */
package com.white.qingsejishiapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class KnowledgeActivity extends AppCompatActivity {

    private WebView webView;
    private Button ad_btn;
    private MyDialog myDialog;
    private ImageView bgImg;
    private PrinterTextView mPrinterTextView;
    private ImageView myImg;

    /**
     * Pictures indexed by the same i as con. The wrap in timer() checks only con.length, so this
     * array needs at least as many entries as con; both hold 20 here.
     */
    int[] sky = new int[]
            {
                    R.drawable.qsjs_1,
                    R.drawable.qsjs_2,
                    R.drawable.qsjs_3,
                    R.drawable.qsjs_4,
                    R.drawable.qsjs_5,
                    R.drawable.qsjs_6,
                    R.drawable.qsjs_7,
                    R.drawable.qsjs_8,
                    R.drawable.qsjs_9,
                    R.drawable.qsjs_10,
                    R.drawable.qsjs_11,
                    R.drawable.qsjs_12,
                    R.drawable.qsjs_13,
                    R.drawable.qsjs_14,
                    R.drawable.qsjs_15,
                    R.drawable.qsjs_16,
                    R.drawable.qsjs_17,
                    R.drawable.qsjs_18,
                    R.drawable.qsjs_19,
                    R.drawable.qsjs_20,

            };
    /**
     * Captions typed one by one; entry i is shown together with picture sky[i].
     */
    String[] con = new String[]
            {
                    "要想获得对方的好感，当然要有物质基础，这位同学虽然错别字多，但是家里的苹果也多啊，可以天天给拿苹果，对于小学生来说确实也挺有诱惑，不是来自食欲，而是来自别人没有的虚荣。",
                    "Love是爱，不是喜欢，那么爱是什么呢？轻松、愉快和温暖，小学生的这种理解似乎比成年人都透彻。",
                    "情书吗，要有文采，就像《诗经》中的“赋比兴”，下面这一篇就运用了“比”的表现手法，可以说已经初露文学锋芒。",
                    "当然情书最主要的还是要有真情的流露，不能只是华丽的辞藻。下面这篇就把情真意切表达得相当深刻。",
                    "已经到了六年级了，比起大学生的毕业即分手，小学生似乎更“负责”，还要为以后做好打算。",
                    "图文并茂的表达，表达了对美好未来的憧憬。",
                    "虽然我很丑，但是我很温柔，来吧，和我一起生孩子吧，哈哈哈……",
                    "同桌的你绝对不可以拱手让与别人。",
                    "即使分手了，也是情意绵绵，祝福满满，叮嘱谆谆。",
                    "追女生的方法还可以当成传家宝啊",
                    "仿文言文写法，文采真的不错。",
                    "真情流露的代表，一见钟情的“爱情”。",
                    "妥妥的暖男（备胎）气质。",
                    "我们欠了彼此一张合影，你知道在哪里照吗？",
                    "数学不好，都算不出我到底有多爱你。",
                    "一张嘴就是你的名字，一闭眼就是你的样子，多痴情的情话！",
                    "春风十里，五十里，一百里……不如你，全都不如你！",
                    "近水楼台先得月，先对同桌的你下手。",
                    "二年级就开始的爱情。。",
                    "次节假日都让我做手抄报，于是表白也做成了手抄报的风格。",
            };
    /**
     * Current caption and picture index. It starts at 0 and changes only in timer()'s runnable,
     * going back to 0 after entry 19.
     */
    int i = 0;
    private TextView timerText;
    /**
     * Seconds left in the opening countdown, lowered by one on each 2001 message.
     */
    private int downTimer = 3;

    // 2000：一条文字打印完毕；2001：开场倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    // A caption has just finished typing. Its picture for the same i is shown
                    // before timer() advances i.
                    myImg.setBackgroundResource(sky[i]);
                    myImg.setVisibility(View.VISIBLE);
                    timer();
                    break;

                case 2001:
                    Log.i("TAG", "handleMessage: " + downTimer);
                    // The first 2001 arrives one second after onCreate. Ticks at 1, 2 and 3
                    // seconds show 2, 1 and 0. The tick at 4 seconds finds 0, hides the counter
                    // and starts typing the first caption.
                    if (downTimer > 0) {
                        downTimer--;
                        timerText.setText("" + downTimer);
                        handler.sendEmptyMessageDelayed(2001, 1000);
                    } else {
                        timerText.setVisibility(View.INVISIBLE);
                        contentPrinter();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);

        hiddenNav();
        initWebView();
        initNavBtn();
        initMyImg();
        // The default Handler here runs on the main thread, so this message is handled only after
        // onCreate returns. Looking up timerText on the next lines still happens before the first
        // tick uses it.
        handler.sendEmptyMessageDelayed(2001, 1000);
        timerText = findViewById(R.id.timer_text);
        bgImg = findViewById(R.id.bg_img);
        mPrinterTextView = findViewById(R.id.printer_view);
    }

    private void fall() {
    }

    private void hiddenNav() {
        // Hides the status bar, and the action bar when there is one, so the slideshow fills the
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    private void initNavBtn() {
        ad_btn = findViewById(R.id.ad_btn);
        ad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YLScanTextActivity.start(KnowledgeActivity.this);
            }
        });
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        // Loading the url in the same view and returning true keeps every link followed inside the
        // page in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

    }

    private void contentPrinter() {
        bgImg = findViewById(R.id.bg_img);
        // An alpha of 10 out of 255 almost fades out the background picture behind the typed text.
        bgImg.setImageAlpha(10);

        mPrinterTextView = findViewById(R.id.printer_view);
        mPrinterTextView.setVisibility(View.VISIBLE);
        mPrinterTextView.setPrintText(con[i], 100,"|");
        // The handler must be set before typing ends, because the view's finishing message 2000
        // sent through it drives the whole loop.
        mPrinterTextView.setHandler(handler);
        mPrinterTextView.startPrint();
    }

    private void initMyImg(){
        myImg = findViewById(R.id.my_img);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only a non-empty MyApplication.web_url switches the screen to the web page, hiding the
        // text and the background and stopping the countdown, the typing and the wait for the next.
        if (MyApplication.web_url != null && MyApplication.web_url.length() > 0) {
            bgImg.setVisibility(View.INVISIBLE);
            mPrinterTextView.setVisibility(View.INVISIBLE);
            handler.removeCallbacksAndMessages(null);
            mPrinterTextView.stopPrint();
            webView.loadUrl(MyApplication.web_url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message and runnable (null token) and stopping the printer's
        // timer and audio keeps the countdown, the five-second runnable and the typing from
        // touching views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        mPrinterTextView.stopPrint();
    }

    private void timer(){
        handler.postDelayed(new Runnable() {
            public void run() {
                // After con[19], i becomes 20, which equals con.length, so it is reset to 0 and
                // the loop restarts. The printer keeps the handler set in contentPrinter, so its
                // next finish again sends 2000 here.
                i++;
                if(i == con.length)
                    i = 0;
                mPrinterTextView.setPrintText(con[i],100,"|");
                mPrinterTextView.startPrint();

                myImg.setVisibility(View.INVISIBLE);
            }
        }, 5000);   //5秒后打印下一条并隐藏图片
    }
}
