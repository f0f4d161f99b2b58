/*
 * Shows a teacher's questions as list rows built from parallel lists that share one index, so
 * entries at position i all describe the same question and the id list alone sets the row count.
 * Each row gets its title, answer and publishing text plus a colour-coded type label, and its
 * overflow button opens a popup menu. Edit opens AddQuestionsActivity for that row's id. Delete
 * asks for confirmation, queues a Volley POST built from session values, and on success opens
 * AssignmentQustionsLists as the root of a cleared task.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AddQuestionsActivity;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListQuestionsAdapting extends BaseAdapter {
    private Context context;
    String courseId, courseName;
    /**
     * Parallel lists indexed by row position. A list read in getView that is shorter than
     * assignmentId makes that row's field fall back to "-" through its catch.
     */
    ArrayList<String> assignmentId, assignmentTitle, assignmentDueDatetime, qAnswer, assignmentType,
            assignmentPublishingDatetime;
    TextView date;
    private LayoutInflater layoutInflater;
    /**
     * Session stores opened by name: auth ("Auth") supplies the Authtoken header, and
     * mainURLAndAccessToken ("URLANDACCESS") supplies the "url" and "acc" values used in the
     * delete request.
     */
    private SessionManager mainURLAndAccessToken, otherUsers, cooke, auth;
    /**
     * lang is the short code sent in the Cllang header, derived from language in the constructor.
     */
    private String lang, language;

    public ListQuestionsAdapting(Context context, ArrayList<String> assignmentId,
                                 ArrayList<String> assignmentTitle, ArrayList<String> assignmentType,
                                 ArrayList<String> assignmentPublishingDatetime, String courseId,
                                 String courseName, ArrayList<String> qAnswer) {
        this.context = context;
        this.assignmentId = assignmentId;
        this.assignmentTitle = assignmentTitle;
        this.assignmentType = assignmentType;
        this.assignmentPublishingDatetime = assignmentPublishingDatetime;
        layoutInflater = LayoutInflater.from(context);
        auth = new SessionManager(context, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        // Only a device language of "english", in any letter case, gives "eng"; every other
        // language maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(context, "Cooke");
        this.courseId = courseId;
        this.courseName = courseName;
        this.qAnswer = qAnswer;
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
    }

    @Override
    public int getCount() {
        // Row count comes from assignmentId alone; the other lists are not checked against it
        // here.
        return assignmentId.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a question, so callers receive an Integer index,
        // not data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when the list offers no recycled row; a recycled row keeps its old
            // text and colours until they are overwritten below.
            convertView = layoutInflater.inflate(R.layout.custom_list_of_questions_content, parent, false);
        }

        try {
            // A fresh ViewHolder is bound on every call rather than kept on the view, so its
            // fields always point at the views of the convertView in hand.
            final ViewHolder holder = new ViewHolder(convertView);
            // setOnClickListener replaces any earlier listener, so a recycled row's button
            // captures the current position, not the one it was first built for.
            holder.imgWithFlowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    popupMenu.getMenuInflater().inflate(R.menu.poupup_menu_4, popupMenu.getMenu());

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.edt_flow:
                                    // For edit, the adapter's courseId is sent as id and the row's
                                    // assignmentId entry as qid, with ty set to "edit".
                                    context.startActivity(new Intent(context, AddQuestionsActivity.class)
                                            .putExtra("id", courseId).putExtra("qid", assignmentId.get(position)).putExtra("ty", "edit"));
                                    break;
                                case R.id.delete_flow:
                                    showDelteConfirm(assignmentId.get(position));
                                    break;
                            }
                            // Returns true for every item, including ids that match neither case,
                            // so the click always counts as handled.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            try {
                // Html.fromHtml turns stored markup and entities into plain text before trimming.
                // If reading or converting the entry throws, for example because the list is
                // shorter than assignmentId, the catch shows "-" instead.
                holder.courseTitleTeacher.setText(Html.fromHtml(assignmentTitle.get(position)).toString().trim());
            } catch (Exception e) {
                holder.courseTitleTeacher.setText("-");
            }
            try {
                holder.correctAnswerValue.setText(Html.fromHtml(qAnswer.get(position)).toString().trim());
            } catch (Exception e) {
                holder.correctAnswerValue.setText("-");
            }
            try {
                holder.correctAnswerValue2.setText(Html.fromHtml(assignmentPublishingDatetime.get(position)).toString().trim());
            } catch (Exception e) {
                holder.correctAnswerValue2.setText("-");
            }
            try {
                // Visibility is reset first because a recycled row may have been made INVISIBLE by
                // an earlier empty type.
                holder.typeValue.setVisibility(View.VISIBLE);
                // Matching ignores case, so "MCQ" and "mcq" both take the first branch. Each of
                // the six known types sets the label text and gives the label and the divider
                // image the same colour.
                if (assignmentType.get(position).isEmpty()) {
                    holder.typeValue.setVisibility(View.INVISIBLE);
                } else if (assignmentType.get(position).equalsIgnoreCase("mcq")) {
                    holder.typeValue.setTextColor(Color.parseColor("#db167c"));
                    holder.diveImg.setBackgroundColor(Color.parseColor("#db167c"));
                    holder.typeValue.setText(context.getString(R.string.mcq));
                } else if (assignmentType.get(position).equalsIgnoreCase("tfq")) {
                    holder.typeValue.setTextColor(Color.parseColor("#a19010"));
                    holder.diveImg.setBackgroundColor(Color.parseColor("#a19010"));
                    holder.typeValue.setText(context.getString(R.string.tfq));
                } else if (assignmentType.get(position).equalsIgnoreCase("short")) {
                    holder.typeValue.setTextColor(Color.parseColor("#00BCD4"));
                    holder.diveImg.setBackgroundColor(Color.parseColor("#00BCD4"));
                    holder.typeValue.setText(context.getString(R.string.shortq));
                } else if (assignmentType.get(position).equalsIgnoreCase("matching")) {
                    holder.typeValue.setTextColor(Color.parseColor("#786A06"));
                    holder.diveImg.setBackgroundColor(Color.parseColor("#786A06"));
                    holder.typeValue.setText(context.getString(R.string.matching));
                } else if (assignmentType.get(position).equalsIgnoreCase("hotspot")) {
                    holder.typeValue.setTextColor(Color.parseColor("#007785"));
                    holder.diveImg.setBackgroundColor(Color.parseColor("#007785"));
                    holder.typeValue.setText(context.getString(R.string.hotspot));
                } else if (assignmentType.get(position).equalsIgnoreCase("fillblank")) {
                    holder.typeValue.setTextColor(Color.parseColor("#9C105C"));
                    holder.diveImg.setBackgroundColor(Color.parseColor("#9C105C"));
                    holder.typeValue.setText(context.getString(R.string.fillblank));
                }

            } catch (Exception e) {
                // Reached when the type entry cannot be read, for example an index past the end of
                // assignmentType or a null entry.
                holder.typeValue.setText("-");
            }
        } catch (Exception e) {
            // Outer guard: a failure outside the per-field catches, such as binding the holder or
            // attaching the menu listener, shows a short notice. The row is still returned.
            Toast.makeText(context, context.getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }

    /**
     * eventId is the question id of the row whose delete item was chosen. The dialog is not
     * cancelable, so back presses and outside touches do not close it; only its two buttons do.
     */
    private void showDelteConfirm(final String eventId) {
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setMessage(context.getResources().getString(R.string.delete) + " !")
                .setTitle(context.getResources().getString(R.string.delete_assignment))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.oki),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The URL depends on CustomParam.school. For one school setting,
                                // the stored "url" and "acc" session values fill the base and the
                                // access part; for any other school, fixed strings do. With
                                // courseId "12" and eventId "34", the query ends "...?<access
                                // part>&assignment_id=12&question_id=34". getParams also sends the
                                // same two ids as POST body parameters.
                                StringRequest deleteEvent = new StringRequest(Request.Method.POST,
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") +
                                                "/Questions/teacher_delete_question?" +
                                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey(
                                                        "acc") : "access_token=YOUR_ACCESS_TOKEN") + "&assignment_id=" + courseId +
                                                "&question_id=" + eventId
                                        ,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // NEW_TASK with CLEAR_TASK starts the questions list
                                                // as the root of a fresh task, clearing the
                                                // activities beneath it. The course name and id
                                                // travel as title, id and cId.
                                                context.startActivity(new Intent(context, AssignmentQustionsLists.class)
                                                        .putExtra("title", courseName).putExtra("id", courseId).putExtra("cId", courseId).putExtra("move", "move").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            // An error response is not reported to the user; the
                                            // list stays as it was.
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                            }
                                        }) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("assignment_id", courseId);
                                        params.put("question_id", eventId);
                                        return params;
                                    }
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        // The headers carry the stored auth token and the language
                                        // code chosen in the constructor.
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("Cllang", lang);
                                        return params;
                                    }
                                };

                                // Queued on the app-wide Volley queue; the callbacks above run
                                // later, after the dialog has closed.
                                AppController.getInstance().addToRequestQueue(deleteEvent);
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.ignor),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling only closes the dialog; no request is made.
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuild.create();
        alertDialog.show();
    }

    static class ViewHolder {
        @Bind(R.id.correct_answer_value_2)
        TextView correctAnswerValue2;
        @Bind(R.id.correct_answer_label_2)
        TextView correctAnswerLabel2;
        @Bind(R.id.course_title_teacher)
        TextView courseTitleTeacher;
        @Bind(R.id.dive_img)
        ImageView diveImg;
        @Bind(R.id.correct_answer_value)
        TextView correctAnswerValue;
        @Bind(R.id.correct_answer_label)
        TextView correctAnswerLabel;
        @Bind(R.id.linearLayout6)
        LinearLayout linearLayout6;
        @Bind(R.id.type_label)
        TextView typeLabel;
        @Bind(R.id.type_value)
        TextView typeValue;
        @Bind(R.id.linearLayout7)
        LinearLayout linearLayout7;
        @Bind(R.id.img_with_flow_menu)
        ImageView imgWithFlowMenu;
        @Bind(R.id.cardView)
        RelativeLayout cardView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
