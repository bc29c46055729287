/*
 * A Runnable that, when run, passes the CountDownLatch given at construction to
 * IronSourceThreadManager.c.
 */
package app.threading;

import com.ironsource.environment.thread.IronSourceThreadManager;

import java.util.concurrent.CountDownLatch;

public final class LatchWaiter implements Runnable {
    public final CountDownLatch latch;

    public LatchWaiter(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void run() {
        IronSourceThreadManager.c(this.latch);
    }
}
