/*
 * RecyclerView adapter that previews text styles: each row shows a StyleEntry's text in that
 * entry's text color and background color. onCreateViewHolder and onBindViewHolder pass their work
 * to createHolder and bindStyle. The cast in onBindViewHolder holds because every holder this
 * adapter receives was made by createHolder.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.StyleEntry;

import java.util.ArrayList;

public class TextStyleAdapter extends RecyclerView.Adapter {
    private final ArrayList<StyleEntry> styles;
    private Context context;

    public TextStyleAdapter(Context context, ArrayList<StyleEntry> styles) {
        this.context = context;
        this.styles = styles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStyle((TextStyleViewHolder) holder, position);
    }
    public TextStyleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item layout's params
        // and leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_style, parent, false);
        return new TextStyleViewHolder(view);
    }

    public void bindStyle(TextStyleViewHolder holder, int position) {
        StyleEntry style = styles.get(position);
        Log.i("TextStyleAdapter", style.toString());

        holder.styleText.setText(style.getText());
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives opaque
        // red. A malformed string throws IllegalArgumentException while the row binds. Both colors
        // are set on every bind, so a recycled holder never keeps the previous style.
        holder.styleText.setTextColor(Color.parseColor(style.getTextColor()));
        holder.styleText.setBackgroundColor(Color.parseColor(style.getBgColor()));
    }

    @Override
    public int getItemCount() {
        // A null style list gives zero rows.
        return styles == null ? 0 : styles.size();
    }

    class TextStyleViewHolder extends RecyclerView.ViewHolder {
        TextView styleText;

        public TextStyleViewHolder(View itemView) {
            super(itemView);
            styleText = ButterKnife.findById(itemView, R.id.style_tv);
        }
    }
}
