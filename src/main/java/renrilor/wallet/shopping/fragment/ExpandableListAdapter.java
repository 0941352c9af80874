/*
 * Feeds an ExpandableListView from a header list and a map from each header's text to its child
 * list. Group positions index the headers, and child lookups go through the map with the header
 * string as key. Rows are inflated from explist_group and explist_item and recycled through
 * convertView.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import renrilor.wallet.shopping.R;

/**
 * Category list with expandable groups: the headers are the groups and each header's list in the
 * map holds its sub-categories.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Activity context;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    String type;

    public ExpandableListAdapter(Activity context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, String type) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        this.type = type;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: for headers ["Men","Women"], group 1 reads map.get("Women") and then
        // the child index. A header with no map entry makes get return null, which throws
        // NullPointerException here. Duplicate header texts share one child list.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, hence hasStableIds returns false: they shift whenever the lists
        // change.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        // Inflates only when no recycled view is given; a recycled view keeps its layout and just
        // gets new text.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.explist_item, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same map lookup as getChild, so the same missing-key rule applies.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.explist_group, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
