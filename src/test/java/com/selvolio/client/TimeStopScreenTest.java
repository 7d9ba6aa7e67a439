/*
 * Drives the time-stop screen as a player would. Clicks, scrolls, keys and typed characters go to
 * the screen's input methods, and the labels to click are found among the texts it draws. Each
 * test starts with a zombie four blocks ahead, one frame rendered and the screen open. A right
 * click at a cursor spot opens the menu for that point, and choose clicks the drawn labels in
 * order. Results are checked in the server world, on the scoreboard and in the overlay message.
 * Escape and Enter are sent as their key codes, 256 and 257.
 */
package com.selvolio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.selvolio.GameTest;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The time-stop screen driven by mouse and key events, as the game's input handlers send them.
 * Cursor spots, worked out from the 70 degree FOV on the 427x240 screen with the player looking south:
 * (213, 120) is the zombie 4 blocks ahead, (299, 143) a zombie at -1.5, 64, 4.5, (342, 160) a wolf at
 * -2.5, 64, 4.5, and (213, 170) the ground at about 0.52, 64, 5.74.
 */
class TimeStopScreenTest extends GameTest {
    /**
     * The raw colour value the screen draws for options that cannot be chosen.
     */
    private static final int GREY = -10461088;
    /**
     * The ground point under cursor spot (213, 170), where paste and spawn put entities.
     */
    private static final Vec3 GROUND = new Vec3(0.515, 64, 5.744);
    private Zombie zombie;

    @BeforeEach
    void openScreen() {
        // The zombie is 4 blocks south of the player (4.5 minus 0.5), right at the screen centre.
        zombie = spawn(EntityType.ZOMBIE, 0.5, 64, 4.5);
        // A frame is rendered before the screen opens so the capture holds this view's matrices.
        mc.renderFrame(0f);
        mc.setScreen(new TimeStopScreen());
    }

    @Test
    void pickThroughCapturedFrame() {
        assertTrue(TimeStopCapture.valid());
        pickCycle();
    }

    @Test
    void pickThroughFovFallback() {
        // A frame is drawn looking north, then the view turns south. The capture no longer fits
        // the view, so picking must use the FOV fallback.
        look(0, 180);
        mc.renderFrame(0f);
        look(0, 0); // the last frame looked north, so its matrices do not match the view
        pickCycle();
    }

    @Test
    void deleteRemovesAiThenKills() {
        select(213, 120);
        // The first Delete only turns the AI off; the zombie stays alive.
        act(213, 120, "Delete", "Remove AI");
        assertTrue(zombie.isNoAi());
        assertTrue(zombie.isAlive());
        act(213, 120, "Delete", "Kill");
        assertFalse(zombie.isAlive());
        // Killing the zombie also clears the selection.
        assertFalse(shows("Selected: Zombie"));
    }

    @Test
    void copyThenPasteMakesASecondZombieAtTheClickedPoint() {
        // The raised max health checks that the copy keeps the mob's data, not just its type.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50);
        select(213, 120);
        act(213, 120, "Copy");
        act(213, 170, "Paste");
        List<Zombie> zombies = entities(Zombie.class);
        assertEquals(2, zombies.size());
        // Picked by index, with the original compared by UUID to show this is a new mob.
        Zombie copy = zombies.get(1);
        assertNotEquals(zombie.getUUID(), copy.getUUID());
        assertEquals(50, copy.getMaxHealth());
        // assertNear allows a squared distance under 0.0025, meaning within 0.05 blocks.
        assertNear(GROUND, copy.position());
        assertEquals("Pasted Zombie", lastMessage(mc.player));
    }

    @Test
    void pasteOfAnUnknownTypeFails() throws ReflectiveOperationException {
        // No user path copies a type the registry lacks, so the clipboard is set by hand.
        CompoundTag tag = new CompoundTag();
        // The id names no registered entity type.
        tag.putString("id", "minecraft:no_such_mob");
        Field clipboard = TimeStopScreen.class.getDeclaredField("clipboard");
        clipboard.setAccessible(true);
        // The static clipboard field is set, so the null target is ignored.
        clipboard.set(null, tag);
        act(213, 170, "Paste");
        assertEquals("Could not paste", lastMessage(mc.player));
        // Only the original zombie exists, so the failed paste added nothing.
        assertEquals(1, entities(Mob.class).size());
    }

