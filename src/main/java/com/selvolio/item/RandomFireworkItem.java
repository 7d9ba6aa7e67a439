/*
 * Right-clicking launches a freshly randomised firework rocket from the player's eyes, while name
 * and lore come from RandomText. use spawns the rocket on the server only; buildRandomFirework
 * rolls the flight duration and one to four explosions, and randomColors supplies distinct dye
 * colours for each explosion's main and fade lists.
 */
package com.selvolio.item;

import com.selvolio.util.RandomText;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class RandomFireworkItem extends Item {
    public RandomFireworkItem(Item.Properties props) {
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
        // The rocket entity is created only on the server, which syncs it to clients; the client
        // side just returns SUCCESS.
        if (!level.isClientSide()) {
            ItemStack firework = buildRandomFirework(player.getRandom());
            // The player is the shooter, the rocket starts at eye height, and it carries a newly
            // built stack, not the held one.
            FireworkRocketEntity rocket = new FireworkRocketEntity(
                    level, player, player.getX(), player.getEyeY(), player.getZ(), firework);
            level.addFreshEntity(rocket);
        }
        return InteractionResult.SUCCESS;
    }

    private static ItemStack buildRandomFirework(RandomSource random) {
        List<FireworkExplosion> explosions = new ArrayList<>();
        // One to four explosions: nextInt(4) gives 0..3, plus one.
        int count = 1 + random.nextInt(4);
        for (int i = 0; i < count; i++) {
            // The shape is picked by index among the first five Shape constants, so the enum's
            // order decides which shapes can appear.
            FireworkExplosion.Shape shape = FireworkExplosion.Shape.values()[random.nextInt(5)];
            IntList colors = IntList.of(randomColors(random, 1 + random.nextInt(3)));
            // Half the time there is no fade; otherwise one to four fade colours, e.g. nextInt(4)
            // returning 2 gives three.
            IntList fade = random.nextBoolean() ? IntList.of(randomColors(random, 1 + random.nextInt(4))) : IntList.of();
            explosions.add(new FireworkExplosion(shape, colors, fade,
                    random.nextBoolean(), random.nextBoolean()));
        }
        // Flight duration is 1 to 3.
        Fireworks fireworks = new Fireworks(1 + random.nextInt(3), explosions);
        ItemStack stack = new ItemStack(Items.FIREWORK_ROCKET);
        stack.set(DataComponents.FIREWORKS, fireworks);
        return stack;
    }

    private static int[] randomColors(RandomSource random, int n) {
        Set<Integer> colors = new LinkedHashSet<>();
        DyeColor[] dyes = DyeColor.values();
        // Draws until n distinct colours are held; the set drops repeats, and with n at most 4 out
        // of sixteen dye colours the target can always be reached.
        while (colors.size() < n) {
            colors.add(dyes[random.nextInt(dyes.length)].getFireworkColor());
        }
        int[] arr = new int[colors.size()];
        int i = 0;
        for (int c : colors) arr[i++] = c;
        return arr;
    }
}
