// Stand-in for FML's ModConfig: a mod's config spec and its file, config/<modid>-<type>.toml.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        CONFIGS.add(this);
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    /** Reads the file's `key = value` lines, if the file is there. */
    public void load(Path configDir) {
        Map<String, String> entries = new HashMap<>();
        Path file = configDir.resolve(getFileName());
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    int eq = line.indexOf('=');
                    // Only plain key = value lines are read here, while FML parses the file as
                    // TOML; a missing file leaves every value at its default.
                    if (eq > 0 && !line.strip().startsWith("#")) entries.put(line.substring(0, eq).strip(), line.substring(eq + 1).strip());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spec.acceptConfig(entries);
    }

    /** Loads every registered config again, as when the files change. */
    public static void loadAll(Path configDir) {
        CONFIGS.forEach(c -> c.load(configDir));
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
