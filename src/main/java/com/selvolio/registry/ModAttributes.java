/*
 * Creates the attribute register for the all_is_random namespace and declares a syncable
 * health_modifier attribute in it.
 */
package com.selvolio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, "all_is_random");

    /**
     * The default is 1.0 and values are clamped to 0.01 through 2.0, so 3.0 is stored as 2.0;
     * setSyncable sends the value to clients.
     */
    public static final DeferredHolder<Attribute, Attribute> HEALTH_MODIFIER = ATTRIBUTES.register("health_modifier",
            () -> new RangedAttribute("attribute.all_is_random.health_modifier", 1.0, 0.01, 2.0).setSyncable(true));
}
