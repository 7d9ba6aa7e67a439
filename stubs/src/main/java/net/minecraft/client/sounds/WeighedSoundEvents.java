// Stand-in for Minecraft's WeighedSoundEvents: a sound the client's sound manager knows.
package net.minecraft.client.sounds;

import net.minecraft.resources.Identifier;

public record WeighedSoundEvents(Identifier location) {
}
