/*
 * Builds and sends the app's HTTP requests and returns each response body as one string, or
 * "ERROR" when a request fails. The constructor fills static fields that the static methods read:
 * the context, the "Auth" session holding the token, and the language code. A Networking must
 * therefore be constructed before postToUrl or isParentView runs. postToUrl appends the query
 * fragment from getParams to the given link, sends a POST with an empty body and reads the reply.
 * getParams URL-encodes the values and picks the fields by request type, adding user_id only when
 * isParentView reports parent mode.
 */
package com.app.classera.serverside.connection.serverrequest;

import android.content.Context;

import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * مسؤلة طلب البيانات من المخدم
 * GET, POST
 * */

public class Networking {

    /**
     * Full URL of the most recent POST; it is static, so every caller shares it.
     */
    private static String fullUrl;

    //المتغير الخاص بحفظ الواجهة المنادية
    private static Context context;

    //الفئة الخاصة بحذظ الرمز المميز
    private static SessionManager auth;

    //الفئة الخاصة بحفظ كوكي الإتصال
    private static SessionManager cooke;

    //مسضؤلة عن قواعد البيانات
    private DBHelper DB;

    // الرمز الخاص باللغة الحالية
    private static String lang;

    //مصفوفة المستخدمين
    public static ArrayList<User> users;

    //المتغير الخاص باللغة الحالية
    private static String language;
   
    /**
     * Each construction overwrites the static context, sessions and language, so the latest
     * Networking decides the headers that every later request sends.
     */
    public Networking(Context c) {
        context = c;
        auth = new SessionManager(context, "Auth");
        
        // The device language is compared to "english" ignoring case, so "English" gives "eng"
        // while any other language, such as "French", gives "ara".
        language = new DeviceLanguage().getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(context, "Cooke");
    }

    /**
     * Holds the fragment getParams builds. It is static and only assigned inside the switch, so an
     * unlisted type returns whatever an earlier call left here, or null before any call.
     */
    private static String parameter;


