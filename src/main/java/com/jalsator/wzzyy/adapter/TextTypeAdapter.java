/*
 * RecyclerView adapter that previews fonts: each TextTypeEntry's name is drawn in the typeface it
 * points to. onCreateViewHolder and onBindViewHolder pass their work to createHolder and bindType.
 * A non-null type is a font file name under the assets "fonts/" folder; a null type uses the
 * default typeface. The cast in onBindViewHolder holds because every holder comes from
 * createHolder.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.TextTypeEntry;

import java.util.ArrayList;

public class TextTypeAdapter extends RecyclerView.Adapter {
    private final ArrayList<TextTypeEntry> types;
    private Context context;

    public TextTypeAdapter(Context context, ArrayList<TextTypeEntry> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindType((TextTypeViewHolder) holder, position);
    }
    public TextTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item layout's params
        // and leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_type, parent, false);
        return new TextTypeViewHolder(view);
    }

    public void bindType(TextTypeViewHolder holder, int position) {
        TextTypeEntry type = types.get(position);
        Log.i("TextTypeAdapter", type.toString());

        String file = type.getType();
        // Both branches set a typeface, because a recycled holder would otherwise keep the font
        // from its earlier row.
        if (file != null) {
            // Example: a type of "a.ttf" loads "fonts/a.ttf" from the assets. The file is read
            // again on every bind, and createFromAsset throws if the file is missing.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
            holder.typeText.setTypeface(typeface);
        } else {
            holder.typeText.setTypeface(Typeface.DEFAULT);
        }
        holder.typeText.setText(type.getTextName());
    }

    @Override
    public int getItemCount() {
        // A null type list gives zero rows.
        return types == null ? 0 : types.size();
    }

    class TextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            typeText = ButterKnife.findById(itemView, R.id.type_tv);
        }
    }
}
