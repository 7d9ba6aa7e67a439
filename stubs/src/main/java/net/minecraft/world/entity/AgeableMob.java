// Stand-in for Minecraft's AgeableMob: a mob with a baby form.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    /**
     * A plain flag here; the game derives babyhood from the mob's age.
     */
    private boolean baby;

    public AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
