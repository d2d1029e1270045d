/*
 * Plays one wallpaper record's video in a loop on a SurfaceView. play creates a MediaPlayer, gives
 * it the record's URL and prepares it asynchronously, starting it when ready. surfaceCreated
 * connects the player to the surface once that exists, and release frees the player. The view
 * remembers which record it plays, so isPlaying can answer for a single record.
 */
package com.renrilin.wallpaper.realpage.details.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renrilin.wallpaper.bean.WallPaperSourceBean;
import com.telravik.tool.utils.LogUtil;

import java.io.IOException;

/**
 * Plays a video wallpaper in a loop with Android's MediaPlayer.
 */
public class VideoPlayView extends SurfaceView implements SurfaceHolder.Callback {

    private MediaPlayer player;
    private WallPaperSourceBean.RecordsBean data;

    public VideoPlayView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void play(WallPaperSourceBean.RecordsBean data) {
        this.data = data;
        // Each call replaces the field with a new player, so callers release the previous one
        // before playing again.
        player = new MediaPlayer();
        player.setLooping(true);
        // Starting from the prepared callback is needed because calling start before preparation
        // finishes is an illegal state for MediaPlayer.
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setDataSource(data.getSourceUrl());
            player.prepareAsync();
        } catch (IOException e) {
            LogUtil.logError("video: " + e.getMessage());
        }
    }

    public boolean isPlaying(WallPaperSourceBean.RecordsBean data) {
        // Compares by reference, so a different RecordsBean object with the same id counts as not
        // playing.
        return player != null && this.data == data && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Until the surface exists the player has no display; with no player yet, nothing is
        // connected.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
