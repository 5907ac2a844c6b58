package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * A class used to create lazy singletons.
 *
 * Example implementation:
 *      class DatabaseWrapper private constructor() {
 *          companion object {
 *              val instance = SingletonHolder<DatabaseWrapper, Unit>({ DatabaseWrapper() }).getInstance(Unit)
 *          }
 *      }
 */
open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        // Read the volatile field once so calls after creation skip the lock.
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            // Check again under the lock, since another thread may have created the instance while
            // this one waited.
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Later calls ignore arg; the creator is dropped after its only use.
                creator = null
                created
            }
        }
    }
}
