/*
 * Lists locally saved dubbed videos in a list adapter. Each row shows a player, an uncached
 * thumbnail and the file's last-modified date, plus four actions: share through the system
 * chooser, copy into a DCIM album folder, upload to the server, and delete after confirmation.
 * Each video has a flag stored in a preference named after its file name without extension plus
 * "upload". A successful upload sets the flag true and a delete sets it false. The upload click
 * calls showLoading before upload, because upload's exit paths dismiss the loadingDialog field
 * that showLoading fills.
 */
package com.jalsator.wzzyy.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.R;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.MyWorkEntry;
import com.jalsator.wzzyy.entry.UploadVideoResp;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWorkAdapter2 extends ListBaseAdapter {

    private static final String TAG = MyWorkAdapter2.class.getSimpleName();
    private List<MyWorkEntry> workList;
    private Context context;
    /**
     * Holds the most recently shown delete confirmation dialog; its buttons dismiss it through
     * this field.
     */
    private Dialog confirmDialog;
    private final Activity activity;
    private Dialog loadingDialog;

    public MyWorkAdapter2(Activity activity, Context context, @NonNull List<MyWorkEntry> list, IndexListener indexListener) {
        super(list);
        // This is the same list object handed to the base class, so the delete handler's removal
        // edits the list the adapter counts from.
        this.workList = list;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The work name is a file name with extension, located inside dubberVideoDir.
        final String fileName = workList.get(position).getWorkName();
        final MyWorkViewHolder viewHolder;
        // New rows are inflated and the holder tags itself onto the view; recycled rows get their
        // holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_work, null);
            viewHolder = new MyWorkViewHolder(convertView);
        } else {
            viewHolder = (MyWorkViewHolder) convertView.getTag();
        }
        // Cuts at the last dot, so "take1.mp4" becomes "take1". The name must contain a dot:
        // otherwise lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        final String fileNameNoExt = fileName.substring(0, fileName.lastIndexOf("."));
        final String filePath = FilePaths.dubberVideoDir + File.separator + fileName;
        // The player's title is the name without its extension.
        viewHolder.videoPlayer.setUp(
                filePath, 0,
                new Object[]{fileNameNoExt});

        // Both memory and disk caching are skipped, so each bind decodes the frame from the file
        // again and a file rewritten under the same path shows its new content.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(Uri.fromFile(new File(filePath)))
                .apply(options)
                .into(viewHolder.videoPlayer.thumbImageView);

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        // The date comes from the file's last-modified time. A missing file gives 0, which formats
        // as the 1970 epoch date (the day before in time zones west of UTC).
        String date = ft.format(new Date(new File(FilePaths.dubberVideoDir, fileName).lastModified()));
        viewHolder.timeView.setText(date);

        MyLog.info("MyWorkAdapter", "voiceLocalPath " + filePath + ", voiceName: " + fileName);
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(filePath);
                //使用系统分享
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                // Shares the video as a file URI with a wildcard MIME type, letting the chooser
                // offer any app that accepts a stream.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(shareIntent, "分享"));
            }
        });
        viewHolder.saveToPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album folder sits under DCIM on external storage, and the copy keeps the
                // source file name.
                String albumFilePath =
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/DCIM/peiyunshi";
                String albumCopyPath = albumFilePath + File.separator + fileName;
                // An existing copy at that path is reported as saved and is not overwritten.
                if (FileUtil.pathExists(albumCopyPath)){
                    ToastUtil.show(context, "已保存到相册");
                    MyLog.info(TAG, "onClick: 已存在"+albumCopyPath);
                }else {
                    FileUtil.createDirectory(albumFilePath);
                    boolean isCopy = FileUtil.copyFile(filePath, albumCopyPath);
                    if (isCopy){
                        ToastUtil.show(context, "已保存到相册");
                        MyLog.info(TAG, "onClick: 已保存到相册"+albumCopyPath);
                    }else {
                        ToastUtil.show(context, "保存到相册失败,请重试");
                    }
                    // The media scan runs whether or not the copy succeeded, so the gallery can
                    // pick up the new file.
                    FileUtil.scanMediaFile(context, albumCopyPath);
                }

            }
        });
        viewHolder.uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showLoading();
                upload(fileNameNoExt, filePath);
            }
        });
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the exit-login dialog layout, replacing its hint and button texts.
                View confirmView = View.inflate(context, R.layout.dialog_exit_login, null);
                confirmDialog = DialogUIUtils.showCustomAlert(context, confirmView, Gravity.CENTER).show();
                TextView hintTextView = ButterKnife.findById(confirmView, R.id.exit_hint_tv);
                TextView exitBtn = ButterKnife.findById(confirmView, R.id.exit_login_btn);
                TextView cancelBtn = ButterKnife.findById(confirmView, R.id.cancel_exit_btn);

                hintTextView.setText("是否删除？");
                exitBtn.setText("删除");
                //删除
                exitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // A blank path skips the file delete, but the flag reset and list removal
                        // below still run.
                        if (GeneralUtils.notBlank(filePath)){
                            FileUtil.deleteFile(filePath);
                        }
                        //删除后把是否上传标记为false
                        PreferenceHelper mPreferenceHelper = new PreferenceHelper(context, fileNameNoExt+"upload");
                        // The preference file and key both use the base name plus "upload", the
                        // same pair the upload callback sets to true.
                        mPreferenceHelper.putBoolean(fileNameNoExt+"upload", false);

                        // The position is the one captured when this row was bound.
                        // notifyDataSetChanged then rebinds every row, so the listeners pick up
                        // the shifted positions.
                        workList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                //取消
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    private void showLoading(){
        // Each call replaces the field, and upload dismisses whichever dialog the field holds when
        // it finishes.
        loadingDialog = DialogUIUtils.showLoading(activity, "正在上传", true, false, false, false).show();
    }

    public void upload(final String fileNameNoExt, final String filePath) {
        // With no network the request is never sent, so the loading dialog has to be dismissed
        // here because no callback will run.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(context, "当前网络不可用");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        PreferenceHelper mPreferenceHelper = new PreferenceHelper(context, "username");
        // Reads the username from the "username" preference file under the same key; it falls back
        // to an empty string, which is still sent.
        String username = mPreferenceHelper.getString("username", "");
        File file = new File(filePath);
        final RequestBody userNameBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), username);
        final RequestBody fileNameBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), fileNameNoExt);
        // file | 上传文件
        MultipartBody.Part fileBody =
                MultipartBody.Part.createFormData("data_file", fileNameNoExt, RequestBody.create(MediaType.parse("multipart/form-data"), file));

        // A new service is built on each upload call.
        final ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/");

        Call<UploadVideoResp> responseBodyCall = apiService.uploadVideo(userNameBody, fileNameBody, fileBody);
        // The request runs asynchronously; with Retrofit on Android, these callbacks are delivered
        // on the main thread.
        responseBodyCall.enqueue(new Callback<UploadVideoResp>() {
            @Override
            public void onResponse(Call<UploadVideoResp> call, Response<UploadVideoResp> response) {
                // A null body, which Retrofit returns for non-success HTTP statuses, is treated as
                // a failed upload.
                if (GeneralUtils.isNull(response.body())) {
                    ToastUtil.show(MyApplication.getContext2(), "上传失败,请重试");
                    loadingDialog.dismiss();
                    return;
                }
                ToastUtil.show(MyApplication.getContext2(), "上传成功");
                Log.i(TAG, "onResponse: "+response.body().toString());
                PreferenceHelper mPreferenceHelper = new PreferenceHelper(context, fileNameNoExt+"upload");
                mPreferenceHelper.putBoolean(fileNameNoExt+"upload", true);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<UploadVideoResp> call, Throwable t) {
                // Called for transport errors and response-conversion errors alike; both show the
                // same network message.
                ToastUtil.show(MyApplication.getContext2(), "当前网络不可用");
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Caches the row's views. The constructor sets itself as the view's tag, and getView relies on
     * that tag to reuse recycled rows.
     */
    static class MyWorkViewHolder {
        JCVideoPlayerStandard videoPlayer;
        TextView titleView, timeView;
        LinearLayout shareLayout, uploadLayout, saveToPhotoLayout;
        ImageView deleteIcon;

        public MyWorkViewHolder(View view) {
            videoPlayer = ButterKnife.findById(view, R.id.jc_video);
            titleView = ButterKnife.findById(view, R.id.title_tv);
            timeView = ButterKnife.findById(view, R.id.time_tv);
            shareLayout = ButterKnife.findById(view, R.id.share_layout);
            uploadLayout = ButterKnife.findById(view, R.id.upload_layout);
            deleteIcon = ButterKnife.findById(view, R.id.dustbin_iv);
            saveToPhotoLayout = ButterKnife.findById(view, R.id.save_to_photo_ll);
            view.setTag(this);
        }
    }
}
