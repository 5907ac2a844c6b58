package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.os.AsyncTask

class doAsync(
		val handler: () -> Unit,
		val callback: (() -> Unit)? = null
) : AsyncTask<Void, Void, Void>() {

	/**
	 * The trailing-lambda form, doAsync { ... }: the block runs in the background, with no callback.
	 */
	constructor(handler: () -> Unit) : this(handler, null)

	/**
	 * Construction starts the task at once on the shared thread pool.
	 */
	init {
		this.executeOnExecutor(THREAD_POOL_EXECUTOR)
	}

	override fun doInBackground(vararg params: Void?): Void? {
		handler()
		return null
	}

	override fun onPostExecute(result: Void?) {
		super.onPostExecute(result)
		callback?.invoke()
	}
}
