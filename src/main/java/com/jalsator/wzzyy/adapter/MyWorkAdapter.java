/*
 * List adapter for the user's saved audio works, each a file in FilePaths.audioWorkDir named by
 * its entry. A row shows the name without its last space-separated suffix and the file's
 * modification date, and wires four actions. Delete asks for confirmation, then removes the entry
 * and its file; play toggles the icon and reports the position and new state to the IndexListener;
 * ring opens SetCailingActivity; share opens an ACTION_SEND chooser. The play state lives in the
 * play icon's Integer tag, 1 for playing and 3 for stopped, reset from the entry's isPlaying on
 * each bind.
 */
package com.jalsator.wzzyy.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.wzzyy.R;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.entry.MyWorkEntry;
import com.jalsator.wzzyy.fragment.mine.SetCailingActivity;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyWorkAdapter extends ListBaseAdapter {
    /**
     * Holds the most recently opened delete dialog so its button handlers can dismiss it.
     */
    private Dialog dialog;
    private Activity activity;
    private List<MyWorkEntry> works;
    private Context context;

    /**
     * Receives the row position and the new tag after each play tap; it must be non-null by then
     * or the tap throws.
     */
    private IndexListener playListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyWorkEntry entry=works.get(position);
        final String workName = entry.getWorkName();
        MyWorkViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_work, null);
            holder = new MyWorkViewHolder(convertView);
        } else {
            holder = (MyWorkViewHolder) convertView.getTag();
        }

        MyLog.info("MyWorkAdapter",workName);

        // Everything from the last space on is dropped from the title: "Spring song 01" shows as
        // "Spring song". A name with no space, or whose only space is its first character, is
        // shown whole.
        int index = workName.lastIndexOf(' ');
        if (index > 0) {
            String realName = workName.substring(0, index);
            holder.titleView.setText(realName);
        } else {
            holder.titleView.setText(workName);
        }

        // Formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // lastModified returns 0 for a missing file, which shows as the epoch day.
        String date = sdf.format(new Date(new File(FilePaths.audioWorkDir, workName).lastModified()));
        holder.timeView.setText(date);

        // Captured by the click handlers below, so each row's actions work on the file bound at
        // this position.
        final String voicePath = FilePaths.audioWorkDir + File.separator + workName;



        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // Removes by the position captured at bind time, then deletes the file and
                        // redraws, so the list and the directory stay in step and every row is
                        // bound again with fresh positions.
                        works.remove(position);
                        if (GeneralUtils.notBlank(voicePath)) {
                            FileUtil.deleteFile(voicePath);
                        }
                        notifyDataSetChanged();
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

        // 标记 1 为播放中，3 为未播放
        if (entry.isPlaying()) {
            holder.playIcon.setImageResource(R.mipmap.work_pause_play);
            holder.playIcon.setTag(1);
        } else {
            holder.playIcon.setImageResource(R.mipmap.play_work);
            holder.playIcon.setTag(3);
        }

        final MyWorkViewHolder playHolder=holder;
        holder.playIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the toggle: 3 becomes 1 with the pause image, anything else becomes 3
                // with the play image. The listener then receives the tag after the flip.
                if (3 == (Integer) playHolder.playIcon.getTag()) {
                    playHolder.playIcon.setImageResource(R.mipmap.bgmusic_play_pause_nor);
                    playHolder.playIcon.setTag(1);
                } else {
                    playHolder.playIcon.setImageResource(R.mipmap.play_work);
                    playHolder.playIcon.setTag(3);
                }
                playListener.onRangeChanged(position,(Integer) playHolder.playIcon.getTag());
            }
        });

        holder.ringIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched from the stored activity rather than the context, passing the work's
                // full path.
                SetCailingActivity.launch(activity, voicePath);
            }
        });

        MyLog.info("MyWorkAdapter", "voiceLocalPath " + voicePath);

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(voicePath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(intent, "分享"));
            }
        });

        return convertView;
    }

    /**
     * activity is used only to open the ring screen; context inflates rows and dialogs and starts
     * the share chooser.
     */
    public MyWorkAdapter(Activity activity, Context context, @NonNull List<MyWorkEntry> works,IndexListener playListener) {
        super(works);
        this.activity = activity;
        this.works = works;
        this.context = context;
        this.playListener=playListener;
    }

    static class MyWorkViewHolder {
        TextView titleView;
        TextView timeView;
        TextView nameView;
        ImageView playIcon;
        ImageView shareIcon;
        ImageView deleteIcon;
        ImageView ringIcon;
        public MyWorkViewHolder(View view) {
            deleteIcon = ButterKnife.findById(view, R.id.del_iv);
            titleView = ButterKnife.findById(view, R.id.title_tv);
            nameView = ButterKnife.findById(view,R.id.voice_name);
            timeView = ButterKnife.findById(view, R.id.time_tv);
            shareIcon = ButterKnife.findById(view, R.id.derive_iv);
            playIcon = ButterKnife.findById(view, R.id.play_iv);
            ringIcon = ButterKnife.findById(view, R.id.ring_iv);
            // Seeds the stopped state so a freshly inflated icon always has an Integer tag before
            // getView overwrites it from the entry.
            playIcon.setTag(3);
            view.setTag(this);
        }
    }
}
