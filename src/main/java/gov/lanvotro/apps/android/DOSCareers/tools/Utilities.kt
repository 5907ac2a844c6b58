package gov.lanvotro.apps.android.DOSCareers.tools

import android.animation.Animator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.location.Location
import android.net.Uri
import android.provider.CalendarContract
import android.text.Html
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.TouchDelegate
import android.view.View
import androidx.fragment.app.Fragment
import gov.lanvotro.apps.android.DOSCareers.models.ContentType
import gov.lanvotro.apps.android.DOSCareers.models.TextContent
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import org.json.JSONObject

/**
 * A class housing utility static functions
 */
class Utilities {

    /**
     * In regionToDiplomatPhotoStorageUrl, spaces and hyphens both become underscores, e.g. "East
     * Asia-Pacific" gives "diplomatPhotos/East_Asia_Pacific.jpg".
     */
    companion object {

        /**
         * @param   regionName  The name of the region for which to generate the URL
         * @return  The storage URL pointing to the JPEG associated with the given region name
         */
        fun regionToDiplomatPhotoStorageUrl(regionName: String): String =
            "diplomatPhotos/${regionName.replace(" ", "_").replace("-", "_")}.jpg"

        /**
         * @param   latitude    The latitude to check
         * @param   longitude   The longitude to check
         * @return  Whether both coordinates can be converted to a location string
         */
        fun isValidLocation(latitude: Double, longitude: Double): Boolean {
            // Location.convert rejects NaN and values outside -180..180, and any exception counts
            // as invalid. Both values use the same range, so a latitude of 100 passes.
            return try {
                Location.convert(latitude, Location.FORMAT_DEGREES)
                Location.convert(longitude, Location.FORMAT_DEGREES)
                true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Launches an external intent after alerting the user to that fact.
         *
         * @param   context Context
         * @param   url     The URL to open
         */
        fun openExternalLink(context: Context, url: String) {
            // Nothing opens until the user taps OK. Cancel, back or a tap outside only closes the
            // dialog.
            AlertDialog.Builder(context)
                .setMessage("This will open an external link in your browser. Would you like to proceed?")
                .setPositiveButton("OK", { dialog, _ ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    dialog.dismiss()
                })
                .setNegativeButton("Cancel", { dialog, _ ->
                    dialog.dismiss()
                })
                .setCancelable(true)
                .show()
        }

        /**
         * A function used to convert the RemoteConfig string date received into a Long date.
         *
         * @param   key             The RemoteConfigJSONKey whose data should be parsed
         * @param   payloadObject   The JSONObject containing the RemoteConfig JSON data
         * @return  A Long representing the String date corresponding to the receiver key that was received from RemoteConfig
         */
        fun getRemoteConfigDate(key: RemoteConfigJSONKey, payloadObject: JSONObject): Long? {
            // A missing key yields no date text, so parsing fails and the method returns null.
            val dateString = payloadObject.optString(key.key)
            return try {
                REMOTE_CONFIG_DATE_FORMAT.parse(dateString).time
            } catch (e: Exception) {
                // Failures are reported, not thrown, so callers must treat null as an unreadable
                // date.
                ErrorManager.handleError(this::class.java, e)
                null
            }
        }
    }
}

/**
 * Sets view's visibility to VISIBLE
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * Sets View's visibility based on boolean param
 */
fun View.setVisible(visible: Boolean) {
    if (visible) this.visible() else this.gone()
}

/**
 * Sets View's visibility to INVISIBLE
 */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Sets View's visibility to GONE
 */
fun View.gone() {
    this.visibility = View.GONE
}

/**
 * Make the view invisible with an optional animation duration
 */
fun View.hide(duration: Long = 250) {
    val view = this
    this.animate().alpha(0f).setDuration(duration).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) { }
        override fun onAnimationCancel(animation: Animator?) { }
        override fun onAnimationStart(animation: Animator?) { }
        override fun onAnimationEnd(animation: Animator?) {
            view.invisible()
            animation?.removeListener(this)
        }
    }).start()
}

/**
 * Make the view visible with an optional animation duration
 */
fun View.show(duration: Long = 250) {
    val view = this
    this.animate().alpha(1f).setDuration(duration).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) { }
        override fun onAnimationCancel(animation: Animator?) { }
        override fun onAnimationStart(animation: Animator?) {
            view.visible()
        }
        override fun onAnimationEnd(animation: Animator?) {
            animation?.removeListener(this)
        }
    }).start()
}

/**
 * Make any view have a larger expanded clicking area
 */
fun View.increaseHitTarget(percent: Double = 0.5) {
    val parent = parent as View?
    if (parent != null) {
        parent.post {
            val parentRect = Rect()
            this.getHitRect(parentRect)

            val percentWidth = this.layoutParams.width * percent
            val percentHeight = this.layoutParams.height * percent

            parentRect.left -= percentWidth.toInt()
            parentRect.right += percentWidth.toInt()
            parentRect.bottom += percentHeight.toInt()
            parentRect.top -= percentHeight.toInt()

            val delegate = TouchDelegate(parentRect, this)
            if (View::class.java.isInstance(this.parent)) {
                (this.parent as View).touchDelegate = delegate
            }
        }
    }
}

/**
 * Convert Density-independent pixel (dp) to pixel (px)
 */
val Float.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * shows error to user when failing to access Firebase
 */
fun Fragment.showFirebaseErrorMessage() {
    if (isAdded && isVisible) {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle("Error")
                .setMessage("Unable to retrieve data.")
                .setCancelable(true)
                .setPositiveButton("OK") { dialog, _ -> dialog.dismiss()}
                .show()
        }
    }
}

