package com.telvetor.zdrive;

import java.lang.reflect.Field;

import unnamed.CloudAccountApi;
import unnamed.UserSession;

/**
 * What a new start of the app's process clears: the account, transfer queue and photo backup singletons, which otherwise live on
 * across the tests of one sandbox (with the previous test's context and session).
 */
public final class AppProcess {

    private AppProcess() {
    }

    public static void restart() throws Exception {
        for (Class<?> type : new Class<?>[] {UserSession.class, CloudAccountApi.class,
                unnamed.DownloadQueueManager.class, unnamed.TransferQueueManager.class,
                unnamed.NasUploadManager.class, unnamed.MediaScanner.class, unnamed.UploadQueueManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
