/*
 * Checks that the audio player screen lists the music that the media store returns and that its
 * play, next and previous buttons work. PhoneMusic answers every media store query with the rows
 * held in its static tracks array. Each test sets that array, then registers the provider, then
 * builds the activity. The media player shadow records each source it is asked to play, so the
 * test can check which track URI was loaded.
 */
package cn.garvevio.zhijunmassagerble;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lorrivex.ihappy.R;
import com.lorrivex.ihappy.activities.AudioPlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The music screen on the phone's music.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /** The phone's media store (the host's part): its music tracks. */
    public static class PhoneMusic extends ContentProvider {
        /**
         * Each row must follow the cursor's column order: id, title, album, artist. The array is
         * static and outlives a test, so every test assigns it before registering the provider.
         */
        static Object[][] tracks = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, projection, selection and sort order are ignored, so every query returns
            // all rows of tracks in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST});
            for (Object[] track : tracks) cursor.addRow(track);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static String text(AudioPlayerHolder activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTracksAndPlaysPausesAndSteps() {
        PhoneMusic.tracks = new Object[][]{{7L, "Song A", "Album A", "Singer A"}, {9L, "Song B", "Album B", "Singer B"}};
        // The provider must be registered before the activity is built, since the first track is
        // on screen right after setup.
        Robolectric.setupContentProvider(PhoneMusic.class, MediaStore.AUTHORITY);
        final List<DataSource> played = new ArrayList<>();
        // Each source is appended in the order played, and each is reported as 60000 ms long with
        // no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        AudioPlayerHolder activity = Robolectric.buildActivity(AudioPlayerHolder.class).setup().get();
        assertEquals("Song A", text(activity, R.id.audio_player_track));
        // Album and artist are shown joined by " - ".
        assertEquals("Album A - Singer A", text(activity, R.id.audio_player_album_artist));

        activity.findViewById(R.id.audio_player_play).performClick();
        assertEquals("暂停", text(activity, R.id.audio_player_play));
        // The first play loads track id 7 through its content URI, so played.get(0) holds that
        // source.
        assertEquals(DataSource.toDataSource(activity, Uri.parse("content://media/external/audio/media/7")), played.get(0));
        activity.findViewById(R.id.audio_player_play).performClick();
        assertEquals("播放", text(activity, R.id.audio_player_play));

        // Stepping while playing keeps playing: the label stays on the first click's text, and
        // track id 9 becomes the second source played.
        activity.findViewById(R.id.audio_player_next).performClick();
        assertEquals("Song B", text(activity, R.id.audio_player_track));
        assertEquals("暂停", text(activity, R.id.audio_player_play));
        assertEquals(DataSource.toDataSource(activity, Uri.parse("content://media/external/audio/media/9")), played.get(1));
        // With two tracks, next from index 1 wraps to 0 (Song A), and previous from index 0 wraps
        // to 1 (Song B).
        activity.findViewById(R.id.audio_player_next).performClick();
        assertEquals("Song A", text(activity, R.id.audio_player_track));
        activity.findViewById(R.id.audio_player_prev).performClick();
        assertEquals("Song B", text(activity, R.id.audio_player_track));
    }

    @Test
    public void withNoMusicItSaysSo() {
        // An empty array gives a cursor with no rows, and the track field then shows a message
        // instead of a title.
        PhoneMusic.tracks = new Object[][]{};
        Robolectric.setupContentProvider(PhoneMusic.class, MediaStore.AUTHORITY);
        AudioPlayerHolder activity = Robolectric.buildActivity(AudioPlayerHolder.class).setup().get();
        assertEquals("手机中没有音乐", text(activity, R.id.audio_player_track));
    }
}
