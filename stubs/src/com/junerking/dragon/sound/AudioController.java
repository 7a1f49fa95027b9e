// Stand-in for the JunerKing audio library, which can't be had here: plays the game's sounds and
// music with libGDX audio loaded through the game's AssetManager, and keeps the mute flags in
// libGDX Preferences so they outlive restarts.
package com.junerking.dragon.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioController {

    private static AudioController instance;

    private final Preferences prefs = Gdx.app.getPreferences("audio");
    private AssetManager manager;
    private Music music;
    private boolean paused;

    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    /**
     * Stops the music and drops the instance; safe when there is none. The clips themselves belong
     * to the AssetManager, which disposes them.
     */
    public static void destory() {
        if (instance != null) {
            instance.stopMusic();
            instance = null;
        }
    }

    public void setAssetManager(AssetManager manager) {
        this.manager = manager;
    }

    /** Plays sound/<id>.ogg, loading it on first use. Nothing plays while sound is muted. */
    public void playSound(int id) {
        if (isMuteSound() || manager == null) {
            return;
        }
        load("sound/" + id + ".ogg", Sound.class).play();
    }

    /** Replaces the current music; it starts now unless music is muted, in which case unmuting starts it. */
    public void playMusic(String file, boolean loop) {
        stopMusic();
        if (manager == null) {
            return;
        }
        music = load(file, Music.class);
        music.setLooping(loop);
        paused = false;
        Gdx.app.log("AudioController", "playMusic " + file + (loop ? " (loop)" : ""));
        if (!isMuteMusic()) {
            music.play();
        }
    }

    public void stopMusic() {
        if (music != null) {
            Gdx.app.log("AudioController", "stopMusic");
            music.stop();
            music = null;
        }
    }

    public void pauseMusic() {
        paused = true;
        if (music != null) {
            music.pause();
        }
    }

    public void resumeMusic() {
        paused = false;
        if (music != null && !isMuteMusic()) {
            music.play();
        }
    }

    public void muteSound(boolean mute) {
        prefs.putBoolean("muteSound", mute);
        prefs.flush();
    }

    /** Muting pauses the current music; unmuting plays it again unless it was paused. */
    public void muteMusic(boolean mute) {
        prefs.putBoolean("muteMusic", mute);
        prefs.flush();
        if (music != null) {
            if (mute) {
                music.pause();
            } else if (!paused) {
                music.play();
            }
        }
    }

    public boolean isMuteSound() {
        return prefs.getBoolean("muteSound", false);
    }

    public boolean isMuteMusic() {
        return prefs.getBoolean("muteMusic", false);
    }

    private <T> T load(String file, Class<T> type) {
        if (!manager.isLoaded(file, type)) {
            manager.load(file, type);
            manager.finishLoadingAsset(file);
        }
        return manager.get(file, type);
    }
}
