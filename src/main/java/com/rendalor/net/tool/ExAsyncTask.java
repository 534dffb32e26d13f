package com.rendalor.net.tool;

import android.os.AsyncTask;

/**
 * The older screens' background task: onPreExecute and onPostExecute on the main thread,
 * doInBackground on a worker.
 */
public abstract class ExAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
