/*
 * Pause screen for a singleplayer world that lets the player pick entities under the mouse cursor
 * and act on them through a right-click menu. Cursor positions are turned into world rays, which
 * select a living entity or find a world point. The menu, its submenus, a numeric input panel and
 * a spawn list panel are tracked by flags that keyPressed, mouseClicked and extractRenderState all
 * check in the same order. Every world change is read as plain values on the client thread and run
 * as a task on the integrated server, which reports back through postMessage. The copy clipboard
 * and the list of spawnable types are static, so they outlive a single opening of the screen.
 */
package com.selvolio.client;

import com.selvolio.SelvoLio;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class TimeStopScreen extends Screen {
   /**
    * Maximum length in blocks of the cursor ray, used both for entity picking and for block hits.
    */
   private static final double PICK_RANGE = 64.0;

   /**
    * Entries of the right-click menu. Declaration order is display order, and each entry carries a
    * translation key and a text color used while it is enabled.
    */
   private enum MenuOption {
      DELETE("gui.all_is_random.timestop_delete_menu", -40864),
      COPY("gui.all_is_random.timestop_copy", -1513240),
      PASTE("gui.all_is_random.timestop_paste", -1513240),
      ADJUST("gui.all_is_random.timestop_adjust", -1513240),
      RELATION("gui.all_is_random.timestop_relation", -1513240),
      REFRESH("gui.all_is_random.timestop_refresh", -1513240),
      NEW("gui.all_is_random.timestop_new", -1513240),
      CANCEL("gui.all_is_random.timestop_cancel", -5197648);

      private final String key;
      private final int color;

      MenuOption(String key, int color) {
         this.key = key;
         this.color = color;
      }

      private Component label() {
         return Component.translatable(this.key);
      }
   }

   /**
    * values() builds a new array on each call, so it is read once here. MENU_H follows from it: 8
    * rows of 18 pixels plus 4 of padding gives 148.
    */
   private static final MenuOption[] MENU = MenuOption.values();
   private static final int MENU_W = 110;
   private static final int MENU_H = MENU.length * 18 + 4;

   /**
    * Submenu entries. parent ties each one to the menu row that opens it, so DELETE, ADJUST and
    * RELATION are the only rows with submenus, and each submenu lists its rows in declaration
    * order.
    */
   private enum SubOption {
      KILL(MenuOption.DELETE, "gui.all_is_random.timestop_delete", -40864),
      NOAI(MenuOption.DELETE, "gui.all_is_random.timestop_delete_ai", -40864),
      HEALTH(MenuOption.ADJUST, "gui.all_is_random.timestop_health", -1513240),
      ARMOR(MenuOption.ADJUST, "gui.all_is_random.timestop_armor", -1513240),
      ATTACK(MenuOption.ADJUST, "gui.all_is_random.timestop_attack", -1513240),
      HOSTILE(MenuOption.RELATION, "gui.all_is_random.timestop_relation_hostile", -32640),
      FRIENDLY(MenuOption.RELATION, "gui.all_is_random.timestop_relation_friendly", -8323200),
      TAME(MenuOption.RELATION, "gui.all_is_random.timestop_relation_tame", -1513240);

      private final MenuOption parent;
      private final String key;
      private final int color;

      SubOption(MenuOption parent, String key, int color) {
         this.parent = parent;
         this.key = key;
         this.color = color;
      }

      private Component label() {
         return Component.translatable(this.key);
      }
   }

   private static final SubOption[] SUBMENU = SubOption.values();
   private static final int SUB_W = 110;
   /**
    * Name of the scoreboard team shared by the player and befriended mobs when the player is on no
    * team.
    */
   private static final String FRIEND_TEAM = "all_is_random_friendly";
   private static final int SPAWN_W = 170;
   private static final int SPAWN_H = 150;
   private static final int SPAWN_ROW_H = 12;
   private static final int SPAWN_VISIBLE = 10;
   private static final int DISABLED_COLOR = -10461088;
   /**
    * Copied entity data with its UUID removed. It is static so it survives closing and reopening
    * the screen, and it is written only on the client thread.
    */
   private static CompoundTag clipboard;
   private static String clipboardName = "";
   /**
    * Lazily built, sorted list of non-MISC entity types, reused by every screen instance.
    */
   private static List<EntityType<?>> spawnTypes;
   /**
    * UUID of the picked entity. Each command resolves it again on the server instead of keeping an
    * entity object.
    */
   private UUID selected;
   private String selectedName = "";
   /**
    * The menu, spawn list and input panel each have an open flag; input and clicks are routed by
    * checking them in that order.
    */
   private boolean menuOpen;
   private int menuX;
   private int menuY;
   /**
    * World point under the cursor when the menu was opened; paste and spawn place entities here.
    */
   private Vec3 menuWorldPos;
   /**
    * Row whose submenu is shown, or null; only meaningful while menuOpen is set.
    */
   private MenuOption openSubmenu;
   private int subX;
   private int subY;
   private boolean inputOpen;
   /**
    * Set by openInput and read when the panel title is drawn and when the value is confirmed.
    */
   private AdjustType adjustType;
   private String adjustCurrent = "";
   private EditBox inputBox;
   private Button confirmButton;
   private Button cancelButton;
   private boolean spawnOpen;
   private EditBox spawnFilterBox;
   /**
    * Index of the first visible row in the filtered spawn list.
    */
   private int spawnScroll;

   public TimeStopScreen() {
      super(Component.translatable("gui.all_is_random.timestop_title"));
   }

   public boolean isPauseScreen() {
      return true;
   }

   /**
    * Adds only the release button, centered at the top. Popup widgets are added and removed later
    * as popups open and close.
    */
   protected void init() {
      int bw = 120;
      this.addRenderableWidget(Button.builder(Component.translatable("gui.all_is_random.timestop_release"), b -> this.minecraft.setScreen(null)).bounds(this.width / 2 - bw / 2, 8, bw, 20).build());
   }

   /**
    * Keys go to whichever popup is open, checked in the order menu, spawn list, input. When none
    * is open every key is consumed, so no key reaches the base Screen handling.
    */
   public boolean keyPressed(KeyEvent e) {
      int keyCode = e.key();
      if (this.menuOpen) {
         // Key code 256 closes one level at a time: an open submenu first, then the menu itself.
         if (keyCode == 256) {
            if (this.openSubmenu != null) {
               this.openSubmenu = null;
            } else {
               this.menuOpen = false;
            }
         }

         return true;
      } else if (this.spawnOpen) {
         if (keyCode == 256) {
            this.closeSpawnPopup();
            return true;
         } else {
            // Other keys go to the filter box; anything it does not handle falls through to the
            // base class.
            return this.spawnFilterBox != null && this.spawnFilterBox.keyPressed(e) ? true : super.keyPressed(e);
         }
      } else if (this.inputOpen) {
         // Key codes 257 and 335 confirm the input, just like the confirm button; 256 cancels it.
         if (keyCode != 257 && keyCode != 335) {
            if (keyCode == 256) {
               this.closeInput();
               return true;
            } else {
               return this.inputBox != null && this.inputBox.keyPressed(e) ? true : super.keyPressed(e);
            }
         } else {
            this.confirmInput();
            return true;
         }
      } else {
         return true;
      }
   }

   public boolean charTyped(CharacterEvent c) {
      // Typed characters go to the text box of the open popup, and the spawn filter is tried
      // first.
      if (this.spawnOpen && this.spawnFilterBox != null && this.spawnFilterBox.charTyped(c)) {
         return true;
      } else {
         return this.inputOpen && this.inputBox != null && this.inputBox.charTyped(c) ? true : super.charTyped(c);
      }
   }

   /**
    * Each wheel step moves the list by one row, and a positive yScroll moves toward earlier rows.
    * The result is clamped to 0..maxScroll; for example, 25 matching types give maxScroll 15, and
    * scrolling up at row 0 stays at 0.
    */
   public boolean mouseScrolled(double mouseX, double mouseY, double xScroll, double yScroll) {
      if (this.spawnOpen && this.isOverSpawnList(mouseX, mouseY)) {
         int maxScroll = Math.max(0, this.filteredSpawnList().size() - SPAWN_VISIBLE);
         this.spawnScroll = Math.max(0, Math.min(maxScroll, this.spawnScroll - (int)Math.signum(yScroll)));
         return true;
      } else {
         return super.mouseScrolled(mouseX, mouseY, xScroll, yScroll);
      }
   }

   /**
    * Uses the same panel origin as drawing and clicking. The 22-pixel band at the top, which holds
    * the filter box, is left out.
    */
   private boolean isOverSpawnList(double mouseX, double mouseY) {
      int px = this.width / 2 - 85;
      int py = this.height / 2 - 70;
      return mouseX >= px && mouseX <= px + SPAWN_W && mouseY >= py + 22 && mouseY <= py + SPAWN_H;
   }

   /**
    * Decides whether a menu row can be clicked and is drawn in its color. RELATION needs the
    * selection to be a Mob loaded on the client, while DELETE, COPY, ADJUST and REFRESH only need
    * a selected UUID.
    */
   private boolean optionEnabled(MenuOption option) {
      return switch (option) {
         case RELATION -> this.findSelected() instanceof Mob;
         case PASTE -> clipboard != null;
         case DELETE, COPY, ADJUST, REFRESH -> this.selected != null;
         case NEW, CANCEL -> true;
      };
   }

   /**
    * Draws in layers so later popups cover earlier ones: dim background and widgets, hover label,
    * selection line and hint, then the input panel, the spawn panel, the menu and finally the
    * submenu.
    */
   public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      graphics.fill(0, 0, this.width, this.height, -1871679368);
      super.extractRenderState(graphics, mouseX, mouseY, partialTick);
      // The name of the entity under the cursor is shown only when no popup is open, which is also
      // the only time a click selects entities.
      if (!this.menuOpen && !this.inputOpen && !this.spawnOpen) {
         Entity hovered = this.pickEntity(mouseX, mouseY);
         if (hovered != null) {
            graphics.text(this.font, hovered.getName().getString(), mouseX + 10, Math.max(2, mouseY - 8), -171);
         }
      }

      if (this.selected != null) {
         String line = Component.translatable("gui.all_is_random.timestop_selected", this.selectedName).getString();
         graphics.centeredText(this.font, line, this.width / 2, 34, -11141291);
      }

      graphics.centeredText(this.font, Component.translatable("gui.all_is_random.timestop_hint"), this.width / 2, this.height - 22, -2039584);
      if (this.inputOpen) {
         int pw = 180;
         int ph = 62;
         int px = this.width / 2 - pw / 2;
         int py = this.height / 2 - 50;
         graphics.fill(px, py, px + pw, py + ph, -266856424);
         graphics.outline(px, py, pw, ph, -7303024);
         // The title includes the value read when the panel was opened, not a live value.
         graphics.text(this.font, Component.translatable(this.adjustTitleKey(), this.adjustCurrent), px + 8, py + 8, -1513240);
      }

      if (this.spawnOpen) {
         int px = this.width / 2 - 85;
         int py = this.height / 2 - 70;
         graphics.fill(px, py, px + SPAWN_W, py + SPAWN_H, -266856424);
         graphics.outline(px, py, SPAWN_W, SPAWN_H, -7303024);
         List<EntityType<?>> filtered = this.filteredSpawnList();
         int listTop = py + 22;

         // Up to SPAWN_VISIBLE rows are drawn, starting at spawnScroll, each SPAWN_ROW_H high
         // below the filter box.
         for(int row = 0; row < SPAWN_VISIBLE; ++row) {
            int index = this.spawnScroll + row;
            if (index >= filtered.size()) {
               break;
            }

            int y0 = listTop + row * SPAWN_ROW_H;
            boolean hovered = mouseX >= px + 2 && mouseX <= px + SPAWN_W - 2 && mouseY >= y0 && mouseY <= y0 + SPAWN_ROW_H;
            if (hovered) {
               graphics.fill(px + 2, y0, px + SPAWN_W - 2, y0 + SPAWN_ROW_H, 1090519039);
            }

            graphics.text(this.font, filtered.get(index).getDescription().getString(), px + 6, y0 + 2, -1513240);
         }

         // Shows the scroll offset over the number of possible offsets; for example, 25 matches
         // give maxScroll 15, so the top position reads 1/16.
         int maxScroll = Math.max(0, filtered.size() - SPAWN_VISIBLE);
         graphics.text(this.font, this.spawnScroll + 1 + "/" + (maxScroll + 1), px + SPAWN_W - 30, py + SPAWN_H - 12, -8355712);
      }

      if (this.menuOpen) {
         graphics.fill(this.menuX, this.menuY, this.menuX + MENU_W, this.menuY + MENU_H, -266856424);

         for(int i = 0; i < MENU.length; ++i) {
            int y0 = this.menuY + 2 + i * 18;
            // Disabled rows are drawn in DISABLED_COLOR and never get a hover highlight.
            boolean enabled = this.optionEnabled(MENU[i]);
            boolean hovered = enabled && mouseX >= this.menuX + 2 && mouseX <= this.menuX + MENU_W - 2 && mouseY >= y0 && mouseY <= y0 + 18;
            if (hovered) {
               graphics.fill(this.menuX + 2, y0, this.menuX + MENU_W - 2, y0 + 18, 1090519039);
            }

            graphics.text(this.font, MENU[i].label(), this.menuX + 6, y0 + 5, enabled ? MENU[i].color : DISABLED_COLOR);
            if (hasSubmenu(MENU[i])) {
               graphics.text(this.font, ">", this.menuX + MENU_W - 12, y0 + 5, enabled ? -7303024 : DISABLED_COLOR);
            }
         }

         graphics.outline(this.menuX, this.menuY, MENU_W, MENU_H, -7303024);
      }

      if (this.menuOpen && this.openSubmenu != null) {
         // The submenu height comes from the number of children of the open row, the same count
         // openSubmenuFor uses to place it.
         int rows = 0;

         for(SubOption s : SUBMENU) {
            if (s.parent == this.openSubmenu) {
               ++rows;
            }
         }

         int subH = rows * 18 + 4;
         graphics.fill(this.subX, this.subY, this.subX + SUB_W, this.subY + subH, -266856424);
         int row = 0;

         for(SubOption s : SUBMENU) {
            if (s.parent == this.openSubmenu) {
               int y0 = this.subY + 2 + row * 18;
               boolean enabled = this.subEnabled(s);
               boolean hovered = enabled && mouseX >= this.subX + 2 && mouseX <= this.subX + SUB_W - 2 && mouseY >= y0 && mouseY <= y0 + 18;
               if (hovered) {
                  graphics.fill(this.subX + 2, y0, this.subX + SUB_W - 2, y0 + 18, 1090519039);
               }

               graphics.text(this.font, s.label(), this.subX + 6, y0 + 5, enabled ? s.color : DISABLED_COLOR);
               ++row;
            }
         }

         graphics.outline(this.subX, this.subY, SUB_W, subH, -7303024);
      }

   }

   /**
    * Returns a new list on each call, filtered by a case-sensitive substring match on the
    * localized name. It is called every frame while the spawn panel is open.
    */
   private List<EntityType<?>> filteredSpawnList() {
      // Built on first use from every registered entity type outside the MISC category, sorted by
      // its localized name as it reads at build time.
      if (spawnTypes == null) {
         List<EntityType<?>> list = new ArrayList<>();

         for(EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type.getCategory() != MobCategory.MISC) {
               list.add(type);
            }
         }

         list.sort(Comparator.comparing((t) -> t.getDescription().getString()));
         spawnTypes = list;
      }

      // The filter is trimmed, so a filter of only spaces matches every cached type.
      String filter = this.spawnFilterBox == null ? "" : this.spawnFilterBox.getValue().trim();
      List<EntityType<?>> out = new ArrayList<>();

      for(EntityType<?> type : spawnTypes) {
         if (filter.isEmpty() || type.getDescription().getString().contains(filter)) {
            out.add(type);
         }
      }

      return out;
   }

   /**
    * Resets the scroll and adds a focused filter box at the top of the panel. closeSpawnPopup must
    * remove it again so it is no longer drawn and no longer receives input.
    */
   private void openSpawnPopup() {
      this.spawnOpen = true;
      this.spawnScroll = 0;
      this.spawnFilterBox = new EditBox(this.font, this.width / 2 - 85 + 5, this.height / 2 - 70 + 5, 160, 14, Component.empty());
      this.spawnFilterBox.setMaxLength(32);
      this.spawnFilterBox.setHint(Component.translatable("gui.all_is_random.timestop_filter"));
      // A changed filter changes the list, so it is shown from its first row again.
      this.spawnFilterBox.setResponder((filter) -> this.spawnScroll = 0);
      this.addRenderableWidget(this.spawnFilterBox);
      this.setFocused(this.spawnFilterBox);
   }

   /**
    * Removes the filter box widget and clears focus. It tolerates being called after the box is
    * already gone.
    */
   private void closeSpawnPopup() {
      this.spawnOpen = false;
      if (this.spawnFilterBox != null) {
         this.removeWidget(this.spawnFilterBox);
         this.spawnFilterBox = null;
      }

      this.setFocused(null);
   }

   /**
    * Picks the prompt for the input panel; openInput sets adjustType before the panel can be
    * drawn.
    */
   private String adjustTitleKey() {
      return switch (this.adjustType) {
         case ATTACK -> "gui.all_is_random.timestop_input_attack";
         case ARMOR -> "gui.all_is_random.timestop_input_armor";
         case HEALTH -> "gui.all_is_random.timestop_input_health";
      };
   }

   /**
    * Returns the menu row under the cursor, or -1 outside all rows. Neighboring rows share their
    * edge pixel, so a point on a border belongs to the upper row.
    */
   private int menuRow(double mouseX, double mouseY) {
      for(int i = 0; i < MENU.length; ++i) {
         int y0 = this.menuY + 2 + i * 18;
         if (mouseX >= this.menuX && mouseX <= this.menuX + MENU_W && mouseY >= y0 && mouseY <= y0 + 18) {
            return i;
         }
      }

      return -1;
   }

   private static boolean hasSubmenu(MenuOption option) {
      for(SubOption s : SUBMENU) {
         if (s.parent == option) {
            return true;
         }
      }

      return false;
   }

   /**
    * Mirrors the submenu layout used in drawing: only children of the open row count toward the
    * row index.
    */
   private SubOption subOptionAt(double mouseX, double mouseY) {
      int row = 0;

      for(SubOption s : SUBMENU) {
         if (s.parent == this.openSubmenu) {
            int y0 = this.subY + 2 + row * 18;
            if (mouseX >= this.subX && mouseX <= this.subX + SUB_W && mouseY >= y0 && mouseY <= y0 + 18) {
               return s;
            }

            ++row;
         }
      }

      return null;
   }

   /**
    * Places the submenu beside the clicked row and records which row it belongs to.
    */
   private void openSubmenuFor(MenuOption option, int rowIndex) {
      int rows = 0;

      for(SubOption s : SUBMENU) {
         if (s.parent == option) {
            ++rows;
         }
      }

      int subH = rows * 18 + 4;
      // Open to the right of the menu, or to the left if it would leave the screen
      int x = this.menuX + MENU_W - 2;
      // Example: with menuX 300 and width 420, x would be 408 and its right edge 518 passes 418,
      // so x becomes 192 and overlaps the menu by 2 pixels.
      if (x + SUB_W > this.width - 2) {
         x = this.menuX - SUB_W + 2;
      }

      // The submenu is aligned with the clicked row, then kept 2 pixels inside the bottom and top
      // edges. The top clamp applies last, so it wins when the submenu is taller than the screen.
      int y = this.menuY + 2 + rowIndex * 18;
      y = Math.min(y, this.height - 2 - subH);
      y = Math.max(y, 2);
      this.subX = x;
      this.subY = y;
      this.openSubmenu = option;
   }

   /**
    * Clicks are routed in the same order as keys: spawn panel, then menu, then input panel, then
    * the base widgets, and only then entity picking or opening the menu.
    */
   public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
      double mouseX = event.x();
      double mouseY = event.y();
      int button = event.button();
      if (this.spawnOpen) {
         // Any click while the list is open closes it; a left click on a row also spawns that type
         // first. For example, with height 240 the list starts at 72, so a click at y 100 gives
         // (100 - 72) / 12 = 2 rows past spawnScroll.
         if (this.isOverSpawnList(mouseX, mouseY) && button == 0) {
            List<EntityType<?>> filtered = this.filteredSpawnList();
            int index = this.spawnScroll + (int)((mouseY - (this.height / 2 - 70 + 22)) / SPAWN_ROW_H);
            if (index >= 0 && index < filtered.size()) {
               this.spawnCreature(filtered.get(index));
            }

            this.closeSpawnPopup();
            return true;
         } else {
            this.closeSpawnPopup();
            return true;
         }
      } else if (this.menuOpen) {
         // The submenu is tested before the menu rectangle because it usually lies outside it.
         if (this.openSubmenu != null) {
            SubOption sub = this.subOptionAt(mouseX, mouseY);
            if (sub != null) {
               this.menuOpen = false;
               this.openSubmenu = null;
               // A click on a disabled child still closes both menus, just without an action.
               if (this.subEnabled(sub)) {
                  this.runSubOption(sub);
               }

               return true;
            }
         }

         boolean insideMenu = mouseX >= this.menuX && mouseX <= this.menuX + MENU_W && mouseY >= this.menuY && mouseY <= this.menuY + MENU_H;
         if (!insideMenu) {
            this.menuOpen = false;
            this.openSubmenu = null;
            return true;
         } else {
            int row = this.menuRow(mouseX, mouseY);
            if (row < 0) {
               this.menuOpen = false;
               this.openSubmenu = null;
               return true;
            } else {
               MenuOption option = MENU[row];
               // Rows with children toggle their submenu instead of acting, and a disabled parent
               // opens nothing.
               if (hasSubmenu(option)) {
                  if (this.openSubmenu == option) {
                     this.openSubmenu = null;
                  } else if (this.optionEnabled(option)) {
                     this.openSubmenuFor(option, row);
                  }

                  return true;
               } else {
                  // Rows without children close the menu before acting, so an action that opens a
                  // popup starts with the menu gone.
                  this.menuOpen = false;
                  this.openSubmenu = null;
                  if (!this.optionEnabled(option)) {
                     return true;
                  } else {
                     // Rows with children never reach this switch, so only COPY, PASTE, REFRESH
                     // and NEW do something here.
                     switch (option) {
                        case CANCEL:
                        case ADJUST:
                        case DELETE:
                        case RELATION:
                        default:
                           return true;
                        case COPY:
                           this.copySelected();
                           return true;
                        case PASTE:
                           this.pasteClipboard();
                           return true;
                        case REFRESH:
                           this.resetSelected();
                           return true;
                        case NEW:
                           this.openSpawnPopup();
                           return true;
                     }
                  }
               }
            }
         }
      } else if (this.inputOpen) {
         // While the input panel is open, clicks reach its widgets but are always consumed, so the
         // selection cannot change underneath it.
         super.mouseClicked(event, doubleClick);

         return true;
      } else if (super.mouseClicked(event, doubleClick)) {
         return true;
      } else {
         // Base widgets such as the release button get the click first. A left click then selects
         // the entity under the cursor, or clears the selection on empty space.
         if (button == 0) {
            Entity e = this.pickEntity(mouseX, mouseY);
            if (e != null) {
               this.selected = e.getUUID();
               this.selectedName = e.getName().getString();
            } else {
               this.selected = null;
               this.selectedName = "";
            }
         } else if (button == 1) {
            // The menu opens at the cursor, shifted left or up so its whole rectangle stays 2
            // pixels inside the screen. The world point under the cursor is captured now for a
            // later paste or spawn.
            this.menuX = (int)Math.min(mouseX, this.width - MENU_W - 2);
            this.menuY = (int)Math.min(mouseY, this.height - MENU_H - 2);
            this.menuWorldPos = this.rayWorldPos(mouseX, mouseY);
            this.menuOpen = true;
         }

         return true;
      }
   }

   /**
    * Resolves the selected UUID against the client's rendered entities. It returns null when
    * nothing is selected, no level is loaded, or no living entity with that UUID is among them,
    * and it runs every frame while the menu is open.
    */
   private Entity findSelected() {
      if (this.selected != null && this.minecraft.level != null) {
         for(Entity e : this.minecraft.level.entitiesForRendering()) {
            if (this.selected.equals(e.getUUID()) && e instanceof LivingEntity) {
               return e;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   // Shows the message on the client thread, only if still connected to the same server
   private static void postMessage(Minecraft mc, MinecraftServer server, Component message) {
      // Server tasks call this from the server thread, and the player message is deferred to the
      // client thread through mc.execute.
      mc.execute(() -> {
         if (mc.player != null && mc.getSingleplayerServer() == server) {
            mc.player.sendOverlayMessage(message);
         }

      });
   }

   /**
    * Clears the selection at once, then kills the entity on the server if it is still alive. The
    * UUID and dimension are read here because the task runs later on the server thread.
    */
   private void killSelected() {
      UUID target = this.selected;
      this.selected = null;
      this.selectedName = "";
      Minecraft mc = this.minecraft;
      IntegratedServer server = mc.getSingleplayerServer();
      ClientLevel level = mc.level;
      if (target != null && server != null && level != null) {
         ResourceKey<Level> dimension = level.dimension();
         server.execute(() -> {
            ServerLevel serverLevel = server.getLevel(dimension);
            if (serverLevel != null) {
               Entity entity = serverLevel.getEntity(target);
               if (entity instanceof LivingEntity living) {
                  if (living.isAlive()) {
                     living.kill(serverLevel);
                  }
               }
            }

         });
      }
   }

   /**
    * Turns off the AI of a living Mob on the server; unlike killSelected, it keeps the selection.
    */
   private void deleteAI() {
      UUID target = this.selected;
      Minecraft mc = this.minecraft;
      IntegratedServer server = mc.getSingleplayerServer();
      ClientLevel level = mc.level;
      if (target != null && server != null && level != null) {
         ResourceKey<Level> dimension = level.dimension();
         server.execute(() -> {
            ServerLevel serverLevel = server.getLevel(dimension);
            if (serverLevel != null) {
               Entity entity = serverLevel.getEntity(target);
               if (entity instanceof Mob mob) {
                  if (mob.isAlive()) {
                     mob.setNoAi(true);
                  }
               }
            }

         });
      }
   }

   /**
    * Restores the selected living entity to its type defaults on the server and reports the
    * result.
    */
   private void resetSelected() {
      UUID target = this.selected;
      Minecraft mc = this.minecraft;
      IntegratedServer server = mc.getSingleplayerServer();
      ClientLevel level = mc.level;
      if (target != null && server != null && level != null) {
         ResourceKey<Level> dimension = level.dimension();
         // The client player is read here; the server task only gets its UUID.
         UUID playerId = mc.player.getUUID();
         server.execute(() -> {
            ServerLevel serverLevel = server.getLevel(dimension);
            if (serverLevel != null) {
               Entity entity = serverLevel.getEntity(target);
               if (entity instanceof LivingEntity living) {
                  if (living.isAlive()) {
                     EntityType<? extends LivingEntity> livingType = living.getType();
                     AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);

                     // Every registered attribute the entity has is reset. Its base value comes
                     // from the type's default supplier when that supplier defines it, otherwise
                     // from the attribute's own default, and all modifiers are removed.
                     for(Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
                        AttributeInstance inst = living.getAttributes().getInstance(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute));
                        if (inst != null) {
                           Holder<Attribute> holder = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute);
                           inst.setBaseValue(defaults != null && defaults.hasAttribute(holder) ? defaults.getBaseValue(holder) : attribute.getDefaultValue());
                           inst.removeModifiers();
                        }
                     }

                     // Health is refilled only after the attributes are reset, so it uses the
                     // restored max health.
                     living.setHealth(living.getMaxHealth());
                     living.removeAllEffects();
                     living.clearFire();
                     living.setTicksFrozen(0);
                     living.setAirSupply(living.getMaxAirSupply());
                     living.setInvulnerable(false);
                     living.fallDistance = 0.0;
                     // Mobs also get their AI back and drop their anger or target. If the player
                     // is found on the server, the mob also leaves the shared team or the player's
                     // team.
                     if (living instanceof Mob mob) {
                        mob.setNoAi(false);
                        if (mob instanceof NeutralMob neutral) {
                           neutral.stopBeingAngry();
                        } else {
                           mob.setTarget(null);
                           mob.setLastHurtByMob(null);
                        }

                        ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerId);
                        if (serverPlayer != null) {
                           leaveFriendlyTeam(mob, serverPlayer, serverLevel.getScoreboard());
                        }
                     }

                     postMessage(mc, server, Component.translatable("gui.all_is_random.timestop_refreshed", living.getName().getString()));
                     return;
                  }
               }

            }
         });
      }
   }

   /**
    * Takes a snapshot of the entity's saved data on the server and stores it as the clipboard on
    * the client.
    */
   private void copySelected() {
      UUID target = this.selected;
      String name = this.selectedName;
      Minecraft mc = this.minecraft;
      IntegratedServer server = mc.getSingleplayerServer();
      ClientLevel level = mc.level;
      if (target != null && server != null && level != null) {
         ResourceKey<Level> dimension = level.dimension();
         server.execute(() -> {
            ServerLevel serverLevel = server.getLevel(dimension);
            if (serverLevel != null) {
               Entity entity = serverLevel.getEntity(target);
               if (entity != null) {
                  CompoundTag tag;
                  // The collector sends save problems to the mod logger and is closed before the
                  // tag is used.
                  try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(entity.problemPath(), SelvoLio.LOGGER)) {
                     TagValueOutput output = TagValueOutput.createWithContext(reporter, entity.registryAccess());
                     entity.saveWithoutId(output);
                     tag = output.buildResult();
                  }

                  // The type id is added so paste can find the type, and the UUID is removed so
                  // each paste creates a new entity.
                  tag.putString("id", EntityType.getKey(entity.getType()).toString());
                  tag.remove("UUID");
                  // The clipboard is static client state, so it is written back on the client
                  // thread, and only if the same world is still loaded.
                  mc.execute(() -> {
                     if (mc.getSingleplayerServer() == server) {
                        clipboard = tag;
                        clipboardName = name;
                     }

                  });
                  postMessage(mc, server, Component.translatable("gui.all_is_random.timestop_copied", name));
               }

            }
         });
      }
   }

   /**
    * Recreates the clipboard entity at the world point captured when the menu opened.
    */
   private void pasteClipboard() {
      CompoundTag tag = clipboard;
      Vec3 pos = this.menuWorldPos;
      if (tag != null && pos != null) {
         Minecraft mc = this.minecraft;
         IntegratedServer server = mc.getSingleplayerServer();
         ClientLevel level = mc.level;
         if (server != null && level != null) {
            String id = tag.getString("id").orElse("");
            String name = clipboardName;
            // Keys are removed from a copy, so the shared clipboard keeps its data for repeated
            // pastes. Pos is dropped because the position is set below.
            CompoundTag copy = tag.copy();
            copy.remove("Pos");
            copy.remove("UUID");
            ResourceKey<Level> dimension = level.dimension();
            server.execute(() -> {
               ServerLevel serverLevel = server.getLevel(dimension);
               if (serverLevel != null) {
                  // Any failure, including an unknown type, a failed load or a rejected add, ends
                  // in the single paste_failed message.
                  try {
                     Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(id));
                     if (type.isEmpty()) {
                        throw new IllegalStateException("unknown entity type " + id);
                     }

                     Entity entity = type.get().create(serverLevel, EntitySpawnReason.COMMAND);
                     if (entity == null) {
                        throw new IllegalStateException("entity type cannot be created");
                     }

                     try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(entity.problemPath(), SelvoLio.LOGGER)) {
                        entity.load(TagValueInput.create(reporter, serverLevel.registryAccess(), copy));
                     }

                     // The position is applied after loading so the loaded data cannot override
                     // it; the rotation from the loaded data is kept.
                     entity.absSnapTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
                     if (!serverLevel.addFreshEntity(entity)) {
                        throw new IllegalStateException("level rejected the entity");
                     }

                     postMessage(mc, server, Component.translatable("gui.all_is_random.timestop_pasted", name));
                  } catch (Exception e) {
                     postMessage(mc, server, Component.translatable("gui.all_is_random.timestop_paste_failed"));
                  }

               }
            });
         }
      }
   }

   /**
    * Rows that depend on the entity's type need it loaded on the client; KILL and the three adjust
    * rows only need a selected UUID.
    */
   private boolean subEnabled(SubOption option) {
      Entity e = this.findSelected();
      return switch (option) {
         case TAME -> e instanceof TamableAnimal tameable && !tameable.isTame();
         case HOSTILE, FRIENDLY -> e instanceof Mob;
         case NOAI -> e instanceof Mob;
         case ATTACK, ARMOR, HEALTH -> this.selected != null;
         case KILL -> this.selected != null;
      };
   }

   /**
    * The adjust rows open the input panel; the other rows act at once.
    */
   private void runSubOption(SubOption option) {
      switch (option) {
         case KILL:
            this.killSelected();
            break;
         case NOAI:
            this.deleteAI();
            break;
         case HEALTH:
            this.openInput(AdjustType.HEALTH);
            break;
         case ARMOR:
            this.openInput(AdjustType.ARMOR);
            break;
         case ATTACK:
            this.openInput(AdjustType.ATTACK);
            break;
         case HOSTILE:
         case FRIENDLY:
         case TAME:
            this.applyRelation(option);
      }

   }

   /**
    * Changes how a living Mob treats the player, on the server. The player is looked up there by
    * UUID so the task works only with server-side objects.
    */
   private void applyRelation(SubOption option) {
      UUID target = this.selected;
      Minecraft mc = this.minecraft;
      IntegratedServer server = mc.getSingleplayerServer();
      ClientLevel level = mc.level;
      if (target != null && server != null && level != null) {
         String name = this.selectedName;
         ResourceKey<Level> dimension = level.dimension();
         UUID playerId = mc.player.getUUID();
         server.execute(() -> {
            ServerLevel serverLevel = server.getLevel(dimension);
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerId);
            if (serverLevel != null && serverPlayer != null) {
               Entity entity = serverLevel.getEntity(target);
               if (entity instanceof Mob mob) {
                  if (mob.isAlive()) {
                     boolean changed = false;
                     switch (option) {
                        case HOSTILE:
                           // The mob leaves the friendly team before it gets the player as its
                           // target.
                           leaveFriendlyTeam(mob, serverPlayer, serverLevel.getScoreboard());
                           mob.setTarget(serverPlayer);
                           changed = true;
                           break;
                        case FRIENDLY:
                           if (mob instanceof NeutralMob neutral) {
                              neutral.stopBeingAngry();
                           } else {
                              mob.setTarget(null);
                              mob.setLastHurtByMob(null);
                           }

                           // The mob is calmed first, then joins the player's team.
                           joinFriendlyTeam(mob, serverPlayer, serverLevel.getScoreboard());
                           changed = true;
                           break;
                        // Only an untamed TamableAnimal changes; in every other case changed stays
                        // false and no message is shown.
                        case TAME:
                           if (mob instanceof TamableAnimal tameable) {
                              if (!tameable.isTame()) {
                                 tameable.tame(serverPlayer);
                                 changed = true;
                              }
                           }
                     }

                     if (changed) {
                        String key;
                        switch (option) {
                           case HOSTILE:
                              key = "gui.all_is_random.timestop_relation_hostile_done";
                              break;
                           case FRIENDLY:
                              key = "gui.all_is_random.timestop_relation_friendly_done";
                              break;
                           default:
                              key = "gui.all_is_random.timestop_relation_tame_done";
                        }

                        postMessage(mc, server, Component.translatable(key, name));
                     }

                  }
               }
            }
         });
      }
   }

   // Puts the mob on the player's team, creating a shared team if the player has none
   private static void joinFriendlyTeam(Mob mob, ServerPlayer player, Scoreboard scoreboard) {
      // Example: if the player is on some team, the mob joins that team. If the player is on no
      // team, the player is first added to FRIEND_TEAM, which is created on first use, and the mob
      // follows.
      PlayerTeam team = scoreboard.getPlayersTeam(player.getScoreboardName());
      if (team == null) {
         team = scoreboard.getPlayerTeam(FRIEND_TEAM);
         if (team == null) {
            team = scoreboard.addPlayerTeam(FRIEND_TEAM);
         }

         scoreboard.addPlayerToTeam(player.getScoreboardName(), team);
      }

      scoreboard.addPlayerToTeam(mob.getScoreboardName(), team);
   }

   /**
    * Removes the mob only from the shared team or from the player's current team, so any other
    * team the mob is on stays untouched.
    */
   private static void leaveFriendlyTeam(Mob mob, ServerPlayer player, Scoreboard scoreboard) {
      PlayerTeam team = scoreboard.getPlayersTeam(mob.getScoreboardName());
      if (team != null) {
         PlayerTeam playerTeam = scoreboard.getPlayersTeam(player.getScoreboardName());
         if (FRIEND_TEAM.equals(team.getName()) || team == playerTeam) {
            scoreboard.removePlayerFromTeam(mob.getScoreboardName(), team);
         }
      }
   }

   /**
    * Spawns a new entity of the chosen type at the captured world point. The tag holds only the
    * id, so all other data come from the type's defaults.
    */
   private void spawnCreature(EntityType<?> type) {
      Vec3 pos = this.menuWorldPos;
      if (pos != null) {
         Minecraft mc = this.minecraft;
         IntegratedServer server = mc.getSingleplayerServer();
         ClientLevel level = mc.level;
         if (server != null && level != null) {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", EntityType.getKey(type).toString());
            ResourceKey<Level> dimension = level.dimension();
            server.execute(() -> {
               ServerLevel serverLevel = server.getLevel(dimension);
               if (serverLevel != null) {
                  try {
                     // The callback places each loaded entity before it is returned. Exceptions
                     // are caught and produce no message.
                     Entity spawned = EntityType.loadEntityRecursive(tag, serverLevel, EntitySpawnReason.COMMAND, (entity) -> {
                        entity.absSnapTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
                        return entity;
                     });
                     if (spawned != null) {
                        serverLevel.addFreshEntity(spawned);
                        postMessage(mc, server, Component.translatable("gui.all_is_random.timestop_spawned", type.getDescription()));
                     }
                  } catch (Exception ignored) {
                  }

               }
            });
         }
      }
   }

   /**
    * Opens the input panel for a living selection loaded on the client and shows its current
    * value. ATTACK is refused with a message when the entity has no attack damage attribute.
    */
   private void openInput(AdjustType type) {
      Entity e = this.findSelected();
      if (e instanceof LivingEntity living) {
         if (type == AdjustType.ATTACK && living.getAttribute(Attributes.ATTACK_DAMAGE) == null) {
            this.minecraft.player.sendOverlayMessage(Component.translatable("gui.all_is_random.timestop_no_attack"));
         } else {
            this.adjustType = type;
            String current;
            switch (type) {
               case HEALTH:
                  // Health shows max health with one decimal, armor shows the whole-number armor
                  // value, and attack shows the base attack damage with one decimal.
                  current = String.format("%.1f", living.getMaxHealth());
                  break;
               case ARMOR:
                  current = String.valueOf(living.getArmorValue());
                  break;
               case ATTACK:
                  AttributeInstance attr = living.getAttribute(Attributes.ATTACK_DAMAGE);
                  current = attr == null ? "0" : String.format("%.1f", attr.getBaseValue());
                  break;
               default:
                  throw new MatchException(null, null);
            }

            this.adjustCurrent = current;
            this.inputOpen = true;
            // The box starts empty, and the current value appears only in the panel title. The box
            // and both buttons are removed again in closeInput.
            this.inputBox = new EditBox(this.font, this.width / 2 - 80, this.height / 2 - 32, 160, 16, Component.literal("value"));
            this.inputBox.setMaxLength(16);
            this.inputBox.setValue("");
            this.inputBox.setFocused(true);
            this.addRenderableWidget(this.inputBox);
            this.confirmButton = Button.builder(Component.translatable("gui.all_is_random.timestop_confirm"), (b) -> this.confirmInput()).bounds(this.width / 2 - 80, this.height / 2 - 10, 76, 18).build();
            this.cancelButton = Button.builder(Component.translatable("gui.all_is_random.timestop_cancel"), (b) -> this.closeInput()).bounds(this.width / 2 + 4, this.height / 2 - 10, 76, 18).build();
            this.addRenderableWidget(this.confirmButton);
            this.addRenderableWidget(this.cancelButton);
            this.setFocused(this.inputBox);
         }
      }
   }

   /**
    * Removes all three input widgets and clears focus. Each one is checked for null, so a repeated
    * call changes nothing more.
    */
   private void closeInput() {
      this.inputOpen = false;
      if (this.inputBox != null) {
         this.removeWidget(this.inputBox);
         this.inputBox = null;
      }

      if (this.confirmButton != null) {
         this.removeWidget(this.confirmButton);
         this.confirmButton = null;
      }

      if (this.cancelButton != null) {
         this.removeWidget(this.cancelButton);
         this.cancelButton = null;
      }

      this.setFocused(null);
   }

   /**
    * The text and type are read before closeInput clears the box, so the panel closes even when
    * the text is not a number.
    */
   private void confirmInput() {
      String text = this.inputBox == null ? "" : this.inputBox.getValue().trim();
      AdjustType type = this.adjustType;
      this.closeInput();

      double value;
      try {
         value = Double.parseDouble(text);
      } catch (NumberFormatException e) {
         return;
      }

      // Double.parseDouble accepts "NaN" and "Infinity", which are rejected here.
      if (!Double.isFinite(value)) {
         return;
      }

      // Health is kept in 0.5..1024, armor and attack in 0..1024. For example, 2000 becomes 1024,
      // a health of 0 becomes 0.5, and an armor of -3 becomes 0.
      if (type == AdjustType.HEALTH) {
         value = Math.min(1024.0, Math.max(0.5, value));
      } else {
         value = Math.min(1024.0, Math.max(0.0, value));
      }

      this.applyAdjust(type, value);
   }

   /**
    * Sets the base value of the matching attribute on the server; an entity without that attribute
    * is left unchanged.
    */
   private void applyAdjust(AdjustType type, double value) {
      UUID target = this.selected;
      if (target != null) {
         Minecraft mc = this.minecraft;
         IntegratedServer server = mc.getSingleplayerServer();
         ClientLevel level = mc.level;
         if (server != null && level != null) {
            ResourceKey<Level> dimension = level.dimension();
            server.execute(() -> {
               ServerLevel serverLevel = server.getLevel(dimension);
               if (serverLevel != null) {
                  Entity entity = serverLevel.getEntity(target);
                  if (entity instanceof LivingEntity living) {
                     if (living.isAlive()) {
                        AttributeInstance attr;
                        switch (type) {
                           case HEALTH:
                              attr = living.getAttribute(Attributes.MAX_HEALTH);
                              if (attr != null) {
                                 attr.setBaseValue(value);
                                 // Current health is lowered to the new max; for example, health
                                 // 20 with max set to 10 becomes 10. Raising the max does not
                                 // heal.
                                 living.setHealth(Math.min(living.getHealth(), living.getMaxHealth()));
                              }
                              break;
                           case ARMOR:
                              attr = living.getAttribute(Attributes.ARMOR);
                              if (attr != null) {
                                 attr.setBaseValue(value);
                              }
                              break;
                           case ATTACK:
                              attr = living.getAttribute(Attributes.ATTACK_DAMAGE);
                              if (attr != null) {
                                 attr.setBaseValue(value);
                              }
                        }

                     }
                  }
               }
            });
         }
      }
   }

   /**
    * Converts the cursor to a world-space ray direction. Screen coordinates become normalized
    * device coordinates in -1..1 with y pointing up; for example, on a 400x200 screen, (300, 50)
    * gives nx 0.5 and ny 0.5.
    */
   private Vec3 cursorWorldDir(double mouseX, double mouseY) {
      Minecraft mc = this.minecraft;
      // Without a player, a fixed direction is returned.
      if (mc.player == null) {
         return new Vec3(0.0, 0.0, 1.0);
      } else {
         double nx = mouseX / this.width * 2.0 - 1.0;
         double ny = 1.0 - mouseY / this.height * 2.0;
         // Use the captured matrices only while they still match the current view direction
         if (TimeStopCapture.valid()) {
            Vec3 matrixCenter = TimeStopCapture.rayFromNdc(0.0, 0.0);
            Vec3 look = mc.player.getViewVector(1.0F).normalize();
            // A cosine above 0.98 means the two directions are within about 11.5 degrees of each
            // other.
            if (matrixCenter != null && matrixCenter.dot(look) > 0.98) {
               Vec3 dir = TimeStopCapture.rayFromNdc(-nx, -ny);
               if (dir != null) {
                  return dir;
               }
            }
         }

         // Used when the captured data is invalid, points elsewhere, or gives no ray.
         return this.approximateRayDir(nx, ny);
      }
   }

   // Approximates the cursor ray from the view vector and the FOV setting
   private Vec3 approximateRayDir(double nx, double ny) {
      Minecraft mc = this.minecraft;
      Vec3 forward = mc.player.getViewVector(1.0F).normalize();
      Vec3 worldUp = new Vec3(0.0, 1.0, 0.0);
      // right is perpendicular to forward and world up. Looking almost straight up or down makes
      // it nearly zero, so the X axis is used instead.
      Vec3 right = forward.cross(worldUp);
      if (right.lengthSqr() < 1.0E-4) {
         right = new Vec3(1.0, 0.0, 0.0);
      }

      right = right.normalize();
      Vec3 up = right.cross(forward).normalize();
      // The fov setting is read in degrees and treated as the vertical angle; for example, 70
      // gives halfH of about 0.700, and a 16:9 window gives halfW of about 1.245.
      double halfH = Math.tan(Math.toRadians(mc.options.fov().get()) / 2.0);
      double halfW = halfH * ((double)mc.getWindow().getWidth() / mc.getWindow().getHeight());
      // Moving forward by nx and ny times the half-extents reaches the matching point on a view
      // plane one unit ahead.
      return forward.add(right.scale(nx * halfW)).add(up.scale(ny * halfH)).normalize();
   }

   // Picks the living entity nearest to the player whose slightly enlarged box the ray hits
   private Entity pickEntity(double mouseX, double mouseY) {
      Minecraft mc = this.minecraft;
      if (mc.level != null && mc.player != null) {
         // The ray starts at the camera position and runs PICK_RANGE blocks along the cursor
         // direction.
         Vec3 from = mc.gameRenderer.getMainCamera().position();
         Vec3 dir = this.cursorWorldDir(mouseX, mouseY);
         Vec3 to = from.add(dir.scale(PICK_RANGE));
         Entity best = null;
         double bestDist = Double.MAX_VALUE;

         for(Entity e : mc.level.entitiesForRendering()) {
            if (e != mc.player && e instanceof LivingEntity && e.isAlive()) {
               double d = e.distanceToSqr(mc.player);
               // Entities that are not closer to the player than the current best are skipped
               // before the box test, so on a tie the first one found is kept.
               if (!(d >= bestDist)) {
                  AABB box = e.getBoundingBox().inflate(0.4);
                  // contains covers the case where the camera is already inside the enlarged box.
                  if (box.contains(from) || box.clip(from, to).isPresent()) {
                     bestDist = d;
                     best = e;
                  }
               }
            }
         }

         return best;
      } else {
         return null;
      }
   }

   /**
    * Returns the first block collider hit along the cursor ray, ignoring fluids, or a point 8
    * blocks out when nothing is hit within PICK_RANGE. It returns null without a level or player.
    */
   private Vec3 rayWorldPos(double mouseX, double mouseY) {
      Minecraft mc = this.minecraft;
      if (mc.level != null && mc.player != null) {
         Vec3 from = mc.gameRenderer.getMainCamera().position();
         Vec3 dir = this.cursorWorldDir(mouseX, mouseY);
         Vec3 to = from.add(dir.scale(PICK_RANGE));
         BlockHitResult hit = mc.level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.player));
         return hit.getType() != HitResult.Type.MISS ? hit.getLocation() : from.add(dir.scale(8.0));
      } else {
         return null;
      }
   }

   /**
    * Which attribute the input panel edits; runSubOption chooses it and confirmInput reads it.
    */
   private enum AdjustType {
      HEALTH,
      ARMOR,
      ATTACK;
   }
}
