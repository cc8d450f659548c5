/*
 * Tests of screens opened on their own: the caption editor, the image screen fed by the caption's
 * picture, the local music picker, and the welfare and ringtone fragments. The caption test types,
 * colours, sizes and sets a font on the caption, then checks that the image screen shows a
 * picture. The music picker reads the device's songs from Songs, which is registered under the
 * media authority. The page tests add fragments onto the main screen through SdkUi.open.
 */
package com.jalsator.wzzyy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.wzzyy.fragment.WelfareFragment;
import com.jalsator.wzzyy.fragment.home.ColorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends SdkUi {

    /** The device's media store, holding one song. */
    public static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The ten values go to the requested columns by position, so a query asking for any
            // other number of columns makes MatrixCursor reject the row.
            cursor.addRow(new Object[]{7, "晚风.mp3", "晚风", 8000, "", "", "", "audio/mpeg", "1", "/sdcard/晚风.mp3"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded and ready for queries.
            return true;
        }

        /**
         * The picker only reads, so the type and the write operations do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // J28: a caption typed, coloured, sized and set in a font becomes a picture, which the image
    // screen shows; the music screen lists the device's songs and closes on a pick.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void captionPictureAndLocalMusic() throws Exception {
        AlterCaptionActivity caption = Robolectric.buildActivity(AlterCaptionActivity.class).setup().get();
        TextView captionTv = (TextView) caption.findViewById(R.id.caption_tv);
        // Tapping the caption opens a dialog whose name_et and ok button set the new text.
        click(captionTv);
        ((TextView) dialog().findViewById(R.id.name_et)).setText("新品上市");
        click(dialog().findViewById(R.id.ok));
        assertEquals("新品上市", captionTv.getText().toString());
        // The fourth style sets the colour #FF0A47, and the second font replaces the default
        // typeface.
        click(((RecyclerView) caption.findViewById(R.id.style_rv)).getChildAt(3));
        assertEquals(Color.parseColor("#FF0A47"), captionTv.getCurrentTextColor());
        click(((RecyclerView) caption.findViewById(R.id.ttf_rv)).getChildAt(1));
        assertNotEquals(Typeface.DEFAULT, captionTv.getTypeface());
        SeekBar size = (SeekBar) caption.findViewById(R.id.text_size_sb);
        // The size is applied only when tracking stops, so the listener is called by hand after
        // the progress is set.
        size.setProgress(40);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(20 * 3, captionTv.getTextSize(), 0.5); // 20 sp, 3 px a sp at xxhdpi
        click(caption.findViewById(R.id.tv_right));
        assertTrue(caption.isFinishing());

        // The image screen is built with no extras, so the picture it shows comes from what the
        // caption screen saved.
        ImageView picture = (ImageView) Robolectric.buildActivity(AlterImgActivity.class).setup().get().findViewById(R.id.main_iv);
        await(() -> picture.getDrawable() != null);

        // Registers Songs under the authority "media", so the picker's media queries reach it.
        Robolectric.setupContentProvider(Songs.class, "media");
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView songs = (RecyclerView) music.findViewById(R.id.music_rv);
        idle();
        assertEquals("晚风.mp3", ((TextView) songs.getChildAt(0).findViewById(R.id.music_tv)).getText().toString());
        click(songs.getChildAt(0));
        assertTrue(music.isFinishing());
    }

    // J29: the welfare page loads its site with a progress bar; the ringtone page goes back.
    @Test
    public void welfareAndColorPages() throws Exception {
        main();
        WelfareFragment welfare = open(new WelfareFragment());
        assertEquals("福利", text(welfare, R.id.tv_title));
        // The welfare page hides its back button.
        assertFalse(view(welfare, R.id.ll_back).isShown());
        assertEquals("http://www.qianghongbao8.cn/", shadowOf((WebView) view(welfare, R.id.web_view)).getLastLoadedUrl());

        ColorFragment color = open(new ColorFragment());
        assertEquals("彩铃定制", text(color, R.id.tv_title));
        // Back on the ringtone page removes only that fragment, and welfare keeps its view.
        click(view(color, R.id.ll_back));
        assertFalse(color.isAdded());
        assertNotNull(welfare.getView());
    }
}
