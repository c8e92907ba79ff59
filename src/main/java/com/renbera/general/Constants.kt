/*
 * Holds shared string keys, base URLs, header names and configuration keys used across the app,
 * plus the FactsDestination enum, which can be rebuilt from an ordinal int.
 */
package com.renbera.general

object Constants {

    const val FACTS_AUTH_BASEURL = "https://accounts.renweb.com"
    const val FACTS_API_BASEURL = "https://nbsmobileapi.renweb.com"

    /**
     * Declared val, not const, so it is read through a getter at run time and cannot appear in
     * annotations or in other compile-time constants.
     */
    val REST_INTERACTIVE_VIDEO_PATH = "api/v2/interactive-video/"

    const val HOME_TYPE_KEY = "home_type_key"
    const val SAVED_GROUPS_KEY = "savedGroupsPrefKey"

    const val ANNOUNCEMENT_TYPE = "announcementType"
    const val LOAD_CONTAINER_APP = "load_app"

    const val APP_STATUS_EMPTY = "Empty"

    const val USER_NAME = "UserName"
    const val COURSE_ID = "CourseId"
    const val SCHOOL_CODE = "SchoolId"
    const val STUDENT_ID = "StudentId"
    const val ASSIGNMENT_ID = "assignmentId"
    const val ASSESSMENT_ID = "assessmentId"
    const val YEAR_ID = "yearId"
    const val TERM_ID = "termId"
    const val URL = "Url"
    const val PARENTS_WEB_CODE = "parentsWebCode"

    /**
     * fromOrdinal maps by position, so reordering or inserting entries changes which destination a
     * stored number means.
     */
    enum class FactsDestination {

        Announcements, GradeBook, ResponsiveWeb, Interstitial;

        companion object {

            /**
             * values() builds a new array on each call, so caching it once avoids that cost on
             * every lookup.
             */
            private val allValues = FactsDestination.values()

            @JvmStatic
            fun fromOrdinal(n: Int): FactsDestination {
                // For example, 0 gives Announcements and 3 gives Interstitial, while a negative
                // number or 4 and above throws ArrayIndexOutOfBoundsException.
                return allValues[n]
            }
        }
    }

    const val FACTS_DESTINATION = "factsDestination"
    const val FACTS_DESTINATION_INTENT = "factsDestinationIntent"

     const val CONFIG_RESPONSIVEWEB_URL = "FACTSResponsiveWebURL"

    const val CONFIG_TITLE = "com.aware3.module.title"
    const val CONFIG_MODULE_ID = "com.aware3.module.module_id"
    const val CONFIG_HEADER = "com.aware3.module.header"
    const val CONFIG_CALENDAR_LIST = "com.aware3.module.calendar.list"

    // Interactive Video String Constants //

    const val INTERACTIVE_VIDEO_MODULE_ID = "com.renbera.modules.interactivevideo.moduleid"

    const val ACCESS_TOKEN = "accessToken"
    const val REFRESH_TOKEN = "refreshToken"
    const val AUTHORIZATION_CODE = "authCode"
    const val LOGIN_TIME = "loginTime"

    const val AUTH_STATE = "authState"
    const val CODE_CHALLENGE = "codeChallenge"
    const val CODE_VERIFIER = "codeVerifier"
    const val DISTRICT_CODE = "districtCode"

    const val SHOW_ONBOARDING = "showOnboarding"
    const val USER_PREFS = "UserPrefs"
    const val TEXT_RES_ID = "textResId"
    const val IMAGE_RES_ID = "imageResId"
    const val TOKEN_ID = "tokenId"

    const val LOGIN_TYPE = "loginType"

    const val AUTH_TOKEN_HEADER_KEY = "X-A3-Web-Product-Token"
    const val UMCGO_PACKAGE_NAME = "com.aware3.universal.church.umcgo"
}
