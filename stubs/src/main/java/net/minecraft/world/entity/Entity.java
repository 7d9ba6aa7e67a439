// Stand-in for Minecraft's Entity: position, motion, rotation, identity and saved state.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private double x, y, z;
    public double xOld, yOld, zOld;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private boolean invulnerable;
    private boolean invisible;
    private int remainingFireTicks = -1;
    private int ticksFrozen;
    private int airSupply = 300;
    public double fallDistance;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Returns a fixed builtin registry access, while the game's Entity asks its level for the
     * registry access.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xOld = x;
        yOld = y;
        zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    /**
     * The game's absSnapTo clamps pitch to the range -90 to 90 and wraps yaw, but this stub passes
     * both straight to snapTo.
     */
    public void absSnapTo(double x, double y, double z, float yRot, float xRot) {
        snapTo(x, y, z, yRot, xRot);
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85f;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    /**
     * Unlike the game, which interpolates the view rotation by partialTick, this stub ignores the
     * argument and uses the current xRot and yRot.
     */
    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(x, y - 0.2, z);
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public Component getName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        return getName().copy();
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public void kill(ServerLevel level) {
        discard();
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void clearFire() { setRemainingFireTicks(0); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    /**
     * Only advances tickCount and copies the current position and rotation into the old fields;
     * the game's tick runs the full base tick, covering fire, freezing, air and portals.
     */
    public void tick() {
        tickCount++;
        xOld = x;
        yOld = y;
        zOld = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public ProblemReporter.PathElement problemPath() {
        return () -> String.valueOf(EntityType.getKey(type));
    }

    /**
     * Writes a small tag in its own layout (a Pos compound with x, y and z keys, separate Yaw and
     * Pitch doubles, and the UUID as a string), not the game's save format.
     */
    public void saveWithoutId(TagValueOutput output) {
        CompoundTag tag = output.tag();
        CompoundTag pos = new CompoundTag();
        pos.putDouble("x", x);
        pos.putDouble("y", y);
        pos.putDouble("z", z);
        tag.put("Pos", pos);
        tag.putDouble("Yaw", yRot);
        tag.putDouble("Pitch", xRot);
        tag.putDouble("Fire", remainingFireTicks);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putString("UUID", uuid.toString());
        addAdditionalSaveData(tag);
    }

    public void load(TagValueInput input) {
        CompoundTag tag = input.tag();
        tag.getCompound("Pos").ifPresent(p -> setPos(p.getDouble("x").orElse(0.0), p.getDouble("y").orElse(0.0), p.getDouble("z").orElse(0.0)));
        setYRot(tag.getDouble("Yaw").orElse(0.0).floatValue());
        setXRot(tag.getDouble("Pitch").orElse(0.0).floatValue());
        remainingFireTicks = tag.getDouble("Fire").orElse(-1.0).intValue();
        invulnerable = tag.getBoolean("Invulnerable").orElse(false);
        tag.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    public String toString() {
        return getName().getString() + " at " + position();
    }
}
