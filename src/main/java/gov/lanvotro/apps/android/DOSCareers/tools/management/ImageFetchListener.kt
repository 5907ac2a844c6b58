/*
 * Callback for a fetched image; the Bitmap may be null.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.graphics.Bitmap

interface ImageFetchListener{
	fun onFetchedImage(bitmap: Bitmap?)
}
