/*
 * Checks the client-side items in a live world: the Random Helmet, the Random Music and the Random
 * Watch. Helmet tests draw whole frames and read the entity render states the dispatcher submits.
 * A drawn state that carries an entity's UUID under ENTITY_ID is that entity drawn as itself. A
 * disguise is found by its x and z position instead. Music tests read the sound engine's list of
 * played instances, which is emptied before each test, and the watch tests check the opened
 * screen, the overlay message and the cooldowns on both sides.
 */
package com.selvolio.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.selvolio.GameTest;
import com.selvolio.registry.ModItems;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientItemsTest extends GameTest {
    /** The key under which the mod's render-state modifier stores the drawn entity's UUID. */
    private static final ContextKey<UUID> ENTITY_ID =
            new ContextKey<>(Identifier.fromNamespaceAndPath("all_is_random", "disguise_entity_id"));
    /**
     * The overlay text shown when the helmet is put on; helmetMessages counts how often it was
     * shown.
     */
    private static final String HELMET_MESSAGE = "Everyone around you suddenly looks different...";
    private SoundEngine engine;

    @BeforeEach
    void silence() {
        // Sounds started while the world loaded are stopped and forgotten, so lastPlayed and
        // isActive only see this test's sounds.
        engine = mc.getSoundManager().getSoundEngine();
        engine.played.forEach(engine::stop);
        engine.played.clear();
    }

    @Test
    void helmetDrawsOtherEntitiesAsRandomMobsAndAnnouncesItOnce() {
        // Both mobs stand south of the player, in the view it starts with.
        Entity cow = spawn(EntityType.COW, 3.5, 64, 5.5);
        Entity zombie = spawn(EntityType.ZOMBIE, -2.5, 64, 4.5);
        wear(EquipmentSlot.HEAD, ModItems.RANDOM_HELMET.get());
        // Two frames in a row show whether a disguise stays the same from one frame to the next.
        List<EntityRenderState> first = frame();
        List<EntityRenderState> second = frame();
        assertEquals(1, helmetMessages(), "announced once");
        for (List<EntityRenderState> drawn : List.of(first, second)) {
            // Three states: the player's own body plus one disguise each for the cow and the
            // zombie.
            assertEquals(3, drawn.size());
            assertNotNull(drawnAs(drawn, mc.player), "own body drawn as itself");
            // No state carries the cow's or zombie's UUID, so neither is drawn as itself.
            assertNull(drawnAs(drawn, cow));
            assertNull(drawnAs(drawn, zombie));
        }
        for (Entity other : List.of(cow, zombie)) {
            // The disguise is found by position, since it stands where the real mob does.
            EntityRenderState disguise = at(first, other);
            // Disguises are mob types, never types in the MISC category.
            assertNotEquals(MobCategory.MISC, disguise.entityType.getCategory());
            assertEquals(other.getY(), disguise.y, "drawn at the entity's height");
            // The second frame follows at once, well inside the 10 seconds the message names, so
            // the type must not change.
            assertEquals(disguise.entityType, at(second, other).entityType, "same disguise within 10 seconds");
        }
    }

    @Test
    void helmetSparesInvisibleEntitiesAndIsForgottenOnRemovalAndLogout() {
        Entity ghost = spawn(EntityType.COW, 3.5, 64, 5.5);
        // The cow is made invisible before the helmet goes on.
        ghost.setInvisible(true);
        Entity zombie = spawn(EntityType.ZOMBIE, -2.5, 64, 4.5);
        wear(EquipmentSlot.HEAD, ModItems.RANDOM_HELMET.get());
        List<EntityRenderState> drawn = frame();
        // The invisible cow keeps its own look while the visible zombie is disguised.
        assertNotNull(drawnAs(drawn, ghost), "invisible entity drawn as itself");
        assertNull(drawnAs(drawn, zombie));

        // Putting air in the head slot takes the helmet off.
        wear(EquipmentSlot.HEAD, Items.AIR);
        assertNotNull(drawnAs(frame(), zombie), "restored once taken off");
        wear(EquipmentSlot.HEAD, ModItems.RANDOM_HELMET.get());
        assertNull(drawnAs(frame(), zombie));
        // Two messages so far: the first wear and the wear after taking it off.
        assertEquals(2, helmetMessages(), "announced again when put back on");

        // A second world is opened. The server player from the old server is looked up again, so
        // wear reaches the current one.
        mc.startSingleplayer("Tester");
        serverPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        wear(EquipmentSlot.HEAD, ModItems.RANDOM_HELMET.get());
        frame();
        // The count is 1 here, so the announcement is shown again in the new world.
        assertEquals(1, helmetMessages(), "a new world announces the helmet again");
    }

    @Test
    void musicPlaysARandomTrackInsteadOfTheLastOneAndTheVanillaMusic() {
        // One music tick starts the game's own music, which becomes the first played sound.
        mc.getMusicManager().tick();
        SoundInstance vanilla = lastPlayed();
        hold(ModItems.RANDOM_MUSIC.get());
        mc.startUseItem();
        SoundInstance first = lastPlayed();
        // Using the item stops the game music that was already playing.
        assertFalse(engine.isActive(vanilla));
        // The chosen track's id path starts with "music" and is a registered sound event.
        assertTrue(first.getIdentifier().getPath().startsWith("music"));
        assertTrue(BuiltInRegistries.SOUND_EVENT.keySet().contains(first.getIdentifier()));
        // The overlay names the full id of the track.
        assertEquals("Now playing: " + first.getIdentifier(), lastMessage(mc.player));

        ticks(30);
        // Thirty ticks later nothing new has played, so the game music did not come back over the
        // track.
        assertSame(first, lastPlayed(), "vanilla music held off");
        mc.startUseItem();
        SoundInstance second = lastPlayed();
        // A second use picks a new instance, stops the first and leaves only the new one playing.
        assertNotSame(first, second);
        assertFalse(engine.isActive(first));
        assertTrue(engine.isActive(second));
    }

    @Test
    void musicHoldDropsOnlyOtherMusicAndEndsWithTheSong() {
        hold(ModItems.RANDOM_MUSIC.get());
        mc.startUseItem();
        SoundInstance song = lastPlayed();
        // Music started from elsewhere while the track plays is never added to the played list.
        mc.getSoundManager().play(SimpleSoundInstance.forMusic(SoundEvents.MUSIC_DISC_CAT));
        assertSame(song, lastPlayed(), "other music dropped");
        // A player-source sound at full volume and pitch that does not loop, used to show
        // non-music sources are not blocked.
        SoundInstance burp = new SimpleSoundInstance(SoundEvents.PLAYER_BURP.location(), SoundSource.PLAYERS, 1f, 1f,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR, 0, 64, 0, false);
        mc.getSoundManager().play(burp);
        assertTrue(engine.isActive(burp), "other sources still play");

        // Stopping the track stands in for its natural end; one tick later the game's music is
        // free to start again.
        engine.stop(song);
        mc.tick();
        assertEquals(SoundEvents.MUSIC_GAME.location(), lastPlayed().getIdentifier());
        assertTrue(engine.isActive(lastPlayed()), "music plays again once the song ended");
    }

    @Test
    void watchOpensTheTimeStopScreenInUnpublishedSingleplayer() {
        // A fresh world is singleplayer and not open to LAN, so the watch works.
        hold(ModItems.RANDOM_WATCH.get());
        mc.startUseItem();
        assertInstanceOf(TimeStopScreen.class, mc.screen);
        // The cooldown is on the held stack on both the client and the server.
        assertTrue(mc.player.getCooldowns().isOnCooldown(mc.player.getMainHandItem()));
        assertTrue(serverPlayer.getCooldowns().isOnCooldown(serverPlayer.getMainHandItem()));
    }

    @Test
    void watchDoesNotReplaceAnOpenScreen() {
        // An empty anonymous screen stands for any screen already open.
        Screen open = new Screen(Component.literal("Open")) {};
        mc.setScreen(open);
        hold(ModItems.RANDOM_WATCH.get());
        mc.startUseItem();
        // The same screen is still open, so the watch did not replace it.
        assertSame(open, mc.screen);
    }

    @Test
    void watchInAPublishedWorldShowsTheMessageAndCoolsDown30Ticks() {
        // Opening the world to LAN is the case the watch refuses.
        mc.getSingleplayerServer().publishServer();
        hold(ModItems.RANDOM_WATCH.get());
        mc.startUseItem();
        assertNull(mc.screen);
        assertEquals("The Random Watch only works in singleplayer worlds not open to LAN", lastMessage(mc.player));
        // The refusal still costs a 30-tick cooldown: on cooldown after 29 ticks, off after 30, on
        // both sides.
        ticks(29);
        assertTrue(mc.player.getCooldowns().isOnCooldown(mc.player.getMainHandItem()));
        assertTrue(serverPlayer.getCooldowns().isOnCooldown(serverPlayer.getMainHandItem()));
        ticks(1);
        assertFalse(mc.player.getCooldowns().isOnCooldown(mc.player.getMainHandItem()));
        assertFalse(serverPlayer.getCooldowns().isOnCooldown(serverPlayer.getMainHandItem()));
    }

    private List<EntityRenderState> frame() {
        // The dispatcher's submitted list is cleared first so it holds only this frame's states,
        // and it is copied because the next frame reuses it.
        mc.getEntityRenderDispatcher().submitted.clear();
        mc.renderFrame(0f);
        return List.copyOf(mc.getEntityRenderDispatcher().submitted);
    }

    private static EntityRenderState drawnAs(List<EntityRenderState> drawn, Entity entity) {
        // Returns the state carrying this entity's UUID under ENTITY_ID, or null when the entity
        // is drawn as something else.
        return drawn.stream().filter(s -> entity.getUUID().equals(s.getRenderData(ENTITY_ID))).findFirst().orElse(null);
    }

    private static EntityRenderState at(List<EntityRenderState> drawn, Entity entity) {
        // Exact x and z equality, as a disguise is placed at the entity's own coordinates; a
        // missing match fails the test.
        return drawn.stream().filter(s -> s.x == entity.getX() && s.z == entity.getZ()).findFirst().orElseThrow();
    }

    private long helmetMessages() {
        return mc.player.overlayMessages.stream().filter(m -> m.getString().equals(HELMET_MESSAGE)).count();
    }

    private SoundInstance lastPlayed() {
        // The most recent sound in the engine's played list.
        return engine.played.get(engine.played.size() - 1);
    }
}
