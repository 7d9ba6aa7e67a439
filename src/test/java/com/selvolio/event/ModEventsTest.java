/*
 * Exercises the mod's random sword, pickaxe, boots, chestplate, leggings and bow in the world that
 * GameTest sets up. Each test acts either through the client (mc, mc.player) or directly on the
 * server (serverPlayer, level). Most checks read the player's last message with a regex, parse its
 * numbers, and compare them with health, block states or the entities spawned. Random results are
 * checked by ranges and by agreement between the message and the world, not by exact values.
 */
package com.selvolio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.selvolio.GameTest;
import com.selvolio.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/** The sword, pickaxe, boots, chestplate, leggings and bow, whose behaviour is in ModEvents. */
class ModEventsTest extends GameTest {
    /** The block the player stands on at the start. */
    private static final BlockPos UNDER = new BlockPos(0, 63, 0);
    /**
     * The boots never turn a block into a barrier, so a barrier that is still there means no
     * change happened; assertTurned and the boots tests rely on this.
     */
    private static final BlockState BARRIER = Blocks.BARRIER.defaultBlockState();

    /** Cancels every block break while registered. */
    public static class BreakCanceller {
        /**
         * Tests register this only inside try/finally and unregister it afterwards, so breaks in
         * later tests go through.
         */
        @SubscribeEvent
        public void onBreak(BlockEvent.BreakEvent event) {
            event.setCanceled(true);
        }
    }

    /**
     * matches() needs the regex to cover the whole last message. String.valueOf turns a null
     * message into the text "null", which fails the match, and the assertion shows the actual
     * message.
     */
    private static Matcher message(Player player, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(String.valueOf(lastMessage(player)));
        assertTrue(matcher.matches(), lastMessage(player));
        return matcher;
    }

    /**
     * Strips every non-digit, so "1,234,567" parses as 1234567. A sign or decimal part would be
     * dropped too, and text with no digits throws NumberFormatException.
     */
    private static long digits(String text) {
        return Long.parseLong(text.replaceAll("\\D", ""));
    }

    /** The vertical flight as ModEvents.simulateJumpHeight steps it. */
    private static double flightHeight(double vy) {
        double height = 0;
        // Each tick adds the speed, then applies gravity 0.08 and drag 0.98, until the speed is no
        // longer upward or 512 ticks pass. For example, vy 0.42 adds 0.42, then (0.42-0.08)*0.98 =
        // 0.3332, giving 0.7532 after two ticks.
        for (int tick = 0; tick < 512 && vy > 0; tick++) {
            height += vy;
            vy = (vy - 0.08) * 0.98;
        }
        return height;
    }

    private void shootBow() {
        mc.startUseItem();
        // 20 ticks is a bow's full draw in the game; the release goes through the client game
        // mode.
        ticks(20);
        mc.gameMode.releaseUsingItem(mc.player);
    }

    /** The block was stepped on: it became a random block, so no longer the barrier (never chosen) nor air. */
    private void assertTurned(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Identity comparison works because the level hands back the shared default state for a
        // barrier; the state's text is the failure message.
        assertFalse(state == BARRIER || state.isAir(), state.toString());
    }

    @Test
    void swordHitDealsRandomDamageAndShowsIt() {
        hold(ModItems.RANDOM_SWORD.get());
        Zombie zombie = spawn(EntityType.ZOMBIE, 0.5, 64, 1.5);
        serverPlayer.attack(zombie);
        Matcher m = message(serverPlayer, "Rolled (.+) damage \\((.+) effective\\)");
        long rolled = digits(m.group(1));
        assertTrue(rolled >= 0 && rolled <= 2_100_000_000L, "rolled " + rolled);
        // The zombie has 20 health, so the effective figure is the roll capped at 20, and the
        // health left is 20 minus the roll, floored at 0. A roll of 7 shows 7 and leaves 13; a
        // roll of 1,500 shows 20 and leaves 0.
        assertEquals(Math.min(rolled, 20), digits(m.group(2)));
        assertEquals(Math.max(0, 20 - rolled), zombie.getHealth());
    }

