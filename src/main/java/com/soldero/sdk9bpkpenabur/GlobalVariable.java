/*
 * Shared constants: server endpoint URLs, request origin tags, session keys and screen destination
 * names. MainActivity tags each request with an origin and branches on that same tag when the
 * reply reaches processFinish, so the ORIGIN_ values must stay distinct from one another.
 */
package com.soldero.sdk9bpkpenabur;

public class GlobalVariable {
    public static final String BASE_URL = "https://www.school-portal.example/student/backend/";
    /**
     * These endpoints and GALLERY_URL follow BASE_URL, but PROFILE_IMAGE_URL holds its own full
     * literal and must be changed separately.
     */
    public static final String LOGIN_URL = BASE_URL + "/login.php";
    public static final String GET_BASIC_DATA_URL = BASE_URL + "/getBasicData.php";
    public static final String GET_FIRST_TIME_URL = BASE_URL + "/getFirstTime.php";
    public static final String GET_CHANGE_LOG_URL = BASE_URL + "/getChangeLog.php";
    public static final String SAVE_TOKEN_ID = BASE_URL + "/register.php";
    public static final String GET_GALLERY_URL = BASE_URL + "/getGallery.php";

    /**
     * MainActivity.processFinish has no branch for ORIGIN_RESYNCH or ORIGIN_GET_KIDS, and getJSON
     * builds an empty param object for both.
     */
    public static final String ORIGIN_LOGIN    = "login";
    public static final String ORIGIN_SYNCH    = "synch";
    public static final String ORIGIN_RESYNCH    = "resynch";
    public static final String ORIGIN_GET_KIDS = "kids";
    public static final String ORIGIN_BASIC_DATA = "basic_data";
    public static final String ORIGIN_FIRST_TIME = "first_time";
    public static final String ORIGIN_REGISTER_ID = "register";

    public static final int UH_INDEKS = 1;
    public static final int UTS_INDEKS = 1;
    public static final int UAS_INDEKS = 1;

    /**
     * MainActivity.checkProgress picks the start screen from which of SESSION_USERNAME,
     * SESSION_IS_FIRST and SESSION_SELECTED_CHILD are present.
     */
    public static final String SESSION_NAME = "PENABUR_SESSION";
    public static final String SESSION_USERNAME = "username";
    public static final String SESSION_CHILD = "child_list";
    public static final String SESSION_ACCOUNT_ID = "account_id";
    public static final String SESSION_IS_FIRST = "isFirst";
    public static final String SESSION_SELECTED_CHILD = "selected_child";
    public static final String SESSION_START_YEAR = "start_year";
    public static final String SESSION_END_YEAR = "end_year";
    public static final String SESSION_LAST_SETUP = "last_setup";
    public static final String SESSION_LAST_MODIFY = "last_modify";
    /**
     * MyFirebaseInstanceIDService stores a new token here and sets SESSION_IS_REGISTER to "false".
     * MainActivity sets it to "true" once the server accepts the token.
     */
    public static final String SESSION_REGISTER_ID = "firebase_id";
    public static final String SESSION_IS_REGISTER = "is_register";

    public static final String PROFILE_IMAGE_URL = "https://www.school-portal.example/student/backend/images/profile";
    public static final String GALLERY_URL = BASE_URL + "/gallery";

    /**
     * goToActivity sends these as the "destination" extra to CoreActivity, and loadFragment
     * matches DESTINATION_SETUP_FAIL and DESTINATION_CHOOSE_KID. DESTINATION_SYNCH and
     * ORIGIN_SYNCH share the value "synch" but are compared in separate places.
     */
    public static final String DESTINATION_TODAY = "today";
    public static final String DESTINATION_SETUP_FAIL = "setup_fail";
    public static final String DESTINATION_EVENTS = "events";
    public static final String DESTINATION_CLASS_EVENTS = "class events";
    public static final String DESTINATION_KID_LIST = "daftar anak";
    public static final String DESTINATION_SCORE = "daftar nilai";
    public static final String DESTINATION_YEAR_CALENDAR = "calendar";
    public static final String DESTINATION_SCHEDULE = "jadwal kelas";
    public static final String DESTINATION_ABSENT = "absensi";
    public static final String DESTINATION_NEWS = "berita";
    public static final String DESTINATION_SETTING = "setting";
    public static final String DESTINATION_GALLERY = "gallery";
    public static final String DESTINATION_CHOOSE_KID = "choose_kid";
    public static final String DESTINATION_LOGOUT = "logout";
    public static final String DESTINATION_EXIT = "exit";
    public static final String DESTINATION_CLASS_NOTES = "catatan pelajaran";
    public static final String DESTINATION_GALLERY_FOLDER = "gallery_folder";
    public static final String DESTINATION_AGENDA = "agenda";
    public static final String DESTINATION_SYNCH = "synch";
    public static final String DESTINATION_NOTIFICATION = "notification";
}
