/*
 * Fetches a list of background audio entries from a server, groups them by category, and shows the
 * category names in mainLv and the entries of the selected category in moreLv. Unless the sticky
 * AudioEvent's message is "VideoEditFragment", a device-audio category headed by a title-only
 * entry is placed first. The audio adapter calls back through IndexListener either to preview a
 * row on one shared MediaPlayer (onRangeChanged) or to pick it (onPositionSelected). Picking posts
 * a sticky MusicEvent or SettingEvent and pops the back stack, first downloading into the
 * AudioFileHelper cache when the remote file is not cached. audioEntries, playingPosition and the
 * rows' playing flags must stay in step across category switches, previews and completion.
 */
package com.jalsator.wzzyy.fragment.home;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.kennyc.view.MultiStateView;
import com.jalsator.media.base.AudioEvent;
import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.AudioListAdapter;
import com.jalsator.wzzyy.adapter.MainSpeakerAdapter;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.entry.MusicEvent;
import com.jalsator.wzzyy.entry.SettingEvent;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.app.tool.cache.AudioFileHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, IndexListener {
    private static String TAG = MusicFragment.class.getSimpleName();

    @BindView(R.id.main_list)
    ListView mainLv;
    @BindView(R.id.more_list)
    ListView moreLv;
    @BindView(R.id.again_load)
    Button againLoadBtn;
    @BindView(R.id.lv_layout)
    LinearLayout lvLayout;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private Unbinder unbinder;
    /**
     * Backing list handed to audioAdapter; category switches refill this same object so
     * notifyDataSetChanged sees the change, while each successful response replaces it and
     * rebuilds both adapters.
     */
    private List<AudioEntry> audioEntries;
    /**
     * Index in audioEntries of the row whose preview was prepared, or -1; set only in onPrepared
     * and cleared on category switch and on completion, so it must never outlive the list contents
     * it indexes.
     */
    private int playingPosition = -1;
    private List<String> categories;
    private MainSpeakerAdapter categoryAdapter;
    private AudioListAdapter audioAdapter;
    /**
     * Category name to its entries; created once in initListeners and never cleared, so a reload
     * overwrites matching keys through put.
     */
    private TreeMap<String, List<AudioEntry>> audioByCategory;
    private MediaPlayer mediaPlayer;
    private Dialog preparingDialog;
    private Dialog loadingDialog;
    /**
     * Selection details kept in fields because MusicLoadTask reads musicUrl and musicName after
     * the download finishes.
     */
    private String localFileUrl;
    private String musicUrl;
    private String musicName;
    /**
     * Message of the received AudioEvent: "VideoEditFragment" drops the local category and
     * "SettingFragment" switches the posted event to SettingEvent; any other value, including
     * null, gives the default behaviour.
     */
    private String sourceFragment = null;
    private int duration;
    /**
     * Maps a remote URL to its cached local path and writes downloaded streams.
     */
    private AudioFileHelper cache;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<List<AudioEntry>> musicCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // The returned Unbinder is held so onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
    }


    @OnClick({R.id.again_load, R.id.ll_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 再次加载
            case R.id.again_load:
                // Ignores the retry while a request is already loading, so two requests never race
                // to fill the lists.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    loadAudioList();
                }
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * 接收传过来的数据
     *
     * @param audioEvent audioEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AudioEvent audioEvent) {
        // onResponse reads this value, so it only takes effect if the event arrives before the
        // list response.
        sourceFragment = audioEvent.getMsg();
        Log.i(TAG, "onEvent: " + sourceFragment);

        // Removing the sticky copy means it is delivered once; a later subscriber will not see
        // this source again.
        AudioEvent stickyEvent = EventBus.getDefault().getStickyEvent(AudioEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        MyLog.info(TAG, "initData");

        // Both must exist before loadAudioList, since the response writes into the map and row
        // picks use the cache.
        audioByCategory = new TreeMap<>();
        cache = new AudioFileHelper();
        loadAudioList();
    }


    @Override
    public void loadData() {
        // The listener reads categories, categoryAdapter and the map, which exist only after a
        // successful response; until then mainLv has no adapter and no rows to click.
        mainLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A preview from the old category is stopped and its flag cleared, because
                // playingPosition would otherwise index into the new category's list.
                if (playingPosition != -1) {
                    audioEntries.get(playingPosition).setPlaying(false);
                    audioAdapter.notifyDataSetChanged();
                    mediaPlayer.reset();
                }
                playingPosition = -1;


                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetChanged();
                audioEntries.clear();
                // Position maps directly to categories because categoryAdapter was built from that
                // same list.
                audioEntries.addAll(audioByCategory.get(categories.get(position)));

                audioAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 加载音乐列表
     */
    private void loadAudioList() {
        // Without a network the error view, with its retry button, is shown and no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/");
            musicCall = apiService.getAudioList();
            musicCall.enqueue(new Callback<List<AudioEntry>>() {
                @Override
                public void onResponse(Call<List<AudioEntry>> call, Response<List<AudioEntry>> response) {
                    List<AudioEntry> audios = response.body();

                    // 不是从 VideoEditFragment 进来
                    if (!"VideoEditFragment".equals(sourceFragment)) {
                        // 查询本地音乐
                        ArrayList<AudioEntry> audioLocal = AudioFileHelper.queryAudioEntries(getContext());
                        // The local category is put at index 0 so it is the default selection when
                        // the lists are first shown.
                        MyLog.info(TAG, audioLocal.toString());
                        // An entry with only a title: it has no fileUrl, so picking it goes
                        // through the URL checks of onPositionSelected.
                        AudioEntry noAudio = new AudioEntry();
                        noAudio.title = "无音乐";
                        audioLocal.add(0,noAudio);
                        audioByCategory.put("本地音乐", audioLocal);

                        categories = new ArrayList<>();
                        categories.add(0, "本地音乐");
                    } else {
                        categories = new ArrayList<>();
                    }


                    if (GeneralUtils.notEmptyCollection(audios)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                        // A TreeSet gives each class name once, in sorted order; for classes [b,
                        // a, b] the categories become a then b.
                        TreeSet<String> set = new TreeSet<String>();

                        for (AudioEntry audioEntry : audios) {
                            set.add(audioEntry.getBackMusicClass());
                        }

                        // Each class rescans the whole response to collect its entries, so the
                        // work grows with classes times entries.
                        for (String key : set) {
                            List<AudioEntry> audioEntries = new ArrayList<AudioEntry>();
                            for (AudioEntry audioEntry : audios) {
                                if (key.equals(audioEntry.getBackMusicClass())) {
                                    audioEntries.add(audioEntry);
                                }
                            }
                            audioByCategory.put(key, audioEntries);
                        }
                        // Server categories follow the local one, which keeps the local category
                        // at index 0 when present.
                        categories.addAll(set);
                    } else {
                        // An error answer or an empty list: the error view, whose button loads
                        // again, as a failed request shows.
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        return;
                    }

                    audioEntries = new ArrayList<>();
                    // The first category's entries are shown by default, matching the adapters'
                    // initial selection.
                    audioEntries.addAll(audioByCategory.get(categories.get(0)));

                    categoryAdapter = new MainSpeakerAdapter(getContext(), categories);
                    audioAdapter = new AudioListAdapter(getContext(), audioEntries,MusicFragment.this);
                    mainLv.setAdapter(categoryAdapter);
                    moreLv.setAdapter(audioAdapter);
                }

                @Override
                public void onFailure(Call<List<AudioEntry>> call, Throwable t) {
                    t.printStackTrace();
                    try {
                        // A cancel from onDestroy also arrives here after unbind has cleared the
                        // view fields, so this call can throw and is caught.
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sticky posting lets a subscriber on the previous screen receive the choice even if it
     * registers after the back-stack pop. path carries a remote URL and defaultMusicLocalPath a
     * local file; SettingEvent gets its extra fields as empty strings and 0.
     */
    private void postMusicEvent(String path, String musicLocalName, int duration,
                                String defaultMusicLocalPath) {

        if ("SettingFragment".equals(sourceFragment)) {
            EventBus.getDefault().postSticky(new SettingEvent(path, musicLocalName, duration, defaultMusicLocalPath, "", "", 0));
        } else {
            EventBus.getDefault().postSticky(new MusicEvent(path, musicLocalName, duration, defaultMusicLocalPath));
        }

    }

    // 点击加载音乐
    @Override
    public void onPositionSelected(int position) {
        // Dismissed on every path that returns to the previous screen, and on each failure. The
        // download path dismisses it in onDownloaded.
        loadingDialog = DialogUIUtils.showLoading(getContext(), "正在准备音乐", true, false, false, false).show();

        AudioEntry entry = audioEntries.get(position);
        // Concatenation turns a null remote path into a string ending in "null": a path "a.mp3"
        // gives base + "a.mp3", a null path gives base + "null", which the second branch below
        // rejects.
        musicUrl = "http://203.0.113.10:8054/" + entry.getBackMusicUrl();
        localFileUrl = entry.fileUrl;

        musicName = entry.getBackMusicName();
        // duration is only passed on in the local-file branch; the remote branches post 0.
        duration = entry.duration;


        // A local file wins over a remote URL and is posted by title and file path without any
        // download.
        if (GeneralUtils.notBlank(localFileUrl)) {
            MyLog.info("MusicAdapter", " musicLocalName: " + entry.title +
                    ", fileUrl: " + localFileUrl);

            loadingDialog.dismiss();
            postMusicEvent("", entry.title, duration, localFileUrl);
            getFragmentManager().popBackStack();
        } else if (!musicUrl.endsWith("null")) {
            try {
                // A blank cached path means the file has not been downloaded yet; getLocalPath may
                // throw, which closes the dialog without posting.
                if (GeneralUtils.isBlank(cache.getLocalPath(musicUrl))) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.dismiss();
                        // The row shows its use button again.
                        audioAdapter.notifyDataSetChanged();
                        ToastUtil.show(getContext(), "请检查网络~");
                    } else {
                        Log.i(TAG, "onItemLoadClickListener: " + musicUrl);
                        // The loading dialog stays up; MusicLoadTask dismisses it when the
                        // download ends.
                        new MusicLoadTask().execute(musicUrl);
                    }
                } else {
                    loadingDialog.dismiss();
                    // Already cached: the remote URL is posted with no local path and duration 0.
                    postMusicEvent(musicUrl, musicName, 0, "");
                    getFragmentManager().popBackStack();
                }
            } catch (IOException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        } else {
            // No local file and no remote path: empty values are posted, and the previous screen
            // is shown again.
            loadingDialog.dismiss();
            postMusicEvent("", "", 0, "");
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 播放音乐
     */
    @Override
    public void onRangeChanged(int position, int status) {
        // status 3 stops the row's preview; any other value starts previewing that row.
        MyLog.info(TAG, status + " status");

        if (status == 3) {
            audioEntries.get(position).setPlaying(false);
            mediaPlayer.stop();
            audioAdapter.notifyDataSetChanged();
        } else {
            // Same source rule as a pick: a local file is used first, and an entry whose remote
            // path came out as "null" gets an error toast instead of playback.
            String url = "http://203.0.113.10:8054/" + audioEntries.get(position).getBackMusicUrl();
            String fileUrl = audioEntries.get(position).fileUrl;

            if (GeneralUtils.notBlank(fileUrl)) {
                MyLog.info(TAG, "播放本地音乐");
                url = fileUrl;
            } else if (!GeneralUtils.notBlank(url) ||
                    "http://203.0.113.10:8054/null".equals(url)) {
                audioEntries.get(position).setPlaying(false);
                audioAdapter.notifyDataSetChanged();
                MyLog.info(TAG, "播放出错");
                ToastUtil.show(getContext(), "播放出错~");
                return;
            } else {
                MyLog.info(TAG, "播放网络音乐");
            }

            MyLog.info(TAG, url);
            // Only the old row's flag is cleared here; playingPosition moves to the new row in
            // onPrepared.
            if (playingPosition != -1) {
                // 重置上一个正在播放的item
                audioEntries.get(playingPosition).setPlaying(false);
                audioAdapter.notifyDataSetChanged();
            }

            // Created lazily; onDestroy releases and nulls it, so a fresh player would be built
            // after that.
            if (GeneralUtils.isNull(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }

            // reset returns the player to its idle state, which setDataSource needs on a player
            // that was already used.
            mediaPlayer.reset();
            preparePlayer(url, position);

            // Built on the application context and reused; dismissed by the prepared or completion
            // listener.
            if (GeneralUtils.isNull(preparingDialog)) {
                preparingDialog = DialogUIUtils.showLoading(MyApplication.getContext2(), "正在准备音乐", true, false, false, false).show();
            } else {
                preparingDialog.show();
            }
        }
    }

    private void preparePlayer(String url, final int position) {
        // After the reset above the player is not playing, so a call from onRangeChanged always
        // reaches setDataSource.
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();

                // Setting the listeners after prepareAsync still works, because MediaPlayer posts
                // these callbacks to the main thread, which is busy running this method.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyLog.info(TAG, "onPrepared");
                        preparingDialog.dismiss();

                        // position is captured per call, so the row that asked for preview is the
                        // one marked playing.
                        audioEntries.get(position).setPlaying(true);
                        playingPosition = position;

                        audioAdapter.notifyDataSetChanged();

                        mediaPlayer.start();
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Also called when the preparation fails, so the preparing dialog closes
                        // then too.
                        preparingDialog.dismiss();
                        // Only clears state when a row actually started, so a failed preparation
                        // leaves playingPosition at -1.
                        if (playingPosition != -1) {
                            audioEntries.get(playingPosition).setPlaying(false);
                            playingPosition = -1;
                            audioAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLog.info(TAG, "onCompletion ");
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("背景音乐");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A playing preview pauses with the screen and goes on when it resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Checks the row's playing flag rather than the player, so only a preview that reached
        // onPrepared is paused or resumed.
        if (playingPosition != -1 && audioEntries.get(playingPosition).isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playingPosition != -1 && audioEntries.get(playingPosition).isPlaying()) {
            mediaPlayer.start();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources; nulling it makes later checks see no
        // player.
        if (GeneralUtils.notNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (GeneralUtils.notNull(musicCall)) {
            // Cancelling delivers onFailure instead of a response that would fill lists of a
            // destroyed fragment.
            musicCall.cancel();
        }

        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }

    /**
     * Downloads musicUrl into the cache off the main thread, then on the main thread either
     * reports failure or posts the pick and pops the back stack. failed is written in
     * doInBackground and read in onPostExecute, which AsyncTask orders so the value is visible.
     */
    private class MusicLoadTask extends AsyncTask<String, Void, Void> {
        private boolean failed;

        public MusicLoadTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            return downloadMusic(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDownloaded(result);
        }

        protected Void downloadMusic(String... params) {
            try {
                // Only the first parameter is used.
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                // If this throws, onDownloaded shows the failure and posts nothing.
                cache.writeToFile(connection.getInputStream()); // 写入缓存文件

                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void onDownloaded(Void result) {
            super.onPostExecute(result);
            try {
                loadingDialog.dismiss();
                if (failed) {
                    // Redraws the rows so the picked row shows its normal state again.
                    audioAdapter.notifyDataSetChanged();
                    ToastUtil.show(getContext(), "请检查网络~");
                    return;
                }
                // Posts the remote URL with a null local path and duration 0.
                postMusicEvent(musicUrl, musicName, 0, null);
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
