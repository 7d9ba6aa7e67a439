// Stand-in for Minecraft's ServerLevel: the server's world, its entity lookups and tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** Particles are shown to clients only; the stand-in draws none. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                       double dx, double dy, double dz, double speed) {
        return count;
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        // Any entity that is not alive is dropped at once, including a mob with zero health.
        // Vanilla removes only entities marked removed, after the death animation.
        entities.removeIf(e -> !e.isAlive());
    }
}
