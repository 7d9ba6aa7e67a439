package com.selvolio.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class MusicSwitcher {
    // The injected sound, so the next switch can replace it and ClientEvents can recognize it.
    private static volatile SoundInstance activeSong = null;

    public static SoundInstance activeSong() { return activeSong; }

    public static void clearSong() { activeSong = null; }

    public static void switchMusic(Player player) {
        Minecraft mc = Minecraft.getInstance();
        SoundManager sounds = mc.getSoundManager();

        // Only songs this client's sound manager actually knows can be played;
        // fall back to the vanilla game music otherwise.
        List<Identifier> library = new ArrayList<>();
        // Every registered sound event whose path begins with "music" and which this client's
        // sound manager can resolve is a candidate.
        for (Identifier id : BuiltInRegistries.SOUND_EVENT.keySet()) {
            if (id.getPath().startsWith("music") && sounds.getSoundEvent(id) != null) {
                library.add(id);
            }
        }
        // With no candidates, the vanilla game music is used.
        Identifier track = library.isEmpty()
                ? Identifier.fromNamespaceAndPath("minecraft", "music.game")
                : library.get(player.getRandom().nextInt(library.size()));

        // replace our old song instead of stacking tracks.
        if (activeSong != null) {
            sounds.stop(activeSong);
        }
        // Silence vanilla's current track as well so it does not play under ours.
        mc.getMusicManager().stopPlaying();

        // Full volume and pitch, no looping, no attenuation and relative to the listener, so
        // position does not matter.
        SimpleSoundInstance song = new SimpleSoundInstance(track, SoundSource.MUSIC, 1.0f, 1.0f,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
        sounds.play(song);
        // Set after play so that onPlaySound treats this instance as ours and drops other music
        // sounds from now on.
        activeSong = song;
        player.sendOverlayMessage(Component.translatable("message.all_is_random.music_switch",
                Component.literal(track.toString()).withStyle(ChatFormatting.LIGHT_PURPLE)));
    }
}
