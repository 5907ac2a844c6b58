/*
 * Enumerates image formats; JPG and JPEG are separate values here.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.validators

enum class IMAGE_TYPE {
    GIF,
    JPG,
    JPEG,
    PNG,
    BMP,
    WEBP
}
