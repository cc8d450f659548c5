/*
 * Lets the user preview background tracks and pick one, handing it back with result code 201 and
 * the extras musicPath and musicName. initData starts loadMusicList, whose Retrofit callback
 * groups the fetched entries by category into musicByCategory, puts a local-music category first
 * and fills both lists. The track adapter calls back through IndexListener: onRangeChanged starts
 * or stops a preview on the one MediaPlayer. onPositionSelected returns a local file or a cached
 * download at once, or starts MusicDownloadTask and returns the track when the task ends.
 * playingIndex and the entries' playing flags form the preview state that the click, player and
 * lifecycle handlers share.
 */
package com.jalsator.wzzyy.newpkg.activity;

import static com.jalsator.wzzyy.util.GeneralUtils.isBlank;
import static com.jalsator.wzzyy.util.GeneralUtils.isNull;
import static com.jalsator.wzzyy.util.GeneralUtils.notBlank;
import static com.jalsator.wzzyy.util.GeneralUtils.notEmptyCollection;
import static com.jalsator.wzzyy.util.GeneralUtils.notNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.kennyc.view.MultiStateView;
import com.tsy.sdk.social.util.LogUtils;
import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.AudioListAdapter;
import com.jalsator.wzzyy.adapter.MainSpeakerAdapter;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.fragment.home.MusicFragment;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.app.tool.cache.AudioFileHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class NewBgMusicActivity extends BaseActivity implements IndexListener{
    private static String TAG = MusicFragment.class.getSimpleName();
    private Unbinder unbinder;

    ListView mainListView;
    ListView moreListView;
    LinearLayout listLayout;

    MultiStateView multiStateView;

    Button reloadButton;

    //返回键
    private View backButton;

    /**
     * Category labels in display order; index 0 is the local-music category when onResponse builds
     * it.
     */
    private List<String> categoryNames;
    /**
     * Maps each category name to its tracks; the map is created once in initData, so a reload
     * replaces lists by key.
     */
    private TreeMap<String, List<AudioEntry>> musicByCategory;
    /**
     * Tracks of the selected category, kept as a separate list from the ones stored in
     * musicByCategory.
     */
    private List<AudioEntry> currentMusicList;
    private MainSpeakerAdapter categoryAdapter;
    private AudioListAdapter musicAdapter;
    private AudioFileHelper musicCache;
    private Dialog loadingDialog;
    private Dialog preparingDialog;
    private String musicUrl;
    private String musicName;
    private String localPath;
    private int duration;
    /**
     * Position in currentMusicList of the track being previewed, or -1 when none is playing.
     */
    private int playingIndex = -1;

    private MediaPlayer mediaPlayer;
    private Call<List<AudioEntry>> apiCall;

    private String sourceFragment = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新加载
            case R.id.again_load:
                // Skipped while a load is running, so a second request isn't enqueued over the
                // first.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    loadMusicList();
                }
                break;
            case R.id.ll_back:
                NewBgMusicActivity.this.finish();
                break;
        }
    }


    public void setItemClickListener() {
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The old index belongs to the previous category's tracks, so its flag is cleared
                // and the player reset before the list contents are replaced.
                if (playingIndex != -1) {
                    currentMusicList.get(playingIndex).setPlaying(false);
                    musicAdapter.notifyDataSetChanged();
                    mediaPlayer.reset();
                }
                playingIndex = -1;
                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetChanged();
                // The contents are swapped in place instead of assigning a new list, so
                // currentMusicList stays the same object that was given to musicAdapter.
                currentMusicList.clear();
                currentMusicList.addAll(musicByCategory.get(categoryNames.get(position)));
                musicAdapter.notifyDataSetChanged();
            }
        });
    }
    private void loadMusicList() {
        // Without a network, the error state shows and no request is sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            apiCall = ServiceFactory
                    .createService(ApiService.class, "http://203.0.113.10:8055/")
                    .getAudioList();
            apiCall.enqueue(new Callback<List<AudioEntry>>() {
                @Override
                public void onResponse(Call<List<AudioEntry>> call, Response<List<AudioEntry>> response) {
                    // The body can be null or empty on an error response; notEmptyCollection then
                    // skips the remote grouping.
                    List<AudioEntry> audioList = response.body();
                    if (!"VideoEditFragment".equals(sourceFragment)) {
                        //本地的音乐
                        ArrayList<AudioEntry> localAudio = AudioFileHelper.queryAudioEntries(NewBgMusicActivity.this);
                        MyLog.info(TAG, localAudio.toString());
                        AudioEntry audioEntry = new AudioEntry();
                        audioEntry.title = "无音乐";
                        // A placeholder entry with only a title goes first in the local list.
                        localAudio.add(0, audioEntry);
                        musicByCategory.put("本地音乐", localAudio);
                        categoryNames = new ArrayList<>();
                        categoryNames.add(0, "本地音乐");
                    }
                    // Content also with an error status or an empty list: the local music stays
                    // listed.
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    if (notEmptyCollection(audioList)) {

                        // Distinct categories come out of the TreeSet in sorted order, and each
                        // gets the entries with that category. For example, classes b, a, b give
                        // the names [local, a, b], with one entry under a and two under b.
                        TreeSet<String> tempTreeSet = new TreeSet<>();
                        for (AudioEntry audioEntry : audioList) {
                            tempTreeSet.add(audioEntry.getBackMusicClass());
                        }
                        for (String category : tempTreeSet) {
                            List<AudioEntry> tempList = new ArrayList<>();
                            for (AudioEntry audioEntry : audioList) {
                                if (category.equals(audioEntry.getBackMusicClass())) {
                                    tempList.add(audioEntry);
                                }
                            }

                            musicByCategory.put(category, tempList);
                        }
                        categoryNames.addAll(tempTreeSet);
                    }
                    // A fresh copy of the first category's list, so the later clear calls in the
                    // category click handler never empty the map's own list.
                    currentMusicList = new ArrayList<>();
                    currentMusicList.addAll(musicByCategory.get(categoryNames.get(0)));

                    categoryAdapter = new MainSpeakerAdapter(NewBgMusicActivity.this, categoryNames);
                    musicAdapter = new AudioListAdapter(NewBgMusicActivity.this, currentMusicList, NewBgMusicActivity.this);

                    mainListView.setAdapter(categoryAdapter);
                    moreListView.setAdapter(musicAdapter);
                }

                @Override
                public void onFailure(Call<List<AudioEntry>> call, Throwable t) {
                    t.printStackTrace();
                    try {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    //return the chosen music to the caller
    private void returnResult(String musicUrl, String musicName, int duration, String localPath) {
        Intent intent = new Intent();
        // Only localPath and musicName go into the result; setResult must come before finish for
        // the caller to receive it.
        intent.putExtra("musicPath", localPath);
        intent.putExtra("musicName", musicName);
        LogUtils.e("musicPath  " + localPath);
        LogUtils.e("musicName  " + musicName);
        setResult(201, intent);
        finish();

    }

    //下载
    @Override
    public void onPositionSelected(int position) {
        // The loading dialog is dismissed on every path below except the download path, where
        // MusicDownloadTask.onPostExecute dismisses it.
        loadingDialog = DialogUIUtils.showLoading(this, "正在准备音乐", true, false, false, false).show();
        AudioEntry audioEntry = currentMusicList.get(position);
        // String concatenation turns a null backMusicUrl into the text "null", which the endsWith
        // check below tests for.
        musicUrl = "http://203.0.113.10:8054/" + audioEntry.getBackMusicUrl();
        localPath = audioEntry.fileUrl;
        musicName = audioEntry.getBackMusicName();
        duration = audioEntry.duration;
        // A non-blank fileUrl means the track is already on the device, so its path is returned
        // with the entry's title and nothing is downloaded.
        if (notBlank(localPath)) {
            MyLog.info("MusicAdapter", " musicLocalName: " + audioEntry.title + ", fileUrl: " + localPath);
            loadingDialog.dismiss();
            returnResult("", audioEntry.title, duration, localPath);
            LogUtils.e("为本地音乐   " + localPath);
        } else if (!musicUrl.endsWith("null")) {
            LogUtils.e("!null   " + musicUrl);

            try {
                // The cache maps the remote URL to a local path; a blank answer means the track
                // has not been downloaded yet.
                String localURI = musicCache.getLocalPath(musicUrl);
                if (isBlank(localURI)) {
                    if (!NetworkUtils.isNetworkConnected(NewBgMusicActivity.this)) {
                        loadingDialog.dismiss();
                        // The row shows its use button again.
                        musicAdapter.notifyDataSetChanged();
                        ToastUtil.show(NewBgMusicActivity.this, "请检查网络~");
                    } else {
                        Log.i(TAG, "onItemLoadClickListener: " + musicUrl);
                        // When it finishes, the task reads the musicUrl and musicName fields and
                        // the cache.
                        new MusicDownloadTask().execute(musicUrl);
                    }
                } else {
                    loadingDialog.dismiss();
                    // A cached file returns its path as both the URL and the path, with duration
                    // 0.
                    returnResult(localURI, musicName, 0, localURI);
                }
            } catch (IOException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }

        } else {
            LogUtils.e("null   " + musicUrl);
            loadingDialog.dismiss();
            // With no usable URL, the caller still gets result 201, with empty musicPath and
            // musicName.
            returnResult("", "", 0, "");
            getFragmentManager().popBackStack();
        }
    }

    //播放
    @Override
    public void onRangeChanged(int position, int status) {
        // status 3 stops the item at position, and any other value starts it.
        MyLog.info(TAG, status + " status");
        if (status == 3) {
            currentMusicList.get(position).setPlaying(false);
            mediaPlayer.stop();
            musicAdapter.notifyDataSetChanged();
        } else {
            // The remote address is built first; a non-blank fileUrl replaces it, and a URL ending
            // in the text "null" counts as missing.
            String musicUri = "http://203.0.113.10:8054/" + currentMusicList.get(position).getBackMusicUrl();
            String localUri = currentMusicList.get(position).fileUrl;
            if (notBlank(localUri)) {
                MyLog.info(TAG, "播放本地音乐");
                musicUri = localUri;
            } else if (notBlank(musicUri) && !"http://203.0.113.10:8054/null".equals(musicUri)) {
                MyLog.info(TAG, "播放网络音乐");
            } else {
                currentMusicList.get(position).setPlaying(false);
                musicAdapter.notifyDataSetChanged();
                MyLog.info(TAG, "播放出错");
                ToastUtil.show(this, "播放出错~");
                return;
            }
            MyLog.info(TAG, musicUri);
            // The earlier track's flag is cleared here; the new track is flagged only in
            // onPrepared.
            if (playingIndex != -1) {
                currentMusicList.get(playingIndex).setPlaying(false);
                musicAdapter.notifyDataSetChanged();
            }
            if (isNull(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, the only state in which setDataSource is
            // allowed, whether the player was playing, stopped or new.
            mediaPlayer.reset();
            playMusic(musicUri, position);
            // The preparing dialog is created once and reused; onPrepared or onCompletion
            // dismisses it.
            if (isNull(preparingDialog)) {
                preparingDialog = DialogUIUtils.showLoading(MyApplication.getContext2(), "正在准备音乐", true, false, false, false).show();
            } else {
                preparingDialog.show();
            }
        }
    }

    private void playMusic(String audioUrl, final int position) {

        // Right after the reset in onRangeChanged, isPlaying is false, so this branch runs for
        // every play request coming from there.
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setDataSource(audioUrl);
                // prepareAsync returns at once; the listeners set next are in place in time
                // because the player delivers its callbacks later through the main looper.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyLog.info(TAG, "onPrepared");
                        preparingDialog.dismiss();
                        // playingIndex is set only once the track is ready, so pause, resume and
                        // category switches see -1 while it is still preparing.
                        currentMusicList.get(position).setPlaying(true);
                        playingIndex = position;
                        musicAdapter.notifyDataSetChanged();
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Also called when the preparation fails (there is no error listener), so
                        // the preparing dialog closes then too.
                        preparingDialog.dismiss();
                        // Guarded because a category switch may already have set playingIndex to
                        // -1.
                        if (playingIndex != -1) {
                            currentMusicList.get(playingIndex).setPlaying(false);
                            playingIndex = -1;
                            musicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview pauses with the screen and plays on in onResume.
        if (playingIndex != -1 && currentMusicList.get(playingIndex).isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if the entry is still flagged; a track stopped through status 3
        // keeps its index but loses the flag, so it stays stopped.
        if (playingIndex != -1 && currentMusicList.get(playingIndex).isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and nulled, and the pending list request is cancelled so that it
        // cannot deliver onResponse to this finished screen.
        if (notNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (notNull(apiCall)) {
            apiCall.cancel();
        }
        if (notNull(unbinder)) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_bgmusic;
    }

    @Override
    protected void initViews() {
        mainListView =  (ListView) findViewById(R.id.main_list);
        moreListView =  (ListView) findViewById(R.id.more_list);
        listLayout =  (LinearLayout) findViewById(R.id.lv_layout);
        multiStateView =  (MultiStateView) findViewById(R.id.multiStateView);
        reloadButton =  (Button) findViewById(R.id.again_load);
        backButton = findViewById(R.id.ll_back);

        // The category click handler is attached here because it needs mainListView, which is
        // found just above.
        setItemClickListener();
    }

    @Override
    protected void setupListeners() {
        reloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MyLog.info(TAG, "initData");
        // Both must exist before loadMusicList, since onResponse writes into musicByCategory and
        // onPositionSelected reads musicCache.
        musicByCategory = new TreeMap<>();
        musicCache = new AudioFileHelper();
        loadMusicList();
    }

    /**
     * Downloads on a background thread. onPostExecute runs on the main thread and returns the
     * cached path for the musicUrl field as it stands when the task finishes; after a failed
     * download it returns nothing and the picker stays open.
     */
    private class MusicDownloadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // The response stream goes straight into the cache; an IOException from opening or
                // reading it makes the task return false.
                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                musicCache.writeToFile(connection.getInputStream());
                connection.disconnect();

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                loadingDialog.dismiss();
                if (!success) {
                    musicAdapter.notifyDataSetChanged();
                    ToastUtil.show(NewBgMusicActivity.this, "请检查网络~");
                    return;
                }
                // The cached path is looked up again from the current musicUrl, and the result
                // carries that path together with musicName.
                returnResult(musicUrl, musicName, 0, musicCache.getLocalPath(musicUrl));
                LogUtils.e("onPostExecute1   " + FilePaths.bgMusicDir + musicUrl.substring(musicUrl.lastIndexOf("/") + 1));
                LogUtils.e("onPostExecute2   " + musicCache.getLocalPath(musicUrl));
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
