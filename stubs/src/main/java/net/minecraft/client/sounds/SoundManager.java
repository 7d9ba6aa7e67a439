// Stand-in for Minecraft's SoundManager: it knows every registered sound event.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    public SoundEngine getSoundEngine() {
        return soundEngine;
    }

    public WeighedSoundEvents getSoundEvent(Identifier id) {
        // Known sounds are the registered sound events here, while Minecraft reads them from
        // sounds.json resources.
        return BuiltInRegistries.SOUND_EVENT.getOptional(id).map(e -> new WeighedSoundEvents(id)).orElse(null);
    }

    public void play(SoundInstance sound) {
        soundEngine.play(sound);
    }

    public void stop(SoundInstance sound) {
        soundEngine.stop(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return soundEngine.isActive(sound);
    }
}
