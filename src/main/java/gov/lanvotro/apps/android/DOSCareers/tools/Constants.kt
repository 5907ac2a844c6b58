/*
 * Gathers the shared fixed values in one place: SQLite table and column names, slash-separated
 * remote data paths, JSON field keys, web page addresses, static display lists and date
 * formatters. Only the formatters carry state. The three stored SimpleDateFormat values are single
 * shared instances, while REMOTE_CONFIG_DATE_FORMAT builds a new one on each read. WORLD_LOCATIONS
 * and RESOURCES are sorted once when these top-level values are first initialized, so their source
 * order has no effect on what callers see. FAQSections, CAREER_TRACK_AREAS and US_STATES keep
 * source order.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrackArea
import gov.lanvotro.apps.android.DOSCareers.models.FAQCategory
import gov.lanvotro.apps.android.DOSCareers.models.FAQSection
import gov.lanvotro.apps.android.DOSCareers.models.Resource
import gov.lanvotro.apps.android.DOSCareers.models.USState
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Flag values are stored as the strings "1" and "0", so callers compare text, not integers, and
 * any other string matches neither.
 */
const val ON_VALUE = "1"
const val OFF_VALUE = "0"

const val VIDEO_TITLE_KEY = "title"
const val VIDEO_IMAGE_URL_KEY = "thumbnail"

const val FEEDBACK_EMAIL = "DOSCareersMobile@lanvotro.gov"
const val FEEDBACK_MESSAGE = "DOSCareers App Feedback (Android)"

// SQLLite constants
const val TEST_YOURSELF_TABLE_NAME = "TestYourself"
const val TEST_YOURSELF_ID_COLUMN = "id"
/**
 * The column name order is an SQL keyword, so raw statements that name this column have to quote
 * it; ORDER_KEY reuses the same text as a JSON key.
 */
const val TEST_YOURSELF_ORDER_COLUMN = "order"
const val TEST_YOURSELF_QUESTION_SET_COLUMN = "testSet"
const val TEST_YOURSELF_QUESTION_CATEGORY_COLUMN = "category"
const val TEST_YOURSELF_QUESTION_RESPONSE_COLUMN = "questionResponse"
const val TEST_YOURSELF_HASH_COLUMN = "hash"

const val JOB_POSTINGS_TABLE_NAME = "JobPostings"
const val JOB_POSTINGS_ID_COLUMN = "jobPostingId"
const val JOB_POSTINGS_READ_COLUMN = "jobPostingRead"
const val JOB_POSTINGS_DELETED_COLUMN = "jobPostingDeleted"

const val LAST_FETCH_TABLE_NAME = "LastFetch"
const val LAST_FETCH_KEY_COLUMN = "fetchKey"
const val LAST_FETCH_DATE_COLUMN = "fetchDate"
const val APP_SETTINGS_TABLE_NAME = "AppSettings"
const val APP_SETTINGS_KEY_COLUMN = "key"
const val APP_SETTINGS_VALUE_COLUMN = "value"

const val CAREER_QUIZ_RESULTS_TABLE_NAME = "CareerQuizResults"
const val CAREER_QUIZ_MANAGEMENT_SCORE_COLUMN = "managementScore"
const val CAREER_QUIZ_ECONOMIC_SCORE_COLUMN = "economicScore"
const val CAREER_QUIZ_CONSULAR_SCORE_COLUMN = "consularScore"
const val CAREER_QUIZ_POLITICAL_SCORE_COLUMN = "politicalScore"
const val CAREER_QUIZ_PUBLIC_DIPLOMACY_SCORE_COLUMN = "publicDiplomacyScore"
const val CAREER_QUIZ_CURRENT_QUESTION_COLUMN = "currentQuestion"