///////////////////////////////////// [CMS CONTENT UTILITIES] //////////////////////////////////////
/**
 * Check if json content is ContentType Paragraph
 */
val JSONObject.IsParagraph: Boolean
    get() = this.has(ContentType.PARAGRAPH.JSONKey)

/**
 * Check if json content is ContentType List
 */
val JSONObject.IsList: Boolean
    get() = this.has(ContentType.LIST.JSONKey)

/**
 * Check if json content is ContentType Quote
 */
val JSONObject.IsQuote: Boolean
    get() = this.has(ContentType.QUOTE.JSONKey)

/**
 * Transform JsonObject to TextContent
 */
fun JSONObject.toParagraph(): List<TextContent>? =
        if (IsParagraph) {
            val items = arrayListOf<TextContent>()
            val paragraphs = this.getJSONArray(ContentType.PARAGRAPH.JSONKey)
            for (i in 0 until paragraphs.length()) {
                val paragraph = paragraphs.getJSONObject(i)
                items.add(TextContent(ContentType.PARAGRAPH,
                        order = paragraph.optInt("order", 0),
                        line = paragraph.optString("line", "")))
            }
            items
        } else {
            null
        }

/**
 * Transform JsonObject to TextContent
 */
fun JSONObject.toList(): List<TextContent>? =
        if (IsList) {
            val items = arrayListOf<TextContent>()
            val list = this.getJSONArray(ContentType.LIST.JSONKey)
            for (i in 0 until list.length()) {
                val listItem = list.getJSONObject(i)
                items.add(TextContent(ContentType.LIST,
                        order = listItem.optInt("order", 0),
                        line = listItem.optString("bullet", "")))
            }
            items
        } else {
            null
        }

/**
 * Transform JsonObject to TextContent
 */
fun JSONObject.toQuote(): List<TextContent>? =
        if (IsQuote) {
            val items = arrayListOf<TextContent>()
            val quotes = this.getJSONArray(ContentType.QUOTE.JSONKey)
            for (i in 0 until quotes.length()) {
                val quote = quotes.getJSONObject(i)
                items.add(TextContent(ContentType.QUOTE,
                        order = quote.optInt("order", 0),
                        line = quote.optString("quote", "")))
            }
            items
        } else {
            null
        }
///////////////////////////////////// [END CMS CONTENT UTILITIES] //////////////////////////////////

/**
 * Lowercases the first character of the string
 */
fun String.beginWithLowerCase() = when(this.length) {
    0 -> ""
    1 -> this.toLowerCase()
    else -> "${this[0].toLowerCase()}${this.substring(1)}"
}

/**
 * Uppercases the first character of the string
 */
fun String.beginWithUpperCase() = when(this.length) {
    0 -> ""
    1 -> this.toUpperCase()
    else -> "${this[0].toUpperCase()}${this.substring(1)}"
}

/**
 * Lowercases the first character of each split part and joins the parts with underscores
 */
fun String.toLowerCaseWithUnderscore() = split(" ").asSequence().map { subStr ->
    subStr.beginWithLowerCase()
}.joinToString("_")

/**
 * Uppercases the first character of each split part and joins the parts together
 */
fun String.toCamelCase() = split(" ").asSequence().map { subStr ->
    subStr.beginWithUpperCase()
}.joinToString("")

/**
 * Convert byte array to bitmap
 */
fun ByteArray.toBitmap(): Bitmap {
    return BitmapFactory.decodeByteArray(this,0,this.size)
}

/**
 * Helper method for sending an email to an email address with an optional subject param
 */
fun Fragment.sendEmail(addresses: Array<String>, subject: String?) {
    this.activity?.let { activity ->
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, addresses)
            subject?.let {
                putExtra(Intent.EXTRA_SUBJECT, it)
            }
        }
        startActivity(Intent.createChooser(intent, "Send Email"))
    }
}

/**
 * Add an event to a user's calendar
 */
fun Fragment.addToCalendar(title: String, beginTime: Long?, endTime: Long?) {
    this.activity?.let { activity ->
        val intent = Intent(Intent.ACTION_EDIT).apply {
            type = "vnd.android.cursor.item/event"
            putExtra(CalendarContract.Events.TITLE, title)
            beginTime?.let {
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it)
            }
            endTime?.let {
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it)
            }
        }
        startActivity(Intent.createChooser(intent, "Add to Calendar"))
    }
}

/**
 * Underlines text
 */
fun String.underline(): SpannableString {
    val spanString = SpannableString(this)

    spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
    return spanString
}

/**
 * Utility property for getting the parent TopLevelActivity of a fragment
 * - This checks if the parent activity is available and also attached to the fragment
 */
val Fragment.parentActivity : TopLevelActivity?
    get() {
        return if (this.activity != null && this.isAdded && this.activity is TopLevelActivity) {
            this.activity as TopLevelActivity
        } else {
            null
        }
    }

/**
 * Utility function for opening external links to web browser
 */
fun Fragment.openExternalLink(url: String) {
    this.parentActivity?.let { Utilities.openExternalLink(it, url) }
}

/**
 * Utility function for adding html tags to String type object
 */
fun String.addHTMLStartTags(): String {
    return "<html><body>$this</body></html>"
}

/**
 * Utility function for that extracts out html tags from string
 */
fun String.removeHTMLTags() : String {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
    } else {
        Html.fromHtml(this).toString()
    }
}

/**
 * Utility function for converting numbers to letters
 */
fun Int.toLetter() : Char {
    return (this + 65).toChar()
}
