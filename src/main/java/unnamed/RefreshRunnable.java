/*
 * Runnable whose run only asks WhoCanAccessActivity to dismiss the progress display of the held
 * activity.
 */
package unnamed;

import com.telvetor.zdrive.WhoCanAccessActivity;

public class RefreshRunnable implements Runnable {
   final WhoCanAccessActivity activity;

   public RefreshRunnable (WhoCanAccessActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      WhoCanAccessActivity.dismissProgress(this.activity);
   }
}
