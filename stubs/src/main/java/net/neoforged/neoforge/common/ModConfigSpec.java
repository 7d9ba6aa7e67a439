// Stand-in for NeoForge's ModConfigSpec: defined values, filled from a config file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Sets each value from the file's entries; a missing, malformed or out-of-range entry gives the default. */
    public void acceptConfig(Map<String, String> entries) {
        // Entries are matched by the whole path string from one flat map per file, unlike
        // NeoForge's spec, which reads a parsed TOML config.
        values.forEach(v -> v.accept(entries.get(v.path)));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, comment, defaultValue, min, max);
            values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final String comment;
        final T defaultValue;
        T value;

        ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        abstract void accept(String raw);

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        void accept(String raw) {
            value = defaultValue;
            if (raw == null) return;
            try {
                int parsed = Integer.parseInt(raw.trim());
                if (parsed >= min && parsed <= max) value = parsed;
            } catch (NumberFormatException ignored) {
                // a malformed entry keeps the default
            }
        }
    }
}
