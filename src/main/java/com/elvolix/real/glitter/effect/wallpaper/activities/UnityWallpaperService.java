/*
 * Runs a live wallpaper drawn by a UnityPlayer. The service makes one engine per wallpaper
 * instance, and each engine builds its own player in onCreate. The engine hands the player the
 * surface whenever it is created or changes, resumes or pauses it as visibility changes, and quits
 * it on destroy.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.unity3d.player.UnityPlayer;

/**
 * The live wallpaper: each engine runs a Unity player on the wallpaper's surface, running while
 * the wallpaper is visible.
 */
public class UnityWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new UnityWallpaperEngine();
    }

    class UnityWallpaperEngine extends Engine {
        UnityPlayer mUnityPlayer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mUnityPlayer = new UnityPlayer(getApplicationContext());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Display 0 gets the wallpaper's surface; onSurfaceChanged repeats this call so the
            // player keeps the current surface after a size or format change.
            mUnityPlayer.displayChanged(0, holder.getSurface());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mUnityPlayer.displayChanged(0, holder.getSurface());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                mUnityPlayer.resume();
            } else {
                mUnityPlayer.pause();
            }
        }

        @Override
        public void onDestroy() {
            mUnityPlayer.quit();
            super.onDestroy();
        }
    }
}
