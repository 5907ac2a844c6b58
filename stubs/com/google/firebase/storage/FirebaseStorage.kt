// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): serves the files of
// a folder, stubs/data/storage/ or the folder named by the system property "stubs.storage".
package com.google.firebase.storage

class FirebaseStorage private constructor() {

    /** The root of the folder. */
    val reference: StorageReference
        get() = StorageReference("")

    companion object {
        const val FOLDER_PROPERTY = "stubs.storage"
        const val DEFAULT_FOLDER = "stubs/data/storage"

        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
