/*
 * AsyncTask base that holds its target through a WeakReference and forwards each stage to the
 * target-taking hooks only while the target is still reachable. Subclasses implement
 * runInBackground, onPreTarget and onPostTarget instead of the AsyncTask methods.
 */
package com.yolanda.health.qnblesdk.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {
    protected final WeakReference<WeakTarget> targetRef;

    public WeakAsyncTask(WeakTarget target) {
        targetRef = new WeakReference<>(target);
    }

    abstract protected Result runInBackground(WeakTarget target, Params... params);

    abstract protected void onPreTarget(WeakTarget target);

    abstract protected void onPostTarget(WeakTarget target, Result result);

    @Override
    protected Result doInBackground(Params... params) {
        // If the target was collected, the work is skipped and null becomes the result; the target
        // can also vanish between stages, so onPreTarget may run without onPostTarget.
        WeakTarget target = targetRef.get();
        if (target != null) {
            return runInBackground(target, params);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        WeakTarget target = targetRef.get();
        if (target != null) {
            onPostTarget(target, result);
        }
    }

    @Override
    protected void onPreExecute() {
        final WeakTarget target = targetRef.get();
        if (target != null) {
            onPreTarget(target);
        }
    }
}
