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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ModEvents
{
	/**
	 * Adding 1 to this bound for the roll still fits in an int: 2,100,000,001 is below
	 * 2,147,483,647.
	 */
	private static final int MAX_RANDOM_DAMAGE = 2100000000;

	/**
	 * Last block position each boots wearer stood on, keyed by entity UUID. It lets a block be
	 * replaced once per step rather than on every tick spent standing on it.
	 */
	private static final Map<UUID, BlockPos> LAST_WALKED = new HashMap<>();
	/**
	 * Breaks queued during a tick and handled at the end of that server tick. The list is cleared
	 * after every end-phase pass.
	 */
	private static final List<PendingBreak> PENDING_BREAKS = new ArrayList<>();
	private static final int MAX_JUMP_HEIGHT = 32;

	/**
	 * Lowest priority so the amount is set after other handlers. The sword roll, the leggings
	 * zeroing and the chestplate scaling then run in this order on that amount.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onLivingDamage(LivingDamageEvent event)
	{
		DamageSource source = event.getSource();

		if (source.m_7639_() instanceof Player player
				&& source.m_7640_() == player
				&& source.m_276093_(DamageTypes.f_268464_)
				&& player.m_21205_().m_150930_(ModItems.RANDOM_SWORD.get()))
		{
			int damage = player.m_217043_().m_188503_(MAX_RANDOM_DAMAGE + 1);
			event.setAmount(damage);
			// The shown "effective" damage is capped at the victim's value from this call, so an
			// overkill roll shows both numbers.
			int effectiveDamage = (int) Math.min(damage, event.getEntity().m_21223_());

			player.m_5661_(
					Component.m_237110_("message.all_is_random.sword_damage",
							Component.m_237113_(String.format("%,d", damage)).m_130940_(ChatFormatting.GOLD),
							Component.m_237113_(String.format("%,d", effectiveDamage)).m_130940_(ChatFormatting.RED)),
					true);
		}

		// Leggings cancel this damage type entirely. The early return skips the chestplate step,
		// which would only scale zero.
		if (event.getAmount() > 0.0F && event.getSource().m_276093_(DamageTypes.f_268671_))
		{
			if (event.getEntity().m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RandomLeggingsItem)
			{
				event.setAmount(0.0F);
				return;
			}
		}

		// Runs only where the level check is false, so the reduction is rolled once and not on
		// both sides.
		if (event.getAmount() > 0.0F && !event.getEntity().m_9236_().m_5776_())
		{
			ItemStack chest = event.getEntity().m_6844_(EquipmentSlot.CHEST);
			if (chest.m_41720_() instanceof RandomChestplateItem)
			{
				float before = event.getAmount();
				int reductionPercent = event.getEntity().m_217043_().m_188503_(101);
				// Example: 10.0 damage with a roll of 30 becomes 10.0 * 70 / 100 = 7.0. A roll of
				// 100 removes all of it.
				float after = before * (100 - reductionPercent) / 100.0F;
				event.setAmount(after);

				if (event.getEntity() instanceof ServerPlayer victim)
				{
					victim.m_5661_(
							Component.m_237110_("message.all_is_random.chestplate_reduce",
									Component.m_237113_(reductionPercent + "%").m_130940_(ChatFormatting.GREEN),
									Component.m_237113_(String.format("%.1f", before)).m_130940_(ChatFormatting.WHITE),
									Component.m_237113_(String.format("%.1f", after)).m_130940_(ChatFormatting.AQUA)),
							true);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onLivingJump(LivingEvent.LivingJumpEvent event)
	{
		LivingEntity entity = event.getEntity();

		if (!(entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RandomLeggingsItem))
		{
			return;
		}

		// The target height is picked first, then turned into a starting speed. The message
		// therefore reports the intended height, not one measured afterwards.
		int targetBlocks = entity.m_217043_().m_188503_(MAX_JUMP_HEIGHT + 1);
		double velocity = jumpVelocityFor(targetBlocks);

		Vec3 motion = entity.m_20184_();
		entity.m_20334_(motion.f_82479_, velocity, motion.f_82481_);

		if (entity.m_9236_().m_5776_() && entity instanceof Player player)
		{
			player.m_5661_(
					Component.m_237110_("message.all_is_random.leggings_jump",
							Component.m_237113_(String.valueOf(targetBlocks)).m_130940_(ChatFormatting.YELLOW)),
					true);
		}
	}

	// Binary-searches the upward velocity whose simulated jump reaches the target height.
	private static double jumpVelocityFor(int targetBlocks)
	{
		// Zero or negative targets give no upward speed. The search below would only approach 0
		// anyway.
		if (targetBlocks <= 0)
		{
			return 0.0;
		}

		double low = 0.0;
		// 4.0 is the upper bound for the search, so targets needing more are clamped near it. 64
		// halvings shrink the interval far below double precision, so the loop runs a fixed count
		// with no tolerance check.
		double high = 4.0;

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

	/**
	 * Steps the vertical motion tick by tick: add the speed to the height, then subtract 0.08 and
	 * multiply by 0.98. Stops once the speed is no longer positive, or after 512 ticks. Example:
	 * 0.42 climbs about 0.42 + 0.333 + 0.248 + 0.165 + 0.083 + 0.003 ≈ 1.25 blocks.
	 */
	private static double simulateJumpHeight(double velocity)
	{
		double height = 0.0;
		double vy = velocity;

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

		if (player == null || player.m_7500_())
		{
			return;
		}

		if (!player.m_21205_().m_150930_(ModItems.RANDOM_PICKAXE.get()))
		{
			return;
		}

		// Only act when the level is a ServerLevel.
		if (event.getLevel() instanceof ServerLevel level)
		{
			// Whether the block really breaks is not known yet, since later handlers may cancel
			// the event. The event is kept and checked at tick end.
			PENDING_BREAKS.add(new PendingBreak(event, level));
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event)
	{
		if (event.phase != TickEvent.Phase.END)
		{
			return;
		}

		for (PendingBreak pending : PENDING_BREAKS)
		{
			BlockEvent.BreakEvent broken = pending.event();
			ServerLevel level = pending.level();

			// Skipped if the break was cancelled, the position is not loaded, the same state is
			// still in place (compared by identity), or the game rule checked here is off.
			if (broken.isCanceled()
					|| !level.m_46805_(broken.getPos())
					|| level.m_8055_(broken.getPos()) == broken.getState()
					|| !level.m_46469_().m_46207_(GameRules.f_46136_))
			{
				continue;
			}

			dropRandomItem(level, broken.getPlayer(), broken.getPos());
		}
		PENDING_BREAKS.clear();
	}

	/** Block break event paired with the server level it occurred in, processed at the end
	 *  of the server tick, once it is known whether the block was actually broken. */
	private record PendingBreak(BlockEvent.BreakEvent event, ServerLevel level) {}

	private static void dropRandomItem(ServerLevel level, Player player, BlockPos pos)
	{
		// An empty result means nothing to drop, so no entity is spawned.
		ItemStack drop = new ItemStack(Randomness.randomItem(player.m_217043_()));
		if (drop.m_41619_())
		{
			return;
		}

		ItemEntity entity = new ItemEntity(level,
				pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop);
		entity.m_32060_();
		level.m_7967_(entity);
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event)
	{
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
		{
			return;
		}
		if (!(event.player instanceof ServerPlayer player))
		{
			return;
		}

		// Taking the boots off forgets the last position. Putting them back on then changes the
		// block underfoot at once.
		if (!player.m_6844_(EquipmentSlot.FEET).m_150930_(ModItems.RANDOM_BOOTS.get()))
		{
			LAST_WALKED.remove(player.m_20148_());
			return;
		}

		// Only acts on the ground, so jumping or falling does not count as a new step.
		if (!player.m_20096_())
		{
			return;
		}

		BlockPos pos = player.m_20097_().m_7949_();
		// Records the new position before any check below. A block that is air or left unchanged
		// still counts as visited and is not retried next tick.
		BlockPos last = LAST_WALKED.put(player.m_20148_(), pos);
		if (last != null && last.equals(pos))
		{
			return;
		}

		Level level = player.m_9236_();
		BlockState oldState = level.m_8055_(pos);
		if (oldState.m_60795_())
		{
			return;
		}

		BlockState newState = Randomness.randomBlockState(player.m_217043_());
		if (newState.m_60795_())
		{
			return;
		}

		if (level.m_46597_(pos, newState)
				&& level instanceof ServerLevel serverLevel)
		{
			serverLevel.m_8767_(ParticleTypes.f_123759_,
					pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
					8, 0.25, 0.25, 0.25, 0.0);
		}
	}

	/**
	 * Clearing on logout and dimension change keeps the map from holding departed players. It also
	 * stops a position from another dimension suppressing the first step.
	 */
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
	{
		LAST_WALKED.remove(event.getEntity().m_20148_());
	}

	@SubscribeEvent
	public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event)
	{
		LAST_WALKED.remove(event.getEntity().m_20148_());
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

		if (!event.getBow().m_150930_(ModItems.RANDOM_BOW.get())) return;

		// Cancelled before any early return, so this bow never fires its usual arrow, even without
		// ammo or on the client.
		event.setCanceled(true);

		Level level = player.m_9236_();
		if (level.f_46443_) return;

		float power = bowPower(event.getCharge());
		// Example: 20 charge ticks give full power 1.0 and 10 give about 0.417. Two ticks give
		// 0.07, under this cutoff; three give about 0.108 and pass.
		if (power < 0.1F) return;

		Inventory inventory = player.m_150109_();
		int ammoSlot = -1;
		for (int i = 0; i < inventory.m_6643_(); i++)
		{
			if (inventory.m_8020_(i).m_150930_(ModItems.RANDOM_ARROW.get()))
			{
				ammoSlot = i;
				break;
			}
		}
		if (ammoSlot < 0)
		{
			if (player instanceof ServerPlayer viewer)
			{
				viewer.m_5661_(Component.m_237115_("message.all_is_random.need_arrow"), true);
			}
			return;
		}

		Vec3 direction = player.m_20252_(1.0F);
		Vec3 velocity = direction.m_82490_(power * 3.0F);

		EntityType<?> type = Randomness.randomMiscEntityType(player.m_217043_());
		Entity spawned = type.m_20615_(level);
		if (spawned == null)
		{
			return;
		}

		// Projectiles are launched from the eye with the bow velocity. Other entities are placed
		// where a simulated arrow would have landed.
		if (spawned instanceof Projectile projectile)
		{
			projectile.m_5602_(player);
			spawned.m_7678_(player.m_146892_().f_82479_, player.m_146892_().f_82480_,
					player.m_146892_().f_82481_, player.m_146908_(), player.m_146909_());
			spawned.m_20256_(velocity);

			if (spawned instanceof ThrownPotion potion)
			{
				potion.m_37446_(new ItemStack(Items.f_42736_));
			}
		}
		else
		{
			Vec3 impact = simulateArrowImpact(level, player,
					player.m_146892_(), velocity);
			spawned.m_7678_(impact.f_82479_, impact.f_82480_, impact.f_82481_, player.m_146908_(), 0.0F);

			if (spawned instanceof PrimedTnt tnt)
			{
				tnt.m_32085_(40);
			}
			else if (spawned instanceof LightningBolt bolt)
			{
				bolt.m_20874_(false);
			}
			else if (spawned instanceof ItemEntity itemDrop)
			{
				itemDrop.m_32045_(new ItemStack(Randomness.randomItem(player.m_217043_())));
			}
		}

		// Ammo is taken, and sound and message played, only once the entity really entered the
		// level.
		if (!level.m_7967_(spawned))
		{
			return;
		}

		// The slot index comes from the scan above and is used in the same call, so it still
		// points at the arrow.
		if (!player.m_150110_().f_35937_)
		{
			inventory.m_8020_(ammoSlot).m_41774_(1);
		}

		level.m_6263_(null,
				player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_11687_, player.m_5720_(),
				1.0F, 1.0F / (player.m_217043_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

		if (player instanceof ServerPlayer viewer)
		{
			viewer.m_5661_(
					Component.m_237110_("message.all_is_random.arrow_became", spawned.m_5446_())
							.m_130940_(ChatFormatting.YELLOW),
					true);
		}
	}

	private static float bowPower(int chargeTicks)
	{
		float power = chargeTicks / 20.0F;
		power = (power * power + power * 2.0F) / 3.0F;
		return Math.min(power, 1.0F);
	}

	/**
	 * Follows an arrow-like path for at most 200 ticks: 0.99 drag per tick and 0.05 downward pull.
	 * Returns the first block hit, or the last point reached if none.
	 */
	private static Vec3 simulateArrowImpact(Level level, Player player, Vec3 start, Vec3 velocity)
	{
		Vec3 pos = start;
		Vec3 vel = velocity;

		for (int tick = 0; tick < 200; tick++)
		{
			Vec3 next = pos.m_82549_(vel);
			BlockHitResult hit = level.m_45547_(new ClipContext(pos, next,
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

			if (hit.m_6662_() != HitResult.Type.MISS)
			{
				return hit.m_82450_();
			}

			pos = next;
			vel = new Vec3(vel.f_82479_ * 0.99, vel.f_82480_ * 0.99 - 0.05, vel.f_82481_ * 0.99);
		}

		return pos;
	}
}
