/*
 * Application object holding a one-shot background timer and a lazily created analytics tracker.
 * startTimer schedules AppSyncTimerTask to run once, 2000 ms later, on the Timer's own thread.
 * stopTimer cancels the task and timer and marks the app inactive, and setActive lets other
 * classes change that flag.
 */
package com.telvetor.zdrive;

import android.app.Application;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnalyticsFactory;
import unnamed.AppSyncTimerTask;
import unnamed.Tracker;

public class ZDApplication extends Application
{
    private Timer timer;
    private TimerTask timerTask;
    private final long timeoutMillis = 2000L;
    private boolean active = true;
    private Tracker analyticsTracker;
    
    /**
     * Static setter that returns the value it just assigned.
     */
    public static boolean setActive(final ZDApplication zdApplication, final boolean active) {
        return zdApplication.active = active;
    }
    
    /**
     * Each call makes a new Timer and task. stopTimer cancels only the pair stored by the latest
     * call.
     */
    public void startTimer() {
        this.timer = new Timer();
        this.timerTask = new AppSyncTimerTask(this);
        this.timer.schedule(this.timerTask, 2000L);
    }
    
    public void stopTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.active = false;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    /**
     * Synchronized so that concurrent first calls create only one tracker; later calls return the
     * cached tracker.
     */
    public synchronized Tracker getTracker() {
        if (this.analyticsTracker == null) {
            this.analyticsTracker = AnalyticsFactory.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return this.analyticsTracker;
    }
    
    public ZDApplication() {
    }
}
