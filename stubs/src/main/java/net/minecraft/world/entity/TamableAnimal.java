// Stand-in for Minecraft's TamableAnimal: an animal a player can tame.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends AgeableMob {
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Tameness here just means an owner is set; the game keeps a separate tame flag.
     */
    public boolean isTame() {
        return owner != null;
    }

    public void tame(Player player) {
        owner = player.getUUID();
    }

    public UUID getOwnerReference() {
        return owner;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (owner != null) tag.putString("Owner", owner.toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        owner = tag.getString("Owner").map(UUID::fromString).orElse(null);
    }
}
