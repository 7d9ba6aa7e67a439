package com.selvolio.item;

import com.selvolio.util.RandomText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * The Random Box: when used it consumes itself (outside creative mode) and gives the player one random
 * item drawn from a pool of creative-inventory entries that appear ONLY in the Operator Utilities or
 * spawn egg tabs. The pool is built once (lazily, then cached) by walking every creative tab and
 * keeping the entries that are NOT present in any other tab. The give happens server-side.
 */
public class RandomBoxItem extends Item {

    /** Items that appear in an op-only tab (Operator Utilities / spawn eggs) and in no normal tab. */
    private static volatile List<Item> creativeOnlyPool = null;

    /**
     * All behavior lives in use and the shared static pool; the constructor only forwards the
     * properties.
     */
    public RandomBoxItem(Item.Properties props) {
        super(props);
    }

    @Override
    public Component getName(ItemStack stack) {
        return RandomText.itemName(this, stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> lines, TooltipFlag flag) {
        RandomText.appendLore(this, stack, lines);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server rolls and gives the item. The client returns SUCCESS too, so the hand
        // swings without a second roll.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            open(serverLevel, serverPlayer, stack);
            // 20 ticks, one second, between openings. Set only on the server, after open has
            // already run.
            player.getCooldowns().addCooldown(stack, 20);
        }
        return InteractionResult.SUCCESS;
    }

    private void open(ServerLevel level, ServerPlayer player, ItemStack box) {
        // The pool is never empty because of the fallback, so nextInt below always gets a bound of
        // at least 1.
        List<Item> pool = creativeOnlyPool(level);
        Item rolled = pool.get(player.getRandom().nextInt(pool.size()));
        ItemStack gift = new ItemStack(rolled);

        // The name is captured before add(), because a successful add can merge the gift into
        // another stack and leave this one empty.
        Component itemName = gift.getHoverName().copy().withStyle(ChatFormatting.AQUA);
        if (!player.getInventory().add(gift)) {
            // Full inventory: the gift is dropped at the player instead of being lost.
            player.drop(gift, false);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CHEST_OPEN, player.getSoundSource(), 0.6f, 1.0f);

        // consume the box (creative mode keeps it)
        if (!player.getAbilities().instabuild) {
            box.consume(1, player);
        }
        // action-bar message naming the gift
        player.sendOverlayMessage(Component.translatable("message.all_is_random.box_opened", itemName));
    }

    /** Builds (once) and returns the op-only pool: creative-tab items that the non-op tabs lack. */
    private static List<Item> creativeOnlyPool(Level level) {
        // Reads the volatile field once. Two threads may both build the pool, but each builds a
        // complete list and the last write wins.
        List<Item> pool = creativeOnlyPool;
        if (pool != null) return pool;

        // Either tab can be missing from the registry and come back null; then none of its entries
        // count as special.
        CreativeModeTab opTab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.OP_BLOCKS)
                .map(Holder::value).orElse(null);
        CreativeModeTab eggTab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.SPAWN_EGGS)
                .map(Holder::value).orElse(null);

        // populate tab contents for the level's features, with operator items included
        CreativeModeTabs.tryRebuildTabContents(level.enabledFeatures(), true, level.registryAccess());

        Set<Item> specialItems = new HashSet<>();
        Set<Item> normalItems = new HashSet<>();
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            var type = tab.getType();
            // Search, hotbar and inventory tabs are skipped, because they repeat or hold entries
            // from other tabs and would mark every item as normal.
            if (type == CreativeModeTab.Type.SEARCH || type == CreativeModeTab.Type.HOTBAR
                    || type == CreativeModeTab.Type.INVENTORY) {
                continue;
            }
            boolean isSpecial = (tab == opTab || tab == eggTab);
            for (ItemStack s : tab.getDisplayItems()) {
                if (s.isEmpty()) continue;
                if (isSpecial) {
                    specialItems.add(s.getItem());
                } else {
                    normalItems.add(s.getItem());
                }
            }
        }
        // Keeps only items found in no ordinary tab. An item listed both in the spawn egg tab and
        // in a normal tab is dropped.
        specialItems.removeAll(normalItems);

        pool = new ArrayList<>(specialItems);
        if (pool.isEmpty()) {
            // Keeps pool.size() positive so the random pick in open never fails.
            pool.add(Items.COMMAND_BLOCK); // safe non-empty fallback if tab detection ever fails
        }
        creativeOnlyPool = pool;
        return pool;
    }
}
