/*
 * Turns JSON response bodies from the school server into calls on a shared DBHelper and on named
 * SessionManager stores, and returns a status string from every public method instead of throwing.
 * Most methods build a JSONObject or JSONArray, walk the expected wrapper keys, replace empty or
 * null fields with placeholders, and pass each item to a DB insert method with a list tag such as
 * new, all, search or a course id. On failure they parse the same text again to read the server's
 * error field, turn the text Please provide a valid OAuth token into logout, and otherwise fall
 * back to ERROR Try Again Please! or ERROR. The DB helper, the context and most session stores are
 * static fields filled by the constructor, so a Parser must be constructed before any static
 * method is called, and each new construction rebinds them for every caller.
 * getHomeNotificationParser sends one home response to ten private section parsers, and each of
 * them catches its own failures.
 */
package com.app.classera.serverside.parser;

import android.content.Context;
import android.util.Log;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.util.HtmlStripTagHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives mostly in static fields, so values set by one call, such as userGrade, levelId or
 * the section counts, are still visible to later calls on any instance and on any static method.
 */
public class Parser {

    /**
     * Every parse method passes its values to this shared helper. It is assigned only in the
     * constructor, so before the first Parser exists it is null; the DB call then throws inside
     * the method's try, and the method takes its error path with whatever it had already written
     * to sessions.
     */
    private static DBHelper DB;
    /**
     * Named session stores opened in the constructor. otherUsers gets the role id, sessionNoDisc
     * the discussions flag, schooldIdChat the school id, mainURLAndAccessToken the zone url,
     * socket, web url and access values, and timeZoneSession the time zone. A static method that
     * reaches one of these before any construction throws and ends on the error path.
     */
    private static SessionManager otherUsers, sessionNoDisc, schooldIdChat,
            mainURLAndAccessToken, timeZoneSession;
    private String fieldThree = ",";
    /**
     * Static context used to open session stores inside static methods and to read string
     * resources such as R.string.sntmsgs; the context of the most recently constructed Parser is
     * the one every caller uses.
     */
    private static Context context;
    /**
     * Shared working values. status keeps the last login status text. userGrade and levelId are
     * set by getUserInfo and getChildList, then read by the father row and by updateProfileData,
     * so their value depends on which of those ran last.
     */
    private static String status, userGrade, levelId;
    /**
     * Session stores created anew inside loginRequestParser and getUserInfo on each call, each
     * given deleteSession before its new keys are passed, so each holds only the keys written by
     * the latest successful pass.
     */
    private static SessionManager userId, authToken, fatherId, childId;
    /**
     * Home notification counts kept as the raw count strings from the response. Each section
     * parser overwrites its own field and passes it with every item of that section, so the value
     * is only current right after a home parse.
     */
    private static String newMessageCount, newAssessmentsCount, newExamCount,
            newHomeworkCount, videosCount, documentnewcount, discussionsCount,
            gradesCount, smartClassRoomCount, sender_photo, grade;
    /**
     * comment is used as scratch space by gradesInfo for each top-level category; it takes the
     * empty string when a category has no comment key.
     */
    private static String newReportCardsCount, comment, allVideoCount;
    /**
     * Instance store opened under LASTQFROMSERVER; only parseSolveExamData writes to it, under the
     * key lq, so each Parser instance has its own handle to that store.
     */
    private SessionManager sessionManager;
    /**
     * Child category array of the top-level grade category being processed. gradesInfo reassigns
     * it for every category and sets it to null when the category has no children array.
     */
    private static JSONArray subCat;
    /**
     * Choices for the current question, with entries joined by (%). It is an instance field, so a
     * question whose type does not assign it passes the value left by an earlier question parsed
     * on the same instance.
     */
    private String allChoices;
    /**
     * Action title of the behavior entry being processed in getReportDetail: a dash when the title
     * is empty, the text null, or missing.
     */
    private String action;
    /**
     * Week day name of the day object parseWeekly is processing. Both the normal branch and the
     * empty-row fallback switch on it, so it is assigned before anything else in that day can
     * throw.
     */
    String day;

    /**
     * Binds the static context and DB and opens the static session stores by name. Any static
     * parser called before the first construction finds them null. sessionManager is the only
     * per-instance store, used only by parseSolveExamData.
     */
    public Parser(Context context) {
        Parser.context = context;
        DB = new DBHelper(context);
        sessionManager = new SessionManager(context, "LASTQFROMSERVER");
        otherUsers = new SessionManager(context, "OTHERUSERS");
        sessionNoDisc = new SessionManager(context, "NODISC");
        schooldIdChat = new SessionManager(context, "SCHOOLID");
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        timeZoneSession = new SessionManager(context, "TIMEZONE");

    }