    @Test
    void adjustSetsHealthArmorAndAttack() {
        select(213, 120);
        // Each typed value is paired with the expected max health. "0" gives 0.5, "abc" and ""
        // leave the 40 unchanged, and "5000" gives 1024.
        String[] typed = {"0", "40", "abc", "", "5000"};
        double[] maxHealth = {0.5, 40, 40, 40, 1024};
        for (int i = 0; i < typed.length; i++) {
            adjust("Max Health", typed[i]);
            assertEquals(maxHealth[i], zombie.getAttribute(Attributes.MAX_HEALTH).getBaseValue(), "after " + typed[i]);
        }
        adjust("Armor", "7");
        adjust("Attack Damage", "9");
        assertEquals(7, zombie.getAttribute(Attributes.ARMOR).getBaseValue());
        assertEquals(9, zombie.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());

        // The cow stands between the player and the zombie, so the centre spot now picks the cow.
        spawn(EntityType.COW, 0.5, 64, 3);
        select(213, 120);
        act(213, 120, "Adjust", "Attack Damage");
        assertEquals("This creature has no attack damage", lastMessage(mc.player));
        // No "Attack damage (now" prompt is drawn, so no input opens for a missing attribute.
        assertFalse(draw(0, 0).stream().anyMatch(t -> t.text().startsWith("Attack damage (now")));
    }

    @Test
    void relationMakesHostileFriendlyOrTame() {
        // The cow stands in front of the zombie and is what (213, 120) picks; the wolf is at (342,
        // 160).
        Cow cow = spawn(EntityType.COW, 0.5, 64, 3);
        Wolf wolf = spawn(EntityType.WOLF, -2.5, 64, 4.5);
        Scoreboard board = level.getScoreboard();
        select(213, 120);
        act(213, 120, "Relation", "Hostile");
        // Hostile makes the cow target the server player.
        assertSame(serverPlayer, cow.getTarget());
        act(213, 120, "Relation", "Friendly");
        assertNull(cow.getTarget());
        // The player had no team, so Friendly puts both the cow and the player in the mod's own
        // team.
        assertEquals("all_is_random_friendly", board.getPlayersTeam(cow.getScoreboardName()).getName());
        assertSame(board.getPlayersTeam(serverPlayer.getScoreboardName()), board.getPlayersTeam(cow.getScoreboardName()));
        act(213, 120, "Relation");
        // Tame is greyed out for a cow.
        assertEquals(GREY, text("Tame").color());

        // Two escapes close the submenu and then the menu before the wolf is picked.
        press(256);
        press(256);
        select(342, 160);
        act(342, 160, "Relation", "Tame");
        assertTrue(wolf.isTame());
        // The wolf is tamed with the server player as its owner.
        assertEquals(serverPlayer.getUUID(), wolf.getOwnerReference());
    }

