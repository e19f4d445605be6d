package com.teldarix.spotifycleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives "restartservice", which BackgroundService sends when it is destroyed, and starts it again
public class Restarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BackgroundService.class));
    }
}
