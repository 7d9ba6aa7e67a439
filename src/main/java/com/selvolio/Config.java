/*
 * Declares three tick cooldowns for the random items, each an integer from 0 to 200 with a default
 * of 20, and builds them into one ModConfigSpec.
 */
package com.selvolio;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue RANDOM_GIVER_COOLDOWN = BUILDER
            .comment("Cooldown in ticks (20 ticks = 1 second) between Random Giver uses.")
            .defineInRange("randomGiverCooldown", 20, 0, 200);

    public static final ModConfigSpec.IntValue RANDOM_WAND_COOLDOWN = BUILDER
            .comment("Cooldown in ticks (20 ticks = 1 second) between Random Shell uses.")
            .defineInRange("randomWandCooldown", 20, 0, 200);

    public static final ModConfigSpec.IntValue RANDOM_EGG_COOLDOWN = BUILDER
            .comment("Cooldown in ticks (20 ticks = 1 second) between Random Spawn Egg uses.")
            .defineInRange("randomEggCooldown", 20, 0, 200);

    /**
     * Static fields initialize top to bottom, so SPEC is built only after all three values are
     * defined on BUILDER.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
