/*
 * Runs a subclass's run method in the background and catches any exception it throws. On
 * completion it calls onSucceeded with the result, or onFailed with the caught exception.
 */
package com.dalsaria.media.smb;

import android.os.AsyncTask;

public abstract class BiResultTask<Param, Progress, Result> extends AsyncTask<Param, Progress, Result> {
    /**
     * Volatile, so the exception set on the worker thread is visible in onPostExecute.
     */
    private volatile Exception mException;

    @Override
    public final Result doInBackground(Param... params) {
        try {
            return run(params);
        } catch (Exception e) {
            this.mException = e;
            return null;
        }
    }

    public abstract Result run(Param... params) throws Exception;

    @Override
    public final void onPostExecute(Result result) {
        // The choice depends only on the exception, so a run that returns null still reaches
        // onSucceeded.
        if (mException == null) {
            onSucceeded(result);
        } else {
            onFailed(mException);
        }
    }

    public abstract void onSucceeded(Result result);

    public void onFailed(Exception e) { }
}
