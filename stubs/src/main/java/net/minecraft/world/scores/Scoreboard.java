// Stand-in for Minecraft's Scoreboard: teams and their members (by scoreboard name).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String member) {
        return teamsByPlayer.get(member);
    }

    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        // Overwrites any earlier team without the removal Minecraft runs first, and records
        // membership only in this map.
        teamsByPlayer.put(member, team);
        return true;
    }

    public void removePlayerFromTeam(String member, PlayerTeam team) {
        if (getPlayersTeam(member) != team) throw new IllegalStateException("Player is either on another team or not on any team.");
        teamsByPlayer.remove(member);
    }
}
