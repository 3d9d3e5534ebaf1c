/*
 * Activity with no behaviour beyond the platform Activity defaults.
 */
package com.zensatra.acmeis;

import android.app.Activity;

public class SplashActivity extends Activity {
}
