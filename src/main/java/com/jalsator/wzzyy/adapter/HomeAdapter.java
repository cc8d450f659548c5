/*
 * List adapter for the home screen's ad entries. Each row shows the click count, the name, the
 * entry's text as voice author, a Glide-loaded cover from a remote path, and either an audition
 * label or a loading icon depending on the entry's loading flag. Rows are recycled through
 * convertView and a tagged view holder, so getView sets every varying view on each call.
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
import com.jalsator.wzzyy.entry.AdInfoResp;

import java.util.List;

public class HomeAdapter extends ListBaseAdapter{
    private Context context;
    private List<AdInfoResp> items;
    /**
     * The list must contain only AdInfoResp; a wrong element fails with ClassCastException when
     * getView reads it.
     */
    public HomeAdapter(Context context,@NonNull List items) {
        super(items);
        this.context=context;
        this.items=items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AdInfoResp resp=items.get(position);
        HomeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
            holder = new HomeViewHolder(convertView);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        // Appending "" turns the count into text; a bare int passed to setText would be taken as a
        // string resource id.
        holder.clickView.setText(resp.getClicks() + "");
        holder.titleView.setText(resp.getCompleteName());
        holder.authorView.setText("配音人：" + resp.getCompleteText());

        String complete_imgs = "http://203.0.113.10:8054/" + resp.getVoiceImages();
        // No transform here, so covers keep their own shape, unlike the community list.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                ;
        Glide.with(context).load(complete_imgs).apply(options).into(holder.coverView);

        // Exactly one of the audition label and the loading icon is visible, so flipping isLoading
        // on an entry and redrawing swaps them.
        if (resp.isLoading()) {
            holder.auditionView.setVisibility(View.GONE);
            holder.loadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.auditionView.setVisibility(View.VISIBLE);
            holder.loadIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class HomeViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView clickView;
        TextView auditionView;
        ImageView loadIcon;

        public HomeViewHolder(View view) {
            coverView = ButterKnife.findById(view, R.id.img);
            titleView = ButterKnife.findById(view, R.id.title);
            authorView = ButterKnife.findById(view, R.id.name);
            auditionView = ButterKnife.findById(view, R.id.audition_tv);
            clickView = ButterKnife.findById(view, R.id.click_tv);
            loadIcon = ButterKnife.findById(view, R.id.load_iv);
            // Storing the holder as the tag is what lets getView recover it from a recycled
            // convertView.
            view.setTag(this);
        }
    }
}
