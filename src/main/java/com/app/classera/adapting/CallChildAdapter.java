/*
 * Lists the children stored in the local database as rows, each showing a bolded first name
 * between two string resources and the child's image. getView inflates a row or reuses one, binds
 * the annotated fields to that row's views, fills them in init and tags the row with its call
 * icon. The bound fields belong to the adapter and are shared by all rows, so they always point at
 * the row bound last and init must run right after the bind.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CallChildAdapter extends BaseAdapter {

    /**
     * These fields sit on the adapter itself rather than on a holder and are rebound on every
     * getView call.
     */
    @Bind(R.id.child_name)
    TextView name;
    @Bind(R.id.child_img)
    CircleImageView childImage;

    @Bind(R.id.bc)
    RelativeLayout bcLayout;
    @Bind(R.id.call_icon)
    ImageView callIcon;

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Childs> childData;
    private SessionManager auth;
    private SessionManager otherUsers;
    private SessionManager cooke;
    private SessionManager sId;
    private String language;
    private String lang;
    private String roleId;
    private String finalScore;
    private GradientDrawable background;
    int your_item_pos = -1;
    private String key;
    private DBHelper DB;

    /**
     * The child list is read once here, so later database changes only show up in a new adapter.
     * The device language sets lang to eng when it is english in any letter case, and to ara for
     * every other value.
     */
    public CallChildAdapter(Context context, String key) {
        // Save the context
        this.context = context;
        DB = new DBHelper(context);
        childData = DB.getChilds();
        this.key = key;
        // Save layout inflater
        layoutInflater = LayoutInflater.from(context);
        auth = new SessionManager(context, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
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
        return childData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Childs record at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // Get a new instance of the row layout view
            rowView = layoutInflater.inflate(R.layout.child_items_layout_call, parent, false);

        }
        // Binding has to come after inflation and before init, because init writes through the
        // fields that this call points at rowView's children.
        ButterKnife.bind(this, rowView);
        init(position, rowView);
        // Stores the icon view on the row under the call_icon id, so code that holds the row can
        // reach the icon without another lookup.
        rowView.setTag(R.id.call_icon, callIcon);

        return rowView;
    }

    private void init(int position, View rowView) {
        // Only the text before the first space is shown: a stored name "First Second" gives
        // "First", and a name without spaces is used whole.
        String[] parts = childData.get(position).getName().split(" ");
        String firstName = parts[0];

        name.setText(Html.fromHtml(context.getString(R.string.req_child) + " " + "<b>" + firstName + "</b> " + context.getString(R.string.fsc)));

        // ImageLoad receives the target view and loads the child's image from its stored URL into
        // it.
        ImageLoad imageLoad = new ImageLoad(context, childData.get(position).getChildImage(), childImage);
        imageLoad.loadImageByUrlFull();
    }

}
