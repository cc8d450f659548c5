/*
 * Lists videos already uploaded, as returned by the server. Each row shows a title, a player
 * pointed at the remote video, a cover taken from a locally saved thumbnail when one exists, and a
 * share button. Sharing builds a web page link from the last path segment of the video file and
 * opens a bottom dialog with four platform choices. Each choice dismisses the dialog and passes
 * the title and link to the social SDK. The shareDialog field holds the latest shown dialog, and
 * its buttons dismiss it through that field.
 */
package com.jalsator.wzzyy.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.UploadVideoResp;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class UploadVideoAdapter extends ListBaseAdapter{

    private static final String TAG = UploadVideoAdapter.class.getSimpleName();
    private List<UploadVideoResp> uploadList;
    private Context context;
    private SocialApi socialApi;
    private Dialog shareDialog;
    private Activity activity;

    public UploadVideoAdapter(Activity activity, Context context, @NonNull List<UploadVideoResp> list) {
        super(list);
        this.activity = activity;
        this.uploadList = list;
        this.context = context;
        // Obtained once per adapter and reused for every share.
        this.socialApi = SocialApi.get(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The video file is both the player source and the basis of the share link, while the file
        // name serves as the row title and the thumbnail preference key.
        final UploadVideoResp uploadVideoResp = uploadList.get(position);
        final String fileName = uploadVideoResp.getVideoFileName();
        final String videoFile = uploadVideoResp.getVideoFile();
        final UploadViewHolder viewHolder;
        // Row reuse works as in the holder's tag: new rows are inflated and tagged, recycled rows
        // read the holder back from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_video, null);
            viewHolder = new UploadViewHolder(convertView);
        }else {
            viewHolder = (UploadViewHolder)convertView.getTag();
        }
        Log.i(TAG, "getView: "+uploadVideoResp.toString());
        viewHolder.titleView.setText(fileName);
        // The player gets an empty title because the title is shown in titleView.
        viewHolder.videoPlayer.setUp(
                videoFile, 0,
                new Object[]{""});
        // The thumbnail path is kept in a preference file named after the video, under the same
        // key. For example, "a.mp4" becomes "a.mp4img". The cover is that file when the path is
        // non-blank and the file still exists; otherwise a recycled row's cover is cleared.
        PreferenceHelper mPreferenceHelper = new PreferenceHelper(context, fileName+"img");
        String imgPath = mPreferenceHelper.getString(fileName+"img", "");
        if (GeneralUtils.notBlank(imgPath) && FileUtil.pathExists(imgPath)){
            // Both branches set the scale type, so a recycled row never keeps the previous row's
            // scaling.
            viewHolder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loading with the activity ties the request to the activity's lifecycle.
            Glide.with(activity)
                    .load(imgPath).into(viewHolder.videoPlayer.thumbImageView);
        } else {
            viewHolder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(activity).clear(viewHolder.videoPlayer.thumbImageView);
        }

        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Keeps the text after the final slash, so ".../v/abc.mp4" gives "abc.mp4". With
                // no slash, lastIndexOf gives -1, the start index becomes 0 and the whole string
                // is used.
                String lastSegment = videoFile.substring(videoFile.lastIndexOf("/")+1);
                MyLog.info(TAG, "onClick: "+videoFile+", "+lastSegment);
                String shareUrl = "http://share.example/dubbing/play.htm?file="+lastSegment;
                MyLog.info(TAG, "onClick: "+shareUrl);

                // The dialog is built here, at click time, so the handlers capture this row's file
                // name and link.
                showShareDialog(fileName, shareUrl);
            }
        });
        return convertView;
    }

    /**
     * Each call inflates a fresh dialog and overwrites shareDialog; the buttons dismiss through
     * the field, which still points at this dialog while it is the latest one shown.
     */
    private void showShareDialog(String fileName, String shareUrl) {
        View shareView = View.inflate(context, R.layout.dialog_share, null);
        shareDialog = DialogUIUtils.showCustomBottomAlert(context, shareView).show();
        LinearLayout qqShareLayout = ButterKnife.findById(shareView, R.id.qq_layout);
        LinearLayout qZoneShareLayout = ButterKnife.findById(shareView, R.id.qzone_layout);
        LinearLayout wechatShareLayout = ButterKnife.findById(shareView, R.id.wx_layout);
        LinearLayout wcShareLayout = ButterKnife.findById(shareView, R.id.wx_c_layout);
        TextView cancelTv = ButterKnife.findById(shareView, R.id.cancel_tv);

        // The four platform handlers differ only in the platform constant; each dismisses the
        // dialog before starting the share.
        qqShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(fileName, shareUrl, PlatformType.QQ);
            }
        });
        qZoneShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(fileName, shareUrl, PlatformType.QZONE);
            }
        });
        wechatShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(fileName, shareUrl, PlatformType.WEIXIN);
            }
        });
        wcShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(fileName, shareUrl, PlatformType.WEIXIN_CIRCLE);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * The web media's title is the video's file name, its description is a fixed prefix plus the
     * app name string, and its thumbnail is decoded from a mipmap resource on each share.
     */
    private void share(String title, String shareUrl, PlatformType platform) {
        final ShareWebMedia webMedia = new ShareWebMedia();
        webMedia.setTitle(title);
        webMedia.setDescription("来自"+context.getResources().getString(R.string.app_name));
        webMedia.setWebPageUrl(shareUrl);
        webMedia.setThumb(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.side_logo));
        // A completed share and an error each show a toast; a cancel is only logged.
        socialApi.doShare(activity, platform, webMedia, new ShareListener() {
            @Override
            public void onComplete(PlatformType platform_type) {
                ToastUtil.show(context, "分享成功");
                MyLog.info("tsy", "share onComplete");
            }

            @Override
            public void onError(PlatformType share_media, String error_msg) {
                MyLog.info("tsy", "share onError:"+error_msg);
                ToastUtil.show(context, "分享失败");
            }

            @Override
            public void onCancel(PlatformType share_media) {
                MyLog.info("tsy", "share onCancel");
            }
        });
    }

    static class UploadViewHolder{
        /**
         * The constructor tags the row view with this holder, so recycled rows in getView can find
         * their views without new lookups.
         */
        JCVideoPlayerStandard videoPlayer;
        TextView titleView;
        LinearLayout shareLayout;

        public UploadViewHolder(View view){
            videoPlayer = ButterKnife.findById(view, R.id.jc_video);
            titleView = ButterKnife.findById(view, R.id.title_tv);
            shareLayout = ButterKnife.findById(view, R.id.share_layout);
            view.setTag(this);
        }
    }
}
