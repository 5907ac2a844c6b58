/*
 * Parses a JSON string with org.json and, at HIGH inspection, walks the parsed tree and passes the
 * string form of each leaf value to InputValidator.validateText as FILE_CONTENTS, with that
 * method's default length and level. validateJsonString picks the root type, runs the walk and
 * pairs the status with the parsed data, or with null on any failure. validateJSONDeep and
 * processJsonObject call each other to descend arrays and object members, and the first invalid
 * leaf ends the whole walk.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.validators

import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import org.json.JSONArray
import org.json.JSONObject

class JSONValidator {
    /**
     * Only text whose very first character is [ is parsed as an array; leading whitespace sends it
     * to the JSONObject constructor instead.
     */
    private val JSON_BRACKET = "["

    fun validateJsonString(
        contents: String,
        inspectionLevel: PACKET_INSPECTION_LEVEL,
        inputValidator: InputValidator
    ): Pair<ValidationStatus, Any?> {
        try {
            val data = when (contents.startsWith(JSON_BRACKET)) {
                true -> JSONArray(contents)
                else -> JSONObject(contents)
            }

            // At any level other than HIGH, the parsed data is returned without checking its
            // values.
            if (inspectionLevel == PACKET_INSPECTION_LEVEL.HIGH) {
                val validateMsg: ValidationStatus = validateJSONDeep(data, inputValidator)
                // After a failed walk, null is returned in place of the parsed data.
                if (validateMsg.status != VALIDATION_STATUS.VALID) return Pair(validateMsg, null)
            }
            return Pair(ValidationStatus(VALIDATION_STATUS.VALID), data)
        } catch (ex: Exception) {
            // Parse errors and anything else thrown in the try are reported and become
            // CONTENT_INVALID with null data.
            ErrorManager.handleError(javaClass, ex)
            return Pair(ValidationStatus(VALIDATION_STATUS.CONTENT_INVALID), null)
        }
    }

    private fun validateJSONDeep(jsonObject: Any?, inputValidator: InputValidator): ValidationStatus {
        if (jsonObject == null) ValidationStatus(VALIDATION_STATUS.CONTENT_INVALID)
        when (jsonObject) {
            is JSONObject -> {
                val check = processJsonObject(jsonObject, inputValidator)
                if (check.status != VALIDATION_STATUS.VALID) return check
            }
            is JSONArray -> {

                for (i in 0 until jsonObject.length()) {
                    // An element may be an object, an array or a scalar, and each goes back
                    // through this method, so nesting of any depth is walked.
                    val value = jsonObject.get(i)
                    val validateMsg = validateJSONDeep(value, inputValidator)
                    if (validateMsg.status != VALIDATION_STATUS.VALID) return validateMsg
                }
            }
            else -> {
                ErrorManager.logToConsole(javaClass, "Validating $jsonObject")
                // Scalars, numbers and booleans included, are checked in their toString form (3.5
                // as "3.5") against the 128-char default and the ULTRA_HIGH patterns.
                val msg = inputValidator.validateText(InputValidator.InputValidationType.FILE_CONTENTS, jsonObject.toString())
                if (msg.status != VALIDATION_STATUS.VALID) {
                    return msg
                }
            }
        }

        return ValidationStatus(VALIDATION_STATUS.VALID)
    }

    /**
     * Checks members by value only; keys are used to fetch values and are never passed to
     * validateText.
     */
    private fun processJsonObject(jsonObject: JSONObject, inputValidator: InputValidator): ValidationStatus {
        val keys: Iterator<*> = jsonObject.keys()

        while (keys.hasNext()) {
            val key: String = keys.next().toString()
            val value: Any = jsonObject.get(key)

            when (value) {
                is JSONObject -> {
                    val msg = validateJSONDeep(value, inputValidator)
                    if (msg.status != VALIDATION_STATUS.VALID) return msg
                }
                is JSONArray -> {
                    val msg = validateJSONDeep(value, inputValidator)
                    if (msg.status != VALIDATION_STATUS.VALID) return msg
                }
                else -> {
                    // Uses the same leaf rule as the scalar branch of validateJSONDeep, so any
                    // member string longer than 128 chars fails the whole document.
                    val msg =
                        inputValidator.validateText(InputValidator.InputValidationType.FILE_CONTENTS, value.toString())
                    if (msg.status != VALIDATION_STATUS.VALID) {
                        return msg
                    }
                }
            }
        }

        return ValidationStatus(VALIDATION_STATUS.VALID)
    }
}
