/*
 * Fetches a bitmap for an image path on a background thread, then shows it in the ImageView only
 * if the view still holds that path as its tag. doInBackground tags the view, asks AppManager for
 * the image and blocks on a latch until the callback returns it. onPostExecute compares tags, sets
 * the bitmap and reports the result to the listener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations

import android.graphics.Bitmap
import android.os.AsyncTask
import android.widget.ImageView
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ImageFetchListener
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch

class ImageTask(imageView: ImageView, private val listener: ImageTaskListener, private val imageType: ImageType) : AsyncTask<String, Void, Bitmap>() {


    /**
     * Fields
     */
    private val m_ImageReference = WeakReference<ImageView>(imageView)
    /**
     * Holds the tag written in doInBackground, so onPostExecute can tell whether the view was
     * since retagged for another path.
     */
    private var m_Tag: Any? = null

    /**
     * Methods
     */

    override fun doInBackground(vararg params: String?): Bitmap? {
        val path = params.first()
        return if (path != null) {
            m_ImageReference.get()?.tag = path
            m_Tag = m_ImageReference.get()?.tag
            // If the view has been collected, this yields null and no fetch is made.
            m_ImageReference.get()?.context?.let { context ->
                val latch = CountDownLatch(1)
                var image: Bitmap? = null
                AppManager.getInstance(context).getImage(path, imageType, object: ImageFetchListener{
                    override fun onFetchedImage(bitmap: Bitmap?) {
                        image = bitmap
                        latch.countDown()
                    }
                })
                // Block this background thread until the fetch callback delivers the image
                latch.await()
                image
            }
        } else {
            null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        // Example: this task loads "a" but the view is retagged "b" meanwhile; the tags differ, so
        // the bitmap is not set.
        if (m_ImageReference.get()?.tag == m_Tag && !isCancelled && result != null) {
            m_ImageReference.get()?.setImageBitmap(result)
        }
        // Runs whether or not the bitmap was applied, with null included.
        listener.onGotImage(result)
    }

}
