/*
 * Exercises the validators on their own. JSONValidator, at the HIGH inspection level and backed by
 * an InputValidator, returns a pair of a result and the parsed JSON. InputValidator and
 * ImageValidator are also called directly. A JSON string is accepted only when it parses and every
 * value at any depth passes the text checks; otherwise the parsed half is null. Text checks must
 * match the whole value and must not log a value they reject.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import gov.lanvotro.apps.android.DOSCareers.tools.validators.IMAGE_TYPE
import gov.lanvotro.apps.android.DOSCareers.tools.validators.ImageValidator
import gov.lanvotro.apps.android.DOSCareers.tools.validators.InputValidator
import gov.lanvotro.apps.android.DOSCareers.tools.validators.InputValidator.InputValidationType
import gov.lanvotro.apps.android.DOSCareers.tools.validators.JSONValidator
import gov.lanvotro.apps.android.DOSCareers.tools.validators.PACKET_INSPECTION_LEVEL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The validation that AppManager applies to remote config values and downloaded images. */
@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {

    private fun validate(json: String) =
        JSONValidator().validateJsonString(json, PACKET_INSPECTION_LEVEL.HIGH, InputValidator())

    @Test
    fun remoteConfigJsonIsAcceptedOnlyWhenEveryValuePasses() {
        // A number, a date string and a list of dates all pass, and the parsed object comes back
        // as the second half of the pair.
        val accepted = validate("{\"ver\":2.2,\"dateOfRel\":\"9/30/2030\",\"list\":[\"1/2/2030\"]}")
        assertTrue(accepted.first.successful)
        assertEquals("9/30/2030", (accepted.second as JSONObject).getString("dateOfRel"))

        for (rejected in listOf(
            "{\"flagsUpdateDate\":\"${"1".repeat(129)}\"}",  // over 128 characters
            "{\"flagsUpdateDate\":\"1/1/2030 | x\"}",         // a flagged character
            "{\"nested\":{\"flagsUpdateDate\":\"ls\"}}",      // a shell command word, however deep
            "{\"flagsUpdateDate\":",                          // not JSON
        )) {
            // Each rejected string gives an unsuccessful result and no parsed JSON. The string
            // doubles as the assert message, so a failing case names itself.
            val result = validate(rejected)
            assertFalse(rejected, result.first.successful)
            assertNull(result.second)
        }
    }

    @Test
    fun formatChecksJudgeTheWholeValueAndLogNoRejectedValue() {
        // Reports only whether the text passes the given format.
        fun valid(type: InputValidationType, text: String) = InputValidator().validateText(type, text).successful

        for (email in listOf("first.last@mail.example.com", "a@my-domain.org", "first_last@example.com", "first+news@example.com")) {
            assertTrue(email, valid(InputValidationType.EMAIL, email))
        }
        // An address whose domain has no dot fails.
        assertFalse(valid(InputValidationType.EMAIL, "a@bcom"))
        assertTrue(valid(InputValidationType.ALPHANUMERIC, "Room 101"))
        // A space is allowed in alphanumeric text, but a newline is not.
        assertFalse(valid(InputValidationType.ALPHANUMERIC, "Room\nfifty-one"))

        assertFalse(valid(InputValidationType.SOCIAL_SECURITY_NUMBER, "123-45-678"))
        // A rejected value must not appear in any log message.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("123-45-678") })
    }

    @Test
    fun imageValidatorAcceptsJpegBytesOnly() {
        // Reads a JPEG from the stubs folder, relative to the working directory.
        val jpeg = File("stubs/data/storage/countryFlags/Australia.jpg").readBytes()
        val accepted = ImageValidator().validateBitmap(IMAGE_TYPE.JPEG, jpeg)
        assertTrue(accepted.first)
        assertNotNull(accepted.second)

        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0, 0, 0, 0)
        // Bytes beginning like a PNG, plain text and an empty array each give (false, null) when
        // checked as JPEG.
        for (bytes in listOf(png, "not an image".toByteArray(), ByteArray(0))) {
            assertEquals(Pair(false, null), ImageValidator().validateBitmap(IMAGE_TYPE.JPEG, bytes))
        }
    }
}
