// Stand-in for Minecraft's MobEffect.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;
    private final boolean instantaneous;

    public MobEffect(String name, boolean instantaneous) {
        this.name = name;
        this.instantaneous = instantaneous;
    }

    public boolean isInstantenous() {
        return instantaneous;
    }

    public String getDescriptionId() {
        return "effect.minecraft." + name;
    }
}
