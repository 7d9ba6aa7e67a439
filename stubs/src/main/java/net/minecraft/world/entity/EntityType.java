// Stand-in for Minecraft's EntityType: the vanilla types the mod names, plus a few mobs to choose from.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6f, 1.8f);
    public static final EntityType<Cow> COW = register("cow", Cow::new, MobCategory.CREATURE, 0.9f, 1.4f);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, MobCategory.CREATURE, 0.6f, 0.85f);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, MobCategory.MONSTER, 0.52f, 0.52f);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<Projectile> SNOWBALL = register("snowball", Projectile::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<ThrownPotion> SPLASH_POTION = register("splash_potion", ThrownPotion::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<PrimedTnt> TNT = register("tnt", PrimedTnt::new, MobCategory.MISC, 0.98f, 0.98f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0f, 0f);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket", FireworkRocketEntity::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<Projectile> FISHING_BOBBER = register("fishing_bobber", Projectile::new, MobCategory.MISC, 0.25f, 0.25f);
    /** Plain mobs, so that a list of mob types runs past one screen (the time-stop spawn list shows 10 rows). */
    public static final List<EntityType<Mob>> MORE_MOBS = Stream.of("chicken", "pig", "rabbit", "sheep", "goat", "horse", "llama")
            .map(name -> register(name, Mob::new, MobCategory.CREATURE, 0.9f, 0.9f)).toList();

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, MobCategory category, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(factory, category, width, height));
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        return getKey(this).toLanguageKey("entity");
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    public T spawn(ServerLevel level, ItemStack stack, LivingEntity user, BlockPos pos, EntitySpawnReason reason,
                   boolean alignPosition, boolean invertY) {
        T entity = create(level, reason);
        if (entity == null) return null;
        // The stack, user, reason, alignPosition and invertY arguments are ignored here, so the
        // entity is always centred on the block at its floor height, with a random yaw.
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        return level.addFreshEntity(entity) ? entity : null;
    }

    /** Creates the entity that the tag's id names, loads the tag into it, then hands it to the callback. */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, EntitySpawnReason reason, Function<Entity, Entity> onCreated) {
        // Unlike the game, this stub loads no passengers recursively, and it returns null when the
        // id is missing or unknown, or when the type has no factory, as PLAYER does.
        Optional<EntityType<?>> type = tag.getString("id").map(Identifier::parse).flatMap(BuiltInRegistries.ENTITY_TYPE::getOptional);
        Entity entity = type.map(t -> (Entity) t.create(level, reason)).orElse(null);
        if (entity == null) return null;
        entity.load(new TagValueInput(ProblemReporter.DISCARDING, tag));
        return onCreated.apply(entity);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
