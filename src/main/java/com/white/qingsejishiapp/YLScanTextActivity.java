package com.white.qingsejishiapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the camera scan, which is a device: a plain text field takes the text that the scan
 * would read, a web address, and the confirm button stores it in MyApplication.web_url and closes
 * the screen.
 */
public class YLScanTextActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, YLScanTextActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text);

        final EditText scanText = findViewById(R.id.scan_text);
        findViewById(R.id.scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.web_url = scanText.getText().toString();
                finish();
            }
        });
    }
}
