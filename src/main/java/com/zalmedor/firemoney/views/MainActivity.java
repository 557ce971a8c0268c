/*
 * Inflates activity_main and wires its watch button. The test's watchIntent clicks this button to
 * get the exact Intent that opens WatchVideo.
 */
package com.zalmedor.firemoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmedor.firemoney.R;

/**
 * The app's start, and the screen WatchVideo returns to. Its one button opens WatchVideo.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_watch_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context only names the target package. startActivity runs on the activity
                // itself, so no new-task flag is needed.
                startActivity(new Intent(getApplicationContext(), WatchVideo.class));
            }
        });
    }
}
