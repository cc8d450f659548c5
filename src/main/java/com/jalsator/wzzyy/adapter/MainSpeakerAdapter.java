/*
 * Shows a list of names with one highlighted row, selectedPosition, which gets a white background
 * and subColor text, while every other row gets middle_bg and hint_color. The field starts at 0,
 * so the first row is highlighted until setSelectedPosition is called. The setter does not redraw,
 * so the caller must refresh the list before the new highlight appears. The arrow icon in the
 * shared row layout is hidden.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsator.wzzyy.R;

import java.util.List;

public class MainSpeakerAdapter extends ListBaseAdapter {
    private Context context;
    private List<String> names;
    /**
     * Index of the highlighted row; defaults to 0.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MainSpeakerAdapter(Context context, @NonNull List<String> names) {
        super(names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = names.get(position);
        MainSpeakerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_speaker, null);
            holder = new MainSpeakerViewHolder(convertView);
        } else {
            holder = (MainSpeakerViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text color, so a recycled view never keeps a
        // highlight from another row.
        if (selectedPosition == position) {
            holder.layout.setBackgroundResource(R.color.white);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.subColor));
        } else {
            holder.layout.setBackgroundResource(R.color.middle_bg);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.hint_color));
        }
        holder.nameText.setText(name);
        return convertView;
    }

    static class MainSpeakerViewHolder {
        TextView nameText;
        ImageView arrowIcon;
        LinearLayout layout;

        public MainSpeakerViewHolder(View view) {
            nameText = ButterKnife.findById(view, R.id.name);
            layout = ButterKnife.findById(view, R.id.layout);
            arrowIcon = ButterKnife.findById(view, R.id.into);
            // Hidden once when the holder is made; nothing in this adapter shows it again, so
            // recycled views keep it hidden.
            arrowIcon.setVisibility(View.GONE);
            view.setTag(this);
        }
    }
}
