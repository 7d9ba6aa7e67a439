/*
 * Abstract base for armor that loses no durability and draws every piece from one two-layer
 * texture set; subclasses pass material, type and properties straight to ArmorItem.
 */
package com.selvolio.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class RandomArmorItem extends ArmorItem {
    protected RandomArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    /**
     * Pairs with canBeDepleted returning false, so the stack has no durability to wear away.
     */
    @Override
    public int getMaxDamage(ItemStack stack) { return 0; }

    @Override
    public boolean canBeDepleted() { return false; }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Layer 2 is used by leggings only; every other piece uses layer 1.
        int layer = slot == EquipmentSlot.LEGS ? 2 : 1;
        // Leggings resolve to random_armor_layer_2.png and helmets, chestplates and boots to
        // random_armor_layer_1.png.
        return "all_is_random:textures/models/armor/random_armor_layer_" + layer + ".png";
    }
}
