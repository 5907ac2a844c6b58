package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * Enum with the JSON keys used in the database JSON sent from Firebase Remote Config.
 */
enum class RemoteConfigJSONKey(val key: String) {

    /**
     * These keys are read with optString, so a misspelled key reads as no date and parsing then
     * fails.
     */
    REGIONS("regionUpdateDate"),
    SURVEY_QUIZZES("surveyQuizzesUpdateDate"),
    TEST_QUESTIONS("testsQuestionsUpdateDate"),
    FLAGS("flagsUpdateDate"),
    DIPLOMAT_PHOTOS("diplomatPhotosUpdateDate"),
    COUNTRY_IMAGES("countryImagesUpdateDate"),
    VERSION("ver"),
    RELEASE_DATE("dateOfRel")

}
