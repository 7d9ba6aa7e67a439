/*
 * Shuffles item names and item textures on the client, each toggled on its own. Names are swapped
 * by wrapping the active Language so that each randomizable item's key yields another item's text.
 * Textures are swapped by storing a source-to-target id map and reloading resources, so that
 * modifyBakedItemModels points each source's inventory model at its target's. Both pairings come
 * from derangedCopy over randomizableItems. textureReloading blocks new texture toggles until the
 * reload settles.
 */
package com.selvolio.client;

import com.selvolio.registry.ModItems;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "all_is_random", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientItemRandomizer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * An empty map means original textures. The field is replaced as a whole, never mutated, and
     * is volatile so a read from another thread sees the newest map.
     */
    private static volatile Map<ResourceLocation, ResourceLocation> textureMapping = Map.of();
    private static volatile boolean textureReloading;
    /**
     * Cleared by every toggleTextures call and set again only by clientTick, so further calls do
     * nothing until the key has been released.
     */
    private static boolean textureToggleArmed = true;
    private static int releasedUseKeyTicks;

    private static Language baseLanguage;
    private static boolean namesShuffled;

    private ClientItemRandomizer() {
    }

    /**
     * Restoring puts back the language saved at shuffle time. Shuffling saves the unwrapped
     * current language first, so a restore never lands on a shuffled one.
     */
    public static void toggleNames(Player player) {
        if (namesShuffled) {
            if (baseLanguage != null) {
                Language.m_128114_(baseLanguage);
            }
            baseLanguage = null;
            namesShuffled = false;
            player.m_5661_(Component.m_237115_("message.all_is_random.names_restored"), true);
            return;
        }

        baseLanguage = unwrap(Language.m_128107_());
        namesShuffled = true;
        installShuffledLanguage(baseLanguage);
        player.m_5661_(Component.m_237115_("message.all_is_random.names_shuffled"), true);
    }

    public static void toggleTextures(Player player) {
        if (!textureToggleArmed) {
            return;
        }

        textureToggleArmed = false;
        releasedUseKeyTicks = 0;
        if (textureReloading) {
            player.m_5661_(Component.m_237115_("message.all_is_random.texture_busy"), true);
            return;
        }

        // A non-empty map means textures are shuffled now, so this call restores them by
        // installing an empty map before the reload.
        boolean restoring = !textureMapping.isEmpty();
        textureMapping = restoring ? Map.of() : createTextureMapping();
        textureReloading = true;

        Minecraft minecraft = Minecraft.m_91087_();
        player.m_5661_(Component.m_237115_(restoring ? "message.all_is_random.textures_restoring" : "message.all_is_random.textures_shuffling"), true);
        // The result is handled back on the client thread via execute. On failure a new shuffle
        // map is dropped, so the next toggle shuffles again instead of restoring; a failed restore
        // has already left the map empty.
        minecraft.m_91391_().whenComplete((ignored, error) -> minecraft.execute(() -> {
            textureReloading = false;
            if (error != null) {
                LOGGER.error("Failed to reload resources for the Random Texture item", error);
                if (!restoring) {
                    textureMapping = Map.of();
                }
                player.m_5661_(Component.m_237115_("message.all_is_random.texture_failed"), true);
                return;
            }
            player.m_5661_(Component.m_237115_(restoring ? "message.all_is_random.textures_restored" : "message.all_is_random.textures_shuffled"), true);
        }));
    }

    /**
     * Re-arms toggleTextures once the polled key binding has been up for two ticks in a row, and
     * any tick with it down restarts the count. Nothing is counted while armed or reloading, so
     * re-arming waits for the reload to end.
     */
    public static void clientTick() {
        if (textureToggleArmed || textureReloading) {
            return;
        }

        if (Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()) {
            releasedUseKeyTicks = 0;
        } else if (++releasedUseKeyTicks >= 2) {
            textureToggleArmed = true;
            releasedUseKeyTicks = 0;
        }
    }

    @SubscribeEvent
    public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        // After each resource reload, if names are shuffled, the then-current language becomes the
        // new base and gets a fresh shuffle. unwrap keeps a wrapper that is still installed from
        // being wrapped again.
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
            if (namesShuffled) {
                baseLanguage = unwrap(Language.m_128107_());
                installShuffledLanguage(baseLanguage);
            }
        });
    }

    @SubscribeEvent
    public static void modifyBakedItemModels(ModelEvent.ModifyBakingResult event) {
        // Read once, so the whole pass uses one map even if the field is replaced meanwhile. With
        // an empty map every model stays as baked, which is how a restore brings the originals
        // back.
        Map<ResourceLocation, ResourceLocation> mapping = textureMapping;
        if (mapping.isEmpty()) {
            return;
        }

        Map<ResourceLocation, BakedModel> models = event.getModels();
        // Target models are captured before any write because targets are also sources. For a→b,
        // b→c, c→a, reading live would hand c the model that a had just taken from b, not a's own.
        Map<ResourceLocation, BakedModel> originalTargets = new HashMap<>();
        for (ResourceLocation target : mapping.values()) {
            originalTargets.computeIfAbsent(target, id -> models.get(new ModelResourceLocation(id, "inventory")));
        }

        mapping.forEach((source, target) -> {
            BakedModel targetModel = originalTargets.get(target);
            // A source whose target has no inventory model keeps its own.
            if (targetModel != null) {
                models.put(new ModelResourceLocation(source, "inventory"), targetModel);
            }
        });
    }

    /**
     * Each source item's description id is overridden with the target's text looked up in the
     * given language. Callers pass the unwrapped base, so a reshuffle never reads already-shuffled
     * names.
     */
    private static void installShuffledLanguage(Language language) {
        List<Item> sourceItems = randomizableItems();
        List<Item> targetItems = derangedCopy(sourceItems);
        Map<String, String> overrides = new HashMap<>();
        for (int i = 0; i < sourceItems.size(); i++) {
            String sourceKey = sourceItems.get(i).m_5524_();
            String targetKey = targetItems.get(i).m_5524_();
            overrides.put(sourceKey, language.m_6834_(targetKey));
        }
        Language.m_128114_(new ShuffledLanguage(language, overrides));
    }

    private static Map<ResourceLocation, ResourceLocation> createTextureMapping() {
        List<ResourceLocation> sources = new ArrayList<>();
        for (Item item : randomizableItems()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id != null) {
                sources.add(id);
            }
        }

        List<ResourceLocation> targets = derangedCopy(sources);
        Map<ResourceLocation, ResourceLocation> result = new LinkedHashMap<>();
        for (int i = 0; i < sources.size(); i++) {
            result.put(sources.get(i), targets.get(i));
        }
        return Map.copyOf(result);
    }

    private static List<Item> randomizableItems() {
        List<Item> result = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Skips Items.f_41852_, items without a registry key and the two protected mod items,
            // so those keep their own name and texture.
            if (item != Items.f_41852_ && id != null && !isProtected(id)) {
                result.add(item);
            }
        }
        return result;
    }

    private static boolean isProtected(ResourceLocation id) {
        return id.equals(ModItems.RANDOM_NAME.getId()) || id.equals(ModItems.RANDOM_TEXTURE.getId());
    }

    /**
     * j is drawn from [0, i) and never equals i, so the result is a single cycle and, with two or
     * more elements, no element keeps its position. For [a, b, c], j=0 twice gives [c, b, a], then
     * [b, c, a], pairing a→b, b→c, c→a. Sizes 0 and 1 come back unchanged.
     */
    private static <T> List<T> derangedCopy(List<T> source) {
        List<T> result = new ArrayList<>(source);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = result.size() - 1; i > 0; i--) {
            int j = random.nextInt(i);
            Collections.swap(result, i, j);
        }
        return result;
    }

    private static Language unwrap(Language language) {
        return language instanceof ShuffledLanguage shuffled ? shuffled.delegate : language;
    }

    /**
     * Holds the delegate's entries with the overrides laid on top, frozen at construction. Lookups
     * try this map first and fall back to the delegate, and the remaining queries pass straight
     * through.
     */
    private static final class ShuffledLanguage extends Language {
        private final Language delegate;
        private final Map<String, String> data;

        private ShuffledLanguage(Language delegate, Map<String, String> overrides) {
            this.delegate = delegate;
            Map<String, String> combined = new HashMap<>(delegate.getLanguageData());
            combined.putAll(overrides);
            this.data = Map.copyOf(combined);
        }

        @Override
        public String m_118919_(String key, String fallback) {
            return data.getOrDefault(key, delegate.m_118919_(key, fallback));
        }

        @Override
        public boolean m_6722_(String key) {
            return data.containsKey(key) || delegate.m_6722_(key);
        }

        @Override
        public boolean m_6627_() {
            return delegate.m_6627_();
        }

        @Override
        public FormattedCharSequence m_5536_(FormattedText text) {
            return delegate.m_5536_(text);
        }

        @Override
        public Map<String, String> getLanguageData() {
            return data;
        }
    }
}
