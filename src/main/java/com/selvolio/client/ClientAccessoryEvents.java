/*
 * Draws the local player's INTELLIGENCE attribute value onto the crafting screen after that screen
 * renders. It appears as a translated line at a fixed offset from the GUI's top-left corner.
 * Nothing is drawn on other screens or when there is no player.
 */
package com.selvolio.client;

import com.selvolio.registry.ModAttributes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "all_is_random", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientAccessoryEvents {
    private ClientAccessoryEvents() {
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof CraftingScreen screen) || Minecraft.m_91087_().f_91074_ == null) {
            return;
        }

        // Rounded to the nearest whole number, so an attribute value of 3.6 shows as 4.
        int intelligence = (int) Math.round(Minecraft.m_91087_().f_91074_.m_21133_(ModAttributes.INTELLIGENCE.get()));
        Component component = Component.m_237110_("gui.all_is_random.intelligence", intelligence);
        event.getGuiGraphics().m_280614_(Minecraft.m_91087_().f_91062_, component, screen.getGuiLeft() + 93, screen.getGuiTop() + 5, 0xFF55FF, false);
    }
}
