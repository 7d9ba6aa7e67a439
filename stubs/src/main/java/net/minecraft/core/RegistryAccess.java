// Stand-in for Minecraft's RegistryAccess: the stand-in keeps every registry in BuiltInRegistries.
package net.minecraft.core;

public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();
}
