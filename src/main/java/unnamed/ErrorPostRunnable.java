/*
 * Holds an error's category, text and code from construction and hands them unchanged to the
 * activity's error dialog when run.
 */
package unnamed;

import com.telvetor.zdrive.BaseActivity;

/**
 * Shows BaseActivity's error message dialog from the activity's handler.
 */
public class ErrorPostRunnable implements Runnable {
    final BaseActivity activity;
    final String category;
    final String text;
    final int errorCode;

    public ErrorPostRunnable(BaseActivity activity, String category, String text, int errorCode) {
        this.activity = activity;
        this.category = category;
        this.text = text;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this runnable.
        this.activity.showErrorMessageDialog(this.category, this.text, this.errorCode);
    }
}
