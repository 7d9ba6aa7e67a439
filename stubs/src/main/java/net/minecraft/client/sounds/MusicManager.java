// Stand-in for Minecraft's MusicManager: keeps the game music playing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;

public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance currentMusic;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    /** Starts the game music when none plays. */
    public void tick() {
        // Restarts at once; Minecraft waits between tracks and picks music by situation.
        if (currentMusic != null && soundManager.isActive(currentMusic)) return;
        currentMusic = SimpleSoundInstance.forMusic(SoundEvents.MUSIC_GAME);
        soundManager.play(currentMusic);
    }

    public void stopPlaying() {
        if (currentMusic != null) soundManager.stop(currentMusic);
        currentMusic = null;
    }
}
