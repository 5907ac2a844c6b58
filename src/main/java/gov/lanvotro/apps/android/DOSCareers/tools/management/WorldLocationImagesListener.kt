/*
 * Callback that hands back a list of image strings in one call.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

interface WorldLocationImagesListener{
	fun onGotImages(images: List<String>)
}
