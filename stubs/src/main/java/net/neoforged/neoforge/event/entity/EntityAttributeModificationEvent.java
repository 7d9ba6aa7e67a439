// Stand-in for NeoForge's EntityAttributeModificationEvent: mods add attributes to entity types.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public EntityAttributeModificationEvent() {
        for (EntityType<?> type : DefaultAttributes.types()) {
            EntityType<? extends LivingEntity> living = (EntityType<? extends LivingEntity>) type;
            builders.put(living, new AttributeSupplier.Builder(DefaultAttributes.getSupplier(living)));
        }
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return new ArrayList<>(builders.keySet());
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        builders.get(type).add(attribute);
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
        builders.get(type).add(attribute, value);
    }

    /** Writes the modified suppliers back, as the game does once the event is done. */
    public void apply() {
        builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));
    }
}
