package com.selvolio;

import com.mojang.logging.LogUtils;
import com.selvolio.event.ModEvents;
import com.selvolio.registry.ModAttributes;
import com.selvolio.registry.ModBlocks;
import com.selvolio.registry.ModCreativeTabs;
import com.selvolio.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import org.slf4j.Logger;

/**
 * The mod's entry point: registers the blocks, items, creative tab and attribute, the game-bus
 * handlers and the common config.
 */
@Mod("all_is_random")
public class SelvoLio {
    public static final Logger LOGGER = LogUtils.getLogger();

    public SelvoLio(IEventBus modEventBus, ModContainer modContainer) {
        // Blocks first: the Random Block's item reads its block when the items are built.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModAttributes.ATTRIBUTES.register(modEventBus);
        // Without this listener only the types that already carry the attribute would have it, and
        // the Random Fruit would find no instance on other mobs.
        modEventBus.addListener(SelvoLio::addHealthModifier);

        // Registering the class rather than an instance hooks up its static handlers only.
        NeoForge.EVENT_BUS.register(ModEvents.class);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /** Every living entity type gets the health-modifier attribute that the Random Fruit sets. */
    private static void addHealthModifier(EntityAttributeModificationEvent event) {
        // Players are included, since they are living entity types too.
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            event.add(type, ModAttributes.HEALTH_MODIFIER);
        }
    }
}
