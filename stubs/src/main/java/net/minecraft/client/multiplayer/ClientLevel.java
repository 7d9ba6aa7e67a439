// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level.
// It shows the server's blocks and entities (with the local player in place of its server copy);
// changes are made on the server, so the client's own block and entity additions are not kept.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(true);
        this.source = source;
    }

    @Override
    public GameRules getGameRules() {
        return source.getGameRules();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }

    @Override
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Reports success but changes nothing; Minecraft's ClientLevel stores the block locally.
        return true;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    public Iterable<Entity> entitiesForRendering() {
        List<Entity> shown = new ArrayList<>();
        for (Entity entity : source.getAllEntities()) {
            if (!(entity instanceof ServerPlayer) && !entity.isRemoved()) shown.add(entity);
        }
        if (Minecraft.getInstance().player != null) shown.add(Minecraft.getInstance().player);
        return shown;
    }
}