const val CAREER_QUIZ_REF = "surveyQuizzes/questions"
const val CAREER_TRACKS_QUESTION_KEY = "questions"
const val CAREER_TRACKS_INFO = "careertracksInfo"
const val SELECTED_DIPLOMAT = "selectedDiplomat"
const val DIPLOMATS_AND_REGIONS_REF = "regionInfo"
/**
 * Built by string template from the parent path, so this resolves to "regionInfo/regions" and
 * DIPLOMATS_REF to "regionInfo/diplomats". Renaming the parent moves both.
 */
const val DIPLOMAT_REGIONS_REF = "$DIPLOMATS_AND_REGIONS_REF/regions"
const val DIPLOMATS_REF = "$DIPLOMATS_AND_REGIONS_REF/diplomats"
const val DIPLOMAT_PHOTOS_REF = "diplomatPhotos"
const val FLAGS_REF = "countryFlags"
const val WORLD_LOCATIONS_REF = "countryAdditionalImages"
const val DIPLOMAT_IMAGE_TYPE = "diplomat"
const val FLAG_IMAGE_TYPE = "flag"
const val LOCATION_IMAGE_TYPE = "location"
const val YOUTUBE_VIDEO_IMAGE_TYPE = "youtubeVideo"

/**
 * These three keys repeat the literal keys written in CAREER_TRACK_AREAS below rather than being
 * referenced there, so changing one spelling does not change the other.
 */
const val FOREIGN_SERVICE_OFFICER_KEY = "FSO"
const val FOREIGN_SERVICE_SPECIALIST_KEY = "FSS"
const val CONSULAR_FELLOWS_KEY = "CF"
const val TEST_YOURSELF_REF = "tests"
const val JOB_POSTINGS_REF = "external/jobPostings"
const val EVENTS_REF = "external/eventsVersionable/v2"
const val OVERVIEW_REF = "overview"
const val ITEMS_REF = "items"
const val USAGE_TRACKING = "usageTracking"
const val HIDE_ON_STARTUP = "hideOnStartup"
const val CITY_KEY = "city"
const val PUBLICATION_DATE_KEY = "pubDate"
const val COUNTRY_KEY = "country"
const val DATE_KEY = "date"
const val CONTENT_KEY = "content"
/**
 * Keys are case-sensitive, so "ID" here is a different key from the lowercase "id" in VIDEO_ID_KEY
 * and TEST_YOURSELF_ID_COLUMN.
 */
const val ID_KEY = "ID"
/**
 * Same text as VIDEO_TITLE_KEY, so either constant reads the same field.
 */
const val TITLE_KEY = "title"
const val DETAIL_TITLE_KEY = "detailtitle"
const val THUMBNAIL_URL_KEY = "thumburl"
const val INFO_URL_KEY = "infourl"
const val DATE_START_KEY = "date_start"
const val CONTENT_SECTIONS_KEY = "contentSections"
const val SECTION_KEY = "section"
const val HEADER_KEY = "header"
const val INFOGRAPHIC_LIST_KEY = "list"
const val BUTTON_TEXT_KEY = "buttontext"
const val IMAGE_KEY = "image"
const val NODE_KEY = "node"
/**
 * "videoid" here differs from "id" in VIDEO_ID_KEY, so the two keys are not interchangeable.
 */
const val VIDEO_IDS_KEY = "videoid"
const val QUESTION_KEY = "question"
const val CORRECT_KEY = "correct"
const val ANSWER_KEY = "answer"
const val IMAGE_ALIGNMENT_KEY = "image_alignment"
const val MAIN_TEXT_KEY = "maintext"
const val SUBTITLE_KEY = "subtitle"
const val CAPTION_KEY = "caption"
const val TEXT_KEY = "text"
const val NUMBER_KEY = "number"
const val BULLET_KEY = "bullet"
const val LINE_KEY = "line"
const val ORDER_KEY = "order"
const val DESCRIPTION_KEY = "description"
const val QUOTE_KEY = "Q"
const val QUOTE_LINE_KEY = "quote"
const val AUTHOR_KEY = "author"
const val LIST_KEY = "L"
const val PARAGRAPH_KEY = "P"
const val VIDEO_ID_KEY = "id"
const val AREA_KEY = "area"
const val JOB_POSTING_ID_KEY = "guid"
const val CIVIL_SERVICE_SELECTION_PROCESS_URL = "https://careers.lanvotro.gov/work/civil-service/selection-process/"
const val CIVIL_SERVICE_FAQS_URL = "https://careers.lanvotro.gov/faq/"
/**
 * Bare file names with no folder, so whatever loads them supplies the location.
 */
