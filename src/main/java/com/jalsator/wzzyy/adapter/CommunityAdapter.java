/*
 * List adapter that shows community audio entries as rows. Each row shows the music name, the
 * voice author, a circular cover loaded by Glide from a remote image path, and a pause, play or
 * loading icon chosen by the entry's play status. Rows are recycled through convertView, with a
 * view holder stored as the view's tag, so each row's child lookups happen once when it is
 * inflated. The adapter reads the caller's list directly, so status changes made to those entries
 * show on the next redraw.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.CommunityResp;
import com.jalsator.wzzyy.view.GlideCircleTransform;

import java.util.List;

public class CommunityAdapter extends ListBaseAdapter{
    private Context context;
    private List<CommunityResp> items;
    /**
     * The list must contain only CommunityResp; the raw parameter type accepts anything, and a
     * wrong element fails with ClassCastException when getView reads it.
     */
    public CommunityAdapter(Context context,@NonNull List items) {
        super(items);
        this.context=context;
        this.items=items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CommunityResp resp=items.get(position);
        CommunityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community, null);
            holder = new CommunityViewHolder(convertView);
        } else {
            // A recycled row already carries its holder, set in the holder's constructor.
            holder = (CommunityViewHolder) convertView.getTag();
        }

        holder.titleView.setText(resp.getMusicname());
        holder.authorView.setText("配音人：" + resp.getVoiceName());
        // The cover URL is the server's base address followed by the entry's relative image path.
        String complete_imgs = "http://203.0.113.10:8054/" + resp.getVoiceImages();
        // Pending and failed loads show the same default avatar, and the transform crops the cover
        // to a circle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(context))
                ;
        Glide.with(context).load(complete_imgs).apply(options).into(holder.coverView);

        // 播放状态：1 播放中，3 暂停，4 加载中
        if (resp.getPlayStatus() == 1) {
            holder.playIcon.setImageResource(R.mipmap.bgmusic_play_pause_nor);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.loadIcon.setVisibility(View.GONE);
        } else if (resp.getPlayStatus() == 3) {
            holder.playIcon.setImageResource(R.mipmap.play2);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.loadIcon.setVisibility(View.GONE);
        } else if (resp.getPlayStatus() == 4) {
            holder.playIcon.setVisibility(View.GONE);
            holder.loadIcon.setVisibility(View.VISIBLE);
        }

        // Statuses other than 1, 3 and 4 change neither icon, so the row keeps the icon state its
        // view last showed.
        return convertView;
    }

    static class CommunityViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView clickView;
        ImageView playIcon;
        ImageView loadIcon;

        public CommunityViewHolder(View view) {
            coverView = ButterKnife.findById(view, R.id.img);
            titleView = ButterKnife.findById(view, R.id.title);
            authorView = ButterKnife.findById(view, R.id.name);
            clickView = ButterKnife.findById(view, R.id.click_tv);
            playIcon = ButterKnife.findById(view, R.id.play_iv);
            loadIcon = ButterKnife.findById(view, R.id.load_iv);
            // Storing the holder as the tag is what lets getView recover it from a recycled
            // convertView.
            view.setTag(this);
        }
    }
}
