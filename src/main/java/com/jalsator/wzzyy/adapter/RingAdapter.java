/*
 * RecyclerView adapter for a list of ring users followed by footer rows. getItemCount adds
 * footerCount to the list size, getItemViewType marks footer positions as type 2 and the rest as
 * 1, and onCreateViewHolder inflates the footer or item layout to match. Item rows show the user's
 * phone number. Edit taps go straight to the edit listener, and delete taps go to the delete
 * listener after a confirmation dialog. Footer taps go to the footer listener. The adapter never
 * changes the list itself: its owner updates the list and calls refresh.
 */
package com.jalsator.wzzyy.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.RingUser;

import java.util.List;

public class RingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * The caller's list, used directly; when it is null only the footer rows are shown.
     */
    private List<RingUser> rings;

    private Dialog dialog;

    private OnFooterClickListener footerListener;
    private OnEditListener editListener;
    private OnDeleteListener deleteListener;

    /**
     * Fixed at 1, since nothing in the class changes it, so exactly one footer follows the items.
     */
    private int footerCount=1;

    private Context context;

    public interface OnFooterClickListener{
        void onFooterClick();
    }

    public interface OnEditListener{
        void onEdit(int pos);
    }

    public interface OnDeleteListener{
        void onDelete(int pos);
    }

    public RingAdapter(Context context, List<RingUser> rings){
        this.context=context;
        this.rings=rings;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Rebinds every row; call after changing the list so the positions captured by the listeners
     * match again.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        // 2 is the footer type from getItemViewType; every other type inflates the item row.
        if(viewType==2){
            View view= LayoutInflater.from(context).inflate(R.layout.item_footer_ring, parent, false);
            holder=new FooterViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_http_post, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setFooterClickListener must have been called before the first footer tap, or
                    // this throws.
                    footerListener.onFooterClick();
                }
            });
        }
        else if(holder instanceof ItemViewHolder) {
            // Item holders are not recycled, so each is bound once and then discarded when it
            // scrolls off.
            holder.setIsRecyclable(false);
            ((ItemViewHolder) holder).numberView.setText("0"+(position+1));
            RingUser ringUser=rings.get(position);
            ((ItemViewHolder) holder).numberView.setText(ringUser.getPhoneNum());

            ((ItemViewHolder) holder).editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports only the bound position; what editing means is left to the listener.
                    editListener.onEdit(position);
                }
            });

            ((ItemViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dependView = View.inflate(context, R.layout.dialog_exit_login, null);
                    dialog = DialogUIUtils.showCustomAlert(context, dependView, Gravity.CENTER).show();
                    TextView headTv = ButterKnife.findById(dependView, R.id.exit_hint_tv);
                    TextView ensureBtn = ButterKnife.findById(dependView, R.id.exit_login_btn);
                    TextView cancelBtn = ButterKnife.findById(dependView, R.id.cancel_exit_btn);
                    //设置提示和按钮文本
                    headTv.setText("是否删除？");
                    ensureBtn.setText("删除");
                    ensureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only reports the position; removing the entry and calling refresh
                            // are left to the delete listener.
                            deleteListener.onDelete(position);
                            dialog.dismiss();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 users and footerCount 1 this returns 4; a null list returns just the footer
        // count.
        return rings == null ? footerCount : rings.size()+footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 are type 1 and position 3 is type 2.
        return isFooterPosition(position) ? 2 : 1;
    }

    public boolean isFooterPosition(int position) {
        // Positions at or past rings.size() are footers (every position when rings is null). With
        // footerCount 0 no position is a footer.
        return footerCount != 0 && (rings == null || position >= rings.size());
    }


    /**
     * Listeners are plain fields read at tap time, so they can be set after the adapter is
     * attached, as long as that happens before the user taps.
     */
    public void setFooterClickListener(OnFooterClickListener listener){
        footerListener=listener;
    }

    public void setEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        TextView editView;
        TextView deleteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            numberView= ButterKnife.findById(itemView,R.id.item_cailing_num);
            editView=ButterKnife.findById(itemView,R.id.item_cailing_edit);
            deleteView=ButterKnife.findById(itemView,R.id.item_cailing_delete);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout=ButterKnife.findById(itemView,R.id.footer_layout);
        }
    }
}
