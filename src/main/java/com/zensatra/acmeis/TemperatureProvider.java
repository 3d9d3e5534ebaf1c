package com.zensatra.acmeis;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The device temperature the game reads (battery sensor, degrees Celsius).
 */
public class TemperatureProvider {
    private final Context context;

    public TemperatureProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The latest battery temperature, 0 when the device reports none.
     */
    public float getTemperature() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
