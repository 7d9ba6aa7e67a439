/*
 * Applies the random gear's effects through game event handlers. The sword rolls hit damage, the
 * leggings cancel fall damage and launch jumps to a random height, and the chestplate cuts damage
 * by a random percent. The pickaxe adds a random drop, the boots turn stepped-on blocks into
 * random ones, and the bow fires a random entity. Pickaxe breaks are queued in PENDING_BREAKS and
 * resolved in onServerTick, once it is known whether the block really changed. LAST_WALKED
 * remembers each boots wearer's last block so that a block changes only once, and logout,
 * dimension change and server stop clear this state.
 */
package com.selvolio.event;

import com.selvolio.item.RandomChestplateItem;
import com.selvolio.item.RandomLeggingsItem;
import com.selvolio.registry.ModItems;
import com.selvolio.util.Randomness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ModEvents
{
	/**
	 * Upper bound for the sword roll: nextInt(MAX_RANDOM_DAMAGE + 1) gives 0 to 2,100,000,000
	 * inclusive, and the + 1 stays below Integer.MAX_VALUE, so it cannot overflow.
	 */
	private static final int MAX_RANDOM_DAMAGE = 2100000000;

	/**
	 * Holds the block each boots wearer last stood on, keyed by player UUID. An entry is dropped
	 * when the boots come off, on logout, on dimension change and on server stop.
	 */
	private static final Map<UUID, BlockPos> LAST_WALKED = new HashMap<>();
	/**
	 * Holds the pickaxe breaks seen during the current tick; they are drained and cleared at the
	 * end of every server tick.
	 */
	private static final List<PendingBreak> PENDING_BREAKS = new ArrayList<>();
	/**
	 * Highest jump target in blocks for the leggings; rolls run from 0 to 32 inclusive.
	 */
	private static final int MAX_JUMP_HEIGHT = 32;

	/**
	 * LOWEST priority runs these setAmount calls after handlers at higher priorities, so the
	 * random amounts override whatever those handlers set.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onLivingDamage(LivingIncomingDamageEvent event)
	{
		DamageSource source = event.getSource();

		// The sword applies only to a direct melee hit: the player must be both the causing entity
		// and the direct entity, which rules out their projectiles.
		if (source.getEntity() instanceof Player player
				&& source.getDirectEntity() == player
				&& source.is(DamageTypes.PLAYER_ATTACK)
				&& player.getMainHandItem().is(ModItems.RANDOM_SWORD.get()))
		{
			int damage = player.getRandom().nextInt(MAX_RANDOM_DAMAGE + 1);
			event.setAmount(damage);
			// The shown figure is capped at the target's current health, e.g. a roll of 5,000
			// against 20 health reports 20.
			int effectiveDamage = (int) Math.min(damage, event.getEntity().getHealth());

			player.sendOverlayMessage(
					Component.translatable("message.all_is_random.sword_damage",
							Component.literal(String.format("%,d", damage)).withStyle(ChatFormatting.GOLD),
							Component.literal(String.format("%,d", effectiveDamage)).withStyle(ChatFormatting.RED)));
		}

		// Fall damage is zeroed for leggings wearers, and the return skips the chestplate roll
		// because nothing is left to reduce.
		if (event.getAmount() > 0.0F && event.getSource().is(DamageTypes.FALL))
		{
			if (event.getEntity().getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof RandomLeggingsItem)
			{
				event.setAmount(0.0F);
				return;
			}
		}

		// This server-only step runs after the sword step, so a rolled sword hit on a chestplate
		// wearer is reduced as well.
		if (event.getAmount() > 0.0F && !event.getEntity().level().isClientSide())
		{
			ItemStack chest = event.getEntity().getItemBySlot(EquipmentSlot.CHEST);
			if (chest.getItem() instanceof RandomChestplateItem)
			{
				float before = event.getAmount();
				// The roll runs from 0 to 100 inclusive: 0 keeps the full hit and 100 cancels it,
				// e.g. 10 damage with a roll of 30 gives 10 * 70 / 100 = 7.0.
				int reductionPercent = event.getEntity().getRandom().nextInt(101);
				float after = before * (100 - reductionPercent) / 100.0F;
				event.setAmount(after);

				if (event.getEntity() instanceof ServerPlayer victim)
				{
					victim.sendOverlayMessage(
							Component.translatable("message.all_is_random.chestplate_reduce",
									Component.literal(reductionPercent + "%").withStyle(ChatFormatting.GREEN),
									Component.literal(String.format("%.1f", before)).withStyle(ChatFormatting.WHITE),
									Component.literal(String.format("%.1f", after)).withStyle(ChatFormatting.AQUA)));
				}
			}
		}
	}

	@SubscribeEvent
	public static void onLivingJump(LivingEvent.LivingJumpEvent event)
	{
		LivingEntity entity = event.getEntity();

		if (!(entity.getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof RandomLeggingsItem))
		{
			return;
		}

		// A roll of 0 yields velocity 0.0, which replaces the jump with no upward motion at all.
		int targetBlocks = entity.getRandom().nextInt(MAX_JUMP_HEIGHT + 1);
		double velocity = jumpVelocityFor(targetBlocks);

		Vec3 motion = entity.getDeltaMovement();
		entity.setDeltaMovement(motion.x, velocity, motion.z);

		// The velocity is set on both sides, but the message is sent only on the client side.
		if (entity.level().isClientSide() && entity instanceof Player player)
		{
			player.sendOverlayMessage(
					Component.translatable("message.all_is_random.leggings_jump",
							Component.literal(String.valueOf(targetBlocks)).withStyle(ChatFormatting.YELLOW)));
		}
	}

	// Binary-searches the upward velocity whose simulated jump reaches the target height.
	private static double jumpVelocityFor(int targetBlocks)
	{
		if (targetBlocks <= 0)
		{
			return 0.0;
		}

		double low = 0.0;
		double high = 4.0;

		// Each pass halves the [low, high] interval. This works because the simulated height grows
		// with the starting velocity, and 64 halvings of a width of 4 leave a negligible error.
		for (int i = 0; i < 64; i++)
		{
			double mid = (low + high) / 2.0;
			if (simulateJumpHeight(mid) < targetBlocks)
			{
				low = mid;
			}
			else
			{
				high = mid;
			}
		}

		return (low + high) / 2.0;
	}

	private static double simulateJumpHeight(double velocity)
	{
		double height = 0.0;
		double vy = velocity;

		// Each tick the height rises by the current speed, then 0.08 gravity is subtracted and
		// 0.98 drag is applied. For example, 0.42 climbs 0.42, 0.333, 0.248, 0.165, 0.083 and
		// 0.003, about 1.25 blocks in all. The 512-tick cap bounds the loop.
		for (int tick = 0; tick < 512 && vy > 0.0; tick++)
		{
			height += vy;
			vy = (vy - 0.08) * 0.98;
		}

		return height;
	}

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event)
	{
		Player player = event.getPlayer();

		// A null player means no player caused the break, and creative breaks are skipped.
		if (player == null || player.isCreative())
		{
			return;
		}

		if (!player.getMainHandItem().is(ModItems.RANDOM_PICKAXE.get()))
		{
			return;
		}

		// Only act when the level is a ServerLevel.
		if (event.getLevel() instanceof ServerLevel level)
		{
			// The break is deferred because the event may still be canceled or the block may be
			// kept; onServerTick checks the outcome.
			PENDING_BREAKS.add(new PendingBreak(event, level));
		}
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event)
	{
		for (PendingBreak pending : PENDING_BREAKS)
		{
			BlockEvent.BreakEvent broken = pending.event();
			ServerLevel level = pending.level();

			// Skips the drop if the break was canceled, the chunk is unloaded, the same state
			// instance is still in place (the block was not removed), or the block drops game rule
			// is off.
			if (broken.isCanceled()
					|| !level.isLoaded(broken.getPos())
					|| level.getBlockState(broken.getPos()) == broken.getState()
					|| !level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS))
			{
				continue;
			}

			dropRandomItem(level, broken.getPlayer(), broken.getPos());
		}
		// Clearing after the loop means each queued break is handled in exactly one tick.
		PENDING_BREAKS.clear();
	}

	/** Block break event paired with the server level it occurred in, processed at the end
	 *  of the server tick, once it is known whether the block was actually broken. */
	private record PendingBreak(BlockEvent.BreakEvent event, ServerLevel level) {}

	private static void dropRandomItem(ServerLevel level, Player player, BlockPos pos)
	{
		ItemStack drop = new ItemStack(Randomness.randomItem(player.getRandom()));
		// An empty stack, such as one made from air, is skipped so that no empty item entity is
		// spawned.
		if (drop.isEmpty())
		{
			return;
		}

		// Spawns at the block center with the normal pickup delay.
		ItemEntity entity = new ItemEntity(level,
				pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop);
		entity.setDefaultPickUpDelay();
		level.addFreshEntity(entity);
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event)
	{
		if (event.getEntity().level().isClientSide())
		{
			return;
		}
		if (!(event.getEntity() instanceof ServerPlayer player))
		{
			return;
		}

		// Taking the boots off forgets the last block, so the first step after putting them back
		// on always converts.
		if (!player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.RANDOM_BOOTS.get()))
		{
			LAST_WALKED.remove(player.getUUID());
			return;
		}

		if (!player.onGround())
		{
			return;
		}

		// The position is stored as an immutable copy. put returns the previous block, and an
		// equal one means the player has not moved onto a new block.
		BlockPos pos = player.getOnPos().immutable();
		BlockPos last = LAST_WALKED.put(player.getUUID(), pos);
		if (last != null && last.equals(pos))
		{
			return;
		}

		Level level = player.level();
		BlockState oldState = level.getBlockState(pos);
		// Air underfoot has nothing to transform, and an air roll is rejected below, so the boots
		// never leave holes.
		if (oldState.isAir())
		{
			return;
		}

		BlockState newState = Randomness.randomBlockState(player.getRandom());
		if (newState.isAir())
		{
			return;
		}

		// Particles appear only when the block was actually changed.
		if (level.setBlockAndUpdate(pos, newState)
				&& level instanceof ServerLevel serverLevel)
		{
			serverLevel.sendParticles(ParticleTypes.POOF,
					pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					8, 0.25, 0.25, 0.25, 0.0);
		}
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
	{
		LAST_WALKED.remove(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event)
	{
		// The same coordinates in another dimension are a different block, so the stored one is
		// forgotten.
		LAST_WALKED.remove(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event)
	{
		LAST_WALKED.clear();
		PENDING_BREAKS.clear();
	}

	@SubscribeEvent
	public static void onArrowLoose(ArrowLooseEvent event)
	{
		Player player = event.getEntity();

		if (!event.getBow().is(ModItems.RANDOM_BOW.get())) return;

		// The event is canceled on both sides so that this bow never fires its normal arrow; the
		// client then stops here.
		event.setCanceled(true);

		Level level = player.level();
		if (level.isClientSide()) return;

		// Below 0.1 power nothing fires and no ammo is used; with bowPower, that means fewer than
		// 3 charge ticks.
		float power = bowPower(event.getCharge());
		if (power < 0.1F) return;

		Inventory inventory = player.getInventory();
		int ammoSlot = -1;
		// Uses the first slot that holds a random arrow, in container order.
		for (int i = 0; i < inventory.getContainerSize(); i++)
		{
			if (inventory.getItem(i).is(ModItems.RANDOM_ARROW.get()))
			{
				ammoSlot = i;
				break;
			}
		}
		if (ammoSlot < 0)
		{
			if (player instanceof ServerPlayer viewer)
			{
				viewer.sendOverlayMessage(Component.translatable("message.all_is_random.need_arrow"));
			}
			return;
		}

		Vec3 direction = player.getViewVector(1.0F);
		Vec3 velocity = direction.scale(power * 3.0F);

		EntityType<?> type = Randomness.randomMiscEntityType(player.getRandom());
		Entity spawned = type.create(level, EntitySpawnReason.COMMAND);
		// If create returns null, nothing fires and no arrow is used.
		if (spawned == null)
		{
			return;
		}

		// A projectile launches from the eyes with the bow velocity and the shooter as its owner;
		// a thrown potion is given a splash potion stack.
		if (spawned instanceof Projectile projectile)
		{
			projectile.setOwner(player);
			spawned.snapTo(player.getEyePosition().x, player.getEyePosition().y,
					player.getEyePosition().z, player.getYRot(), player.getXRot());
			spawned.setDeltaMovement(velocity);

			if (spawned instanceof ThrownPotion potion)
			{
				potion.setItem(new ItemStack(Items.SPLASH_POTION));
			}
		}
		else
		{
			// Any other entity is placed where a simulated arrow would land. TNT gets a 40-tick
			// fuse, lightning is set to not be visual only, and an item entity gets a random item.
			Vec3 impact = simulateArrowImpact(level, player,
					player.getEyePosition(), velocity);
			spawned.snapTo(impact.x, impact.y, impact.z, player.getYRot(), 0.0F);

			if (spawned instanceof PrimedTnt tnt)
			{
				tnt.setFuse(40);
			}
			else if (spawned instanceof LightningBolt bolt)
			{
				bolt.setVisualOnly(false);
			}
			else if (spawned instanceof ItemEntity itemDrop)
			{
				itemDrop.setItem(new ItemStack(Randomness.randomItem(player.getRandom())));
			}
		}

		// Ammo is used and the sound plays only after a successful spawn.
		if (!level.addFreshEntity(spawned))
		{
			return;
		}

		if (!player.getAbilities().instabuild)
		{
			inventory.getItem(ammoSlot).shrink(1);
		}

		// Pitch is 1 / (r * 0.4 + 1.2) + power * 0.5 with r in [0, 1), so at full power it lies
		// just above 1.125 and up to about 1.333.
		level.playSound(null,
				player.getX(), player.getY(), player.getZ(),
				SoundEvents.ARROW_SHOOT, player.getSoundSource(),
				1.0F, 1.0F / (player.getRandom().nextFloat() * 0.4F + 1.2F) + power * 0.5F);

		if (player instanceof ServerPlayer viewer)
		{
			viewer.sendOverlayMessage(
					Component.translatable("message.all_is_random.arrow_became", spawned.getDisplayName())
							.withStyle(ChatFormatting.YELLOW));
		}
	}

	private static float bowPower(int chargeTicks)
	{
		// Charge ticks are divided by 20, mapped through (p * p + 2p) / 3 and capped at 1. So 10
		// ticks gives 0.5 and then 0.417, 20 or more gives 1.0, and 2 ticks gives 0.07.
		float power = chargeTicks / 20.0F;
		power = (power * power + power * 2.0F) / 3.0F;
		return Math.min(power, 1.0F);
	}

	private static Vec3 simulateArrowImpact(Level level, Player player, Vec3 start, Vec3 velocity)
	{
		Vec3 pos = start;
		Vec3 vel = velocity;

		// Steps one tick at a time and ray-traces block collision shapes between positions,
		// ignoring fluids. Each tick the speed is multiplied by 0.99 and 0.05 is taken off the
		// vertical component. After 200 ticks with no hit, the last point is returned, even in
		// midair.
		for (int tick = 0; tick < 200; tick++)
		{
			Vec3 next = pos.add(vel);
			BlockHitResult hit = level.clip(new ClipContext(pos, next,
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

			if (hit.getType() != HitResult.Type.MISS)
			{
				return hit.getLocation();
			}

			pos = next;
			vel = new Vec3(vel.x * 0.99, vel.y * 0.99 - 0.05, vel.z * 0.99);
		}

		return pos;
	}
}
