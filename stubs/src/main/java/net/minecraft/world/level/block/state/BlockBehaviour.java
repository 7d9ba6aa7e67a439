// Stand-in for Minecraft's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Called when the block breaks with drops; the stand-in has no loot tables, so nothing else drops. */
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
    }

    public static class Properties {
        public ResourceKey<Block> id;
        public MapColor mapColor = MapColor.NONE;
        public float destroyTime;
        public SoundType soundType = SoundType.STONE;
        public boolean hasCollision = true;
        public boolean isAir;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties mapColor(MapColor color) { mapColor = color; return this; }
        /**
         * Sets only destroy time, while Minecraft's strength also sets explosion resistance.
         */
        public Properties strength(float strength) { destroyTime = strength; return this; }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties noCollision() { hasCollision = false; return this; }
        /**
         * Also turns collision off, which Minecraft's air() leaves to a separate noCollision()
         * call.
         */
        public Properties air() { isAir = true; return noCollision(); }
    }
}
