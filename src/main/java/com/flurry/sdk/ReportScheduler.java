/*
 * Retries a list of reports in passes until each is completed or expires. trySend starts a pass
 * only when not paused and no pass is running; sendNext walks the list and hands one pending
 * report at a time to dispatch, and the subclass answers with markSent or markDiscarded, which
 * move the walk on. When the walk runs out or the network is down, finishPass prunes the list and
 * calls sendBatch, and if reports remain and the scheduler is not paused it schedules another pass
 * after a doubled delay.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.util.Log;

public abstract class ReportScheduler<ReportInfo extends ReportRecord> {
	private static final String TAG = ReportScheduler.class.getSimpleName();
	private final int maxAttempts;
	private final List<ReportInfo> reports;
	private long retryDelay;
	private boolean paused;
	/**
	 * Cursor into reports for the current pass; -1 means no pass is running, which is the guard
	 * trySend checks.
	 */
	private int index;
	private final Runnable retryRunnable;
	private final EventListener<StateEvent> networkListener;

	public ReportScheduler() {
		this.maxAttempts = Integer.MAX_VALUE;
		this.reports = new ArrayList<>();
		this.retryRunnable = new SafeRunnable() {
			@Override
			public void safeRun() {
				ReportScheduler.this.trySend();
			}
		};
		this.networkListener = new EventListener() {
			@Override
			public void notify(BusEvent event) {
				onStateEvent((StateEvent) event);
			}

			public void onStateEvent(StateEvent event) {
				if (event.networkEnabled) {
					ReportScheduler.this.trySend();
				}
			}
		};
		EventBus.getInstance().subscribe(StringDecoder.decode(""), this.networkListener);
		// Base retry delay: finishPass doubles it before each scheduled retry, giving 20000, then
		// 40000, 80000 and so on, and resets it here when the list empties or the scheduler is
		// paused.
		this.retryDelay = 10000;
		this.index = -1;
		AppContextHolder.getInstance().runAsync(new SafeRunnable() {
			@Override
			public void safeRun() {
				// dispatchAll is given the whole list once, on the async runner, before the first
				// pass starts.
				ReportScheduler.this.dispatchAll(ReportScheduler.this.reports);
				ReportScheduler.this.trySend();
			}
		});
	}

	public void stop() {
		AppContextHolder.getInstance().removeAsync(this.retryRunnable);
		unsubscribe();
	}

	public void pause() {
		this.paused = true;
	}

	public void resume() {
		this.paused = false;
		AppContextHolder.getInstance().runAsync(new SafeRunnable() {
			@Override
			public void safeRun() {
				ReportScheduler.this.trySend();
			}
		});
	}

	public synchronized void add(ReportInfo report) {
		if (report != null) {
			this.reports.add(report);
			AppContextHolder.getInstance().runAsync(new SafeRunnable() {
				@Override
				public void safeRun() {
					ReportScheduler.this.trySend();
				}
			});
		}
	}

	protected synchronized void markSent(ReportInfo report) {
		report.setCompleted(true);
		AppContextHolder.getInstance().runAsync(new SafeRunnable() {
			@Override
			public void safeRun() {
				ReportScheduler.this.sendNext();
			}
		});
	}

	protected synchronized void markDiscarded(ReportInfo report) {
		// A discarded report stays in the list with one more attempt counted, so the next pass
		// tries it again unless removeFinished drops it first.
		report.incrementAttempts();
		AppContextHolder.getInstance().runAsync(new SafeRunnable() {
			@Override
			public void safeRun() {
				ReportScheduler.this.sendNext();
			}
		});
	}

	private synchronized void trySend() {
		if (!this.paused) {
			// A pass is already running, so this call does nothing; that pass goes on through
			// markSent and markDiscarded.
			if (this.index >= 0) {
				Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
			} else {
				removeFinished();
				if (this.reports.isEmpty()) {
					this.retryDelay = 10000;
					this.index = -1;
				} else {
					this.index = 0;
					AppContextHolder.getInstance().runAsync(new SafeRunnable() {
						@Override
						public void safeRun() {
							ReportScheduler.this.sendNext();
						}
					});
				}
			}
		}
	}

	private synchronized void sendNext() {
		IoUtils.assertNotMainThread();
		ReportInfo report = null;
		if (NetworkStatus.getInstance().isNetworkAvailable()) {
			// Skip reports that are already completed.
			do {
				// Running past the end leaves report null, which ends the pass.
				if (this.index >= this.reports.size()) {
					report = null;
					break;
				}
				report = this.reports.get(this.index++);
			} while (report.isCompleted());
		} else {
			Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
		}
		if (report == null) {
			finishPass();
		} else {
			dispatch(report);
		}
	}

	private synchronized void finishPass() {
		removeFinished();
		sendBatch(this.reports);
		if (this.paused) {
			Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
			this.retryDelay = 10000;
		} else if (this.reports.isEmpty()) {
			Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
			this.retryDelay = 10000;
		} else {
			// Exponential backoff before the next attempt.
			this.retryDelay <<= 1;
			Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + this.retryDelay + StringDecoder.decode(""));
			AppContextHolder.getInstance().runAsyncDelayed(this.retryRunnable, this.retryDelay);
		}
		// Resetting the cursor lets the next trySend begin a fresh pass.
		this.index = -1;
	}

	private synchronized void removeFinished() {
		Iterator<ReportInfo> iter = this.reports.iterator();
		while (iter.hasNext()) {
			ReportInfo report = iter.next();
			// A report is dropped once completed, once its attempts reach the limit, or once
			// System.currentTimeMillis() passes its expiration.
			if (report.isCompleted() || report.getAttempts() >= Integer.MAX_VALUE || System.currentTimeMillis() > report.getExpiration()) {
				iter.remove();
			}
		}
	}

	private void unsubscribe() {
		EventBus.getInstance().unsubscribe(StringDecoder.decode(""), this.networkListener);
	}

	protected abstract void dispatch(ReportInfo reportinfo);

	protected abstract void dispatchAll(List<ReportInfo> list);

	protected abstract void sendBatch(List<ReportInfo> list);
}
