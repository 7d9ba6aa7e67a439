// Stand-in for Minecraft's GameRules (the boolean rules the mod reads).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key RULE_DOBLOCKDROPS = new Key("doTileDrops");
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        // Any rule never set reads true, while Minecraft falls back to each rule's own default.
        return values.getOrDefault(key, true);
    }

    public void set(Key key, boolean value, MinecraftServer server) {
        values.put(key, value);
    }

    public record Key(String id) {
    }
}
