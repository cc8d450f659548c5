/*
 * Shows audio entries in a RecyclerView, one row per entry, with the entry's file name as the only
 * text. Rows are inflated from choice_music_item and bound by position. Clicks go to the listener
 * given to setOnItemClickListener, along with the row's current layout position.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.callback.ViewPositionListener;
import com.jalsator.wzzyy.entry.AudioEntry;

import java.util.ArrayList;

public class AudioChoiceAdapter extends RecyclerView.Adapter {
    private ArrayList<AudioEntry> audioList;
    private Context context;
    /**
     * Null means bound rows get no click handler. Rows bound before the listener is set stay
     * without one until they are bound again.
     */
    ViewPositionListener itemClickListener;

    public AudioChoiceAdapter(Context context, ArrayList<AudioEntry> audioList) {
        this.context = context;
        this.audioList = audioList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ChoiceViewHolder.
        bindChoiceViewHolder((ChoiceViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createChoiceViewHolder(viewGroup, viewType);
    }

    public ChoiceViewHolder createChoiceViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.choice_music_item, viewGroup, false);
        return new ChoiceViewHolder(view);
    }

    public void bindChoiceViewHolder(ChoiceViewHolder holder, int position) {
        holder.musicTextView.setText(audioList.get(position).fileName);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // click after insertions or removals reports the row's current place in the
                    // layout.
                    int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onPositionClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return audioList == null ? 0 : audioList.size();
    }

    public void setOnItemClickListener(ViewPositionListener listener){
        this.itemClickListener = listener;
    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder{
        TextView musicTextView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            musicTextView = ButterKnife.findById(itemView, R.id.music_tv);
        }
    }
}
