/*
 * Lets one object close an activity wherever a dialog listener or a Runnable is accepted. onClick
 * and onCancel ignore their dialog arguments and delegate to run, which calls finish.
 */
package app.scan;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener that finishes the given activity when run, clicked or cancelled.
 */
public final class FinishListener 
implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

  private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  @Override
  public void run() {
    activityToFinish.finish();
  }

}
