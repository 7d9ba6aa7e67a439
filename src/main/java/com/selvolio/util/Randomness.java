/*
 * Picks random game content from the built-in registries: an item, a block state, a non-MISC or a
 * MISC entity type, or a potion effect. Each method rebuilds its candidate list by scanning the
 * whole registry on every call and filters out unsuitable entries. It falls back to a fixed value
 * if nothing remains, and otherwise draws one entry uniformly with the given RandomSource.
 */
package com.selvolio.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Randomness {
    /**
     * randomBlockState never returns these blocks, nor any block whose default state is air.
     */
    private static final Set<Block> BLOCK_BLACKLIST = Set.of(
            Blocks.AIR, Blocks.CAVE_AIR, Blocks.VOID_AIR, Blocks.BARRIER, Blocks.LIGHT,
            Blocks.STRUCTURE_VOID, Blocks.STRUCTURE_BLOCK, Blocks.JIGSAW, Blocks.COMMAND_BLOCK,
            Blocks.CHAIN_COMMAND_BLOCK, Blocks.REPEATING_COMMAND_BLOCK, Blocks.MOVING_PISTON, Blocks.FROSTED_ICE
    );

    /**
     * 9600 ticks is 8 minutes at 20 ticks per second.
     */
    public static final int POTION_DURATION_TICKS = 9600;

    private Randomness() {}

    public static Item randomItem(RandomSource rnd) {
        List<Item> pool = new ArrayList<>();
        for (Item it : BuiltInRegistries.ITEM) {
            if (it == Items.AIR) continue;
            // Items whose default stack is empty cannot be handed out, so they are left out of the
            // pool.
            if (!it.getDefaultInstance().isEmpty()) pool.add(it);
        }
        if (pool.isEmpty()) return Items.STICK;
        return pool.get(rnd.nextInt(pool.size()));
    }

    public static BlockState randomBlockState(RandomSource rnd) {
        List<Block> pool = new ArrayList<>();
        for (Block b : BuiltInRegistries.BLOCK) {
            BlockState def = b.defaultBlockState();
            if (def.isAir()) continue;
            if (BLOCK_BLACKLIST.contains(b)) continue;
            pool.add(b);
        }
        if (pool.isEmpty()) return Blocks.STONE.defaultBlockState();
        Block pick = pool.get(rnd.nextInt(pool.size()));
        // Only the default state is returned, never another combination of properties.
        return pick.defaultBlockState();
    }

    public static EntityType<?> randomEntityType(RandomSource rnd) {
        List<EntityType<?>> pool = new ArrayList<>();
        for (EntityType<?> et : BuiltInRegistries.ENTITY_TYPE) {
            // MISC types are left to randomMiscEntityType, so the two pools never overlap. The
            // player is excluded from both.
            if (et.getCategory() == MobCategory.MISC) continue;
            if (et == EntityType.PLAYER) continue;
            pool.add(et);
        }
        if (pool.isEmpty()) return EntityType.COW;
        return pool.get(rnd.nextInt(pool.size()));
    }

    public static EntityType<?> randomMiscEntityType(RandomSource rnd) {
        List<EntityType<?>> pool = new ArrayList<>();
        for (EntityType<?> et : BuiltInRegistries.ENTITY_TYPE) {
            if (et.getCategory() != MobCategory.MISC) continue;
            if (et == EntityType.PLAYER || et == EntityType.FISHING_BOBBER) continue;
            pool.add(et);
        }
        if (pool.isEmpty()) return EntityType.SNOWBALL;
        return pool.get(rnd.nextInt(pool.size()));
    }

    private static final Set<String> BASE_POTION_KEYS = Set.of("water", "mundane", "thick", "awkward");
    public static MobEffectInstance randomPotionEffect(RandomSource rnd) {
        List<Potion> pool = new ArrayList<>();
        for (Potion p : BuiltInRegistries.POTION) {
            Identifier key = BuiltInRegistries.POTION.getKey(p);
            // Skips the base brewing potions by registry path. A potion with no key is skipped
            // too.
            if (key == null || BASE_POTION_KEYS.contains(key.getPath())) continue;
            if (p.getEffects().isEmpty()) continue;
            // Only the first effect is examined and kept. Instant effects are skipped, because a
            // duration has no meaning for them.
            if (p.getEffects().get(0).getEffect().value().isInstantenous()) continue;
            pool.add(p);
        }
        if (pool.isEmpty()) return new MobEffectInstance(MobEffects.REGENERATION, POTION_DURATION_TICKS);
        Potion pick = pool.get(rnd.nextInt(pool.size()));
        MobEffectInstance first = pick.getEffects().get(0);
        // Keeps the effect and its amplifier but replaces the duration, so every result lasts
        // POTION_DURATION_TICKS.
        return new MobEffectInstance(first.getEffect(), POTION_DURATION_TICKS, first.getAmplifier());
    }
}
