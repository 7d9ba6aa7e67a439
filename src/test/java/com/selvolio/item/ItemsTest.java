/*
 * Checks the mod's usable random items by right-clicking through the client's startUseItem. It
 * then reads the server player's inventory, effects, attributes and last message, and the level's
 * blocks and entities. Tests that click a block look 60 degrees down so the ray lands on LOOKED.
 * Between uses of an item that cools down, the tests wait 20 ticks.
 */
package com.selvolio.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.selvolio.GameTest;
import com.selvolio.registry.ModAttributes;
import com.selvolio.registry.ModBlocks;
import com.selvolio.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The items used from the launcher's world. */
class ItemsTest extends GameTest {
    /** The block the player looks at when looking 60 degrees down. */
    private static final BlockPos LOOKED = new BlockPos(0, 63, 1);

    /**
     * Collects the distinct item kinds over every slot and drops the air of empty slots, so stack
     * counts and repeats of one kind are not seen.
     */
    private Set<Item> inventory(Player player) {
        Set<Item> items = new HashSet<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) items.add(player.getInventory().getItem(i).getItem());
        items.remove(Items.AIR);
        return items;
    }

    private void fillInventory() {
        // Fills every slot from 1 upward with full dirt stacks and leaves slot 0 as it is, so a
        // gift has no room and must be dropped.
        for (int i = 1; i < serverPlayer.getInventory().getContainerSize(); i++) serverPlayer.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
    }

    @Test
    void giverGivesOneRandomItemThenCoolsDown() {
        hold(ModItems.RANDOM_GIVER.get());
        mc.startUseItem();
        int count = 0;
        // Slots 1 to 35 leave out slot 0, so the held giver is not counted; exactly one item must
        // have appeared.
        for (int i = 1; i < 36; i++) count += serverPlayer.getInventory().getItem(i).getCount();
        assertEquals(1, count, "one random item given");
        // The cooldown is checked on the client player's cooldowns.
        assertTrue(mc.player.getCooldowns().isOnCooldown(serverPlayer.getMainHandItem()));
        // A second use at once, still within the cooldown, must add nothing.
        mc.startUseItem();
        int again = 0;
        for (int i = 1; i < 36; i++) again += serverPlayer.getInventory().getItem(i).getCount();
        assertEquals(count, again, "no gift while cooling down");
    }

    @Test
    void giverAndBoxDropTheGiftWhenTheInventoryIsFull() {
        fillInventory();
        hold(ModItems.RANDOM_GIVER.get());
        mc.startUseItem();
        hold(ModItems.RANDOM_BOX.get());
        mc.startUseItem();
        List<ItemEntity> drops = entities(ItemEntity.class);
        assertEquals(2, drops.size());
        // A squared distance under 4 puts each drop within 2 blocks of the player.
        drops.forEach(d -> assertTrue(d.position().distanceToSqr(serverPlayer.position()) < 4));
    }

    @Test
    void wandTurnsTheClickedBlockIntoRandomAllowedBlocks() {
        hold(ModItems.RANDOM_WAND.get());
        // The eye is at 65.62, which is 64 plus a player's 1.62 eye height. Looking 60 degrees
        // down at yaw 0, the ray meets y 64 after 1.62/sin60, about 1.87 blocks. That is about
        // 0.94 along +z, so z is about 1.44, the top of block 0, 63, 1.
        look(60, 0);
        Set<Block> seen = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            // Stone is put back each round, so every click converts a fresh block.
            level.setBlockAndUpdate(LOOKED, Blocks.STONE.defaultBlockState());
            mc.startUseItem();
            Block block = level.getBlockState(LOOKED).getBlock();
            assertFalse(level.getBlockState(LOOKED).isAir() || block == Blocks.COMMAND_BLOCK || block == Blocks.BARRIER);
            seen.add(block);
            ticks(20);
        }
        // Twelve clicks that all gave the same block kind would fail here.
        assertTrue(seen.size() > 1);
    }

    @Test
    void spawnEggSpawnsAMobOnTheBlockAndIsUsedUp() {
        hold(ModItems.RANDOM_SPAWN_EGG.get());
        look(60, 0);
        mc.startUseItem();
        // Every living entity except the server player counts as the spawned mob.
        List<LivingEntity> mobs = entities(LivingEntity.class).stream().filter(e -> e != serverPlayer).toList();
        assertEquals(1, mobs.size());
        assertNotEquals(MobCategory.MISC, mobs.get(0).getType().getCategory());
        // The mob stands on top of the clicked block, one above LOOKED.
        assertEquals(LOOKED.above(), mobs.get(0).blockPosition());
        // In survival the egg is used up. Because the hand is now empty, the cooldown is checked
        // on a fresh stack of the egg.
        assertTrue(serverPlayer.getMainHandItem().isEmpty());
        assertTrue(mc.player.getCooldowns().isOnCooldown(new ItemStack(ModItems.RANDOM_SPAWN_EGG.get())));
    }

    @Test
    void spawnEggInGrassInTheAirAndInCreative() {
        serverPlayer.getAbilities().instabuild = true;
        hold(ModItems.RANDOM_SPAWN_EGG.get());
        // Short grass above LOOKED is replaced, so the mob must appear at the grass's own
        // position, not above it.
        level.setBlockAndUpdate(LOOKED.above(), Blocks.SHORT_GRASS.defaultBlockState());
        look(60, 0);
        mc.startUseItem();
        ticks(20);
        // Looking straight up hits no block, so the egg is used in the air and the mob appears at
        // the player's position.
        look(-90, 0);
        mc.startUseItem();
        List<BlockPos> at = entities(LivingEntity.class).stream().filter(e -> e != serverPlayer).map(Entity::blockPosition).toList();
        assertEquals(List.of(LOOKED.above(), serverPlayer.blockPosition()), at);
        assertEquals(1, serverPlayer.getMainHandItem().getCount(), "creative keeps the egg");
    }

    @Test
    void potionGivesALongNonInstantEffectAndStays() {
        hold(ModItems.RANDOM_POTION.get());
        mc.startUseItem();
        // Takes the first active effect; with none, next() throws and the test fails.
        MobEffectInstance effect = serverPlayer.getActiveEffects().iterator().next();
        // 9600 ticks is eight minutes at 20 ticks a second.
        assertEquals(9600, effect.getDuration());
        assertFalse(effect.getEffect().value().isInstantenous());
        // Drinking does not use the potion up.
        assertEquals(1, serverPlayer.getMainHandItem().getCount());
    }

    @Test
    void randomBlockIsPlacedAndDropsOneRandomItemWhenBroken() {
        hold(ModItems.RANDOM_BLOCK.get());
        look(60, 0);
        // The click places the random block on top of LOOKED.
        mc.startUseItem();
        BlockPos placed = LOOKED.above();
        assertEquals(ModBlocks.RANDOM_BLOCK.get(), level.getBlockState(placed).getBlock());
        assertTrue(serverPlayer.getMainHandItem().isEmpty());
        serverPlayer.gameMode.destroyBlock(placed);
        // A survival break drops exactly one item entity in the block's space and leaves air.
        List<ItemEntity> drops = entities(ItemEntity.class);
        assertEquals(1, drops.size());
        assertEquals(placed, drops.get(0).blockPosition());
        assertTrue(level.getBlockState(placed).isAir());
        level.setBlockAndUpdate(placed, ModBlocks.RANDOM_BLOCK.get().defaultBlockState());
        // The block is set back and broken again in creative; a count still at 1 means no second
        // drop.
        serverPlayer.getAbilities().instabuild = true;
        serverPlayer.gameMode.destroyBlock(placed);
        assertEquals(1, entities(ItemEntity.class).size(), "no drop in creative");
    }

    @Test
    void boxGivesAnOperatorOrSpawnEggItemAndIsUsedUp() {
        hold(ModItems.RANDOM_BOX.get());
        mc.startUseItem();
        // The box is used up, so after one use only the gift's kind remains in the inventory.
        Set<Item> gifts = inventory(serverPlayer);
        assertEquals(1, gifts.size());
        Item gift = gifts.iterator().next();
        // The gift is one of seven items: four operator blocks or three spawn eggs.
        assertTrue(Set.of(Items.COMMAND_BLOCK, Items.BARRIER, Items.STRUCTURE_BLOCK, Items.JIGSAW,
                Items.COW_SPAWN_EGG, Items.ZOMBIE_SPAWN_EGG, Items.WOLF_SPAWN_EGG).contains(gift));
        assertEquals("The box gave you " + new ItemStack(gift).getHoverName().getString(), lastMessage(serverPlayer));
        serverPlayer.getAbilities().instabuild = true;
        hold(ModItems.RANDOM_BOX.get());
        // 20 ticks pass before the creative use, which must leave the box in hand.
        ticks(20);
        mc.startUseItem();
        assertEquals(1, serverPlayer.getMainHandItem().getCount(), "creative keeps the box");
    }

    @Test
    void fireworkLaunchesARandomRocketAtThePlayer() {
        hold(ModItems.RANDOM_FIREWORK.get());
        mc.startUseItem();
        FireworkRocketEntity rocket = entities(FireworkRocketEntity.class).get(0);
        // The rocket starts at the player's eye height.
        assertEquals(serverPlayer.getEyeY(), rocket.getY());
        Fireworks fireworks = rocket.getItem().get(DataComponents.FIREWORKS);
        assertNotNull(fireworks);
        assertTrue(fireworks.flightDuration() >= 1 && fireworks.flightDuration() <= 3);
        assertTrue(fireworks.explosions().size() >= 1 && fireworks.explosions().size() <= 4);
        assertEquals(1, serverPlayer.getMainHandItem().getCount());
    }

    @Test
    void fruitFeedsAndScalesMaxHealthWithoutStacking() {
        // Each meal's max health must be 20 times the attribute's current factor, floored at 1, so
        // a second meal replaces the first instead of multiplying it. A factor of 0.5 and then 1.5
        // gives 30, not 15.
        for (int meal = 0; meal < 2; meal++) {
            int food = serverPlayer.getFoodData().getFoodLevel();
            hold(ModItems.RANDOM_FRUIT.get());
            mc.startUseItem();
            // 32 ticks is the time it takes to eat.
            ticks(32);
            assertEquals(food + 325, serverPlayer.getFoodData().getFoodLevel());
            assertTrue(serverPlayer.getMainHandItem().isEmpty());
            double factor = serverPlayer.getAttribute(ModAttributes.HEALTH_MODIFIER).getValue();
            assertEquals(Math.max(1.0, 20 * factor), serverPlayer.getMaxHealth(), 1e-4);
            // The factor shows as a rounded percent, so 1.234 appears as 123%.
            assertEquals("Your max health is now " + Math.round(factor * 100) + "% of normal", lastMessage(serverPlayer));
        }
    }
}
