// Stand-in for Minecraft's DataComponents that the mod sets or reads.
package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Fireworks;

/**
 * Only three component types exist here; the vanilla DataComponents class defines many more.
 */
public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<Unit> UNBREAKABLE = new DataComponentType<>("unbreakable");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<Fireworks> FIREWORKS = new DataComponentType<>("fireworks");
}
