package com.netease.nieapp.util;

import android.os.AsyncTask;

import android.support.v4.os.AsyncTaskCompat;

/**
 * Runs runInBackground on a worker thread, with onStarted called before it and onFinished after
 * it, both through an AsyncTask held by each instance. Subclasses supply runInBackground and may
 * override the two hooks, which do nothing by default.
 */
public abstract class BackgroundTask {

    private AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {

        @Override
        protected Void doInBackground(Void... params) {
            runInBackground();
            return null;
        }

        @Override
        protected void onPreExecute() {
            onStarted();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onFinished();
        }
    };

    public BackgroundTask execute() {
        // Uses the parallel thread-pool executor, so this task does not wait behind other
        // AsyncTasks. The one inner AsyncTask can run only once, so a second execute on the same
        // instance throws IllegalStateException.
        AsyncTaskCompat.executeParallel(task, new Void[0]);
        return this;
    }

    /**
     * Called on the UI thread just before runInBackground starts.
     */
    public void onStarted() {

    }

    /**
     * This is run on UI thread after task completed.
     */
    public void onFinished() {

    }

    public abstract void runInBackground();
}
