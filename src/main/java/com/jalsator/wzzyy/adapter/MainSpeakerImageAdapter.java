/*
 * Uses the same row layout as MainSpeakerAdapter but keeps the arrow visible and changes its image
 * with the selection. The selected row gets into_sub, a white background and subColor text; every
 * other row gets into_back, middle_bg and hint_color. selectedPosition starts at 0, and the setter
 * only stores the value, so the caller must refresh the list to redraw. Rows are reused through a
 * holder kept in the view tag.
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

public class MainSpeakerImageAdapter extends ListBaseAdapter {
    private Context context;
    private List<String> names;
    /**
     * Index of the highlighted row; defaults to 0.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MainSpeakerImageAdapter(Context context, @NonNull List<String> names) {
        super(names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String name = names.get(position);
        MainSpeakerImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_speaker, null);
            holder = new MainSpeakerImageViewHolder(convertView);
        } else {
            holder = (MainSpeakerImageViewHolder) convertView.getTag();
        }
        // Example: with selectedPosition 2, row 2 shows into_sub on white, and rows 0, 1, 3 and on
        // show into_back on middle_bg.
        if (selectedPosition == position) {
            // Setting the background, arrow and color in both branches keeps a recycled view from
            // showing another row's state.
            holder.layout.setBackgroundResource(R.color.white);
            holder.arrowIcon.setImageResource(R.mipmap.into_sub);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.subColor));
        } else {
            holder.layout.setBackgroundResource(R.color.middle_bg);
            holder.arrowIcon.setImageResource(R.mipmap.into_back);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.hint_color));
        }
        holder.nameText.setText(name);
        return convertView;
    }

    static class MainSpeakerImageViewHolder {
        TextView nameText;
        ImageView arrowIcon;
        LinearLayout layout;

        public MainSpeakerImageViewHolder(View view) {
            nameText = ButterKnife.findById(view, R.id.name);
            layout = ButterKnife.findById(view, R.id.layout);
            arrowIcon = ButterKnife.findById(view, R.id.into);
            // The holder is stored in the tag so getView can reuse it for recycled views.
            view.setTag(this);
        }
    }
}