	/**
	 * جلب السجلات عند نقطة وصول محددة
	 */
    public static String getStringFromURL(String link) {

        // Sentinel returned for every caught failure, so callers get this string instead of an
        // exception.
        String error = "ERROR";
        HttpURLConnection con = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(link);

            con = (HttpURLConnection) url.openConnection();
            // Unlike postToUrl, this request adds no Authtoken or language header.
            con.setRequestMethod("GET");

            con.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            // getInputStream sends the request; an HTTP error status makes it throw IOException,
            // which ends in the ERROR return.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer response = new StringBuffer();

            String ar = "";
            // readLine strips line breaks, so a multi-line body comes back joined into one line.
            while ((ar = reader.readLine()) != null) {
                response.append(ar);

            }

            reader.close();
            System.out.print(response.toString());
            return response.toString();
        } catch (MalformedURLException e) {
            return error;
        } catch (ProtocolException e) {
            return error;
        } catch (IOException e) {
            return error;
        } finally {
            // Runs on every return path, including the ERROR returns, so the reader and connection
            // are released either way.
            close(reader, con);
        }

    }

	/**
	 * طلب البيانات
     */
    public static String postToUrl(String link, String... param) {

        String error = "ERROR";
        BufferedReader in = null;
        HttpURLConnection con = null;
        try {
            // The callers shown pass a link ending in the access-token query after "?". getParams
            // returns a fragment starting with "&", such as "&semester_id=7&p=2&r=10", which is
            // appended directly.
            fullUrl = link + getParams(param);

            URL url = new URL(fullUrl);

            con = (HttpURLConnection) url.openConnection();

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            // Token from the "Auth" session under key "auth". If no Networking was constructed,
            // auth is null and the resulting exception ends in the catch-all ERROR.
            con.setRequestProperty("Authtoken",auth.getSessionByKey("auth"));
            // lang is "eng" or "ara", as chosen in the constructor.
            con.setRequestProperty("language", lang);

            // For POST only - START
            con.setDoOutput(true);
            // Opening and closing the output stream without writing sends the POST with an empty
            // body; all request values travel in the URL query built above.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.flush();
            wr.close();
            // For POST only - END

            in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            StringBuffer response = new StringBuffer();
            String inputLine = "";
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);

            }


            in.close();
            System.out.println(response.toString());
            return response.toString();
        } catch (MalformedURLException e) {
            return error;
        } catch (ProtocolException e) {
            return error;
        } catch (IOException e) {
            return error;
        } catch (Exception e) {
            // Also catches runtime errors, such as ArrayIndexOutOfBoundsException from getParams
            // when too few values are passed, and returns ERROR for them too.
            return error;
        } finally {
            close(in, con);
        }
    }

    /** Closes a request's reader and connection, whichever were opened, on success or failure. */
    private static void close(BufferedReader reader, HttpURLConnection con) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        if (con != null) {
            con.disconnect();
        }
    }

	/**
	 * التحقق مما إذا كان وضع ولي الأمر مفعلاً
     */
    public static boolean isParentView() {
        // A new SessionManager is built on the static context on each call, so a Networking must
        // have been constructed first.
        SessionManager sessionManager = new SessionManager(context, "ParentView");

        // Parent mode is on only when the "ParentView" session stores "3" under "ParentId"; any
        // other value counts as not parent mode.
        if (sessionManager.getSessionByKey("ParentId").equals("3")) {
            return true;
		} else {
            return false;
		}

    }


    //بناء معاملات الطلب حسب نوعه
    public static String getParams(String[] param) {

        // param[0] is the request type and is read before encoding; the later indexes hold values
        // in the order each case reads them, with param[1] usually the user id.
        String type = param[0];

        param = encodeValues(param);

        // Stays -1 for an unlisted type, so no case of the second switch matches.
        int number = -1;

        switch (type) {
            case "userlogin":
                number = 0;
                break;
            case "userinfo":
                number = 1;
                break;
            case "userscore":
                number = 2;
                break;
            case "userhome":
                number = 3;
                break;
            case "reportcards":
                number = 4;
                break;
            case "grades":
                number = 5;
                break;
            case "assessments":
                number = 6;
                break;
            case "allexam":
                number = 7;
                break;
            case "disc":
                number = 8;
                break;
            case "allhomwork":
                number = 9;
                break;
            case "allvideo":
                number = 10;
                break;
            case "allcm":
                number = 11;
                break;
            case "homeworkbycourse":
                number = 12;
                break;
            case "idbycourse":
                number = 13;
                break;
            case "exambycourse":
                number = 14;
                break;
            case "assessmentsdetail":
                number = 15;
                break;
            case "repodetail":
                number = 16;
                break;
            case "discdetail":
                number = 17;
                break;
            case "disccomments":
                number = 18;
                break;
            case "disccommentsmore":
                number = 19;
                break;
            case "attachment":
                number = 20;
                break;
            case "attachmentcomments":
                number = 21;
                break;
            case "examdetail":
                number = 22;
                break;
            case "assignmentdetail":
                number = 23;
                break;
            case "parentchild":
                number = 24;
                break;
            case "discposts":
                number = 25;
                break;
            case "mailboxdetail":
                number = 26;
                break;
            case "mailoutboxdetail":
                number = 27;
                break;
            case "mailbox":
                number = 28;
                break;
            case "sentmailbox":
                number = 29;
                break;
        }


        // In parent mode the user_id from param[1] is put first; otherwise param[1] is skipped and
        // only the later values are sent.
        switch (number) {
            case 0:
                // Login sends the encoded username and password; for example "a b" and "p&q"
                // become "&username=a+b&password=p%26q".
                parameter = "&username=" + param[1] + "&password=" + param[2];
                break;
            case 1:
            case 2:
            case 3:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1];
                } else {
                    // Outside parent mode these three types send no extra fields, so the value in
                    // param[1] is not used.
                    parameter = "";
                }
                break;
            case 4:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&semester_id=" + param[2];
                } else {
                    // Outside parent mode semester_id still comes from param[2], so callers keep
                    // the user slot in param[1] even when it is unused.
                    parameter = "&semester_id=" + param[2];
                }
                break;
            case 5:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&semester_id=" + param[2];
                } else {
                    parameter = "&semester_id=" + param[2];
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                if (Networking.isParentView()) {
                    // For "assessments" with values 42, 7 and 2, parent mode gives
                    // "&user_id=42&semester_id=7&p=2&r=10" and otherwise
                    // "&semester_id=7&p=2&r=10". Here r is fixed at 10; the cases below use 30.
                    parameter = "&user_id=" + param[1]
                            + "&semester_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=10";
                } else {
                    parameter = "&semester_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=10";
                }
                break;
            case 10:
            case 11:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&semester_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                } else {
                    parameter = "&semester_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                }
                break;
            case 12:
            case 13:
            case 14:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&course_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                } else {
                    // Course-based lists take course_id from param[2] where the semester types
                    // take semester_id.
                    parameter = "&course_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                }

                break;
            case 15:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&assessment_id=" + param[2];
                } else {
                    parameter = "&assessment_id=" + param[2];
                }
                break;
            case 16:
                if (isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&report_id=" + param[2];
                } else {
                    parameter = "&report_id=" + param[2];
                }
                break;
            case 17:
                if (isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&post_id=" + param[2];
                } else {
                    parameter = "&post_id=" + param[2];
                }
                break;
            case 18:
                if (isParentView()) {
                    // First page of comments: p is fixed at 1 and param[3] is not read, unlike
                    // disccommentsmore.
                    parameter = "&user_id=" + param[1]
                            + "&post_id=" + param[2]
                            + "&p=1"
                            + "&r=30";
                } else {
                    parameter = "&post_id=" + param[2]
                            + "&p=1"
                            + "&r=30";
                }
                break;
            case 19:
                if (isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&post_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                } else {
                    parameter = "&post_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                }
                break;
            case 20:
                if (isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&attachment_id=" + param[2];
                } else {
                    parameter = "&attachment_id=" + param[2];
                }
                break;
            case 21:
                if (isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&attachment_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                } else {
                    parameter = "&attachment_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                }
                break;
            case 22:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&assignment_id=" + param[2];
                } else {
                    parameter = "&assignment_id=" + param[2];
                }
                break;
            case 23:
                if (Networking.isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&assignment_id=" + param[2];
                } else {
                    parameter = "&assignment_id=" + param[2];
                }
                break;
            case 24:
                // The child list always sends user_id from param[1], whatever the parent mode.
                parameter = "&user_id=" + param[1];

                break;
            case 25:
                if (isParentView()) {
                    parameter = "&user_id=" + param[1]
                            + "&post_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                } else {
                    parameter = "&post_id=" + param[2]
                            + "&p=" + param[3]
                            + "&r=30";
                }
                break;
            case 26:
                // Message detail types read the message id from param[1] and never add user_id.
                parameter = "&message_id=" + param[1];
                break;
            case 27:
                parameter = "&message_id=" + param[1];
                break;
            case 28:
            case 29:
                if (Networking.isParentView()) {
                    // Mailbox lists take the page from param[2], one position earlier than the
                    // other paged types, because they have no semester or course value.
                    parameter = "&user_id=" + param[1]
                            + "&p=" + param[2]
                            + "&r=30";
                } else {
                    parameter = "&p=" + param[2]
                            + "&r=30";
                }
                break;
        }

        return parameter;
    }

    //ترميز قيم المعاملات لاستخدامها في رابط الطلب
    private static String[] encodeValues(String[] param) {
        // Cloning keeps the caller's array holding its raw values. Index 0, the type, is left as
        // it is.
        String[] encoded = param.clone();
        for (int i = 1; i < encoded.length; i++) {
            // Null values are left null and appear as "null" when concatenated into the query.
            if (encoded[i] != null) {
                try {
                    encoded[i] = URLEncoder.encode(encoded[i], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported by Java, so this path is not expected to run.
                    throw new IllegalStateException(e);
                }
            }
        }
        return encoded;
    }


}
