package com.app.classera.serverside.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.ParentActivity;
import com.app.classera.pushnoti.QuickstartPreferences;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.solve_exam.MainExamAndAssignmentQuestionsActivity;
import com.app.classera.solve_exam.ScoreActivity;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.UserInformation;
import com.app.classera.util.imageutil.BlurTransformation;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The requests that several screens share: the login chain, push-token and notification status,
 * attachment reactions and comments, the grade-notification flag, the blurred header image and
 * the exam calls. Every request goes through the Volley queue of AppController with the usual
 * headers (Authtoken, Cllang, School-Token). Paths come from Links, joined to the URLANDACCESS
 * url/acc of the signed-in user (Links.MAIN_URL / Links.ACCESS_TOKEN before any login).
 */
public class ApiRequestsHelper {

    private static final String TAG = "ApiRequestsHelper";

    private Context context;
    private SessionManager auth, mainURLAndAccessToken, sId;
    private String lang;
    private ProgressDialog dialog;

    public ApiRequestsHelper(Context context) {
        this.context = context;
        auth = new SessionManager(context, "Auth");
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        sId = new SessionManager(context, "SID");
        if (DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
    }

    // ---------------------------------------------------------------- login

    /**
     * Signs in with a username and password. url is the full login URL (USER_LOGIN with its
     * access token); the credentials follow it as "&username=&password=". On success the user's
     * info and home counters are loaded and MainActivity (ParentActivity for a parent) opens in a
     * new task; a refusal is shown on the password field.
     */
    public void loginRequest(String url, String username, String password, EditText userEdit, EditText passEdit) {
        login(url + "&username=" + encode(username) + "&password=" + encode(password), passEdit);
    }

    /**
     * The same sign-in; the caller has already put the school prefix in front of the username.
     */
    public void HussanLoginRequest(String url, String username, String password, EditText userEdit, EditText passEdit) {
        loginRequest(url, username, password, userEdit, passEdit);
    }

    /**
     * Signs in with a Google account: its id is sent as "token", with its email. A refusal is
     * shown as a toast.
     */
    public void loginWithGoodleRequest(String url, String googleAccountId, String email) {
        login(url + "&token=" + encode(googleAccountId) + "&email=" + encode(email), null);
    }

    private void login(String url, final EditText errorField) {
        showDialog();
        post(url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new Parser(context);
                String result = Parser.loginRequestParser(response);
                // A successful login gives "DONE" followed by the user id.
                if (result.startsWith("DONE")) {
                    loadUserInfo(result.substring("DONE".length()), errorField);
                } else {
                    hideDialog();
                    showError(result, errorField);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showError(context.getString(R.string.con), null);
            }
        });
    }

