package com.selvolio.registry;

import com.selvolio.entity.RandomVillager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity registration. Holds ONLY {@link EntityType} registrations — entity
 * behaviour lives in {@code com.selvolio.entity}. Imports only
 * {@code net.minecraft.world.entity.*}, Forge registries, and the entity.
 */
public final class ModEntities {
    /**
     * Every id registered here is namespaced by this string, so "random_villager" becomes
     * all_is_random:random_villager.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "all_is_random");

    /**
     * The supplier runs only when the registry fires, so RANDOM_VILLAGER.get() works only after
     * entity registration has happened.
     */
    public static final RegistryObject<EntityType<RandomVillager>> RANDOM_VILLAGER =
            ENTITY_TYPES.register("random_villager", () ->
                    EntityType.Builder.<RandomVillager>m_20704_(RandomVillager::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(10)
                            .m_20712_("random_villager"));

    /**
     * Holds static registrations only and is never instantiated.
     */
    private ModEntities() {}
}
