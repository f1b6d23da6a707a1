// Stands in for the support library's AsyncTaskCompat, which no registry here serves.
package android.support.v4.os;

import android.os.AsyncTask;

public class AsyncTaskCompat {

	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(AsyncTask<Params, Progress, Result> task, Params... params)
	{
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
