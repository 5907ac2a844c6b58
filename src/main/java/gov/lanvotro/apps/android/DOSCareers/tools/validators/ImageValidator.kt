package gov.lanvotro.apps.android.DOSCareers.tools.validators

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Checks downloaded bytes against the signature of the expected image type before decoding them.
 */
class ImageValidator {

    /**
     * @return  whether the bytes are an image of that type, and the decoded bitmap when they are
     */
    fun validateBitmap(type: IMAGE_TYPE, bytes: ByteArray): Pair<Boolean, Bitmap?> {
        if (!hasSignature(type, bytes)) return Pair(false, null)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return Pair(bitmap != null, bitmap)
    }

    private fun hasSignature(type: IMAGE_TYPE, bytes: ByteArray): Boolean {
        fun startsWith(offset: Int, vararg signature: Int) = bytes.size >= offset + signature.size &&
                signature.indices.all { bytes[offset + it] == signature[it].toByte() }
        return when (type) {
            IMAGE_TYPE.JPG, IMAGE_TYPE.JPEG -> startsWith(0, 0xFF, 0xD8, 0xFF)
            IMAGE_TYPE.PNG -> startsWith(0, 0x89, 'P'.code, 'N'.code, 'G'.code)
            IMAGE_TYPE.GIF -> startsWith(0, 'G'.code, 'I'.code, 'F'.code, '8'.code)
            IMAGE_TYPE.BMP -> startsWith(0, 'B'.code, 'M'.code)
            IMAGE_TYPE.WEBP -> startsWith(0, 'R'.code, 'I'.code, 'F'.code, 'F'.code) &&
                    startsWith(8, 'W'.code, 'E'.code, 'B'.code, 'P'.code)
        }
    }
}
