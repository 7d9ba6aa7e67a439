// Stand-in for Minecraft's server: its levels, players, scoreboard, game rules and tick loop.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final GameRules gameRules = new GameRules();

    public MinecraftServer() {
        // Only the overworld exists, so getLevel for the nether or the end gives null.
        levels.put(Level.OVERWORLD, new ServerLevel(this));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public GameRules getGameRules() { return gameRules; }

    /** Runs the task; the stand-in runs it at once, on the calling thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tickServer() {
        // No ServerTickEvent.Pre is posted; NeoForge posts it before the levels tick.
        levels.values().forEach(ServerLevel::tick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
