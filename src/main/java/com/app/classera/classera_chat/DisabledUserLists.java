/*
 * Fills a list of users in which each row shows a picture, a name and a check box, ticked for
 * users already in the hosting DisableChatForStudents screen's disabledUsers. getView reads the
 * parallel lists at the row position and hands the check box and row container back through view
 * tags.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter that fills the user list view; each row holds the user's picture,
 * name and a selection check box.
 */
public class DisabledUserLists extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Reassigned on each getView call, so it refers only to the most recently built row; checkBox
     * below behaves the same way.
     */
    CheckableLinearLayout container;
    /**
     * id and images are read at the same position as names, and names sets the row count.
     */
    ArrayList<String>  id ;
    ArrayList<String>  names ;
    ArrayList<String>  role_id ;
    ArrayList<String>  school_id ;
    ArrayList<String>  section_id ;
    ArrayList<String>  section_title ;
    ArrayList<String>  section_title_ara ;
    ArrayList<String>  level_id ;
    ArrayList<String>  images ;

    private CheckBox checkBox;

    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager sId;
    private SessionManager father;
    private SessionManager otherUsers;
    private String lang,language;

    public DisabledUserLists(Context context, ArrayList<String> id, ArrayList<String> names,ArrayList<String> role_id,
                             ArrayList<String> school_id, ArrayList<String> section_id,ArrayList<String> section_title,
                             ArrayList<String> section_title_ara,ArrayList<String> level_id,ArrayList<String> images) {
        this.context =      context;
        this.layoutInflater = LayoutInflater.from(context);
        this.id =          id;
        this.names =        names;
        this.role_id =          role_id;
        this.school_id =        school_id;
        this.section_id =          section_id;
        this.section_title =        section_title;
        this.section_title_ara =        section_title_ara;
        this.level_id =          level_id;
        this.images =        images;

        auth = new SessionManager(context, "Auth");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Anything other than english, in any case, becomes ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(context, "Cooke");
        sId = new SessionManager(context, "SID");
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a user record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when ListView offers no view to reuse; every child is looked up again on
        // each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.users_roles_layout_nw,
                    parent, false);
        }
        container = (CheckableLinearLayout) convertView.findViewById(R.id.layout_c);
        CircleImageView userFirstNmaeLast = (CircleImageView) convertView.findViewById(R.id.user_img);
        TextView userName = (TextView) convertView.findViewById(R.id.user_by_role_name);
        TextView userRole = (TextView) convertView.findViewById(R.id.user_by_role_role);
        // The tick state casts context to DisableChatForStudents, which throws ClassCastException
        // for any other context.
        checkBox = ((CheckBox) convertView.findViewById(R.id.user_by_role_select));
        // Ticked when the screen has this student chosen, from whichever list she was chosen in.
        checkBox.setChecked(((DisableChatForStudents) context).disabledUsers.contains(id.get(position)));

        ImageLoad imageLoad = new ImageLoad(context, images.get(position), userFirstNmaeLast);
        imageLoad.loadImageByUrlFull();

        userName.setText(names.get(position));
        // INVISIBLE keeps the role text's space in the layout, unlike GONE.
        userRole.setVisibility(View.INVISIBLE);

        // Tags keyed by view id let code that holds only the row view reach its check box and
        // container.
        convertView.setTag(R.id.user_by_role_select, checkBox);
        convertView.setTag(R.id.layout_c, container);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Paired with getItemViewType returning the position, each row is its own type, so a
        // convertView is reused only for the same position; Math.max keeps the count at least 1,
        // which ListView requires, when the list is empty.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
