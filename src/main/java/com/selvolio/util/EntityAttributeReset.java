/*
 * Resets each attribute a living entity carries by walking the built-in attribute registry,
 * setting each present instance's base value from the entity type's default supplier or the
 * attribute's own default, then calling m_22132_ on the instance.
 */
package com.selvolio.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/**
 * Resets every registered attribute on a living entity to the type's stock
 * value (or the attribute's own default) and removes its modifiers.
 */
public final class EntityAttributeReset {
    private EntityAttributeReset() {}

    public static void reset(LivingEntity living) {
        // The supplier can be null; the check below then falls back to each attribute's own
        // default.
        AttributeSupplier supplier = DefaultAttributes.m_22297_(living.m_6095_());

        for (Attribute attribute : BuiltInRegistries.f_256951_) {
            AttributeInstance instance = living.m_21204_().m_22146_(attribute);
            // Attributes with no instance on this entity are skipped, not added.
            if (instance == null) {
                continue;
            }
            double baseline = supplier != null && supplier.m_22258_(attribute)
                    ? supplier.m_22253_(attribute)
                    : attribute.m_22082_();
            instance.m_22100_(baseline);
            instance.m_22132_();
        }
    }
}
