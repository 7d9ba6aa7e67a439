// Stand-in for Minecraft's Identifier (namespace:path), for the stand-in host only.
package net.minecraft.resources;

public record Identifier(String getNamespace, String getPath) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // Rejects only an empty id or a second colon; vanilla also rejects disallowed characters,
        // such as upper case.
        if (id.isEmpty() || id.indexOf(':', colon + 1) >= 0) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + id);
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String toLanguageKey(String prefix) {
        return prefix + "." + getNamespace + "." + getPath;
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
