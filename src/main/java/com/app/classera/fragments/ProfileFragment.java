/*
 * Fetches the public profile of the current user, or of the parent in parent view, as JSON and
 * fills the bound views and four lists. getProfile sends a GET with session-derived headers, and
 * showProfile parses the reply into the education, work, skills and interest fields. showLists
 * then sets adapters whose edit callbacks index those same fields. Both the add buttons and the
 * edit callbacks open editDialog, whose buttons go through post. A successful post calls
 * getProfile again, so each change is followed by a full reload. onCreateView must run first,
 * because it sets the DB, session stores and language that every request reads.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.public_profile.EduAdapter;
import com.app.classera.database.public_profile.Education;
import com.app.classera.database.public_profile.InterstsAdapter;
import com.app.classera.database.public_profile.Intersts;
import com.app.classera.database.public_profile.OnEditListener;
import com.app.classera.database.public_profile.SkillsAdapter;
import com.app.classera.database.public_profile.WorkAdapter;
import com.app.classera.database.public_profile.skills;
import com.app.classera.database.public_profile.workExp;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.JustifyListViewHeight;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's public profile (drawer header, the bottom bars' profile tab): header, score, school
 * details and social links from PUBLIC_PROFILE, and the education, work experience, skills and
 * interests lists. "+" adds an entry and a row's edit button edits or deletes it, through the
 * SAVE_ / DELETE_USER_* paths; the profile is then reloaded.
 */
public class ProfileFragment extends Fragment {

    /**
     * The choices for the skill level spinner; the selected label itself is sent as skills_level,
     * and a stored level is preselected only when it matches one of these exactly.
     */
    private static final String[] SKILL_LEVELS = {"Beginner", "Talented", "Skilled", "Advanced", "Expert"};

