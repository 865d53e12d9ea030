/*
 * Entry screen that turns itself full-screen and steps a launch counter kept in the "count"
 * preferences. It then at once starts SplashScreen. It reports its visible time to Umeng
 * analytics, and the back key only logs.
 */
package com.white.qingsejishiapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private static final String TAG = "WEB_SPIDER";
    protected void onCreate(Bundle savedInstanceState) {

        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // 隐藏工具栏
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.main_activity);

        preferences = getSharedPreferences
                ("count" , MODE_PRIVATE);
        int count = preferences.getInt("count",0);

        editor = preferences.edit();

        // A missing key reads as 0. The stored value then goes 1, 2, and on the third launch 3
        // reaches the limit and is stored as 0, repeating 1, 2, 0.
        if( ++count >= 3){
            editor.putInt("count",0);
        } else{
            editor.putInt("count",count);
        }
        // commit writes synchronously, so the new count is saved before the splash screen is
        // started.
        editor.commit();

        startSplashScreen();
    }

    /**
     * 展示开屏页
     */
    private void startSplashScreen(){
        // The splash screen is started from a worker thread with the application context; any
        // exception is printed and dropped.
        new Thread(){
            public void run(){
                try {
                    Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is closed in onPause, so each visible stretch counts as one page
        // view.
        MobclickAgent.onPageStart("ht_MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ht_MainScreen");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back only logs and leaves this screen open.
        Log.i(TAG, "重新物理键返回方法");
    }

    private void receiveReward(){

    }
}
