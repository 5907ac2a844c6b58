/*
 * Callback that receives the bitmap an ImageTask fetched, or null.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations

import android.graphics.Bitmap

interface ImageTaskListener {
    fun onGotImage(bitmap: Bitmap?)
}
