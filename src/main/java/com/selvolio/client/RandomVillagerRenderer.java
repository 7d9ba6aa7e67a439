/*
 * Renders every RandomVillager with one fixed texture on a VillagerModel baked from a ModelLayers
 * entry, whatever the entity's own data.
 */
package com.selvolio.client;

import com.selvolio.entity.RandomVillager;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RandomVillagerRenderer extends MobRenderer<RandomVillager, VillagerModel<RandomVillager>> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("all_is_random", "textures/entity/random_villager.png");

    public RandomVillagerRenderer(EntityRendererProvider.Context context) {
        // The 0.5F is the shadow radius handed to MobRenderer.
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(RandomVillager entity) {
        return TEXTURE;
    }
}
