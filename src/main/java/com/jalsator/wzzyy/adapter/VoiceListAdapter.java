/*
 * Lists voices, each row showing a head image, the voice name and a description. The description
 * falls back to a fixed text when getMsg is null or equals one fixed marker string. Head images
 * load through Glide from a fixed server base plus getVoiceImages, with the man image shown while
 * loading and on error. Rows are reused through a VoiceViewHolder kept in the view tag.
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
import com.jalsator.wzzyy.entry.VoiceInfoResp;

import java.util.List;

public class VoiceListAdapter extends ListBaseAdapter {
    private Context context;
    private final List<VoiceInfoResp> voices;
    /**
     * Stored by setSelectedPosition; the setter does not redraw the list.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public VoiceListAdapter(Context context, @NonNull List<VoiceInfoResp> voices) {
        super(voices);
        this.context = context;
        this.voices = voices;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoiceInfoResp resp = voices.get(position);
        VoiceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_speaker, null);
            holder = new VoiceViewHolder(convertView);
        } else {
            holder = (VoiceViewHolder) convertView.getTag();
        }
        if (selectedPosition == position) {
        }
        // There are two cases: a null message or the marker string shows the fallback, and any
        // other message, including an empty one, is shown as is.
        holder.traitText.setText(resp.getMsg() != null && !resp.getMsg().equals("无描述")
                ? resp.getMsg() : "暂无该主播声音描述");
        holder.nameText.setText(resp.getVoiceName());
        // The URL is built again on every bind; loading into the holder's ImageView lets Glide
        // replace any earlier request on that recycled view.
        String url = "http://203.0.113.10:8054/" + resp.getVoiceImages();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man);
        Glide.with(context).load(url).apply(options).into(holder.headImage);
        return convertView;
    }

    static class VoiceViewHolder {
        TextView nameText;
        ImageView headImage;
        TextView traitText;

        /**
         * The constructor looks up each view once and puts the holder in the view tag for later
         * recycled calls.
         */
        public VoiceViewHolder(View view) {
            headImage = ButterKnife.findById(view, R.id.head_img);
            nameText = ButterKnife.findById(view, R.id.name);
            traitText = ButterKnife.findById(view, R.id.trait);
            view.setTag(this);
        }
    }
}
