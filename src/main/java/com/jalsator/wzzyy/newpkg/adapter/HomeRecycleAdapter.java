package com.jalsator.wzzyy.newpkg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.callback.ViewPositionListener;
import com.jalsator.wzzyy.newpkg.bean.NewHomePersonBean;

import java.util.List;

/**
 * Voices in a row: image and name; the chosen one is shown in red.
 */
public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.VoiceHolder> {
    private List<NewHomePersonBean.ListBean> voices;
    private Context context;
    private ViewPositionListener listener;

    public HomeRecycleAdapter(List<NewHomePersonBean.ListBean> voices, Context context) {
        this.voices = voices;
        this.context = context;
    }

    public void setOnItemClickListener(ViewPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceHolder(LayoutInflater.from(context).inflate(R.layout.new_item_home_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(final VoiceHolder holder, int position) {
        NewHomePersonBean.ListBean bean = voices.get(position);
        holder.nameView.setText(bean.getVoicename());
        holder.nameView.setTextColor(Color.parseColor(bean.isChoose() ? "#fc4545" : "#1c2a34"));
        holder.imageView.setBackgroundResource(bean.isChoose() ? R.drawable.shape_red_ring : 0);
        Glide.with(context).load(bean.getVoiceimages()).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositionClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    static class VoiceHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        VoiceHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.new_item_home_iv);
            nameView = itemView.findViewById(R.id.new_item_home_name);
        }
    }
}