    /**
     * bottomBar makes this bar visible only for roles 6, 3, 4 and 2.
     */
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    @Bind(R.id.profile_check)
    CheckBox profile_check;
    /**
     * Second tab: opens TeacherCourses for roles 6/3, while roles 4 and 2 get the mail icon and
     * MailBox.
     */
    @Bind(R.id.courses_nw_check)
    CheckBox courses_nw_check;
    /**
     * Third tab: NewHomeFragment for roles 6/3, the courses icon and TeacherCourses for role 4,
     * Dashboard for role 2.
     */
    @Bind(R.id.home_check)
    CheckBox home_check;
    /**
     * Fourth tab: DigitalLibrary for roles 6/3 and 4, while role 2 gets the support icon and
     * TicketingSystem.
     */
    @Bind(R.id.dl_check)
    CheckBox dl_check;
    @Bind(R.id.setting_check)
    CheckBox setting_check;
    @Bind(R.id.bigimguser)
    ImageView userImg;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.last_act_value)
    TextView lastActValue;
    @Bind(R.id.last_act)
    TextView lastAct;
    @Bind(R.id.fb_value)
    TextView fbValue;
    @Bind(R.id.twitter_value)
    TextView twitterValue;
    @Bind(R.id.instagram_value)
    TextView instagramValue;
    @Bind(R.id.linkedin_value)
    TextView linkedinValue;
    @Bind(R.id.gplus_value)
    TextView gplusValue;
    @Bind(R.id.uschool_value)
    TextView uschoolValue;
    @Bind(R.id.ulevel_value)
    TextView ulevelValue;
    @Bind(R.id.usemester_value)
    TextView usemesterValue;
    @Bind(R.id.uratio_value)
    TextView uratioValue;
    @Bind(R.id.uage_value)
    TextView uageValue;
    @Bind(R.id.uemail_value)
    TextView uemailValue;
    @Bind(R.id.uphone_value)
    TextView uphoneValue;
    @Bind(R.id.score_val)
    TextView scoreVal;
    @Bind(R.id.scoretitle_val)
    TextView scoretitleVal;
    @Bind(R.id.add_edu_img)
    ImageButton add_edu_img;
    @Bind(R.id.add_workexp_img)
    ImageButton add_workexp_img;
    @Bind(R.id.add_skills_img)
    ImageButton add_skills_img;
    @Bind(R.id.add_interst_img)
    ImageButton add_interst_img;
    /**
     * The four lists get new adapters on every showLists call, and each one's height is then
     * recomputed by JustifyListViewHeight.
     */
    @Bind(R.id.list_of_edu)
    SwipeMenuListView list_of_edu;
    @Bind(R.id.workexplist)
    SwipeMenuListView workexplist;
    @Bind(R.id.interstlist)
    SwipeMenuListView interstlist;
    @Bind(R.id.skills_list)
    SwipeMenuListView skills_listl;

    /**
     * Set in onAttach, so a host that is not a MainActivity fails the cast; its loadFragments does
     * all navigation from this screen.
     */
    private MainActivity activity;
    private View profileView;
    private DBHelper DB;
    /**
     * The role read from the OTHERUSERS store; compared with "6", "3", "4" and "2" to pick both
     * the bottom bar and the back-key target.
     */
    private String roleId;
    /**
     * "eng" when the device language is English, otherwise "ara"; sent as the Cllang header.
     */
    private String lang;
    /**
     * URLANDACCESS gives the base URL and access-token part for the CLASSERA school, Auth the
     * Authtoken header and SID the School-Token header.
     */
    private SessionManager mainURLAndAccessToken, auth, sId;

    private ArrayList<Education> education = new ArrayList<>();
    private ArrayList<workExp> work = new ArrayList<>();
    /**
     * Holds each work experience's id at the same index as its entry in work, because the parsed
     * id is kept here and not in the workExp; showProfile rebuilds both together and the work edit
     * callback reads both by the same position.
     */
    private ArrayList<String> workIds = new ArrayList<>();
    private ArrayList<skills> skillsList = new ArrayList<>();
    private ArrayList<Intersts> interests = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ProfileFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views must be bound before bottomBar, backButtonPressed and showProfile touch them.
        ButterKnife.bind(this, profileView);
        DB = new DBHelper(activity);
        roleId = new SessionManager(activity, "OTHERUSERS").getSessionByKey("users");
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        auth = new SessionManager(activity, "Auth");
        sId = new SessionManager(activity, "SID");
        // The DB, role, session stores and language have to be ready before getProfile and the
        // dialogs build links and headers from them.
        lang = DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara";
        activity.setTitle(getString(R.string.profile_title));
        AppController.getInstance().trackScreenView("Profile Fragment");

        SessionManager whereIAmNow = new SessionManager(activity, "whereiamnow");
        // The store is emptied first, so "f" = "profile" is the only entry left in it.
        whereIAmNow.deleteSession();
        whereIAmNow.createSession("f", "profile");

        // bottomBar and the back handler read roleId, and backButtonPressed needs profileView, so
        // both run after the fields above; the request is started last.
        bottomBar();
        addListeners();
        backButtonPressed();
        getProfile();
        return profileView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views must not be used, which is why the response handlers
        // check isAdded first.
        ButterKnife.unbind(this);
    }

    /**
     * The parent's own profile in parent view, otherwise the logged-in user's.
     */
    private String userId() {
        if (new SessionManager(activity, "ParentView").isParentView()) {
            return new SessionManager(activity, "Father").getSessionByKey("fId");
        }
        // Takes the first logged-in user row, so at least one such row must exist.
        return DB.getUserLogined().get(0).getUserid();
    }

    /**
     * The result is base + path + access-token part, with the token last; callers therefore add
     * further query parameters with "&", as getProfile does with user_id.
     */
    private String link(String path) {
        return (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : Links.MAIN_URL)
                + path
                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : Links.ACCESS_TOKEN);
    }

    /**
     * Built anew on every request, so the current session values are sent each time.
     */
    private Map<String, String> headers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authtoken", auth.getSessionByKey("auth"));
        params.put("Cllang", lang);
        params.put("School-Token", sId.getSessionByKey("schoolId"));
        return params;
    }

    private void getProfile() {
        new Connection(activity);
        // Offline: only a toast is shown, and no loading dialog or request is started.
        if (!Connection.isOnline()) {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        new LoadDialogHelper(activity);
        LoadDialogHelper.loadDialog();
        StringRequest profileRequest = new StringRequest(Request.Method.GET,
                link(Links.PUBLIC_PROFILE) + "&user_id=" + userId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new LoadDialogHelper(activity).stopLoad();
                        // The fragment may have been detached while the request was in flight; its
                        // views and getString are then unusable, so the reply is dropped.
                        if (isAdded()) {
                            showProfile(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes with no message and the views keep whatever they
                // showed before.
                new LoadDialogHelper(activity).stopLoad();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        AppController.getInstance().addToRequestQueue(profileRequest);
    }

    private void showProfile(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // This exact error text wipes all local data and restarts from SplashScreen, and the
            // method returns before any profile field is read.
            if (root.optString("error").equalsIgnoreCase("Please provide a valid OAuth token")) {
                DB.deleteAllData();
                // NEW_TASK with CLEAR_TASK removes the existing activities, so Back cannot return
                // to this screen.
                startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                new ShowToastMessage(activity, "Please provide a valid OAuth token");
                ShowToastMessage.showToast();
                return;
            }
            // Each getString throws if its key is missing; the catch below then shows "ERROR", and
            // fields already set before the failing key keep their new values.
            JSONObject user = root.getJSONObject("User");
            userName.setText(user.getString("full_name"));
            new ImageLoad(activity, user.getString("image_url"), userImg);
            ImageLoad.loadImageByUrlOval();
            lastActValue.setText(user.getString("last_activity"));
            scoretitleVal.setText(user.getString("class_title"));
            scoreVal.setText(user.getString("user_score"));
            uschoolValue.setText(user.getString("school_name"));
            ulevelValue.setText(user.getString("level_title"));
            usemesterValue.setText(user.getString("semester_title"));
            uratioValue.setText(user.getString("ratio"));
            uageValue.setText(user.getString("age"));
            uemailValue.setText(user.getString("email"));
            uphoneValue.setText(user.getString("mobile_number"));
            fbValue.setText(user.getString("facebook"));
            twitterValue.setText(user.getString("twitter"));
            instagramValue.setText(user.getString("instagram"));
            linkedinValue.setText(user.getString("linkedin"));
            gplusValue.setText(user.getString("google_plus"));

            // Each list is replaced by a new instance rather than cleared; the adapters showLists
            // creates below are the ones that see the new data.
            education = new ArrayList<>();
            JSONArray rows = root.getJSONArray("education");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Education e = new Education();
                e.setId(row.getString("id"));
                e.setSchool(row.getString("school"));
                e.setDegree(row.getString("degree"));
                e.setField_of_study(row.getString("field_of_study"));
                e.setCountry(row.getString("country"));
                e.setCity(row.getString("city"));
                e.setFrom_year(row.getString("from_year"));
                e.setTo_year(row.getString("to_year"));
                education.add(e);
            }
            work = new ArrayList<>();
            // Reset together with work so ids and entries stay index-aligned.
            workIds = new ArrayList<>();
            rows = root.getJSONArray("experiences");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                workExp w = new workExp();
                w.setCompany_name(row.getString("company_name"));
                w.setJob_title(row.getString("job_title"));
                w.setJob_type(row.getString("job_type"));
                w.setStart_date(row.getString("start_date"));
                w.setEnd_date(row.getString("end_date"));
                w.setDescription(row.getString("description"));
                work.add(w);
                workIds.add(row.getString("id"));
            }
            skillsList = new ArrayList<>();
            rows = root.getJSONArray("skills");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                skills s = new skills();
                s.setId(row.getString("id"));
                s.setSkill(row.getString("skill"));
                s.setSkillsLevel(row.getString("skills_level"));
                skillsList.add(s);
            }
            interests = new ArrayList<>();
            rows = root.getJSONArray("interests");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Intersts in = new Intersts();
                in.setId(row.getString("id"));
                in.setInterest(row.getString("interest"));
                in.setDescription(row.getString("description"));
                interests.add(in);
            }
            // Runs only when all four arrays were read, so a missing or malformed array leaves the
            // previous adapters in place.
            showLists();
        } catch (Exception e) {
            new ShowToastMessage(activity, "ERROR");
            ShowToastMessage.showToast();
        }
    }

    private void showLists() {
        // position indexes the list the adapter was built with, and the values array follows the
        // key order in editEducation (school … to_year).
        list_of_edu.setAdapter(new EduAdapter(activity, education, new OnEditListener() {
            @Override
            public void onEdit(int position) {
                Education e = education.get(position);
                editEducation(e.getId(), new String[]{e.getSchool(), e.getDegree(), e.getField_of_study(),
                        e.getCountry(), e.getCity(), e.getFrom_year(), e.getTo_year()});
            }
        }));
        workexplist.setAdapter(new WorkAdapter(activity, work, new OnEditListener() {
            @Override
            public void onEdit(int position) {
                workExp w = work.get(position);
                // For example, position 2 uses work.get(2) for the fields and workIds.get(2) as
                // the id.
                editWork(workIds.get(position), new String[]{w.getCompany_name(), w.getJob_title(), w.getJob_type(),
                        w.getStart_date(), w.getEnd_date(), w.getDescription()});
            }
        }));
        skills_listl.setAdapter(new SkillsAdapter(activity, skillsList, new OnEditListener() {
            @Override
            public void onEdit(int position) {
                skills s = skillsList.get(position);
                editSkill(s.getId(), new String[]{s.getSkill(), s.getSkillsLevel()});
            }
        }));
        interstlist.setAdapter(new InterstsAdapter(activity, interests, new OnEditListener() {
            @Override
            public void onEdit(int position) {
                Intersts in = interests.get(position);
                editInterest(in.getId(), new String[]{in.getInterest(), in.getDescription()});
            }
        }));
        // Heights are recomputed only after all four adapters are set.
        new JustifyListViewHeight(list_of_edu).justifying();
        new JustifyListViewHeight(workexplist).justifying();
        new JustifyListViewHeight(skills_listl).justifying();
        new JustifyListViewHeight(interstlist).justifying();
    }

    /**
     * Each add button passes an empty id and an all-null array sized to its key count (7, 6, 2,
     * 2); null values become empty fields, and with no id there is no Delete button and no id
     * parameter.
     */
    private void addListeners() {
        add_edu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEducation("", new String[7]);
            }
        });
        add_workexp_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWork("", new String[6]);
            }
        });
        add_skills_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSkill("", new String[2]);
            }
        });
        add_interst_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editInterest("", new String[2]);
            }
        });
    }

    private void editEducation(String id, String[] values) {
        // The keys, hints and values arrays are read by the same index, so they must stay in the
        // same order and length.
        editDialog(R.string.profile_education, id, Links.SAVE_USER_EDUCATION, Links.DELETE_USER_EDUCATION,
                new String[]{"school", "degree", "field_of_study", "country", "city", "from_year", "to_year"},
                new int[]{R.string.profile_school, R.string.profile_degree, R.string.profile_field_of_study,
                        R.string.profile_country, R.string.profile_city, R.string.profile_from_year, R.string.profile_to_year},
                values);
    }

    private void editWork(String id, String[] values) {
        // The work list saves and deletes through its own paths, with six keys ending in
        // description.
        editDialog(R.string.profile_work, id, Links.SAVE_USER_WORK_EXP, Links.DELETE_USER_WROK_EXPER,
                new String[]{"company_name", "job_title", "job_type", "start_date", "end_date", "description"},
                new int[]{R.string.profile_company, R.string.profile_job_title, R.string.profile_job_type,
                        R.string.profile_start_date, R.string.profile_end_date, R.string.profile_description},
                values);
    }

    private void editSkill(String id, String[] values) {
        // The "skills_level" key is what turns the second field into a spinner instead of a text
        // box.
        editDialog(R.string.profile_skills, id, Links.SAVE_USER_SKILLS, Links.DELETE_USER_SKILLS,
                new String[]{"skill", "skills_level"},
                new int[]{R.string.profile_skill, R.string.profile_level},
                values);
    }

    private void editInterest(String id, String[] values) {
        // Interests save through USER_ADD_EDIT_INTEREST with the same id rule as the other lists.
        editDialog(R.string.profile_interests, id, Links.USER_ADD_EDIT_INTEREST, Links.DELETE_USER_INTEREST,
                new String[]{"interest", "description"},
                new int[]{R.string.profile_interest, R.string.profile_description},
                values);
    }

    /**
     * One field per key (the skill level is a choice of SKILL_LEVELS). Save posts the fields (and
     * the id of an edited entry) to savePath; an existing entry can also be deleted (deletePath,
     * id).
     */
    private void editDialog(int titleRes, final String id, final String savePath, final String deletePath,
                            final String[] keys, int[] hints, String[] values) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(32, 16, 32, 0);
        // Parallel to keys; the Save handler reads each field back at the same index as its key.
        final View[] fields = new View[keys.length];
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals("skills_level")) {
                Spinner level = new Spinner(activity);
                level.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, SKILL_LEVELS));
                // Picks the index of the matching label; for example "Skilled" selects position 2.
                // With no match, such as a null value for a new skill, the spinner stays at
                // position 0, so "Beginner" is sent unless the user changes it.
                for (int l = 0; l < SKILL_LEVELS.length; l++) {
                    if (SKILL_LEVELS[l].equals(values[i])) {
                        level.setSelection(l);
                    }
                }
                fields[i] = level;
            } else {
                EditText field = new EditText(activity);
                // hints must have at least as many entries as keys, since they are read by the
                // same index.
                field.setHint(getString(hints[i]));
                field.setInputType(InputType.TYPE_CLASS_TEXT);
                field.setText(values[i] == null ? "" : values[i]);
                fields[i] = field;
            }
            form.addView(fields[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getString(titleRes))
                .setView(form)
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<String, String>();
                        for (int i = 0; i < keys.length; i++) {
                            // Spinner fields send the selected label text, while text fields send
                            // their trimmed text, which may be empty.
                            params.put(keys[i], fields[i] instanceof Spinner
                                    ? String.valueOf(((Spinner) fields[i]).getSelectedItem())
                                    : ((EditText) fields[i]).getText().toString().trim());
                        }
                        // The id is sent only for an existing entry; a new entry goes to the same
                        // save path without it.
                        if (!id.isEmpty()) {
                            params.put("id", id);
                        }
                        post(savePath, params);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null);
        // Delete is offered only for existing entries; it posts just the id to deletePath, with no
        // confirmation step.
        if (!id.isEmpty()) {
            builder.setNeutralButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    post(deletePath, params);
                }
            });
        }
        builder.show();
    }

    /**
     * Save and delete both go through here, so a successful delete also shows the "saved" toast
     * and reloads the profile; offline, nothing is sent.
     */
    private void post(String path, final Map<String, String> params) {
        new Connection(activity);
        if (!Connection.isOnline()) {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        StringRequest saveRequest = new StringRequest(Request.Method.POST, link(path),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Skipped when the fragment is detached, since getString and the reload
                        // need an attached fragment.
                        if (isAdded()) {
                            new ShowToastMessage(activity, getString(R.string.saved));
                            ShowToastMessage.showToast();
                            // Reloading rebuilds every list from the server reply instead of
                            // patching the local copies.
                            getProfile();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new ShowToastMessage(activity, "ERROR");
                ShowToastMessage.showToast();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        AppController.getInstance().addToRequestQueue(saveRequest);
    }

    /**
     * The bottom bar of the other screens, with the profile tab checked: roles 6/3 Profile,
     * Courses, Home, Library, Settings; role 4 Profile, Mail, Courses, Library, Settings; role 2
     * Profile, Mail, Dashboard, Support, Settings. Other roles have none.
     */
    private void bottomBar() {
        Fragment courses, home, dl;
        // Each tab's target fragment is created once here, and that same instance is loaded on
        // every tap of the tab.
        if (roleId.equals("6") || roleId.equals("3")) {
            courses = new TeacherCourses();
            home = new NewHomeFragment();
            dl = new DigitalLibrary();
        } else if (roleId.equals("4")) {
            courses_nw_check.setBackgroundResource(R.drawable.mail_nw);
            home_check.setBackgroundResource(R.drawable.courses_nw);
            courses = new MailBox();
            home = new TeacherCourses();
            dl = new DigitalLibrary();
        } else if (roleId.equals("2")) {
            courses_nw_check.setBackgroundResource(R.drawable.mail_nw);
            dl_check.setBackgroundResource(R.drawable.support_nw);
            courses = new MailBox();
            home = new Dashboard();
            dl = new TicketingSystem();
        } else {
            // Any other role keeps the bar as inflated, with no listeners set.
            return;
        }
        stdLayout.setVisibility(View.VISIBLE);
        goTo(courses_nw_check, courses);
        goTo(home_check, home);
        goTo(dl_check, dl);
        goTo(setting_check, new UserSettings());
    }

    private void goTo(CheckBox tab, final Fragment target) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadFragments(target);
            }
        });
    }

    private void backButtonPressed() {
        // The view must be focusable in touch mode and hold focus to receive the back key; while a
        // dialog is open, its own window handles the key instead.
        profileView.setFocusableInTouchMode(true);
        profileView.requestFocus();
        profileView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Navigation happens on key release, and the role picks the target; any role other
                // than 6, 3, 4 and 2 goes to UsersCard.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (roleId.equals("6") || roleId.equals("3")) {
                        activity.loadFragments(new NewHomeFragment());
                    } else if (roleId.equals("4")) {
                        activity.loadFragments(new TeacherCourses());
                    } else if (roleId.equals("2")) {
                        activity.loadFragments(new Dashboard());
                    } else {
                        activity.loadFragments(new UsersCard());
                    }
                    return true;
                }
                // The back key's down event is consumed too, so the activity's default back
                // handling never runs; other keys are passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
