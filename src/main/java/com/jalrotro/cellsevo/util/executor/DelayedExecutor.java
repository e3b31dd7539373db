/*
 * Runs a fixed sequence of actions one after another on an Android Handler, each after its own
 * delay. addAction queues an action with a given delay or with the constructor's default. start
 * posts the step runnable after the first action's delay. Each step runs the current action,
 * advances the position and posts itself with the next action's delay until the list is exhausted.
 */
package com.jalrotro.cellsevo.util.executor;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class DelayedExecutor {

  boolean finished = false;
  /**
   * Holds -1 until start, then the index of the next action to run.
   */
  private int actionPosition = -1;
  private boolean running = false;
  private final long defaultDelay;
  private List<Action> actions = new ArrayList<>();

  public DelayedExecutor(long defaultDelay) {
    this.defaultDelay = defaultDelay;
  }

  public DelayedExecutor addAction(Runnable runnable, long delay) {
    checkFinishedOrRunning();
    actions.add(new Action(runnable, delay));

    return this;
  }

  public DelayedExecutor addAction(Runnable runnable) {
    addAction(runnable, defaultDelay);
    return this;
  }

  public void start() {
    checkFinishedOrRunning();
    running=true;
    actionPosition = 0;//start from here

    // start needs at least one queued action, since get(0) throws on an empty list.
    Action firstAction = actions.get(0);
    // Each delay is the wait before its own action. With delays 100 and 300, the first action runs
    // at 100 ms and the second at 400 ms.
    handler.postDelayed(next, firstAction.delay);
  }

  void checkFinishedOrRunning() {
    if (running) throw new IllegalStateException("Executor already running");
    if (finished) throw new IllegalStateException("You can not restart this executor");
  }

  //region private members
  class Action {
    Runnable runnable;
    long delay;

    public Action(Runnable runnable, long delay) {
      this.runnable = runnable;
      this.delay = delay;
    }
  }

  /**
   * This handler binds to the Looper of the constructing thread.
   */
  private final Handler handler = new Handler();

  Runnable next = new Runnable() {
      @Override
      public void run() {
        Action act=actions.get(actionPosition);
          act.runnable.run();//run the runnable code
          actionPosition++;

          // Once the position passes the last index, the chain stops without reposting.
          if ((actionPosition) == actions.size())
          {
              finished = true;
              return;
          }
            handler.postDelayed(this,actions.get(actionPosition).delay);


      }
  };
  //endregion
}
