// Stand-in for Minecraft's client launcher: boots the mod as NeoForge does, opens a singleplayer world,
// then for each item id on the command line gives the player the item and right-clicks with it once,
// printing what the use did.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        // Unlike Minecraft's launcher, which parses launch options and runs the game loop until
        // quit, this returns once each listed item has been used.
        Minecraft mc = Minecraft.start();
        String modId = "all_is_random";
        printIds("items", BuiltInRegistries.ITEM, modId);
        printIds("blocks", BuiltInRegistries.BLOCK, modId);
        printIds("attributes", BuiltInRegistries.ATTRIBUTE, modId);
        CreativeModeTabs.tryRebuildTabContents(FeatureFlagSet.ALL, true, RegistryAccess.BUILTIN);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            Identifier id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            if (id.getNamespace().equals(modId)) {
                System.out.println("tab " + id + " (" + tab.getDisplayName().getString() + "): "
                        + tab.getDisplayItems().size() + " entries " + tab.getDisplayItems().stream().map(s -> s.getItem().toString()).toList());
            }
        }
        mc.startSingleplayer("Player");
        mc.player.setXRot(60f);
        for (String arg : args) {
            Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(arg.contains(":") ? arg : modId + ":" + arg)).orElse(null);
            if (item == null) {
                System.out.println("== " + arg + ": no such item");
                continue;
            }
            useOnce(mc, item);
        }
    }

    private static <T> void printIds(String what, Registry<T> registry, String namespace) {
        List<Identifier> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).toList();
        System.out.println(ids.size() + " " + what + ": " + ids);
    }

    private static void useOnce(Minecraft mc, Item item) {
        ServerPlayer server = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        ServerLevel level = server.serverLevel();
        server.getInventory().add(new ItemStack(item));
        for (int i = 0; i < 9; i++) if (server.getInventory().getItem(i).is(item)) mc.player.getInventory().setSelectedSlot(i);
        Inventory serverInventory = server.getInventory();
        int selected = mc.player.getInventory().getSelectedSlot();
        for (int i = 9; i < serverInventory.getContainerSize() && !serverInventory.getItem(selected).is(item); i++) {
            if (serverInventory.getItem(i).is(item)) {
                ItemStack held = serverInventory.getItem(selected);
                serverInventory.setItem(selected, serverInventory.getItem(i));
                serverInventory.setItem(i, held);
            }
        }
        mc.syncPlayer();
        List<BlockPos> looked = List.of(BlockPos.containing(0.5, 63, 1.5), BlockPos.containing(0.5, 64, 1.5));
        List<String> blocksBefore = looked.stream().map(p -> level.getBlockState(p).toString()).toList();
        List<Entity> entitiesBefore = level.getAllEntities();
        mc.player.overlayMessages.clear();
        server.overlayMessages.clear();
        System.out.println("== " + item + " (" + new ItemStack(item).getHoverName().getString() + ")");
        mc.startUseItem();
        for (int tick = 0; tick < 40 && mc.player.isUsingItem(); tick++) mc.tick();
        if (mc.player.isUsingItem()) mc.gameMode.releaseUsingItem(mc.player);
        List<String> messages = new ArrayList<>();
        mc.player.overlayMessages.forEach(m -> messages.add(m.getString()));
        server.overlayMessages.forEach(m -> messages.add(m.getString()));
        messages.forEach(m -> System.out.println("  message: " + m));
        List<String> inventory = new ArrayList<>();
        for (int i = 0; i < server.getInventory().getContainerSize(); i++) {
            if (!server.getInventory().getItem(i).isEmpty()) inventory.add(server.getInventory().getItem(i).toString());
        }
        System.out.println("  inventory: " + inventory);
        server.getActiveEffects().forEach(e -> System.out.println("  effect: " + e));
        level.getAllEntities().stream().filter(e -> !entitiesBefore.contains(e)).forEach(e -> System.out.println("  new entity: " + e));
        for (int i = 0; i < looked.size(); i++) {
            String after = level.getBlockState(looked.get(i)).toString();
            if (!after.equals(blocksBefore.get(i))) System.out.println("  block " + looked.get(i) + ": " + blocksBefore.get(i) + " -> " + after);
        }
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            if (!server.getItemBySlot(slot).isEmpty()) System.out.println("  worn on " + slot + ": " + server.getItemBySlot(slot));
        }
        if (mc.screen != null) {
            System.out.println("  screen opened: " + mc.screen.getTitle().getString());
            mc.setScreen(null);
        }
        int cooldown = 0;
        for (; cooldown < 400 && server.getCooldowns().isOnCooldown(new ItemStack(item)); cooldown++) mc.tick();
        System.out.println("  cooldown: " + cooldown + " ticks");
        server.removeAllEffects();
    }
}
