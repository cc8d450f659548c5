/*
 * Feeds a two-level expandable list in which each group is a string key and its children are the
 * VoiceInfoResp entries stored under that key in the TreeMap. Group rows show the key. Child rows
 * find their group's list through groups.get(groupPosition), then show the voice name and load a
 * circular head image through Glide. Both kinds of row reuse recycled views through a holder kept
 * in the view tag. Every string in groups needs a list in childMap, because both getChildrenCount
 * and getChildView call methods on the looked-up list.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.view.GlideCircleTransform;

import java.util.List;
import java.util.TreeMap;

public class AnchorExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keyed by group title; the TreeMap sorts its keys, but rows follow the order of the groups
     * list, not the map order.
     */
    private TreeMap<String, List<VoiceInfoResp>> childMap;
    /**
     * Index i in this list is groupPosition i in every adapter callback.
     */
    private List<String> groups;

    public AnchorExpandableAdapter(Context context, List<String> groups, TreeMap<String, List<VoiceInfoResp>> childMap) {
        this.context = context;
        this.childMap = childMap;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions inside the group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        // A recycled view already holds the ChildViewHolder that the inflate branch put in its
        // tag, so the findViewById lookups are skipped.
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_anchor, null);
            holder = new ChildViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        }
        // Two-step lookup: position to title through groups, then title to child list through
        // childMap.
        List<VoiceInfoResp> list = childMap.get(groups.get(groupPosition));

        Log.i("Expandable", "getChildView: " + list.toString());

        VoiceInfoResp entry = list.get(childPosition);

        holder.nameText.setText(entry.getVoiceName());

        String url = "http://203.0.113.10:8054/" + entry.getVoiceImages();

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man);

        // Adding the circle transform to the same options crops the loaded head image to a circle;
        // the placeholder and error image come from the options set above.
        options.transform(new GlideCircleTransform(context));

        Glide.with(context).load(url).apply(options).into(holder.headImage);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChildView, so a group whose title has no list in the map
        // fails here first, when the list asks for its size.
        return childMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null groups list counts as zero groups, so the list shows empty.
        return null == groups ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.anchor_group, null);
            holder = new GroupViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.group_tv);
            convertView.setTag(holder);
        }
        holder.titleText.setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    class GroupViewHolder {
        TextView titleText;
    }

    class ChildViewHolder {
        TextView nameText;
        ImageView headImage;
    }
}
