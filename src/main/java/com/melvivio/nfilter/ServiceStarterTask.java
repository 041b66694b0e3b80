package com.melvivio.nfilter;

import android.content.Intent;
import android.widget.Toast;

public class ServiceStarterTask implements Runnable {
    public final ServiceController controller;

    public ServiceStarterTask(ServiceController serviceController) {
        this.controller = serviceController;
    }

    @Override
    public void run() {
        if (!this.controller.isServiceRunning()) {
            Intent serviceIntent = new Intent(VibratorHelper.decode(""));
            serviceIntent.putExtra(ObfuscatedStrings.decode(""), 2);
            ServiceController.contextOf(this.controller).startService(serviceIntent);
            Toast.makeText(ServiceController.contextOf(this.controller), VibratorHelper.decode(""), 0).show();
        }
    }
}
