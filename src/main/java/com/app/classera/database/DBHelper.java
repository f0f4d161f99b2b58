/*
 * Keeps the app's offline copy of server data in one SQLite file whose schema is generated from
 * the TABLES list, so a table's column order there is also the argument order of its positional
 * writer. Writes go through three helpers: insertAll fills every column in that order, insert
 * fills a named subset and leaves the rest NULL, and replace first deletes rows that share the
 * given key values, so a list row fetched again is held once. Readers run SELECT * with a suffix
 * from the caller and copy chosen columns into model objects through get, closing each cursor
 * before they return. Plain inserts only append, so a table is cleared, whole or by tag, before a
 * fresh reply is stored in it, or rows pile up.
 */
package com.app.classera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.classera.database.oop.AssessmentDetail;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.CourseMaterialSearch;
import com.app.classera.database.oop.DigiLib;
import com.app.classera.database.oop.DisDetails;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.database.oop.ExamAndAssignmentSub;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamAndAssinment;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSearch;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.database.oop.Examinfo;
import com.app.classera.database.oop.Exams;
import com.app.classera.database.oop.Father;
import com.app.classera.database.oop.GradeData;
import com.app.classera.database.oop.Homeworks;
import com.app.classera.database.oop.HomeworksSearch;
import com.app.classera.database.oop.MailBox;
import com.app.classera.database.oop.MailBoxSearch;
import com.app.classera.database.oop.ReportCardDetails;
import com.app.classera.database.oop.ReportCards;
import com.app.classera.database.oop.ScoreExam;
import com.app.classera.database.oop.StudentGrade;
import com.app.classera.database.oop.StudentGradeInfo;
import com.app.classera.database.oop.SubQuestions;
import com.app.classera.database.oop.Transcript;
import com.app.classera.database.oop.USERS_BY_ROLE;
import com.app.classera.database.oop.User;
import com.app.classera.database.oop.Vcr;
import com.app.classera.database.oop.Videos;
import com.app.classera.database.oop.VideosSearch;
import com.app.classera.database.oop.Weekly;
import com.app.classera.database.oop.WeeklyAssignment;
import com.app.classera.database.oop.WeeklyAttachments;
import com.app.classera.database.oop.WeeklyStandards;

import java.util.ArrayList;