    @Test
    void swordRollsOnlyOnAPlayersMeleeHitWithIt() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 0.5, 64, 1.5);
        hold(Items.STICK);
        serverPlayer.attack(zombie);
        // A stick deals the bare 1 damage, so 19 health left shows the stick did not roll.
        assertEquals(19, zombie.getHealth());
        hold(ModItems.RANDOM_SWORD.get());
        // The player caused it, but the snowball dealt it; then a fall.
        Projectile snowball = spawn(EntityType.SNOWBALL, 0.5, 65, 1);
        // The player is the cause, but the snowball is the direct entity, so the sword must not
        // roll and the 4 damage applies unchanged.
        zombie.hurtServer(level, new DamageSource(DamageTypes.PLAYER_ATTACK, snowball, serverPlayer), 4);
        assertEquals(15, zombie.getHealth());
        // A fall of 10 blocks with multiplier 1 deals 10 minus the 3 safe blocks, 7 damage, which
        // leaves 13.
        serverPlayer.causeFallDamage(10, 1f, new DamageSource(DamageTypes.FALL));
        assertEquals(13, serverPlayer.getHealth());
        // An empty overlay list means none of these hits produced a roll message.
        assertTrue(serverPlayer.overlayMessages.isEmpty());
    }

    @Test
    void pickaxeBreakDropsRandomItemAtBlockAfterTheTick() {
        hold(ModItems.RANDOM_PICKAXE.get());
        assertTrue(serverPlayer.gameMode.destroyBlock(new BlockPos(3, 63, 3)));
        // Right after the break there is no drop; it appears only once mc.tick() has also ticked
        // the server.
        assertTrue(entities(ItemEntity.class).isEmpty());
        mc.tick();
        List<ItemEntity> drops = entities(ItemEntity.class);
        assertEquals(1, drops.size());
        ItemEntity drop = drops.get(0);
        assertFalse(drop.getItem().isEmpty());
        // The drop sits at the block's centre: 0.5 is added to each of 3, 63 and 3.
        assertEquals(List.of(3.5, 63.5, 3.5), List.of(drop.getX(), drop.getY(), drop.getZ()));
    }

    @Test
    void pickaxeDropsNothingInCreativeCancelledOrWithoutBlockDrops() {
        hold(ModItems.RANDOM_PICKAXE.get());
        // With instabuild on, this break counts as creative and must drop nothing.
        serverPlayer.getAbilities().instabuild = true;
        serverPlayer.gameMode.destroyBlock(new BlockPos(3, 63, 3));
        mc.tick();
        serverPlayer.getAbilities().instabuild = false;
        BreakCanceller canceller = new BreakCanceller();
        // The unregister sits in finally, so a failure here cannot leave breaks cancelled for
        // later tests.
        NeoForge.EVENT_BUS.register(canceller);
        try {
            serverPlayer.gameMode.destroyBlock(new BlockPos(4, 63, 3));
            mc.tick();
        } finally {
            NeoForge.EVENT_BUS.unregister(canceller);
        }
        // With doBlockDrops off, the block still breaks, as destroyBlock's true shows, yet nothing
        // may drop.
        level.getGameRules().set(GameRules.RULE_DOBLOCKDROPS, false, level.getServer());
        assertTrue(serverPlayer.gameMode.destroyBlock(new BlockPos(5, 63, 3)));
        mc.tick();
        // None of the three breaks may have left any item entity.
        assertTrue(entities(ItemEntity.class).isEmpty());
    }

    @Test
    void bootsTurnTheBlockSteppedOnIntoRandomBlock() {
        // The block underfoot becomes a barrier before the boots go on, so any change can be seen.
        level.setBlockAndUpdate(UNDER, BARRIER);
        wear(EquipmentSlot.FEET, ModItems.RANDOM_BOOTS.get());
        mc.tick();
        assertTurned(UNDER);
    }

    @Test
    void bootsChangeOncePerNewBlockAndForgetWhenTakenOff() {
        wear(EquipmentSlot.FEET, ModItems.RANDOM_BOOTS.get());
        // This first tick acts on the block under the player, and the boots remember that
        // position.
        mc.tick();
        level.setBlockAndUpdate(UNDER, BARRIER);
        // A barrier put back at the same position stays through three ticks, because one block is
        // changed only once.
        ticks(3);
        assertSame(BARRIER, level.getBlockState(UNDER));
        BlockPos next = new BlockPos(1, 63, 0);
        level.setBlockAndUpdate(next, BARRIER);
        // Moving one block east gives a new position, which the boots change.
        mc.player.setPos(1.5, 64, 0.5);
        ticks(2); // the server sees the move at the tick's end sync
        assertTurned(next);
        level.setBlockAndUpdate(next, BARRIER);
        // With the feet empty, a tick must leave the new barrier alone.
        wear(EquipmentSlot.FEET, Items.AIR);
        mc.tick();
        assertSame(BARRIER, level.getBlockState(next));
        // Putting the boots back on changes the block they already changed before, so taking them
        // off cleared the remembered position.
        wear(EquipmentSlot.FEET, ModItems.RANDOM_BOOTS.get());
        mc.tick();
        assertTurned(next);
    }

    @Test
    void chestplateCutsDamageByRandomPercentAndShowsBoth() {
        wear(EquipmentSlot.CHEST, ModItems.RANDOM_CHESTPLATE.get());
        serverPlayer.hurtServer(level, new DamageSource(DamageTypes.GENERIC), 10);
        Matcher m = message(serverPlayer, "Chestplate blocked (\\d+)%: (.+) damage became (.+)");
        int percent = Integer.parseInt(m.group(1));
        // The expected damage after the cut: 10 damage with 30% blocked becomes 7.0 and leaves 13
        // health.
        float after = 10f * (100 - percent) / 100f;
        // The regex's \d+ already rules out a negative percent, so only the upper bound needs a
        // check.
        assertTrue(percent <= 100, m.group());
        // The expected texts use String.format with one decimal in the default locale.
        assertEquals(String.format("%.1f", 10f), m.group(2));
        assertEquals(String.format("%.1f", after), m.group(3));
        assertEquals(20 - after, serverPlayer.getHealth(), 1e-4);
    }

    @Test
    void leggingsTakeNoFallDamage() {
        wear(EquipmentSlot.LEGS, ModItems.RANDOM_LEGGINGS.get());
        // Without the leggings this fall deals 7, as in the sword test; with them, health stays at
        // 20.
        serverPlayer.causeFallDamage(10, 1f, new DamageSource(DamageTypes.FALL));
        assertEquals(20, serverPlayer.getHealth());
    }

    @Test
    void leggingsJumpReachesTheRandomHeightShownOnTheClient() {
        wear(EquipmentSlot.LEGS, ModItems.RANDOM_LEGGINGS.get());
        mc.player.jumpFromGround();
        // The height message is read from the client player, not the server one.
        int blocks = Integer.parseInt(message(mc.player, "Jumping (\\d+) blocks high!").group(1));
        assertTrue(blocks <= 32, "height " + blocks);
        // Stepping the jump's starting vertical speed through flightHeight must give the whole
        // number of blocks shown, to within 1e-6.
        assertEquals(blocks, flightHeight(mc.player.getDeltaMovement().y), 1e-6);
    }

    @Test
    void bowTurnsOneRandomArrowIntoRandomMiscEntity() {
        hold(ModItems.RANDOM_BOW.get());
        // Three random arrows sit in slot 5, so one shot must leave two.
        serverPlayer.getInventory().setItem(5, new ItemStack(ModItems.RANDOM_ARROW.get(), 3));
        // The entity list is taken before the shot, so the filter finds only what the shot added.
        List<Entity> before = level.getAllEntities();
        shootBow();
        List<Entity> added = level.getAllEntities().stream().filter(e -> !before.contains(e)).toList();
        assertEquals(1, added.size(), added.toString());
        Entity shot = added.get(0);
        assertEquals(MobCategory.MISC, shot.getType().getCategory());
        // A projectile must belong to the player and start at its eye; any other MISC entity must
        // stand at the player's feet height, 64.
        if (shot instanceof Projectile projectile) {
            assertSame(serverPlayer, projectile.getOwner());
            assertEquals(0, shot.position().distanceToSqr(serverPlayer.getEyePosition()), 1e-9);
        } else {
            assertEquals(64, shot.getY(), 1e-6, shot.toString());
        }
        assertEquals(2, serverPlayer.getInventory().getItem(5).getCount());
        assertEquals("Your arrow became: " + shot.getDisplayName().getString(), lastMessage(serverPlayer));
    }

    @Test
    void bowWithoutRandomArrowAsksForOneAndUsesNothing() {
        hold(ModItems.RANDOM_BOW.get());
        // Plain arrows do not count: nothing spawns, all three stay, and the player is told why.
        serverPlayer.getInventory().setItem(5, new ItemStack(Items.ARROW, 3));
        int entitiesBefore = level.getAllEntities().size();
        shootBow();
        assertEquals(entitiesBefore, level.getAllEntities().size());
        assertEquals(3, serverPlayer.getInventory().getItem(5).getCount());
        assertEquals("You need a Random Arrow to shoot this bow", lastMessage(serverPlayer));
    }
}
