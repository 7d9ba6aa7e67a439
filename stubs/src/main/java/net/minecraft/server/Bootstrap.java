// Stand-in for Minecraft's Bootstrap: fills the vanilla registries and entity attributes once.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Object[] vanilla = {SoundEvents.MUSIC_GAME, Blocks.AIR, Items.AIR, EntityType.PLAYER, Potions.WATER, CreativeModeTabs.SEARCH};
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes().build());
        DefaultAttributes.put(EntityType.COW, Cow.createAttributes().build());
        DefaultAttributes.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
        DefaultAttributes.put(EntityType.WOLF, Wolf.createAttributes().build());
        // Slime gets plain mob attributes here; vanilla gives it monster attributes, which add
        // attack damage.
        DefaultAttributes.put(EntityType.SLIME, Mob.createMobAttributes().build());
        EntityType.MORE_MOBS.forEach(type -> DefaultAttributes.put(type, Mob.createMobAttributes().build()));
    }
}
