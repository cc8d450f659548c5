/*
 * Adds per-item click handling to a RecyclerView. attachTo keeps a single instance in the view's
 * tag under R.id.item_click_support. Its attach listener gives each child, as the child attaches,
 * shared click and long-click listeners. Those listeners map the tapped view back to its adapter
 * position before calling the registered callback.
 */
package com.jalsator.wzzyy.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsator.wzzyy.R;

public class ItemClickSupport {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support,this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Reusing the tag-stored instance means a second attachTo on the same RecyclerView does not
     * add a second attach listener.
     */
    public static ItemClickSupport attachTo(RecyclerView recyclerView){
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support==null){
            support=new ItemClickSupport(recyclerView);
        }
        return support;
    }
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
        return this;
    }




    //region private
    private RecyclerView.OnChildAttachStateChangeListener attachListener=new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Listeners are set only when a child attaches while the matching callback is
            // non-null; children already attached when a callback is set are not touched here.
            if (ItemClickSupport.this.itemClickListener!=null){
                view.setOnClickListener(viewClickListener);
            }
            if (ItemClickSupport.this.itemLongClickListener!=null){
                view.setOnLongClickListener(viewLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private View.OnClickListener viewClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener!=null){
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition may return RecyclerView.NO_POSITION (-1) while adapter
                // changes are pending, and that value is passed on unchanged.
                itemClickListener.onItemClick(recyclerView,childViewHolder.getAdapterPosition(),v);
            }
        }
    };
    private View.OnLongClickListener viewLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // With no long-click callback this stays false, so the long press is reported as not
            // consumed.
            boolean result=false;
            if (itemLongClickListener!=null){
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);
                result=itemLongClickListener.onItemLongClick(recyclerView,childViewHolder.getAdapterPosition(),v);
            }
            return result;
        }
    };
    //endregion
}