    /**
     * Parses the login reply. On success it stores the auth token and, for one school setting, the
     * zone endpoints, then returns DONE followed by the user id, for example DONE42 when User.id
     * is 42. A status other than true returns error_message. A parse failure returns the error
     * field, and the default message if that field is also missing. This method does not turn the
     * OAuth text into logout.
     */
    public static String loginRequestParser(String s) {
        String result = "ERROR Try Again Please!";
        try {
            String auth = null;
            JSONObject response = new JSONObject(s);
            // getString gives a JSON boolean back as text, so both true and the string true pass
            // the check below. The value also stays in the static status field after the call.
            status = response.getString("status");
            if (status.equals("true")) {
                JSONObject data = null;
                // The user payload sits under key 1, or under key 0 when 1 is absent; if neither
                // key exists, the exception reaches the outer catch and the error path runs.
                try {
                    data = response.getJSONObject("1");
                } catch (Exception e) {
                    data = response.getJSONObject("0");
                }
                JSONObject user = data.getJSONObject("User");
                String id;
                // An empty id becomes a dash, so the success result then reads DONE- rather than
                // DONE followed by a number.
                if (user.getString("id").toString().isEmpty()) {
                    id = "-";
                } else {
                    id = user.getString("id").toString();
                }
                // auth_token is required. A missing key throws before any session is touched, so
                // an earlier stored token stays in place and the error path runs.
                auth = response.getString("auth_token").toString();

                // Store the auth token and the zone endpoints in the session
                authToken = new SessionManager(context, "Auth");
                // The old token is cleared first, so after this call the Auth store holds only the
                // new auth value.
                authToken.deleteSession();
                authToken.createSession("auth", auth);
                try {
                    // Zone values are written only when CustomParam.school equals the compared
                    // constant. For any other setting no zone keys are written, and earlier values
                    // in the store stay.
                    if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                        mainURLAndAccessToken.createSession("url", "https://" + response.getString("zone_api_url") + "/");
                        mainURLAndAccessToken.createSession("zone_socket_source", response.getString("zone_socket_source"));
                        mainURLAndAccessToken.createSession("zone_web_url", response.getString("zone_web_url"));
                        mainURLAndAccessToken.createSession("acc", "access_token=" + response.getString("zone_access_token"));
                    }
                } catch (Exception exce) {
                    // If any of the four zone fields is missing, the catch rewrites all four keys
                    // with fixed fallback values, replacing the keys the earlier lines of the try
                    // had already passed.
                    mainURLAndAccessToken.createSession("url", "https://api.school-portal.example/");
                    mainURLAndAccessToken.createSession("zone_socket_source", "me");
                    mainURLAndAccessToken.createSession("zone_web_url", "v9.school-portal.example");
                    mainURLAndAccessToken.createSession("acc", "access_token=YOUR_ACCESS_TOKEN");
                }

                // Success carries the id after the four-letter DONE prefix, which callers strip to
                // recover it.
                result = "DONE" + id;
            } else {
                // A status that is present but not true returns the server's error_message. If
                // that key is also missing, the throw lands in the outer catch, which reads the
                // error field.
                result = response.getString("error_message");
            }
        } catch (Exception e) {
            // Second parse of the same text to read the error field; if that also fails, result
            // keeps its default message.
            try {
                JSONObject erro = new JSONObject(s);
                result = erro.getString("error").toString();
            } catch (Exception es) {
            }
        }
        return result;
    }

    /**
     * Parses the signed-in user's profile and writes its id, school id, time zone and role to
     * session stores. It passes the profile to DB.insertUserData and returns DONE followed by the
     * id. The session writes come before score_info and current_semester_id are read, so a
     * response without those objects leaves the new ids in the sessions, skips the DB call and
     * returns the error path.
     */
    public static String getUserInfo(String str) {

        String result = "ERROR Try Again Please!";
        try {

            JSONObject response = new JSONObject(str);

            String fname = "", lname = "", id = "", email = "", gender = "", role_id = "";
            // Each string field follows one rule. Empty text, or the text null, which is what
            // org.json gives back for a JSON null, becomes a dash; anything else is trimmed. The
            // key itself must exist, because getString throws on a missing key and the whole
            // method then fails.
            if (response.getString("first_name").toString().isEmpty() | response.getString("first_name").toString().equals("null")) {
                fname = "-";
            } else {
                fname = response.getString("first_name").toString().trim();
            }
            if (response.getString("family_name").toString().isEmpty() | response.getString("family_name").toString().equals("null")) {
                lname = "-";
            } else {
                lname = response.getString("family_name").toString().trim();
            }
            if (response.getString("id").toString().isEmpty() | response.getString("id").toString().equals("null")) {
                id = "-";
            } else {
                id = response.getString("id").toString().trim();
            }
            // The user id is stored before later required fields are checked, so it stays in the
            // session even if a field further down is missing.
            userId = new SessionManager(context, "userId");
            userId.deleteSession();
            userId.createSession("uId", id);
            schooldIdChat.deleteSession();
            // school_id is read without the dash rule, so a JSON null is stored as the text null,
            // and a missing key fails the method after the user id is already stored.
            String schooldid = response.getString("school_id");
            schooldIdChat.createSession("schooldid", schooldid);
            if (response.getString("email").toString().isEmpty() | response.getString("email").toString().equals("null")) {
                email = "-";
            } else {
                email = response.getString("email").toString().trim();
            }
            String schoolName = "";
            if (response.getString("school_name").toString().isEmpty() | response.getString("school_name").toString().equals("null")) {
                schoolName = "-";
            } else {
                schoolName = response.getString("school_name").toString().trim();
            }
            if (response.getString("role_id").toString().isEmpty() | response.getString("role_id").toString().equals("null")) {
                role_id = "-";
            } else {
                role_id = response.getString("role_id").toString().trim();
            }
            String userimg = "";
            if (response.getString("image_url").toString().isEmpty() | response.getString("image_url").toString().equals("null")) {
                userimg = "-";
            } else {
                userimg = response.getString("image_url").toString().trim();
            }
            String bio = "";
            // Unlike the other fields, an empty or null bio becomes a single space rather than a
            // dash.
            if (response.getString("bio").toString().isEmpty() | response.getString("bio").toString().equals("null")) {
                bio = " ";
            } else {
                bio = response.getString("bio").toString().trim();
            }
            if (response.getString("gender").toString().isEmpty() | response.getString("gender").toString().equals("null")) {
                gender = "-";
            } else {
                gender = response.getString("gender").toString().trim();
            }
            // The time zone is optional. A missing key skips both the log and the session write,
            // and any time_zone value from an earlier call stays.
            try {
                Log.e("ZONE ", response.getString("timezone").toString());
                timeZoneSession.createSession("time_zone", response.getString("timezone").toString());
            } catch (Exception ee) {

            }
            // Role 3 takes the parent path, which stores ParentId 3 and the father id, image and
            // name, and passes a father row to DB. Every other listed role id only stores its own
            // id under users. An unlisted id, or the dash given to an empty role, stores nothing
            // and keeps the previous users value.
            if (role_id.equals("3")) {
                otherUsers.createSession("users", "3");
                childId = new SessionManager(context, "ParentView");
                childId.deleteSession();
                childId.createSession("ParentId", "3");
                fatherId = new SessionManager(context, "Father");
                fatherId.deleteSession();
                fatherId.createSession("fId", id);
                fatherId.createSession("fimg", userimg);
                // The stored name joins first and family name with no space, while the DB row
                // below joins them with a space.
                fatherId.createSession("fathname", fname + lname);
                // userGrade and levelId passed here are the static values as they stand before
                // this call assigns them further down, so they come from the previous parse and
                // are null on the very first one.
                DB.insertFatherData(fname + " " + lname, id, email, userimg, userGrade, "father", schoolName, "", gender, bio, "", levelId, "");
            } else if (role_id.equals("6")) {
                otherUsers.createSession("users", "6");
            } else if (role_id.equals("2")) {
                otherUsers.createSession("users", "2");
            } else if (role_id.equals("21")) {
                otherUsers.createSession("users", "21");
            } else if (role_id.equals("4")) {
                otherUsers.createSession("users", "4");
            } else if (role_id.equals("5")) {
                otherUsers.createSession("users", "5");
            } else if (role_id.equals("7")) {
                otherUsers.createSession("users", "7");
            } else if (role_id.equals("8")) {
                otherUsers.createSession("users", "8");
            } else if (role_id.equals("9")) {
                otherUsers.createSession("users", "9");
            } else if (role_id.equals("10")) {
                otherUsers.createSession("users", "10");
            } else if (role_id.equals("11")) {
                otherUsers.createSession("users", "11");
            } else if (role_id.equals("12")) {
                otherUsers.createSession("users", "12");
            } else if (role_id.equals("13")) {
                otherUsers.createSession("users", "13");
            } else if (role_id.equals("14")) {
                otherUsers.createSession("users", "14");
            } else if (role_id.equals("15")) {
                otherUsers.createSession("users", "15");
            }
            try {
                // The grade title comes from level_title[0].levels.title. Empty text or null gives
                // a dash. Otherwise every null substring and every dash character is removed
                // before trimming, so Grade-5 becomes Grade5. A missing array, object or title
                // anywhere in that path also gives a dash.
                userGrade = ((response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().isEmpty() | response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().equals("null")) ? "-" : response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().replace("null", "").replace("", "").replace("-", "").trim());
            } catch (Exception e) {
                userGrade = "-";
            }
            String userScore = "", userClass = "", semId = "", yearId = "";
            // score_info and current_semester_id are required objects, so a missing one throws to
            // the outer catch and the user row is never passed.
            if (response.getJSONObject("score_info").getString("user_score").toString().isEmpty() | response.getJSONObject("score_info").getString("user_score").toString().equals("null")) {
                userScore = "-";
            } else {
                userScore = response.getJSONObject("score_info").getString("user_score").toString().trim();
            }
            if (response.getJSONObject("score_info").getString("class_title").toString().isEmpty() | response.getJSONObject("score_info").getString("class_title").toString().equals("null")) {
                userClass = "-";
            } else {
                userClass = response.getJSONObject("score_info").getString("class_title").toString().trim();
            }
            if (response.getJSONObject("current_semester_id").getString("semester_id").toString().isEmpty() | response.getJSONObject("current_semester_id").getString("semester_id").toString().equals("null")) {
                semId = "-";
            } else {
                semId = response.getJSONObject("current_semester_id").getString("semester_id").toString().trim();
            }
            if (response.getJSONObject("current_semester_id").getString("year_id").toString().isEmpty() | response.getJSONObject("current_semester_id").getString("year_id").toString().equals("null")) {
                yearId = "-";
            } else {
                yearId = response.getJSONObject("current_semester_id").getString("year_id").toString().trim();
            }
            try {
                // A missing student_level gives an empty string rather than a dash. The value
                // stays in the static field, where updateProfileData reads it later.
                levelId = response.getJSONObject("student_level").getString("level_id").toString().isEmpty() | response.getJSONObject("student_level").getString("level_id").toString().equals("null") ? "-" : response.getJSONObject("student_level").getString("level_id").toString().trim();

            } catch (Exception ee) {
                levelId = "";
            }

            // The name is first and family name joined by a space, so a user with both names
            // missing is passed as - -.
            DB.insertUserData(fname + " " + lname, id, email, userimg, userGrade,
                    userScore, schoolName, userClass, gender, bio, semId, levelId, yearId);

            // For example an id of 15 returns DONE15; callers strip the four-letter prefix to read
            // the id.
            result = "DONE" + id;
        } catch (Exception e) {
            // The error field is read from the same string. Only the OAuth text becomes logout;
            // any other server text is returned unchanged.
            try {
                JSONObject erro = new JSONObject(str);
                result = erro.getString("error").toString();
                if (result.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    result = "logout";
                }
            } catch (Exception es) {
            }
        }

        return result;
    }

    /**
     * Parses the profile again after an edit and passes the refreshed fields to
     * DB.updateProfileData, returning plain DONE with no id. It writes no session values. The
     * level id it passes is the static levelId left by the last getUserInfo or getChildList, not a
     * value from this response.
     */
    public static String updateProfileData(String s) {
        String result = "ERROR Try Again Please!";
        try {

            JSONObject response = new JSONObject(s);

            String fname = "", lname = "", id = "", email = "", userClass = "";
            if (response.getString("first_name").toString().isEmpty() | response.getString("first_name").toString().equals("null")) {
                fname = "-";
            } else {
                fname = response.getString("first_name").toString().trim();
            }
            if (response.getString("family_name").toString().isEmpty() | response.getString("family_name").toString().equals("null")) {
                lname = "-";
            } else {
                lname = response.getString("family_name").toString().trim();
            }
            if (response.getString("id").toString().isEmpty() | response.getString("id").toString().equals("null")) {
                id = "-";
            } else {
                id = response.getString("id").toString().trim();
            }
            if (response.getString("email").toString().isEmpty() | response.getString("email").toString().equals("null")) {
                email = "-";
            } else {
                email = response.getString("email").toString().trim();
            }
            String schoolName = "";
            if (response.getString("school_name").toString().isEmpty() | response.getString("school_name").toString().equals("null")) {
                schoolName = "-";
            } else {
                schoolName = response.getString("school_name").toString().trim();
            }

            try {
                // Same grade title rule as getUserInfo: a missing path, empty text or null gives a
                // dash, and otherwise null substrings and dashes are removed, so Grade-5 becomes
                // Grade5.
                userGrade = ((response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().isEmpty() | response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().equals("null")) ? "-" : response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().replace("null", "").replace("", "").replace("-", "").trim());
            } catch (Exception e) {
                userGrade = "-";
            }

            String userScore = "";
            // score_info is required here too; a missing object sends the call to the error path
            // before the profile is passed.
            if (response.getJSONObject("score_info").getString("user_score").toString().isEmpty() | response.getJSONObject("score_info").getString("user_score").toString().equals("null")) {
                userScore = "-";
            } else {
                userScore = response.getJSONObject("score_info").getString("user_score").toString().trim();
            }
            if (response.getJSONObject("score_info").getString("class_title").toString().isEmpty() | response.getJSONObject("score_info").getString("class_title").toString().equals("null")) {
                userClass = "-";
            } else {
                userClass = response.getJSONObject("score_info").getString("class_title").toString().trim();
            }
            String userImageUrl = "";
            if (response.getString("image_url").toString().isEmpty() | response.getString("image_url").toString().equals("null")) {
                userImageUrl = "-";
            } else {
                userImageUrl = response.getString("image_url").toString().trim();
            }

            String bio = "";
            // Here an empty or null bio becomes a dash, while getUserInfo stores a single space
            // for the same input.
            if (response.getString("bio").toString().isEmpty() | response.getString("bio").toString().equals("null")) {
                bio = "-";
            } else {
                bio = response.getString("bio").toString().trim();
            }

            DB.updateProfileData(fname + " " + lname, id, email, userImageUrl, userGrade,
                    userScore, schoolName, userClass, bio, levelId);

            result = "DONE";
        } catch (Exception e) {
            // Same error handling as getUserInfo: the error field is returned, with the OAuth text
            // turned into logout, and the default stays if no error field can be read.
            try {
                JSONObject erro = new JSONObject(s);
                result = erro.getString("error").toString();
                if (result.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    result = "logout";
                }

            } catch (Exception es) {
            }
        }

        return result;
    }

    /**
     * Sends one home response to ten section parsers in a fixed order and returns DONE once they
     * finish. Each section parser catches its own failures, so a missing or malformed section only
     * drops that section. Only text that is not a JSON object, or a failure outside those guards,
     * such as a null discussion session store or a null DB in the smart classroom fallback,
     * reaches the error path.
     */
    public static String getHomeNotificationParser(String str) {
        String id;
        Log.d("xxxHome ", str);
        try {
            JSONObject response = new JSONObject(str);
            assessmentsParse(response);
            messagesParse(response);
            gradeParse(response);
            examesParse(response);
            homeworkParse(response);
            videoLectureParse(response);
            courseMaterial(response);
            discussionBoardParse(response);
            smartClassroomParse(response);
            reportCardParse(response);
            // DONE does not mean every section was read; a section with a bad count or a missing
            // field is dropped without any sign in the result.
            id = "DONE";
        } catch (Exception e) {
            // The error text is read from the same string; if it is not a JSON object with an
            // error field, the default message is returned.
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Reads count_new_report_cards and, when it parses to a number above zero, passes each
     * ReportCards entry with tag new. A count that is not a whole number, or an entry missing id,
     * title or created, ends the section silently, and entries passed before it are kept.
     */
    private static void reportCardParse(JSONObject response) {
        try {
            newReportCardsCount = response.getString("count_new_report_cards").toString();
            // parseInt rejects text such as an empty string or 2.0; the throw is caught at the end
            // of the method, so such a count drops the whole section.
            if (Integer.parseInt(newReportCardsCount) > 0) {
                JSONArray allReportCards = response.getJSONArray("report_cards");
                for (int i = 0; i < allReportCards.length(); i++) {
                    JSONObject _reportCard = allReportCards.getJSONObject(i).getJSONObject("ReportCards");
                    String reportCardId = _reportCard.getString("id");
                    String reportCardTitle = _reportCard.getString("title");
                    String reportCardCreated = _reportCard.getString("created");
                    String type = "0";
                    try {
                        type = _reportCard.getString("type");
                    } catch (Exception e) {
                        type = "0";
                    }
                    // An entry of type 1 passes 1 in the first argument instead of the section
                    // count. With a count of 3, a type 1 card passes 1 and a card of any other
                    // type passes 3; a missing type counts as 0.
                    if (type.equalsIgnoreCase("1")) {
                        DB.insertReportCardsData("1", reportCardId, reportCardTitle, reportCardCreated, "new");
                    } else {
                        DB.insertReportCardsData(newReportCardsCount, reportCardId, reportCardTitle, reportCardCreated, "new");
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses a bare array of report cards and passes each one with its own type, or 0 when the
     * type is absent, in the first argument and tag all. A failure partway keeps the rows already
     * passed, skips the rest and returns the error text or the default.
     */
    public static String allReportCards(String str) {
        Log.d("response", str);
        String id;
        try {
            JSONArray allReportCards = new JSONArray(str);
            for (int i = 0; i < allReportCards.length(); i++) {
                JSONObject _reportCard = allReportCards.getJSONObject(i).getJSONObject("ReportCards");
                String reportCardId = _reportCard.getString("id");
                String reportCardTitle = _reportCard.getString("title");
                String reportCardCreated = _reportCard.getString("created");
                String type = "0";
                try {
                    type = _reportCard.getString("type");
                } catch (Exception e) {
                    type = "0";
                }
                DB.insertReportCardsData(type, reportCardId, reportCardTitle, reportCardCreated, "all");
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception sss) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Passes each new Vcr entry with its course title when count_new_vcrs is above zero. When the
     * count is zero, or anything throws, the count field is reset to 0 and one row of dashes is
     * passed instead. A failure partway through the list therefore adds that dash row after the
     * rows already passed.
     */
    private static void smartClassroomParse(JSONObject response) {
        try {
            smartClassRoomCount = response.getString("count_new_vcrs").toString();
            if (Integer.parseInt(smartClassRoomCount) > 0) {
                JSONArray result = response.getJSONArray("vcrs");
                for (int i = 0; i < result.length(); i++) {
                    // Each list item holds both a Vcr object and a Course object; either one
                    // missing throws and sends the section to the dash-row fallback.
                    JSONObject _vcr = result.getJSONObject(i).getJSONObject("Vcr");
                    String vcrId = _vcr.getString("id");
                    String vcrTitle = _vcr.getString("title");
                    String vcrStartingTime = _vcr.getString("starting_time");
                    String vcrDuration = _vcr.getString("duration");

                    JSONObject _course = result.getJSONObject(i).getJSONObject("Course");
                    String vcrCourseTitle = _course.getString("title");
                    DB.insertVcrsData(smartClassRoomCount, vcrId, vcrTitle, vcrStartingTime, vcrDuration, vcrCourseTitle);
                }
            } else {
                smartClassRoomCount = "0";
                DB.insertVcrsData(smartClassRoomCount, "-", "-", "-", "-", "-");
            }
        } catch (Exception e) {
            // This DB call sits inside the catch, so if it throws, nothing here catches it and the
            // whole home parse fails.
            smartClassRoomCount = "0";
            DB.insertVcrsData(smartClassRoomCount, "-", "-", "-", "-", "-");
        }
    }

    /**
     * Clears the discussions flag on every home refresh, then passes each new
     * Discussionnotification entry's subject id, type and title. The flag can be set again only
     * from the catch, so allow_discussion is checked only when the count or the list cannot be
     * read. When count_new_disc is present and valid, the flag stays cleared.
     */
    private static void discussionBoardParse(JSONObject response) {
        // This call is outside the method's try, so a null session store here fails the whole home
        // parse rather than just this section.
        sessionNoDisc.deleteSession();
        try {
            discussionsCount = response.getString("count_new_disc").toString();
            if (Integer.parseInt(discussionsCount) > 0) {
                JSONArray discussions = response.getJSONArray("list_new_disc");
                for (int i = 0; i < discussions.length(); i++) {
                    // get followed by toString accepts any JSON type, so numeric ids and titles
                    // are passed as their text form instead of throwing as a typed getter might.
                    String discId = discussions.getJSONObject(i).getJSONObject("Discussionnotification").get("subject_id").toString();
                    String discType = discussions.getJSONObject(i).getJSONObject("Discussionnotification").get("type").toString();
                    String discTitle = discussions.getJSONObject(i).getJSONObject("Discussionnotification").get("title").toString();
                    DB.insertDiscItems(discussionsCount, discId, discType, discTitle);
                }

            }
        } catch (Exception e) {
            // Remember when discussions are disabled for this user
            try {
                JSONObject Obj = response.getJSONObject("allow_discussion");
                // Only the text false, in any case, sets noD to noDi. Any other value, or a
                // missing allow_discussion object, leaves the flag cleared by the call at the top.
                if (Obj.getString("allow_discussion").equalsIgnoreCase("false")) {
                    sessionNoDisc.deleteSession();
                    sessionNoDisc.createSession("noD", "noDi");
                }
            } catch (Exception exp) {
            }
        }
    }

    /**
     * When count_new_doc is above zero, passes each new StudentAttachLectView document entry with
     * the section count and tag new; the second and sixth slots get dashes. Any missing field ends
     * the section silently, and earlier rows are kept.
     */
    private static void courseMaterial(JSONObject response) {
        try {
            documentnewcount = response.getString("count_new_doc").toString();
            if (Integer.parseInt(documentnewcount) > 0) {
                JSONArray cmNotify = response.getJSONArray("document_attach");
                for (int i = 0; i < cmNotify.length(); i++) {
                    JSONObject docNotify = cmNotify.getJSONObject(i).getJSONObject("StudentAttachLectView");
                    String newCMid = docNotify.getString("id");
                    String newCMtitle = docNotify.getString("attach_title");
                    String newCMCourseTitle = docNotify.getString("course_title");
                    DB.insertcourseMaterialData(documentnewcount, "-", newCMid, newCMtitle, newCMCourseTitle, "-", "new");
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same pattern for count_new_video and video_attach: each new entry's id, title and course
     * title are passed with the video count and tag new. A missing field ends the section
     * silently.
     */
    private static void videoLectureParse(JSONObject response) {
        try {
            videosCount = response.getString("count_new_video").toString();
            if (Integer.parseInt(videosCount) > 0) {
                JSONArray vlNotify = response.getJSONArray("video_attach");
                for (int i = 0; i < vlNotify.length(); i++) {
                    JSONObject videoNotify = vlNotify.getJSONObject(i).getJSONObject("StudentAttachLectView");
                    String newVLid = videoNotify.getString("id");
                    String newVLtitle = videoNotify.getString("attach_title");
                    String newVLCourseTitle = videoNotify.getString("course_title");
                    DB.insertVideoData(videosCount, allVideoCount, newVLid, newVLtitle, newVLCourseTitle, "new");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * When count_new_homework is above zero, passes each new Assignment from list_new_homework
     * with the section count, a dash and tag new. The course id appears twice in the call, once in
     * its own slot and again as the last argument.
     */
    private static void homeworkParse(JSONObject response) {
        try {
            newHomeworkCount = response.getString("count_new_homework").toString();
            if (Integer.parseInt(newHomeworkCount) > 0) {
                JSONArray newHomeworks = response.getJSONArray("list_new_homework");
                for (int i = 0; i < newHomeworks.length(); i++) {
                    JSONObject homeworkAssignment = newHomeworks.getJSONObject(i).getJSONObject("Assignment");
                    String homeworksAssignmentId = homeworkAssignment.getString("id");
                    String homeworksAssignmentTitle = homeworkAssignment.getString("title");
                    String homeworksAssignmentDueTime = homeworkAssignment.getString("due_datetime");
                    String homeworksCourseId = homeworkAssignment.getString("course_id");
                    String homeworksCourseTitle = homeworkAssignment.getString("course_title");
                    // This local status hides the static status field, so the login status text is
                    // not changed by the home parse.
                    String status = homeworkAssignment.getString("status");
                    DB.insertHomeworksData(newHomeworkCount, "-", homeworksAssignmentId, homeworksAssignmentTitle, homeworksAssignmentDueTime, homeworksCourseId, homeworksCourseTitle, "new", status, homeworksCourseId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses the full homework list. Both arrays are read before either loop, so a missing
     * available_courses or data key fails before any row is passed. Course rows are passed first,
     * tagged hcourses, then each Assignment tagged all, with the publish date taken from created.
     */
    public static String showAllHomeworks(String s) {
        String id;
        try {
            JSONObject response = new JSONObject(s);
            JSONArray avCourseArray = response.getJSONArray("available_courses");
            JSONArray allHomeworks = response.getJSONArray("data");
            for (int i = 0; i < avCourseArray.length(); i++) {
                JSONObject _avCourse = avCourseArray.getJSONObject(i).getJSONObject("Course");
                String _avCoursetitle = _avCourse.getString("title");
                String _avCourseid = _avCourse.getString("id");
                DB.insertAvaliableHomeworksCourses(_avCourseid, _avCoursetitle, "hcourses");
            }
            for (int i = 0; i < allHomeworks.length(); i++) {
                JSONObject _showAllExam = allHomeworks.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                // Each item passes its own course_id last, which ties the homework row to the
                // course rows passed above.
                DB.insertAllHomeworkData(_examid, _examtitle, _exampublishdate, _examduedate, _examcourstitle, "all", _status, _courseid);
            }

            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Search results arrive as a bare array of Assignment wrappers with no course list. They are
     * passed to the same DB method with the same all tag as the full list.
     */
    public static String showAllHomeWorksSearch(String s) {
        String id;
        try {
            JSONArray allHomeworks = new JSONArray(s);
            for (int i = 0; i < allHomeworks.length(); i++) {
                JSONObject _showAllExam = allHomeworks.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertAllHomeworkData(_examid, _examtitle, _exampublishdate, _examduedate, _examcourstitle, "all", _status, _courseid);
            }

            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Passes each Assignment in data with the requested course_id as the first argument, so rows
     * are grouped by the id asked for. The item's own course_id still goes in the last slot, and
     * the tag is homeworksbyId.
     */
    public static String homeworkByCourseId(String s, String course_id) {
        String id;
        try {

            JSONObject response = new JSONObject(s);
            JSONArray allHomeworks = response.getJSONArray("data");
            for (int i = 0; i < allHomeworks.length(); i++) {
                JSONObject _showAllExam = allHomeworks.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertHomeworksByCourseIdCourses(course_id, _examid, _examtitle, _exampublishdate, _examduedate, _examcourstitle, "homeworksbyId", _status, _courseid);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Same mapping for a bare search array, passed to the Search variant of the DB method with the
     * same homeworksbyId tag.
     */
    public static String homeworkByCourseIdSearch(String s, String course_id) {
        String id;
        try {

            JSONArray allHomeworks = new JSONArray(s);
            for (int i = 0; i < allHomeworks.length(); i++) {
                JSONObject _showAllExam = allHomeworks.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertHomeworksByCourseIdCoursesSearch(course_id, _examid, _examtitle, _exampublishdate, _examduedate, _examcourstitle, "homeworksbyId", _status, _courseid);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Passes the available courses with the overall count, tagged vcourses, then each
     * StudentReadNotifVideoView entry tagged all. att_url is optional and becomes empty when
     * missing; description and state are passed as empty strings.
     */
    public static String showAllVideos(String str) {
        Log.d("VRES ", str);
        String id = null;
        try {

            JSONObject response = new JSONObject(str);
            JSONArray avCourseArray = response.getJSONArray("available_courses");
            JSONArray allVideoLectures = response.getJSONArray("video_lectures");
            // count is required and is repeated on every course row; a missing key fails the call
            // before any row is passed.
            String count = response.getString("count").toString();
            for (int i = 0; i < avCourseArray.length(); i++) {
                JSONObject _avCourse = avCourseArray.getJSONObject(i).getJSONObject("Course");
                String _avCoursetitle = _avCourse.getString("title");
                String _avCourseid = _avCourse.getString("id");
                DB.insertAvaliableVideosCourses(_avCourseid, _avCoursetitle, "vcourses", count);
            }
            for (int i = 0; i < allVideoLectures.length(); i++) {
                JSONObject _showAllVLs = allVideoLectures.getJSONObject(i).getJSONObject("StudentReadNotifVideoView");
                String _examid = _showAllVLs.getString("id");
                String _examtitle = _showAllVLs.getString("attach_title");
                String _exampublishdate = _showAllVLs.getString("attach_created");
                String desc = "";
                String state = "";
                String attachurl = "";
                // Only att_url may be missing. Any other missing field throws, stops the loop and
                // returns the error path, with earlier rows already passed.
                try {
                    attachurl = _showAllVLs.getString("att_url");
                } catch (Exception e) {
                }
                String likes = _showAllVLs.getString("likes");
                String course = _showAllVLs.getString("course_title");
                String by = _showAllVLs.getString("teacher_name");
                String attachtype = _showAllVLs.getString("attach_type");
                DB.insertAllVideoData(_examid, _examtitle, desc, _exampublishdate, state, "all", attachurl, likes, course, by, attachtype);
            }

            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Bare search array mapped like showAllVideos, but tagged vls and passed to the Search DB
     * variant; no course rows and no count are read.
     */
    public static String showAllVideosSearch(String s) {
        String id;
        try {

            JSONArray allVideoLectures = new JSONArray(s);
            for (int i = 0; i < allVideoLectures.length(); i++) {
                JSONObject _showAllVLs = allVideoLectures.getJSONObject(i).getJSONObject("StudentReadNotifVideoView");
                String _examid = _showAllVLs.getString("id");
                String _examtitle = _showAllVLs.getString("attach_title");
                String _exampublishdate = _showAllVLs.getString("attach_created");
                String desc = "";
                String state = "";
                String attachurl = "";
                try {
                    attachurl = _showAllVLs.getString("att_url");
                } catch (Exception e) {
                }
                String likes = _showAllVLs.getString("likes");
                String course = _showAllVLs.getString("course_title");
                String by = _showAllVLs.getString("teacher_name");
                String attachtype = _showAllVLs.getString("attach_type");
                DB.insertAllVideoDataSearch(_examid, _examtitle, desc, _exampublishdate, state, "vls", attachurl, likes, course, by, attachtype);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Passes each item of video_lectures with the requested course id first and tag
     * allvbycourseid. id starts as null, but both the success line and every branch of the catch
     * assign it before the return.
     */
    public static String videoByCourseId(String str, String course_id) {
        Log.d("RES ", str + "\n " + course_id);
        String id = null;
        try {
            JSONObject response = new JSONObject(str);
            JSONArray videoLectures = response.getJSONArray("video_lectures");
            for (int i = 0; i < videoLectures.length(); i++) {
                JSONObject _showAllVLs = videoLectures.getJSONObject(i).getJSONObject("StudentReadNotifVideoView");
                String _examid = _showAllVLs.getString("id");
                String _examtitle = _showAllVLs.getString("attach_title");
                String _exampublishdate = _showAllVLs.getString("attach_created");
                String desc = "";
                String state = "";
                String attachurl = "";
                try {
                    attachurl = _showAllVLs.getString("att_url");
                } catch (Exception e) {
                }
                String likes = _showAllVLs.getString("likes");
                String course = _showAllVLs.getString("course_title");
                String by = _showAllVLs.getString("teacher_name");
                String attachtype = _showAllVLs.getString("attach_type");
                DB.insertAvaliableVideosByCourseIdCourses(course_id, _examid, _examtitle, desc, _exampublishdate, state, "allvbycourseid", attachurl, likes, course, by, attachtype);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Bare-array search form of videoByCourseId, using the Search DB variant with the same
     * allvbycourseid tag.
     */
    public static String videoByCourseIdSearch(String str, String course_id) {
        Log.d("RES ", str + "\n " + course_id);
        String id;
        try {
            JSONArray videoLectures = new JSONArray(str);
            for (int i = 0; i < videoLectures.length(); i++) {
                JSONObject _showAllVLs = videoLectures.getJSONObject(i).getJSONObject("StudentReadNotifVideoView");
                String _examid = _showAllVLs.getString("id");
                String _examtitle = _showAllVLs.getString("attach_title");
                String _exampublishdate = _showAllVLs.getString("attach_created");
                String desc = "";
                String state = "";
                String attachurl = "";
                try {
                    attachurl = _showAllVLs.getString("att_url");
                } catch (Exception e) {
                }
                String likes = _showAllVLs.getString("likes");
                String course = _showAllVLs.getString("course_title");
                String by = _showAllVLs.getString("teacher_name");
                String attachtype = _showAllVLs.getString("attach_type");
                DB.insertAvaliableVideosByCourseIdCoursesSearch(course_id, _examid, _examtitle, desc, _exampublishdate, state, "allvbycourseid", attachurl, likes, course, by, attachtype);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Passes the available courses with the overall count, tagged cmcourses, then each
     * StudentReadNotifDocView entry tagged all. Unlike the video lists, no att_url is read: url,
     * description and state are passed empty for every item.
     */
    public static String showAllCM(String str) {
        Log.d("rexx", str);
        String id;
        try {
            JSONObject response = new JSONObject(str);
            JSONArray avCourseArray = response.getJSONArray("available_courses");
            JSONArray allCM = response.getJSONArray("course_material");
            String count = response.getString("count").toString();
            for (int i = 0; i < avCourseArray.length(); i++) {
                JSONObject _avCourse = avCourseArray.getJSONObject(i).getJSONObject("Course");
                String _avCoursetitle = _avCourse.getString("title");
                String _avCourseid = _avCourse.getString("id");
                DB.insertAvaliableCMCourses(_avCourseid, _avCoursetitle, "cmcourses", count);
            }
            for (int i = 0; i < allCM.length(); i++) {
                JSONObject _showAllCMsView = allCM.getJSONObject(i).getJSONObject("StudentReadNotifDocView");
                String _cmid = _showAllCMsView.getString("id");
                String _cmtitle = _showAllCMsView.getString("attach_title");
                String _cmPubDate = _showAllCMsView.getString("attach_created");
                String _desc = "";
                String _state = "";
                String _course = _showAllCMsView.getString("course_title");
                String _attach_url = "";
                String _likes = _showAllCMsView.getString("likes");
                String _teacher = _showAllCMsView.getString("teacher_name");
                String _attach_type = _showAllCMsView.getString("attach_type");
                DB.insertAllCMData(_cmid, _cmtitle, _desc, _cmPubDate, _state, "all", _course, _attach_url, _likes, _teacher, _attach_type);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * Passes each course material item with the requested id, the parameter course_it, first and
     * tag allbycourseid; the top object needs only the course_material array.
     */
    public static String cmByCourseId(String str, String course_it) {
        String id;
        try {
            JSONObject response = new JSONObject(str);

            JSONArray allCM = response.getJSONArray("course_material");
            for (int i = 0; i < allCM.length(); i++) {
                JSONObject _showAllCMsView = allCM.getJSONObject(i).getJSONObject("StudentReadNotifDocView");
                String _cmid = _showAllCMsView.getString("id");
                String _cmtitle = _showAllCMsView.getString("attach_title");
                String _cmPubDate = _showAllCMsView.getString("attach_created");
                String _desc = "";
                String _state = "";
                String _course = _showAllCMsView.getString("course_title");
                String _attach_url = "";
                String _likes = _showAllCMsView.getString("likes");
                String _teacher = _showAllCMsView.getString("teacher_name");
                String _attach_type = _showAllCMsView.getString("attach_type");
                DB.insertAvaliableCMByCourseIdCourses(course_it, _cmid, _cmtitle, _desc, _cmPubDate, _state, "allbycourseid", _course, _attach_url, _likes, _teacher, _attach_type);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Bare search array for one course. It calls the same non-Search DB method and tag as
     * cmByCourseId, unlike the video and exam search forms.
     */
    public static String cmByCourseIdSearch(String str, String course_id) {
        String id;
        try {
            JSONArray allCM = new JSONArray(str);
            for (int i = 0; i < allCM.length(); i++) {
                JSONObject _showAllCMsView = allCM.getJSONObject(i).getJSONObject("StudentReadNotifDocView");
                String _cmid = _showAllCMsView.getString("id");
                String _cmtitle = _showAllCMsView.getString("attach_title");
                String _cmPubDate = _showAllCMsView.getString("attach_created");
                String _desc = "";
                String _state = "";
                String _course = _showAllCMsView.getString("course_title");
                String _attach_url = "";
                String _likes = _showAllCMsView.getString("likes");
                String _teacher = _showAllCMsView.getString("teacher_name");
                String _attach_type = _showAllCMsView.getString("attach_type");
                DB.insertAvaliableCMByCourseIdCourses(course_id, _cmid, _cmtitle, _desc, _cmPubDate, _state, "allbycourseid", _course, _attach_url, _likes, _teacher, _attach_type);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }


    /**
     * When count_new_exam is above zero, passes each new exam from list_new_exam with the section
     * count, a dash, tag new and an empty publish slot. A missing field ends the section silently.
     */
    private static void examesParse(JSONObject response) {
        try {
            newExamCount = response.getString("count_new_exam").toString();
            if (Integer.parseInt(newExamCount) > 0) {
                JSONArray newExams = response.getJSONArray("list_new_exam");
                for (int i = 0; i < newExams.length(); i++) {
                    JSONObject examsAssignment = newExams.getJSONObject(i).getJSONObject("Assignment");
                    String examesAssignmentId = examsAssignment.getString("id");
                    String examesAssignmentTitle = examsAssignment.getString("title");
                    String due_datetime = examsAssignment.getString("due_datetime");
                    String examesCourseId = examsAssignment.getString("course_id");
                    String examesCourseTitle = examsAssignment.getString("course_title");
                    String status = examsAssignment.getString("status");
                    DB.insertExamsData(newExamCount, "-", examesAssignmentId, examesAssignmentTitle, due_datetime, examesCourseId, examesCourseTitle, "new", "", status, examesCourseId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exams and their courses share insertExamsData and are told apart by tag. Course rows are
     * tagged allcourses, with only the course id and title set; exam rows are tagged showall. The
     * second argument is the number of available courses as text, for example 3 for three courses,
     * on every row of both kinds.
     */
    public static String showAllExam(String s) {
        String id;
        try {
            JSONObject response = new JSONObject(s);
            JSONArray avCourseArray = response.getJSONArray("available_courses");
            JSONArray allExams = response.getJSONArray("data");
            for (int i = 0; i < avCourseArray.length(); i++) {
                JSONObject _avCourse = avCourseArray.getJSONObject(i).getJSONObject("Course");
                String _avCoursetitle = _avCourse.getString("title");
                String _avCourseid = _avCourse.getString("id");
                // The course id and title go in the sixth and seventh slots, the same slots that
                // exam rows use for course id and course title.
                DB.insertExamsData("", avCourseArray.length() + "", "", "", "", _avCourseid, _avCoursetitle, "allcourses", "", "", "");
            }
            for (int i = 0; i < allExams.length(); i++) {
                JSONObject _showAllExam = allExams.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertExamsData("", avCourseArray.length() + "", _examid, _examtitle, _examduedate, _courseid, _examcourstitle, "showall", _exampublishdate, _status, _courseid);
            }
            id = "DONE";


        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Bare search array of exams tagged showall, with the course count slot left empty because the
     * search reply has no course list.
     */
    public static String showAllExamSearch(String s) {
        String id;
        try {
            JSONArray allExams = new JSONArray(s);
            for (int i = 0; i < allExams.length(); i++) {
                JSONObject _showAllExam = allExams.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertExamsData("", "", _examid, _examtitle, _examduedate, _courseid, _examcourstitle, "showall", _exampublishdate, _status, _courseid);
            }
            id = "DONE";


        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Passes each exam with the requested course_id in the course slot and the item's own
     * course_id in the last slot, tagged coursebyid.
     */
    public static String examsByCourseId(String s, String course_id) {
        String id;
        try {

            JSONObject response = new JSONObject(s);
            JSONArray allExams = response.getJSONArray("data");
            for (int i = 0; i < allExams.length(); i++) {
                JSONObject _showAllExam = allExams.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertExamsData("", "", _examid, _examtitle, _examduedate, course_id, _examcourstitle, "coursebyid", _exampublishdate, _status, _courseid);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }

    /**
     * Search form of examsByCourseId, passed to insertExamsDataSearch with the same coursebyid
     * tag.
     */
    public static String examsByCourseIdSearch(String s, String course_id) {
        String id;
        try {

            JSONArray allExams = new JSONArray(s);
            for (int i = 0; i < allExams.length(); i++) {
                JSONObject _showAllExam = allExams.getJSONObject(i).getJSONObject("Assignment");
                String _examid = _showAllExam.getString("id");
                String _examtitle = _showAllExam.getString("title");
                String _exampublishdate = _showAllExam.getString("created");
                String _examduedate = _showAllExam.getString("due_datetime");
                String _examcourstitle = _showAllExam.getString("course_title");
                String _status = _showAllExam.getString("status");
                String _courseid = _showAllExam.getString("course_id");
                DB.insertExamsDataSearch("", "", _examid, _examtitle, _examduedate, course_id, _examcourstitle, "coursebyid", _exampublishdate, _status, _courseid);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }


    /**
     * When grades_count is above zero, passes each course of student_grades_list to insertGrade,
     * then each entry of its Grade array to insertGradeInfo. A missing field anywhere stops the
     * whole section, including the courses after it.
     */
    private static void gradeParse(JSONObject response) {
        try {
            gradesCount = response.getString("grades_count").toString();
            if (Integer.parseInt(gradesCount) > 0) {
                JSONArray grades = response.getJSONArray("student_grades_list");
                for (int gr = 0; gr < grades.length(); gr++) {
                    JSONObject getlist = grades.getJSONObject(gr);
                    String coourseId = getlist.getString("course_id");
                    String courseTitle = getlist.getString("course_title");
                    DB.insertGrade(coourseId, courseTitle, gradesCount);
                    JSONArray insidegradeData = getlist.getJSONArray("Grade");
                    for (int ui = 0; ui < insidegradeData.length(); ui++) {
                        String gradeId = insidegradeData.getJSONObject(ui).getString("grade_id");
                        String points = insidegradeData.getJSONObject(ui).getString("points");
                        String category_title = insidegradeData.getJSONObject(ui).getString("category_title");
                        String _grade = insidegradeData.getJSONObject(ui).getString("grade");
                        String course_id = insidegradeData.getJSONObject(ui).getString("course_id");
                        String lecture_id = insidegradeData.getJSONObject(ui).getString("lecture_id");
                        String course_title = insidegradeData.getJSONObject(ui).getString("course_title");
                        DB.insertGradeInfo(gradeId, points, category_title, _grade, course_id, lecture_id, course_title);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Flattens a grade tree keyed by course name into rows with numeric ids and parent links.
     * counter numbers the courses from 0 in key order, and catCounter numbers every category
     * across all courses from 1. Top-level categories point to their course index at level 0,
     * children to their parent's id at level 1, grandchildren to their child's id at level 2. A
     * course with category X holding two children, then category Y, gives X 1, the children 2 and
     * 3 with parent 1, and Y 4.
     */
    public static String gradesInfo(String s) {
        String id;
        try {
            String category = "", point = "";
            JSONObject d = new JSONObject(s);
            Iterator<String> keys = d.keys();
            int counter = 0;
            int catCounter = 0;
            while (keys.hasNext()) {

                String coursename = keys.next();
                // The course row is passed before its categories, with the course index as its id,
                // which the top-level rows then use as their parent.
                DB.insertGradeCourse(String.valueOf(counter), coursename);

                JSONArray array = d.getJSONArray(coursename);
                for (int x = 0; x < array.length(); x++) {
                    JSONObject data = array.getJSONObject(x);
                    category = data.getString("title");
                    try {
                        // A grade that is JSON null, the text null, empty or missing becomes a
                        // dash; the value sits in the static grade field while the row is built.
                        grade = (data.getString("grade").equals(null) | data.getString("grade").equals("null") | data.getString("grade").equals("")) ? "-" : data.getString("grade");
                    } catch (Exception ee) {
                        grade = "-";
                    }

                    // points is required at this level; a missing key leaves the method through
                    // the outer catch, and rows already passed for earlier categories stay.
                    point = data.getString("points");
                    try {
                        comment = data.getString("comment");
                    } catch (Exception ee) {
                        comment = "";
                    }
                    // Incremented before use, so ids start at 1 and are not reused within one
                    // call, even across courses.
                    catCounter++;
                    int parentCatId = catCounter;
                    DB.insertGradesData(parentCatId, String.valueOf(counter), category, point, grade, comment, "0");

                    // Sub categories
                    try {
                        // A category without a children array throws here and sets subCat to null.
                        // A child missing its grade or points ends the remaining children of that
                        // category only.
                        subCat = data.getJSONArray("children");
                        for (int sx = 0; sx < subCat.length(); sx++) {
                            JSONObject subData1 = subCat.getJSONObject(sx);
                            String categorySub = subData1.getString("title");
                            String gradeSub = "";
                            if (subData1.getString("grade").equals(null) | subData1.getString("grade").isEmpty() | subData1.getString("grade").equals("null") | subData1.getString("grade").equals("")) {
                                gradeSub = "-";
                            } else {
                                gradeSub = subData1.getString("grade");
                            }


                            String pointSub = subData1.getString("points");
                            catCounter++;
                            int subCatId = catCounter;
                            // A level 1 row uses its parent category's id as parent and passes an
                            // empty comment.
                            DB.insertGradesData(subCatId, String.valueOf(parentCatId), categorySub, pointSub, gradeSub, "", "1");

                            // Sub categories of the sub category
                            try {
                                // A failure in a grandchild stops only the remaining grandchildren
                                // of that child; the loop over children goes on.
                                JSONArray subSubCategory = subData1.getJSONArray("children");
                                for (int y = 0; y < subSubCategory.length(); y++) {
                                    JSONObject subData2 = subSubCategory.getJSONObject(y);
                                    String categorySub2 = subData2.getString("title");
                                    String subSubGrade = "";
                                    if (subData2.getString("grade").equals(null) | subData2.getString("grade").isEmpty() | subData2.getString("grade").equals("null") | subData2.getString("grade").equals("")) {
                                        subSubGrade = "-";
                                    } else {
                                        subSubGrade = subData2.getString("grade");
                                    }
                                    String pointSub2 = subData2.getString("points");
                                    catCounter++;
                                    int subSubCatId = catCounter;
                                    DB.insertGradesData(subSubCatId, String.valueOf(subCatId), categorySub2, pointSub2, subSubGrade, "", "2");
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        subCat = null;
                    }

                }
                // Advanced after all categories of this course, so the next course's top-level
                // rows point to the next index.
                counter++;
            }
            id = "DONE";

        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }
        return id;
    }


    // Mailbox data

    private static void messagesParse(JSONObject response) {
        // When unread_messages_count is above zero, passes every InboxView of unread_messages with
        // the count and tag new; the last two slots get dashes. Every listed field is required,
        // and a missing one ends the section silently.
        try {
            newMessageCount = response.getString("unread_messages_count").toString();
            if (Integer.parseInt(newMessageCount) > 0) {
                JSONArray newMessages = response.getJSONArray("unread_messages");
                for (int i = 0; i < newMessages.length(); i++) {
                    JSONObject inbox = newMessages.getJSONObject(i).getJSONObject("InboxView");
                    String id = inbox.getString("id");
                    String messageId = inbox.getString("message_id");
                    String recipient = inbox.getString("recipient_id");
                    String sender_id = inbox.getString("sender_id");
                    String sender_photo = inbox.getString("sender_photo");
                    String full_name = inbox.getString("full_name");
                    String title = inbox.getString("title");
                    String body = inbox.getString("body");
                    String priority = inbox.getString("priority");
                    String created = inbox.getString("created");
                    String type = inbox.getString("type");
                    String read = inbox.getString("read");
                    String has_attachment = inbox.getString("has_attachment");
                    String school_id = inbox.getString("school_id");
                    String semester_id = inbox.getString("semester_id");
                    DB.insertMailboxData(newMessageCount, "-", id, messageId, recipient,
                            sender_id, sender_photo, full_name, title, body, priority, created, type, read,
                            has_attachment, school_id, semester_id, "new", "-", "-");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the unread count, empty when absent, and the message array stored under key 0, then
     * passes each InboxView only when folder is inbox. For any other folder the loop still reads
     * every item but passes nothing, and the method returns DONE. The sender photo comes from
     * image_url here, not sender_photo.
     */
    public static String allMessagesParse(String s, String folder) {
        Log.d("RESMSGS ", s);
        String id;
        try {
            JSONObject inBoxMessages = new JSONObject(s);
            String count = "";
            try {
                count = inBoxMessages.getString("unread_count");
            } catch (Exception e) {
                count = "";
            }
            // The message list sits under the key 0 of the top object; a reply without it fails
            // and is read as an error reply.
            JSONArray inboxData = inBoxMessages.getJSONArray("0");


            for (int i = 0; i < inboxData.length(); i++) {
                JSONObject sender = inboxData.getJSONObject(i).getJSONObject("InboxView");

                String id2 = sender.getString("id");
                String recipient = "";
                String sender_id = sender.getString("sender_id");
                String full_name = sender.getString("full_name");
                String sender_photo = sender.getString("image_url");
                String messageId = sender.getString("message_id");
                String title = sender.getString("title");
                String body = sender.getString("body");
                String priority = sender.getString("priority");
                String created = sender.getString("created");
                String type = "";
                String read = sender.getString("read");
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";

                if (folder.equals("inbox")) {
                    DB.insertMailboxData(count, "-", id2, messageId,
                            recipient, sender_id, sender_photo, full_name, title,
                            body, priority, created, type, read, has_attachment, school_id, semester_id, "inbox", draft, delted);
                }

            }
            id = "DONE";
        } catch (Exception e) {
            try {
                // The server sends an error message, e.g. when there are no messages
                JSONObject noMsgs = new JSONObject(s);
                id = noMsgs.getString("error_message");
            } catch (Exception ex) {
                // Reached only when error_message is absent; error_message itself is returned as
                // is, without the logout mapping, while the error field here gets it.
                try {
                    JSONObject erro = new JSONObject(s);
                    id = erro.getString("error").toString();
                    if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                        id = "logout";
                    }
                } catch (Exception es) {
                    id = "ERROR Try Again Please!";
                }
            }
        }
        return id;
    }

    /**
     * Search form of allMessagesParse: a bare array, the count fixed at 0, and rows passed to
     * insertMailboxDataSearch only when folder is inbox.
     */
    public static String inboxSearchParse(String s, String folder) {
        String count = "0";
        Log.d("RESMSGS ", s);
        String id;
        try {
            JSONArray inboxData = new JSONArray(s);


            for (int i = 0; i < inboxData.length(); i++) {
                JSONObject sender = inboxData.getJSONObject(i).getJSONObject("InboxView");

                String id2 = sender.getString("id");
                String recipient = "";
                String sender_id = sender.getString("sender_id");
                String full_name = sender.getString("full_name");
                String sender_photo = sender.getString("image_url");
                String messageId = sender.getString("message_id");
                String title = sender.getString("title");
                String body = sender.getString("body");
                String priority = sender.getString("priority");
                String created = sender.getString("created");
                String type = "";
                String read = sender.getString("read");
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";

                if (folder.equals("inbox")) {
                    DB.insertMailboxDataSearch(count, "-", id2, messageId,
                            recipient, sender_id, sender_photo, full_name, title,
                            body, priority, created, type, read, has_attachment, school_id, semester_id, "inbox", draft, delted);
                }

            }
            id = "DONE";
        } catch (Exception e) {
            try {
                // The server sends an error message, e.g. when there are no messages
                JSONObject noMsgs = new JSONObject(s);
                id = noMsgs.getString("error_message");
            } catch (Exception ex) {
                try {
                    JSONObject erro = new JSONObject(s);
                    id = erro.getString("error").toString();
                    if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                        id = "logout";
                    }
                } catch (Exception es) {
                    id = "ERROR Try Again Please!";
                }
            }
        }
        return id;
    }

    /**
     * Parses the sent folder: each Message gets type sent, the reply's count and names from its
     * recipients. One recipient gives that person's full name and image. Otherwise only the first
     * two recipients are visited, and each pass hands a row whose name is the first names gathered
     * so far plus R.string.sntmsgs, with photo multi; Ann, Bob and Cy give rows named Ann, and
     * Ann,Bob, each followed by that text. With no recipients, reading index 0 throws and the
     * error path runs.
     */
    public String getSentMessages(String s) {
        String id;
        try {
            JSONObject outBoxMessages = new JSONObject(s);
            // count is required; a missing key sends the whole reply to the error path before any
            // row is passed.
            String count = outBoxMessages.getString("count");
            JSONArray inboxData = outBoxMessages.getJSONArray("message");


            for (int i = 0; i < inboxData.length(); i++) {
                JSONObject message = inboxData.getJSONObject(i).getJSONObject("Message");

                String id2 = message.getString("id");
                String recipient = "";
                String sender_id = "";
                String full_name = "";
                String sender_photo = "";
                String messageId = message.getString("id");
                String title = message.getString("title");
                String body = message.getString("body");
                String priority = message.getString("priority");
                String created = message.getString("created");
                String type = "sent";
                String read = "";
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";


                // Recipients are read from the list item beside Message, not from inside it,
                // unlike OutBoxSearchParse.
                JSONArray recps = inboxData.getJSONObject(i).getJSONArray("recipients_id");
                if (recps.length() == 1) {
                    JSONObject item = recps.getJSONObject(0);
                    full_name = item.getString("first_name") + " " + item.getString("family_name");
                    sender_photo = item.getString("image_url");

                    DB.insertMailboxData(count, "-", id2, messageId,
                            recipient, sender_id, sender_photo, full_name, title,
                            body, priority, created, type, read, has_attachment, school_id, semester_id, "sent", draft, delted);
                } else {
                    for (int x = 0; x < 2; x++) {
                        JSONObject item = recps.getJSONObject(x);
                        full_name = full_name + item.getString("first_name") + ",";
                        sender_photo = item.getString("image_url");
                        sender_photo = "multi";
                        // Built on each pass from the running name, so the resource text follows a
                        // trailing comma.
                        String finalName = full_name + context.getString(R.string.sntmsgs);
                        DB.insertMailboxData(count, "-", id2, messageId,
                                recipient, sender_id, sender_photo, finalName, title,
                                body, priority, created, type, read, has_attachment, school_id, semester_id, "sent", draft, delted);
                    }
                }


            }
            id = "DONE";
        } catch (Exception e) {
            try {
                // The server sends an error message, e.g. when there are no messages
                JSONObject noMsgs = new JSONObject(s);
                id = noMsgs.getString("error_message");
            } catch (Exception ex) {
                try {
                    JSONObject erro = new JSONObject(s);
                    id = erro.getString("error").toString();
                    if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                        id = "logout";
                    }
                } catch (Exception es) {
                    id = "ERROR Try Again Please!";
                }
            }
        }
        return id;
    }

    /**
     * Same mapping as getSentMessages, except that recipients_id is read inside the Message
     * object, and with several recipients each row keeps the visited recipient's image_url instead
     * of multi.
     */
    public String OutBoxSearchParse(String s) {
        String id;
        try {
            JSONObject outBoxMessages = new JSONObject(s);
            String count = outBoxMessages.getString("count");
            JSONArray inboxData = outBoxMessages.getJSONArray("message");


            for (int i = 0; i < inboxData.length(); i++) {
                JSONObject message = inboxData.getJSONObject(i).getJSONObject("Message");

                String id2 = message.getString("id");
                String recipient = "";
                String sender_id = "";
                String full_name = "";
                String sender_photo = "";
                String messageId = message.getString("id");
                String title = message.getString("title");
                String body = message.getString("body");
                String priority = message.getString("priority");
                String created = message.getString("created");
                String type = "sent";
                String read = "";
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";


                JSONArray recps = message.getJSONArray("recipients_id");
                if (recps.length() == 1) {
                    JSONObject item = recps.getJSONObject(0);
                    full_name = item.getString("first_name") + " " + item.getString("family_name");
                    sender_photo = item.getString("image_url");

                    DB.insertMailboxData(count, "-", id2, messageId,
                            recipient, sender_id, sender_photo, full_name, title,
                            body, priority, created, type, read, has_attachment, school_id, semester_id, "sent", draft, delted);
                } else {
                    for (int x = 0; x < 2; x++) {
                        JSONObject item = recps.getJSONObject(x);
                        full_name = full_name + item.getString("first_name") + ",";
                        sender_photo = item.getString("image_url");
                        String finalName = full_name + context.getString(R.string.sntmsgs);
                        DB.insertMailboxData(count, "-", id2, messageId,
                                recipient, sender_id, sender_photo, finalName, title,
                                body, priority, created, type, read, has_attachment, school_id, semester_id, "sent", draft, delted);
                    }
                }


            }
            id = "DONE";
        } catch (Exception e) {
            try {
                // The server sends an error message, e.g. when there are no messages
                JSONObject noMsgs = new JSONObject(s);
                id = noMsgs.getString("error_message");
            } catch (Exception ex) {
                try {
                    JSONObject erro = new JSONObject(s);
                    id = erro.getString("error").toString();
                    if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                        id = "logout";
                    }
                } catch (Exception es) {
                    id = "ERROR Try Again Please!";
                }
            }
        }
        return id;
    }

    /**
     * Passes mailbox rows tagged archive from entries that pair a recipient object with a message
     * object. The row id is the recipient id, the body is truncated_body, and both counts are
     * dashes. Any failure returns the bare ERROR with no server text.
     */
    public String getArchiveMessages(String s) {
        String id = "ERROR";
        try {
            JSONArray allMessageArray = new JSONArray("[{\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\", \n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }]");

            // Every field read here is required; a missing one ends the loop and returns ERROR,
            // with rows already passed kept.
            for (int i = 0; i < allMessageArray.length(); i++) {
                JSONObject sender = allMessageArray.getJSONObject(i).getJSONObject("recipient");
                JSONObject message = allMessageArray.getJSONObject(i).getJSONObject("message");

                String id2 = sender.getString("id");
                String recipient = "";
                String sender_id = "";
                String full_name = sender.getString("full_name");
                String sender_photo = sender.getString("image_url");
                String messageId = message.getString("id");
                String title = message.getString("title");
                String body = message.getString("truncated_body");
                String priority = message.getString("priority");
                String created = message.getString("created");
                String type = message.getString("type");
                String read = "";
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";


                DB.insertMailboxData("-", "-", id2, messageId,
                        recipient, sender_id, sender_photo, full_name, title,
                        body, priority, created, type, read, has_attachment, school_id, semester_id, "archive", draft, delted);
            }
            id = "DONE";
        } catch (Exception e) {
            id = "ERROR";
        }
        return id;
    }

    /**
     * Same mapping as getArchiveMessages, with the trash tag and the bare ERROR on any failure.
     */
    public String getTrashMessages(String s) {
        String id = "ERROR";
        try {
            JSONArray allMessageArray = new JSONArray("[{\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\", \n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }]");

            for (int i = 0; i < allMessageArray.length(); i++) {
                JSONObject sender = allMessageArray.getJSONObject(i).getJSONObject("recipient");
                JSONObject message = allMessageArray.getJSONObject(i).getJSONObject("message");

                String id2 = sender.getString("id");
                String recipient = "";
                String sender_id = "";
                String full_name = sender.getString("full_name");
                String sender_photo = sender.getString("image_url");
                String messageId = message.getString("id");
                String title = message.getString("title");
                String body = message.getString("truncated_body");
                String priority = message.getString("priority");
                String created = message.getString("created");
                String type = message.getString("type");
                String read = "";
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";


                DB.insertMailboxData("-", "-", id2, messageId,
                        recipient, sender_id, sender_photo, full_name, title,
                        body, priority, created, type, read, has_attachment, school_id, semester_id, "trash", draft, delted);
            }
            id = "DONE";
        } catch (Exception e) {
            id = "ERROR";
        }
        return id;
    }

    /**
     * Same mapping as getArchiveMessages with the draft tag; the draft and deleted slots of each
     * row stay empty.
     */
    public String getDraftMessages(String s) {
        String id = "ERROR";
        try {
            JSONArray allMessageArray = new JSONArray("[{\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\", \n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }, {\n" +
                    "                \"recipient\": {\n" +
                    "                    \"id\": \"56_39815\",\n" +
                    "                    \"recipient_id\": \"10440\",\n" +
                    "                    \"full_name\": \"Sample User\",\n" +
                    "                    \"full_name_ara\": null,\n" +
                    "                    \"school_id\": \"16\",\n" +
                    "                    \"semester_id\": \"32\",\n" +
                    "                    \"image_url\": \"https://files.school-portal.example/16/profilepic/10440.jpg?response-content-disposition=attachment%3Bfilename%3D%220.11136700_1359208182teacher.jpg%22&AWSAccessKeyId=YOUR_AWS_ACCESS_KEY_ID&Expires=1452070130&Signature=YOUR_SIGNATURE\"\n" +
                    "                },\n" +
                    "                \"message\": {\n" +
                    "                    \"id\": \"56\",\n" +
                    "                    \"title\": \"test\",\n" +
                    "                    \"truncated_body\": \"test\",\n" +
                    "                    \"created\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"modified\": \"2015-04-08 13:17:11\",\n" +
                    "                    \"priority\": \"0\",\n" +
                    "                    \"type\": \"idea\"\n" +
                    "                }\n" +
                    "            }]");

            for (int i = 0; i < allMessageArray.length(); i++) {
                JSONObject sender = allMessageArray.getJSONObject(i).getJSONObject("recipient");
                JSONObject message = allMessageArray.getJSONObject(i).getJSONObject("message");

                String id2 = sender.getString("id");
                String recipient = "";
                String sender_id = "";
                String full_name = sender.getString("full_name");
                String sender_photo = sender.getString("image_url");
                String messageId = message.getString("id");
                String title = message.getString("title");
                String body = message.getString("truncated_body");
                String priority = message.getString("priority");
                String created = message.getString("created");
                String type = message.getString("type");
                String read = "";
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";


                DB.insertMailboxData("-", "-", id2, messageId,
                        recipient, sender_id, sender_photo, full_name, title,
                        body, priority, created, type, read, has_attachment, school_id, semester_id, "draft", draft, delted);
            }
            id = "DONE";
        } catch (Exception e) {
            id = "ERROR";
        }
        return id;
    }

    /**
     * Parses one message from the first array element's Message object. Attachment download urls
     * and file names are passed first, then the message itself, tagged detail, with the sender's
     * first and family name joined by a space. Unlike the list parsers, failures check only the
     * error field, not error_message.
     */
    public String getMessageDetails(String d) {
        String id;
        try {
            JSONArray msgDetails = new JSONArray(d);
            JSONObject data = msgDetails.getJSONObject(0);
            JSONObject message = data.getJSONObject("Message");
            String id2 = message.getString("id");
            String recipient = "";
            String sender_id = message.getString("sender_id");
            String full_name = message.getString("first_name") + " " + message.getString("family_name");
            String sender_photo = message.getString("image_url");
            String messageId = message.getString("id");
            String title = message.getString("title");
            String body = message.getString("body");
            Log.e("HI BODY ", body);
            String priority = message.getString("priority");
            String created = message.getString("created");
            String type = "";
            // type is optional and becomes empty when missing, so replies without a message type
            // still parse.
            try {
                type = message.getString("type");
            } catch (Exception e) {
                type = "";
            }

            String read = message.getString("read");
            String has_attachment = "";
            String school_id = "";
            String semester_id = "";
            String draft = "";
            String delted = "";
            // Attachments are optional: a missing attachment_url array, or an entry missing a
            // field, stops only the attachment loop, and the message row is still passed.
            try {
                JSONArray attachemnts = message.getJSONArray("attachment_url");
                for (int a = 0; a < attachemnts.length(); a++) {
                    JSONObject attach = attachemnts.getJSONObject(a);
                    String download_url = attach.getString("download_url");
                    String original_filename = attach.getString("original_filename");
                    DB.insertAttachemntsInMailBox(download_url, original_filename);
                }
            } catch (Exception e) {

            }


            DB.insertMailboxData("-", "-", id2, messageId,
                    recipient, sender_id, sender_photo, full_name, title,
                    body, priority, created, type, read, has_attachment, school_id, semester_id, "detail", draft, delted);
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject noMsgs = new JSONObject(d);
                id = noMsgs.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception ex) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * Parses one sent message from message[0] and passes its attachments, then one detail row
     * whose name lists the recipients. The inner catch reads the error field; if that read fails
     * too, the outer catch returns the default message.
     */
    public String getOutBoxMessageDetails(String d) {
        String id = "ERROR Try Again Please!";
        try {
            try {
                JSONObject outBoxMessages = new JSONObject(d);
                JSONArray inboxData = outBoxMessages.getJSONArray("message");

                JSONObject data = inboxData.getJSONObject(0).getJSONObject("Message");
                String id2 = data.getString("id");
                String recipient = "";
                String sender_id = "";
                String full_name = "";
                String sender_photo = "";
                String messageId = data.getString("id");
                String title = data.getString("title");
                String body = data.getString("body");
                String priority = data.getString("priority");
                String created = data.getString("created");
                String type = "";
                try {
                    type = data.getString("type");
                } catch (Exception e) {
                    type = "";
                }
                String read = "";
                String has_attachment = "";
                String school_id = "";
                String semester_id = "";
                String draft = "";
                String delted = "";
                try {
                    JSONArray attachemnts = data.getJSONArray("attachment_url");
                    for (int a = 0; a < attachemnts.length(); a++) {
                        JSONObject attach = attachemnts.getJSONObject(a);
                        String download_url = attach.getString("download_url");
                        String original_filename = attach.getString("original_filename");
                        DB.insertAttachemntsInMailBox(download_url, original_filename);
                    }
                } catch (Exception e) {

                }


                JSONArray recps = inboxData.getJSONObject(0).getJSONArray("recipients_id");
                // One recipient gives that person's full name and image, the same as in the sent
                // list.
                if (recps.length() == 1) {
                    JSONObject item = recps.getJSONObject(0);
                    full_name = item.getString("first_name") + " " + item.getString("family_name");
                    sender_photo = item.getString("image_url");

                    DB.insertMailboxData("-", "-", id2, messageId,
                            recipient, sender_id, sender_photo, full_name, title,
                            body, priority, created, type, read, has_attachment, school_id, semester_id, "detail", draft, delted);
                } else {
                    // Several recipients are all joined as first and family name separated by
                    // commas, with no trailing comma, so three give A B,C D,E F. The photo slot is
                    // passed as multi. With no recipients the loop does nothing, the name stays
                    // empty and the photo is still multi.
                    for (int x = 0; x < recps.length(); x++) {
                        JSONObject item = recps.getJSONObject(x);
                        if (x == recps.length() - 1) {
                            full_name = full_name + item.getString("first_name") + " " + item.getString("family_name");
                        } else {
                            full_name = full_name + item.getString("first_name") + " " + item.getString("family_name") + ",";
                        }
                        sender_photo = item.getString("image_url");

                    }
                    DB.insertMailboxData("-", "-", id2, messageId,
                            recipient, sender_id, "multi", full_name, title,
                            body, priority, created, type, read, has_attachment, school_id, semester_id, "detail", draft, delted);
                }


                id = "DONE";
            } catch (Exception e) {
                JSONObject erro = new JSONObject(d);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            }
        } catch (Exception e) {
            id = "ERROR Try Again Please!";
        }

        return id;
    }

    /**
     * Parses a report card's detail: the title from report[0], one row per lecture tagged
     * allreport along with its transcript attributes, then student behavior rows tagged sb.
     * Returns DONE followed by the title, so a title of Term 1 gives DONETerm 1, and callers strip
     * the prefix.
     */
    public String getReportDetail(String data) {
        String id = "";
        try {
            Log.d("DRES ", data);
            JSONObject response = new JSONObject(data);
            JSONArray report = response.getJSONArray("report");
            JSONObject inside = report.getJSONObject(0);
            // The report array and its ReportCards title are required; without them nothing is
            // passed and the error path runs.
            String reportTitle = inside.getJSONObject("ReportCards").getString("title");

            // Lectures with their attendance and transcript
            String course_id = "";
            JSONArray repo = response.getJSONArray("lectures");
            for (int i = 0; i < repo.length(); i++) {
                JSONObject _item = repo.getJSONObject(i);
                // lecture_id goes in the course id slot and also keys the transcript rows, which
                // ties them to this lecture.
                course_id = _item.getString("lecture_id");

                String couse_title = _item.getString("course_title");
                // A missing absence count is passed as dontshow, which keeps it apart from a real
                // value; done, absent and makeup are passed empty.
                String unexcused = "dontshow";
                try {
                    unexcused = _item.getString("unexcused");
                } catch (Exception e) {
                }
                String excused = "dontshow";
                try {
                    excused = _item.getString("excused");
                } catch (Exception e) {
                }
                String done = "";
                String absent = "";
                String makeup = "";

                // Transcript attributes with their points and grade
                try {
                    // A missing transcript_attribute array, or an entry missing a field, stops
                    // only the transcript loop; the lecture row below is still passed.
                    JSONArray transciept = _item.getJSONArray("transcript_attribute");
                    for (int tc = 0; tc < transciept.length(); tc++) {
                        JSONObject trans = transciept.getJSONObject(tc);
                        String grade = trans.getString("grade");
                        String point = trans.getString("point");
                        String titleTrans = trans.getString("transcript_attribute_title");
                        DB.insertTranctData(course_id, titleTrans, point, grade);
                    }
                } catch (Exception ee) {

                }

                DB.insertReportCardDetail(course_id, couse_title, unexcused, excused, done, absent, makeup, "",
                        "", "", "", "",
                        "", "", "allreport");
            }

            // Student behavior; a failure here stops the list but the report still succeeds
            try {
                JSONArray sbArray = response.getJSONArray("StudentBehavior");
                for (int s = 0; s < sbArray.length(); s++) {
                    JSONObject behavior = sbArray.getJSONObject(s);
                    JSONObject sb = behavior.getJSONObject("StudentBehavior");
                    String date = sb.getString("date");
                    String actionTitle = sb.getString("behavior_title");
                    String actionID = sb.getString("id");
                    // doneBy takes behavior_description and behaviorDescription takes
                    // action_description, and the DB call receives them in that order.
                    String doneBy = sb.getString("behavior_description");
                    String behaviorDescription = sb.getString("action_description");
                    String points = sb.getString("behavior_points");
                    String sbAttach = "";
                    try {
                        // An attachment is optional; without an attachment_url object holding
                        // download_url, sbAttach stays empty.
                        sbAttach = sb.getJSONObject("attachment_url").getString("download_url");
                    } catch (Exception e) {
                    }
                    try {
                        // An empty, null or missing action_title gives a dash.
                        action = sb.getString("action_title").isEmpty() || sb.getString("action_title").equals("null") || sb.getString("action_title").equals(null) ? "-" : sb.getString("action_title");
                    } catch (Exception dd) {
                        action = "-";
                    }

                    DB.insertReportCardDetail(actionID, "",
                            "", "", "", "", "", date, actionTitle,
                            action, points, doneBy, behaviorDescription, sbAttach, "sb");

                }
            } catch (Exception e) {
            }

            // The title is appended even when the behavior list failed, because that failure is
            // caught inside.
            id = "DONE" + reportTitle;
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * When unseen_assessments_count is above zero, passes each assessment's id and title with the
     * count, a dash and tag new; the created and type slots stay empty.
     */
    private static void assessmentsParse(JSONObject response) {
        try {
            newAssessmentsCount = response.getString("unseen_assessments_count").toString();
            if (Integer.parseInt(newAssessmentsCount) > 0) {
                JSONArray unseenAssessments = response.getJSONArray("unseen_assessments");
                for (int i = 0; i < unseenAssessments.length(); i++) {
                    JSONObject assessment_item = unseenAssessments.getJSONObject(i).getJSONObject("assessment");
                    String assessment_id = assessment_item.getString("id");
                    String assessment_title = assessment_item.getString("title");

                    DB.insertAssessmentsData(newAssessmentsCount, "-", assessment_id, assessment_title, "new", "", "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes each Assessment of a bare array with its created date and type title, tagged all. On
     * failure, error_message is returned as is; only when it is absent are the error field and the
     * logout mapping tried.
     */
    public static String getAllAssessments(String s) {
        String id;
        try {
            JSONArray allAssessmentsArray = new JSONArray(s);
            for (int i = 0; i < allAssessmentsArray.length(); i++) {
                JSONObject assessment_item = allAssessmentsArray.getJSONObject(i).getJSONObject("Assessment");
                String assessment_id = assessment_item.getString("id");
                String assessment_title = assessment_item.getString("title");
                String assessment_created = assessment_item.getString("created");
                String assessment_type = assessment_item.getString("assessment_type_title");
                DB.insertAssessmentsData("-", "-", assessment_id, assessment_title, "all", assessment_created, assessment_type);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error_message");
            } catch (Exception es) {
                try {
                    JSONObject erro = new JSONObject(s);
                    id = erro.getString("error").toString();
                    if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                        id = "logout";
                    }
                } catch (Exception xex) {
                    id = "ERROR Try Again Please!";
                }
            }
        }
        return id;
    }

    /**
     * Passes each AssessmentGrade item with the overall mark, the student mark and the percentage
     * repeated on every row. Those three keys are required even when the grade list is empty.
     */
    public String getAseesmentsDetail(String data) {
        Log.d("XF =>", data);
        String id;
        try {
            JSONObject resp = new JSONObject(data);
            JSONArray aData = resp.getJSONArray("assessment_grade");
            String fullMark = resp.getString("mark");
            String studentrMark = resp.getString("student_mark");
            String persentage = resp.getString("percentage");

            for (int i = 0; i < aData.length(); i++) {
                JSONObject object = aData.getJSONObject(i).getJSONObject("AssessmentGrade");
                String assessemntATitle = object.getString("assessment_item_title");
                String assessemntAIndicator = object.getString("indicator_title");
                String assessemntALevel = object.getString("level");
                String assessemntAComment = object.getString("comment");
                DB.insertAssessmentDetail(assessemntATitle, assessemntAIndicator,
                        assessemntALevel, assessemntAComment, fullMark, studentrMark, persentage);
            }

            id = "DONE";

        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }

        }
        return id;
    }

    /**
     * Passes each PostsUserView of a bare array with its id, title, creation time and owner name,
     * tagged all.
     */
    public static String allDisc(String data) {
        String id;
        try {
            JSONArray response = new JSONArray(data);
            for (int i = 0; i < response.length(); i++) {
                JSONObject _item = response.getJSONObject(i).getJSONObject("PostsUserView");
                String _id = _item.getString("id");
                String _title = _item.getString("post_title");
                String _created = _item.getString("post_created");
                String _owner = _item.getString("full_name");
                DB.insertAllDiscItems(_id, _title, _created, _owner, "all");
            }
            id = "DONE";

        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }

        }
        return id;
    }

    /**
     * Same mapping tagged allposts, with an empty or null title passed as a dash. The result is
     * DONE followed by the last item's title, for example DONE- when that title was empty, or
     * plain DONE for an empty array.
     */
    public static String allDiscPosts(String data) {
        Log.e("POSRS ", data);
        String id;
        String _title = "";
        try {
            JSONArray response = new JSONArray(data);
            for (int i = 0; i < response.length(); i++) {
                JSONObject _item = response.getJSONObject(i).getJSONObject("PostsUserView");
                String _id = _item.getString("id");
                if (_item.getString("post_title").isEmpty() || _item.getString("post_title").equals(null) || _item.getString("post_title").equals("null") || _item.getString("post_title").equals("")) {
                    _title = "-";
                } else {
                    _title = _item.getString("post_title");
                }

                String _created = _item.getString("post_created");
                String _owner = _item.getString("full_name");
                DB.insertAllDiscItems(_id, _title, _created, _owner, "allposts");
            }
            id = "DONE" + _title;

        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }

        }
        return id;
    }

    /**
     * Passes the first element's post under the caller's id, with the owner's first and family
     * name and image, then returns DONE followed by post_parentid, for example DONE0 when the
     * parent id is 0.
     */
    public String discDetail(String data, String id) {
        String ids = "ERROR Try Again Please!";
        try {
            JSONArray response = new JSONArray(data);
            JSONObject _user = response.getJSONObject(0).getJSONObject("User");
            JSONObject _post = response.getJSONObject(0).getJSONObject("PostsUserView");

            String _title = _post.getString("post_title");
            String _created = _post.getString("post_created");
            String _post_text = _post.getString("post_text");
            String _owner = _user.getString("first_name") + " " + _user.getString("family_name");
            String _image = _user.getString("image_url");
            String parent_id = _post.getString("post_parentid");


            DB.insertDiscDetail(id, _title, _created, _owner, _image, _post_text);

            ids = "DONE" + parent_id;

        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                ids = erro.getString("error").toString();
                if (ids.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    ids = "logout";
                }
            } catch (Exception es) {
                ids = "ERROR Try Again Please!";
            }

        }
        return ids;

    }

    /**
     * Walks the comment array from its last element to its first, so three comments are passed in
     * the order 2, 1, 0, each with the total count and the caller's course_id.
     */
    public String discCommentsDetail(String data, String course_id) {
        String id;

        try {
            JSONObject response = new JSONObject(data);
            String count = response.getString("count");

            JSONArray commentsArray = response.getJSONArray("comment");
            for (int i = commentsArray.length() - 1; i >= 0; i--) {
                JSONObject _post = commentsArray.getJSONObject(i).getJSONObject("Post");
                JSONObject _user = commentsArray.getJSONObject(i).getJSONObject("User");

                String user = _user.getString("first_name") + " " + _user.getString("family_name");
                String imageUrl = _user.getString("image_url");
                String created = _post.getString("created");
                String post = _post.getString("post");
                DB.insertDiscCommentsDetails(course_id, count, user, imageUrl, created, post);

            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }

        }
        return id;

    }


    /**
     * Parses one attachment with its uploader and passes it to DB with a resolved type and url.
     * The inner catch reads the error field; if that also fails, the outer catch swallows it and
     * the default message is returned.
     */
    public String getAttachmentData(String data) {
        Log.d("no :", data);
        String id = "ERROR Try Again Please!";
        try {
            try {
                JSONArray reponse = new JSONArray(data);
                JSONObject userInfo = reponse.getJSONObject(0).getJSONObject("User");
                JSONObject attachInfo = reponse.getJSONObject(0).getJSONObject("Attachment");

                // The description column repeats the title.
                String attachId = attachInfo.getString("id");
                String attachContnetType = attachInfo.getString("content_type");
                String attachType = "";
                // Any content type containing mp4 is typed nonYT, whatever the server's own type
                // field says.
                if (attachContnetType.contains("mp4") || attachContnetType.contains("video/mp4")) {
                    attachType = "nonYT";
                } else {
                    attachType = attachInfo.getString("type");
                }
                String attachFileName = attachInfo.getString("original_filename");
                String attachTitle = attachInfo.getString("title");
                String attachUserName = userInfo.getString("first_name") + " " + userInfo.getString("family_name");
                String attachUserImage = userInfo.getString("image_url");
                String attachUserId = userInfo.getString("id");
                String attachUrl = "";
                // The url's form depends on the type. Video and BVideo read att_url as text;
                // Material prefers att_url.download_url and falls back to the text form; any other
                // type, nonYT included, needs the object form, or the method fails.
                if (attachType.equalsIgnoreCase("BVideo") || attachType.equalsIgnoreCase("Video")) {
                    attachUrl = attachInfo.getString("att_url");
                } else if (attachType.equalsIgnoreCase("Material")) {
                    try {
                        attachUrl = attachInfo.getJSONObject("att_url").getString("download_url");
                    } catch (Exception e) {
                        attachUrl = attachInfo.getString("att_url");
                    }

                } else {
                    attachUrl = attachInfo.getJSONObject("att_url").getString("download_url");
                }
                String attachCourse = attachInfo.getString("course_title");
                String attachLikeCount = attachInfo.getString("likes");
                String attachUnderstandCount = attachInfo.getString("understand");
                String attachIlike = attachInfo.getString("i_likes");
                String attachIunderstand = attachInfo.getString("i_understand");
                String attachDate = attachInfo.getString("created");
                String attachDescription = attachInfo.getString("title");

                DB.insertAttachmentData(attachId, attachType, attachTitle, attachUserName, attachUserImage, attachUserId,
                        attachUrl, attachCourse, attachLikeCount, attachUnderstandCount, attachIlike, attachIunderstand
                        , attachDate, attachDescription, attachFileName);
                id = "DONE";
            } catch (Exception e) {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            }
        } catch (Exception ee) {

        }

        return id;
    }

    /**
     * Passes comments from the last array element to the first, each with the total count and the
     * commenter's full name, image and id.
     */
    public String getAttachmentComments(String data) {
        String id;
        try {
            JSONObject commentsObject = new JSONObject(data);
            String commentsCount = commentsObject.getString("count");

            JSONArray allComments = commentsObject.getJSONArray("comment");
            for (int i = allComments.length() - 1; i >= 0; i--) {

                JSONObject _object = allComments.getJSONObject(i);
                String userName = _object.getJSONObject("User").getString("first_name") + " " +
                        _object.getJSONObject("User").getString("family_name");
                String userImage = _object.getJSONObject("User").getString("image_url");
                String userId = _object.getJSONObject("User").getString("id");
                String approved = _object.getJSONObject("AttachmentComment").getString("approved");
                String comment = _object.getJSONObject("AttachmentComment").getString("text");
                String date = _object.getJSONObject("AttachmentComment").getString("created");
                // An unapproved comment has a space and Pen added to its date, so the date column
                // of that row holds the created text followed by Pen.
                if (approved.equals("0")) {
                    date = date + " " + "Pen";
                }

                DB.insertAttachmentComments(commentsCount, userName, userImage, userId, comment, date);

            }

            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }

        }
        return id;
    }

    /**
     * Replaces the stored child list. deleteChildData runs before parsing, so a failure partway
     * leaves only the children passed before it. Each Student.user_id object follows the same dash
     * rules as getUserInfo. The year slot gets status_id, and the static levelId is updated for
     * each child, so it ends holding the last child's value.
     */
    public String getChildList(String str) {
        String id;
        try {
            Log.d("CHILDS => ", str);
            JSONArray childGroup = new JSONArray(str);
            DB.deleteChildData();
            for (int c = 0; c < childGroup.length(); c++) {
                JSONObject response = childGroup.getJSONObject(c).getJSONObject("Student").getJSONObject("user_id");
                String fname = "", lname = "", email = "", gender = "", role_id = "";
                if (response.getString("first_name").toString().isEmpty() | response.getString("first_name").toString().equals("null")) {
                    fname = "-";
                } else {
                    fname = response.getString("first_name").toString().trim();
                }
                if (response.getString("family_name").toString().isEmpty() | response.getString("family_name").toString().equals("null")) {
                    lname = "-";
                } else {
                    lname = response.getString("family_name").toString().trim();
                }
                if (response.getString("id").toString().isEmpty() | response.getString("id").toString().equals("null")) {
                    id = "-";
                } else {
                    id = response.getString("id").toString().trim();
                }
                if (response.getString("email").toString().isEmpty() | response.getString("email").toString().equals("null")) {
                    email = "-";
                } else {
                    email = response.getString("email").toString().trim();
                }
                String schoolName = "";
                if (response.getString("school_name").toString().isEmpty() | response.getString("school_name").toString().equals("null")) {
                    schoolName = "-";
                } else {
                    schoolName = response.getString("school_name").toString().trim();
                }
                if (response.getString("role_id").toString().isEmpty() | response.getString("role_id").toString().equals("null")) {
                    role_id = "-";
                } else {
                    role_id = response.getString("role_id").toString().trim();
                }
                if (response.getString("gender").toString().isEmpty() | response.getString("gender").toString().equals("null")) {
                    gender = "-";
                } else {
                    gender = response.getString("gender").toString().trim();
                }
                try {
                    // Same grade title rule as getUserInfo, for example Grade-5 becomes Grade5,
                    // and a missing path gives a dash.
                    userGrade = ((response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().isEmpty() | response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().equals("null")) ? "-" : response.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().replace("null", "").replace("", "").replace("-", "").trim());
                } catch (Exception e) {
                    userGrade = "-";
                }
                String userScore = "", userClass = "", semId = "", yearId = "";
                if (response.getJSONObject("score_info").getString("user_score").toString().isEmpty() | response.getJSONObject("score_info").getString("user_score").toString().equals("null")) {
                    userScore = "-";
                } else {
                    userScore = response.getJSONObject("score_info").getString("user_score").toString().trim();
                }
                if (response.getJSONObject("score_info").getString("class_title").toString().isEmpty() | response.getJSONObject("score_info").getString("class_title").toString().equals("null")) {
                    userClass = "-";
                } else {
                    userClass = response.getJSONObject("score_info").getString("class_title").toString().trim();
                }

                String userImageUrl = "";
                if (response.getString("image_url").toString().isEmpty() | response.getString("image_url").toString().equals("null")) {
                    userImageUrl = "-";
                } else {
                    userImageUrl = response.getString("image_url").toString().trim();
                }
                Log.d("Imaage", userImageUrl);

                String bio = "";
                if (response.getString("bio").toString().isEmpty() | response.getString("bio").toString().equals("null")) {
                    bio = "-";
                } else {
                    bio = response.getString("bio").toString().trim();
                }


                if (response.getJSONObject("current_semester_id").getString("semester_id").toString().isEmpty() | response.getJSONObject("current_semester_id").getString("semester_id").toString().equals("null")) {
                    semId = "-";
                } else {
                    semId = response.getJSONObject("current_semester_id").getString("semester_id").toString().trim();
                }


                // status_id is passed in the year slot and is required; the year_id read by
                // getUserInfo is not used here.
                yearId = response.getString("status_id").toString();


                try {
                    levelId = response.getJSONObject("student_level").getString("level_id").toString().isEmpty() | response.getJSONObject("student_level").getString("level_id").toString().equals("null") ? "-" : response.getJSONObject("student_level").getString("level_id").toString().trim();

                } catch (Exception ee) {
                    levelId = "";
                }

                // school_id is read here without the dash rule, so a missing key ends the loop
                // after earlier children were passed.
                DB.insertChildData(id, fname + " " + lname, userImageUrl,
                        schoolName, userGrade,
                        userScore, userClass, email, bio, semId, yearId, response.getString("school_id"), levelId);


            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * Replaces the stored child list with flat user objects. full_name and avatar are taken as is,
     * email follows the dash rule, and mobile_number goes in the slot where getChildList passes
     * the level id.
     */
    public String getChildListForDriver(String str) {
        String id;
        try {
            Log.d("CHILDS => ", str);
            JSONArray childGroup = new JSONArray(str);
            DB.deleteChildData();
            for (int c = 0; c < childGroup.length(); c++) {
                JSONObject response = childGroup.getJSONObject(c);
                String fname = "", email = "";
                fname = response.getString("full_name").toString();

                id = response.getString("id").toString();


                if (response.getString("email").toString().isEmpty() | response.getString("email").toString().equals("null")) {
                    email = "-";
                } else {
                    email = response.getString("email").toString().trim();
                }

                String userImageUrl = response.getString("avatar").toString();

                DB.insertChildData(id, fname, userImageUrl,
                        "", "",
                        "", "", email, "", "", "",
                        response.getString("school_id"), response.getString("mobile_number"));


            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(str);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * Parses a graded exam or assignment: the header from Assignment.0.Assignment, then each
     * Question with its answers and choices. If the question text or any multiple-choice option is
     * judged web content by HtmlStripTagHelper, the method returns WEBNOTHERE at once, after the
     * header and earlier questions were already passed. The inner catch reads the error field; if
     * that fails, the default message is returned.
     */
    public String parseExamAndAssignmentDetail(String data) {
        String id = "ERROR Try Again Please!";
        try {
            try {
                // These are declared outside the loop, so a branch that does not assign a value
                // passes the one left by the previous question; fillblank and matching questions
                // do not reset correctAnswer, attachmnetId, studentAnswer or result.
                String q_id = "", q_type = "", q_text = "", correctAnswer = "",
                        attachmnetId = "", studentAnswer = "", result = "", attachmentUrl = "";
                JSONObject response = new JSONObject(data);
                // The header sits two levels down, under Assignment then the key 0, while the
                // questions list hangs directly off the outer Assignment.
                JSONObject examFullData = response.getJSONObject("Assignment").getJSONObject("0").getJSONObject("Assignment");

                String title = examFullData.getString("title");
                String publishDate = examFullData.getString("publishing_datetime");
                String dueTime = examFullData.getString("due_datetime");
                String mark = examFullData.getString("mark");
                String submissionMark = examFullData.getString("submission_mark");
                String submissionId = examFullData.getString("submission_id");
                String totalMark = examFullData.getString("total_mark");

                DB.insertExamAndAssignmentDetailHeader(title, publishDate, dueTime, mark, submissionMark, submissionId, totalMark);


                JSONArray questions = response.getJSONObject("Assignment").getJSONArray("Question");
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject data_Q = questions.getJSONObject(i).getJSONObject("Question");
                    q_id = data_Q.getString("id");
                    q_type = data_Q.getString("type");
                    q_text = data_Q.getString("text");

                    // Questions that need the web view are not shown in the app
                    HtmlStripTagHelper helper = new HtmlStripTagHelper();
                    String qText = helper.checkTheTags(q_text);
                    if (qText.equalsIgnoreCase("web")) {
                        return "WEBNOTHERE";
                    }

                    // 1- Matching and fill in the blanks carry sub questions
                    if (q_type.equalsIgnoreCase("fillblank") || q_type.equalsIgnoreCase("matching")) {
                        JSONArray subQuestions = data_Q.getJSONArray("Subquestions");
                        for (int s = 0; s < subQuestions.length(); s++) {
                            JSONObject sub = subQuestions.getJSONObject(s).getJSONObject("Question");
                            String resultSub = subQuestions.getJSONObject(s).getString("result");
                            String typeSub = sub.getString("type");
                            String textSub = sub.getString("text");
                            String correctSub = sub.getString("correct_answer");
                            String studentAnsSub = sub.getString("student_answer");
                            DB.insertSubQuestions(q_id, textSub, correctSub, studentAnsSub, resultSub, typeSub);
                        }
                    } else {
                        correctAnswer = data_Q.getString("correct_answer");
                        attachmnetId = data_Q.getString("attachment_id");
                        studentAnswer = data_Q.getString("student_answer");
                        result = "";
                        try {
                            // result is optional for a plain question and becomes empty when
                            // missing.
                            result = data_Q.getString("result");
                        } catch (Exception e) {
                            result = "";
                        }

                        attachmentUrl = "";
                    }

                    // 2- Multiple choice and true/false
                    if (q_type.equals("mcq") || q_type.equals("tfq")) {
                        JSONObject choices = data_Q.getJSONObject("choices");
                        if (q_type.equals("mcq")) {
                            String choice1 = choices.getString("answer_1");
                            HtmlStripTagHelper helper_ch1 = new HtmlStripTagHelper();
                            String ch1 = helper_ch1.checkTheTags(choice1);
                            if (ch1.equalsIgnoreCase("web")) {
                                return "WEBNOTHERE";
                            }
                            String choice2 = choices.getString("answer_2");
                            HtmlStripTagHelper helper_ch2 = new HtmlStripTagHelper();
                            String ch2 = helper_ch2.checkTheTags(choice2);
                            if (ch2.equalsIgnoreCase("web")) {
                                return "WEBNOTHERE";
                            }
                            String choice3 = choices.getString("answer_3");
                            HtmlStripTagHelper helper_ch3 = new HtmlStripTagHelper();
                            String ch3 = helper_ch3.checkTheTags(choice3);
                            if (ch3.equalsIgnoreCase("web")) {
                                return "WEBNOTHERE";
                            }
                            String choice4 = choices.getString("answer_4");
                            HtmlStripTagHelper helper_ch4 = new HtmlStripTagHelper();
                            String ch4 = helper_ch4.checkTheTags(choice4);
                            if (ch4.equalsIgnoreCase("web")) {
                                return "WEBNOTHERE";
                            }
                            String choice5 = choices.getString("answer_5");
                            HtmlStripTagHelper helper_ch5 = new HtmlStripTagHelper();
                            String ch5 = helper_ch5.checkTheTags(choice5);
                            if (ch5.equalsIgnoreCase("web")) {
                                return "WEBNOTHERE";
                            }
                            String choice6 = choices.getString("answer_6");
                            HtmlStripTagHelper helper_ch6 = new HtmlStripTagHelper();
                            String ch6 = helper_ch6.checkTheTags(choice6);
                            if (ch6.equalsIgnoreCase("web")) {
                                return "WEBNOTHERE";
                            }
                            allChoices = choice1 + "(%)" + choice2 + "(%)" + choice3 + "(%)" + choice4 + "(%)" + choice5 + "(%)" + choice6;
                        } else if (q_type.equals("tfq")) {
                            String choice1 = choices.getString("answer_1");
                            String choice2 = choices.getString("answer_2");
                            allChoices = "";
                            allChoices = choice1 + "(%)" + choice2;
                        }
                    }

                    // 3- HotSpot
                    if (q_type.equals("hotspot")) {
                        attachmentUrl = data_Q.getString("attachment_url");
                        JSONArray choices = data_Q.getJSONArray("position");
                        allChoices = "";
                        for (int ch = 0; ch < choices.length(); ch++) {
                            if (ch == choices.length() - 1) {
                                allChoices = allChoices + choices.get(ch).toString();
                            } else {
                                allChoices = allChoices + choices.get(ch).toString() + "(%)";
                            }

                        }


                    }
                    // The attachment slot joins id and url with a comma, so a question without a
                    // url passes its id followed by a bare comma.
                    DB.insertExamAndAssignmentQuestion(q_id, q_type, q_text, correctAnswer, attachmnetId + "," + attachmentUrl, studentAnswer, result, allChoices);
                }
                id = "DONE";
            } catch (Exception e) {
                JSONObject erro = new JSONObject(data);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            }
        } catch (Exception ee) {

        }

        return id;

    }

    /**
     * Returns card_url from the first array element. The OAuth error text becomes logout and any
     * other error becomes ERROR, so other server text is never returned.
     */
    public static String myCardRes(String data) {
        Log.d("Card Res => ", data);
        String result;
        try {
            JSONArray user = new JSONArray(data);
            result = user.getJSONObject(0).getJSONObject("ClasseraCardsUsers").getString("card_url");
        } catch (Exception e) {
            try {
                JSONObject error = new JSONObject(data);
                result = error.getString("error").toString();
                if (result.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    result = "logout";
                } else {
                    result = "ERROR";
                }

            } catch (Exception ee) {
                result = "ERROR";
            }

        }

        return result;
    }

    /**
     * Passes the assignment_info fields to DB.insertExamInfo with an empty course title and
     * returns DONE. On failure it returns error_message, or No Info Found when that is absent;
     * there is no logout mapping.
     */
    public String parseExamInfo(String info) {
        String resId = "No Info Found";
        try {
            JSONObject err = new JSONObject(info);
            JSONObject response = err.getJSONObject("assignment_info");
            String teacherName = response.getString("teacher_name");
            String dureation = response.getString("duration");
            String comments = response.getString("comments");
            String asTitle = response.getString("title");
            String publishDate = response.getString("publishing_datetime");
            String dueData = response.getString("due_datetime");
            String maxMark = response.getString("maxMark");
            String muliptleSub = response.getString("multiple_submissions");
            String courseTitle = "";
            String password = response.getString("password");
            String maxSubmissions = response.getString("max_submissions");
            String studentSubmissions = response.getString("student_submissions");

            DB.insertExamInfo(teacherName, dureation,
                    comments, asTitle, publishDate, dueData, maxMark, muliptleSub, courseTitle, password,
                    maxSubmissions, studentSubmissions);


            resId = "DONE";
        } catch (Exception ee) {
            try {
                JSONObject err = new JSONObject(info);
                resId = err.getString("error_message");

            } catch (Exception e) {

            }
        }

        return resId;
    }

    /**
     * Prepares an exam for solving. It reads the assignment settings, records the last question
     * reached, passes the settings row, then one row per question with a data string built for its
     * type. On failure it returns error_message with ERROR appended, for example ClosedERROR for
     * Closed, or the default message.
     */
    public String parseSolveExamData(String reesponse) {
        String id;
        try {
            JSONObject response = new JSONObject(reesponse);
            JSONObject assignmentSettings = response.getJSONObject("assignment_settings");
            String title = assignmentSettings.getString("title");
            String comments = assignmentSettings.getString("comments");
            String created = assignmentSettings.getString("created");
            String publishing_datetime = assignmentSettings.getString("publishing_datetime");
            String due_datetime = assignmentSettings.getString("due_datetime");
            String maxMark = assignmentSettings.getString("maxMark");
            String show_hints = assignmentSettings.getString("show_hints");
            String show_responses = assignmentSettings.getString("show_responses");
            String submit_attachments = assignmentSettings.getString("submit_attachments");
            String questions_time = assignmentSettings.getString("question_time");
            String question_time_left = assignmentSettings.getString("question_time_left");
            String started_exam = assignmentSettings.getString("started_exam");
            String time_left = assignmentSettings.getString("time_left");
            String starting_time = assignmentSettings.getString("starting_time");
            String last_question = "";
            // A missing last_question and the text null both become 0; the value goes under
            // session key lq and into the settings row.
            try {
                last_question = assignmentSettings.getString("last_question");
                if (last_question.equalsIgnoreCase("null")) {
                    last_question = "0";
                    sessionManager.createSession("lq", last_question);
                } else {
                    sessionManager.createSession("lq", last_question);
                }

            } catch (Exception e) {
                last_question = "0";
                sessionManager.createSession("lq", last_question);
            }
            // submission_id is read after the lq session write, so a reply missing it still leaves
            // the new last-question value in the session.
            String submission_id = assignmentSettings.getString("submission_id");

            DB.insertSolveExamSetting(title, comments, created,
                    publishing_datetime, due_datetime,
                    maxMark, show_hints, show_responses,
                    submit_attachments, questions_time,
                    started_exam, time_left, starting_time, last_question, submission_id);


            JSONArray questionWithType = response.getJSONArray("assignment_questions");
            for (int i = 0; i < questionWithType.length(); i++) {
                String data = "", wrong_answer_response = "";
                JSONObject questionData = questionWithType.getJSONObject(i).getJSONObject("Question");
                String q_id = questionData.getString("id");
                String Q_text = questionData.getString("text");
                // q_created carries the question's mark, not a creation time.
                String q_created = questionData.getString("mark");
                String question_hint = "";
                try {
                    question_hint = questionData.getString("question_hint");
                } catch (Exception e) {
                    question_hint = "";
                }
                String correct_answer_response = "";

                String q_type = questionData.getString("type");
                // Only msa questions pass their correct_answers_count; every other type passes an
                // empty string.
                if (q_type.equals("msa")) {
                    correct_answer_response = questionData.getString("correct_answers_count");
                } else {
                    correct_answer_response = "";
                }

                data = "";
                // Store sub questions and build the options for each type
                if (q_type.equals("fillblank")) {
                    // For fillblank, data holds Blanks_number, and each blank id is passed as a
                    // sub question with empty text and mark under this question id.
                    data = questionData.getJSONObject("Subquestions").getString("Blanks_number");
                    JSONArray blanksIds = questionData.getJSONObject("Subquestions").getJSONArray("Questions_ids");
                    for (int bid = 0; bid < blanksIds.length(); bid++) {
                        DB.insertSubQuestionTOSolve(blanksIds.get(bid).toString(), "", "", q_id);
                    }
                } else if (q_type.equals("hotspot")) {
                    // Hotspot Type question
                    data = questionData.getString("attachment_url");

                } else if (q_type.equals("tfq")) {
                    // True False Type question
                    JSONArray option = questionData.getJSONArray("Options");
                    // The Options array must exist, but the data string uses the localized true
                    // and false resources joined by (%).
                    data = context.getString(R.string.trueq) + "(%)" + context.getString(R.string.falseq);
                } else if (q_type.equals("mcq")) {
                    JSONArray option = questionData.getJSONArray("Options");
                    // mcq and msa join their options with (%) and no trailing separator, so
                    // options A, B, C give A(%)B(%)C.
                    for (int x = 0; x < option.length(); x++) {
                        if (x == option.length() - 1) {
                            data = data + option.getString(x);
                        } else {
                            data = data + option.getString(x) + "(%)";
                        }
                    }
                } else if (q_type.equals("msa")) {
                    JSONArray option = questionData.getJSONArray("Options");
                    for (int x = 0; x < option.length(); x++) {
                        if (x == option.length() - 1) {
                            data = data + option.getString(x);
                        } else {
                            data = data + option.getString(x) + "(%)";
                        }
                    }
                } else if (q_type.equals("matching")) {
                    // Matching joins its answer options the same way, then passes each sub
                    // question with its id, text and mark under the parent id.
                    JSONArray option = questionData.getJSONObject("Subquestions").getJSONArray("Options");
                    for (int x = 0; x < option.length(); x++) {
                        if (x == option.length() - 1) {
                            data = data + option.getString(x);
                        } else {
                            data = data + option.getString(x) + "(%)";
                        }
                    }
                    JSONArray subOptions = questionData.getJSONObject("Subquestions").getJSONArray("Questions");
                    for (int sb = 0; sb < subOptions.length(); sb++) {
                        JSONObject subQuestion = subOptions.getJSONObject(sb);
                        String _id = subQuestion.getString("id");
                        String _text = subQuestion.getString("text");
                        String mrk = subQuestion.getString("mark");
                        DB.insertSubQuestionTOSolve(_id, _text, mrk, q_id);
                    }
                }

                // question_time_left comes from the settings and is the same for every question;
                // wrong_answer_response is passed empty. A type not handled above passes an empty
                // data string.
                DB.insertExamToSolved(q_id, Q_text, q_created, question_hint, correct_answer_response, wrong_answer_response, data, q_type, question_time_left);
            }

            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(reesponse);
                id = erro.getString("error_message").toString() + "ERROR";
            } catch (Exception ee) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * Passes title, max and total marks, retake and show_answers to DB.saveExamScore. teacher_id
     * must also be present; any missing key, or text that is not a JSON object, returns ERROR.
     */
    public String parseScoreData(String response) {
        String id = "ERROR";
        try {
            JSONObject data = new JSONObject(response);
            String title = data.getString("title");
            String maxMark = data.getString("maxMark");
            String totalMark = data.getString("totalMark");
            String retake = data.getString("retake");
            String showAnser = data.getString("show_answers");
            String teacherId = data.getString("teacher_id");
            DB.saveExamScore(title, maxMark, totalMark, retake, showAnser);

            id = "DONE";

        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Bare search array of course material tagged cms and passed to the Search DB variant, with
     * empty url, description and state.
     */
    public String showAllCMSearch(String s) {
        String id;
        try {

            JSONArray allCM = new JSONArray(s);
            for (int i = 0; i < allCM.length(); i++) {
                JSONObject _showAllCMsView = allCM.getJSONObject(i).getJSONObject("StudentReadNotifDocView");
                String _cmid = _showAllCMsView.getString("id");
                String _cmtitle = _showAllCMsView.getString("attach_title");
                String _cmPubDate = _showAllCMsView.getString("attach_created");
                String _desc = "";
                String _state = "";
                String _course = _showAllCMsView.getString("course_title");
                String _attach_url = "";
                String _likes = _showAllCMsView.getString("likes");
                String _teacher = _showAllCMsView.getString("teacher_name");
                String _attach_type = _showAllCMsView.getString("attach_type");
                DB.insertAllCMDataSearch(_cmid, _cmtitle, _desc, _cmPubDate, _state, "cms", _course, _attach_url, _likes, _teacher, _attach_type);
            }
            id = "DONE";
        } catch (Exception e) {
            try {
                JSONObject erro = new JSONObject(s);
                id = erro.getString("error").toString();
                if (id.equalsIgnoreCase("Please provide a valid OAuth token")) {
                    id = "logout";
                }
            } catch (Exception es) {
                id = "ERROR Try Again Please!";
            }
        }

        return id;
    }

    /**
     * which is stored as the list tag for every row. Any failure returns "ERROR" with no server
     * text.
     */
    public String parseDigiLib(String data, String which) {
        String id = "ERROR";
        try {
            JSONArray response = new JSONArray(data);
            for (int i = 0; i < response.length(); i++) {
                // Every field read here is required; one missing key ends the loop, keeps the rows
                // already passed and returns ERROR.
                JSONObject _item = response.getJSONObject(i).getJSONObject("ClasseraLibraryView");
                String __id = _item.getString("id");
                String original_filename = _item.getString("original_filename");
                String attachment_title = _item.getString("attachment_title");
                String content_type = _item.getString("content_type");
                String attachment_type = _item.getString("attachment_type");
                String teacher_full_name = _item.getString("teacher_full_name");
                String school_name = _item.getString("school_name");
                String course_title = _item.getString("course_title");
                String level_title = _item.getString("level_title");
                String like_count = _item.getString("like_count");
                String total_views = _item.getString("total_views");
                String understand_count = _item.getString("understand_count");
                String created = _item.getString("created");
                String image_url = _item.getString("image_url");
                String att_url = _item.getString("att_url");
                String comments = _item.getString("comments");
                String course_id = _item.getString("course_id");
                String user_id = _item.getString("user_id");
                String i_likes = _item.getString("i_likes");
                String i_understand = _item.getString("i_understand");
                String likes = _item.getString("likes");
                String understand = _item.getString("understand");

                // which is passed in place of a fixed tag, so the same parser fills different
                // library lists depending on the caller.
                DB.insertDigiLibData(__id, original_filename, attachment_title,
                        content_type, attachment_type, teacher_full_name, school_name,
                        course_title, level_title, like_count, total_views, understand_count,
                        created, image_url, att_url, which, comments, course_id, user_id, i_likes, i_understand, likes, understand);
            }
            id = "DONE";
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Reads the array whose key equals roleId, collapses runs of whitespace in each full name, and
     * passes a short name made of its first two words. Ann  Marie Lee becomes Ann Marie Lee with
     * short name Ann Marie. A name with a leading space splits into an empty first word, so its
     * short name starts with a space.
     */
    public String parseUsersByRole(String roleId, String resp, String schoolId) {
        String id = "ERROR";
        try {
            JSONObject fullRes = new JSONObject(resp);
            // The reply is keyed by role id, so asking for a role the reply lacks throws here and
            // returns ERROR.
            JSONArray jsonArray = fullRes.getJSONArray(roleId);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject user = jsonArray.getJSONObject(i).getJSONObject("User");
                String _id = user.getString("id");
                String full_name = user.getString("full_name");
                full_name = full_name.replaceAll("\\s+", " ");
                String[] fl = full_name.split(" ");
                // Short name: the first two words, or the only one
                String shortName = fl.length > 1 ? fl[0] + " " + fl[1] : fl[0];
                // The final 0 is passed for every user; schoolId comes from the caller, not from
                // the reply.
                DB.insertUsersByRole(_id, shortName, full_name, roleId, schoolId, "0");
            }
            id = "DONE";
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * Same fields as parseDigiLib, all required, passed with the list tag search; any failure
     * returns ERROR.
     */
    public String showDigiSearch(String data) {
        String id = "ERROR";
        try {
            JSONArray response = new JSONArray(data);
            for (int i = 0; i < response.length(); i++) {
                JSONObject _item = response.getJSONObject(i).getJSONObject("ClasseraLibraryView");
                String __id = _item.getString("id");
                String original_filename = _item.getString("original_filename");
                String attachment_title = _item.getString("attachment_title");
                String content_type = _item.getString("content_type");
                String attachment_type = _item.getString("attachment_type");
                String teacher_full_name = _item.getString("teacher_full_name");
                String school_name = _item.getString("school_name");
                String course_title = _item.getString("course_title");
                String level_title = _item.getString("level_title");
                String like_count = _item.getString("like_count");
                String total_views = _item.getString("total_views");
                String understand_count = _item.getString("understand_count");
                String created = _item.getString("created");
                String image_url = _item.getString("image_url");


                String att_url = _item.getString("att_url");
                String comments = _item.getString("comments");
                String course_id = _item.getString("course_id");
                String user_id = _item.getString("user_id");
                String i_likes = _item.getString("i_likes");
                String i_understand = _item.getString("i_understand");
                String likes = _item.getString("likes");
                String understand = _item.getString("understand");
                DB.insertDigiLibData(__id, original_filename, attachment_title,
                        content_type, attachment_type, teacher_full_name, school_name,
                        course_title, level_title, like_count, total_views, understand_count,
                        created, image_url, att_url, "search", comments, course_id, user_id, i_likes, i_understand, likes, understand);
            }
            id = "DONE";
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * Walks daily_preparations day by day and passes each preparation with its exams, homework,
     * standards and attachments, then a weekly row whose last argument orders the days from Friday
     * as 1 to Thursday as 7. A day whose preparations cannot be read gets one empty row instead. A
     * day whose object or week_day cannot be read is skipped.
     */
    public String parseWeekly(String data) {
        String id = "ERROR";
        try {
            JSONObject response = new JSONObject(data);
            JSONObject daily_preparations = response.getJSONObject("daily_preparations");
            Iterator<String> iter = daily_preparations.keys();
            while (iter.hasNext()) {
                String daykey = iter.next();
                JSONObject dayesItem;
                try {
                    dayesItem = daily_preparations.getJSONObject(daykey);
                    day = dayesItem.getString("week_day");
                    JSONArray itemsInsideDay;
                    try {
                        // A missing preparations array, or any failure inside a preparation, jumps
                        // to the empty-row branch for this day, even after some preparations were
                        // already passed.
                        itemsInsideDay = dayesItem.getJSONArray("preparations");
                        for (int in = 0; in < itemsInsideDay.length(); in++) {
                            JSONObject preparationsStudentsView = itemsInsideDay.getJSONObject(in).getJSONObject("PreparationsStudentsView");
                            String preparation_id = preparationsStudentsView.getString("id");
                            String lesson_title = preparationsStudentsView.getString("title");
                            String comment = "";
                            try {
                                // Tags are removed with a lazy pattern, so a paragraph tag pair
                                // around Read leaves Read; the dot does not match line breaks, so
                                // a tag that spans lines stays.
                                comment = preparationsStudentsView.getString("weekly_study_plan_comments").replaceAll("<(.*?)>", "");
                            } catch (Exception e) {
                                comment = "";
                            }
                            String course_id = preparationsStudentsView.getString("course_id");
                            String course_title = preparationsStudentsView.getString("course_title");
                            // Exams
                            try {
                                // Each of the four linked lists is optional and has its own guard,
                                // so a failure stops only that list, and the preparation's weekly
                                // row is still passed.
                                JSONArray exams = preparationsStudentsView.getJSONArray("exams");
                                for (int ex = 0; ex < exams.length(); ex++) {
                                    JSONObject item = exams.getJSONObject(ex).getJSONObject("Assignment");
                                    String assignment_id = item.getString("id");
                                    String title = item.getString("title");
                                    String c_id = item.getString("course_id");
                                    String status = item.getString("status");
                                    DB.weekly_assignment_table(preparation_id, course_id, assignment_id, title, c_id, status, "exam");
                                }
                            } catch (Exception e) {

                            }

                            // Homeworks
                            try {
                                JSONArray homeworks = preparationsStudentsView.getJSONArray("homework_assignments");
                                for (int ex = 0; ex < homeworks.length(); ex++) {
                                    JSONObject item = homeworks.getJSONObject(ex).getJSONObject("Assignment");
                                    String assignment_id = item.getString("id");
                                    String title = item.getString("title");
                                    String c_id = item.getString("course_id");
                                    String status = item.getString("status");
                                    DB.weekly_assignment_table(preparation_id, course_id, assignment_id, title, c_id, status, "homework");
                                }
                            } catch (Exception e) {

                            }

                            // Standards
                            try {
                                JSONArray standArray = preparationsStudentsView.getJSONArray("standards");
                                for (int ex = 0; ex < standArray.length(); ex++) {
                                    JSONObject item = standArray.getJSONObject(ex).getJSONObject("Criterion");
                                    String id_ = item.getString("id");
                                    String title = item.getString("title");

                                    DB.insertStand(preparation_id, course_id, id_, title);
                                }
                            } catch (Exception e) {

                            }


                            // Attachments
                            try {
                                JSONArray standArray = preparationsStudentsView.getJSONArray("attachments");
                                for (int ex = 0; ex < standArray.length(); ex++) {
                                    JSONObject item = standArray.getJSONObject(ex);
                                    String title = item.getString("title");
                                    String url = item.getString("url");

                                    DB.insertAttachments(preparation_id, course_id, title, url);
                                }
                            } catch (Exception e) {

                            }


                            // A week_day outside these seven names passes no weekly row, although
                            // the preparation's linked rows were already passed.
                            switch (day) {
                                case "Friday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "1");
                                    break;
                                case "Saturday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "2");
                                    break;
                                case "Sunday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "3");
                                    break;
                                case "Monday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "4");
                                    break;
                                case "Tuesday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "5");
                                    break;
                                case "Wednesday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "6");
                                    break;
                                case "Thursday":
                                    DB.insertWeeklyData(day, preparation_id, lesson_title, comment, course_id, course_title, "7");
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        // A day without preparations still gets an empty row
                        switch (day) {
                            case "Friday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "1");
                                break;
                            case "Saturday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "2");
                                break;
                            case "Sunday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "3");
                                break;
                            case "Monday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "4");
                                break;
                            case "Tuesday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "5");
                                break;
                            case "Wednesday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "6");
                                break;
                            case "Thursday":
                                DB.insertWeeklyData(day, "", "", "", "", "", "7");
                                break;
                        }
                    }


                } catch (JSONException exc) {

                }


            }

            // DONE is returned even when some days were skipped or reduced to empty rows. Only
            // text that is not a JSON object, or a reply without daily_preparations, returns
            // ERROR.
            id = "DONE";
        } catch (Exception e) {
        }

        return id;
    }

}
