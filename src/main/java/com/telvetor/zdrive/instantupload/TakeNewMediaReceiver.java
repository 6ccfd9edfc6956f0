/*
 * Starts an upload scan through UploadServiceLauncher for every broadcast it gets; the intent's
 * contents are not read.
 */
package com.telvetor.zdrive.instantupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;
import unnamed.UploadServiceLauncher;

public class TakeNewMediaReceiver extends BroadcastReceiver {
    public TakeNewMediaReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.logDebug("TakeNewMediaReceiver");

        UploadServiceLauncher.startScan(context);
    }
}
