package app.billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

/**
 * Cancels a future task that is still running and then runs the timeout action, if any.
 * @see Future#cancel
 */
public final class FutureCanceller implements Runnable {
  public final Future<?> task;
  public final Runnable timeoutAction;

  public FutureCanceller(
          final Future<?> task, final Runnable timeoutAction
  ) {
    this.task = task;
    this.timeoutAction = timeoutAction;
  }

  @Override
  public final void run() {
    if (!task.isDone() && !task.isCancelled()) {
      task.cancel(true);
      zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
      if (timeoutAction != null) timeoutAction.run();
    }
  }
}
