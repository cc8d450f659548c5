/*
 * Lists the file names in the music directory and shows one row per name in a container, each row
 * offering play or stop, an expandable action panel, export, share and set-ringback. loadData
 * fills fileNames and initEvents builds a row for every name it holds, so rows only appear if
 * loadData ran first. refreshFiles later appends rows for names that have appeared since. Every
 * row plays through the one shared MediaPlayer, so starting any row stops the previous one.
 * setUserVisibleHint stops playback and restores the play icons.
 */
package com.jalsator.wzzyy.newpkg.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.fragment.mine.SetCailingActivity;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.newpkg.activity.NewMineSettingActivity;
import com.garvolin.mylibraryingithub.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ProductionFragment extends BaseFragment {

    private ImageView emptyView;
    private MediaPlayer mediaPlayer;
    private ImageView settingButton;
    private LinearLayout itemContainer;
    private View rootView;


    /**
     * Names in row order: the row at index i of itemContainer shows fileNames.get(i). Each row's
     * listeners keep their index, and entries are only ever appended, so those indexes stay valid.
     */
    private ArrayList<String> fileNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        attachActivity(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_fragment_production;
    }

    @Override
    protected void initViews(View view) {
        rootView = view;
        settingButton = view.findViewById(R.id.new_production_setting);
        itemContainer = view.findViewById(R.id.new_production_add);
        emptyView = view.findViewById(R.id.new_production_nothing);
        // Clicks on the settings button go to onClick below, which this fragment implements.
        settingButton.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // Adds rows in list order, so row positions match list indexes from the start.
        if (fileNames != null) {
            if (fileNames.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            for (int i = 0; i < fileNames.size(); i++) {
                addItemView(i);
            }
        }
    }

    @Override
    protected void loadData() {
        // This is empty when the directory cannot be listed; initEvents then shows the empty view.
        fileNames = listFileNames(FileHelper.getMusicDir());
    }

    /**
     * File.listFiles returns null when the path is missing or not a directory; this returns an
     * empty list then, as for an empty directory. Order is whatever listFiles gives, unsorted.
     */
    public ArrayList<String> listFileNames(String dir) {
        File file = new File(dir);
        File[] files = file.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getName());
        }
        return list;
    }

    public void refreshFiles() {
        ArrayList<String> newList = listFileNames(FileHelper.getMusicDir());
        // The placeholder follows the fresh listing, but rows are only added, never removed. For
        // example, with fileNames [a, b] and a directory now holding b and c, c is appended at
        // index 2 and gets a row, while a keeps its row.
        if (newList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        for (int i = 0; i < newList.size(); i++) {
            if (!fileNames.contains(newList.get(i))) {
                fileNames.add(newList.get(i));
                // The contains check has just shown the name was absent, so indexOf returns the
                // newly appended last index.
                addItemView(fileNames.indexOf(newList.get(i)));
            }
        }
    }

    public void addItemView(final int pos) {
        View itemView = LayoutInflater.from(getHostActivity()).inflate(R.layout.new_item_production, null);

        ImageView play = itemView.findViewById(R.id.new_production_play);
        TextView fileName = itemView.findViewById(R.id.new_production_name);
        ImageView showIv = itemView.findViewById(R.id.new_production_showiv);
        fileName.setText(fileNames.get(pos));

        LinearLayout showLayout = itemView.findViewById(R.id.new_production_showlayout);

        LinearLayout export = itemView.findViewById(R.id.new_production_logout);    //导出
        LinearLayout cailing = itemView.findViewById(R.id.new_production_cailing);  //设置彩铃
        LinearLayout ring = itemView.findViewById(R.id.new_production_ring);        //设置系统铃声
        LinearLayout share = itemView.findViewById(R.id.new_production_share);      //分享
        // The system-ringtone action is hidden on every row.
        ring.setVisibility(View.GONE);

        // There is a single MediaPlayer for all rows: reset stops whatever an earlier tap started
        // before this row's file is loaded.
        play.setOnClickListener((view) -> {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to the idle state, which setDataSource requires, also
            // while an earlier tap's file is still preparing.
            mediaPlayer.reset();

            // Every row's icon goes back to "play"; only this row switches to "stop", once its
            // file is prepared.
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                ImageView iv = itemContainer.getChildAt(i).findViewById(R.id.new_production_play);
                if (iv != null) {
                    iv.setImageResource(R.mipmap.new_play_production);
                }
            }
            try {
                // The name is appended directly to getMusicDir's string, so that string must end
                // with a separator to name a file inside the directory.
                mediaPlayer.setDataSource(FileHelper.getMusicDir() + fileNames.get(pos));
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Listeners are replaced on each tap, so the latest tapped row's icon is updated. The
            // callback is delivered on the looper of this main-thread handler, so it cannot fire
            // before these lines have set it.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                play.setImageResource(R.mipmap.new_stop_production);
            });
            // Completion returns the player to idle and restores the icon, so the next tap can
            // call setDataSource again.
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.reset();
                play.setImageResource(R.mipmap.new_play_production);
            });
        });
        // Toggles the row's action panel and swaps the arrow to match.
        showIv.setOnClickListener((view) -> {
            if (showLayout.getVisibility() == View.VISIBLE) {
                showLayout.setVisibility(View.GONE);
                showIv.setImageResource(R.mipmap.new_down_gray);
            } else {
                showLayout.setVisibility(View.VISIBLE);
                showIv.setImageResource(R.mipmap.new_up_gray);
            }
        });

        // Copies the file under the same name into the TTS export directory.
        export.setOnClickListener((view) -> {
            FileHelper.copyFileContent(FileHelper.getMusicDir() + fileNames.get(pos)
                    , FileHelper.getTtsExportDir() + fileNames.get(pos));
            ToastUtils.showToast("导出成功，请在 语音合成TTS目录 查看");
        });
        share.setOnClickListener((view) -> {
            shareFile(getHostActivity(), new File(FileHelper.getMusicDir() + fileNames.get(pos)));
        });
        cailing.setOnClickListener((view) -> {
            // The receiving activity gets the file's full path, built the same way as for
            // playback.
            SetCailingActivity.launch(getActivity(), FileHelper.getMusicDir() + fileNames.get(pos));
        });


        itemContainer.addView(itemView);

    }

    /**
     * 分享文件的方法
     *
     * @param context
     * @param file
     */
    public static void shareFile(Context context, File file) {
        // The file is shared as a file URI of any type through a chooser. NEW_TASK allows a
        // context that is not an activity.
        if (file != null && file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            share.setType("*/*");
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 临时授予接收方读取权限
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            ToastUtils.showToast("分享文件不存在");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs whenever the visibility hint changes, whether the fragment is being shown or
        // hidden. mediaPlayer is only created by a row tap, which happens after the views exist,
        // so itemContainer is set whenever this branch runs.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                ImageView iv = itemContainer.getChildAt(i).findViewById(R.id.new_production_play);
                if (iv != null) {
                    iv.setImageResource(R.mipmap.new_play_production);
                }
            }
            mediaPlayer.reset();
        }
    }


    @Override
    public void onClick(View view) {
        // Only the settings button is handled; it opens the settings screen.
        switch (view.getId()) {
            case R.id.new_production_setting:
                Intent intent = new Intent(getHostActivity(), NewMineSettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
