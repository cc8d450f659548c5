/*
 * Renders payment records, one PayResp per row. Each row shows the amount with a fixed currency
 * suffix, the task title and the order number behind fixed label prefixes, and the first ten
 * characters of the creation time. Rows are reused through a PayViewHolder stored in the view tag,
 * which the constructor sets.
 */
package com.jalsator.wzzyy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.PayResp;

import java.util.List;

public class PayListAdapter extends ListBaseAdapter {
    private List<PayResp> payList;
    private Context context;

    public PayListAdapter(Context context, @NonNull List<PayResp> payList) {
        super(payList);
        this.payList = payList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayResp payRecord = payList.get(position);
        PayViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay, null);
            holder = new PayViewHolder(convertView);
        } else {
            holder = (PayViewHolder) convertView.getTag();
        }
        // String concatenation turns whatever getPayment returns into text before the suffix is
        // added.
        holder.moneyText.setText(payRecord.getPayment() + "元");
        holder.titleText.setText("标题：" + payRecord.getTaskName());
        // Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value shows as its
        // "yyyy-MM-dd" part. A time shorter than ten characters throws
        // StringIndexOutOfBoundsException, and a null time throws NullPointerException.
        holder.timeText.setText(payRecord.getCreDatetime().substring(0, 10));
        holder.orderIdText.setText("订单号：" + payRecord.getOrderNo());
        return convertView;
    }

    static class PayViewHolder {
        TextView titleText;
        TextView moneyText;
        TextView voiceNameText;
        TextView timeText;
        TextView orderIdText;
        LinearLayout shareLayout;

        /**
         * The constructor looks up each view once and puts the holder in the view tag for later
         * recycled calls.
         */
        public PayViewHolder(View view) {
            titleText = ButterKnife.findById(view, R.id.title);
            voiceNameText = ButterKnife.findById(view, R.id.voice_name);
            timeText = ButterKnife.findById(view, R.id.time);
            orderIdText = ButterKnife.findById(view, R.id.order_id);
            shareLayout = ButterKnife.findById(view, R.id.share_layout);
            moneyText = ButterKnife.findById(view, R.id.money);
            view.setTag(this);
        }
    }
}
