package gov.lanvotro.apps.android.DOSCareers.models

data class Image (
        val Url: String,
        val Data: ByteArray,
        val Type: ImageType
) {
    /**
     * Declared outside the constructor, so copy() resets Id to 0.
     */
    var Id: Long = 0

    // Compares the byte content of Data and also takes Id into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Image

        if (Url != other.Url) return false
        // Arrays compare by reference otherwise; this compares bytes.
        if (!Data.contentEquals(other.Data)) return false
        if (Type != other.Type) return false
        return Id == other.Id
    }

    /**
     * Mirrors equals so equal images hash alike.
     */
    override fun hashCode(): Int {
        var result = Url.hashCode()
        result = 31 * result + Data.contentHashCode()
        result = 31 * result + Type.hashCode()
        result = 31 * result + Id.hashCode()
        return result
    }
}
