/*
 * Shows one course's content grouped by preparation, and lets users whose stored role id is not
 * "6" move an item to another preparation. onCreate binds the views, declare loads session values
 * and creates empty lists, and showData fetches the course content. The success listener parses
 * every preparation into the shared pId/pTitle lists and into the exam, homework, attachment and
 * detail lists, then initilziedView fills the spinner. Each spinner choice sets selectedPrepId,
 * and prepare rebuilds both expandable lists by filtering those shared lists. A long press on a
 * child opens a preparation picker, and moveRequest sends the move and, on success, clears the
 * lists and runs showData again.
 */
package com.app.classera.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.ExpandableListAdapter;
import com.app.classera.adapting.ExpandableListAdapterTwo;
import com.app.classera.adapting.SpinnerSearchableAdapting;
import com.app.classera.database.DBHelper;
import com.app.classera.database.bc.Attachment;
import com.app.classera.database.bc.Exam;
import com.app.classera.database.bc.HomeWorks;
import com.app.classera.database.bc.PrepDetails;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseContentActivity extends AppCompatActivity {
    private SessionManager otherUsers;
    private SessionManager chating;
    private SessionManager schooldIdChat;
    private SessionManager sId;
    String[] spareStrings;
    private ArrayList<User> userId;
    private ArrayList<String> prep;
    private DBHelper db;
    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager mainURLAndAccessToken;
    String roleId;
    /**
     * Child index of the last long-pressed row. The move dialog's click listener reads it when the
     * user picks a destination, so it holds whatever the long-press handler stored just before
     * opening that dialog.
     */
    int childPosition;
    /**
     * Used only by moveRequest, which creates a new one for each move.
     */
    ProgressDialog dialog;
    /**
     * Created once in declare and reused by showData and the parse listener for every load,
     * including the reload after a move.
     */
    ProgressDialog progressDialog;
    ExpandableListAdapter listAdapter;
    @Bind(R.id.prep_content)
    ExpandableListView prepContent;
    /**
     * Rebuilt by prepareListData on every prepare call. Its five headers fix group positions 0 to
     * 4, which the long-press switch relies on.
     */
    List<String> listDataHeader;
    /**
     * Maps each header text to the child titles shown under it in the content list.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Backs the description list: one header, the selected preparation's title, mapped to that
     * preparation's detail descriptions.
     */
    HashMap<String, List<String>> listDataChild2;
    @Bind(R.id.course_title_b_content)
    TextView courseTitleBContent;
    @Bind(R.id.prep_spinner)
    SearchableSpinner prepSpinner;
    /**
     * Either "eng" or "ara", sent as the Cllang header on both requests.
     */
    String lang;
    private String language;
    List<String> listDataHeader2;
    @Bind(R.id.prep_desc)
    ExpandableListView prepDescription;
    /**
     * Id of the preparation chosen in the spinner, "0" for the all entry. prepare, prepareListData
     * and the long-press handler all filter the master lists by it.
     */
    private String selectedPrepId;
    /**
     * Destination preparation for a move. It is set from pId just before moveRequest puts it into
     * the prep_id parameter.
     */
    private String preprationId;
    /**
     * -1 means no group has been expanded yet. Otherwise it is the index of the content group
     * opened last, and the expand listeners collapse it when another group opens.
     */
    private int lastExpandedPosition = -1;
    /**
     * Master lists that span all preparations. The parser appends to them and tags each item with
     * the key of its preparation, and the filter methods below derive per-preparation lists from
     * them.
     */
    List<Exam> _exams;
    List<HomeWorks> _homeworks;
    List<Attachment> _attachments;
    List<PrepDetails> prepDetailsList;

    /**
     * Parallel lists: pTitle.get(i) is the label for id pId.get(i). After a parse into empty
     * lists, index 0 is "0" with the all label, so spinner positions and move-dialog rows map
     * directly to ids.
     */
    ArrayList<String> pId;
    ArrayList<String> pTitle;

    String etitle;
    String htitle;
    String pNames;
    String publish_date;
    String publishdate;
    String read_count;
    String read_percentage;
    String reada;
    String solved_percentage;
    String solved_students_count;
    String titl;
    String totalSection;
    String total_count;
    String total_students;
    String unread_comments;
    String sections = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brwose_content);
        // Binding runs first because handLongPress and the parse listener use the four view fields
        // it fills.
        ButterKnife.bind(this);
        // Created before declare and showData because both request URLs take their base and token
        // from this session when CustomParam.school selects it.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // declare must run before showData and handLongPress, because they read roleId, the
        // session managers, lang, the lists and progressDialog that it sets.
        declare();
        showData();
        handLongPress();
    }

    /**
     * Installs the long-press handler on the content list. When the stored role id equals "6" it
     * returns false, so the press is not consumed and nothing moves. Otherwise it returns true for
     * every press, including presses on group headers, which open no dialog.
     */
    private void handLongPress() {
        prepContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (!roleId.equalsIgnoreCase("6")) {
                    // Converts the flat row index into a packed group/child position. Only child
                    // rows continue, so a press on a header does nothing.
                    final long packedPosition = prepContent.getExpandableListPosition(position);
                    if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                        childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                        // Group positions follow the header order in prepareListData: 0 Video
                        // attachments, 1 Material attachments, 2 exams, 3 homeworks, 4 Other
                        // attachments. Each case lists all of pTitle, including the all entry, and
                        // sends the chosen pId with the pressed item's id. Attachment groups send
                        // type "attachments"; the exam and homework groups send "assignments".
                        switch (groupPosition) {
                            case 0:
                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(BrowseContentActivity.this);

                                builderSingle.setTitle(getString(R.string.move_title));

                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                // Inserting at i into an adapter that already holds i rows
                                // appends, so the dialog rows keep pTitle's order and row which
                                // matches pId.get(which).
                                for (int i = 0; i < pTitle.size(); i++) {
                                    arrayAdapter.insert(pTitle.get(i), i);
                                }


                                builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        // _attachmentById uses the same test and the same order as
                                        // getAttachments, which supplied this group's child
                                        // titles, so childPosition picks the pressed item.
                                        // Example: Video items A (prep 12), B (prep 15) and C
                                        // (prep 12) with prep 12 selected give titles [A, C], and
                                        // childPosition 1 sends C's id.
                                        moveRequest(_attachmentById(selectedPrepId, "Video").get(childPosition).getId(), "attachments");
                                        dialog.dismiss();
                                    }
                                });
                                builderSingle.show();
                                break;
                            case 1:
                                AlertDialog.Builder builderSingle1 = new AlertDialog.Builder(BrowseContentActivity.this);

                                builderSingle1.setTitle(getString(R.string.move_title));

                                final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int i = 0; i < pTitle.size(); i++) {
                                    arrayAdapter1.insert(pTitle.get(i), i);
                                }
                                builderSingle1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builderSingle1.setAdapter(arrayAdapter1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        // Same lookup as group 0, but on the Material attachments.
                                        moveRequest(_attachmentById(selectedPrepId, "Material").get(childPosition).getId(), "attachments");
                                        dialog.dismiss();
                                    }
                                });
                                builderSingle1.show();
                                break;
                            case 2:
                                AlertDialog.Builder builderSingle2 = new AlertDialog.Builder(BrowseContentActivity.this);

                                builderSingle2.setTitle(getString(R.string.move_title));

                                final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int i = 0; i < pTitle.size(); i++) {
                                    arrayAdapter2.insert(pTitle.get(i), i);
                                }
                                builderSingle2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builderSingle2.setAdapter(arrayAdapter2, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        // _examsbyId filters _exams with the same test as
                                        // getExamsDataByThePrepId, so the index lines up with the
                                        // exam titles shown.
                                        moveRequest(_examsbyId(selectedPrepId).get(childPosition).getId(), "assignments");
                                        dialog.dismiss();
                                    }
                                });
                                builderSingle2.show();
                                break;
                            case 3:
                                AlertDialog.Builder builderSingle3 = new AlertDialog.Builder(BrowseContentActivity.this);

                                builderSingle3.setTitle(getString(R.string.move_title));


                                final ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int i = 0; i < pTitle.size(); i++) {
                                    arrayAdapter3.insert(pTitle.get(i), i);
                                }
                                builderSingle3.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builderSingle3.setAdapter(arrayAdapter3, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        // _homeworksById and getExamDataByThePrepId both walk
                                        // _homeworks with the same test, which keeps the indices
                                        // aligned.
                                        moveRequest(_homeworksById(selectedPrepId).get(childPosition).getId(), "assignments");
                                        dialog.dismiss();
                                    }
                                });
                                builderSingle3.show();
                                break;
                            case 4:
                                AlertDialog.Builder builderSingle4 = new AlertDialog.Builder(BrowseContentActivity.this);

                                builderSingle4.setTitle(getString(R.string.move_title));


                                final ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<String>(BrowseContentActivity.this, android.R.layout.select_dialog_singlechoice);
                                for (int i = 0; i < pTitle.size(); i++) {
                                    arrayAdapter4.insert(pTitle.get(i), i);
                                }
                                builderSingle4.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builderSingle4.setAdapter(arrayAdapter4, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        preprationId = pId.get(which);
                                        // Other attachments are the ones the parser read from the
                                        // libraries arrays.
                                        moveRequest(_attachmentById(selectedPrepId, "Other").get(childPosition).getId(), "attachments");
                                        dialog.dismiss();
                                    }
                                });
                                builderSingle4.show();
                                break;
                        }
                    }
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * Asks the server with a GET to assign one item to preparation preprationId. It needs
     * preprationId set beforehand, and auth, sId and lang from declare for the headers. When
     * offline it only shows the con toast.
     */
    private void moveRequest(final String itemId, final String itemType) {


        // The Connection is built with this activity before the static isOnline check.
        new Connection(this);
        if (Connection.isOnline()) {
            try {
                // An exception from creating or showing the dialog is ignored, and the request
                // still goes out.
                dialog = new ProgressDialog(this);
                dialog.show();
            } catch (Exception e) {
            }
            // The URL is the base, the assign_to_preparation path, the access-token part, then
            // type, id and prep_id. The base and token come from the URLANDACCESS session or from
            // fixed values, depending on CustomParam.school. Example: type "attachments", id "42"
            // and prep "15" end the URL with &type=attachments&id=42&prep_id=15.
            StringRequest assignToPreparationRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.lms.example/") + "/courses/assign_to_preparation?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&type=" + itemType + "&id=" + itemId + "&prep_id=" + preprationId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("MOVE=>" , response);
                    try {
                        // Guarded like the show, so a dialog that never appeared does not stop the
                        // reload below.
                        dialog.dismiss();
                    } catch (Exception xee) {
                    }
                    // The item lists and pId/pTitle are replaced after a successful move, because
                    // showData runs again and its parser only appends. Until that reload's
                    // response arrives they hold nothing.
                    prep = new ArrayList<String>();
                    _exams = new ArrayList<Exam>();
                    _homeworks = new ArrayList<HomeWorks>();
                    _attachments = new ArrayList<Attachment>();
                    pId = new ArrayList<String>();
                    pTitle = new ArrayList<String>();
                    prepDetailsList = new ArrayList<PrepDetails>();
                    showData();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog is closed and a short message is shown.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    Toast.makeText(BrowseContentActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            // Queued on the shared application queue. Volley delivers the response or error to the
            // listeners above on the main thread.
            AppController.getInstance().addToRequestQueue(assignToPreparationRequest);

        } else {
            // When offline nothing is sent and the lists keep their contents.
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passed to ExpandableListAdapter on each prepare call.
     */
    int examCount, videoCount, materialCount, otherCount, homeworkCount;

    @NonNull
    private Response.Listener<String> onTheSuccessResponse() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("BC => ", response);
                try {
                    Log.e("BC " , response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"data":{"preparations":{<prep id>:{...}}}}. A missing level throws
                    // JSONException and goes to the catch.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject preparations = data.getJSONObject("preparations");
                    // The keys are copied in the order keys() yields them, into an array sized by
                    // length(), so k stays inside it. Every later loop walks this same array, so
                    // all lists follow one preparation order.
                    String[] preparationIds = new String[preparations.length()];
                    java.util.Iterator<String> keys = preparations.keys();
                    for (int k = 0; keys.hasNext(); k++) preparationIds[k] = keys.next();
                    // The all entry goes first, with id "0". Example: preparations keyed "12" and
                    // "15" with titles Week 1 and Week 2 give pId [0, 12, 15] and pTitle [all
                    // label, Week 1, Week 2].
                    pId.add("0");
                    pTitle.add(getString(R.string.all));
                    for (String preparationId : preparationIds) {
                        pId.add(preparationId);
                        pTitle.add(preparations.getJSONObject(preparationId).getString("title"));
                    }
                    for (String nameIndex : preparationIds) {
                        // Each preparation must carry prep_details, exams, assignments, videos,
                        // libraries and materials arrays. getJSONArray throws on any missing one,
                        // and each item field read with getString or getBoolean must be present
                        // too.
                        JSONArray nestedArray = preparations.getJSONObject(nameIndex).getJSONArray("prep_details");
                        for (int i = 0; i < nestedArray.length(); i++) {
                            JSONObject subObject = nestedArray.getJSONObject(i);
                            PrepDetails prepDetails = new PrepDetails();
                            prepDetails.setId(subObject.getString("id"));
                            // Every parsed item is tagged with its preparation key, and all the
                            // filter methods match on this tag case-insensitively.
                            prepDetails.setPrepId(nameIndex);
                            prepDetails.setDescription(subObject.getString("description"));
                            prepDetails.setViewType(subObject.getString("view_type"));
                            prepDetailsList.add(prepDetails);
                        }
                    }
                    for (int i = 0; i < pTitle.size(); i++) {
                        pId.set(i, pId.get(i));
                        pTitle.set(i, pTitle.get(i));
                    }

                    for (String nameIndex : preparationIds) {
                        JSONArray nestedArray = preparations.getJSONObject(nameIndex).getJSONArray("exams");
                        for (int i = 0; i < nestedArray.length(); i++) {
                            JSONObject subObject = nestedArray.getJSONObject(i);
                            Exam exams = new Exam();
                            exams.setId(subObject.getString("id"));
                            exams.setPrepId(nameIndex);
                            exams.setTitle(subObject.getString("title"));
                            exams.setTotal_students(subObject.getString("total_students"));
                            exams.setSolved_students_count(subObject.getString("solved_students_count"));
                            exams.setSolved_percentage(subObject.getString("solved_percentage"));
                            exams.setUnread_comments(subObject.getString("unread_comments"));
                            exams.setPublish_date(subObject.getString("publishdate"));
                            // org.json's getBoolean accepts a JSON boolean or the strings
                            // true/false and throws on anything else.
                            exams.setRead(subObject.getBoolean("isread"));
                            exams.setTotalSection(subObject.getString("section_count"));
                            exams.setSections(subObject.getString("section_name"));
                            _exams.add(exams);
                        }
                    }


                    for (String nameIndex : preparationIds) {
                        // The assignments arrays become HomeWorks entries, not Exam entries, and
                        // they feed group 3.
                        JSONArray nestedArray = preparations.getJSONObject(nameIndex).getJSONArray("assignments");
                        for (int i = 0; i < nestedArray.length(); i++) {
                            JSONObject subObject = nestedArray.getJSONObject(i);
                            HomeWorks homeWorks = new HomeWorks();
                            homeWorks.setId(subObject.getString("id"));
                            homeWorks.setPrepId(nameIndex);
                            homeWorks.setTitle(subObject.getString("title"));
                            homeWorks.setTotal_students(subObject.getString("total_students"));
                            homeWorks.setSolved_students_count(subObject.getString("solved_students_count"));
                            homeWorks.setSolved_percentage(subObject.getString("solved_percentage"));
                            homeWorks.setUnread_comments(subObject.getString("unread_comments"));
                            homeWorks.setPublish_date(subObject.getString("publishdate"));
                            homeWorks.setRead(subObject.getBoolean("isread"));
                            homeWorks.setTotalSection(subObject.getString("section_count"));
                            homeWorks.setSections(subObject.getString("section_name"));
                            _homeworks.add(homeWorks);
                        }
                    }

                    for (String nameIndex : preparationIds) {
                        JSONArray nestedArray = preparations.getJSONObject(nameIndex).getJSONArray("videos");
                        for (int i = 0; i < nestedArray.length(); i++) {
                            JSONObject subObject = nestedArray.getJSONObject(i);
                            Attachment attactchments = new Attachment();
                            attactchments.setId(subObject.getString("id"));
                            attactchments.setPrepId(nameIndex);
                            attactchments.setTitle(subObject.getString("title"));
                            attactchments.setRead_percentage(subObject.getString("read_percentage"));
                            attactchments.setRead_count(subObject.getString("read_count"));
                            attactchments.setTotal_count(subObject.getString("total_count"));
                            attactchments.setPublish_date(subObject.getString("publishdate"));
                            attactchments.setRead(subObject.getBoolean("isread"));
                            // The fixed type label, not the JSON type field, decides the group:
                            // videos get Video, libraries Other and materials Material. The JSON
                            // type value goes into mainType.
                            attactchments.setType("Video");
                            attactchments.setTotalSection(subObject.getString("section_count"));
                            attactchments.setMainType(subObject.getString("type"));
                            attactchments.setSections(subObject.getString("section_name"));
                            _attachments.add(attactchments);
                        }
                    }


                    for (String nameIndex : preparationIds) {
                        JSONArray nestedArray = preparations.getJSONObject(nameIndex).getJSONArray("libraries");
                        for (int i = 0; i < nestedArray.length(); i++) {
                            JSONObject subObject = nestedArray.getJSONObject(i);
                            Attachment attactchments = new Attachment();
                            attactchments.setId(subObject.getString("id"));
                            attactchments.setPrepId(nameIndex);
                            attactchments.setTitle(subObject.getString("title"));
                            attactchments.setRead_percentage(subObject.getString("read_percentage"));
                            attactchments.setRead_count(subObject.getString("read_count"));
                            attactchments.setTotal_count(subObject.getString("total_count"));
                            attactchments.setPublish_date(subObject.getString("publishdate"));
                            attactchments.setRead(subObject.getBoolean("isread"));
                            attactchments.setType("Other");
                            attactchments.setTotalSection(subObject.getString("section_count"));
                            attactchments.setMainType(subObject.getString("type"));
                            attactchments.setSections(subObject.getString("section_name"));
                            _attachments.add(attactchments);
                        }
                    }


                    for (String nameIndex : preparationIds) {
                        JSONArray nestedArray = preparations.getJSONObject(nameIndex).getJSONArray("materials");
                        for (int i = 0; i < nestedArray.length(); i++) {
                            JSONObject subObject = nestedArray.getJSONObject(i);
                            Attachment attactchments = new Attachment();
                            attactchments.setId(subObject.getString("id"));
                            attactchments.setPrepId(nameIndex);
                            attactchments.setTitle(subObject.getString("title"));
                            attactchments.setRead_percentage(subObject.getString("read_percentage"));
                            attactchments.setRead_count(subObject.getString("read_count"));
                            attactchments.setTotal_count(subObject.getString("total_count"));
                            attactchments.setPublish_date(subObject.getString("publishdate"));
                            attactchments.setRead(subObject.getBoolean("isread"));
                            attactchments.setType("Material");
                            attactchments.setTotalSection(subObject.getString("section_count"));
                            attactchments.setMainType(subObject.getString("type"));
                            attactchments.setSections(subObject.getString("section_name"));
                            _attachments.add(attactchments);
                        }
                    }

                    // Reached only when every field parsed. The dialog closes before the spinner
                    // and lists are built.
                    progressDialog.dismiss();
                    initilziedView();

                } catch (JSONException e) {
                    // On a parse failure the spinner and content lists keep whatever adapters they
                    // had before.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ee) {
                    }
                    progressDialog.cancel();
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Fills the course title and spinner after a successful parse and starts on the all entry.
     * selectedPrepId is set from pId.get(0) before the adapter is installed, so prepare has a
     * valid id before any selection callback. pId must hold at least one entry, which the parse
     * provides.
     */
    final void initilziedView() {

        // The course title comes from the cName extra of the launching intent.
        courseTitleBContent.setText(getIntent().getStringExtra("cName"));
        prepSpinner.setSelection(0);
        selectedPrepId = pId.get(0);
        prepSpinner.setAdapter(new SpinnerSearchableAdapting(this, android.R.layout.simple_list_item_1, pTitle));
        prepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prepSpinner.setSelection(i);
                // Spinner position i maps to pId.get(i) because the adapter is built on pTitle,
                // which runs parallel to pId.
                selectedPrepId = pId.get(i);
                // Each selection rebuilds both lists for the chosen id.
                prepare();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no selection it falls back to the all id but does not rebuild the lists.
                selectedPrepId = pId.get(0);
            }
        });
        // Builds the lists now for id "0", without waiting for a selection callback.
        prepare();
    }

    /**
     * Rebuilds the content list from the master lists for selectedPrepId, and for a specific
     * preparation also the description list. Both branches make a new ExpandableListAdapter from
     * the same title and object lists. They differ in whether the description list is shown and
     * whether expanding a content group collapses it.
     */
    private void prepare() {
        // The id "0" hides the description list. The filters still compare each tag against "0",
        // so they return only items tagged with a preparation key "0".
        if (selectedPrepId.equalsIgnoreCase("0")) {
            prepDescription.setVisibility(View.GONE);

            prepareListData();
            // Each title list and its object list come from a pair of methods with the same test
            // and order, so index i in a group's titles and in its objects is the same item.
            listAdapter = new ExpandableListAdapter(this, getIntent().getStringExtra("cId"), listDataHeader, listDataChild, getAttachments(selectedPrepId, "Video"), getAttachments(selectedPrepId, "Material"), getExamsDataByThePrepId(selectedPrepId), getExamDataByThePrepId(selectedPrepId), getAttachments(selectedPrepId, "Other"), _examsbyId(selectedPrepId), _homeworksById(selectedPrepId), _attachmentById(selectedPrepId, "Video"), _attachmentById(selectedPrepId, "Material"), _attachmentById(selectedPrepId, "Other"), videoCount, materialCount, examCount, homeworkCount, otherCount, selectedPrepId);
            prepContent.setAdapter(listAdapter);
            prepContent.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
            // Keeps at most one content group open: expanding group 2 while group 0 is open
            // collapses 0 and records 2. lastExpandedPosition survives across prepare calls, so
            // the first expand after a rebuild collapses that index in the new adapter.
            prepContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        prepContent.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });
        } else {
            prepDescription.setVisibility(View.VISIBLE);

            prepareListData();
            listAdapter = new ExpandableListAdapter(this, getIntent().getStringExtra("cId"), listDataHeader, listDataChild, getAttachments(selectedPrepId, "Video"), getAttachments(selectedPrepId, "Material"), getExamsDataByThePrepId(selectedPrepId), getExamDataByThePrepId(selectedPrepId), getAttachments(selectedPrepId, "Other"), _examsbyId(selectedPrepId), _homeworksById(selectedPrepId), _attachmentById(selectedPrepId, "Video"), _attachmentById(selectedPrepId, "Material"), _attachmentById(selectedPrepId, "Other"), videoCount, materialCount, examCount, homeworkCount, otherCount, selectedPrepId);
            prepContent.setAdapter(listAdapter);
            prepContent.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
            // One group: the selected preparation's title, with that preparation's detail
            // descriptions as children.
            ExpandableListAdapterTwo expandableListAdapterTwo = new ExpandableListAdapterTwo(this, "ff", listDataHeader2, listDataChild2);
            prepDescription.setAdapter(expandableListAdapterTwo);
            prepDescription.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
            prepContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Opening a content group also closes the single description group.
                    prepDescription.collapseGroup(0);
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        prepContent.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });

        }
    }

    /**
     * Replaces all four list-data fields. The description header is read at the spinner's selected
     * position, so that position must index pTitle. With pTitle [all, Week 1] and position 1 the
     * header is Week 1, and its children come from getDetails(selectedPrepId).
     */
    private void prepareListData() {

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader2 = new ArrayList<String>();
        listDataChild2 = new HashMap<String, List<String>>();


        listDataHeader2.add(pTitle.get(prepSpinner.getSelectedItemPosition()));
        listDataChild2.put(listDataHeader2.get(0), getDetails(selectedPrepId));

        // The order of these five headers fixes the group positions 0 to 4 that the long-press
        // switch uses, so reordering them means changing that switch too.
        listDataHeader.add(getString(R.string.vl_prep));
        listDataHeader.add(getString(R.string.cm_prep));
        listDataHeader.add(getString(R.string.exam_prep));
        listDataHeader.add(getString(R.string.assignment_prep));
        listDataHeader.add(getString(R.string.addlib_prep));

        List<String> videoPrep = getAttachments(selectedPrepId, "Video");
        List<String> coursePrep = getAttachments(selectedPrepId, "Material");

        List<String> examPrep = getExamsDataByThePrepId(selectedPrepId);
        List<String> assignmentPrep = getExamDataByThePrepId(selectedPrepId);
        List<String> addlibberyPrep = getAttachments(selectedPrepId, "Other");

        // Children are keyed by header text, so the five strings must differ, or a later put
        // replaces an earlier list.
        listDataChild.put(listDataHeader.get(0), videoPrep);
        listDataChild.put(listDataHeader.get(1), coursePrep);

        listDataChild.put(listDataHeader.get(2), examPrep);
        listDataChild.put(listDataHeader.get(3), assignmentPrep);
        listDataChild.put(listDataHeader.get(4), addlibberyPrep);
    }

    /**
     * Returns the descriptions of detail entries tagged with the given id, in parse order.
     * add(count, …) with count equal to the current size appends, and no match gives an empty
     * list.
     */
    private List<String> getDetails(String selectedPrepId) {
        ArrayList<String> nwTitle = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < prepDetailsList.size(); i++) {
            if (prepDetailsList.get(i).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                nwTitle.add(count, prepDetailsList.get(i).getDescription());
                count += 1;
            }
        }
        return nwTitle;
    }

    /**
     * Returns new Exam objects holding the field values of the exams tagged with prepId, in
     * master-list order, so changes to the results do not touch _exams. The order matches
     * getExamsDataByThePrepId.
     */
    private List<Exam> _examsbyId(String prepId) {
        List<Exam> filterdById = new ArrayList<Exam>();

        for (int i = 0; i < _exams.size(); i++) {
            if (_exams.get(i).getPrepId().equalsIgnoreCase(prepId)) {
                Exam homework = new Exam();
                homework.setId(_exams.get(i).getId());
                homework.setPrepId(_exams.get(i).getPrepId());
                homework.setTotal_students(_exams.get(i).getTotal_students());
                homework.setSolved_students_count(_exams.get(i).getSolved_students_count());
                homework.setSolved_percentage(_exams.get(i).getSolved_percentage());
                homework.setUnread_comments(_exams.get(i).getUnread_comments());
                homework.setPublish_date(_exams.get(i).getPublish_date());
                homework.setTitle(_exams.get(i).getTitle());
                homework.setRead(_exams.get(i).getRead());
                homework.setTotalSection(_exams.get(i).getTotalSection());
                homework.setSections(_exams.get(i).getSections());
                filterdById.add(homework);
            }
        }

        return filterdById;
    }


    /**
     * Builds copies of homework entries the same way, in the order getExamDataByThePrepId lists
     * their titles.
     */
    private List<HomeWorks> _homeworksById(String prepId) {
        List<HomeWorks> filterdById = new ArrayList<HomeWorks>();

        for (int i = 0; i < _homeworks.size(); i++) {
            if (_homeworks.get(i).getPrepId().equalsIgnoreCase(prepId)) {
                HomeWorks homework = new HomeWorks();
                homework.setId(_homeworks.get(i).getId());
                homework.setPrepId(_homeworks.get(i).getPrepId());
                homework.setTotal_students(_homeworks.get(i).getTotal_students());
                homework.setSolved_students_count(_homeworks.get(i).getSolved_students_count());
                homework.setSolved_percentage(_homeworks.get(i).getSolved_percentage());
                homework.setUnread_comments(_homeworks.get(i).getUnread_comments());
                homework.setPublish_date(_homeworks.get(i).getPublish_date());
                homework.setTitle(_homeworks.get(i).getTitle());
                homework.setRead(_homeworks.get(i).getRead());
                homework.setTotalSection(_homeworks.get(i).getTotalSection());
                homework.setSections(_homeworks.get(i).getSections());
                filterdById.add(homework);
            }
        }

        return filterdById;
    }


    /**
     * Returns copies of attachments whose tag and type label both match, compared
     * case-insensitively. The copies do not carry the prep id; the long-press handler reads only
     * getId from them.
     */
    private List<Attachment> _attachmentById(String prepId, String type) {
        List<Attachment> filterdById = new ArrayList<Attachment>();

        for (int i = 0; i < _attachments.size(); i++) {
            if (_attachments.get(i).getPrepId().equalsIgnoreCase(prepId) && _attachments.get(i).getType().equalsIgnoreCase(type)) {
                Attachment attachment = new Attachment();
                attachment.setId(_attachments.get(i).getId());
                attachment.setTitle(_attachments.get(i).getTitle());
                attachment.setRead_percentage(_attachments.get(i).getRead_percentage());
                attachment.setRead_count(_attachments.get(i).getRead_count());
                attachment.setTotal_count(_attachments.get(i).getTotal_count());
                attachment.setPublish_date(_attachments.get(i).getPublish_date());
                attachment.setRead(_attachments.get(i).getRead());
                attachment.setType(_attachments.get(i).getType());
                attachment.setTotalSection(_attachments.get(i).getTotalSection());
                attachment.setMainType(_attachments.get(i).getMainType());
                attachment.setSections(_attachments.get(i).getSections());
                filterdById.add(attachment);
            }
        }

        return filterdById;
    }

    /**
     * Titles of the _homeworks entries tagged with prepId. They feed the assignment group at
     * position 3.
     */
    private ArrayList<String> getExamDataByThePrepId(String prepId) {
        ArrayList<String> nwTitle = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < _homeworks.size(); i++) {
            if (_homeworks.get(i).getPrepId().equalsIgnoreCase(prepId)) {
                nwTitle.add(count, _homeworks.get(i).getTitle());
                count += 1;
            }
        }

        return nwTitle;
    }

    /**
     * Titles of attachments matching both the id and the type label, using the same test and order
     * as _attachmentById. Each match is logged.
     */
    private List<String> getAttachments(String selectedPrepId, String type) {
        ArrayList<String> nwTitle = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < _attachments.size(); i++) {
            if (_attachments.get(i).getPrepId().equalsIgnoreCase(selectedPrepId) && _attachments.get(i).getType().equalsIgnoreCase(type)) {
                nwTitle.add(count, _attachments.get(i).getTitle());
                Log.d("Child =>", _attachments.get(i).getTitle());
                count += 1;
            }
        }

        return nwTitle;
    }

    /**
     * Titles of the _exams entries tagged with the id. They feed group 2.
     */
    private List<String> getExamsDataByThePrepId(String selectedPrepId) {
        ArrayList<String> nwTitle = new ArrayList<String>();
        int count = 0;
        for (int i = 0; i < _exams.size(); i++) {
            if (_exams.get(i).getPrepId().equalsIgnoreCase(selectedPrepId)) {
                nwTitle.add(count, _exams.get(i).getTitle());
                count += 1;
            }
        }

        return nwTitle;
    }

    @NonNull
    private ArrayAdapter<String> adaptingTheSpinner() {
        return new ArrayAdapter<String>(getInstance(), android.R.layout.simple_spinner_dropdown_item, pTitle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setPadding(90, 0, 0, 0);
                ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
    }

    /**
     * Fetches the course content with a GET and hands the body to onTheSuccessResponse. It needs
     * roleId, the session managers, lang and progressDialog from declare, and the cId extra from
     * the launching intent. When offline it shows the con toast and sends nothing.
     */
    private void showData() {
        new Connection(getInstance());
        if (Connection.isOnline()) {

            try {
                // show runs before setMessage. An exception from either is ignored, and the
                // request still goes out.
                progressDialog.show();
                progressDialog.setMessage(getString(R.string.lload));
            } catch (Exception ee) {
            }
            Log.d("CourseID", getIntent().getStringExtra("cId"));
            Log.d("CourseID=> ", getIntent().getStringExtra("cId"));
            String link;
            // For role id "6" the URL also carries tid, taken from the tId intent extra; otherwise
            // it carries only course_id.
            if (!roleId.equalsIgnoreCase("6"))
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.lms.example/") + "/courses/browse_content?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&course_id=" + getIntent().getStringExtra("cId");
            else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.lms.example/") + "/courses/browse_content?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&course_id=" + getIntent().getStringExtra("cId") + "&tid=" + getIntent().getStringExtra("tId");
            StringRequest browseContentRequest = new StringRequest(Request.Method.GET, link, onTheSuccessResponse(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(BrowseContentActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    } catch (Exception ee) {
                    }
                    Log.d("X=> ", "XXX \n " + error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            // The first timeout is 5000 ms, with one retry and a backoff of 1.0. Volley grows the
            // timeout by itself times the multiplier, so the retry waits up to 10000 ms before the
            // error listener runs.
            browseContentRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(browseContentRequest);
        } else {
            // ShowToastMessage is built with the message first, then the static showToast displays
            // it.
            new ShowToastMessage(getInstance(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Returns this activity, so anonymous classes and helpers can pass it as a Context.
     */
    public BrowseContentActivity getInstance() {
        return this;
    }

    /**
     * Removes entries equal to the string "null" and keeps the rest in order. It walks from the
     * end and packs kept entries toward the tail of v itself, so the caller's array changes.
     * Example: [a, null, b] keeps b at 2, moves a to 1, ends with end = 1 and returns [a, b]. A
     * real null element throws NullPointerException at equals.
     */
    public static String[] clean(final String[] v) {
        int start = v.length, end = v.length;
        for (; start > 0; ) {
            final String str = v[--start];
            if (!str.equals("null"))
                v[--end] = str;
        }
        return Arrays.copyOfRange(v, end, v.length);
    }

    /**
     * Sets up everything that onCreate's later steps read: the DB helper, the title, lang, the
     * session managers, the empty master lists, roleId and the shared progress dialog.
     */
    private void declare() {

        db = new DBHelper(getInstance());
        setTitle(getString(R.string.brwose_content));
        language = new DeviceLanguage().getDeviceLanguage();
        // Any device language other than english maps to "ara" for the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        userId = db.getUserLogined();
        auth = new SessionManager(getInstance(), "Auth");
        cooke = new SessionManager(getInstance(), "Cooke");
        language = new DeviceLanguage().getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        // sId supplies the School-Token header on both requests.
        sId = new SessionManager(getInstance(), "SID");

        prep = new ArrayList<String>();
        _exams = new ArrayList<Exam>();
        _homeworks = new ArrayList<HomeWorks>();
        _attachments = new ArrayList<Attachment>();
        // Starting from empty lists matters because the parser only appends.
        prepDetailsList = new ArrayList<PrepDetails>();

        pId = new ArrayList<String>();
        pTitle = new ArrayList<String>();


        otherUsers = new SessionManager(this, "OTHERUSERS");
        // roleId comes from the users key of the OTHERUSERS session. showData and the long-press
        // handler call equalsIgnoreCase on it, so it must be non-null by then.
        roleId = otherUsers.getSessionByKey("users");
        // Created here and reused for every load, so showData can show it again after a move.
        progressDialog = new ProgressDialog(this);
    }

}
