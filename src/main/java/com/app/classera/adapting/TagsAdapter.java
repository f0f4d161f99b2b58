/*
 * Shows a list of tag strings as one button per entry. getItem returns the tag text itself, while
 * getItemId returns the position.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;

import java.util.ArrayList;

public class TagsAdapter extends BaseAdapter {

    private ArrayList<String> tagData;
    private Context _context;
    private LayoutInflater mInflater;

    public TagsAdapter(Context context, ArrayList<String> tagData) {
        this.tagData = tagData;
        _context = context;
        mInflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        return tagData.size();
    }

    @Override
    public Object getItem(int position) {
        return tagData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so rows are never reused.
        // With a null parent, the layout parameters of the XML root are not applied.
        convertView = mInflater.inflate(R.layout.tag_child_view, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tagValue.setText(tagData.get(position));
        // Keeps the tag button on the row under its id, so code holding the row can reach it with
        // getTag.
        convertView.setTag(R.id.tag_value, holder.tagValue);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tag_value)
        Button tagValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
