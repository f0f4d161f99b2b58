/*
 * Lists roles as checkboxes and records which role ids the user ticks. roles and roles_id are
 * parallel arrays: the label at an index is shown, while the id at the same index goes into
 * rolesCheck, which getRolesChecked hands out. Check state lives in that list rather than in the
 * views, so a reused row is redrawn with the state of the position it now shows.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;

import java.util.ArrayList;

public class AnnoucRolesAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private String[] roles;
    private String[] roles_id;
    /**
     * Ids of ticked roles in the order they were ticked; starts empty, so every box is unchecked
     * on first display.
     */
    private ArrayList<String> rolesCheck;

    public AnnoucRolesAdapter(
            Context context
            ,
            String[] roles,
            String[] roles_id

    ) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.roles = roles;
        this.roles_id = roles_id;
        this.rolesCheck = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return this.roles.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the live list that the checkbox listeners keep changing, so ticks made after the
     * call still show up in it.
     */
    public ArrayList<String> getRolesChecked() {
        return rolesCheck;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_roles_items, viewGroup, false);
        }
        holder = new ViewHolder(view);
        holder.rolesChec.setText(roles[position]);
        // The old listener is cleared before setChecked, so restoring state on a reused row does
        // not fire the previous position's listener and add or remove the wrong id.
        holder.rolesChec.setOnCheckedChangeListener(null);
        holder.rolesChec.setChecked(rolesCheck.contains(roles_id[position]));
        holder.rolesChec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked){
                    rolesCheck.add(roles_id[position]);
                }else {
                    rolesCheck.remove(roles_id[position]);
                }
            }
        });
        return view;


    }

    static class ViewHolder {
        @Bind(R.id.roles_chec)
        CheckBox rolesChec;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
