// Stand-in for Minecraft's Block: a default state, drops and the player-break path.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public String getDescriptionId() {
        return properties.id.location().toLanguageKey("block");
    }

    /** Drops a stack at the block, when block drops are on. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!(level instanceof ServerLevel) || stack.isEmpty() || !level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) return;
        // Drops at the exact centre of the block, where Minecraft adds a random offset within it.
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    /** A survival player broke this block: drop what it drops. */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, ItemStack tool) {
        // Only the break hook runs, with no stats, exhaustion or loot-table drops, unlike
        // Minecraft's playerDestroy.
        if (level instanceof ServerLevel server) state.spawnAfterBreak(server, pos, tool, true);
    }

    @Override
    public String toString() {
        return String.valueOf(properties.id.location());
    }
}
