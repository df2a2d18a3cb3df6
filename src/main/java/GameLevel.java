/*
 * Runs one stage of a side-scrolling level: it loads the stage's tables, moves everything each
 * frame, queues drawing through SpriteManager and resolves hits, pickups and stage endings.
 * restartLevel clears the effect lists and passes the stage number to the player and the TileMap.
 * loadLevel then fills the trigger, scenery, block and enemy tables and builds one Actor per
 * blockData row and one PlayerController per enemyData row; update and render read those arrays,
 * so loadLevel has to run before either. update moves the player, camera, blocks and live enemies,
 * letting a static routine chosen by enemyData[i][2] change each enemy's type first, and then
 * advances projectiles. render queues the scene back to front and then calls resolveCollisions,
 * which applies damage and pickups and writes GameCanvas.state to end a stage; short-lived
 * effects, shots and popups are int arrays held in Vectors, the popup list being static.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameLevel {
  /**
   * Camera and tile grid for a 176 by 220 view; its mapSize and bobOffset also place the stage 1
   * and 2 danger line in resolveCollisions.
   */
  TileMap view;
  Player player;
  /**
   * Built one per enemyData row by loadLevel; several loops over enemies use enemyData.length as
   * their bound, so the two arrays must keep the same length.
   */
  PlayerController[] enemies;
  /**
   * One Actor per blockData row, created by loadLevel; the block loops are bounded by
   * blockData.length, so both lengths must match.
   */
  Actor[] blocks;
  /**
   * Tree positions as {x, y, 0}; drawBackground draws trees, clouds and bushes only for stages 3,
   * 4 and 5.
   */
  short[][] trees;
  short[][] blockData;
  short[][] enemyData;
  short[][] clouds;
  short[][] bushes;
  /**
   * Rows are {x, y, hidden flag, kind}. Flag 0 means active: the row can be touched and is drawn.
   * Rows after triggerCount with flag 1 and kind 0 are spare slots that addTrigger overwrites;
   * stage 1, for example, loads 9 rows with triggerCount 3, leaving six slots for dropped pickups.
   */
  short[][] triggers;
  /**
   * Coin positions as {x, y, 0}; drawn for stages 1 and 2 and not tested for contact in this
   * class.
   */
  short[][] coins;
  short[][] rocks;
  /**
   * Source rectangles {x, y, width, height} in image 10: row 0 is the HUD frame, row 1 the health
   * bar whose width drawHud scales, and rows 2 to 5 the item icons.
   */
  short[][] hudLayout = { {0, 0, 176, 35}, {0, 35, 94, 6}, {94, 35, 16, 11}, {112, 35, 16, 11}, {129, 37, 8, 9}, {138, 40, 8, 6}};
  /**
   * Rectangles in image 12, used by the tree overlay in drawBackground and by kind-2 shot records,
   * which updateProjectiles creates with image 12.
   */
  short[][] effectFrames = { {0, 0, 12, 24}, {12, 0, 12, 21}, {24, 0, 14, 23}, {38, 0, 12, 15}, {40, 16, 9, 12}};
  /**
   * Three rectangles in image 34 for each of trigger kinds 0, 1 and 2: a base frame followed by
   * two overlay frames that drawTriggers alternates.
   */
  short[][] characterFrames = { {0, 0, 5, 8}, {5, 0, 15, 17}, {23, 0, 9, 9}, {0, 8, 5, 8}, {20, 9, 15, 17}, {38, 17, 9, 9}, {0, 16, 5, 8},
      {35, 0, 15, 17}, {8, 17, 9, 9}};
  /**
   * Two halves of a cloud, drawn at x and at x + 48.
   */
  short[][] cloudFrames = { {0, 0, 24, 58}, {24, 0, 23, 58}};
  /**
   * Four rock animation frames; drawBackground indexes them with frameCount % 8 / 2, so each frame
   * is shown for two ticks.
   */
  short[][] bushFrames = { {0, 0, 14, 24}, {14, 0, 12, 24}, {26, 0, 15, 24}, {41, 0, 12, 24}};
  /**
   * Row 0 is the kind-4 trigger sprite and the base of kind-1 shots; rows 1 and 2 alternate above
   * a kind-1 shot on even and odd frames.
   */
  short[][] dustFrames = { {0, 0, 6, 9}, {0, 9, 6, 6}, {0, 15, 5, 5}};
  /**
   * Row 0 is the kind-5 trigger sprite; row 1 is the strip from which a one-pixel row is drawn
   * sliding over it.
   */
  short[][] crateFrames = { {0, 0, 7, 9}, {0, 9, 7, 9}};
  /**
   * Left and right halves drawn around an uncovered kind-6 trigger, pushed apart by swayOffset.
   */
  short[][] ribbonFrames = { {0, 0, 24, 48}, {24, 0, 24, 48}};
  /**
   * Only row 1 is drawn, as part of the stage 5 backdrop.
   */
  short[][] bannerFrames = { {0, 0, 56, 32}, {0, 32, 47, 12}};
  /**
   * Stage number 1 to 5 that selects the case in loadLevel and drawBackground; with a value
   * outside that range, loadLevel leaves every table as it was.
   */
  byte stage = 1;
  static Random random = new Random();
  /**
   * Index of the next free row in triggers; loadLevel sets it to the number of preset rows and
   * addTrigger advances it.
   */
  int triggerCount;
  /**
   * Latches once the kind-5 popup has been added for the player's feet crossing the stage 1 and 2
   * danger line, so the popup appears once per crossing; cleared when the player is back above the
   * line.
   */
  boolean edgeReached = false;
  /**
   * Frames the player has spent wholly below the danger line while player.type is not 7, drawn as
   * the height of a meter; held at 30 once it reaches 31.
   */
  int warningTicks = 0;
  /**
   * Stage 4 count of felled kind-2 enemies; reaching exactly 2 clears the hidden flag of
   * triggers[9], the stage's kind-6 trigger.
   */
  byte bonusCounter = 0;
  public static final short TILE_SIZE = 40;
  public static final short WALK_RANGE = 60;
  public static final short PAD = 20;
  /**
   * Six rectangles for kind-2 effect records; drawEffects also copies each frame's size into the
   * record, so the hit box follows the animation.
   */
  short[][] puffFrames = { {50, 51, 8, 7}, {0, 0, 33, 28}, {0, 28, 28, 28}, {33, 0, 25, 28}, {28, 30, 26, 21}, {28, 51, 18, 11}};
  /**
   * int[10] records built by addEffect, with kinds 0 to 3 in slot 8; updateProjectiles moves them,
   * drawEffects animates and removes them, and resolveCollisions hurts the player on contact.
   */
  Vector effects = new Vector();
  /**
   * Records in the same layout with kinds 0 to 2; kinds 0 and 2 damage enemies in
   * resolveCollisions, and kind 1 bursts into three kind-2 records when blocked.
   */
  Vector shots = new Vector();
  /**
   * Raised by 3 per kind-3 pickup; the first pickup while it is 0 also adds one to
   * player.itemCount. The byte cast wraps, so 126 + 3 stores -127.
   */
  byte bonusA;
  /**
   * Works as bonusA does, but for kind-4 pickups.
   */
  byte bonusB;
  /**
   * Pixels the kind-6 ribbons have parted, 0 to 12; while it is 0, drawing the uncovered trigger
   * sets TileMap.frameLimit to 12. loadLevel resets it only for stage 4.
   */
  byte swayOffset = 0;
  /**
   * Static list of int[5] records {x, y, step, kind, flipped}, added by addPopup and played once
   * by drawPopups; restartLevel does not clear it.
   */
  public static Vector popups = new Vector();

  /**
   * Arrays such as triggers and enemyData stay null until loadLevel runs, so update and render
   * must not be called before it.
   */
  public GameLevel() {
    this.view = new TileMap(176, 220);
    this.player = new Player(this);
  }

  /**
   * Appends an active trigger in the next spare row; resolveCollisions uses it with kind 3 to
   * leave a pickup where a kind 3 or 31 enemy falls. The write goes straight to row triggerCount,
   * so the spare rows loaded with the stage bound how many can be appended before loadLevel runs
   * again.
   */
  public void addTrigger(int x, int y, int kind) {
    this.triggers[this.triggerCount][0] = (short) x;
    this.triggers[this.triggerCount][1] = (short) y;
    this.triggers[this.triggerCount][2] = 0;
    this.triggers[(this.triggerCount++)][3] = (short) kind;
  }

  /**
   * Resets per-game values only: both bonuses, the inventory to one item with index 0 selected,
   * and the stage to 1. It builds no tables, so restartLevel or loadLevel must follow.
   */
  public void reset() {
    this.bonusB = (this.bonusA = 0);

    this.player.itemCount = 1;
    this.player.selectedItem = 0;

    this.stage = 1;
  }

  /**
   * Replaces the tables with the data for the current stage, then builds one Actor per blockData
   * row and one PlayerController per enemyData row, each set up by loadState from its own row.
   * Column 2 of enemyData is read later by update to pick the behaviour routine. Stage 3 does not
   * replace coins and rocks, which drawBackground draws only in stages 1 and 2.
   */
  public void loadLevel() {
    switch (this.stage) {
    case 1:
      // Three active triggers; rows 3 to 8 are spare slots for addTrigger.
      this.triggerCount = 3;
      this.triggers = new short[][] { {813, 312, 0, 5}, {5, 359, 0, 5}, {1498, 295, 0, 2}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0},
          {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}};
      this.trees = new short[][] {};
      this.clouds = new short[][] {};
      this.bushes = new short[][] {};
      this.coins = new short[][] { {0, 325, 0}, {404, 325, 0}, {415, 325, 0}, {960, 325, 0}, {978, 325, 0}, {996, 325, 0}, {1018, 325, 0},
          {1512, 325, 0}, {1534, 325, 0}, {1490, 325, 0}};
      this.rocks = new short[][] { {6, 360, 0}, {810, 360, 0}, {1007, 360, 0}, {1026, 360, 0}, {1223, 360, 0}, {1377, 360, 0},
          {1398, 360, 0}, {1418, 360, 0}};
      this.blockData = new short[][] {};
      this.enemyData = new short[][] { {234, 293, 0, 0, 21}, {802, 216, 0, 0, 21}, {809, 317, 0, 0, 21}, {1378, 317, 0, 0, 21},
          {994, 316, 0, 0, 21}, {508, 317, 0, 0, 21}, {1502, 317, 0, 0, 21}};
      // An empty blockData gives a zero-length array, so the block loops in update, render and
      // resolveCollisions do nothing for the stage.
      this.blocks = new Actor[this.blockData.length];
      for (int aa = 0; aa < this.blockData.length; aa++) {
        this.blocks[aa] = new Actor(this);
        this.blocks[aa].loadState(blockData[aa]);
      }
      this.enemies = new PlayerController[this.enemyData.length];
      for (int aa = 0; aa < this.enemyData.length; aa++) {
        this.enemies[aa] = new PlayerController(this);
        this.enemies[aa].loadState(enemyData[aa]);
      }
      break;
    case 2:
      this.triggerCount = 6;
      this.triggers = new short[][] { {389, 385, 0, 5}, {89, 204, 0, 5}, {1905, 384, 0, 5}, {1177, 225, 0, 4}, {1337, 216, 0, 4}, {1881, 232, 0, 1},
          {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}};
      this.trees = new short[][] {};
      this.clouds = new short[][] {};
      this.bushes = new short[][] {};
      this.coins = new short[][] { {14, 377, 0}, {33, 377, 0}, {731, 374, 0}, {750, 372, 0}, {771, 372, 0}, {525, 368, 0}, {1137, 370, 0},
          {1554, 346, 0}, {1575, 346, 0}, {1866, 371, 0}, {1847, 372, 0}, {1813, 372, 0}, {1620, 346, 0}, {1829, 251, 0}, {1361, 369, 0},
          {1382, 367, 0}};
      this.rocks = new short[][] { {170, 410, 0}, {189, 409, 0}, {205, 409, 0}, {223, 409, 0}, {323, 409, 0}, {341, 409, 0}, {469, 409, 0},
          {487, 409, 0}, {748, 408, 0}, {731, 408, 0}, {712, 408, 0}, {691, 408, 0}, {1298, 408, 0}, {1318, 409, 0}, {1596, 408, 0},
          {1619, 408, 0}, {1575, 409, 0}, {1801, 409, 0}};
      this.blockData = new short[][] {};
      this.enemyData = new short[][] { {216, 364, 0, 0, 21}, {289, 192, 0, 0, 21}, {471, 363, 0, 0, 21}, {775, 364, 0, 0, 21},
          {690, 288, 0, 0, 21}, {1333, 216, 0, 0, 21}, {1312, 312, 0, 0, 21}, {1794, 362, 0, 0, 21}, {385, 168, 3, 0, 21},
          {1169, 365, 3, 0, 21}, {1585, 340, 3, 0, 21}, {1855, 245, 3, 0, 21}};
      this.blocks = new Actor[blockData.length];
      for (int aa = 0; aa < this.blockData.length; aa++) {
        this.blocks[aa] = new Actor(this);
        this.blocks[aa].loadState(blockData[aa]);
      }
      this.enemies = new PlayerController[this.enemyData.length];
      for (int aa = 0; aa < this.enemyData.length; aa++) {
        this.enemies[aa] = new PlayerController(this);
        this.enemies[aa].loadState(enemyData[aa]);
      }
      break;
    case 3:
      this.triggerCount = 9;
      this.triggers = new short[][] { {9, 200, 0, 5}, {307, 71, 0, 5}, {132, 360, 0, 5}, {1059, 504, 0, 4}, {861, 384, 0, 4}, {8, 200, 0, 4},
          {7, 408, 0, 4}, {1173, 144, 0, 4}, {1523, 202, 0, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}};
      this.trees = new short[][] { {38, 552, 0}, {547, 192, 0}, {497, 360, 0}, {49, 360, 0}};
      this.clouds = new short[][] { {982, 336, 0}, {1107, 144, 0}, {200, 72, 0}, {327, 71, 0}, {456, 72, 0}};
      this.bushes = new short[][] { {215, 72, 0}, {495, 72, 0}};
      this.blockData = new short[][] { {191, 456, 0, 9, 0}, {1510, 479, 0, 9, 0}, {790, 432, 0, 9, 0}, {462, 120, 3, 10, 0}, {504, 120, 3, 10, 15},
          {548, 120, 3, 10, 0}, {457, 360, 1, 10, 0}, {477, 360, 1, 10, 3}, {497, 360, 1, 10, 6}, {516, 360, 1, 10, 9}, {536, 360, 1, 10, 12},
          {360, 600, 5, 10, 0}, {384, 600, 5, 10, 2}, {408, 600, 5, 10, 0}, {672, 600, 5, 10, 0}, {696, 600, 5, 10, 2}, {1178, 600, 5, 10, 2},
          {1202, 600, 5, 10, 0}, {1226, 600, 5, 10, 2}};
      this.enemyData = new short[][] { {691, 432, 0, 0, 21}, {864, 144, 0, 0, 21}, {708, 335, 0, 0, 21}, {1051, 504, 0, 0, 21}, {833, 384, 0, 0, 21},
          {1208, 336, 0, 0, 21}, {138, 360, 3, 0, 21}, {945, 336, 3, 0, 21}, {1158, 144, 3, 0, 21}, {1471, 216, 3, 0, 21}, {1390, 552, 2, 0, 36},
          {359, 72, 2, 0, 36}};
      this.blocks = new Actor[blockData.length];
      for (int aa = 0; aa < this.blockData.length; aa++) {
        this.blocks[aa] = new Actor(this);
        this.blocks[aa].loadState(blockData[aa]);
      }
      this.enemies = new PlayerController[this.enemyData.length];
      for (int aa = 0; aa < this.enemyData.length; aa++) {
        this.enemies[aa] = new PlayerController(this);
        this.enemies[aa].loadState(enemyData[aa]);
      }
      break;
    case 4:
      // bonusCounter and swayOffset are used only in stage 4, so they are reset only here.
      this.bonusCounter = 0;
      this.triggerCount = 10;
      this.swayOffset = 0;
      // Row 9 is the kind-6 trigger at (216, 120), loaded with flag 1; it becomes touchable when
      // bonusCounter reaches 2.
      this.triggers = new short[][] { {44, 384, 0, 5}, {226, 120, 0, 5}, {1095, 944, 0, 5}, {285, 912, 0, 4}, {1205, 912, 0, 4}, {1464, 744, 0, 4},
          {1498, 672, 0, 4}, {1120, 528, 0, 4}, {652, 941, 0, 4}, {216, 120, 1, 6}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0},
          {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 0}};
      this.trees = new short[][] { {55, 912, 0}, {1507, 912, 0}, {516, 480, 0}, {817, 480, 0}, {169, 120, 0}, {265, 120, 0}};
      this.clouds = new short[][] { {26, 908, 0}, {1490, 908, 0}, {794, 477, 0}, {506, 477, 0}, {578, 93, 0}};
      this.bushes = new short[][] { {1749, 312, 0}, {699, 480, 0}, {25, 527, 0}};
      this.coins = new short[][] {};
      this.rocks = new short[][] {};
      this.blockData = new short[][] { {1534, 672, 4, 9, 0}, {496, 648, 4, 9, 0}, {581, 480, 4, 9, 0}, {73, 384, 4, 9, 0}, {550, 96, 4, 9, 0},
          {984, 696, 0, 9, 0}, {48, 192, 0, 9, 0}, {1085, 576, 1, 10, 0}, {1109, 576, 1, 10, 3}, {1134, 576, 1, 10, 6}, {1157, 576, 1, 10, 9},
          {1182, 576, 1, 10, 12}, {24, 288, 1, 10, 0}, {417, 288, 1, 10, 0}, {319, 912, 2, 10, 0}, {336, 912, 2, 10, 0}, {350, 912, 2, 10, 12},
          {366, 912, 2, 10, 12}, {748, 480, 2, 10, 0}, {764, 480, 2, 10, 0}, {783, 480, 2, 10, 0}, {799, 480, 2, 10, 12}, {815, 480, 2, 10, 12},
          {831, 480, 2, 10, 12}, {529, 362, 3, 10, 0}, {553, 362, 3, 10, 3}, {577, 362, 3, 10, 6}, {601, 362, 3, 10, 9}, {624, 362, 3, 10, 12},
          {168, 31, 3, 10, 0}, {193, 31, 3, 10, 3}, {216, 31, 3, 10, 6}, {240, 31, 3, 10, 9}, {263, 31, 3, 10, 12}, {61, 30, 3, 10, 0}, {373, 29, 3, 10, 12},
          {577, 960, 5, 10, 0}, {601, 960, 5, 10, 2}, {625, 960, 5, 10, 0}, {649, 960, 5, 10, 2}, {673, 960, 5, 10, 0}, {697, 960, 5, 10, 2},
          {937, 960, 5, 10, 0}, {961, 960, 5, 10, 2}, {985, 960, 5, 10, 0}, {1009, 960, 5, 10, 2}, {1057, 960, 5, 10, 0}, {1081, 960, 5, 10, 2},
          {1105, 960, 5, 10, 0}, {1129, 960, 5, 10, 2}, {1249, 960, 5, 10, 0}, {1273, 960, 5, 10, 2}, {1297, 960, 5, 10, 0}, {1321, 960, 5, 10, 2}};
      this.enemyData = new short[][] { {1524, 671, 1, 0, 21}, {487, 648, 1, 0, 21}, {571, 480, 1, 0, 21}, {63, 384, 1, 0, 21}, {538, 95, 1, 0, 21},
          {161, 288, 2, 0, 36}, {260, 288, 2, 0, 36}, {1424, 912, 0, 0, 21}, {1657, 912, 0, 0, 21}, {314, 912, 0, 0, 21}, {484, 912, 0, 0, 21},
          {220, 672, 0, 0, 21}, {178, 888, 3, 0, 21}, {1625, 240, 3, 0, 21}, {1227, 240, 3, 0, 21}, {293, 432, 3, 0, 21}, {853, 192, 3, 0, 21},
          {1603, 840, 31, 0, 21}, {816, 864, 31, 0, 21}, {1151, 528, 31, 0, 21}, {1437, 171, 31, 0, 21}};
      this.blocks = new Actor[blockData.length];
      for (int aa = 0; aa < this.blockData.length; aa++) {
        this.blocks[aa] = new Actor(this);
        this.blocks[aa].loadState(blockData[aa]);
      }
      this.enemies = new PlayerController[this.enemyData.length];
      for (int aa = 0; aa < this.enemyData.length; aa++) {
        this.enemies[aa] = new PlayerController(this);
        this.enemies[aa].loadState(enemyData[aa]);
      }
      break;
    case 5:
      this.triggerCount = 5;
      // Stage 5 has no spare rows, so triggerCount equals the row count and the first addTrigger
      // call would write past the end.
      this.triggers = new short[][] { {237, 144, 0, 5}, {26, 336, 0, 5}, {449, 336, 0, 5}, {141, 240, 0, 4}, {334, 240, 0, 4}};
      this.trees = new short[][] {};
      this.clouds = new short[][] {};
      this.bushes = new short[][] {};
      this.coins = new short[][] {};
      this.rocks = new short[][] {};
      this.blockData = new short[][] {};
      // A single enemy, run by applyBehavior because its column 2 is 4.
      this.enemyData = new short[][] { {228, 323, 4, 0, 39}};
      this.blocks = new Actor[blockData.length];
      for (int aa = 0; aa < this.blockData.length; aa++) {
        this.blocks[aa] = new Actor(this);
        this.blocks[aa].loadState(blockData[aa]);
      }
      this.enemies = new PlayerController[this.enemyData.length];
      for (int aa = 0; aa < this.enemyData.length; aa++) {
        this.enemies[aa] = new PlayerController(this);
        this.enemies[aa].loadState(enemyData[aa]);
      }
    }
  }

  public void updatePlayer() {
    this.player.resetState();
  }

  public void handleKey(int keyCode) {
    this.player.onKey(keyCode);
  }

  /**
   * Queues the frame back to front: map, background scenery, triggers, player, live enemies,
   * blocks, effects, popups, then the HUD. resolveCollisions runs from here rather than from
   * update, so contacts are checked once per render call using the positions left by the last
   * update. It may return early after changing GameCanvas.state, but drawHud still runs
   * afterwards.
   */
  public void render(Graphics graphics) {
    this.view.render();
    drawBackground(graphics);
    drawTriggers(graphics);

    this.player.render();

    // Dead enemies are not drawn; every block is drawn.
    for (int i = 0; i < this.enemyData.length; i++) {
      if (this.enemies[i].alive)
        this.enemies[i].render();
    }
    for (int i = 0; i < this.blockData.length; i++) {
      this.blocks[i].render();
    }
    drawEffects();
    drawPopups(graphics);

    resolveCollisions();
    // drawHud anchors its frame at the bottom-left and the frame rectangle is 35 px tall, so
    // cameraY + 35 puts its top edge at the top of the view.
    drawHud(graphics, TileMap.cameraX, TileMap.cameraY + 35);
  }

  /**
   * The player moves first so scrollCamera follows its new position; blocks come next, then each
   * live enemy, whose behaviour routine may change its type and group before its own update runs,
   * then projectiles and the TileMap frame tick.
   */
  public void update() {
    this.player.update();
    this.view.scrollCamera(this.player.posX, this.player.posY, this.player.facingLeft, this.player.type);

    for (int i = 0; i < this.blockData.length; i++) {
      this.blocks[i].update();
    }
    for (int i = 0; i < this.enemyData.length; i++) {
      if (this.enemies[i].alive) {
        // The routine comes from the loaded table rather than from the enemy's current state, so
        // it stays fixed for that enemy. Any other value goes straight to the enemy's own update.
        switch (this.enemyData[i][2]) {
        case 0:
          turnTowards(this.enemies[i], this.player);
          break;
        case 1:
          aggroCheck(this.enemies[i], this.player);
          break;
        case 2:
          chaseTarget(this.enemies[i], this.player);
          break;
        case 3:
          alertOnSight(this.enemies[i], this.player);
          break;
        case 4:
          applyBehavior(this.enemies[i], this.player);
          break;
        case 31:
          detectPlayer(this.enemies[i], this.player);
        }

        this.enemies[i].update();
      }
    }

    updateProjectiles();

    TileMap.tickFrame();
  }

  /**
   * Finds the first platform block (kind 0, type 9) whose box holds the point, with posY as the
   * bottom edge: x must be in [posX, posX + width) and y in (posY - height, posY]. For a block at
   * posX 100, posY 200, width 30 and height 10, the point (110, 195) matches and (130, 195) does
   * not. The matching index is stored in self.flags as a byte.
   */
  public boolean landOnBlock(int x, int y, GameObject self) {
    for (int idx = 0; idx < blockData.length; idx++) {
      if (blocks[idx].kind == 0 && blocks[idx].type == 9) {
        if (x >= blocks[idx].posX && x < blocks[idx].posX + blocks[idx].width
            && y <= blocks[idx].posY && y > blocks[idx].posY - blocks[idx].height) {
          self.flags = (byte)idx;
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Makes the same platform test as landOnBlock without recording which block matched.
   */
  public boolean isOnBlock(int x, int y) {
    for (int idx = 0; idx < blockData.length; idx++) {
      if (blocks[idx].kind == 0 && blocks[idx].type == 9) {
        if (x >= blocks[idx].posX && x < blocks[idx].posX + blocks[idx].width
            && y <= blocks[idx].posY && y > blocks[idx].posY - blocks[idx].height) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Called when a kind 0, 1 or 2 trigger ends the stage. Each live enemy that passes the view
   * tests below is felled at once: kinds 3 and 31 leave a kind-3 pickup trigger, kinds 0, 3 and 31
   * are removed with a kind-3 popup, and other kinds are set to mode 7.
   */
  private void checkEnemyFalls() {
    for (int idx = 0; idx < enemies.length; idx++) {
      if (!enemies[idx].alive)
        continue;
      if (enemies[idx].type == 7)
        continue;
      // Skips enemies wholly left of the view, at or above its top edge, or low enough that posY -
      // height reaches cameraY + 220.
      if (enemies[idx].posX + enemies[idx].width <= TileMap.cameraX)
        continue;
      if (enemies[idx].posY <= TileMap.cameraY)
        continue;
      if (enemies[idx].posY - enemies[idx].height >= TileMap.cameraY + 220)
        continue;
      if (enemies[idx].kind == 3 || enemies[idx].kind == 31) {
        addTrigger(enemies[idx].posX, enemies[idx].posY, 3);
      }
      if (enemies[idx].kind == 0 || enemies[idx].kind == 3
          || enemies[idx].kind == 31) {
        enemies[idx].alive = false;
        addPopup(enemies[idx].posX, enemies[idx].posY, 3,
            (byte) (enemies[idx].facingLeft ? 0 : 1));
      } else {
        enemies[idx].setMode(7);
      }
    }
  }

  /**
   * Checks one frame of contacts in this order: shots against enemies, blocks against the player
   * and enemies, and the stage 1 and 2 danger line. Then, while player.type is not 7, it checks
   * triggers, enemy bodies and effects against the player. Damage to the player needs
   * GameMIDlet.animPhase to be 15, and each hit sets it to 0, so only one such hit lands until it
   * is 15 again. Touching an ending trigger or an effect returns at once and skips the later
   * checks.
   */
  private void resolveCollisions() {
    int enemyCount = enemies.length;
    for (int ei = 0; ei < enemyCount; ei++) {
      if (!enemies[ei].alive)
        continue;
      if (enemies[ei].type == 7)
        continue;
      if (enemies[ei].type == 36)
        continue;
      if (enemies[ei].type == 34)
        continue;
      if (enemies[ei].type == 39)
        continue;
      if (enemies[ei].type == 40)
        continue;
      // Walks backwards because hits can remove the current shot from the Vector. Stops once a hit
      // has felled the enemy, so later shots do not fell it again.
      for (int ai = shots.size() - 1; ai >= 0 && enemies[ei].alive
          && enemies[ei].type != 7; ai--) {
        // Shot records use the addEffect layout; kind-1 shots are skipped here and hurt enemies
        // only through the kind-2 records they burst into.
        int[] arrow = (int[])shots.elementAt(ai);
        if (arrow[8] == 1)
          continue;
        if (!SpriteManager.rectsOverlap(enemies[ei].posX, enemies[ei].posY,
            enemies[ei].width, enemies[ei].height, arrow[0], arrow[1],
            arrow[5], arrow[6]))
          continue;
        // Enemy health bar: fill is hitPoints*20/maxHitPoints px, e.g. 30 of 60 gives 10 px. The
        // black frame sits 1 px further left and up.
        SpriteManager.addStrokedShape((byte) 1, enemies[ei].posX + 1
            + enemies[ei].width / 2 - 10, enemies[ei].posY
            - enemies[ei].height - 3, enemies[ei].hitPoints * 20
            / enemies[ei].maxHitPoints, 3, true, 36, 65280, 20);
        SpriteManager.addStrokedShape((byte) 1, enemies[ei].posX
            + enemies[ei].width / 2 - 10, enemies[ei].posY
            - enemies[ei].height - 4, 20, 4, false, 36, 0, 20);
        // Kind-0 shots deal 30 and are used up; kind-2 shots deal 5 and stay, so they hit again on
        // every frame they still overlap. An enemy with 45 hit points survives one kind-0 shot at
        // 15 and falls to the next.
        switch (arrow[8]) {
        case 0:
          enemies[ei].hitPoints -= 30;
          shots.removeElement(arrow);
          // On a fall, kinds 3 and 31 leave a kind-3 pickup trigger at their position, and kinds
          // 0, 3 and 31 are removed with a kind-3 popup. Other kinds stay alive and get mode 7
          // unless their type is 5. In stage 4, each felled kind-2 enemy counts toward
          // bonusCounter.
          if (enemies[ei].hitPoints <= 0) {
            if (enemies[ei].kind == 3 || enemies[ei].kind == 31) {
              addTrigger(enemies[ei].posX, enemies[ei].posY, 3);
            }
            if (enemies[ei].kind == 0 || enemies[ei].kind == 3
                || enemies[ei].kind == 31) {
              enemies[ei].alive = false;
              addPopup(enemies[ei].posX, enemies[ei].posY, 3,
                  (byte) (enemies[ei].facingLeft ? 0 : 1));
            } else {
              if (enemies[ei].type != 5) {
                enemies[ei].setMode(7);
              }
              if (stage == 4 && enemies[ei].kind == 2) {
                bonusCounter++;
                // The test is equality, so only the second fall uncovers triggers[9].
                if (bonusCounter == 2) {
                  triggers[9][2] = 0;
                }
              }
            }
          } else {
            // A type-5 enemy takes the damage with no stagger or popup; this break leaves the
            // switch and moves on to the next shot.
            if (enemies[ei].type == 5)
              break;
            if (enemies[ei].kind == 0 || enemies[ei].kind == 3
                || enemies[ei].kind == 31 || enemies[ei].kind == 4) {
              // Mode 17 is applied and the enemy updated at once, in the same frame as the hit.
              enemies[ei].setMode(17);
              enemies[ei].update();
            }
            // Popup 0 is shown for kinds 1 and 2 and popup 2 for the rest, mirrored to the
            // player's facing.
            if (enemies[ei].kind == 2 || enemies[ei].kind == 1) {
              addPopup(enemies[ei].posX + enemies[ei].width / 2,
                  enemies[ei].posY - enemies[ei].height / 2, 0, (byte) (player.facingLeft ? 1
                      : 0));
            } else {
              addPopup(enemies[ei].posX + enemies[ei].width / 2,
                  enemies[ei].posY - enemies[ei].height / 2, 2, (byte) (player.facingLeft ? 1
                      : 0));
            }
          }
          break;
        case 2:
          enemies[ei].hitPoints -= 5;
          if (enemies[ei].hitPoints <= 0) {
            if (enemies[ei].kind == 3 || enemies[ei].kind == 31) {
              addTrigger(enemies[ei].posX, enemies[ei].posY, 3);
            }
            if (enemies[ei].kind == 0 || enemies[ei].kind == 3
                || enemies[ei].kind == 31) {
              enemies[ei].alive = false;
              addPopup(enemies[ei].posX, enemies[ei].posY, 3,
                  (byte) (enemies[ei].facingLeft ? 0 : 1));
            } else {
              if (enemies[ei].type != 5) {
                enemies[ei].setMode(7);
              }
              if (stage == 4 && enemies[ei].kind == 2) {
                bonusCounter++;
                if (bonusCounter == 2) {
                  triggers[9][2] = 0;
                }
              }
            }
          }
        }
      }
    }
    // Each block is checked against the player first and then against every enemy.
    int blockCount = blockData.length;
    for (int bi = 0; bi < blockCount; bi++) {
      // The player's box is offset by rightInset when facingLeft is true, otherwise by leftInset.
      // Its width loses both insets.
      if (player.type != 7) {
        if (SpriteManager.rectsOverlap(player.posX
            + (player.facingLeft ? player.rightInset : player.leftInset),
            player.posY, player.width - player.leftInset
                - player.rightInset, player.height, blocks[bi].posX,
            blocks[bi].posY, blocks[bi].width, blocks[bi].height)) {
          // Touching a kind-4 type-9 block sets its phase to 15 and records its index in slot;
          // this branch does not hurt the player.
          if (blocks[bi].kind == 4) {
            if (blocks[bi].type == 9) {
              blocks[bi].setPhase(15);
              blocks[bi].slot = (byte)bi;
            }
          } else if (blocks[bi].kind == 5 && player.type != 38
              && player.type != 5) {
            player.setState(38);
          } else if (GameMIDlet.animPhase == 15
              && (blocks[bi].type != 9 && player.posY >= blocks[bi].posY || blocks[bi].kind != 0)
              && blocks[bi].kind != 3 && blocks[bi].kind != 5) {
            player.hitPoints -= blocks[bi].power;
            GameMIDlet.animPhase = 0;
            if (player.hitPoints <= 0) {
              player.setState(7);
              break;
            }
            // An airborne type-22 player loses the hit points but keeps its state.
            if (player.type == 22 && player.airborne) {
              break;
            }
            player.setState(17);
            break;
          }
        }
      }
      // Blocks damage enemies by their power. Platforms (kind 0, type 9) and kind-3 blocks
      // never do.
      int enemyDataCount = enemyData.length;
      for (int ei = 0; ei < enemyDataCount; ei++) {
        if (!enemies[ei].alive)
          continue;
        if (enemies[ei].type == 7)
          continue;
        if (enemies[ei].type == 34)
          continue;
        if (enemies[ei].type == 36)
          continue;
        if (!SpriteManager.collides(enemies[ei], blocks[bi]))
          continue;
        if (blocks[bi].type == 9 && blocks[bi].kind == 0)
          continue;
        if (blocks[bi].kind == 3)
          continue;
        enemies[ei].hitPoints -= blocks[bi].power;
        // Falls are handled as in the shot phase, except that mode 7 is set here even for type 5;
        // the stagger below still skips type 5.
        if (enemies[ei].hitPoints <= 0) {
          if (enemies[ei].kind == 3 || enemies[ei].kind == 31) {
            addTrigger(enemies[ei].posX, enemies[ei].posY, 3);
          }
          if (enemies[ei].kind == 0 || enemies[ei].kind == 3
              || enemies[ei].kind == 31) {
            enemies[ei].alive = false;
            addPopup(enemies[ei].posX, enemies[ei].posY, 3,
                (byte) (enemies[ei].facingLeft ? 0 : 1));
          } else {
            enemies[ei].setMode(7);
            if (stage == 4 && enemies[ei].kind == 2) {
              bonusCounter++;
              if (bonusCounter == 2) {
                triggers[9][2] = 0;
              }
            }
          }
        } else {
          if ((enemies[ei].kind == 0 || enemies[ei].kind == 3
              || enemies[ei].kind == 31 || enemies[ei].kind == 4)
              && enemies[ei].type != 5) {
            enemies[ei].setMode(17);
            enemies[ei].update();
          }
        }
      }
    }
    // The danger line lies at mapSize[0] * tileHeight - 40 + bobOffset. While the player's top is
    // below it, a meter grows one pixel per frame. While only the feet are below it, the count
    // resets and a kind-5 popup is added once, at the line.
    if (stage == 1 || stage == 2) {
      if (player.posY - player.height > view.mapSize[0]
          * TileMap.tileHeight - 40 + view.bobOffset) {
        SpriteManager.addStrokedShape((byte) 1, TileMap.cameraX + 1,
            TileMap.cameraY + TileMap.viewHeight - 35, 3,
            warningTicks, true, 36, 65280, 100);
        SpriteManager.addStrokedShape((byte) 1, TileMap.cameraX + 1,
            TileMap.cameraY + TileMap.viewHeight - 35, 4, 30, false,
            36, 0, 100);

        if (player.type != 7) {
          // On reaching 31, a gated 10-point hit is tried and the count goes back to 30, so after
          // the first 30 frames below the line a hit is tried on every frame.
          if (++warningTicks == 31) {
            if (GameMIDlet.animPhase == 15) {
              player.hitPoints -= 10;
              GameMIDlet.animPhase = 0;
              if (player.hitPoints <= 0) {
                player.setState(7);
              } else if (player.type != 22 || !player.airborne) {
                player.setState(17);
              }
            }
            warningTicks = 30;
          }
        }
      } else if (player.posY > view.mapSize[0] * TileMap.tileHeight - 40
          + view.bobOffset) {
        warningTicks = 0;
        if (!edgeReached) {
          addPopup(player.posX, view.mapSize[0] * TileMap.tileHeight - 40
              + view.bobOffset, 5, (byte) 0);
          edgeReached = true;
        }
      } else {
        warningTicks = 0;
        edgeReached = false;
      }
    }
    // The trigger, enemy-contact and effect checks run only while player.type is not 7.
    if (player.type != 7) {
      int triggerTotal = triggers.length;
      for (int idx = 0; idx < triggerTotal; idx++) {
        int w = 0;
        int h = 0;
        // Only active rows are tested; w and h give the contact box size for each kind, and a kind
        // outside 0 to 6 keeps a 0 by 0 box.
        if (triggers[idx][2] == 0) {
          switch (triggers[idx][3]) {
          case 0:
          case 1:
          case 2:
            w = 5;
            h = 8;
            break;
          case 3:
            w = 20;
            h = 17;
            break;
          case 4:
            w = 6;
            h = 9;
            break;
          case 5:
            w = 7;
            h = 9;
            break;
          case 6:
            w = 24;
            h = 48;
          }
          if (SpriteManager.rectsOverlap(player.posX
              + (player.facingLeft ? player.rightInset : player.leftInset),
              player.posY, player.width - player.leftInset
                  - player.rightInset, player.height, triggers[idx][0],
              triggers[idx][1], w, h)) {
            // Every kind except 6 is marked taken and shows popup 4; a kind-6 trigger stays
            // active.
            if (triggers[idx][3] != 6) {
              triggers[idx][2] = 1;
              addPopup(triggers[idx][0] - 10, triggers[idx][1] + 8, 4,
                  (byte) 0);
            }
            switch (triggers[idx][3]) {
            // Kinds 0, 1 and 2 end the stage with state 14 and endResult 1: they clear the
            // effects, fell the enemies still in view and return, skipping the remaining checks.
            case 0:
              GameCanvas.state = 14;
              GameCanvas.endResult = 1;
              effects.removeAllElements();
              checkEnemyFalls();

              return;
            case 1:
              GameCanvas.state = 14;
              GameCanvas.endResult = 1;
              effects.removeAllElements();
              checkEnemyFalls();

              return;
            case 2:
              GameCanvas.state = 14;
              GameCanvas.endResult = 1;
              effects.removeAllElements();
              checkEnemyFalls();

              return;
            // Pickup kinds 3 and 4 raise bonusA or bonusB by 3, and the first pickup also raises
            // the item count.
            case 3:
              if (bonusA == 0)
                player.itemCount++;
              bonusA = (byte)(bonusA + 3);
              break;
            case 4:
              if (bonusB == 0)
                player.itemCount++;
              bonusB = (byte)(bonusB + 3);
              break;
            case 5:
              // Heals 50, clamped to the maximum in maxHitPoints; e.g. 80 of 100 becomes 100.
              player.hitPoints += 50;
              if (player.hitPoints > player.maxHitPoints)
                player.hitPoints = player.maxHitPoints;
              break;
            case 6:
              // Kind 6 ends the stage with state 12 instead and leaves the effects and enemies as
              // they are.
              GameCanvas.state = 12;
              GameCanvas.endResult = 1;

              return;
            }

          }
        }
      }
      // Checks enemy bodies: on overlap, the same health bar as in the shot phase is shown, then
      // either the player is hurt or a type-10 player deals damage.
      int enemyCountData = enemyData.length;
      for (int ei = 0; ei < enemyCountData; ei++) {
        if (enemies[ei].alive && enemies[ei].type != 7 && enemies[ei].type != 36
            && enemies[ei].type != 34 && enemies[ei].type != 39 && enemies[ei].type != 40
            && SpriteManager.collides(player, enemies[ei])) {
          SpriteManager.addStrokedShape((byte) 1, enemies[ei].posX
              + 1 + enemies[ei].width / 2 - 10, enemies[ei].posY
              - enemies[ei].height - 3, enemies[ei].hitPoints * 20
              / enemies[ei].maxHitPoints, 3, true, 36, 65280, 20);
          SpriteManager.addStrokedShape((byte) 1, enemies[ei].posX
              + enemies[ei].width / 2 - 10, enemies[ei].posY
              - enemies[ei].height - 4, 20, 4, false, 36, 0, 20);
          // A type-10 player takes no contact damage. Any other type, with the gate open, loses
          // the enemy's power, and the break leaves the enemy loop, so one contact hit lands per
          // frame.
          if (player.type != 10 && GameMIDlet.animPhase == 15
              && (enemies[ei].kind != 2 || enemies[ei].type != 36 && enemies[ei].type != 34)) {
            player.hitPoints -= enemies[ei].power;
            GameMIDlet.animPhase = 0;
            if (player.hitPoints <= 0) {
              player.setState(7);
              break;
            }
            if (player.type == 22 && player.airborne) {
              break;
            }
            player.setState(17);
            break;
          }
          // Groups 3, 6, 9 and 10 of a type-10 player deal player.power damage, and this repeats on
          // every frame the group overlaps.
          if (player.type == 10 && (player.group == 3 || player.group == 6
              || player.group == 9 || player.group == 10)) {
            // Because this runs on every overlapping frame, an enemy with 45 hit points against a
            // player.power of 15 falls on the third overlapping frame.
            enemies[ei].hitPoints -= player.power;
            if (enemies[ei].hitPoints <= 0) {
              if (enemies[ei].kind == 3 || enemies[ei].kind == 31) {
                addTrigger(enemies[ei].posX, enemies[ei].posY, 3);
              }
              if (enemies[ei].kind == 0 || enemies[ei].kind == 3
                  || enemies[ei].kind == 31) {
                enemies[ei].alive = false;
                addPopup(enemies[ei].posX, enemies[ei].posY, 3,
                    (byte) (enemies[ei].facingLeft ? 0 : 1));
              } else {
                if (enemies[ei].type != 5) {
                  enemies[ei].setMode(7);
                }
                if (stage == 4 && enemies[ei].kind == 2) {
                  bonusCounter++;
                  if (bonusCounter == 2) {
                    triggers[9][2] = 0;
                  }
                }
              }
            } else if ((enemies[ei].kind == 0
                || enemies[ei].kind == 3
                || enemies[ei].kind == 31
                || enemies[ei].kind == 4) && enemies[ei].type != 5) {
              enemies[ei].setMode(17);
              enemies[ei].update();
            }
            // Group 3 shows popup 1 at the player's height; groups 9 and 10 show popup 0 or 2 by
            // enemy kind, as shots do.
            if (player.group == 3) {
              addPopup(enemies[ei].posX + enemies[ei].width / 2,
                  player.posY - 10, 1, (byte) (player.facingLeft ? 1
                      : 0));
            }
            if (player.group == 9 || player.group == 10) {
              if (enemies[ei].kind == 2 || enemies[ei].kind == 1) {
                addPopup(enemies[ei].posX + enemies[ei].width / 2,
                    player.posY - 10, 0,
                    (byte) (player.facingLeft ? 1 : 0));
              } else {
                addPopup(enemies[ei].posX + enemies[ei].width / 2,
                    player.posY - 10, 2,
                    (byte) (player.facingLeft ? 1 : 0));
              }
            }
            // Groups 9 and 10 push the enemy 8 or 9 px, toward lower x when player.facingLeft is
            // true. Kinds 2 and 4 are never pushed.
            if (enemies[ei].kind != 2 && enemies[ei].kind != 4) {
              if (player.group == 9) {
                enemies[ei].moveWithCollision(player.facingLeft ? -8 : 8,
                    0);
              } else if (player.group == 10) {
                enemies[ei].moveWithCollision(player.facingLeft ? -9 : 9,
                    0);
              }
            }
          }
        }
      }
      // Effects hurt the player only while the gate is open, and the test uses the full player box
      // without insets. The first overlapping effect, counted from the newest, costs 10 hit
      // points: a kind-0 effect turns into a kind-1 burst at the same spot, a kind-3 effect is
      // removed, and other kinds stay. The method then returns.
      if (GameMIDlet.animPhase == 15) {
        for (int ei = effects.size() - 1; ei >= 0; ei--) {
          int[] effect = (int[])effects.elementAt(ei);
          if (SpriteManager.rectsOverlap(player.posX, player.posY,
              player.width, player.height, effect[0], effect[1], effect[5],
              effect[6])) {
            GameMIDlet.animPhase = 0;
            player.hitPoints -= 10;
            if (effect[8] == 0) {
              effects.removeElement(effect);

              addEffect(effect[0], effect[1], 17, false, 0, 12,
                  15, 0, 1, effects);
            } else if (effect[8] == 3) {
              effects.removeElement(effect);
            }
            if (player.hitPoints <= 0) {
              player.setState(7);
            } else {
              player.setState(17);
            }
            return;
          }
        }
      }
    }
  }

  /**
   * The routines below compare the horizontal centres i and j. Type 17 in group 4 faces the
   * target, and when the centres are equal facingLeft becomes false.
   */
  public static void turnTowards(GameObject self, GameObject target) {
    int i = self.posX + self.width / 2;
    int j = target.posX + target.width / 2;
    switch (self.type) {
    case 17:
      if (self.group == 4) {
        if (i > j)
          self.facingLeft = true;
        else
          self.facingLeft = false;
      }
      break;
    case 21:
      // Type 21 turns into 9 when the target is within 40 px in front and 20 px vertically. Front
      // is the lower-x side when facingLeft is true, the higher-x side otherwise.
      if ((((self.facingLeft) && (i - j > 0) && (i - j < 40)) || ((!self.facingLeft)
          && ((i - j > -40) && (i - j < 0)))) && (Math.abs(self.posY - target.posY) < 20)) {
        // As in every routine here, group is reset to 0 whenever the type changes.
        self.group = 0;
        self.type = 9;
      }
    }
  }

  /**
   * Type 32 faces a target within 60 px horizontally and 20 px vertically, and switches to type 10
   * once the centres are under 40 px apart.
   */
  public static void aggroCheck(GameObject self, GameObject target) {
    int i = self.posX + self.width / 2;
    int j = target.posX + target.width / 2;
    switch (self.type) {
    case 21:
      // Switches at half health by integer division: maxHitPoints 45 switches at 22 or less.
      if (self.hitPoints <= self.maxHitPoints / 2) {
        self.group = 0;
        self.type = 31;
      }
      break;
    case 32:
      if ((Math.abs(i - j) < 60) && (Math.abs(self.posY - target.posY) < 20)) {
        if (i > j)
          self.facingLeft = true;
        else
          self.facingLeft = false;
        if (Math.abs(i - j) < 40) {
          self.group = 0;
          self.type = 10;
        }
      }
    }
  }

  /**
   * Near the target (under 60 px across and 20 px up or down), type 21 becomes 37 only if the
   * target is behind it. If the target is more than two view widths away across, or more than one
   * view height vertically, it becomes type 36 facing left. Type 36 turns into 34 when the centres
   * are within 10 px, and type 34 in group 9 faces the target.
   */
  public static void chaseTarget(GameObject self, GameObject target) {
    int i = self.posX + self.width / 2;
    int j = target.posX + target.width / 2;
    switch (self.type) {
    case 21:
      if ((Math.abs(i - j) < 60) && (Math.abs(self.posY - target.posY) < 20)) {
        if ((i > j) && (!self.facingLeft)) {
          self.group = 0;
          self.type = 37;
        } else if ((i < j) && (self.facingLeft)) {
          self.group = 0;
          self.type = 37;
        }
      } else if ((Math.abs(i - j) > TileMap.viewWidth * 2) || (Math.abs(self.posY - target.posY) > TileMap.viewHeight)) {
        self.group = 0;
        self.facingLeft = true;
        self.type = 36;
      }
      break;
    case 34:
      if ((Math.abs(i - j) < 60) && (Math.abs(self.posY - target.posY) < 20) && (self.group == 9))
        if (i > j)
          self.facingLeft = true;
        else
          self.facingLeft = false;
      break;
    case 36:
      if ((Math.abs(i - j) < 10) && (Math.abs(self.posY - target.posY) < 20)) {
        self.group = 0;
        self.type = 34;
      }
    }
  }

  /**
   * Same pattern as turnTowards, but type 17 faces the target at group 9, and type 21 becomes 10.
   */
  public static void alertOnSight(GameObject self, GameObject target) {
    int i = self.posX + self.width / 2;
    int j = target.posX + target.width / 2;
    switch (self.type) {
    case 17:
      if (self.group == 9) {
        if (i > j)
          self.facingLeft = true;
        else
          self.facingLeft = false;
      }
      break;
    case 21:
      if ((((self.facingLeft) && (i - j > 0) && (i - j < 40)) || ((!self.facingLeft)
          && ((i - j > -40) && (i - j < 0)))) && (Math.abs(self.posY - target.posY) < 20)) {
        self.group = 0;
        self.type = 10;
      }
    }
  }

  /**
   * Works like alertOnSight but with a 60 px front window and a 50 px vertical tolerance, and type
   * 21 becomes 13. Facing left with centres 100 and 50 and a vertical gap of 30: 100 - 50 = 50 <
   * 60 and 30 < 50, so it switches.
   */
  public static void detectPlayer(GameObject self, GameObject target) {
    int i = self.posX + self.width / 2;
    int j = target.posX + target.width / 2;
    switch (self.type) {
    case 17:
      if (self.group == 9) {
        if (i > j)
          self.facingLeft = true;
        else
          self.facingLeft = false;
      }
      break;
    case 21:
      if ((((self.facingLeft) && (i - j > 0) && (i - j < 60)) || ((!self.facingLeft)
          && ((i - j > -60) && (i - j < 0)))) && (Math.abs(self.posY - target.posY) < 50)) {
        self.group = 0;
        self.type = 13;
      }
    }
  }

  /**
   * Type 2 acts only while the target's type is 0, 1 or 9: it jumps to the target's position,
   * clamps x into 24 to 400 (10 becomes 24, 450 becomes 400) and becomes 34.
   */
  public static void applyBehavior(GameObject self, GameObject target) {
    int i = self.posX + self.width / 2;
    int j = target.posX + target.width / 2;
    switch (self.type) {
    case 2:
      if ((target.type != 0) && (target.type != 1) && (target.type != 9))
        break;
      self.posX = target.posX;
      if (self.posX < 24)
        self.posX = 24;
      else if (self.posX > 400)
        self.posX = 400;
      self.posY = target.posY;
      self.group = 0;
      self.type = 34;

      break;
    // Type 23 becomes 7 at 0 hit points. Otherwise, within 100 px across and 48 px vertically, it
    // faces the target and picks by the centre distance d: 30 < d < 50 gives type 10, and 50 <= d
    // < 80 gives 9 on frames divisible by 3 and 5 on the others; other distances only turn it. A
    // vertical gap of 48 or more gives type 36.
    case 23:
      if (self.hitPoints <= 0) {
        self.group = 0;
        self.type = 7;
      } else if ((Math.abs(i - j) < 100) && (Math.abs(self.posY - target.posY) < 48)) {
        if (i > j)
          self.facingLeft = true;
        else
          self.facingLeft = false;
        if ((Math.abs(i - j) < 50) && (Math.abs(i - j) > 30)) {
          self.group = 0;
          self.type = 10;
        } else if ((Math.abs(i - j) < 80) && (Math.abs(i - j) >= 50)) {
          self.group = 0;
          if (GameMIDlet.frameCount % 3 == 0)
            self.type = 9;
          else
            self.type = 5;
        }

      } else if (Math.abs(self.posY - target.posY) >= 48) {
        self.group = 0;
        self.type = 36;
      }
      break;
    // Type 39 becomes 40 when within 30 px across and 20 px vertically.
    case 39:
      if ((Math.abs(i - j) < 30) && (Math.abs(self.posY - target.posY) < 20)) {
        self.group = 0;
        self.type = 40;
      }
    }
  }

  /**
   * Moves effect and shot records one step. Both lists are walked from the end, so records removed
   * or appended during the walk do not shift the ones still to be visited.
   */
  public void updateProjectiles() {
    for (int ii = effects.size() - 1; ii >= 0; ii--) {
      int[] arrow = (int[])effects.elementAt(ii);
      // A kind-0 effect past its third frame whose point at y + speed is blocked lands: it is
      // removed and replaced by a kind-1 burst. Frame numbers advance in drawEffects, so this test
      // depends on drawing having run.
      if ((!view.isFree(arrow[0], arrow[1] + arrow[4])) && (arrow[7] > 3)
          && (arrow[8] == 0)) {
        // snap to the top of the tile row that was hit
        int j = (arrow[1] + arrow[4]) / TileMap.tileHeight;
        // The integer division followed by a multiplication rounds y down to a multiple of
        // tileHeight.
        j *= TileMap.tileHeight;
        arrow[1] = j;
        effects.removeElement(arrow);

        addEffect(arrow[0], arrow[1], 17, false, 0, 12, 15, 0, 1,
            effects);
      } else {
        int j;
        // Kind-3 effects move across by their speed and, after frame 3, fall by the 10 in slot 9;
        // they are removed once their point is not both free and walkable. Every other kind moves
        // only vertically by its speed, which is 0 for the kind-1 bursts made here.
        if (((view.isFree(arrow[0], arrow[1])) && (view.isWalkable(arrow[0],
            arrow[1]))) || (arrow[8] != 3)) {
          if (arrow[8] == 3) {
            arrow[0] += arrow[4];

            j = arrow[7] > 3 ? arrow[9] : 0;
            arrow[1] += j;
          } else {
            arrow[1] += arrow[4];
          }
        } else
          effects.removeElement(arrow);
      }
    }
    // Kind-0 shots fly as kind-3 effects do. Kind-1 shots probe their next position; when it is
    // blocked they snap to the tile row and burst into three 12 by 24 kind-2 shots at x - 8, x and
    // x + 8, which harm enemies for their 12 animation frames.
    for (int ii = shots.size() - 1; ii >= 0; ii--) {
      int[] arrow = (int[])shots.elementAt(ii);
      switch (arrow[8]) {
      case 0:
        if ((view.isFree(arrow[0], arrow[1])) && (view.isWalkable(arrow[0],
            arrow[1]))) {
          arrow[0] += arrow[4];

          int j = arrow[7] > 3 ? arrow[9] : 0;
          arrow[1] += j;
        } else {
          shots.removeElement(arrow);
        }
        break;
      case 1:
        if ((view.isFree(
            arrow[0] + arrow[4],
            arrow[1] + (arrow[7] > 3 ? arrow[9] : 0)))
            && (view.isWalkable(arrow[0] + arrow[4],
                arrow[1] + (arrow[7] > 3 ? arrow[9] : 0)))) {
          arrow[0] += arrow[4];

          int j = arrow[7] > 3 ? arrow[9] : 0;
          arrow[1] += j;
        } else {
          int j = (arrow[1] + (arrow[7] > 3 ? arrow[9] : 0))
              / TileMap.tileHeight;
          j *= TileMap.tileHeight;
          arrow[1] = j;

          addEffect(arrow[0], arrow[1], 12, false, 0, 12, 24, 0, 2,
              shots);

          addEffect(arrow[0] - 8, arrow[1], 12, false, 0, 12, 24, 0, 2,
              shots);

          addEffect(arrow[0] + 8, arrow[1], 12, false, 0, 12, 24, 0, 2,
              shots);

          shots.removeElement(arrow);
        }
      }
    }
  }

  /**
   * Draws effect and shot records by kind, advancing each record's frame counter in slot 7 and
   * removing finished animations. Kind-0 and kind-3 effects and kind-0 and kind-1 shots have no
   * end here and leave only through updateProjectiles or collisions.
   */
  public void drawEffects() {
    for (int ii = effects.size() - 1; ii >= 0; ii--) {
      int[] effect = (int[])effects.elementAt(ii);
      switch (effect[8]) {
      case 0:
        SpriteManager.addImageRegionShorts(effect[2], effect[0], effect[1],
            Actor.frames[3][3], 36,
            effect[3] != 1, 21);

        effect[7]++;
        break;
      case 1:
        // Kind 1 is an eight-step burst in which each step picks a frame and a pixel offset; step
        // 2, for example, draws frame 5 moved 4 px left. The record is removed after step 7.
        byte[] frameIndex = { 3, 3, 5, 5, 6, 6, 4, 4};
        byte[] offsetX = { 0, 0, -4, -4, -4, -4, -1, -1};
        byte[] offsetY = { 0, 0, 0, 0, 0, 0, -4, -4};

        SpriteManager.addImageRegionShorts(effect[2],
            effect[0] + offsetX[effect[7]], effect[1] + offsetY[effect[7]],
            Actor.frames[3][frameIndex[effect[7]]], 36,
            effect[3] != 1, 21);

        if (++effect[7] == frameIndex.length)
          effects.removeElement(effect);
        break;
      case 2:
        byte[] sequence = { 0, 1, 2, 3, 4, 5};
        byte[] stepLeft = { 0, -25, 2, -3, -5, -1};
        byte[] stepRight = { 0, 0, 3, 6, 4, 9};
        byte[] stepY = { 0, 20, 2, -2, 0, -9};

        // Kind 2 moves by a delta for each step chosen by direction: step 1 moves 25 px left and
        // 20 down when direction is -1, or 0 across and 20 down when it is 1. It then copies the
        // frame size into slots 5 and 6 for hit tests.
        effect[0] += (effect[3] == 1 ? stepRight[effect[7]] : stepLeft[effect[7]]);
        effect[1] += stepY[effect[7]];

        SpriteManager.addImageRegionShorts(effect[2], effect[0], effect[1],
            puffFrames[sequence[effect[7]]], 36, effect[3] == 1, 21);

        effect[5] = puffFrames[sequence[effect[7]]][2];
        effect[6] = puffFrames[sequence[effect[7]]][3];

        if (++effect[7] == sequence.length)
          effects.removeElement(effect);
        break;
      case 3:
        // Kind 3 cycles frames 1, 1, 2, 2 of baseRects; steps 1 and 2 are mirrored when direction
        // is 1, and steps 0 and 3 when it is -1, so the sprite flips within each cycle.
        byte[] spin = { 1, 1, 2, 2};

        SpriteManager.addImageRegionShorts(effect[2], effect[0], effect[1],
            PlayerController.baseRects[spin[(effect[7] % 4)]], 36,
            effect[7] % 4 != 0 && effect[7] % 4 != 3 ? effect[3] == 1 : effect[3] == -1, 21);

        effect[7]++;
      }
    }
    for (int ii = shots.size() - 1; ii >= 0; ii--) {
      int[] shot = (int[])shots.elementAt(ii);
      byte[] spin;
      byte[] sequence;
      switch (shot[8]) {
      case 0:
        // Kind-0 shots spin through the same frames and mirroring as kind-3 effects.
        spin = new byte[] { 1, 1, 2, 2};

        SpriteManager.addImageRegionShorts(shot[2], shot[0], shot[1],
            PlayerController.baseRects[spin[(shot[7] % 4)]], 36,
            shot[7] % 4 != 0 && shot[7] % 4 != 3 ? shot[3] == 1 : shot[3] == -1, 21);

        shot[7]++;
        break;
      case 1:
        // Kind 1 draws its base frame plus a smaller dust frame 9 px above, alternating with the
        // parity of frameCount; with direction 1 on an even frame, that frame is row 1, drawn 2 px
        // left.
        SpriteManager.addImageRegionShorts(shot[2], shot[0], shot[1],
            dustFrames[0], 36, shot[3] != 1, 21);

        SpriteManager.addImageRegionShorts(shot[2], shot[0]
            + (shot[3] == 1 ? GameMIDlet.frameCount % 2 == 0 ? -2 : -1 : 2),
            shot[1] - 9, dustFrames[(GameMIDlet.frameCount % 2 == 0 ? 1 : 2)], 36,
            shot[3] != 1, 21);

        shot[7]++;
        break;
      case 2:
        // Twelve steps, after which the record is removed; the frames repeat 0, 1, 2 before ending
        // on 3 and 4.
        sequence = new byte[] { 0, 1, 2, 0, 1, 0, 1, 2, 0, 1, 3, 4};

        SpriteManager.addImageRegionShorts(shot[2], shot[0], shot[1],
            effectFrames[sequence[shot[7]]], 36, false, 55);

        if ((++shot[7]) != sequence.length)
          continue;
        shots.removeElement(shot);
      }
    }
  }

  // Record layout: x, y, image, direction, speed, width, height, frame, kind, fall speed
  public void addEffect(int x, int y, int image,
      boolean flipped, int speed, int width, int height,
      int frame, int kind, Vector list) {
    // Slot 3 is -1 when flipped and 1 otherwise, slot 4 is the speed with that sign, and slot 9 is
    // the fixed 10 px fall step that moving kinds apply after frame 3. addEffect(x, y, 12, true,
    // 4, ...) stores direction -1 and speed -4.
    int[] record = new int[10];
    record[0] = x;
    record[1] = y;
    record[2] = image;
    record[3] = (flipped ? -1 : 1);
    record[4] = (flipped ? -speed : speed);
    record[5] = width;
    record[6] = height;
    record[7] = frame;
    record[8] = kind;
    record[9] = 10;
    list.addElement(record);
  }

  /**
   * x and y are the HUD's bottom-left corner. The health bar is 94 * hitPoints / maxHitPoints px
   * wide, so 60 of 120 gives 47 px. The icon depends on selectedItem, and values other than 0 to 2
   * show none.
   */
  public void drawHud(Graphics graphics, int x, int y) {
    SpriteManager.addImageRegionShorts(10, x, y, hudLayout[0],
        Graphics.LEFT | Graphics.BOTTOM, false, 100);

    SpriteManager.addImageRegion(10, x + 40, y - 10,
        hudLayout[1][0], hudLayout[1][1], hudLayout[1][2] * player.hitPoints
            / player.maxHitPoints, hudLayout[1][3],
        Graphics.LEFT | Graphics.BOTTOM, false, 101);

    switch (player.selectedItem) {
    case 0:
      SpriteManager.addImageRegionShorts(10, x + 142, y - 14,
          hudLayout[2], Graphics.LEFT | Graphics.BOTTOM, false, 101);
      break;
    case 1:
      SpriteManager.addImageRegionShorts(10, x + 142, y - 14,
          hudLayout[3], Graphics.LEFT | Graphics.BOTTOM, false, 101);
      break;
    case 2:
      SpriteManager.addImageRegionShorts(10, x + 146, y - 18,
          hudLayout[4], Graphics.LEFT | Graphics.BOTTOM, false, 101);

      SpriteManager.addImageRegionShorts(10, x + 146, y - 12,
          hudLayout[5], Graphics.LEFT | Graphics.BOTTOM, false, 101);
    }
  }

  /**
   * Draws active triggers, and kind-6 triggers in either state. Kinds 0 to 2 add an overlay on
   * four of every six frames: when frameCount % 6 is 0 or 1 the first overlay is drawn 5 px left
   * and 4 down, when it is 2 or 3 the second is drawn 2 px left and 1 down, and at 4 and 5 there
   * is none.
   */
  public void drawTriggers(Graphics graphics) {
    int i = triggers.length;
    for (int j = 0; j < i; j++) {
      if ((triggers[j][2] != 0) && (triggers[j][3] != 6)) {
        continue;
      }
      switch (triggers[j][3]) {
      case 0:
        SpriteManager.addImageRegionShorts(34, triggers[j][0], triggers[j][1],
            characterFrames[0], Graphics.LEFT | Graphics.BOTTOM, false, 15);
        if (GameMIDlet.frameCount % 6 < 4) {
          SpriteManager.addImageRegionShorts(34, triggers[j][0]
              + (GameMIDlet.frameCount % 6 < 2 ? -5 : -2), triggers[j][1]
              + (GameMIDlet.frameCount % 6 < 2 ? 4 : 1),
              characterFrames[(GameMIDlet.frameCount % 6 < 2 ? 1 : 2)],
              Graphics.LEFT | Graphics.BOTTOM, false, 13);
        }

        break;
      case 1:
        SpriteManager.addImageRegionShorts(34, triggers[j][0], triggers[j][1],
            characterFrames[3], Graphics.LEFT | Graphics.BOTTOM, false, 15);
        if (GameMIDlet.frameCount % 6 < 4) {
          SpriteManager.addImageRegionShorts(34, triggers[j][0]
              + (GameMIDlet.frameCount % 6 < 2 ? -5 : -2), triggers[j][1]
              + (GameMIDlet.frameCount % 6 < 2 ? 4 : 1),
              characterFrames[(GameMIDlet.frameCount % 6 < 2 ? 4 : 5)],
              Graphics.LEFT | Graphics.BOTTOM, false, 13);
        }

        break;
      case 2:
        SpriteManager.addImageRegionShorts(34, triggers[j][0], triggers[j][1],
            characterFrames[6], Graphics.LEFT | Graphics.BOTTOM, false, 15);
        if (GameMIDlet.frameCount % 6 < 4) {
          SpriteManager.addImageRegionShorts(34, triggers[j][0]
              + (GameMIDlet.frameCount % 6 < 2 ? -5 : -2), triggers[j][1]
              + (GameMIDlet.frameCount % 6 < 2 ? 4 : 1),
              characterFrames[(GameMIDlet.frameCount % 6 < 2 ? 7 : 8)],
              Graphics.LEFT | Graphics.BOTTOM, false, 13);
        }

        break;
      case 3:
        SpriteManager.addImageRegionShorts(29, triggers[j][0], triggers[j][1],
            PlayerController.baseRects[2], Graphics.LEFT | Graphics.BOTTOM, false, 15);
        break;
      case 4:
        SpriteManager.addImageRegionShorts(47, triggers[j][0], triggers[j][1],
            dustFrames[0], Graphics.LEFT | Graphics.BOTTOM, false, 15);
        break;
      case 5:
        SpriteManager.addImageRegionShorts(48, triggers[j][0], triggers[j][1],
            crateFrames[0], Graphics.LEFT | Graphics.BOTTOM, false, 15);

        // Kind 5 adds a one-pixel row whose offset follows frameCount % 9, so it slides through 9
        // positions over the crate; at remainder 3 it is drawn 5 px above the base line, taken
        // from source row 12.
        SpriteManager.addImageRegion(48, triggers[j][0], triggers[j][1] - 8
            + GameMIDlet.frameCount % 9, crateFrames[1][0], crateFrames[1][1]
            + GameMIDlet.frameCount % 9, crateFrames[1][2], 1,
            Graphics.LEFT | Graphics.BOTTOM, false, 15);

        break;
      case 6:
        // Flag 0 means uncovered: a filled 24 by 48 box in colour 0, with the two ribbon halves
        // drawn 12 + swayOffset px to either side, opening one pixel per frame up to 12. Flag 1
        // draws image 49 whole, 12 px left of x.
        switch (triggers[j][2]) {
        case 0:
          if (swayOffset == 0) {
            TileMap.frameLimit = 12;
          }
          SpriteManager.addStrokedShape((byte) 1, triggers[j][0],
              triggers[j][1] - 48, 24, 48, true, Graphics.TOP
                  | Graphics.LEFT, 0, 10);

          SpriteManager.addImageRegionShorts(49, triggers[j][0] - swayOffset
              - 12, triggers[j][1], ribbonFrames[0], Graphics.LEFT | Graphics.BOTTOM,
              false, 10);
          SpriteManager.addImageRegionShorts(49, triggers[j][0] + swayOffset
              + 12, triggers[j][1], ribbonFrames[1], Graphics.LEFT | Graphics.BOTTOM,
              false, 10);
          if (swayOffset < 12)
            swayOffset++;
          break;
        case 1:
          SpriteManager.addImage(49, triggers[j][0] - 12, triggers[j][1],
              Graphics.LEFT | Graphics.BOTTOM, false, 10);
        }
      }
    }
  }

  /**
   * Stage 5 draws its three fixed images and then falls through into the stage 3 and 4 scenery
   * loops, which draw nothing there because its tree, cloud and bush tables are empty. Stages 1
   * and 2 draw coins and animated rocks instead.
   */
  public void drawBackground(Graphics graphics) {
    int n;
    switch (stage) {
    case 5:
      SpriteManager.addImageRegionShorts(50, 228, 335, bannerFrames[1],
          Graphics.LEFT | Graphics.BOTTOM, false, 10);

      SpriteManager.addImage(51, 323, 336, Graphics.LEFT | Graphics.BOTTOM,
          false, 10);
      SpriteManager.addImageRegionShorts(28, 312, 336, Actor.frames[4][0],
          Graphics.LEFT | Graphics.BOTTOM, false, 10);

    case 3:
    case 4:
      byte[] frameOrder = { 0, 1, 2, 0, 1};
      for (n = 0; n < this.trees.length; n++) {
        // Each tree has three layers: a frame switching between two 59 px wide source columns
        // every two ticks, an overlay stepping through frameOrder by frameCount % 5, and the base
        // image.
        SpriteManager.addImageRegion(13, this.trees[n][0] - 17,
            this.trees[n][1] - 38, 0 + (GameMIDlet.frameCount % 4 < 2 ? 0 : 59), 0,
            59, 52, Graphics.LEFT | Graphics.BOTTOM, false, 10);

        SpriteManager.addImageRegionShorts(12, this.trees[n][0] + 6,
            this.trees[n][1] - 45, effectFrames[frameOrder[(GameMIDlet.frameCount % 5)]],
            Graphics.LEFT | Graphics.BOTTOM, false, 11);

        SpriteManager.addImage(11, this.trees[n][0], this.trees[n][1],
            Graphics.LEFT | Graphics.BOTTOM, false, 12);
      }
      for (n = 0; n < this.clouds.length; n++) {
        SpriteManager.addImageRegionShorts(7, this.clouds[n][0],
            this.clouds[n][1], cloudFrames[0], 36, false, 2);

        SpriteManager.addImageRegionShorts(7, this.clouds[n][0] + 48,
            this.clouds[n][1], cloudFrames[1], 36, false, 2);
      }
      for (n = 0; n < this.bushes.length; n++) {
        SpriteManager.addImageRegion(500, this.bushes[n][0], this.bushes[n][1],
            0, 0, PlayerController.rectTables[2][0][2],
            PlayerController.rectTables[2][0][3], 36, false, 2);

        SpriteManager.addImageRegion(516, this.bushes[n][0] + 10,
            this.bushes[n][1] - 46, 0, 0,
            PlayerController.rectTables[2][16][2],
            PlayerController.rectTables[2][16][3], 36, false, 3);
      }

      break;
    case 1:
    case 2:
      for (n = 0; n < this.coins.length; n++) {
        SpriteManager.addImage(39, this.coins[n][0], this.coins[n][1], 36,
            false, 25);
      }
      for (n = 0; n < this.rocks.length; n++) {
        SpriteManager.addImageRegionShorts(43, this.rocks[n][0],
            this.rocks[n][1], bushFrames[(GameMIDlet.frameCount % 8 / 2)], 36,
            false, 25);
      }
    }

  }

  /**
   * Plays each popup one step per call: the step's offset, chosen by the flipped flag, is added to
   * x and y, the frame is drawn mirrored when flipped, and the record is removed after its last
   * step, with i stepped back so the next record is not skipped. A kind-2 popup that is not
   * flipped moves left by 0, 9, 2 and 5 px over its four steps, 16 px in all.
   */
  public static void drawPopups(Graphics graphics) {
    for (int i = 0; i < popups.size(); i++) {
      int image = -1;
      int[] popup = (int[] )popups.elementAt(i);
      byte[] sequence = null;
      short[][] frames = null;
      byte[] stepY = null;
      byte[] stepX = null;
      byte[] stepXFlipped = null;
      switch (popup[3]) {
      case 0:
        frames = new short[][] { {0, 0, 20, 21}, {20, 0, 20, 21},
            {40, 0, 20, 21}};
        sequence = new byte[] { 0, 1, 2};
        stepY = new byte[] { 0, 0, 0};
        stepX = new byte[] { 0, 0, 0};
        stepXFlipped = new byte[] { 0, 0, 0};
        image = 24;
        break;
      case 1:
        frames = new short[][] { {0, 0, 3, 15}, {6, 15, 6, 47},
            {5, 0, 7, 15}, {0, 15, 6, 47}};
        sequence = new byte[] { 0, 1, 2, 3, 1};
        stepY = new byte[] { 0, 12, -12, 12, 0};
        stepX = new byte[] { 0, -2, 0, 0, 0};
        stepXFlipped = new byte[] { 0, -1, -1, 1, 0};
        image = 25;
        break;
      case 2:
        frames = new short[][] { {0, 0, 12, 8}, {12, 0, 12, 17},
            {24, 0, 14, 19}, {38, 0, 11, 15}};
        sequence = new byte[] { 0, 1, 2, 3};
        stepY = new byte[] { 0, 0, -3, -6};
        stepX = new byte[] { 0, -9, -2, -5};
        stepXFlipped = new byte[] { 0, 2, 2, 9};
        image = 26;
        break;
      case 3:
        frames = new short[][] { {0, 0, 25, 33}, {25, 0, 33, 35},
            {27, 36, 33, 36}, {0, 33, 26, 36}, {0, 68, 26, 31},
            {29, 72, 25, 27}};
        sequence = new byte[] { 0, 1, 2, 3, 4, 5};
        stepY = new byte[] { 0, 1, -3, -3, -4, -8};
        stepX = new byte[] { 0, -3, 1, 0, 0, 3};
        stepXFlipped = new byte[] { 0, 1, -2, 2, 3, -2};
        image = 27;
        break;
      case 4:
        frames = new short[][] { {0, 0, 39, 23}, {0, 23, 41, 42},
            {41, 0, 52, 52}};
        sequence = new byte[] { 0, 1, 2, 1, 0};
        stepY = new byte[] { 0, 10, 8, -8, -10};
        stepX = new byte[] { 0, -7, 0, 0, 7};
        stepXFlipped = new byte[] { 0, 0, 0, 0, 0};
        image = 36;
        break;
      case 5:
        frames = new short[][] { {0, 0, 12, 5}, {12, 0, 16, 7},
            {0, 7, 17, 5}};
        sequence = new byte[] { 0, 1, 2, 2, 2};
        stepY = new byte[] { 0, 0, -6, 4, 4};
        stepX = new byte[] { 0, -2, 0, 0, 0};
        stepXFlipped = new byte[] { 0, 0, 0, 0, 0};
        image = 42;
      }

      popup[0] += (popup[4] == 0 ? stepX[popup[2]] : stepXFlipped[popup[2]]);
      popup[1] += stepY[popup[2]];

      SpriteManager.addImageRegionShorts(image, popup[0], popup[1],
          frames[sequence[popup[2]]], Graphics.LEFT | Graphics.BOTTOM,
          popup[4] != 0, 30);

      popup[2]++;
      if (popup[2] != sequence.length)
        continue;
      popups.removeElementAt(i);

      i--;
    }
  }

  /**
   * Records start at step 0; kind selects one of six animations in drawPopups, and any nonzero
   * flipped value mirrors the popup.
   */
  public static void addPopup(int x, int y, int kind,
      byte flipped) {
    popups.addElement(new int[] { x, y, 0, kind,
        flipped});
  }

  /**
   * Clears effects and shots but not the shared popups, hands the stage to the player and the
   * TileMap, and only then rebuilds this level's tables.
   */
  public void restartLevel() {
    effects.removeAllElements();
    shots.removeAllElements();

    player.setStage(stage);
    view.loadLevel(stage);
    loadLevel();
  }
}