    private void loadUserInfo(final String id, final EditText errorField) {
        post(apiUrl(Links.USER_INFO) + userIdParam(id), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new Parser(context);
                // getUserInfo also gives "DONE" followed by the id.
                String result = Parser.getUserInfo(response);
                if (result.startsWith("DONE")) {
                    loadHomeNotifications(id);
                } else {
                    hideDialog();
                    showError(result, errorField);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showError(context.getString(R.string.con), null);
            }
        });
    }

    /**
     * The home counters are a bonus: the home screen opens whatever this request gives.
     */
    private void loadHomeNotifications(String id) {
        post(apiUrl(Links.USER_HOME_NOTIFICATION) + userIdParam(id), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new Parser(context);
                Parser.getHomeNotificationParser(response);
                hideDialog();
                openHome();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                openHome();
            }
        });
    }

    private void openHome() {
        Class<?> home = new SessionManager(context, "ParentView").isParentView()
                ? ParentActivity.class : MainActivity.class;
        context.startActivity(new Intent(context, home)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * As in the other requests, user_id is sent only in parent view.
     */
    private String userIdParam(String id) {
        return new SessionManager(context, "ParentView").isParentView() ? "&user_id=" + encode(id) : "";
    }

    private void showError(String message, EditText field) {
        String text = message.replace("ERROR", "").trim();
        if (field != null) {
            field.setError(text);
            field.requestFocus();
        } else {
            new ShowToastMessage(context, text);
            ShowToastMessage.showToast();
        }
    }

    // ---------------------------------------------------------------- push and notifications

    /**
     * Registers this device's push token for the signed-in user; on success it records that the
     * token was sent and tells MainActivity.
     */
    public void setRegUserData(final String token) {
        Map<String, String> params = new HashMap<>();
        params.put("device_token", token);
        params.put("device_id", UserInformation.getUniqueDeviceID(context));
        params.put("device_type", "android");
        post(apiUrl(Links.REG_USER_GCM), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "token registered: " + response);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
            }
        }, logError("token registration"));
    }

    /**
     * Marks the push notification with this uuid as seen. Screens opened without a push pass
     * null, which is ignored.
     */
    public void updateNotification(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        post(apiUrl(Links.UPDATE_NOTIFICATION), params, logResponse("notification seen"), logError("notification seen"));
    }

    /**
     * Marks a grade notification as seen; fullUrl already holds user_id and grade_id.
     */
    public void updateGradeNotification(String fullUrl) {
        post(fullUrl, null, logResponse("grade seen"), logError("grade seen"));
    }

    // ---------------------------------------------------------------- attachments

    /**
     * Sends a reaction to an attachment: "1" like, "2" understand. Sending the same reaction
     * again takes it back.
     */
    public void likeAndUnderstandRequest(String url, String userId, String attachmentId, String reaction) {
        Map<String, String> params = new HashMap<>();
        putUserIdInParentView(params, userId);
        params.put("attachment_id", attachmentId);
        params.put("reaction", reaction);
        post(url, params, logResponse("reaction"), logError("reaction"));
    }

    /**
     * Sends a comment on an attachment (the screen has already listed it as "Pending").
     */
    public void AddAttachmentComment(String url, String userId, String attachmentId, String comment) {
        Map<String, String> params = new HashMap<>();
        putUserIdInParentView(params, userId);
        params.put("attachment_id", attachmentId);
        params.put("text", comment);
        post(url, params, logResponse("attachment comment"), logError("attachment comment"));
    }

    private void putUserIdInParentView(Map<String, String> params, String userId) {
        if (new SessionManager(context, "ParentView").isParentView()) {
            params.put("user_id", userId);
        }
    }

    /**
     * Shows the picture at imageUrl, blurred, in target (the profile header background).
     */
    public void loadBlurImage(String imageUrl, ImageView target) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        Picasso.with(context)
                .load(imageUrl)
                .transform(new BlurTransformation(context))
                .into(target);
    }

    // ---------------------------------------------------------------- exams

    /**
     * Fetches the questions of an exam (password is "" when the exam has none), stores them
     * through Parser.parseSolveExamData and opens the exam screen. A refusal is shown as a toast.
     * The title is not needed: the exam screen reads it from the stored settings.
     */
    public void getQuestions(String userId, String assignmentId, String password, String title, String courseId) {
        Map<String, String> params = new HashMap<>();
        putUserIdInParentView(params, userId);
        params.put("assignment_id", assignmentId);
        params.put("course_id", courseId);
        if (password != null && !password.isEmpty()) {
            params.put("password", password);
        }
        showDialog();
        post(apiUrl(Links.EXAM_QUESTIONS), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                String result = new Parser(context).parseSolveExamData(response);
                if (result.equals("DONE")) {
                    startActivity(new Intent(context, MainExamAndAssignmentQuestionsActivity.class));
                } else {
                    showError(result, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showError(context.getString(R.string.con), null);
            }
        });
    }

    /**
     * Saves the chosen option (1-based number, as text) of a question as a draft on the server.
     */
    public void sendDraftData(String questionId, String submissionId, String answer) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", questionId);
        params.put("submission_id", submissionId);
        params.put("text", answer);
        post(apiUrl(Links.DRAFT_API), params, logResponse("draft"), logError("draft"));
    }

    /**
     * Saves the answer of one question. With keys/values (sub-question answers such as
     * "answer[<id>]") those pairs are sent, otherwise text. questionIndex, the question just
     * answered, goes as last_question: the exam resumes from the server's last_question.
     */
    @SuppressWarnings("rawtypes")
    public void sendAnswersQuestionByQuestion(String questionId, String submissionId, String text,
                                              ArrayList keys, ArrayList values, int questionIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", questionId);
        params.put("submission_id", submissionId);
        params.put("last_question", String.valueOf(questionIndex));
        if (keys != null && values != null) {
            putPairs(params, keys, values);
        } else {
            params.put("text", text);
        }
        post(apiUrl(Links.ANSWERS_API), params, logResponse("answer"), logError("answer"));
    }

    /**
     * Submits the exam with its answers (keys like "answers[i][question_id]" / "answers[i][text]",
     * paired with values by position; both may be null) and opens the score screen.
     * settingsSubmissionId, the id of the stored exam settings, is used when submissionId is
     * empty.
     */
    @SuppressWarnings("rawtypes")
    public void submitExam(String submissionId, ArrayList keys, ArrayList values, String settingsSubmissionId) {
        Map<String, String> params = new HashMap<>();
        params.put("submission_id", submissionId == null || submissionId.isEmpty() ? settingsSubmissionId : submissionId);
        if (keys != null && values != null) {
            putPairs(params, keys, values);
        }
        showDialog();
        post(apiUrl(Links.SUBMIT_EXAM), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                String score = "";
                try {
                    JSONObject data = new JSONObject(response);
                    if (!data.optString("error_message").isEmpty()) {
                        showError(data.getString("error_message"), null);
                        return;
                    }
                    score = data.optString("score");
                } catch (Exception e) {
                    // Not JSON: the submission went through without a score.
                }
                startActivity(new Intent(context, ScoreActivity.class)
                        .putExtra("score", score)
                        .putExtra("assignment_id", new SessionManager(context, "AssignmentId").getSessionByKey("asId"))
                        .putExtra("userid", new SessionManager(context, "userId").getSessionByKey("uId")));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showError(context.getString(R.string.con), null);
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static void putPairs(Map<String, String> params, ArrayList keys, ArrayList values) {
        for (int i = 0; i < keys.size() && i < values.size(); i++) {
            params.put(String.valueOf(keys.get(i)), String.valueOf(values.get(i)));
        }
    }

    // ---------------------------------------------------------------- plumbing

    private void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String apiUrl(String path) {
        String url = mainURLAndAccessToken.getSessionByKey("url");
        String acc = mainURLAndAccessToken.getSessionByKey("acc");
        return (url.isEmpty() ? Links.MAIN_URL : url) + path + (acc.isEmpty() ? Links.ACCESS_TOKEN : acc);
    }

    private void post(String url, final Map<String, String> params,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params == null ? new HashMap<String, String>() : params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authtoken", auth.getSessionByKey("auth"));
                headers.put("Cllang", lang);
                headers.put("School-Token", sId.getSessionByKey("schoolId"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    private static Response.Listener<String> logResponse(final String what) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, what + ": " + response);
            }
        };
    }

    private static Response.ErrorListener logError(final String what) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, what + " failed: " + error);
            }
        };
    }

    private void showDialog() {
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.lload));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void hideDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The screen is already gone.
        }
        dialog = null;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
