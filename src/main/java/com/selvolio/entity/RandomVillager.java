/*
 * A Villager whose trades can be replaced by random item-for-item offers drawn from the whole item
 * registry, and whose profession is forced back to one fixed value. rollTrades must be called to
 * get the random offers. lockProfession runs by itself from the overridden m_8024_ hook before the
 * parent's logic.
 */
package com.selvolio.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RandomVillager extends Villager {
    private static final int OFFER_COUNT = 8;

    public RandomVillager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** Заменяет все сделки на случайные из предметов реестра. */
    public void rollTrades() {
        // Edits the villager's own offer list in place. Each of the eight offers gets 12 max uses,
        // 1 experience and a 0.05 price multiplier.
        MerchantOffers offers = m_6616_();
        offers.clear();
        for (int i = 0; i < OFFER_COUNT; i++) {
            ItemStack cost = randomStack(m_217043_());
            ItemStack result = randomStack(m_217043_());
            offers.add(new MerchantOffer(cost, result, 12, 1, 0.05F));
        }
    }

    /** Принудительно выставляет фиксированную профессию, если она отличается. */
    public void lockProfession() {
        if (m_7141_().m_35571_() != VillagerProfession.f_35596_) {
            m_34375_(m_7141_().m_35565_(VillagerProfession.f_35596_));
            // The follow-up call that takes the level runs only on a server level.
            if (m_9236_() instanceof ServerLevel serverLevel) {
                m_35483_(serverLevel);
            }
        }
    }

    @Override
    protected void m_8024_() {
        lockProfession();
        super.m_8024_();
    }

    private static ItemStack randomStack(RandomSource random) {
        List<Item> items = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item != Items.f_41852_) {
                items.add(item);
            }
        }
        Item item = items.get(random.m_188503_(items.size()));
        // The bound is the max stack size capped at 64 and floored at 1, so a max of 16 gives
        // counts 1 to 16 and a max of 1 always gives 1.
        int count = 1 + random.m_188503_(Math.max(1, Math.min(64, item.m_41459_())));
        return new ItemStack(item, count);
    }
}
