/*
 * Handles events for accessories worn in Curios slots and for custom attributes. Break speed is
 * scaled by an attribute, and 3x3 crafts by a high-intelligence player yield a bonus copy. The
 * belt blocks bed use and sleep, the charm turns incoming projectiles back, and the necklace stops
 * mobs from targeting its wearer. isEquipped is the shared check each accessory handler makes. The
 * charm acts at two points: the impact handler redirects the projectile, and the attack handler
 * cancels matching attacks on the wearer.
 */
package com.selvolio.event;

import com.selvolio.registry.ModAttributes;
import com.selvolio.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "all_is_random", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RandomAccessoryEvents
{
	private RandomAccessoryEvents() {}

	/**
	 * Returns false when the entity has no Curios inventory, so such entities never count as
	 * wearers.
	 */
	public static boolean isEquipped(LivingEntity entity, Item item)
	{
		return CuriosApi.getCuriosInventory(entity)
				.map(inv -> inv.isEquipped(item))
				.orElse(false);
	}

	/** Multiplies block-break speed by the MINING_SPEED attribute. */
	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event)
	{
		// The value is a plain factor, e.g. 1.5 turns a speed of 4 into 6, while 1.0 leaves it
		// unchanged.
		double multiplier = event.getEntity().m_21133_(ModAttributes.MINING_SPEED.get());
		event.setNewSpeed((float) (event.getNewSpeed() * multiplier));
	}

	/**
	 * When a player whose intelligence is above 100 crafts in a 3x3 grid, they receive
	 * an extra copy of the crafted stack.
	 */
	@SubscribeEvent
	public static void onCrafted(PlayerEvent.ItemCraftedEvent event)
	{
		// The bonus is granted only on the server side, once per craft.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;

		// check whether this was a 3x3 crafting interaction
		if (!(event.getInventory() instanceof CraftingContainer crafting)) return;
		if (crafting.m_39347_() != 3 || crafting.m_39346_() != 3) return;
		if (player.m_21133_(ModAttributes.INTELLIGENCE.get()) <= 100.0) return;

		ItemStack crafted = event.getCrafting();
		if (crafted.m_41619_()) return;

		// The bonus equals the crafted count. For example, a 4-item result with a limit of 64
		// leaves room for 60, so all 4 go to the inventory; a full 64-item result leaves no room,
		// so all 64 are dropped.
		int extraCount = crafted.m_41613_();
		// Up to the result stack's remaining room goes into the inventory; the rest is dropped.
		int roomInResultStack = Math.max(0, crafted.m_41741_() - crafted.m_41613_());
		int inventoryCount = Math.min(extraCount, roomInResultStack);
		if (inventoryCount > 0)
		{
			ItemStack inventoryCopy = crafted.m_41777_();
			inventoryCopy.m_41764_(inventoryCount);
			if (!player.m_150109_().m_36054_(inventoryCopy) && !inventoryCopy.m_41619_())
			{
				player.m_36176_(inventoryCopy, false);
			}
		}
		int overflow = extraCount - inventoryCount;
		// Overflow is dropped in chunks no larger than one stack, so a large overflow becomes
		// several dropped stacks.
		while (overflow > 0)
		{
			ItemStack dropped = crafted.m_41777_();
			int amount = Math.min(overflow, dropped.m_41741_());
			dropped.m_41764_(amount);
			player.m_36176_(dropped, false);
			overflow -= amount;
		}
	}

	/** Random Belt: cancels right-clicking a bed while the belt is worn. */
	@SubscribeEvent
	public static void onBedRightClick(PlayerInteractEvent.RightClickBlock event)
	{
		if (!event.getLevel().m_8055_(event.getPos()).m_204336_(BlockTags.f_13038_)) return;
		if (!isEquipped(event.getEntity(), ModItems.RANDOM_BELT.get())) return;

		// Cancelling the click stops the bed use; onSleep also refuses sleep as a second check.
		event.setCanceled(true);
		if (event.getEntity() instanceof ServerPlayer player)
		{
			player.m_5661_(
					Component.m_237115_("message.all_is_random.belt_no_sleep"), true);
		}
	}

	/** Random Belt: wearers cannot sleep. */
	@SubscribeEvent
	public static void onSleep(PlayerSleepInBedEvent event)
	{
		if (!isEquipped(event.getEntity(), ModItems.RANDOM_BELT.get())) return;
		// OTHER_PROBLEM makes the sleep attempt fail.
		event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
	}

	/**
	 * Random Charm: projectiles hitting the wearer pass through and are sent back the way
	 * they came, now owned by the wearer.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onProjectileImpact(ProjectileImpactEvent event)
	{
		if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
		if (!(hit.m_82443_() instanceof LivingEntity target)) return;
		if (!isEquipped(target, ModItems.RANDOM_CHARM.get())) return;

		// SKIP_ENTITY is set on both sides so the hit is ignored everywhere, while the redirect
		// below runs only on the server.
		event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);

		Projectile projectile = event.getProjectile();
		if (projectile.m_9236_().m_5776_()) return;

		Vec3 incoming = projectile.m_20184_();
		// Near-zero motion (squared length below 1.0E-4) has no direction to reverse, so a vector
		// taken from the target is negated instead.
		Vec3 reflected = incoming.m_82556_() < 1.0E-4
				? target.m_20154_().m_82490_(-1.0)
				: incoming.m_82548_();

		projectile.m_5602_(target);
		// The returned shot is 1.15 times the reflected vector. It starts 0.6 along that direction
		// from the target, 0.15 below the height used there, so it begins clear of the wearer.
		projectile.m_20256_(reflected.m_82490_(1.15));
		Vec3 away = reflected.m_82541_().m_82490_(0.6);
		projectile.m_6034_(target.m_20185_() + away.f_82479_,
				target.m_20188_() - 0.15 + away.f_82480_,
				target.m_20189_() + away.f_82481_);
		projectile.f_19812_ = true;

		if (target.m_9236_() instanceof ServerLevel level)
		{
			level.m_8767_(ParticleTypes.f_123808_,
					target.m_20185_(), target.m_20188_(), target.m_20189_(),
					12, 0.35, 0.35, 0.35, 0.15);
			level.m_5594_(null, target.m_20183_(), SoundEvents.f_12346_,
					SoundSource.PLAYERS, 1.0F, 1.2F);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onProjectileAttack(LivingAttackEvent event)
	{
		if (!event.getSource().m_269533_(DamageTypeTags.f_268524_)) return;
		if (!isEquipped(event.getEntity(), ModItems.RANDOM_CHARM.get())) return;

		// At HIGHEST priority, handlers that skip canceled events never see this attack.
		event.setCanceled(true);
	}

	/** Random Necklace: mobs cannot target a wearer whose quality is at least 50. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onTargetChange(LivingChangeTargetEvent event)
	{
		LivingEntity target = event.getNewTarget();
		// A null new target means the mob is dropping its target, so there is nothing to block.
		if (target == null) return;
		if (!isEquipped(target, ModItems.RANDOM_NECKLACE.get())) return;
		// The cutoff is inclusive: a quality of exactly 50 already blocks targeting.
		if (target.m_21133_(ModAttributes.QUALITY.get()) < 50.0) return;
		event.setCanceled(true);
	}
}
