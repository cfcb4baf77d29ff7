/*
 * Lists the phone's music from MediaStore, sorted by title, and plays one track at a time. The
 * query cursor is the playlist, and its position is the current track. onCreate stores the column
 * indices in MusicInfoIndex, where showTrack and play read them. Each play releases the old
 * MediaPlayer before making a new one, and the play button's text follows the player state;
 * onDestroy releases the player and closes the cursor.
 */
package com.lorrivex.ihappy.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrivex.ihappy.MusicInfoIndex;
import com.lorrivex.ihappy.R;

/**
 * The music screen: the phone's music, the current track and its album and artist, with play,
 * pause, previous and next.
 */
public class AudioPlayerHolder extends Activity {
    private static final String TAG = "AudioPlayerHolder";
    private Cursor cursor;
    private MediaPlayer player;
    private TextView tvTrack;
    private TextView tvAlbumArtist;
    private Button btnPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
        tvTrack = (TextView) findViewById(R.id.audio_player_track);
        tvAlbumArtist = (TextView) findViewById(R.id.audio_player_album_artist);
        btnPlay = (Button) findViewById(R.id.audio_player_play);
        // Only rows whose IS_MUSIC flag is non-zero are kept, ordered by TITLE, and only the four
        // columns read below are fetched.
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // With no cursor or no rows, the screen shows its no-music message and returns before any
        // listener is set, so the buttons then do nothing.
        if (cursor == null || !cursor.moveToFirst()) {
            tvTrack.setText("手机中没有音乐");
            return;
        }
        // The indices must be set before showTrack or play reads the cursor; they are static
        // fields shared through MusicInfoIndex.
        MusicInfoIndex.mMediaIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        MusicInfoIndex.mTitleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        MusicInfoIndex.mAlbumIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        MusicInfoIndex.mArtistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
        showTrack();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No player exists on the first press or after a failed play, so the current track
                // starts from its beginning.
                if (player == null) {
                    play();
                } else if (player.isPlaying()) {
                    player.pause();
                    btnPlay.setText("播放");
                } else {
                    player.start();
                    btnPlay.setText("暂停");
                }
            }
        });
        findViewById(R.id.audio_player_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps round: moving back from the first row lands on the last, so a list of 3
                // goes 0, 2, 1, 0.
                if (!cursor.moveToPrevious()) cursor.moveToLast();
                showTrack();
                play();
            }
        });
        findViewById(R.id.audio_player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cursor.moveToNext()) cursor.moveToFirst();
                showTrack();
                play();
            }
        });
    }

    private void showTrack() {
        tvTrack.setText(cursor.getString(MusicInfoIndex.mTitleIndex));
        tvAlbumArtist.setText(cursor.getString(MusicInfoIndex.mAlbumIndex) + " - " + cursor.getString(MusicInfoIndex.mArtistIndex));
    }

    /**
     * Plays the current track from its start.
     */
    private void play() {
        // Releasing first keeps at most one MediaPlayer alive and resets the button to play until
        // start succeeds.
        releasePlayer();
        long id = cursor.getLong(MusicInfoIndex.mMediaIdIndex);
        try {
            player = new MediaPlayer();
            player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            player.prepare();
            player.start();
            btnPlay.setText("暂停");
        } catch (Exception e) {
            Log.e(TAG, "play: ", e);
            releasePlayer();
            tvAlbumArtist.setText("无法播放这首音乐");
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        btnPlay.setText("播放");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) releasePlayer();
        if (cursor != null) cursor.close();
    }
}
