/*
 * Lists a parent's children, loaded once from the local database, one row each. A row shows the
 * child's name, level and school, rounded score and photo, plus a score circle coloured by rank
 * name. getView binds the shared view fields to the row through ButterKnife, then init fills them
 * and sets the click handler. Tapping an active child, with status id "1", replaces the
 * "ChildState" session with that child's ids and level. It then updates the stored user data and
 * opens MainActivity. Tapping a child with any other status shows a blocked-user toast.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class ParentAdapter extends BaseAdapter {


    /**
     * Read once in the constructor; later database changes do not show until a new adapter is
     * made.
     */
    private ArrayList<Childs> childData;


    private DBHelper DB;

    /**
     * Rebound to the current row on every getView call, so they only refer to the row being
     * filled.
     */
    @Bind(R.id.child_name)
    TextView name;
    @Bind(R.id.bigimgpa)
    ImageView bigImage;
    @Bind(R.id.child_level)
    TextView levelName;
    @Bind(R.id.child_score)
    TextView score;
    @Bind(R.id.browsebtn)
    Button browse;
    @Bind(R.id.child_img)
    ImageView childImage;
    @Bind(R.id.bc)
    RelativeLayout bcLayout;
    @Bind(R.id.score_img_child)
    ImageView scoreImgChild;
    @Bind(R.id.score_circle_for_user)
    ImageView scoreImg;

    /**
     * A shared scratch value, overwritten by each row's init before it is displayed.
     */
    private String finalScore;

    private Context context;

    private GradientDrawable background;

    private String key;
    private LayoutInflater layoutInflater;

    public ParentAdapter(Context context, String key) {

        this.context = context;
        this.DB = new DBHelper(context);
        this.childData = DB.getChilds();
        this.key = key;
        this.layoutInflater = LayoutInflater.from(context);


    }


    @Override
    public int getCount() {
        return childData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.child_items_layout, parent, false);

        }

        ButterKnife.bind(this, convertView);

        init(position, convertView);

        // Rank names are matched exactly and case-sensitively. A value not listed, for example
        // "Bronze", falls back to the green circle. A null value would throw, as switch on a null
        // String does.
        String userScoreImageColorName=childData.get(position).getScoreColor();

        switch (userScoreImageColorName)
        {
            case "Green":
                scoreImg.setImageResource(R.drawable.circle_green);
                break;
            case "Diamond":
                scoreImg.setImageResource(R.drawable.circle_diamond);
                break;
            case "Golden":
                scoreImg.setImageResource(R.drawable.circle_gold);
                break;
            case "Platinum":
                scoreImg.setImageResource(R.drawable.circle_plat);
                break;
            case "Silver":
                scoreImg.setImageResource(R.drawable.circle_silver);
                break;
            default:
                scoreImg.setImageResource(R.drawable.circle_green);
                break;

        }




        return convertView;
    }

    private void init(final int position, View convertView) {
        name.setText(childData.get(position).getName());
        // Level and school name are shown on two lines of the same text view.
        levelName.setText(childData.get(position).getLevel() + "\n" + childData.get(position).getSchoolName());
        try {
            // The score is parsed and rounded half up: "87.5" shows as 88. A value that does not
            // parse, including null, is caught and shown as "0".
            double total = Double.parseDouble(childData.get(position).getScore());

            finalScore = String.valueOf(Math.round(total));
        } catch (Exception e) {
            finalScore = "0";
        }
        score.setText(context.getString(R.string.score) + finalScore);

        new ImageLoad(context, childData.get(position).getChildImage(), childImage).loadImageByUrlOval();


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status id "1" marks a child that may be opened; the comparison ignores letter
                // case.
                if (childData.get(position).getStatusId().equalsIgnoreCase("1")) {

                    SessionManager ss = new SessionManager(context, "ChildState");
                    // The session is cleared before the child's id, semester id, school id and
                    // level are written under fixed keys.
                    ss.deleteSession();

                    ss.createSession("childId", childData.get(position).getId());
                    ss.createSession("childSEMID", childData.get(position).getSemId());
                    ss.createSession("childSCHOOLDID", childData.get(position).getSchoolId());
                    ss.createSession("childLEVEL", childData.get(position).getLevel());
                    DB.updateUserData(childData.get(position).getId());
                    context.startActivity(new Intent(context, MainActivity.class));


                } else {
                    // The message object is built first and then shown through the static
                    // showToast call.
                    new ShowToastMessage(context, context.getString(R.string.usrblocked));
                    ShowToastMessage.showToast();

                }

            }
        });


    }

    /**
     * Replaces whatever is in the R.id.content container with the given fragment. The context must
     * be a MainActivity, or the cast throws ClassCastException.
     */
    private void loadFragments(Fragment fragment) {
        FragmentTransaction transaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
