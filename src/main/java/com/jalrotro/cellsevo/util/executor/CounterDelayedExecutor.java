/*
 * Runs one action repeatedly on an Android Handler. start posts the step runnable after the
 * initial delay. Each step runs the action, bumps the counter and reposts itself after the default
 * delay, until the counter equals the repeat count. It then marks the executor finished and posts
 * the after-callback once. The setters return this for chaining, and start may succeed only once.
 */
package com.jalrotro.cellsevo.util.executor;

import android.os.Handler;

public class CounterDelayedExecutor {

     //region builder
  public CounterDelayedExecutor setDelay(long defaultDelay) {

    this.defaultDelay = defaultDelay;
    return this;
  }

  public CounterDelayedExecutor setInitialDelay(long initialDelay) {

    this.initialDelay = initialDelay;
    return this;
  }

  public CounterDelayedExecutor setAction(Runnable runnable) {
    this.runnable = runnable;
    return this;
  }

  public CounterDelayedExecutor setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
    return this;
  }

  public CounterDelayedExecutor infinite() {
    // The counter counts up from 1 after each run, so it never matches -1, and the action repeats
    // until stop is called.
    return setRepeatCount(-1);
  }

  public CounterDelayedExecutor start() {
    checkFinishedOrRunning();
    running = true;

    if (runnable == null) throw new IllegalStateException("No action set." +
        "Use setAction(Runnable runnable)");


    // The first run waits initialDelay, which is 0 unless set. Every later run waits defaultDelay,
    // which is read again at each repost.
    handler.postDelayed(next, initialDelay);
    return this;
  }

  public CounterDelayedExecutor after(long delay,Runnable runnable){
    afterDelay = delay;
    runAfter = runnable;
    return this;
  }
  //endregion

  public int getCounter() {
    return counter;
  }

  //region fast accessor
  public static CounterDelayedExecutor infinite(Runnable runnable,long delay) {
   // For example, infinite(r, 500) runs r at once and then every 500 ms until stop.
   return new CounterDelayedExecutor()
    .infinite()
    .setDelay(delay)
    .setAction(runnable)
    .start();
  }

  /**
   * For example, execute(r, 3, 200) runs r at 0, 200 and 400 ms, then finishes.
   */
  public static CounterDelayedExecutor execute(Runnable runnable, int times, long delay) {
    return new CounterDelayedExecutor()
    .setRepeatCount(times)
    .setDelay(delay)
    .setAction(runnable)
    .start();
  }

  private Runnable runAfter;
  private long afterDelay;
  //endregion

  private void checkFinishedOrRunning() {
    if (running) throw new IllegalStateException("Executor already running");
    if (finished) throw new IllegalStateException("You can not restart this executor");
  }

  //region private variables
  private long defaultDelay = 1000;
  private long initialDelay;
  private int repeatCount = 1;
  private int counter = 0;
  private boolean finished = false;
  private boolean running = false;
  private Runnable next = new Runnable() {
    @Override
    public void run() {
      // stop only sets this flag. A step that is already posted still fires, but it returns here
      // without running the action or reposting, which ends the chain.
      if(abort) return;

      runnable.run();
      counter++;

      //stop doing after you run desired times
      if ((repeatCount) == counter) {
        // From here on, checkFinishedOrRunning rejects any later start.
        finished = true;
        // The after-callback fires once, afterDelay ms after the final run.
        handler.postDelayed(runAfter,afterDelay);
        return;
      }

      handler.postDelayed(this, defaultDelay);
    }
  };

  private Runnable runnable;
  private boolean abort = false;

  //endregion

  public void stop() {
    abort = true;
  }

  public int getIteration() {
    return counter;
  }

  /**
   * The no-argument constructor binds the handler to the Looper of the thread that builds the
   * executor, so every run happens on that thread.
   */
  private final Handler handler = new Handler();
}
