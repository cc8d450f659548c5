/*
 * Loads the background-music list from the server, groups it by class and lets the user preview or
 * pick a track. loadAudioList fills audiosByClass and the sorted musicClasses, then shows the
 * first class; a tap on the left list, set up in loadData, swaps the contents of currentAudios for
 * another class. The audio adapter calls back through IndexListener: onRangeChanged plays or stops
 * a preview on one shared MediaPlayer, and onPositionSelected turns a pick into a MusicEvent,
 * downloading the track into the cache first when needed. playingPosition and each entry's playing
 * flag together track the preview, which the lifecycle methods pause, resume and release.
 */
package com.jalsator.wzzyy.fragment.home;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.AudioListAdapter;
import com.jalsator.wzzyy.adapter.MainSpeakerAdapter;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.entry.MusicEvent;
import com.jalsator.app.tool.cache.AudioFileHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows background music grouped by class. The left list holds sorted class names and the right
 * list holds that class's audios. Picking an audio posts a sticky MusicEvent and pops this
 * fragment.
 */
public class VideoMusicFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, IndexListener {

    private static String LOG_TAG = VideoMusicFragment.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.main_list)
    ListView mainLv;

    @BindView(R.id.more_list)
    ListView moreLv;

    @BindView(R.id.lv_layout)
    LinearLayout lvLayout;

    private MainSpeakerAdapter classAdapter;
    private AudioListAdapter audioAdapter;
    /**
     * Class names in sorted order, as shown by classAdapter; index i here matches row i of the
     * left list.
     */
    private List<String> musicClasses;
    /**
     * Maps each class name to its audios in server order. On a reload, put replaces the list for a
     * class already present.
     */
    private TreeMap<String, List<AudioEntry>> audiosByClass;
    /**
     * The list handed to audioAdapter. It is cleared and refilled in place on a class switch,
     * never replaced, so the adapter keeps the same list object.
     */
    private List<AudioEntry> currentAudios;
    private AudioFileHelper musicCache;
    /**
     * These chosen-track fields are written by onPositionSelected and read later by
     * MusicDownloadTask when its download finishes.
     */
    private String downloadUrl;
    private String localFileUrl;
    private String musicName;
    private int duration;

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.again_load)
    Button againLoadBtn;

    @BindView(R.id.no_music_tv)
    TextView noMusicTv;

    private Dialog loadingDialog;
    private Dialog preparingDialog;
    private Call<List<AudioEntry>> audioCall;
    private String selectedUrl = null;
    private MediaPlayer mediaPlayer;
    /**
     * Row of the preview that reached the prepared state, or -1 when none. It indexes
     * currentAudios, so it must go back to -1 whenever that list is refilled.
     */
    private int playingPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        noMusicTv.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick ({R.id.no_music_tv, R.id.again_load, R.id.ll_back })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_music_tv:
                // Choosing no music posts an event with empty URLs and zero duration, then leaves
                // the screen.
                postMusicEvent("", "无音乐", 0, "");
                getFragmentManager().popBackStack();
                break;

            case R.id.again_load:
                // A tap while a request is loading is ignored, so it does not start a second
                // request.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    loadAudioList();
                }
                break;

            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;

            default: break;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        MyLog.info(LOG_TAG, "initData");

        // The map and the cache must exist before loadAudioList runs, because its response handler
        // writes into audiosByClass and later picks read musicCache.
        audiosByClass = new TreeMap<>();
        musicCache = new AudioFileHelper();
        loadAudioList();
    }

    @Override
    public void loadData() {
        // Switching class first stops any preview from the old list, because playingPosition
        // indexes currentAudios, which is about to be refilled.
        mainLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (playingPosition != -1) {
                    currentAudios.get(playingPosition).setPlaying(false);
                    audioAdapter.notifyDataSetChanged();
                    // reset returns the player to idle, ready for a new data source.
                    mediaPlayer.reset();
                }
                playingPosition = -1;
                classAdapter.setSelectedPosition(position);
                classAdapter.notifyDataSetChanged();

                // Example: with classes [A, B], tapping row 1 fills currentAudios with the list
                // from audiosByClass.get("B").
                currentAudios.clear();
                currentAudios.addAll(audiosByClass.get(musicClasses.get(position)));
                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadAudioList() {
        // Without a network, the error state is shown at once and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            return;
        }

        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The call is kept so onDestroy can cancel it.
        audioCall = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").getAudioList();
        audioCall.enqueue(new Callback<List<AudioEntry>>() {
            @Override
            public void onResponse(Call<List<AudioEntry>> call, Response<List<AudioEntry>> response) {
                // Retrofit's body() is null for a non-success HTTP answer, so that case falls into
                // the else branch below.
                List<AudioEntry> audios = response.body();
                // musicClasses is recreated on each answer, so a reload keeps no stale names.
                musicClasses = new ArrayList<>();
                if (GeneralUtils.notEmptyCollection(audios)) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // The TreeSet drops duplicate class names and sorts them. Example: audios in
                    // classes B, A, B give {A, B}, then A→[second] and B→[first, third], each
                    // keeping server order.
                    TreeSet<String> classSet = new TreeSet<>();
                    for (AudioEntry audio : audios) {
                        classSet.add(audio.getBackMusicClass());
                    }
                    // Every audio is scanned once per class, so the work grows with the number of
                    // classes times the number of audios.
                    for (String cls : classSet) {
                        List<AudioEntry> audioList = new ArrayList<>();
                        for (AudioEntry audio : audios) {
                            if (cls.equals(audio.getBackMusicClass())) {
                                audioList.add(audio);
                            }
                        }
                        audiosByClass.put(cls, audioList);
                    }
                    musicClasses.addAll(classSet);
                } else {
                    // No list (an error answer) gives the retry view, an empty one the empty view.
                    multiStateView.setViewState(audios == null ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_EMPTY);
                    return;
                }

                currentAudios = new ArrayList<>();
                // The first sorted class is shown at start. The list has at least one entry here,
                // since the branch above returned for an empty answer.
                currentAudios.addAll(audiosByClass.get(musicClasses.get(0)));
                classAdapter = new MainSpeakerAdapter(getContext(), musicClasses);
                // The fragment itself is passed to the audio adapter as its IndexListener.
                audioAdapter = new AudioListAdapter(getContext(), currentAudios, VideoMusicFragment.this);
                mainLv.setAdapter(classAdapter);
                moreLv.setAdapter(audioAdapter);
            }

            @Override
            public void onFailure(Call<List<AudioEntry>> call, Throwable t) {
                t.printStackTrace();
                // Cancelling the call in onDestroy also ends here, after unbind may have cleared
                // multiStateView, so the state change is wrapped to keep that from crashing.
                try {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postMusicEvent(String downUrl, String name, int duration, String fileUrl) {
        // A sticky post keeps the last event in EventBus, so a subscriber that registers after
        // this screen pops still receives it.
        EventBus.getDefault().postSticky(new MusicEvent(downUrl, name, duration, fileUrl));
    }

    @Override
    public void onPositionSelected(int position) {
        // Every exit path below dismisses this dialog, including the one that finishes in the
        // download task.
        loadingDialog = DialogUIUtils.showLoading(getContext(), "正在准备音乐",
                true, false, false, false).show();
        AudioEntry audio = currentAudios.get(position);
        // A null server path turns into a URL ending in "null" through string concatenation, and
        // that is what the check below tests.
        downloadUrl = "http://203.0.113.10:8054/" + audio.getBackMusicUrl();
        localFileUrl = audio.fileUrl;
        musicName = audio.getBackMusicName();
        duration = audio.duration;
        // A track with a local file is used directly, with its title and real duration, and needs
        // no download.
        if (GeneralUtils.notBlank(localFileUrl)) {
            MyLog.info("MusicAdapter", " musicLocalName: " + audio.title + ", fileUrl: " + localFileUrl);
            loadingDialog.dismiss();
            postMusicEvent("", audio.title, duration, localFileUrl);
            getFragmentManager().popBackStack();
            return;
        }

        if (!downloadUrl.endsWith("null")) {
            try {
                // A non-blank cached path means the track is already downloaded, so the event
                // carries the remote URL with zero duration.
                String localPath = musicCache.getLocalPath(downloadUrl);
                if (GeneralUtils.isBlank(localPath)) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.dismiss();
                        // The row shows its use button again.
                        audioAdapter.notifyDataSetChanged();
                        ToastUtil.show(getContext(), "请检查网络~");
                        return;
                    }
                    // The download runs off the main thread; its completion step closes the dialog
                    // and posts the event.
                    new MusicDownloadTask().execute(downloadUrl);
                } else {
                    loadingDialog.dismiss();
                    postMusicEvent(downloadUrl, musicName, 0, "");
                    getFragmentManager().popBackStack();
                }
            } catch (IOException e) {
                // A failed cache lookup only closes the dialog, and the screen stays open.
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        } else {
            // With no server path, the pick posts an empty event and leaves, as the no-music
            // option does.
            loadingDialog.dismiss();
            postMusicEvent("", "", 0, "");
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onRangeChanged(final int position, int status) {
        MyLog.info(LOG_TAG, status + " status");
        // Status 3 stops the current preview, and any other status starts this row.
        // playingPosition is left unchanged, but the cleared flag keeps onResume from restarting
        // the preview.
        if (status == 3) {
            currentAudios.get(position).setPlaying(false);
            mediaPlayer.stop();
            audioAdapter.notifyDataSetChanged();
            return;
        }

        // Source order: a local file comes first, then the server URL unless its path was null.
        // Otherwise the row is reset and an error toast is shown.
        String playUrl = "http://203.0.113.10:8054/" + currentAudios.get(position).getBackMusicUrl();
        String localFile = currentAudios.get(position).fileUrl;
        if (GeneralUtils.notBlank(localFile)) {
            MyLog.info(LOG_TAG, "播放本地音乐");
            playUrl = localFile;
        } else if (GeneralUtils.notBlank(playUrl) && !"http://203.0.113.10:8054/null".equals(playUrl)) {
            MyLog.info(LOG_TAG, "播放网络音乐");
        } else {
            currentAudios.get(position).setPlaying(false);
            audioAdapter.notifyDataSetChanged();
            MyLog.info(LOG_TAG, "播放出错");
            ToastUtil.show(getContext(), "播放出错~");
            return;
        }
        MyLog.info(LOG_TAG, playUrl);

        // The previous row loses its playing flag now, though playingPosition moves only when the
        // new track is prepared.
        if (playingPosition != -1) {
            currentAudios.get(playingPosition).setPlaying(false);
            audioAdapter.notifyDataSetChanged();
        }
        // One player is created lazily and reused for every preview until onDestroy releases it.
        if (GeneralUtils.isNull(mediaPlayer)) {
            mediaPlayer = new MediaPlayer();
        }
        // reset puts the player in the idle state, the only state in which setDataSource is
        // allowed, whatever it was doing before.
        mediaPlayer.reset();
        startPlayback(playUrl, position);
        // The preparing dialog is created once and shown again on later calls. The prepared or
        // completion listener dismisses it.
        if (GeneralUtils.isNull(preparingDialog)) {
            preparingDialog = DialogUIUtils.showLoading(MyApplication.getContext(), "正在准备音乐",
                    true, false, false, false).show();
        } else {
            preparingDialog.show();
        }
    }

    private void startPlayback(String playUrl, final int position) {
        // Right after reset the player is not playing, so this check passes for calls from
        // onRangeChanged.
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setDataSource(playUrl);
                mediaPlayer.prepareAsync();
                // The listeners are set after prepareAsync. Its result arrives later through the
                // player's event handler on this thread, so they are in place in time.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyLog.info(LOG_TAG, "onPrepared");
                        preparingDialog.dismiss();
                        // Only once prepared does the row get its playing flag and become
                        // playingPosition.
                        currentAudios.get(position).setPlaying(true);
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
                        // The guard keeps a completion after a class switch from indexing with
                        // -1.
                        if (playingPosition != -1) {
                            currentAudios.get(playingPosition).setPlaying(false);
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
        MyLog.info(LOG_TAG, "onCompletion ");
    }

    /**
     * Streams the URL into musicCache. A failed download leaves the screen open with a toast
     * instead of posting the event.
     */
    private class MusicDownloadTask extends AsyncTask<String, Void, Void> {
        /**
         * The flag is set on the worker thread and read in onPostExecute on the main thread, which
         * AsyncTask runs after doInBackground.
         */
        private boolean failed;

        protected Void doInBackground(String... urls) {
            try {
                // Only the first URL is used, and its stream goes straight into
                // musicCache.writeToFile.
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                musicCache.writeToFile(urlConnection.getInputStream());

                urlConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            onDownloadFinished(aVoid);
        }

        /**
         * Runs on the main thread. It closes the dialog, then either shows a toast and stays, or
         * posts the track with zero duration and a null file URL and leaves.
         */
        protected void onDownloadFinished(Void v) {
            super.onPostExecute(v);
            try {
                loadingDialog.dismiss();
                if (failed) {
                    audioAdapter.notifyDataSetChanged();
                    ToastUtil.show(getContext(), "请检查网络~");
                    return;
                }
                postMusicEvent(downloadUrl, musicName, 0, null);
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                // Exceptions from these UI calls are logged, so the main thread keeps running.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        title.setText("背景音乐");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A playing preview pauses with the screen and goes on when it resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The entry's playing flag is checked too, since a preview stopped with status 3 keeps its
        // playingPosition but has the flag cleared.
        if (playingPosition != -1 && currentAudios.get(playingPosition).isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same test as onPause, so a preview stopped with status 3 is not restarted.
        if (playingPosition != -1 && currentAudios.get(playingPosition).isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.notNull(mediaPlayer)) {
            // Releasing frees the player's resources. Setting the field to null makes a later
            // onRangeChanged create a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (GeneralUtils.notNull(audioCall)) {
            // Cancelling ends a list request still in flight, and Retrofit reports it through
            // onFailure.
            audioCall.cancel();
        }
        if (GeneralUtils.notNull(unbinder)) {
            // Unbinding comes last and clears the bound view fields.
            unbinder.unbind();
        }
    }
}
