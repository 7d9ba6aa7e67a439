// Stand-in for Minecraft's SoundEvents: the sounds the mod names, and a few music tracks.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only a few sounds exist here; vanilla SoundEvents has many more.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent PLAYER_BURP = register("entity.player.burp");
    public static final SoundEvent CHICKEN_EGG = register("entity.chicken.egg");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent MUSIC_GAME = register("music.game");
    public static final SoundEvent MUSIC_CREATIVE = register("music.creative");
    public static final SoundEvent MUSIC_END = register("music.end");
    public static final SoundEvent MUSIC_DISC_CAT = register("music_disc.cat");

    private static SoundEvent register(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }
}
