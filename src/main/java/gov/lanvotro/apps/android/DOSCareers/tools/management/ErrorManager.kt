/*
 * Routes messages to Android's Log: exceptions at error level as full stack-trace text, plain
 * strings as given, and debug lines through one private helper. Tags come from a caller class's
 * simple name, a given string, or this object's name.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.util.Log

object ErrorManager {
	val LOG_TAG = ErrorManager::class.java.simpleName

	fun handleError(ex: Exception) {
		Log.e(LOG_TAG, Log.getStackTraceString(ex))
	}

	fun handleError(message: String) {
		Log.e(LOG_TAG, message)
	}

	fun handleError(classWhereErrorCameFrom:Class<*>, ex: Exception) {
		val logTag = classWhereErrorCameFrom.simpleName
		Log.e(logTag,Log.getStackTraceString(ex))
	}

	fun handleError(classWhereErrorCameFrom:Class<*>?, message: String) {
		// Only this overload accepts a null class, and it falls back to LOG_TAG.
		val logTag = classWhereErrorCameFrom?.simpleName ?: LOG_TAG
		Log.e(logTag, message)
	}

	fun handleError(logTag:String, ex:Exception) {
		Log.e(logTag, Log.getStackTraceString(ex))
	}

	fun logToConsole(logTag:String, message: String) {
		logToConsoleHelper(logTag, message)
	}

	fun logToConsole(classWhereErrorCameFrom: Class<*>, message: String) {
		val logTag = classWhereErrorCameFrom.simpleName
		logToConsoleHelper(logTag, message)

	}

	private fun logToConsoleHelper(logTag:String, message: String) {
		Log.d(logTag, message)
	}
}
