/*
 * Backs a list of a course's assignments from parallel string lists indexed by row position, with
 * assignmentId's size setting the row count. getView fills each row's title, dates and type,
 * colors the type label and side image by type, and attaches a popup menu whose actions depend on
 * the type and on DateHelper.dateDiff of the publishing date. Menu actions launch the details,
 * question management or edit screens with the row's id and course id, or open a delete
 * confirmation. That confirmation posts a delete request carrying the session's auth token and
 * language code, then restarts the assignment list on success.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AssignmentDetails;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.fragments.CreateExamAndAssignment;
import com.app.classera.fragments.TeacherAssignmentLists;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListAssignmentsAdapting extends BaseAdapter {


    private SessionManager otherUsers;
    private Context context;
    /**
     * Parallel lists: one index refers to the same assignment across assignmentId,
     * assignmentTitle, assignmentType, both datetime lists and the three flag lists.
     */
    ArrayList<String> assignmentId;
    ArrayList<String> assignmentTitle;
    ArrayList<String> assignmentType;
    ArrayList<String> assignmentPublishingDatetime;
    private LayoutInflater layoutInflater;
    private SessionManager auth;
    /**
     * lang holds the code derived in the constructor, either 'eng' or 'ara', and is sent as the
     * Cllang header on delete requests.
     */
    private String language, lang;
    private SessionManager cooke;
    String courseId;
    ArrayList<String> assignmentDueDatetime;
    ArrayList<String> show_hints;
    ArrayList<String> show_responses;
    ArrayList<String> distribute_mark_on_questions;
    /**
     * Session store read for the 'url' and 'acc' entries when the delete request is built under
     * the CLASSERA school setting.
     */
    private SessionManager mainURLAndAccessToken;

    /**
     * Holds the six row views; the constructor binds each annotated field to the view with that id
     * inside the row, through ButterKnife.
     */
    static class ViewHolder {
        @Bind(R.id.type_value)
        TextView typeValue;
        @Bind(R.id.img_with_flow_menu)
        ImageView imgWithFlowMenu;
        @Bind(R.id.course_title_teacher)
        TextView courseTitleTeacher;
        @Bind(R.id.dive_img)
        ImageView diveImg;
        @Bind(R.id.publish_date_value)
        TextView publishDateValue;

        @Bind(R.id.due_date_value)
        TextView dueDateValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    TextView  date;

    /**
     * Keeps references to the given lists rather than copies; courseId is passed to the launched
     * screens and to the list screen opened after a delete.
     */
    public ListAssignmentsAdapting(Context context, ArrayList<String> assignmentId
            , ArrayList<String> assignmentTitle,
                                   ArrayList<String> assignmentType,
                                   ArrayList<String> assignmentPublishingDatetime
            , String courseId, ArrayList<String> assignmentDueDatetime,
                                   ArrayList<String> show_responses,
                                   ArrayList<String> show_hints,
                                   ArrayList<String> distribute_mark_on_questions
    ) {
        this.context = context;
        this.assignmentId = assignmentId;

        this.assignmentTitle = assignmentTitle;
        this.assignmentType = assignmentType;
        this.assignmentPublishingDatetime = assignmentPublishingDatetime;

        layoutInflater = LayoutInflater.from(context);
        auth = new SessionManager(context, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than English, compared case-insensitively, maps to 'ara'; for
        // example 'English' gives 'eng' and 'French' gives 'ara'.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(context, "Cooke");
        this.courseId = courseId;
        Log.d("ase ", this.courseId);
        this.assignmentDueDatetime = assignmentDueDatetime;
        this.show_hints = show_hints;
        this.show_responses = show_responses;
        this.distribute_mark_on_questions = distribute_mark_on_questions;


        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");

    }


    @Override
    public int getCount() {
        // Row count follows assignmentId alone; the other lists are read at the same positions, so
        // they need at least as many entries.
        return assignmentId.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than an assignment; row data is reached by indexing
        // the lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a recycled row keeps its earlier text,
        // colors and click listener until they are overwritten below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_list_of_assignment_content, parent, false);
        }

        try {
            // A new holder is bound on every call, so the row's views are looked up again each
            // time.
            final ViewHolder holder = new ViewHolder(convertView);


            // Each field has its own try, so a missing value shows '-' in that field without
            // stopping the others from being filled.
            try {
                holder.publishDateValue.setText(assignmentPublishingDatetime.get(position));
            } catch (Exception e) {
                holder.publishDateValue.setText("-");
            }

            try {
                holder.courseTitleTeacher.setText(assignmentTitle.get(position));
            } catch (Exception e) {
                holder.courseTitleTeacher.setText("-");
            }


            try {

                // An empty type hides the label but keeps its space, since INVISIBLE is used
                // rather than GONE.
                if (assignmentType.get(position).isEmpty()) {
                    holder.typeValue.setVisibility(View.INVISIBLE);

                } else {
                    holder.typeValue.setVisibility(View.VISIBLE);
                    holder.typeValue.setText(assignmentType.get(position));


                    // Matching reads the label text back, case-insensitively: 'Exam', 'Offline'
                    // and any other value each get their own color on both the label and the side
                    // image.
                    if (holder.typeValue.getText().toString().equalsIgnoreCase("Exam")) {
                        holder.typeValue.setTextColor(Color.parseColor("#00BCD4"));
                        holder.diveImg.setBackgroundColor(Color.parseColor("#00BCD4"));


                    } else if (holder.typeValue.getText().toString().equalsIgnoreCase("Offline")) {

                        holder.typeValue.setTextColor(Color.parseColor("#db167c"));
                        holder.diveImg.setBackgroundColor(Color.parseColor("#db167c"));

                    } else {

                        holder.typeValue.setTextColor(Color.parseColor("#A19010"));
                        holder.diveImg.setBackgroundColor(Color.parseColor("#A19010"));

                    }

                }

            } catch (Exception e) {
                // Reached when the type entry cannot be read, for example when the list is shorter
                // than position or the entry is null so isEmpty throws.
                holder.typeValue.setText("-");
            }


            try {
                holder.dueDateValue.setText(assignmentDueDatetime.get(position));
            } catch (Exception e) {
                holder.dueDateValue.setText("-");
            }

                // Offline assignments, and those failing the publishing date check, only offer the view action
                if (holder.typeValue.getText().toString().equalsIgnoreCase("Offline")
                        || !(DateHelper.dateDiff(assignmentPublishingDatetime.get(position)))) {

                    // The Offline check reads the label text, so a '-' placeholder set by the
                    // catch above never counts as Offline; a failed get(position) in the dateDiff
                    // call is not caught by the inner tries and goes to the outer catch.
                    holder.imgWithFlowMenu.setVisibility(View.VISIBLE);
                    holder.imgWithFlowMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PopupMenu popupMenu = new PopupMenu(context, v);
                            MenuInflater inflater = popupMenu.getMenuInflater();
                            // poupup_menu_6 supplies the single view entry handled below.
                            inflater.inflate(R.menu.poupup_menu_6, popupMenu.getMenu());

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {

                                        case R.id.view_flow_2:
                                            // Opens the details screen with the row's title and id
                                            // and the adapter's course id as cID.
                                            context.startActivity(new Intent(context, AssignmentDetails.class).putExtra("title", assignmentTitle.get(position))
                                                    .putExtra("id", assignmentId.get(position)).putExtra("cID", courseId));


                                            break;

                                    }

                                    // Returning true marks every item click as handled, including
                                    // ids the switch does not match.
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });



                } else {

                    // Evaluates dateDiff again; when it is true the row gets poupup_menu_2 with
                    // view, manage, edit and delete actions.
                    if (DateHelper.dateDiff(assignmentPublishingDatetime.get(position))) {

                        holder.imgWithFlowMenu.setVisibility(View.VISIBLE);
                        holder.imgWithFlowMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                PopupMenu popupMenu = new PopupMenu(context, v);
                                MenuInflater inflater = popupMenu.getMenuInflater();
                                inflater.inflate(R.menu.poupup_menu_2, popupMenu.getMenu());

                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.view_flow:
                                                context.startActivity(new Intent(context, AssignmentDetails.class).putExtra("title", assignmentTitle.get(position))
                                                        .putExtra("id", assignmentId.get(position)).putExtra("cID", courseId));
                                                break;
                                            case R.id.manage_flow:
                                                // Question management receives the row's three
                                                // per-assignment flags but no course id.
                                                context.startActivity(new Intent(context, AssignmentQustionsLists.class).putExtra("title", assignmentTitle.get(position))
                                                        .putExtra("id", assignmentId.get(position))
                                                        .putExtra("show_hints", show_hints.get(position))
                                                        .putExtra("distribute_mark_on_questions", distribute_mark_on_questions.get(position))
                                                        .putExtra("show_responses", show_responses.get(position)));
                                                break;
                                            case R.id.edt_flow:
                                                // Opens CreateExamAndAssignment with type 'edit'
                                                // plus the assignment id and course id.
                                                context.startActivity(new Intent(context, CreateExamAndAssignment.class).putExtra("id", assignmentId.get(position)).putExtra("cID", courseId).putExtra("type", "edit"));
                                                break;
                                            case R.id.delete_flow:
                                                // Deletion waits for the confirmation dialog;
                                                // nothing is sent from here.
                                                showDelteConfirm(assignmentId.get(position));
                                                break;
                                        }

                                        return true;
                                    }
                                });
                                popupMenu.show();
                            }
                        });
                    }

                }


        } catch (Exception e) {
            // Any exception escaping the per-field tries, such as a failed list lookup in the menu
            // decision, shows a toast and the partly filled row is still returned.
            Toast.makeText(context, context.getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
        }

        return convertView;

    }

    /**
     * eventId is the assignment id sent as assignment_id. The dialog is not cancelable, so it
     * closes through its two buttons rather than by back press or an outside touch.
     */
    private void showDelteConfirm(final String eventId) {

        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setMessage(
                context.getResources().getString(R.string.delete) + " !")
                .setTitle(context.getResources().getString(R.string.delete_assignment))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.oki),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The URL is a base, then '/assignments/delete_assignment?', then
                                // an access query; under the CLASSERA school setting both the base
                                // and the query come from the URLANDACCESS session, otherwise
                                // fixed values are used.
                                StringRequest deleteEvent = new StringRequest(Request.Method.POST,
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                                ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/assignments/delete_assignment?"
                                                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc")
                                                : "access_token=YOUR_ACCESS_TOKEN"),

                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {


                                                // Any successful response triggers this whatever its
                                                // body holds; NEW_TASK lets startActivity run from a
                                                // non-Activity context and CLEAR_TASK drops the
                                                // existing task, so the list reopens with cId on a
                                                // fresh stack.
                                                context.startActivity(new Intent(context, TeacherAssignmentLists.class)
                                                        .putExtra("move", "move").putExtra("cId", courseId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("assignment_id", eventId);
                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("Cllang", lang);
                                        return params;
                                    }

                                };
                                // Passes the request to AppController's queue; the result arrives
                                // later through the listeners above.
                                AppController.getInstance().addToRequestQueue(deleteEvent);

                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.ignor), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog without sending any request.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuild.create();
        alertDialog.show();
    }

}