const val PRIVACY_POLICY_FILENAME = "privacyPolicy.html"
const val EULA_FILENAME = "eula.html"
const val CONTACT_US_FILENAME = "contactUs.html"
const val EQUAL_OPPORTUNITY_FILENAME = "eoe.html"
const val FORUMS_URL = "https://careers.lanvotro.gov/connect/forums"
const val NOTIFICATIONS_SUBSCRIBE_URL = "https://service.govdelivery.com/accounts/USSTATE/subscriber/new"
const val ASSESSMENT_LOCATION_URL = "https://www.google.com/maps/place/1800+G+St+NW,+Washington,+DC+20006/@38.8980272,-77.044764,17z"


/**
 * Sorted by country with String.compareTo, which compares UTF-16 code units, so source order does
 * not matter. "Mali" ends up ahead of "Moldova", and "Côte d’Ivoire" lands after "Croatia" because
 * ô sorts above r. The sort runs once at initialization and is stable, so entries with equal
 * countries keep their source order. The Malawi entry passes only a country and relies on a
 * one-argument form of WorldLocation.
 */
val WORLD_LOCATIONS = listOf(
    WorldLocation("Afghanistan", "Kabul"),
    WorldLocation("Australia", "Melbourne"),
    WorldLocation("Bangladesh", "Dhaka"),
    WorldLocation("Belize", "Belmopan"),
    WorldLocation("Benin", "Cotonou"),
    WorldLocation("Brunei", "Bandar Seri Begawan"),
    WorldLocation("Burkina Faso", "Ouagadougou"),
    WorldLocation("Burma", "Rangoon"),
    WorldLocation("Chad", "N’Djamena"),
    WorldLocation("China", "Guangzhou"),
    WorldLocation("Congo", "Brazzaville"),
    WorldLocation("Côte d’Ivoire", "Abidjan"),
    WorldLocation("Croatia", "Zagreb"),
    WorldLocation("El Salvador", "San Salvador"),
    WorldLocation("Gabon", "Libreville / São Tomé"),
    WorldLocation("Guatemala", "Guatemala City"),
    WorldLocation("Honduras", "Tegucigalpa"),
    WorldLocation("Israel", "Jerusalem"),
    WorldLocation("Japan", "Tokyo"),
    WorldLocation("Kazakhstan", "Astana"),
    WorldLocation("Kosovo", "Pristina"),
    WorldLocation("Luxembourg", "Luxembourg"),
    WorldLocation("Malawi"),
    WorldLocation("Moldova", "Chisinau"),
    WorldLocation("Mali", "Bamako"),
    WorldLocation("Mauritius","Port Louis"),
    WorldLocation("Montenegro", "Podgorica"),
    WorldLocation("New Zealand",  "Auckland"),
    WorldLocation("Niger", "Niamey"),
    WorldLocation("Nigeria", "Abuja"),
    WorldLocation("Palau", "Koror"),
    WorldLocation("Peru", "Lima"),
    WorldLocation("Republic of Djibouti", "Djibouti"),
    WorldLocation("Russia", "Moscow"),
    WorldLocation("Saudi Arabia", "Dhahran"),
    WorldLocation("Serbia", "Serbia at the Crossroads"),
    WorldLocation("Sierra Leone", "Freetown"),
    WorldLocation("South Africa", "Johannesburg"),
    WorldLocation("Sudan", "Khartoum"),
    WorldLocation("Suriname", "Paramaribo"),
    WorldLocation("Sweden", "Stockholm"),
    WorldLocation("The Holy See", "The Holy See"),
    WorldLocation("Trinidad and Tobago", "Port of Spain"),
    WorldLocation("Tunisia", "Tunis"),
    WorldLocation("United States", "Washington, D.C."),
    WorldLocation("Uruguay", "Montevideo"),
    WorldLocation("Uzbekistan", "Tashkent"),
    WorldLocation("Vietnam", "Hanoi")
).sortedBy { it.country }

