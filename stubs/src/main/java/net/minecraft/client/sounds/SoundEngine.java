// Stand-in for Minecraft's SoundEngine: records what plays (no audio); NeoForge's PlaySoundEvent runs first.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundEngine {
    private final List<SoundInstance> active = new ArrayList<>();
    /** Every sound that started playing, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        SoundInstance accepted = NeoForge.EVENT_BUS.post(new PlaySoundEvent(this, sound)).getSound();
        if (accepted == null) return;
        active.add(accepted);
        played.add(accepted);
    }

    /** Stops a sound; a sound that reaches its end stops the same way. */
    public void stop(SoundInstance sound) {
        active.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        // Stays true until stop; no sound ends by itself here.
        return active.contains(sound);
    }
}
