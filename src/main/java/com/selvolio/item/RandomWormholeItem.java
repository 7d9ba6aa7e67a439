package com.selvolio.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class RandomWormholeItem extends RandomItem {
    private static final double MIN_DISTANCE = 1.0;
    /**
     * Distances are drawn uniformly between these bounds in a random direction, then clamped to
     * the world border.
     */
    private static final double MAX_DISTANCE = 21_000_000.0;
    private static final double BORDER_MARGIN = 2.0;

    public RandomWormholeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            teleportRandomly((ServerLevel) level, serverPlayer);
        }
        // 100-tick cooldown, applied on both client and server.
        player.m_36335_().m_41524_(this, 100);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    private void teleportRandomly(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.m_213780_();
        double requestedDistance = Mth.m_216263_(random, MIN_DISTANCE, MAX_DISTANCE);
        double angle = random.m_188500_() * Math.PI * 2.0;
        double unclampedX = player.m_20185_() + Math.cos(angle) * requestedDistance;
        double unclampedZ = player.m_20189_() + Math.sin(angle) * requestedDistance;
        // Keep the rounded destination within the world border and away from its edge.
        double targetX = Mth.m_14008_(unclampedX, level.m_6857_().m_61955_() + BORDER_MARGIN,
                level.m_6857_().m_61957_() - BORDER_MARGIN);
        double targetZ = Mth.m_14008_(unclampedZ, level.m_6857_().m_61956_() + BORDER_MARGIN,
                level.m_6857_().m_61958_() - BORDER_MARGIN);
        int blockX = Mth.m_14107_(targetX);
        int blockZ = Mth.m_14107_(targetZ);
        // Load the destination chunk so its heightmap can be queried.
        level.m_6325_(SectionPos.m_123171_(blockX),
                SectionPos.m_123171_(blockZ));
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, blockX, blockZ);
        // A column with no blocks (void, as is common in the End) has no ground to land on, so the
        // player stays where they are.
        if (surfaceY <= level.m_141937_()) return;
        // Keeps the landing height between one block above the bottom and two below the top of the
        // world, even at the build limit.
        int targetY = Mth.m_14045_(surfaceY, level.m_141937_() + 1, level.m_151558_() - 2);

        double oldX = player.m_20185_();
        double oldY = player.m_20186_();
        double oldZ = player.m_20189_();
        level.m_8767_(ParticleTypes.f_123760_, oldX, oldY + 1.0, oldZ, 64, 0.7, 1.0, 0.7, 1.0);
        level.m_5594_(null, BlockPos.m_274561_(oldX, oldY, oldZ), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.75F);

        // Lands on the centre of the surface block column, keeping the player's rotation.
        player.m_8999_(level, blockX + 0.5, targetY, blockZ + 0.5, player.m_146908_(), player.m_146909_());
        // Clear momentum and fall distance so the landing does no damage.
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;

        level.m_8767_(ParticleTypes.f_123789_, blockX + 0.5, targetY + 1.0, blockZ + 0.5, 96, 0.8, 1.0, 0.8, 1.0);
        level.m_5594_(null, new BlockPos(blockX, targetY, blockZ), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.25F);
        // Horizontal distance only, rounded to whole blocks.
        long actualDistance = Math.round(Math.hypot(blockX + 0.5 - oldX, blockZ + 0.5 - oldZ));
        player.m_5661_(Component.m_237110_("message.all_is_random.wormhole_teleported", actualDistance,
                blockX, targetY, blockZ), true);
    }
}