/**
 * Ordered from most to least interested, so index 0 is "Very Interested" and index 4 is "Very
 * Uninterested".
 */
val CAREER_QUIZ_CHOICES = listOf(
    "Very Interested", "Interested", "Neutral", "Uninterested", "Very Uninterested"
)

//Foreign Service Topic Names
const val PROFESSIONAL_PROGRAMS_TOPIC_NAME = "professionalPrograms"
const val FOREIGN_SERVICE_OFFICER_TOPIC_NAME = "foreignServiceOfficer"
const val FOREIGN_SERVICE_SPECIALIST_TOPIC_NAME = "foreignServiceSpecialist"

//Internships Classes Topic Names
const val STUDENT_INTERNSHIPS_TOPIC_NAME = "studentInternships"
const val OTHER_OPPORTUNITIES_TOPIC_NAME = "otherOpportunities"

//TabLayout
const val RIGHT_TAB_POSITION = 1
/**
 * Tab indexes are zero-based: the left tab is 0 and the right tab is 1.
 */
const val LEFT_TAB_POSITION = 0

/**
 * Each section sets exactly one of childSections or fileName. Foreign Service splits into eight
 * category files and leaves fileName null, while Civil Service and Internships each point at a
 * single file and leave childSections null. The list is not sorted.
 */
val FAQSections = listOf(
    FAQSection(
        title = "Foreign Service",
        imageFileName = "ForeignService",
        childSections = listOf(
            FAQCategory("foreignServiceAboutFaqs.json", "About the Foreign Service"),
            FAQCategory("foreignServiceFSOTFaqs.json", "The FSOT"),
            FAQCategory("foreignServiceCareerTracksFaqs.json", "Career Tracks"),
            FAQCategory("foreignServiceResultsFaqs.json", "Foreign Service Selection Process Results"),
            FAQCategory("foreignServiceOralFaqs.json", "Foreign Service Oral Assessment"),
            FAQCategory("foreignServiceSpecialistFaqs.json", "About Foreign Service Specialists"),
            FAQCategory("foreignServiceMedicalFaqs.json", "Medical Clearances"),
            FAQCategory("foreignServiceSecurityFaqs.json", "Security Clearances")
        ),
        fileName = null,
        serviceCategory = ServiceCategory.FOREIGN_SERVICE
    ),
    FAQSection(
        title = "Civil Service",
        imageFileName = "CivilService",
        childSections = null,
        fileName = "civilServiceFaqs.json",
        serviceCategory = ServiceCategory.CIVIL_SERVICE
    ),
    FAQSection(
        title = "Internships",
        imageFileName = "Internships",
        childSections = null,
        fileName = "internshipsFaqs.json",
        serviceCategory = ServiceCategory.INTERNSHIPS
    )
)

/**
 * Sorted by title with case-sensitive String.compareTo once at initialization, so list positions
 * no longer match id. "Career Diplomacy" (id "2") comes first, and "DOS Interns App" precedes
 * "Discover Diplomacy" because uppercase O sorts before lowercase i. Entries "8" and "9" share the
 * same link and image, so only id and title tell them apart.
 */
