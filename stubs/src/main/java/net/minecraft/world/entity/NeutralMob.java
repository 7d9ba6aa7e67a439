// Stand-in for Minecraft's NeutralMob: a mob that is angry only when provoked.
package net.minecraft.world.entity;

public interface NeutralMob {
    /**
     * Only one of the game's methods is declared here.
     */
    void stopBeingAngry();
}
