/*
 * Loop body of a Poller.PeriodicTask: each run checks shouldStop, runs the task, and posts itself
 * again after the task's interval.
 */
package com.netease.mpay.widget;

import android.os.Handler;

class PollRunnable implements Runnable
{
	PollRunnable(Poller.PeriodicTask task, Handler handler, Runnable[] runnables)
	{
		this.task = task;
		this.handler = handler;
		this.runnables = runnables;
	}

	@Override
	public void run()
	{
		if (!task.shouldStop())
		{
			task.runTask();
			// runnables[0] is this same instance, set by the PeriodicTask constructor; once
			// shouldStop returns true nothing is posted and the loop ends for good.
			handler.postDelayed(runnables[0], task.getInterval());
		}
	}

	final Poller.PeriodicTask task;
	final Handler handler;
	final Runnable[] runnables;
}
