// Stand-in for Minecraft's FireworkRocketEntity: carries the rocket stack it was made from.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private ItemStack item = ItemStack.EMPTY;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, Entity shooter, double x, double y, double z, ItemStack stack) {
        this(EntityType.FIREWORK_ROCKET, level);
        setOwner(shooter);
        setPos(x, y, z);
        // No flight lifetime or motion is set, unlike Minecraft's constructor.
        item = stack.copy();
    }

    public ItemStack getItem() {
        return item;
    }
}
