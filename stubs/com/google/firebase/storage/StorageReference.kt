// Stand-in for com.google.firebase.storage.StorageReference: a file path inside the storage folder.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class StorageReference internal constructor(private val path: String) {

    fun child(pathString: String): StorageReference =
        StorageReference(if (path.isEmpty()) pathString.trim('/') else path + "/" + pathString.trim('/'))

    /** Fails when the file is missing or larger than maxDownloadSizeBytes. */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> {
        // Reads the file at once on the calling thread into a finished task; Firebase downloads
        // asynchronously, failing with StorageException.
        val file = File(System.getProperty(FirebaseStorage.FOLDER_PROPERTY, FirebaseStorage.DEFAULT_FOLDER), path)
        return when {
            !file.isFile -> Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
            file.length() > maxDownloadSizeBytes ->
                Tasks.forException(IOException("$path is ${file.length()} bytes, over the limit of $maxDownloadSizeBytes"))
            else -> try {
                Tasks.forResult(file.readBytes())
            } catch (e: IOException) {
                Tasks.forException(e)
            }
        }
    }
}
