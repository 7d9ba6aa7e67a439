// Stand-in for Minecraft's FeatureFlagSet: the stand-in enables every feature.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet ALL = new FeatureFlagSet();
}