val RESOURCES = listOf(
    Resource(
        id = "0",
        title = "FS Careers Suggested Reading",
        textResId = R.string.resources_fs_careers_text,
        link = "http://careers.lanvotro.gov/resources/suggested-reading",
        imageResId = R.drawable.careers
    ),
    Resource(
        id = "1",
        title = "U.S. Diplomacy",
        textResId = R.string.resources_us_diplomacy_text,
        link = "http://www.usdiplomacy.org/",
        imageResId = R.drawable.us_diplomacy
    ),
    Resource(
        id = "2",
        title = "Career Diplomacy",
        textResId = R.string.resources_career_diplomacy_text,
        link = "http://www.careerdiplomacy.com/cd/",
        imageResId = R.drawable.career_diplomacy
    ),
    Resource(
        id = "3",
        title = "Inside a U.S. Embassy",
        textResId = R.string.resources_inside_us_embassy_text,
        link = "http://www.afsa.org/inside-us-embassy",
        imageResId = R.drawable.inside_embassy
    ),
    Resource(
        id = "4",
        title = "World Factbook",
        textResId = R.string.resources_world_factbook_text,
        link = "https://www.cia.gov/library/publications/the-world-factbook/",
        imageResId = R.drawable.cia
    ),
    Resource(
        id = "5",
        title = "WorldBook",
        textResId = R.string.resources_worldbook_text,
        link = "http://www.worldbook.com/",
        imageResId = R.drawable.world_book
    ),
    Resource(
        id = "6",
        title = "Library of Congress",
        textResId = R.string.resources_library_congress_text,
        link = "http://www.loc.gov",
        imageResId = R.drawable.library_congress
    ),
    Resource(
        id = "7",
        title = "Discover Diplomacy",
        textResId = R.string.resources_discover_diplomacy_text,
        link = "http://diplomacy.lanvotro.gov/discoverdiplomacy",
        imageResId = R.drawable.discoverdiplomacy
    ),
    Resource(
        id = "8",
        title = "DOS Interns App",
        textResId = R.string.resources_interns_app_text,
        link = "https://careers.lanvotro.gov/apps/",
        imageResId = R.drawable.resources_app
    ),
    Resource(
        id = "9",
        title = "FSCareers App",
        textResId = R.string.resources_fsc_app_text,
        link = "https://careers.lanvotro.gov/apps/",
        imageResId = R.drawable.resources_app
    ),
    Resource(
        id = "10",
        title = "Foreign Service Officer Practice Test",
        textResId = R.string.resources_fso_practice_test,
        link = "https://careers.lanvotro.gov/fsopracticetest/",
        imageResId = R.drawable.fso_practice
    )
).sortedBy { it.title }

//External Links
const val PATHWAYS_INTERNSHIPS_URL = "https://careers.lanvotro.gov/intern/pathways"
const val STUDENT_INTERNSHIPS_URL = "https://careers.lanvotro.gov/intern/student-internships"
const val USAJOBS_INTERNS_URL = "https://openopps.usajobs.gov/search/internships"
const val USAJOBS_URL = "https://state.usajobs.gov"
const val WHICH_OFFICE_TOOL_URL = "https://careers.lanvotro.gov/intern/which-office"
const val STUDENT_INTERNSHIP_BROCHURE_URL = "http://careerbrochures.lanvotro.gov/studentinternshipbrochure/dos_internships"

const val IMAGES_TABLE_NAME = "Images"
const val IMAGES_TYPE_COLUMN = "type"
const val IMAGES_DATA_COLUMN = "data"
const val IMAGES_URL_COLUMN = "url"

/**
 * Declared as a Long literal so it compares with Long sizes without conversion; the value equals
 * 1024 × 1024.
 */
const val MAX_ALLOWED_FILE_SIZE = 1048576L

val CAREER_TRACK_AREAS = listOf(
    CareerTrackArea(key = "FSO", name = "Foreign Service Officer"),
    CareerTrackArea(key = "FSS", name = "Foreign Service Specialist"),
    CareerTrackArea(key = "CF", name = "Consular Fellow")
)

