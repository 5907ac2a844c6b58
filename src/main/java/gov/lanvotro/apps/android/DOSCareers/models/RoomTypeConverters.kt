/*
 * Lets Room store ImageType and RemoteConfigJSONKey values as strings, each enum mapping to its
 * typeName or key and back. The reverse lookups scan values() and give null for a null or
 * unmatched string instead of throwing.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.TypeConverter
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigJSONKey

object RoomTypeConverters {

    @JvmStatic
    @TypeConverter
    fun imageTypeToString(imageType: ImageType?): String? = imageType?.typeName

    @JvmStatic
    @TypeConverter
    fun stringToImageType(string: String?): ImageType? = ImageType.values().find { it.typeName == string }

    @JvmStatic
    @TypeConverter
    fun remoteConfigToString(remoteConfig: RemoteConfigJSONKey?): String? = remoteConfig?.key

    @JvmStatic
    @TypeConverter
    fun stringToRemoteConfig(string: String?): RemoteConfigJSONKey? = RemoteConfigJSONKey.values().find { it.key == string }

}
