// Stand-in for Minecraft's client: a singleplayer world on an integrated server, ticked and "rendered"
// on demand. Nothing is drawn, played or shown in a window; renders and sounds are recorded.
package net.minecraft.client;

import java.util.UUID;

import org.joml.Matrix4f;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(new Camera());
    private final Window window = new Window(854, 480, 2);
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    private IntegratedServer singleplayerServer;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the client: loads the mod, as the game does at launch. */
    public static synchronized Minecraft start() {
        ModLoader.load();
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Opens a new singleplayer world with one player standing on the ground at 0.5, 64, 0.5. */
    public void startSingleplayer(String playerName) {
        if (singleplayerServer != null) disconnect();
        singleplayerServer = new IntegratedServer();
        ServerLevel serverLevel = singleplayerServer.overworld();
        UUID uuid = UUID.nameUUIDFromBytes(playerName.getBytes());
        ServerPlayer serverPlayer = new ServerPlayer(serverLevel, playerName, uuid);
        level = new ClientLevel(serverLevel);
        player = new LocalPlayer(level, playerName, uuid);
        player.snapTo(0.5, 64, 0.5, 0, 0);
        player.setOnGround(true);
        singleplayerServer.getPlayerList().placeNewPlayer(serverPlayer);
        gameMode = new MultiPlayerGameMode(this);
        syncPlayer();
    }

    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** Runs the task; the stand-in runs it at once, on the calling thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** A pause screen in an unpublished singleplayer world stops the game, as in the real client. */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen() && singleplayerServer != null && !singleplayerServer.isPublished();
    }

    public void tick() {
        if (isPaused()) return;
        if (player != null) player.tick();
        musicManager.tick();
        // The server ticks here, on the client's thread; in the game, the integrated server runs
        // on a thread of its own.
        if (singleplayerServer != null) singleplayerServer.tickServer();
        syncPlayer();
    }

    /** Right click: use the held item on the block looked at, or else in the air. */
    public void startUseItem() {
        Vec3 eye = player.getEyePosition();
        // Only the main hand and only blocks are tried; the game also tries the off hand and
        // entities in view.
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(player.getViewVector(1f).scale(4.5)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit.getType() == HitResult.Type.BLOCK && gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit).consumesAction()) return;
        gameMode.useItem(player, InteractionHand.MAIN_HAND);
    }

    /**
     * The network's part: the client's movement goes to the server, the server's inventory and
     * equipment come back to the client.
     */
    public void syncPlayer() {
        if (player == null || singleplayerServer == null) return;
        ServerPlayer server = singleplayerServer.getPlayerList().getPlayer(player.getUUID());
        if (server == null) return;
        server.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        server.setOnGround(player.onGround());
        for (int i = 0; i < server.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, server.getInventory().getItem(i).copy());
        server.getInventory().setSelectedSlot(player.getInventory().getSelectedSlot());
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, server.getItemBySlot(slot).copy());
        player.getAbilities().instabuild = server.getAbilities().instabuild;
    }

    /** One frame: living entities are extracted and submitted, then the level stage ends. */
    public void renderFrame(float partialTick) {
        Camera camera = gameRenderer.getMainCamera();
        camera.setup(player);
        CameraRenderState cameraState = new CameraRenderState();
        camera.extractRenderState(cameraState, partialTick);
        PoseStack poseStack = new PoseStack();
        poseStack.last().pose().set(viewRotation(camera.forward()));
        SubmitNodeCollector collector = new SubmitNodeCollector() {};
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof LivingEntity) {
                entityRenderDispatcher.submit(entityRenderDispatcher.extractEntity(entity, partialTick), cameraState,
                        entity.getX() - cameraState.pos.x, entity.getY() - cameraState.pos.y, entity.getZ() - cameraState.pos.z,
                        poseStack, collector);
            }
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterLevel(poseStack));
    }

    /**
     * The frame's view rotation. As with the game's camera, which turns its view half a circle about
     * the view axis, view-space +x points to the screen's left and +y down.
     */
    private static Matrix4f viewRotation(Vec3 forward) {
        Vec3 right = forward.cross(new Vec3(0, 1, 0));
        right = right.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : right.normalize();
        Vec3 up = right.cross(forward).normalize();
        Matrix4f viewToWorld = new Matrix4f(
                (float) -right.x, (float) -right.y, (float) -right.z, 0,
                (float) -up.x, (float) -up.y, (float) -up.z, 0,
                (float) -forward.x, (float) -forward.y, (float) -forward.z, 0,
                0, 0, 0, 1);
        return viewToWorld.invert();
    }

    /** Leaves the world: the client's logout event, the server's logout, then the server stops. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        ServerPlayer server = singleplayerServer.getPlayerList().getPlayer(player.getUUID());
        if (server != null) singleplayerServer.getPlayerList().remove(server);
        singleplayerServer.stopServer();
        singleplayerServer = null;
        player = null;
        level = null;
        screen = null;
    }
}
