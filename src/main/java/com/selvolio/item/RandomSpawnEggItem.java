/*
 * Spawns a mob of a type rolled by Randomness.randomEntityType, either at a clicked block (useOn)
 * or at the player's feet (use). Both paths spawn on the server only, through spawnMob, and
 * consume one egg only when a mob appears and the player is not in creative. The configured
 * cooldown is applied on every use, whatever the outcome.
 */
package com.selvolio.item;

import com.selvolio.Config;
import com.selvolio.util.Randomness;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RandomSpawnEggItem extends RandomItem {
    public RandomSpawnEggItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!level.isClientSide()) {
            BlockPos pos = context.getClickedPos();
            BlockState clicked = level.getBlockState(pos);
            // A block with no collision shape, such as tall grass, is itself the spawn spot; a
            // solid block makes the spawn start one block above it.
            BlockPos spawnPos = clicked.getCollisionShape(level, pos).isEmpty()
                    ? pos
                    : pos.above();
            EntityType<?> type = Randomness.randomEntityType(level.getRandom());
            // The cast to ServerLevel holds because this branch runs only when the level is not
            // client-side.
            if (spawnMob((ServerLevel) level, type, spawnPos)) {
                level.playSound(null, spawnPos, SoundEvents.CHICKEN_EGG, SoundSource.PLAYERS, 1.0f, 1.0f);
                ((ServerLevel) level).sendParticles(ParticleTypes.POOF,
                        spawnPos.getX() + 0.5, spawnPos.getY() + 0.5, spawnPos.getZ() + 0.5,
                        24, 0.5, 0.5, 0.5, 0.0);
                Player player = context.getPlayer();
                // With no player in the context nothing is consumed; creative players also keep
                // the egg.
                if (player != null && !player.getAbilities().instabuild) {
                    context.getItemInHand().consume(1, context.getPlayer());
                }
            }
        }
        Player player = context.getPlayer();
        if (player != null) {
            // Runs on client and server and even when no mob spawned, so a failed spawn still
            // costs the configured cooldown.
            player.getCooldowns().addCooldown(context.getItemInHand(), Config.RANDOM_EGG_COOLDOWN.get());
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            EntityType<?> type = Randomness.randomEntityType(level.getRandom());
            // Spawns at the player's own block position; unlike useOn, no sound or particles are
            // produced.
            if (spawnMob((ServerLevel) level, type, player.blockPosition())) {
                if (!player.getAbilities().instabuild) {
                    stack.consume(1, player);
                }
            }
        }
        player.getCooldowns().addCooldown(stack, Config.RANDOM_EGG_COOLDOWN.get());
        return InteractionResult.SUCCESS;
    }

    /** Tries the position, then lifts it up to four blocks if the spawn fails. */
    private boolean spawnMob(ServerLevel level, EntityType<?> type, BlockPos pos) {
        Entity entity = type.spawn(level, ItemStack.EMPTY, null, pos,
                EntitySpawnReason.SPAWN_ITEM_USE, false, false);
        if (entity != null) return true;
        // Five attempts in total: pos, then pos.above(1) to pos.above(4); a mob that cannot spawn
        // at y=64 is tried at 65 to 68 before false is returned.
        for (int dy = 1; dy <= 4; dy++) {
            entity = type.spawn(level, ItemStack.EMPTY, null, pos.above(dy),
                    EntitySpawnReason.SPAWN_ITEM_USE, false, false);
            if (entity != null) return true;
        }
        return false;
    }
}
