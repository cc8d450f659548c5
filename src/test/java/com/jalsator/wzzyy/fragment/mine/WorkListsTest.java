/*
 * Walks the works screens under Robolectric. ffmpeg writes a one-second video into the dubber
 * video folder and a one-second tone into the audio works folder. The video list, the uploaded
 * list and the audio list fragments are then opened in turn. The video row's actions run as
 * upload, save, share, delete, because delete removes both the file and the row that the earlier
 * steps use. The stub server records uploads and can fail the next call to a path, which drives
 * the retry case.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.SdkUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkListsTest extends SdkUi {

    // J27: a saved video is listed, uploaded (again after the server failed it), saved to the album,
    // shared and deleted; the uploaded list comes from the server (leaving before it answers is
    // safe); the audio works are listed.
    @Test
    public void videoAndAudioWorks() throws Exception {
        String phone = "13912340027";
        loggedIn(phone);
        main();
        File video = new File(FilePaths.dubberVideoDir, "店庆.mp4");
        // The lavfi color source makes a 160x120 clip of one second, so the file is small and
        // quick to write but still a real video for the list to find.
        ffmpeg("-f", "lavfi", "-i", "color=s=160x120:d=1", "-pix_fmt", "yuv420p", video.getPath());
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", FilePaths.audioWorkDir + "/开业.mp3");

        // The count is read right after opening, so the list must be filled from the files on disk
        // without waiting for the network.
        ListView list = view(open(new VideoWorkListFragment()), R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no view to reuse builds a new row whose buttons carry the adapter's
        // listeners; this one row is reused for every action below.
        View row = list.getAdapter().getView(0, null, list);
        // Only the next call to the upload path fails, so the first tap fails and the retry tap
        // succeeds.
        StubServer.failNext("/Video_Upload.aspx", 1);
        click(row.findViewById(R.id.upload_layout));
        // Both the failure toast and a closed dialog are awaited, so a failed upload must not
        // leave its progress dialog up.
        await(() -> "上传失败,请重试".equals(toast()) && !dialog().isShowing());
        click(row.findViewById(R.id.upload_layout));
        await(() -> "上传成功".equals(toast()));
        Map<String, Object> upload = StubServer.lastUpload();
        assertEquals(phone + " 店庆", upload.get("UserName") + " " + upload.get("Video_File_Name"));
        click(row.findViewById(R.id.save_to_photo_ll));
        assertEquals("已保存到相册", toast());
        // Equal lengths show that the album copy holds the whole video.
        assertEquals(video.length(), new File(Environment.getExternalStorageDirectory(), "DCIM/peiyunshi/店庆.mp4").length());
        click(row.findViewById(R.id.share_layout));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        click(row.findViewById(R.id.dustbin_iv));
        // The delete confirmation's button uses the id exit_login_btn.
        click(dialog().findViewById(R.id.exit_login_btn));
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getCount());

        // Adds the uploaded list and pops it at once, before its server request can answer. The
        // loop then idles for about a second (50 × 20 ms) so the late answer arrives after the
        // fragment is gone.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_layout, new UploadedWorkFragment())
                .addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        // A new instance is opened and must list the video uploaded above as its first row.
        ListView uploaded = view(open(new UploadedWorkFragment()), R.id.list);
        await(() -> uploaded.getAdapter() != null);
        View first = uploaded.getAdapter().getView(0, null, uploaded);
        assertEquals("店庆", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());

        ListView audios = view(open(new AudioWorkListFragment()), R.id.list);
        assertEquals(1, audios.getAdapter().getCount());
        assertTrue(((TextView) audios.getAdapter().getView(0, null, audios).findViewById(R.id.title_tv)).getText().toString().startsWith("开业"));
    }
}
