/*
 * Adapts a list of header strings, plus a map from header text to child strings, for an
 * ExpandableListView. Group rows show the header in the platform's expandable-list row. Child rows
 * show their string as HTML in the platform's one-line item. Children are found by looking up the
 * header text in the map. So two equal headers share one child list, and a header missing from the
 * map has no children.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The description list of one preparation in BrowseContentActivity: the preparation title is the
 * group and its descriptions (server HTML) are the children. The children are looked up by the
 * header text, as in ExpandableListAdapter. The key argument ("ff") selects nothing.
 */
public class ExpandableListAdapterTwo extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;

    public ExpandableListAdapterTwo(Context context, String key, List<String> listDataHeader,
                                    HashMap<String, List<String>> listChildData) {
        this._context = context;
        // The caller's list and map are kept by reference, so later changes to them show up once
        // the list redraws.
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Inflates a new row only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(_context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        // A null child shows an empty row. Otherwise the text is parsed as HTML, so markup such as
        // <b> is rendered instead of shown as text.
        text.setText(childText == null ? "" : Html.fromHtml(childText));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map reports zero children.
        List<String> children = this._listDataChild.get(this._listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the data changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be tapped.
        return true;
    }
}
