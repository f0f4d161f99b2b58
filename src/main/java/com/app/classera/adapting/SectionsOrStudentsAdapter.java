/*
 * Fills list rows from a list of titles and an optional list of image URLs. getView reuses or
 * inflates a custom_s_o_s row and calls declare, which points the shared view fields at that row.
 * It then sets the title and either hides the image or loads it. The background alternates by
 * position unless flag is "edit", in which case every row gets the ed_bna_blue drawable and is
 * checked. Each position is its own view type, so a recycled row only ever comes back to the same
 * position.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Weekly;
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/*Section or Students Adapter*/
public class SectionsOrStudentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private DBHelper DB;
    /**
     * title, u_imag and container are overwritten by every declare call, so they are only valid
     * for the row being bound at that moment.
     */
    private TextView title;
    private ImageView u_imag;
    private ArrayList<Weekly> dates;
    CheckableLinearLayout container;
    ArrayList<String> titles ;
    ArrayList<String> imageUrls ;
    String flag;
    /**
     * titles sets the row count. imageUrls is either empty, which hides every image, or holds one
     * image URL per title. flag must not be null because it is compared on every row.
     */
    public SectionsOrStudentsAdapter(Context c,ArrayList<String> titleList,ArrayList<String>imageUrlList,String flag) {
        context = c;
        layoutInflater = LayoutInflater.from(c);
        titles = titleList;
        imageUrls = imageUrlList;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return titles.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_s_o_s, parent, false);
        }
        // declare must run before any setter; otherwise the fields would still point at the
        // previous row's views.
        declare(convertView);
        title.setText(titles.get(position));
        // An empty URL list hides the image on every row. A recycled row returns only to its own
        // position, so a hidden image never has to be made visible again.
        if(imageUrls.isEmpty()){
            u_imag.setVisibility(View.GONE);
        }
        else{
            // imageUrls is indexed by the same position as titles, so a non-empty list shorter
            // than titles throws IndexOutOfBoundsException here.
            new ImageLoad(context, imageUrls.get(position), u_imag);
            ImageLoad.loadImageByUrlFull();
        }
        // Even positions get #f6f6f6 and odd positions get #ffffff, so row 0 is grey, row 1 white,
        // row 2 grey.
        if (position % 2 == 0) {
            container.setBackgroundColor(Color.parseColor("#f6f6f6"));
        } else {
            container.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // In edit mode the drawable replaces the stripe colour set above and the row is checked.
        // Otherwise the row is unchecked and the stripe is applied again.
        if(flag.equalsIgnoreCase("edit")){
            Drawable d = ContextCompat.getDrawable(context, R.drawable.ed_bna_blue);
            container.setBackground(d);
            container.setChecked(true);
        } else {
            container.setChecked(false);
            if (position % 2 == 0) {
                container.setBackgroundColor(Color.parseColor("#f6f6f6"));
            } else {
                container.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        // The checkable layout is stored on the row under the layout_c key, so code holding the
        // row view can reach it without another lookup.
        convertView.setTag(R.id.layout_c, container);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to n-1 stay inside the range reported by getViewTypeCount when there are n
        // titles.
        return position;
    }

    /**
     * One view type per row means a list of n items reports n types, and never fewer than one.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    /*Declare view method */
    private void declare(View convertView) {
        // The image view is cast to CircleImageView, so custom_s_o_s must declare u_imag with that
        // class or this cast fails.
        title = (TextView)convertView.findViewById(R.id.tit);
        u_imag = (CircleImageView)convertView.findViewById(R.id.u_imag);
        container = (CheckableLinearLayout)convertView.findViewById(R.id.layout_c);
    }
}
