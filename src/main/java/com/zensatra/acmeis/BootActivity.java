/*
 * Launch trampoline: if the activity is not the task root it just finishes; otherwise it starts
 * AcmeisGameActivity and finishes itself.
 */
package com.zensatra.acmeis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BootActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        startActivity(new Intent(this, AcmeisGameActivity.class));
        finish();
    }
}