    @Test
    void refreshRestoresTheMob() {
        Scoreboard board = level.getScoreboard();
        // The player already has a team, red, before Friendly is used.
        board.addPlayerToTeam(serverPlayer.getScoreboardName(), board.addPlayerTeam("red"));
        select(213, 120);
        act(213, 120, "Relation", "Friendly");
        // Friendly joins the zombie to the player's existing team instead of making the mod's
        // team.
        assertEquals("red", board.getPlayersTeam(zombie.getScoreboardName()).getName());
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50);
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(9);
        zombie.setHealth(10);
        zombie.addEffect(new MobEffectInstance(MobEffects.SPEED, 600));
        zombie.setNoAi(true);
        act(213, 120, "Refresh");
        // Refresh brings back the zombie's default max health of 20 and armor of 2. It also
        // refills health, clears effects, turns the AI back on and takes the zombie out of the
        // team.
        assertEquals(20, zombie.getMaxHealth());
        assertEquals(2, zombie.getAttribute(Attributes.ARMOR).getBaseValue());
        assertEquals(20, zombie.getHealth());
        assertTrue(zombie.getActiveEffects().isEmpty());
        assertFalse(zombie.isNoAi());
        assertNull(board.getPlayersTeam(zombie.getScoreboardName()));
    }

    @Test
    void newListsFiltersScrollsAndSpawns() {
        List<String> names = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Every non-MISC type, sorted by its shown name, gives the order the spawn list is
            // expected to use.
            if (type.getCategory() != MobCategory.MISC) names.add(type.getDescription().getString());
        }
        names.sort(null);
        assertTrue(names.size() > 10, "the list needs more than one screen of mob types");
        act(213, 170, "Spawn New");
        // The list shows 10 rows at a time.
        assertEquals(names.subList(0, 10), spawnRows());
        // One scroll step down moves the window by one row, to entries 1 to 10.
        mc.screen.mouseScrolled(213, 120, 0, -1);
        assertEquals(names.subList(1, 11), spawnRows());
        type("Wo");
        // The filter result starts at its first row even though the list was scrolled.
        assertEquals(List.of("Wolf"), spawnRows(), "a filter typed while scrolled shows its first rows");
        // Escape closes the list before it is opened again at the same spot.
        press(256);

        act(213, 170, "Spawn New");
        type("Wo");
        assertEquals(List.of("Wolf"), spawnRows());
        choose("Wolf");
        assertEquals(1, entities(Wolf.class).size());
        // The wolf is spawned at the ground point that was right-clicked.
        assertNear(GROUND, entities(Wolf.class).get(0).position());
    }

    @Test
    void escapeClosesSubmenuThenMenuButNotTheScreen() {
        select(213, 120);
        act(213, 120, "Delete");
        assertTrue(shows("Kill"));
        // Escape closes the Delete submenu but leaves the main menu open.
        press(256);
        assertFalse(shows("Kill"));
        assertTrue(shows("Copy"));
        press(256);
        assertFalse(shows("Copy"));
        // A third escape with no menu open leaves the screen open.
        press(256);
        assertTrue(zombie.isAlive());
        assertTrue(mc.screen instanceof TimeStopScreen);
        // Only Release Time closes the screen.
        choose("Release Time");
        assertNull(mc.screen);
    }

    @Test
    void optionsNeedingASelectionAreGreyedOut() {
        // A right click on the sky opens the menu with nothing selected.
        act(100, 40);
        for (String label : List.of("Delete", "Copy", "Adjust", "Relation", "Refresh")) {
            assertEquals(GREY, text(label).color(), label);
        }
        // Spawn New needs no selection, so it stays normally coloured.
        assertNotEquals(GREY, text("Spawn New").color());
        choose("Delete");
        // Clicking a greyed option opens no submenu.
        assertFalse(shows("Kill"));
    }

    /** Hover shows the zombie's name, a left click selects it, a click on the sky clears it. */
    private void pickCycle() {
        // The zombie is moved off the centre to the spot (299, 143) shows, so a hit at the centre
        // would be wrong.
        zombie.snapTo(-1.5, 64, 4.5, 0, 0);
        assertTrue(draw(299, 143).stream().anyMatch(t -> t.text().equals("Zombie")));
        assertFalse(draw(213, 120).stream().anyMatch(t -> t.text().equals("Zombie")));
        select(299, 143);
        assertTrue(shows("Selected: Zombie"));
        // (100, 40) looks at the sky, so the click clears the selection.
        select(100, 40);
        assertFalse(shows("Selected: Zombie"));
    }

    private List<Text> draw(int mouseX, int mouseY) {
        // A fresh extractor collects every text the screen draws for this cursor spot.
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        mc.screen.extractRenderState(g, mouseX, mouseY, 0f);
        return g.texts;
    }

    /** The topmost string drawn with this text, or null. */
    private Text text(String s) {
        // Keeps the last match, the one drawn on top when labels overlap.
        return draw(0, 0).stream().filter(t -> t.text().equals(s)).reduce((a, b) -> b).orElse(null);
    }

    private boolean shows(String s) {
        return text(s) != null;
    }

    /** The names in the spawn list's rows, drawn at its left edge. */
    private List<String> spawnRows() {
        // Spawn rows are the only texts drawn at 79 pixels left of the screen centre.
        return draw(0, 0).stream().filter(t -> t.x() == mc.screen.width / 2 - 79).map(Text::text).toList();
    }

    private void click(double x, double y, int button) {
        // Button 0 is a left click and 1 a right click; false marks a single click.
        mc.screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    private void select(int x, int y) {
        click(x, y, 0);
    }

    /** Clicks each drawn label in turn, as a user clicks the words seen. */
    private void choose(String... labels) {
        for (String label : labels) {
            Text t = text(label);
            assertNotNull(t, label + " is not shown");
            // The click lands 4 pixels right of and 3 below the label's top-left corner, inside
            // its text.
            click(t.x() + 4, t.y() + 3, 0);
        }
    }

    /** Right click at the spot, then the menu labels. */
    private void act(int x, int y, String... labels) {
        click(x, y, 1);
        choose(labels);
    }

    private void adjust(String label, String value) {
        // Always acts on the centre spot, then types the value and presses Enter to apply it.
        act(213, 120, "Adjust", label);
        type(value);
        press(257);
    }

    private void press(int key) {
        mc.screen.keyPressed(new KeyEvent(key));
    }

    private void type(String s) {
        // Each character is sent as its own typed-character event, as typing would send it.
        s.chars().forEach(c -> mc.screen.charTyped(new CharacterEvent(c, 0)));
    }

    private static void assertNear(Vec3 expected, Vec3 actual) {
        assertTrue(expected.distanceToSqr(actual) < 0.0025, "expected " + expected + " but was " + actual);
    }
}
