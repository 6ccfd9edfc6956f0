/*
 * On any broadcast it receives, asks UploadServiceLauncher to start a media scan, with no check of
 * the intent's action or extras.
 */
package com.telvetor.zdrive.instantupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil;
import unnamed.UploadServiceLauncher;

public class MediaStoreScannerFinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.logDebug("MediaStoreScannerFinishReceiver");

        UploadServiceLauncher.startScan(context);
    }
}
