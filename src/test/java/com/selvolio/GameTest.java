/*
 * Shared base for the game tests, holding the running client, the matching server player and its
 * level. Subclasses change the world on the server through helpers such as hold, wear and spawn.
 * Helpers that change the player then call syncPlayer, so the client's copy matches before the
 * test reads it. Each helper expects openWorld to have run first.
 */
package com.selvolio;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod through the launcher's client and opens a fresh singleplayer world for each test:
 * the player stands on stone at 0.5, 64, 0.5 facing south (+z).
 */
public abstract class GameTest {
    /**
     * The running client, started fresh before each test.
     */
    protected Minecraft mc;
    /**
     * The server-side twin of the client player; most state changes go through it.
     */
    protected ServerPlayer serverPlayer;
    protected ServerLevel level;

    @BeforeEach
    void openWorld() {
        mc = Minecraft.start();
        mc.startSingleplayer("Tester");
        // The server player is found by the client player's UUID, which links the two views of one
        // player.
        serverPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        level = serverPlayer.serverLevel();
    }

    /** The server gives the item into the selected slot; the client sees it after the sync. */
    protected ItemStack hold(Item item) {
        // Replaces whatever is in the selected hotbar slot, so the new item is what the player
        // uses next.
        serverPlayer.getInventory().setItem(serverPlayer.getInventory().getSelectedSlot(), new ItemStack(item));
        mc.syncPlayer();
        // Returns the server's stack, which the tests pass to the server cooldown checks.
        return serverPlayer.getMainHandItem();
    }

    protected void wear(EquipmentSlot slot, Item item) {
        serverPlayer.setItemSlot(slot, new ItemStack(item));
        mc.syncPlayer();
    }

    /**
     * Rotation is set on the client, the side that aims the view, then synced.
     */
    protected void look(float xRot, float yRot) {
        mc.player.setXRot(xRot);
        mc.player.setYRot(yRot);
        mc.syncPlayer();
    }

    protected <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        // The entity is placed at the exact position given, with both rotations set to 0.
        entity.snapTo(x, y, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    protected void ticks(int n) {
        // Each step is one client tick.
        for (int i = 0; i < n; i++) mc.tick();
    }

    protected static String lastMessage(Player player) {
        List<Component> messages = player.overlayMessages;
        // Gives null when no overlay message has been shown yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }

    protected <T extends Entity> List<T> entities(Class<T> type) {
        // Includes subclasses: asking for Mob returns zombies, cows and wolves alike.
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