/**
 * The local SQLite store. The Parser writes each server reply into these tables and the screens
 * read them back. Every column is TEXT. Most tables carry a "type" column that tags the rows
 * (new, all, showall, inbox, ...), and callers select on it with SQL they build themselves: a
 * whole suffix ("WHERE ...", "group by ...", or "" for all rows) for readers, and a bare
 * condition ("" for all rows) for deletes. Those fragments are appended as given. Every reader
 * returns a list, empty when nothing matches.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The file name under the app's database directory; SQLiteOpenHelper opens or creates it on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    private static final String DATABASE_NAME = "app_store.db";
    /**
     * onCreate runs only when the file is first created, so a change to TABLES reaches an
     * installed copy only if this number is raised; onUpgrade then drops and rebuilds every table,
     * losing all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Table names. Each constant here also appears as the first entry of a TABLES row, and
     * insertAll, onCreate, onUpgrade and deleteAllData find tables only through that list.
     */
    private static final String USER = "user";
    private static final String FATHER = "father";
    private static final String CHILDS = "childs";
    private static final String GRADES = "grades";
    private static final String GRADE_INFO = "grade_info";
    private static final String GRADE_COURSE = "grade_course";
    private static final String GRADES_DATA = "grades_data";
    private static final String HOMEWORKS = "homeworks";
    private static final String HOMEWORKS_SEARCH = "homeworks_search";
    private static final String EXAMS = "exams";
    private static final String EXAMS_SEARCH = "exams_search";
    private static final String COURSE_MATERIAL = "course_material";
    private static final String COURSE_MATERIAL_SEARCH = "course_material_search";
    private static final String HOME_VIDEOS = "home_videos";
    private static final String VIDEOS = "videos";
    private static final String VIDEOS_SEARCH = "videos_search";
    private static final String DIGI_LIB = "digi_lib";
    private static final String ATTACHMENT_DATA = "attachment_data";
    private static final String ATTACHMENT_COMMENTS = "attachment_comments";
    private static final String MAILBOX = "mailbox";
    private static final String MAILBOX_SEARCH = "mailbox_search";
    private static final String MAILBOX_ATTACHMENTS = "mailbox_attachments";
    /**
     * Table name for recipients grouped by role; its rows become USERS_BY_ROLE model objects in
     * getUsersByRole.
     */
    private static final String USERS_BY_ROLE_T = "users_by_role";
    private static final String ASSESSMENTS = "assessments";
    private static final String ASSESSMENT_DETAIL = "assessment_detail";
    /**
     * Counter rows for the home screen; DISC below holds the full discussion list, and both are
     * read into Disc objects.
     */
    private static final String HOME_DISC = "home_disc";
    private static final String DISC = "disc";
    private static final String DISC_DETAIL = "disc_detail";
    private static final String DISC_COMMENTS = "disc_comments";
    private static final String REPORT_CARDS = "report_cards";
    private static final String REPORT_DETAIL = "report_detail";
    private static final String TRANSCRIPT = "transcript";
    private static final String VCR = "vcr";
    private static final String EXAM_HEADER = "exam_header";
    private static final String EXAM_QUESTIONS = "exam_questions";
    private static final String SUB_QUESTIONS = "sub_questions";
    private static final String EXAM_INFO = "exam_info";
    private static final String EXAM_SETTING = "exam_setting";
    private static final String EXAM_TO_SOLVE = "exam_to_solve";
    private static final String SUB_TO_SOLVE = "sub_to_solve";
    private static final String EXAM_DRAFTS = "exam_drafts";
    private static final String EXAM_SCORE = "exam_score";
    private static final String WEEKLY = "weekly";
    private static final String WEEKLY_STANDARDS = "weekly_standards";
    private static final String WEEKLY_ATTACHMENTS = "weekly_attachments";
    private static final String WEEKLY_ASSIGNMENTS = "weekly_assignments";

    /**
     * Shared by the user and father tables, so an edit here changes both schemas and both
     * positional inserts, insertUserData and insertFatherData, which pass their thirteen values in
     * this order.
     */
    private static final String[] PROFILE_COLUMNS = {"name", "id", "email", "img", "grade", "score",
            "school_name", "class_title", "gender", "bio", "sem_id", "level_id", "year_id"};
    /**
     * Shared by the homework list and homework search tables. The "publishdata" spelling is the
     * column name itself and must match every reader and insert that names it.
     */
    private static final String[] HOMEWORK_COLUMNS = {"countnew", "countall", "id", "title", "duetime",
            "courseid", "coursetitle", "publishdata", "type", "status", "maincid"};
    /**
     * Shared by the exam and exam search tables; insertExamsData and insertExamsDataSearch pass
     * their eleven arguments in exactly this order through insertAll.
     */
    private static final String[] EXAM_COLUMNS = {"countnew", "countall", "id", "title", "duetime",
            "courseid", "coursetitle", "type", "created", "status", "maincid"};
    /**
     * Shared by five tables (course material, its search table, home videos, videos and video
     * search), which lets readVideos serve both the home videos and videos tables with one column
     * list.
     */
    private static final String[] ATTACH_COLUMNS = {"countnew", "countall", "id", "title", "truncateddes",
            "created", "state", "type", "coursetitle", "attachurl", "likes", "teacher", "attachtype", "courseid"};
    /**
     * Shared by the mailbox and mailbox search tables. "type" is the folder tag set by the caller,
     * while "msgtype" holds the message's own kind; both inserts pass twenty values in this order.
     */
    private static final String[] MAIL_COLUMNS = {"countnew", "countall", "id", "messageid", "recipient",
            "sender_id", "senderphoto", "fullname", "title", "body", "priority", "created", "msgtype", "read",
            "has_attachment", "school_id", "semester_id", "type", "draft", "deleted"};
    /**
     * Twenty-three columns for the digital library; insertDigiLibData passes its parameters
     * positionally in this order, so a column moved here must be moved in that call too.
     */
    private static final String[] DIGI_LIB_COLUMNS = {"id", "original_filename", "attachment", "content_type",
            "attachment_type", "teacher_full_name", "school_name", "course_title", "level_title", "like_count",
            "total_views", "understand_count", "created", "image_url", "att_url", "type", "comments", "course_id",
            "user_id", "i_likes", "i_understand", "likes", "understand"};

    /** Each table with its columns, in the order the inserts fill them. */
    private static final Object[][] TABLES = {
            {USER, PROFILE_COLUMNS},
            {FATHER, PROFILE_COLUMNS},
            {CHILDS, new String[]{"id", "name", "img", "school_name", "level", "score", "score_color", "email",
                    "bio", "sem_id", "status_id", "school_id", "level_id"}},
            {GRADES, new String[]{"course_id", "course_title", "count"}},
            {GRADE_INFO, new String[]{"grade_id", "points", "category_title", "grade", "course_id", "lecture_id",
                    "course_title"}},
            {GRADE_COURSE, new String[]{"counter", "course_name"}},
            {GRADES_DATA, new String[]{"id", "parentid", "category", "point", "grade", "comment", "levelno"}},
            {HOMEWORKS, HOMEWORK_COLUMNS},
            {HOMEWORKS_SEARCH, HOMEWORK_COLUMNS},
            {EXAMS, EXAM_COLUMNS},
            {EXAMS_SEARCH, EXAM_COLUMNS},
            {COURSE_MATERIAL, ATTACH_COLUMNS},
            {COURSE_MATERIAL_SEARCH, ATTACH_COLUMNS},
            {HOME_VIDEOS, ATTACH_COLUMNS},
            {VIDEOS, ATTACH_COLUMNS},
            {VIDEOS_SEARCH, ATTACH_COLUMNS},
            {DIGI_LIB, DIGI_LIB_COLUMNS},
            {ATTACHMENT_DATA, new String[]{"id", "type", "title", "user_name", "user_image", "user_id", "url",
                    "course", "like_count", "understand_count", "i_like", "i_understand", "created",
                    "description", "file_name"}},
            {ATTACHMENT_COMMENTS, new String[]{"comments_count", "user_name", "user_image", "user_id", "comment",
                    "created"}},
            {MAILBOX, MAIL_COLUMNS},
            {MAILBOX_SEARCH, MAIL_COLUMNS},
            {MAILBOX_ATTACHMENTS, new String[]{"download_url", "original_filename"}},
            {USERS_BY_ROLE_T, new String[]{"id", "first_name", "family_name", "role_id", "image_url", "choiced"}},
            {ASSESSMENTS, new String[]{"countnew", "countall", "id", "title", "type", "created",
                    "assessment_type"}},
            {ASSESSMENT_DETAIL, new String[]{"item", "indicator", "levelno", "comment", "fullmark",
                    "student_mark", "percentage"}},
            {HOME_DISC, new String[]{"count", "id", "type", "title"}},
            {DISC, new String[]{"id", "title", "created", "owner", "type"}},
            {DISC_DETAIL, new String[]{"id", "title", "created", "owner", "image", "post_text"}},
            {DISC_COMMENTS, new String[]{"disc_id", "comments_count", "name", "img_url", "created", "body"}},
            {REPORT_CARDS, new String[]{"countnew", "id", "title", "created", "type"}},
            {REPORT_DETAIL, new String[]{"id", "course", "unexcused", "excused", "done", "absent", "makeup",
                    "date", "behavior", "action_title", "points", "details", "action_details", "attachment",
                    "type"}},
            {TRANSCRIPT, new String[]{"course_id", "title", "point", "grade"}},
            {VCR, new String[]{"countall", "id", "title", "startingtime", "duration", "coursetitle"}},
            {EXAM_HEADER, new String[]{"title", "publish_date", "due_time", "mark", "submission_mark",
                    "submission_id", "total_mark"}},
            {EXAM_QUESTIONS, new String[]{"id", "type", "text", "correct_answer", "attachment", "student_answer",
                    "result", "all_choices"}},
            {SUB_QUESTIONS, new String[]{"q_id", "text", "correct_answer", "student_answer", "result", "type"}},
            {EXAM_INFO, new String[]{"teacher_name", "duration", "comments", "title", "publish_date", "due_date",
                    "max_mark", "multiple_submissions", "course_title", "password", "max_submissions",
                    "student_submissions"}},
            {EXAM_SETTING, new String[]{"title", "comments", "created", "publishing_datetime", "due_datetime",
                    "max_mark", "show_hints", "show_responses", "submit_attachments", "question_time",
                    "started_exam", "time_left", "starting_time", "last_question", "submission_id"}},
            {EXAM_TO_SOLVE, new String[]{"q_id", "text", "created", "question_hint", "correct_answer_response",
                    "wrong_answer_response", "options", "type", "question_time_left"}},
            {SUB_TO_SOLVE, new String[]{"id", "text", "mark", "main_q_id"}},
            {EXAM_DRAFTS, new String[]{"q_id", "submissionId", "text", "father_id", "type"}},
            {EXAM_SCORE, new String[]{"title", "max_mark", "total_mark", "retake", "show_answers"}},
            {WEEKLY, new String[]{"day", "preparation_id", "lesson_title", "comment", "course_id", "course_title",
                    "day_ind"}},
            {WEEKLY_STANDARDS, new String[]{"preparation_id", "course_id", "id", "title"}},
            {WEEKLY_ATTACHMENTS, new String[]{"preparation_id", "course_id", "title", "url"}},
            {WEEKLY_ASSIGNMENTS, new String[]{"preparation_id", "course_id", "assignment_id", "title", "c_id",
                    "status", "kind"}},
    };

    /**
     * No cursor factory is passed, so SQLite's default cursors are used. The file itself is opened
     * lazily by the first read or write, not here.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds one CREATE TABLE per TABLES row. For the grades row this yields "CREATE TABLE
        // grades (course_id TEXT, course_title TEXT, count TEXT)". No column is a key, so
        // duplicate rows are allowed, and sorting or comparing on any column is textual: an "order
        // by id" puts "10" before "9".
        for (Object[] table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table[0]).append(" (");
            // Every TABLES row holds a String name at index 0 and a String[] of columns at index
            // 1; any other shape would make this cast throw.
            String[] columns = (String[]) table[1];
            for (int i = 0; i < columns.length; i++) {
                // The first column gets no leading comma; each later one is preceded by ", ".
                sql.append(i == 0 ? "" : ", ").append(columns[i]).append(" TEXT");
            }
            // Closes the column list and runs the statement; a bad column name here fails table
            // creation when the database is first opened.
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table TABLES names. A table once created but later removed from the list
        // would be left in the file.
        for (Object[] table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table[0]);
        }
        // Rebuilds the now empty schema from TABLES, so after an upgrade the app starts with no
        // cached rows at all.
        onCreate(db);
    }

    // ---- plumbing ----

    /** Inserts one row; values fill the given columns in order. */
    private void insert(String table, String[] columns, String... values) {
        // values must hold at least as many entries as columns, matched by position; extra values
        // are ignored and a shorter array throws ArrayIndexOutOfBoundsException.
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // A null value is stored as SQL NULL, which readers get back as null from get.
            row.put(columns[i], values[i]);
        }
        // SQLiteOpenHelper hands back the same open database on each call, so this does not reopen
        // the file. SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected,
        // and that result is dropped here.
        getWritableDatabase().insert(table, null, row);
    }

    /**
     * Inserts one row in place of any stored row with the same values in the key columns, so that a list row
     * fetched again (the same page asked for twice) is held once.
     */
    private void replace(String table, String[] columns, String[] keys, String... values) {
        // Builds the key condition. For keys {id, type} and values with id "7" and type "all", the
        // result is "id=? AND type=?" with arguments ["7", "all"].
        StringBuilder where = new StringBuilder();
        java.util.List<String> args = new java.util.ArrayList<>();
        for (String key : keys) {
            // Finds each key's value by the key's position in columns, so every key must appear in
            // columns; otherwise indexOf gives -1 and the array access throws.
            String value = values[java.util.Arrays.asList(columns).indexOf(key)];
            where.append(where.length() == 0 ? "" : " AND ").append(key).append(value == null ? " IS NULL" : "=?");
            // In SQL "= NULL" never matches, so a null key value is written as "IS NULL" and adds
            // no bind argument; the argument list then stays aligned with the remaining "?" marks.
            if (value != null) {
                args.add(value);
            }
        }
        // Removes every row whose key columns equal the new row's, including rows that were
        // written through a different column subset but share those key values.
        getWritableDatabase().delete(table, where.toString(), args.toArray(new String[0]));
        // Delete and insert are two separate statements; they are not wrapped in a transaction
        // here.
        insert(table, columns, values);
    }

    /** Inserts one row that fills every column of the table, in table order. */
    private void insertAll(String table, String... values) {
        // Looks the table up in TABLES by name and inserts with that table's full column list. A
        // name that is not listed matches nothing, and then no row is written and no error is
        // raised.
        for (Object[] t : TABLES) {
            if (t[0].equals(table)) {
                insert(table, (String[]) t[1], values);
                // Returns after the first match, so only one insert happens even though several
                // TABLES rows share a column array.
                return;
            }
        }
    }

    /** Deletes the rows matching a bare condition given by the caller; "" deletes all rows. */
    private void delete(String table, String condition) {
        // Null or "" becomes a null whereClause, which deletes every row. Any other condition is
        // passed as raw SQL with no bind arguments, e.g. "type='all'".
        getWritableDatabase().delete(table, condition == null || condition.isEmpty() ? null : condition, null);
    }

    private void update(String table, String column, String value, String id) {
        // Changes one column of every row whose id equals the given id, not just the first. In the
        // videos table a row tagged 'all' and a per-course row with the same id both get the new
        // value.
        ContentValues row = new ContentValues();
        row.put(column, value);
        // Works only on tables that have an "id" column; callers use it on videos, course
        // material, the digital library and recipients by role.
        getWritableDatabase().update(table, row, "id=?", new String[]{id});
    }

    /** Selects every column of table followed by the caller's suffix (WHERE / group by / order by). */
    private Cursor query(String table, String suffix, String... args) {
        // Produces "SELECT * FROM " + table + " " + suffix; with "" only a trailing space is
        // added. The number of args must equal the "?" marks in the suffix, and with no args null
        // is passed so the suffix may hold none.
        return getReadableDatabase().rawQuery("SELECT * FROM " + table + " " + suffix,
                args.length == 0 ? null : args);
    }

    private static String get(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the table lacks;
        // since queries select *, every column listed in TABLES is available. A NULL cell comes
        // back as null.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    // ---- user / session ----

    public void insertUserData(String name, String id, String email, String img, String grade, String score,
                               String schoolName, String classTitle, String gender, String bio, String semId,
                               String levelId, String yearId) {
        // One row only: the logged-in user.
        delete(USER, "");
        // Values follow PROFILE_COLUMNS order. Together with the delete above, this leaves the
        // table with exactly this row whenever the insert succeeds.
        insertAll(USER, name, id, email, img, grade, score, schoolName, classTitle, gender, bio, semId, levelId,
                yearId);
    }

    /**
     * Rewrites the profile fields of the row whose id matches. id, gender, sem_id and year_id are
     * left as they were, and if no row has this id nothing changes.
     */
    public void updateProfileData(String name, String id, String email, String img, String grade, String score,
                                  String schoolName, String classTitle, String bio, String levelId) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("email", email);
        row.put("img", img);
        row.put("grade", grade);
        row.put("score", score);
        row.put("school_name", schoolName);
        row.put("class_title", classTitle);
        row.put("bio", bio);
        row.put("level_id", levelId);
        // Binds id as an argument, so the id is matched as text.
        getWritableDatabase().update(USER, row, "id=?", new String[]{id});
    }

    /** A parent picked a child: the user row becomes that child, so the screens show the child. */
    public void updateUserData(String childId) {
        // Swaps the stored user for a child already held in the childs table. The delete comes
        // first so the table ends with at most the copied row.
        SQLiteDatabase db = getWritableDatabase();
        // If no child has childId, the INSERT below copies nothing and the user table stays empty,
        // so getUserLogined then returns an empty list.
        db.delete(USER, null, null);
        // Copies columns across tables with renaming: the child's level goes into grade and
        // score_color into class_title. gender and year_id have no source and end up NULL. LIMIT 1
        // keeps a single row even if the child id was stored twice.
        db.execSQL("INSERT INTO " + USER + " (name, id, email, img, grade, score, school_name, class_title, bio,"
                + " sem_id, level_id) SELECT name, id, email, img, level, score, school_name, score_color, bio,"
                + " sem_id, level_id FROM " + CHILDS + " WHERE id=? LIMIT 1", new Object[]{childId});
    }

    /**
     * Returns the logged-in user as a list. The writers in this class keep the table to at most
     * one row, so the list is usually empty or holds one entry.
     */
    public ArrayList<User> getUserLogined() {
        ArrayList<User> list = new ArrayList<>();
        Cursor c = query(USER, "");
        while (c.moveToNext()) {
            User u = new User();
            u.setUsername(get(c, "name"));
            u.setUserid(get(c, "id"));
            u.setUser_img_url(get(c, "img"));
            u.setGrade(get(c, "grade"));
            u.setScore(get(c, "score"));
            u.setSchool_name(get(c, "school_name"));
            // class_title fills the score colour. After updateUserData that column holds the
            // child's score_color, so the colour follows the selected child.
            u.setScore_img_color(get(c, "class_title"));
            u.setSemId(get(c, "sem_id"));
            list.add(u);
        }
        c.close();
        return list;
    }

    /**
     * Stores the parent's own profile separately from the user row, which updateUserData may later
     * replace with a child.
     */
    public void insertFatherData(String name, String id, String email, String img, String grade, String score,
                                 String schoolName, String classTitle, String gender, String bio, String semId,
                                 String levelId, String yearId) {
        // Clears first so that only the latest parent profile is kept.
        delete(FATHER, "");
        insertAll(FATHER, name, id, email, img, grade, score, schoolName, classTitle, gender, bio, semId, levelId,
                yearId);
    }

    /**
     * Copies only name, image, school name and class_title into the Father object; the other
     * stored profile columns are not mapped.
     */
    public ArrayList<Father> getFatherLogin() {
        ArrayList<Father> list = new ArrayList<>();
        Cursor c = query(FATHER, "");
        while (c.moveToNext()) {
            Father f = new Father();
            f.setUsername(get(c, "name"));
            f.setUser_img_url(get(c, "img"));
            f.setSchool_name(get(c, "school_name"));
            f.setScore_img_color(get(c, "class_title"));
            list.add(f);
        }
        c.close();
        return list;
    }

    /** Logout or a rejected token: empties every table. */
    public void deleteAllData() {
        // Walks TABLES, so every table created by onCreate is emptied; the tables themselves
        // remain. Each delete is a separate statement.
        SQLiteDatabase db = getWritableDatabase();
        for (Object[] table : TABLES) {
            db.delete((String) table[0], null, null);
        }
    }

    // ---- children ----

    public void insertChildData(String id, String name, String img, String schoolName, String level, String score,
                                String scoreColor, String email, String bio, String semId, String statusId,
                                String schoolId, String levelId) {
        // Appends one child. Nothing here removes an earlier row with the same id, so
        // deleteChildData must run before a list is stored again, or getChilds returns duplicates.
        insertAll(CHILDS, id, name, img, schoolName, level, score, scoreColor, email, bio, semId, statusId,
                schoolId, levelId);
    }

    /**
     * Returns the children in stored order. email, bio and level_id are stored but are not copied
     * into Childs.
     */
    public ArrayList<Childs> getChilds() {
        ArrayList<Childs> list = new ArrayList<>();
        Cursor c = query(CHILDS, "");
        while (c.moveToNext()) {
            Childs ch = new Childs();
            ch.setId(get(c, "id"));
            ch.setName(get(c, "name"));
            ch.setChildImage(get(c, "img"));
            ch.setSchoolName(get(c, "school_name"));
            ch.setLevel(get(c, "level"));
            ch.setScore(get(c, "score"));
            ch.setScoreColor(get(c, "score_color"));
            ch.setSemId(get(c, "sem_id"));
            ch.setStatusId(get(c, "status_id"));
            ch.setSchoolId(get(c, "school_id"));
            list.add(ch);
        }
        c.close();
        return list;
    }

    /**
     * Empties the whole childs table; updateUserData can then find no child to copy.
     */
    public void deleteChildData() {
        delete(CHILDS, "");
    }

    // ---- home "new" counters ----

    /** Clears the home notification rows before a refresh: the home tables and every row tagged 'new'. */
    public void deleteHomeNotification() {
        // The five home tables are emptied outright, while the six tagged tables keep every row
        // that is not tagged 'new', such as full list rows tagged 'all'.
        delete(GRADES, "");
        delete(GRADE_INFO, "");
        delete(HOME_VIDEOS, "");
        delete(HOME_DISC, "");
        delete(VCR, "");
        SQLiteDatabase db = getWritableDatabase();
        // The six tables whose home counters share space with list rows and are therefore cleared
        // only by tag.
        String[] tagged = {HOMEWORKS, COURSE_MATERIAL, EXAMS, MAILBOX, ASSESSMENTS, REPORT_CARDS};
        for (String table : tagged) {
            // The tag is bound as an argument, so only rows whose type is exactly "new" are
            // removed.
            db.delete(table, "type=?", new String[]{"new"});
        }
    }

    /**
     * Appends one course's grade count; deleteHomeNotification clears this table before each home
     * refresh.
     */
    public void insertGrade(String courseId, String courseTitle, String gradesCount) {
        insertAll(GRADES, courseId, courseTitle, gradesCount);
    }

    /**
     * Only the count column is copied into each StudentGrade; course_id and course_title stay in
     * the table.
     */
    public ArrayList<StudentGrade> getGrades() {
        ArrayList<StudentGrade> list = new ArrayList<>();
        Cursor c = query(GRADES, "");
        while (c.moveToNext()) {
            StudentGrade g = new StudentGrade();
            g.setCount(get(c, "count"));
            list.add(g);
        }
        c.close();
        return list;
    }

    /**
     * Seven values in grade_info column order; the parameter order here matches that list.
     */
    public void insertGradeInfo(String gradeId, String points, String categoryTitle, String grade, String courseId,
                                String lectureId, String courseTitle) {
        insertAll(GRADE_INFO, gradeId, points, categoryTitle, grade, courseId, lectureId, courseTitle);
    }

    /**
     * Maps grade_id, category_title and grade; points, course and lecture ids are stored but not
     * copied.
     */
    public ArrayList<StudentGradeInfo> getGradeInfo() {
        ArrayList<StudentGradeInfo> list = new ArrayList<>();
        Cursor c = query(GRADE_INFO, "");
        while (c.moveToNext()) {
            StudentGradeInfo g = new StudentGradeInfo();
            g.setGradeId(get(c, "grade_id"));
            g.setCategoryTitle(get(c, "category_title"));
            g.setGrade(get(c, "grade"));
            list.add(g);
        }
        c.close();
        return list;
    }

    /**
     * Appends a counter and course name pair; deleteHomeNotification does not clear this table,
     * only deleteAllData does.
     */
    public void insertGradeCourse(String counter, String courseName) {
        insertAll(GRADE_COURSE, counter, courseName);
    }

    public void insertVideoData(String countNew, String countAll, String id, String title, String courseTitle,
                                String type) {
        // Fills six of the fourteen ATTACH_COLUMNS; the others stay NULL and read back as null
        // through readVideos.
        insert(HOME_VIDEOS, new String[]{"countnew", "countall", "id", "title", "coursetitle", "type"},
                countNew, countAll, id, title, courseTitle, type);
    }

    /**
     * Reads home_videos with the caller's full suffix, e.g. "WHERE type='new'", or "" for every
     * row.
     */
    public ArrayList<Videos> getVideos(String where) {
        return readVideos(HOME_VIDEOS, where);
    }

    /**
     * Appends one home discussion counter row in home_disc column order: count, id, type, title.
     */
    public void insertDiscItems(String count, String id, String type, String title) {
        insertAll(HOME_DISC, count, id, type, title);
    }

    /**
     * Reads home_disc, not disc; count, id and title are copied and the type tag is only usable in
     * the suffix.
     */
    public ArrayList<Disc> getDisc(String where) {
        ArrayList<Disc> list = new ArrayList<>();
        Cursor c = query(HOME_DISC, where);
        while (c.moveToNext()) {
            Disc d = new Disc();
            d.setCount(get(c, "count"));
            d.setId(get(c, "id"));
            d.setTitle(get(c, "title"));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void insertVcrsData(String countAll, String id, String title, String startingTime, String duration,
                               String courseTitle) {
        // Appends one virtual class row; the whole vcr table is cleared by deleteHomeNotification.
        insertAll(VCR, countAll, id, title, startingTime, duration, courseTitle);
    }

    /**
     * Reads every vcr row with no filter, in stored order.
     */
    public ArrayList<Vcr> getVcr() {
        ArrayList<Vcr> list = new ArrayList<>();
        Cursor c = query(VCR, "");
        while (c.moveToNext()) {
            Vcr v = new Vcr();
            v.setCountall(get(c, "countall"));
            v.setId(get(c, "id"));
            v.setTitle(get(c, "title"));
            v.setStartingtime(get(c, "startingtime"));
            v.setDuration(get(c, "duration"));
            v.setCoursetitle(get(c, "coursetitle"));
            list.add(v);
        }
        c.close();
        return list;
    }

    // ---- homeworks ----

    public void insertHomeworksData(String countNew, String countAll, String id, String title, String dueTime,
                                    String courseId, String courseTitle, String type, String status,
                                    String mainCid) {
        // Fills all homework columns except publishdata. Like every homework writer here it
        // appends, and it does not remove an earlier row with the same id.
        insert(HOMEWORKS, new String[]{"countnew", "countall", "id", "title", "duetime", "courseid", "coursetitle",
                "type", "status", "maincid"}, countNew, countAll, id, title, dueTime, courseId, courseTitle, type,
                status, mainCid);
    }

    public void insertAllHomeworkData(String id, String title, String publishDate, String dueDate,
                                      String courseTitle, String type, String status, String mainCid) {
        // Writes a full list row without the counters or courseid; those columns stay NULL.
        insert(HOMEWORKS, new String[]{"id", "title", "publishdata", "duetime", "coursetitle", "type", "status",
                "maincid"}, id, title, publishDate, dueDate, courseTitle, type, status, mainCid);
    }

    public void insertHomeworksByCourseIdCourses(String courseId, String id, String title, String publishDate,
                                                 String dueDate, String courseTitle, String type, String status,
                                                 String mainCid) {
        // Column order comes from COURSE_HOMEWORK_COLUMNS, which puts courseid first; the
        // parameters follow that order.
        insert(HOMEWORKS, COURSE_HOMEWORK_COLUMNS, courseId, id, title, publishDate, dueDate, courseTitle, type,
                status, mainCid);
    }

    public void insertAvaliableHomeworksCourses(String courseId, String courseTitle, String type) {
        // A course entry with only course id, title and type; readHomeworks returns it with a null
        // id and title.
        insert(HOMEWORKS, new String[]{"courseid", "coursetitle", "type"}, courseId, courseTitle, type);
    }

    /**
     * Declared after its first use; as a static field it is initialised when the class loads,
     * before any instance method can run, so the earlier methods see it filled.
     */
    private static final String[] COURSE_HOMEWORK_COLUMNS = {"courseid", "id", "title", "publishdata", "duetime",
            "coursetitle", "type", "status", "maincid"};

    /** Rows tagged type, then the caller's extra SQL (e.g. "AND ..."), appended as given. */
    public ArrayList<Homeworks> getHomeworksData(String type, String extraSql) {
        // Binds type and appends extraSql raw after a space. With type "all" and extraSql "AND
        // courseid='3'" the query is "... WHERE type=? AND courseid='3'" with ["all"]; extraSql
        // must add no "?" since only one argument is bound.
        return readHomeworks(query(HOMEWORKS, "WHERE type=? " + extraSql, type));
    }

    public ArrayList<Homeworks> getAllHomeworksData(String where) {
        // Takes a complete suffix, which must include its own WHERE if it filters.
        return readHomeworks(query(HOMEWORKS, where));
    }

    /**
     * Shared by both homework readers; it closes the cursor it is given, so the caller must not
     * use that cursor afterwards.
     */
    private ArrayList<Homeworks> readHomeworks(Cursor c) {
        ArrayList<Homeworks> list = new ArrayList<>();
        while (c.moveToNext()) {
            Homeworks h = new Homeworks();
            h.setCountNew(get(c, "countnew"));
            h.setId(get(c, "id"));
            h.setTitle(get(c, "title"));
            h.setDueTime(get(c, "duetime"));
            h.setCourseId(get(c, "courseid"));
            h.setCourseTitle(get(c, "coursetitle"));
            h.setPublishData(get(c, "publishdata"));
            h.setStatus(get(c, "status"));
            h.setMainCid(get(c, "maincid"));
            list.add(h);
        }
        c.close();
        return list;
    }

    public void insertHomeworksByCourseIdCoursesSearch(String courseId, String id, String title,
                                                       String publishDate, String dueDate, String courseTitle,
                                                       String type, String status, String mainCid) {
        // Same column order as the homework list writer, but into the search table, which is
        // cleared by deleteHomeworksSearch.
        insert(HOMEWORKS_SEARCH, COURSE_HOMEWORK_COLUMNS, courseId, id, title, publishDate, dueDate, courseTitle,
                type, status, mainCid);
    }

    /**
     * Returns every stored search row; no tag filter is applied, since the search table is emptied
     * as a whole.
     */
    public ArrayList<HomeworksSearch> getAllHomeworksDataSearch() {
        ArrayList<HomeworksSearch> list = new ArrayList<>();
        Cursor c = query(HOMEWORKS_SEARCH, "");
        while (c.moveToNext()) {
            HomeworksSearch h = new HomeworksSearch();
            h.setId(get(c, "id"));
            h.setTitle(get(c, "title"));
            h.setDueTime(get(c, "duetime"));
            h.setCourseId(get(c, "courseid"));
            h.setCourseTitle(get(c, "coursetitle"));
            h.setPublishData(get(c, "publishdata"));
            h.setStatus(get(c, "status"));
            h.setMainCid(get(c, "maincid"));
            list.add(h);
        }
        c.close();
        return list;
    }

    /**
     * Empties the homework search table entirely.
     */
    public void deleteHomeworksSearch() {
        delete(HOMEWORKS_SEARCH, "");
    }

    // ---- exams ----

    public void insertExamsData(String countNew, String countAll, String id, String title, String dueTime,
                                String courseId, String courseTitle, String type, String created, String status,
                                String mainCid) {
        // Eleven values in EXAM_COLUMNS order; note that created comes after type and before
        // status, unlike the homework columns.
        insertAll(EXAMS, countNew, countAll, id, title, dueTime, courseId, courseTitle, type, created, status,
                mainCid);
    }

    /**
     * Takes a full suffix such as "WHERE type='all'"; countnew is copied but countall and type are
     * not.
     */
    public ArrayList<Exams> getExamsData(String where) {
        ArrayList<Exams> list = new ArrayList<>();
        Cursor c = query(EXAMS, where);
        while (c.moveToNext()) {
            Exams e = new Exams();
            e.setCountNew(get(c, "countnew"));
            e.setId(get(c, "id"));
            e.setTitle(get(c, "title"));
            e.setDueTime(get(c, "duetime"));
            e.setCourseId(get(c, "courseid"));
            e.setCourseTitle(get(c, "coursetitle"));
            e.setCreated(get(c, "created"));
            e.setStatus(get(c, "status"));
            e.setMainCid(get(c, "maincid"));
            list.add(e);
        }
        c.close();
        return list;
    }

    /**
     * The condition is raw SQL without WHERE, e.g. "type='all'"; "" clears the table.
     */
    public void deleteExams(String condition) {
        delete(EXAMS, condition);
    }

    public void insertExamsDataSearch(String countNew, String countAll, String id, String title, String dueTime,
                                      String courseId, String courseTitle, String type, String created,
                                      String status, String mainCid) {
        // Same positional order as insertExamsData, into the search table.
        insertAll(EXAMS_SEARCH, countNew, countAll, id, title, dueTime, courseId, courseTitle, type, created,
                status, mainCid);
    }

    /**
     * Reads every search row; the counters are not copied into ExamSearch.
     */
    public ArrayList<ExamSearch> getExamsDataSearch() {
        ArrayList<ExamSearch> list = new ArrayList<>();
        Cursor c = query(EXAMS_SEARCH, "");
        while (c.moveToNext()) {
            ExamSearch e = new ExamSearch();
            e.setId(get(c, "id"));
            e.setTitle(get(c, "title"));
            e.setDueTime(get(c, "duetime"));
            e.setCourseId(get(c, "courseid"));
            e.setCourseTitle(get(c, "coursetitle"));
            e.setCreated(get(c, "created"));
            e.setStatus(get(c, "status"));
            e.setMainCid(get(c, "maincid"));
            list.add(e);
        }
        c.close();
        return list;
    }

    public void deleteExamsSearch() {
        delete(EXAMS_SEARCH, "");
    }

    // ---- video lectures ----

    /** Keys of the list rows of the videos and course material tables (see replace). */
    private static final String[] ID_TYPE = {"id", "type"};
    /**
     * A per-course video row is keyed by course, id and tag, so the same video stored under two
     * courses keeps two rows.
     */
    private static final String[] COURSE_ID_TYPE = {"courseid", "id", "type"};
    /**
     * Course summary rows have no id, so they are keyed by course and tag only; with ID_TYPE the
     * id key would turn into "id IS NULL".
     */
    private static final String[] COURSE_TYPE = {"courseid", "type"};
    /**
     * Eleven columns without courseid or counters; the argument order puts attachurl and likes
     * before coursetitle.
     */
    private static final String[] ALL_VIDEO_COLUMNS = {"id", "title", "truncateddes", "created", "state", "type",
            "attachurl", "likes", "coursetitle", "teacher", "attachtype"};
    private static final String[] COURSE_VIDEO_COLUMNS = {"courseid", "id", "title", "truncateddes", "created",
            "state", "type", "attachurl", "likes", "coursetitle", "teacher", "attachtype"};

    public void insertAllVideoData(String id, String title, String desc, String created, String state, String type,
                                   String attachUrl, String likes, String courseTitle, String by,
                                   String attachType) {
        // Replaces by id and type: storing video "7" tagged "all" a second time deletes the old
        // "7"/"all" row first, so a page fetched again adds no duplicates.
        replace(VIDEOS, ALL_VIDEO_COLUMNS, ID_TYPE, id, title, desc, created, state, type, attachUrl, likes,
                courseTitle, by, attachType);
    }

    public void insertAvaliableVideosByCourseIdCourses(String courseId, String id, String title, String desc,
                                                       String created, String state, String type,
                                                       String attachUrl, String likes, String courseTitle,
                                                       String by, String attachType) {
        // COURSE_VIDEO_COLUMNS is the all-video list with courseid in front; the key adds
        // courseid, so the same video under another course is a separate row.
        replace(VIDEOS, COURSE_VIDEO_COLUMNS, COURSE_ID_TYPE, courseId, id, title, desc, created, state, type,
                attachUrl, likes, courseTitle, by, attachType);
    }

    public void insertAvaliableVideosCourses(String courseId, String courseTitle, String type, String count) {
        // The delete matches every videos row with this course id and type, including any
        // per-video row that carries the same pair, before the summary row is inserted.
        replace(VIDEOS, new String[]{"courseid", "coursetitle", "type", "countall"}, COURSE_TYPE, courseId,
                courseTitle, type, count);
    }

    /**
     * Reads the videos table with the caller's suffix through the shared mapper.
     */
    public ArrayList<Videos> getAllVideos(String where) {
        return readVideos(VIDEOS, where);
    }

    /**
     * Raw condition without WHERE; "" empties all video rows, summaries included.
     */
    public void deleteVideos(String condition) {
        delete(VIDEOS, condition);
    }

    /**
     * Every row with this id gets the new count, whichever tag or course it was stored under.
     */
    public void updateVideoLectureCount(String id, String likes) {
        update(VIDEOS, "likes", likes, id);
    }

    /**
     * Maps all fourteen ATTACH_COLUMNS, so it only suits tables built from that list; any other
     * table would make get throw.
     */
    private ArrayList<Videos> readVideos(String table, String where) {
        ArrayList<Videos> list = new ArrayList<>();
        Cursor c = query(table, where);
        while (c.moveToNext()) {
            Videos v = new Videos();
            v.setCountnew(get(c, "countnew"));
            v.setCountall(get(c, "countall"));
            v.setId(get(c, "id"));
            v.setTitle(get(c, "title"));
            v.setTruncateddes(get(c, "truncateddes"));
            v.setCreated(get(c, "created"));
            v.setState(get(c, "state"));
            v.setType(get(c, "type"));
            v.setAttachUrl(get(c, "attachurl"));
            v.setLikes(get(c, "likes"));
            v.setCoursetitle(get(c, "coursetitle"));
            v.setBy(get(c, "teacher"));
            v.setAttachtype(get(c, "attachtype"));
            v.setCourseid(get(c, "courseid"));
            list.add(v);
        }
        c.close();
        return list;
    }

    public void insertAllVideoDataSearch(String id, String title, String desc, String created, String state,
                                         String type, String attachUrl, String likes, String courseTitle, String by,
                                         String attachType) {
        // Uses insert rather than replace, so the search table keeps every row given until
        // deleteVideosSearch clears it.
        insert(VIDEOS_SEARCH, ALL_VIDEO_COLUMNS, id, title, desc, created, state, type, attachUrl, likes,
                courseTitle, by, attachType);
    }

    public void insertAvaliableVideosByCourseIdCoursesSearch(String courseId, String id, String title, String desc,
                                                             String created, String state, String type,
                                                             String attachUrl, String likes, String courseTitle,
                                                             String by, String attachType) {
        // Per-course search rows in COURSE_VIDEO_COLUMNS order, appended without any key check.
        insert(VIDEOS_SEARCH, COURSE_VIDEO_COLUMNS, courseId, id, title, desc, created, state, type, attachUrl,
                likes, courseTitle, by, attachType);
    }

    /**
     * The same mapping as readVideos, but into VideosSearch objects and always from the search
     * table.
     */
    public ArrayList<VideosSearch> getAllVideosSearch(String where) {
        ArrayList<VideosSearch> list = new ArrayList<>();
        Cursor c = query(VIDEOS_SEARCH, where);
        while (c.moveToNext()) {
            VideosSearch v = new VideosSearch();
            v.setCountnew(get(c, "countnew"));
            v.setCountall(get(c, "countall"));
            v.setId(get(c, "id"));
            v.setTitle(get(c, "title"));
            v.setTruncateddes(get(c, "truncateddes"));
            v.setCreated(get(c, "created"));
            v.setState(get(c, "state"));
            v.setType(get(c, "type"));
            v.setAttachUrl(get(c, "attachurl"));
            v.setLikes(get(c, "likes"));
            v.setCoursetitle(get(c, "coursetitle"));
            v.setBy(get(c, "teacher"));
            v.setAttachtype(get(c, "attachtype"));
            v.setCourseid(get(c, "courseid"));
            list.add(v);
        }
        c.close();
        return list;
    }

    /**
     * Raw condition without WHERE; "" clears every search row.
     */
    public void deleteVideosSearch(String condition) {
        delete(VIDEOS_SEARCH, condition);
    }

    // ---- course material (argument order differs from videos) ----

    private static final String[] ALL_CM_COLUMNS = {"id", "title", "truncateddes", "created", "state", "type",
            "coursetitle", "attachurl", "likes", "teacher", "attachtype"};

    public void insertcourseMaterialData(String countNew, String countAll, String id, String title,
                                         String courseTitle, String courseId, String type) {
        // Home counter rows; courseTitle comes before courseId here, the reverse of the per-course
        // writers.
        insert(COURSE_MATERIAL, new String[]{"countnew", "countall", "id", "title", "coursetitle", "courseid",
                "type"}, countNew, countAll, id, title, courseTitle, courseId, type);
    }

    public void insertAllCMData(String id, String title, String desc, String created, String state, String type,
                                String courseTitle, String attachUrl, String likes, String teacher,
                                String attachType) {
        // Keyed by id and tag as with videos; note that ALL_CM_COLUMNS places coursetitle before
        // attachurl, so the arguments differ from insertAllVideoData.
        replace(COURSE_MATERIAL, ALL_CM_COLUMNS, ID_TYPE, id, title, desc, created, state, type, courseTitle,
                attachUrl, likes, teacher, attachType);
    }

    public void insertAvaliableCMByCourseIdCourses(String courseId, String id, String title, String desc,
                                                   String created, String state, String type, String courseTitle,
                                                   String attachUrl, String likes, String teacher,
                                                   String attachType) {
        // Keyed by course, id and tag; the inline column list must stay in step with the argument
        // order.
        replace(COURSE_MATERIAL, new String[]{"courseid", "id", "title", "truncateddes", "created", "state", "type",
                "coursetitle", "attachurl", "likes", "teacher", "attachtype"}, COURSE_ID_TYPE, courseId, id, title, desc,
                created, state, type, courseTitle, attachUrl, likes, teacher, attachType);
    }

    public void insertAvaliableCMCourses(String courseId, String courseTitle, String type, String count) {
        // Replaces the course summary by course id and tag, which also removes any other course
        // material row with the same pair.
        replace(COURSE_MATERIAL, new String[]{"courseid", "coursetitle", "type", "countall"}, COURSE_TYPE, courseId,
                courseTitle, type, count);
    }

    /** Rows tagged type, then the caller's extra SQL (e.g. "AND ..."), appended as given. */
    public ArrayList<CourseMaterial> getcourseMaterials(String type, String extraSql) {
        // Binds type and appends extraSql raw, exactly as getHomeworksData does; extraSql must add
        // no "?".
        return readCourseMaterial(query(COURSE_MATERIAL, "WHERE type=? " + extraSql, type));
    }

    public ArrayList<CourseMaterial> getAllCM(String where) {
        return readCourseMaterial(query(COURSE_MATERIAL, where));
    }

    /**
     * Copies nine of the fourteen columns; courseid, countall, state and truncateddes are not
     * mapped.
     */
    private ArrayList<CourseMaterial> readCourseMaterial(Cursor c) {
        ArrayList<CourseMaterial> list = new ArrayList<>();
        while (c.moveToNext()) {
            CourseMaterial m = new CourseMaterial();
            m.setCountnew(get(c, "countnew"));
            m.setId(get(c, "id"));
            m.setTitle(get(c, "title"));
            m.setCoursetitle(get(c, "coursetitle"));
            m.setCreated(get(c, "created"));
            m.setLikes(get(c, "likes"));
            m.setTeacher(get(c, "teacher"));
            m.setAttachUrl(get(c, "attachurl"));
            m.setAttachType(get(c, "attachtype"));
            list.add(m);
        }
        c.close();
        return list;
    }

    public void deletecourseMaterial(String condition) {
        delete(COURSE_MATERIAL, condition);
    }

    /**
     * Updates likes on every course material row with this id.
     */
    public void updateCourseMaterialLikeCount(String id, String likes) {
        update(COURSE_MATERIAL, "likes", likes, id);
    }

    public void insertAllCMDataSearch(String id, String title, String desc, String created, String state,
                                      String type, String courseTitle, String attachUrl, String likes,
                                      String teacher, String attachType) {
        // Appended into the search table with no key check.
        insert(COURSE_MATERIAL_SEARCH, ALL_CM_COLUMNS, id, title, desc, created, state, type, courseTitle, attachUrl,
                likes, teacher, attachType);
    }

    public ArrayList<CourseMaterialSearch> getAllCMSearch(String where) {
        ArrayList<CourseMaterialSearch> list = new ArrayList<>();
        Cursor c = query(COURSE_MATERIAL_SEARCH, where);
        while (c.moveToNext()) {
            CourseMaterialSearch m = new CourseMaterialSearch();
            m.setId(get(c, "id"));
            m.setTitle(get(c, "title"));
            m.setCoursetitle(get(c, "coursetitle"));
            m.setCreated(get(c, "created"));
            m.setLikes(get(c, "likes"));
            m.setTeacher(get(c, "teacher"));
            m.setAttachUrl(get(c, "attachurl"));
            m.setAttachType(get(c, "attachtype"));
            list.add(m);
        }
        c.close();
        return list;
    }

    public void deletecourseMaterialSearch(String condition) {
        delete(COURSE_MATERIAL_SEARCH, condition);
    }

    // ---- digital library ----

    public void insertDigiLibData(String id, String originalFilename, String attachmentTitle, String contentType,
                                  String attachmentType, String teacherFullName, String schoolName,
                                  String courseTitle, String levelTitle, String likeCount, String totalViews,
                                  String understandCount, String created, String imageUrl, String attUrl,
                                  String type, String comments, String courseId, String userId, String iLikes,
                                  String iUnderstand, String likes, String understand) {
        // Twenty-three positional values in DIGI_LIB_COLUMNS order; a mismatch shifts every later
        // value into the wrong column without any error.
        insertAll(DIGI_LIB, id, originalFilename, attachmentTitle, contentType, attachmentType, teacherFullName,
                schoolName, courseTitle, levelTitle, likeCount, totalViews, understandCount, created, imageUrl,
                attUrl, type, comments, courseId, userId, iLikes, iUnderstand, likes, understand);
    }

    /**
     * Maps every digital library column; the suffix selects rows, e.g. "WHERE type='x'".
     */
    public ArrayList<DigiLib> getDigiLibByCond(String where) {
        ArrayList<DigiLib> list = new ArrayList<>();
        Cursor c = query(DIGI_LIB, where);
        while (c.moveToNext()) {
            DigiLib d = new DigiLib();
            d.setId(get(c, "id"));
            d.setOriginal_filename(get(c, "original_filename"));
            d.setAttachment(get(c, "attachment"));
            d.setContent_type(get(c, "content_type"));
            d.setAttachment_type(get(c, "attachment_type"));
            d.setTeacher_full_name(get(c, "teacher_full_name"));
            d.setSchool_name(get(c, "school_name"));
            d.setCourse_title(get(c, "course_title"));
            d.setLevel_title(get(c, "level_title"));
            d.setLike_count(get(c, "like_count"));
            d.setTotal_views(get(c, "total_views"));
            d.setUnderstand_count(get(c, "understand_count"));
            d.setCreated(get(c, "created"));
            d.setImage_url(get(c, "image_url"));
            d.setAtt_url(get(c, "att_url"));
            d.setType(get(c, "type"));
            d.setComments(get(c, "comments"));
            d.setCourse_id(get(c, "course_id"));
            d.setUser_id(get(c, "user_id"));
            d.setI_likes(get(c, "i_likes"));
            d.setI_understand(get(c, "i_understand"));
            d.setLikes(get(c, "likes"));
            d.setUnderstand(get(c, "understand"));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void deleteDigiLib(String condition) {
        delete(DIGI_LIB, condition);
    }

    /**
     * Sets like_count on every row with this id.
     */
    public void DigiLibLikeCount(String id, String likeCount) {
        update(DIGI_LIB, "like_count", likeCount, id);
    }

    /**
     * Sets the viewer's own like flag, i_likes, on every row with this id; the total count is
     * changed separately.
     */
    public void updateLikeinDig(String id, String iLikes) {
        update(DIGI_LIB, "i_likes", iLikes, id);
    }

    public void updateUnderstandinDig(String id, String iUnderstand) {
        update(DIGI_LIB, "i_understand", iUnderstand, id);
    }

    // ---- attachment detail ----

    public void insertAttachmentData(String id, String type, String title, String userName, String userImage,
                                     String userId, String url, String course, String likeCount,
                                     String understandCount, String iLike, String iUnderstand, String date,
                                     String description, String fileName) {
        // Fifteen values in attachment_data order; date goes into the created column.
        insertAll(ATTACHMENT_DATA, id, type, title, userName, userImage, userId, url, course, likeCount,
                understandCount, iLike, iUnderstand, date, description, fileName);
    }

    public ArrayList<AttachmentData> getAttachmentData(String id) {
        ArrayList<AttachmentData> list = new ArrayList<>();
        // id is bound; several stored rows with the same id all come back, in stored order.
        Cursor c = query(ATTACHMENT_DATA, "WHERE id=?", id);
        while (c.moveToNext()) {
            AttachmentData a = new AttachmentData();
            a.setType(get(c, "type"));
            a.setTitle(get(c, "title"));
            a.setUserName(get(c, "user_name"));
            a.setUserImage(get(c, "user_image"));
            a.setUserId(get(c, "user_id"));
            a.setUrl(get(c, "url"));
            a.setCourse(get(c, "course"));
            a.setLikeCount(get(c, "like_count"));
            a.setIsLike(get(c, "i_like"));
            a.setIsUnderstand(get(c, "i_understand"));
            a.setCreationDate(get(c, "created"));
            a.setFilename(get(c, "file_name"));
            list.add(a);
        }
        c.close();
        return list;
    }

    public void deleteAttachmentData() {
        delete(ATTACHMENT_DATA, "");
    }

    /**
     * Each row repeats the total comment count next to one comment.
     */
    public void insertAttachmentComments(String commentsCount, String userName, String userImage, String userId,
                                         String comment, String created) {
        insertAll(ATTACHMENT_COMMENTS, commentsCount, userName, userImage, userId, comment, created);
    }

    public ArrayList<AttachmentComments> getAttachmentComments() {
        ArrayList<AttachmentComments> list = new ArrayList<>();
        Cursor c = query(ATTACHMENT_COMMENTS, "");
        while (c.moveToNext()) {
            AttachmentComments a = new AttachmentComments();
            a.setCommentsCount(get(c, "comments_count"));
            a.setUsername(get(c, "user_name"));
            a.setImgUrl(get(c, "user_image"));
            a.setComment(get(c, "comment"));
            a.setCreated(get(c, "created"));
            list.add(a);
        }
        c.close();
        return list;
    }

    public void deleteAttachmentComments() {
        delete(ATTACHMENT_COMMENTS, "");
    }

    // ---- mail (the "type" column is the folder tag; the message's own type is msgtype) ----

    public void insertMailboxData(String countNew, String countAll, String id, String messageId, String recipient,
                                  String senderId, String senderPhoto, String fullName, String title, String body,
                                  String priority, String created, String msgType, String read,
                                  String hasAttachment, String schoolId, String semesterId, String type,
                                  String draft, String deleted) {
        // Twenty positional values in MAIL_COLUMNS order, with the folder tag eighteenth.
        insertAll(MAILBOX, countNew, countAll, id, messageId, recipient, senderId, senderPhoto, fullName, title, body,
                priority, created, msgType, read, hasAttachment, schoolId, semesterId, type, draft, deleted);
    }

    /**
     * The suffix picks the folder, e.g. "WHERE type='inbox'"; the mail row id is not copied, only
     * messageid.
     */
    public ArrayList<MailBox> getMessagesByType(String where) {
        ArrayList<MailBox> list = new ArrayList<>();
        Cursor c = query(MAILBOX, where);
        while (c.moveToNext()) {
            MailBox m = new MailBox();
            m.setCountnew(get(c, "countnew"));
            m.setMessageid(get(c, "messageid"));
            m.setFullname(get(c, "fullname"));
            m.setTitle(get(c, "title"));
            m.setBody(get(c, "body"));
            m.setCreated(get(c, "created"));
            m.setPriority(get(c, "priority"));
            m.setRead(get(c, "read"));
            m.setSenderphtoto(get(c, "senderphoto"));
            m.setType(get(c, "type"));
            list.add(m);
        }
        c.close();
        return list;
    }

    /**
     * Overload with no condition: empties the whole mailbox.
     */
    public void deleteMailbox() {
        delete(MAILBOX, "");
    }

    /**
     * Raw condition without WHERE, e.g. "type='inbox'", removes one folder's rows.
     */
    public void deleteMailbox(String condition) {
        delete(MAILBOX, condition);
    }

    public void insertMailboxDataSearch(String countNew, String countAll, String id, String messageId,
                                        String recipient, String senderId, String senderPhoto, String fullName,
                                        String title, String body, String priority, String created, String msgType,
                                        String read, String hasAttachment, String schoolId, String semesterId,
                                        String type, String draft, String deleted) {
        // Same positional order as insertMailboxData, into the search table.
        insertAll(MAILBOX_SEARCH, countNew, countAll, id, messageId, recipient, senderId, senderPhoto, fullName,
                title, body, priority, created, msgType, read, hasAttachment, schoolId, semesterId, type, draft,
                deleted);
    }

    public ArrayList<MailBoxSearch> getMessagesByTypeSearch(String where) {
        ArrayList<MailBoxSearch> list = new ArrayList<>();
        Cursor c = query(MAILBOX_SEARCH, where);
        while (c.moveToNext()) {
            MailBoxSearch m = new MailBoxSearch();
            m.setMessageid(get(c, "messageid"));
            m.setFullname(get(c, "fullname"));
            m.setTitle(get(c, "title"));
            m.setBody(get(c, "body"));
            m.setCreated(get(c, "created"));
            m.setPriority(get(c, "priority"));
            m.setRead(get(c, "read"));
            m.setSenderphtoto(get(c, "senderphoto"));
            m.setType(get(c, "type"));
            list.add(m);
        }
        c.close();
        return list;
    }

    /**
     * Appends a download url and file name; the table has no message id column, so rows are not
     * linked to a message here.
     */
    public void insertAttachemntsInMailBox(String downloadUrl, String originalFilename) {
        insertAll(MAILBOX_ATTACHMENTS, downloadUrl, originalFilename);
    }

    // ---- recipients by role (image_url holds the school id) ----

    public void insertUsersByRole(String id, String firstName, String familyName, String roleId, String imageUrl,
                                  String choiced) {
        // Positional in users_by_role order; the fifth value lands in image_url.
        insertAll(USERS_BY_ROLE_T, id, firstName, familyName, roleId, imageUrl, choiced);
    }

    public ArrayList<USERS_BY_ROLE> getUsersByRole(String where) {
        ArrayList<USERS_BY_ROLE> list = new ArrayList<>();
        Cursor c = query(USERS_BY_ROLE_T, where);
        while (c.moveToNext()) {
            USERS_BY_ROLE u = new USERS_BY_ROLE();
            u.setId(get(c, "id"));
            u.setFirst_name(get(c, "first_name"));
            u.setFamily_name(get(c, "family_name"));
            u.setRole_id(get(c, "role_id"));
            // The choiced column becomes the selection flag, the same value updateSelectedUser
            // writes.
            u.setSelect(get(c, "choiced"));
            list.add(u);
        }
        c.close();
        return list;
    }

    /**
     * Toggles the flag on every recipient row with this id.
     */
    public void updateSelectedUser(String id, String choiced) {
        update(USERS_BY_ROLE_T, "choiced", choiced, id);
    }

    public void deleteUsersByRole() {
        delete(USERS_BY_ROLE_T, "");
    }

    // ---- assessments ----

    public void insertAssessmentsData(String countNew, String countAll, String id, String title, String type,
                                      String created, String assessmentType) {
        // type is the stored tag and assessmentType the server's kind; they fill separate columns.
        insertAll(ASSESSMENTS, countNew, countAll, id, title, type, created, assessmentType);
    }

    /** Rows tagged type, then the caller's extra SQL (e.g. "AND ..."), appended as given. */
    public ArrayList<Assessments> getAssessmentsData(String type, String extraSql) {
        ArrayList<Assessments> list = new ArrayList<>();
        // Binds type and appends extraSql raw; the same rules as getHomeworksData apply.
        Cursor c = query(ASSESSMENTS, "WHERE type=? " + extraSql, type);
        while (c.moveToNext()) {
            Assessments a = new Assessments();
            a.setNewCount(get(c, "countnew"));
            a.setId(get(c, "id"));
            a.setTitle(get(c, "title"));
            a.setCreated(get(c, "created"));
            // The assessment's own kind, not the tag, goes into the state field.
            a.setState(get(c, "assessment_type"));
            list.add(a);
        }
        c.close();
        return list;
    }

    public void deleteAssessments(String condition) {
        delete(ASSESSMENTS, condition);
    }

    public void insertAssessmentDetail(String item, String indicator, String levelNo, String comment,
                                       String fullMark, String studentMark, String percentage) {
        // Seven values in assessment_detail order; all rows are read back together.
        insertAll(ASSESSMENT_DETAIL, item, indicator, levelNo, comment, fullMark, studentMark, percentage);
    }

    public ArrayList<AssessmentDetail> getAssessmentDetail() {
        ArrayList<AssessmentDetail> list = new ArrayList<>();
        Cursor c = query(ASSESSMENT_DETAIL, "");
        while (c.moveToNext()) {
            AssessmentDetail a = new AssessmentDetail();
            a.setItem(get(c, "item"));
            a.setIndicator(get(c, "indicator"));
            a.setLevelno(get(c, "levelno"));
            a.setComment(get(c, "comment"));
            a.setFullmark(get(c, "fullmark"));
            a.setStudentMark(get(c, "student_mark"));
            a.setPercentage(get(c, "percentage"));
            list.add(a);
        }
        c.close();
        return list;
    }

    public void deleteAssessmentsDetail() {
        delete(ASSESSMENT_DETAIL, "");
    }

    // ---- discussions ----

    public void insertAllDiscItems(String id, String title, String created, String owner, String type) {
        // Appends to disc; the type tag decides which of the two readers below returns the row.
        insertAll(DISC, id, title, created, owner, type);
    }

    public ArrayList<Disc> getAllDisc() {
        // Rows tagged exactly "all".
        return readDisc("all");
    }

    public ArrayList<Disc> getAllDiscPosts() {
        // Rows tagged exactly "allposts".
        return readDisc("allposts");
    }

    private ArrayList<Disc> readDisc(String type) {
        ArrayList<Disc> list = new ArrayList<>();
        // The tag is bound, so the match is exact and case-sensitive.
        Cursor c = query(DISC, "WHERE type=?", type);
        while (c.moveToNext()) {
            Disc d = new Disc();
            d.setId(get(c, "id"));
            d.setTitle(get(c, "title"));
            d.setCreated(get(c, "created"));
            d.setOwner(get(c, "owner"));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void deleteDisc(String condition) {
        delete(DISC, condition);
    }

    public void insertDiscDetail(String id, String title, String created, String owner, String image,
                                 String postText) {
        // Six values in disc_detail order; rows are read back by id.
        insertAll(DISC_DETAIL, id, title, created, owner, image, postText);
    }

    public ArrayList<DisDetails> getDiscDetail(String id) {
        ArrayList<DisDetails> list = new ArrayList<>();
        // Every stored row for this id is returned; deletediscDetail clears them all.
        Cursor c = query(DISC_DETAIL, "WHERE id=?", id);
        while (c.moveToNext()) {
            DisDetails d = new DisDetails();
            d.setTitle(get(c, "title"));
            d.setCreated(get(c, "created"));
            d.setName(get(c, "owner"));
            d.setImageUrl(get(c, "image"));
            d.setBody(get(c, "post_text"));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void deletediscDetail() {
        delete(DISC_DETAIL, "");
    }

    public void insertDiscCommentsDetails(String discId, String commentsCount, String name, String imgUrl,
                                          String created, String body) {
        // The first value ties the comment to a discussion; getDiscCommentsDetail filters on it.
        insertAll(DISC_COMMENTS, discId, commentsCount, name, imgUrl, created, body);
    }

    public ArrayList<DiscCommentsDetail> getDiscCommentsDetail(String discId) {
        ArrayList<DiscCommentsDetail> list = new ArrayList<>();
        // Only comments stored with this disc_id are returned, in stored order.
        Cursor c = query(DISC_COMMENTS, "WHERE disc_id=?", discId);
        while (c.moveToNext()) {
            DiscCommentsDetail d = new DiscCommentsDetail();
            d.setCommentsCount(get(c, "comments_count"));
            d.setName(get(c, "name"));
            d.setImgUrl(get(c, "img_url"));
            d.setCreated(get(c, "created"));
            d.setBody(get(c, "body"));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void deletediscCommentsDetail() {
        delete(DISC_COMMENTS, "");
    }

    // ---- report cards ----

    /** countNew holds the new-card count on 'new' rows and the server's report type on 'all' rows. */
    public void insertReportCardsData(String countNew, String id, String title, String created, String type) {
        insertAll(REPORT_CARDS, countNew, id, title, created, type);
    }

    /**
     * Full suffix from the caller, e.g. "WHERE type='new'".
     */
    public ArrayList<ReportCards> getReportCards(String where) {
        ArrayList<ReportCards> list = new ArrayList<>();
        Cursor c = query(REPORT_CARDS, where);
        while (c.moveToNext()) {
            ReportCards r = new ReportCards();
            // On 'all' rows this countnew holds the report type, not a count.
            r.setCountnew(get(c, "countnew"));
            r.setId(get(c, "id"));
            r.setTitle(get(c, "title"));
            r.setCreadted(get(c, "created"));
            r.setType(get(c, "type"));
            list.add(r);
        }
        c.close();
        return list;
    }

    /**
     * Raw condition without WHERE; "" empties the table.
     */
    public void deleteReportCards(String condition) {
        delete(REPORT_CARDS, condition);
    }

    public void insertReportCardDetail(String id, String course, String unexcused, String excused, String done,
                                       String absent, String makeup, String date, String behavior, String action,
                                       String points, String details, String actionDetails, String attachment,
                                       String type) {
        // Fifteen values in report_detail order; the action argument fills action_title and the
        // last one is the tag.
        insertAll(REPORT_DETAIL, id, course, unexcused, excused, done, absent, makeup, date, behavior, action, points,
                details, actionDetails, attachment, type);
    }

    /**
     * type is bound, so only rows with exactly this tag are returned.
     */
    public ArrayList<ReportCardDetails> getReportCardsDetail(String type) {
        ArrayList<ReportCardDetails> list = new ArrayList<>();
        Cursor c = query(REPORT_DETAIL, "WHERE type=?", type);
        while (c.moveToNext()) {
            ReportCardDetails r = new ReportCardDetails();
            r.setId(get(c, "id"));
            r.setCourse(get(c, "course"));
            r.setNexcusedAbsences(get(c, "unexcused"));
            r.setExcusedAbsences(get(c, "excused"));
            r.setDate(get(c, "date"));
            r.setBehavior(get(c, "behavior"));
            r.setAction(get(c, "action_title"));
            r.setPoints(get(c, "points"));
            r.setDetails(get(c, "details"));
            r.setActionDetails(get(c, "action_details"));
            r.setAttachment(get(c, "attachment"));
            list.add(r);
        }
        c.close();
        return list;
    }

    /** Deletes report rows matching the condition ("" = all) and the transcript rows fetched with them. */
    public void deleteReportDetails(String condition) {
        // Removes only the rows matching the condition.
        delete(REPORT_DETAIL, condition);
        // Always empties the whole transcript table, whatever condition was given:
        // deleteReportDetails("type='x'") removes only the x report rows but every transcript row.
        delete(TRANSCRIPT, "");
    }

    public void insertTranctData(String courseId, String title, String point, String grade) {
        // Four values in transcript order: course id, title, point and grade.
        insertAll(TRANSCRIPT, courseId, title, point, grade);
    }

    public ArrayList<Transcript> getTranctData(String courseId) {
        ArrayList<Transcript> list = new ArrayList<>();
        // course_id is bound and compared as text.
        Cursor c = query(TRANSCRIPT, "WHERE course_id=?", courseId);
        while (c.moveToNext()) {
            Transcript t = new Transcript();
            t.setTitle(get(c, "title"));
            t.setPoint(get(c, "point"));
            t.setGrade(get(c, "grade"));
            list.add(t);
        }
        c.close();
        return list;
    }

    // ---- grade tree ----

    public void insertGradesData(int id, String parentId, String category, String point, String grade,
                                 String comment, String levelNo) {
        // The int id is stored as text, e.g. 5 becomes "5"; sorting on it is therefore textual.
        insertAll(GRADES_DATA, String.valueOf(id), parentId, category, point, grade, comment, levelNo);
    }

    /**
     * Suffix from the caller, for instance one that filters on parentid to walk one level of the
     * grade tree.
     */
    public ArrayList<GradeData> getGradesData(String where) {
        ArrayList<GradeData> list = new ArrayList<>();
        Cursor c = query(GRADES_DATA, where);
        while (c.moveToNext()) {
            GradeData g = new GradeData();
            g.setId(get(c, "id"));
            g.setCategory(get(c, "category"));
            g.setPoint(get(c, "point"));
            g.setGrade(get(c, "grade"));
            g.setComment(get(c, "comment"));
            list.add(g);
        }
        c.close();
        return list;
    }

    // ---- submitted exam / assignment view ----

    public void insertExamAndAssignmentDetailHeader(String title, String publishDate, String dueTime, String mark,
                                                    String submissionMark, String submissionId,
                                                    String totalMark) {
        // Seven values in exam_header order; getHeader maps only four of them.
        insertAll(EXAM_HEADER, title, publishDate, dueTime, mark, submissionMark, submissionId, totalMark);
    }

    /**
     * Returns every stored header row; deleteExamAndAssignmentDetailTables clears it together with
     * the questions.
     */
    public ArrayList<ExamAndAssinment> getHeader() {
        ArrayList<ExamAndAssinment> list = new ArrayList<>();
        Cursor c = query(EXAM_HEADER, "");
        while (c.moveToNext()) {
            ExamAndAssinment e = new ExamAndAssinment();
            e.setTitle(get(c, "title"));
            e.setPublishDate(get(c, "publish_date"));
            e.setDueTime(get(c, "due_time"));
            e.setTotalMark(get(c, "total_mark"));
            list.add(e);
        }
        c.close();
        return list;
    }

    /** attachment is "attachmentId,attachmentUrl". */
    public void insertExamAndAssignmentQuestion(String qId, String type, String text, String correctAnswer,
                                                String attachment, String studentAnswer, String result,
                                                String allChoices) {
        insertAll(EXAM_QUESTIONS, qId, type, text, correctAnswer, attachment, studentAnswer, result, allChoices);
    }

    public ArrayList<ExamAndAssinment> getQuestions() {
        ArrayList<ExamAndAssinment> list = new ArrayList<>();
        Cursor c = query(EXAM_QUESTIONS, "");
        while (c.moveToNext()) {
            ExamAndAssinment e = new ExamAndAssinment();
            e.setId(get(c, "id"));
            e.setType(get(c, "type"));
            e.setText(get(c, "text"));
            e.setCorrectAnswer(get(c, "correct_answer"));
            // The whole combined attachment string goes into the attachment id field.
            e.setAttachmnetId(get(c, "attachment"));
            e.setStudentAnswer(get(c, "student_answer"));
            e.setResult(get(c, "result"));
            e.setAllChoices(get(c, "all_choices"));
            list.add(e);
        }
        c.close();
        return list;
    }

    public void insertSubQuestions(String qId, String text, String correctAnswer, String studentAnswer,
                                   String result, String type) {
        // qId ties the sub question to its parent question; getSubQuestions selects on it.
        insertAll(SUB_QUESTIONS, qId, text, correctAnswer, studentAnswer, result, type);
    }

    /**
     * The sub questions stored under the question qId. type is the parent question's type
     * (fillblank / matching); each row keeps its own type, so rows are picked by qId alone.
     */
    public ArrayList<SubQuestions> getSubQuestions(String qId, String type) {
        ArrayList<SubQuestions> list = new ArrayList<>();
        Cursor c = query(SUB_QUESTIONS, "WHERE q_id=?", qId);
        while (c.moveToNext()) {
            SubQuestions s = new SubQuestions();
            s.setText(get(c, "text"));
            s.setCorrectAnswer(get(c, "correct_answer"));
            s.setStudentAnswer(get(c, "student_answer"));
            s.setResult(get(c, "result"));
            s.setType(get(c, "type"));
            list.add(s);
        }
        c.close();
        return list;
    }

    /**
     * Clears the three tables of the submitted exam view together, so no stale questions outlive
     * their header.
     */
    public void deleteExamAndAssignmentDetailTables() {
        delete(EXAM_HEADER, "");
        delete(EXAM_QUESTIONS, "");
        delete(SUB_QUESTIONS, "");
    }

    // ---- exam solving ----

    public void insertExamInfo(String teacherName, String duration, String comments, String title,
                               String publishDate, String dueDate, String maxMark, String multipleSubmissions,
                               String courseTitle, String password, String maxSubmissions,
                               String studentSubmissions) {
        // Twelve values in exam_info order; courseTitle is the ninth.
        insertAll(EXAM_INFO, teacherName, duration, comments, title, publishDate, dueDate, maxMark,
                multipleSubmissions, courseTitle, password, maxSubmissions, studentSubmissions);
    }

    public ArrayList<Examinfo> getExamInfo() {
        ArrayList<Examinfo> list = new ArrayList<>();
        Cursor c = query(EXAM_INFO, "");
        while (c.moveToNext()) {
            Examinfo e = new Examinfo();
            e.setTeacherName(get(c, "teacher_name"));
            e.setDuration(get(c, "duration"));
            e.setComments(get(c, "comments"));
            e.setTitle(get(c, "title"));
            e.setPublishDate(get(c, "publish_date"));
            e.setDueData(get(c, "due_date"));
            e.setMaxMark(get(c, "max_mark"));
            e.setSubmissions(get(c, "multiple_submissions"));
            // The stored exam password is copied into the model as it is.
            e.setPassword(get(c, "password"));
            e.setMax_submissions(get(c, "max_submissions"));
            e.setStudent_submissions(get(c, "student_submissions"));
            list.add(e);
        }
        c.close();
        return list;
    }

    public void deleteExamInfo() {
        delete(EXAM_INFO, "");
    }

    public void insertSolveExamSetting(String title, String comments, String created, String publishingDateTime,
                                       String dueDateTime, String maxMark, String showHints, String showResponses,
                                       String submitAttachments, String questionTime, String startedExam,
                                       String timeLeft, String startingTime, String lastQuestion,
                                       String submissionId) {
        // Fifteen values in exam_setting order, ending with lastQuestion and submissionId.
        insertAll(EXAM_SETTING, title, comments, created, publishingDateTime, dueDateTime, maxMark, showHints,
                showResponses, submitAttachments, questionTime, startedExam, timeLeft, startingTime, lastQuestion,
                submissionId);
    }

    /**
     * Reads every stored setting row; deleteExamSetting empties the table.
     */
    public ArrayList<ExamSetting> getExamSetting() {
        ArrayList<ExamSetting> list = new ArrayList<>();
        Cursor c = query(EXAM_SETTING, "");
        while (c.moveToNext()) {
            ExamSetting e = new ExamSetting();
            e.setTitle(get(c, "title"));
            e.setComments(get(c, "comments"));
            e.setCreated(get(c, "created"));
            e.setPublishingDateTime(get(c, "publishing_datetime"));
            e.setDueDatetime(get(c, "due_datetime"));
            e.setMaxMark(get(c, "max_mark"));
            e.setShowHints(get(c, "show_hints"));
            e.setShowResponse(get(c, "show_responses"));
            e.setSubmitAttachments(get(c, "submit_attachments"));
            e.setQuestionTime(get(c, "question_time"));
            e.setStartedExam(get(c, "started_exam"));
            e.setTimeLeft(get(c, "time_left"));
            // starting_time fills the model's starting time field.
            e.setStatringTime(get(c, "starting_time"));
            e.setSubmissionId(get(c, "submission_id"));
            list.add(e);
        }
        c.close();
        return list;
    }

    public void deleteExamSetting() {
        delete(EXAM_SETTING, "");
    }

    public void insertExamToSolved(String qId, String text, String created, String questionHint,
                                   String correctAnswerResponse, String wrongAnswerResponse, String options,
                                   String type, String questionTimeLeft) {
        // Nine values in exam_to_solve order; the question's remaining time is the last.
        insertAll(EXAM_TO_SOLVE, qId, text, created, questionHint, correctAnswerResponse, wrongAnswerResponse,
                options, type, questionTimeLeft);
    }

    /**
     * The suffix from the caller selects questions, e.g. by type.
     */
    public ArrayList<ExamAndAssignmentToSolve> getExamOrAssignmentToSolve(String where) {
        ArrayList<ExamAndAssignmentToSolve> list = new ArrayList<>();
        Cursor c = query(EXAM_TO_SOLVE, where);
        while (c.moveToNext()) {
            ExamAndAssignmentToSolve e = new ExamAndAssignmentToSolve();
            e.setQ_id(get(c, "q_id"));
            e.setText(get(c, "text"));
            e.setQuestion_hint(get(c, "question_hint"));
            e.setCorrect_answer_response(get(c, "correct_answer_response"));
            e.setOptions(get(c, "options"));
            e.setType(get(c, "type"));
            e.setQuestion_time_left(get(c, "question_time_left"));
            list.add(e);
        }
        c.close();
        return list;
    }

    public void deleteSolvingEx() {
        delete(EXAM_TO_SOLVE, "");
    }

    /**
     * mainQId ties the sub question to its parent question for suffix filtering.
     */
    public void insertSubQuestionTOSolve(String id, String text, String mark, String mainQId) {
        insertAll(SUB_TO_SOLVE, id, text, mark, mainQId);
    }

    /**
     * Only id and text are copied; mark and main_q_id stay in the table.
     */
    public ArrayList<ExamAndAssignmentSub> getSubQuestionsToSolve(String where) {
        ArrayList<ExamAndAssignmentSub> list = new ArrayList<>();
        Cursor c = query(SUB_TO_SOLVE, where);
        while (c.moveToNext()) {
            ExamAndAssignmentSub s = new ExamAndAssignmentSub();
            s.setId(get(c, "id"));
            s.setText(get(c, "text"));
            list.add(s);
        }
        c.close();
        return list;
    }

    public void deleteSubQSolveExam() {
        delete(SUB_TO_SOLVE, "");
    }

    public void saveExamAnswersToDraft(String qId, String submissionId, String text, String fatherId, String type) {
        // Each save appends; saving the same q_id twice stores two rows, and getTheExamDrafts
        // returns both.
        insertAll(EXAM_DRAFTS, qId, submissionId, text, fatherId, type);
    }

    /**
     * Suffix from the caller, e.g. filtering on submissionId or q_id.
     */
    public ArrayList<ExamDraft> getTheExamDrafts(String where) {
        ArrayList<ExamDraft> list = new ArrayList<>();
        Cursor c = query(EXAM_DRAFTS, where);
        while (c.moveToNext()) {
            ExamDraft d = new ExamDraft();
            d.setQ_id(get(c, "q_id"));
            // The column is named "submissionId", matching its TABLES entry exactly.
            d.setSubmissionId(get(c, "submissionId"));
            d.setText(get(c, "text"));
            d.setFatherId(get(c, "father_id"));
            d.setType(get(c, "type"));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void deleteExamDrafts(String condition) {
        delete(EXAM_DRAFTS, condition);
    }

    /**
     * Five values in exam_score order.
     */
    public void saveExamScore(String title, String maxMark, String totalMark, String retake, String showAnswers) {
        insertAll(EXAM_SCORE, title, maxMark, totalMark, retake, showAnswers);
    }

    /**
     * Suffix from the caller; the result keeps stored order.
     */
    public ArrayList<ScoreExam> getTheExamScore(String where) {
        ArrayList<ScoreExam> list = new ArrayList<>();
        Cursor c = query(EXAM_SCORE, where);
        while (c.moveToNext()) {
            ScoreExam s = new ScoreExam();
            s.setTitle(get(c, "title"));
            s.setMaxMark(get(c, "max_mark"));
            // total_mark fills the model's submission mark.
            s.setSubmissionMarkm(get(c, "total_mark"));
            s.setRetake(get(c, "retake"));
            s.setShow_answers(get(c, "show_answers"));
            list.add(s);
        }
        c.close();
        return list;
    }

    public void deleteExamScore(String condition) {
        delete(EXAM_SCORE, condition);
    }

    // ---- weekly plan ----

    public void insertWeeklyData(String day, String preparationId, String lessonTitle, String comment,
                                 String courseId, String courseTitle, String dayInd) {
        // Seven values in weekly order; day_ind is last.
        insertAll(WEEKLY, day, preparationId, lessonTitle, comment, courseId, courseTitle, dayInd);
    }

    /**
     * This overload reads; the one with no parameters deletes. The suffix may order rows, e.g.
     * "order by day_ind", which sorts as text.
     */
    public ArrayList<Weekly> weekly_table(String suffix) {
        ArrayList<Weekly> list = new ArrayList<>();
        Cursor c = query(WEEKLY, suffix);
        while (c.moveToNext()) {
            Weekly w = new Weekly();
            w.setDay(get(c, "day"));
            w.setPreparation_id(get(c, "preparation_id"));
            w.setLesson_title(get(c, "lesson_title"));
            w.setComment(get(c, "comment"));
            w.setCourse_id(get(c, "course_id"));
            w.setCourse_title(get(c, "course_title"));
            w.setDay_ind(get(c, "day_ind"));
            list.add(w);
        }
        c.close();
        return list;
    }

    /** Clears the weekly days. */
    public void weekly_table() {
        // Empties the weekly days only; standards, attachments and assignments each have their own
        // clear method.
        delete(WEEKLY, "");
    }

    /**
     * Four values in weekly_standards order.
     */
    public void insertStand(String preparationId, String courseId, String id, String title) {
        insertAll(WEEKLY_STANDARDS, preparationId, courseId, id, title);
    }

    public ArrayList<WeeklyStandards> getStandByPrepIdAndCId(String preparationId, String courseId) {
        ArrayList<WeeklyStandards> list = new ArrayList<>();
        // Both ids are bound, so rows must match the preparation and the course.
        Cursor c = query(WEEKLY_STANDARDS, "WHERE preparation_id=? AND course_id=?", preparationId, courseId);
        while (c.moveToNext()) {
            WeeklyStandards s = new WeeklyStandards();
            s.setTitle(get(c, "title"));
            list.add(s);
        }
        c.close();
        return list;
    }

    public void weekly_standards_table() {
        delete(WEEKLY_STANDARDS, "");
    }

    /**
     * Four values in weekly_attachments order.
     */
    public void insertAttachments(String preparationId, String courseId, String title, String url) {
        insertAll(WEEKLY_ATTACHMENTS, preparationId, courseId, title, url);
    }

    public ArrayList<WeeklyAttachments> getAttachmentsByPrepIdAndCId(String preparationId, String courseId) {
        ArrayList<WeeklyAttachments> list = new ArrayList<>();
        // Both ids are bound; title and url are copied.
        Cursor c = query(WEEKLY_ATTACHMENTS, "WHERE preparation_id=? AND course_id=?", preparationId, courseId);
        while (c.moveToNext()) {
            WeeklyAttachments a = new WeeklyAttachments();
            a.setTitle(get(c, "title"));
            a.setUrl(get(c, "url"));
            list.add(a);
        }
        c.close();
        return list;
    }

    public void weekly_attachments_table() {
        delete(WEEKLY_ATTACHMENTS, "");
    }

    /** Stores one exam (kind "exam") or homework (kind "homework") of a preparation. */
    public void weekly_assignment_table(String preparationId, String courseId, String assignmentId, String title,
                                        String cId, String status, String kind) {
        // The overload with seven parameters inserts; the one with none deletes.
        insertAll(WEEKLY_ASSIGNMENTS, preparationId, courseId, assignmentId, title, cId, status, kind);
    }

    public ArrayList<WeeklyAssignment> getAssignmentByPrepIdAndCId(String preparationId, String courseId,
                                                                   String kind) {
        ArrayList<WeeklyAssignment> list = new ArrayList<>();
        // Filters on preparation, course and kind, so exams and homeworks of one preparation come
        // back separately.
        Cursor c = query(WEEKLY_ASSIGNMENTS, "WHERE preparation_id=? AND course_id=? AND kind=?", preparationId,
                courseId, kind);
        while (c.moveToNext()) {
            WeeklyAssignment a = new WeeklyAssignment();
            a.setAssignment_id(get(c, "assignment_id"));
            a.setTitle(get(c, "title"));
            a.setC_id(get(c, "c_id"));
            a.setStatus(get(c, "status"));
            list.add(a);
        }
        c.close();
        return list;
    }

    /** Clears the weekly exams and homeworks. */
    public void weekly_assignment_table() {
        // Empties both kinds of weekly assignment rows at once.
        delete(WEEKLY_ASSIGNMENTS, "");
    }
}