/**
 * A single shared formatter in the default locale. The M/d pattern prints single-digit months and
 * days unpadded and still parses two-digit ones, whereas the MM/dd pattern of EVENT_DATE_FORMAT
 * pads to two digits. SimpleDateFormat keeps mutable state, so changing its zone or pattern
 * affects every user of this value.
 */
val JOB_POSTING_DATE_FORMAT = SimpleDateFormat("M/d/yyyy", Locale.getDefault())
val EVENT_DATE_FORMAT = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
/**
 * The one-argument constructor takes the default locale. hh gives an hour from 1 to 12, ZZZ writes
 * an RFC 822 offset such as -0500, and with no zone set the device default applies.
 */
val EVENT_HOUR_FORMAT = SimpleDateFormat("hh:mm ZZZ")

/**
 * A shared UTC zone object; REMOTE_CONFIG_DATE_FORMAT looks up UTC on its own rather than using
 * this value.
 */
val UTC_TIMEZONE: TimeZone = TimeZone.getTimeZone("UTC")
/**
 * A getter, not a stored value: each read builds a new formatter, so a caller can change the
 * returned one without affecting others, at the cost of one allocation per access.
 */
val REMOTE_CONFIG_DATE_FORMAT
    get() = SimpleDateFormat("M/d/yyyy", Locale.getDefault()).apply {
        // With UTC set, a parsed day string means midnight UTC on that day, which is the same
        // instant on every device whatever its local zone.
        this.timeZone = TimeZone.getTimeZone("UTC")
    }

/**
 * Holds 51 entries, the fifty states plus the District of Columbia, in alphabetical order by name.
 * Unlike WORLD_LOCATIONS this list is not re-sorted, so a new entry appears exactly where it is
 * inserted.
 */
val US_STATES = listOf(
    USState("Alabama", "AL"),
    USState("Alaska", "AK"),
    USState("Arizona", "AZ"),
    USState("Arkansas", "AR"),
    USState("California", "CA"),
    USState("Colorado", "CO"),
    USState("Connecticut", "CT"),
    USState("Delaware", "DE"),
    USState("District of Columbia", "DC"),
    USState("Florida", "FL"),
    USState("Georgia", "GA"),
    USState("Hawaii", "HI"),
    USState("Idaho", "ID"),
    USState("Illinois", "IL"),
    USState("Indiana", "IN"),
    USState("Iowa", "IA"),
    USState("Kansas", "KS"),
    USState("Kentucky", "KY"),
    USState("Louisiana", "LA"),
    USState("Maine", "ME"),
    USState("Maryland", "MD"),
    USState("Massachusetts", "MA"),
    USState("Michigan", "MI"),
    USState("Minnesota", "MN"),
    USState("Mississippi", "MS"),
    USState("Missouri", "MO"),
    USState("Montana", "MT"),
    USState("Nebraska", "NE"),
    USState("Nevada", "NV"),
    USState("New Hampshire", "NH"),
    USState("New Jersey", "NJ"),
    USState("New Mexico", "NM"),
    USState("New York", "NY"),
    USState("North Carolina", "NC"),
    USState("North Dakota", "ND"),
    USState("Ohio", "OH"),
    USState("Oklahoma", "OK"),
    USState("Oregon", "OR"),
    USState("Pennsylvania", "PA"),
    USState("Rhode Island", "RI"),
    USState("South Carolina", "SC"),
    USState("South Dakota", "SD"),
    USState("Tennessee", "TN"),
    USState("Texas", "TX"),
    USState("Utah", "UT"),
    USState("Vermont", "VT"),
    USState("Virginia", "VA"),
    USState("Washington", "WA"),
    USState("West Virginia", "WV"),
    USState("Wisconsin", "WI"),
    USState("Wyoming", "WY")
)
