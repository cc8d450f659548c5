/*
 * Lists background music entries, each row with a play/pause toggle and a "use" action. The row
 * name is getBackMusicName when it is not blank, otherwise title. The play button keeps its state
 * as an integer tag, 1 for playing and 3 for stopped, reset from entry.isPlaying() on every bind.
 * A tap flips the tag and icon, then reports the position and the new tag through
 * listener.onRangeChanged. Tapping use hides the use text, shows the loading icon and calls
 * listener.onPositionSelected.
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

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.util.GeneralUtils;

import java.util.List;

public class AudioListAdapter extends ListBaseAdapter {

    private Context context;
    private List<AudioEntry> audioList;
    private IndexListener listener;

    public AudioListAdapter(Context context, @NonNull List<AudioEntry> audioList, IndexListener listener) {
        super(audioList);
        this.context = context;
        this.audioList = audioList;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AudioEntry entry = audioList.get(position);
        final AudioViewHolder holder;
        // A new row gets an AudioViewHolder, whose constructor stores itself in the view tag; a
        // recycled row reads it back from there.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music, null);
            holder = new AudioViewHolder(convertView);
        } else {
            holder = (AudioViewHolder) convertView.getTag();
        }
        // A blank back-music name falls through to the entry's title field.
        if (GeneralUtils.notBlank(entry.getBackMusicName())) {
            holder.musicNameText.setText(entry.getBackMusicName());
        } else {
            holder.musicNameText.setText(entry.title);
        }
        // play button tag: 1 = playing, 3 = stopped
        if (entry.isPlaying()) {
            holder.playButton.setImageResource(R.mipmap.bgmusic_play_pause_nor);
            holder.playButton.setTag(1);
        } else {
            holder.playButton.setImageResource(R.mipmap.play2);
            holder.playButton.setTag(3);
        }
        // A recycled view may come from a row whose use was tapped, so use shows again.
        holder.useText.setVisibility(View.VISIBLE);
        // The loading icon is hidden again for the same recycled-view reason that use is shown.
        holder.loadIcon.setVisibility(View.GONE);
        // Listeners are set again on every bind so the captured position and holder match the row
        // now shown, not the one the view was first built for.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 3 (stopped) becomes 1 with the pause icon; any other tag becomes 3 with the
                // play icon. Example: a stopped row at position 4 is tapped, so the tag becomes 1
                // and the listener gets (4, 1).
                if (3 == (int) holder.playButton.getTag()) {
                    holder.playButton.setImageResource(R.mipmap.bgmusic_play_pause_nor);
                    holder.playButton.setTag(1);
                } else {
                    holder.playButton.setImageResource(R.mipmap.play2);
                    holder.playButton.setTag(3);
                }
                // The listener is called after the flip, so it gets the new state, not the old
                // one.
                listener.onRangeChanged(position, (int) holder.playButton.getTag());
            }
        });
        holder.useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.useText.setVisibility(View.GONE);
                holder.loadIcon.setVisibility(View.VISIBLE);
                listener.onPositionSelected(position);
            }
        });
        return convertView;
    }

    static class AudioViewHolder {
        TextView musicNameText;
        TextView useText;
        ImageView playButton;
        ImageView loadIcon;
        ImageView playLoadIcon;

        public AudioViewHolder(View view) {
            musicNameText = ButterKnife.findById(view, R.id.music_name);
            playButton = ButterKnife.findById(view, R.id.play_iv);
            loadIcon = ButterKnife.findById(view, R.id.load_iv);
            useText = ButterKnife.findById(view, R.id.use_tv);
            playLoadIcon = ButterKnife.findById(view, R.id.play_load_iv);
            // The constructor sets the tag to 3 so it is never null before the first bind sets the
            // real state.
            playButton.setTag(3);
            view.setTag(this);
        }
    }
}
