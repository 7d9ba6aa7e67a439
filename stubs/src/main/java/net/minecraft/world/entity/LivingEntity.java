// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, effects, damage, jumping and item use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    public int deathTime;
    public float yBodyRot, yBodyRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    @SuppressWarnings("unchecked")
    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.ARMOR).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    @SuppressWarnings("unchecked")
    public EntityType<? extends LivingEntity> getType() {
        return (EntityType<? extends LivingEntity>) super.getType();
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0f, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public int getArmorValue() {
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        return armor == null ? 0 : (int) Math.floor(armor.getValue());
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }

    /**
     * Always returns true and replaces any existing effect of the same kind, with none of the
     * game's checks, merging, events or attribute changes.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public boolean removeAllEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    /** The game's damage path: NeoForge's incoming-damage event may change or cancel the amount. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Compared with the game, there is no armor or effect reduction and no hurt cooldown here,
        // and health reaching zero discards the entity at once instead of running the death
        // sequence.
        if (!isAlive() || (isInvulnerable() && !source.is(DamageTypes.GENERIC_KILL))) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        setHealth(getHealth() - event.getAmount());
        if (getHealth() <= 0) discard();
        return true;
    }

    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, new DamageSource(DamageTypes.GENERIC_KILL), Float.MAX_VALUE);
    }

    /** Landing after a fall: three blocks are free, each further block costs one point. */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // A fixed three-block threshold replaces the game's safe-fall attribute. For a fall of 5.5
        // with multiplier 1, ceil(2.5) gives 3 damage, and true is returned even if hurtServer
        // refused it.
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        this.fallDistance = 0;
        if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
        hurtServer(server, source, damage);
        return true;
    }

    public void jumpFromGround() {
        // A fixed 0.42 upward speed, with none of the game's jump-strength attribute or sprint
        // boost.
        setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        useItem = ItemStack.EMPTY;
    }

    @Override
    public void tick() {
        super.tick();
        if (isUsingItem() && --useItemRemaining <= 0) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            useItem = ItemStack.EMPTY;
            if (result != getItemInHand(usedHand)) setItemInHand(usedHand, result);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Base values are saved as a compound keyed by attribute id, not the game's list of
        // attribute entries.
        CompoundTag bases = new CompoundTag();
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
            AttributeInstance instance = getAttribute(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute));
            if (instance != null) bases.putDouble(BuiltInRegistries.ATTRIBUTE.getKey(attribute).toString(), instance.getBaseValue());
        }
        tag.put("attributes", bases);
        tag.putDouble("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        tag.getCompound("attributes").ifPresent(bases -> {
            for (String id : bases.keySet()) {
                BuiltInRegistries.ATTRIBUTE.getOptional(Identifier.parse(id)).map(BuiltInRegistries.ATTRIBUTE::wrapAsHolder)
                        .map(this::getAttribute).ifPresent(i -> i.setBaseValue(bases.getDouble(id).orElse(i.getBaseValue())));
            }
        });
        tag.getDouble("Health").ifPresent(h -> setHealth(h.floatValue()));
    }
}
