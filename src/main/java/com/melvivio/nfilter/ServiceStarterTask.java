/*
 * Starts the service only when the controller reports it is not running, sending an int extra of 2
 * and showing a short toast; if it is running, nothing happens.
 */
package com.melvivio.nfilter;

import android.content.Intent;
import android.widget.Toast;

public class ServiceStarterTask implements Runnable {
    public final NFilterInstaller controller;

    public ServiceStarterTask(NFilterInstaller serviceController) {
        this.controller = serviceController;
    }

    @Override
    public void run() {
        if (!this.controller.isServiceRunning()) {
            Intent serviceIntent = new Intent(VibratorHelper.decode(""));
            serviceIntent.putExtra(ObfuscatedStrings.decode(""), 2);
            NFilterInstaller.contextOf(this.controller).startService(serviceIntent);
            // Duration 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(NFilterInstaller.contextOf(this.controller), VibratorHelper.decode(""), 0).show();
        }
    }
}
