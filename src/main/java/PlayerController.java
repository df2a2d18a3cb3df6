/**
 * A level object whose form (kind) selects the frame set and whose type is its current mode.
 * group is the step within that mode. update moves the object and sets its draw position;
 * render advances group, switches modes and draws.
 */
public class PlayerController  extends GameObject
{
    /**
     * Shared by every instance. Only the first constructor call, made while it is still null, sets
     * it; later calls keep that first GameLevel. All reads of the player, the view's tiles,
     * blocks, effects and bannerFrames go through it.
     */
    static GameLevel game;
    byte lastState;
    boolean paused;
    /**
     * Set to true in the constructor; no method in this class reads or changes it afterwards.
     */
    boolean active;
    /**
     * One table per form, built on first use by loadState and kept for every later instance. Each
     * row holds four bytes. drawFrame and render pass entries [2] and [3] of a row as the part's
     * width and height. Form 31 has no slot of its own and reads slot 3.
     */
    static byte[][][] rectTables;
    /**
     * Three fixed rects set in the static block. Forms 3 and 31 draw them with image 29 in render,
     * and the per-group fr tables choose which one.
     */
    static short[][] baseRects;
    /**
     * Two rects created together with rectTables[3]. Form 3/31 type 10 draws them with image 30,
     * the first on group 3 and the second on group 4.
     */
    static short[][] extraRects;
    /**
     * [0] is the current frame's box width and [1] its height. loadDimensions keeps them equal to
     * width and height. moveWithCollision reads them for its probe offsets and for the onDeck
     * height.
     */
    int[] dims;
    /**
     * update stores the position where the frame is drawn this tick, normally posX/posY after the
     * move. render reads drawX and drawY as the anchor for the main frame and for any extra parts.
     */
    int drawX;
    int drawY;
    
    /**
     * Every object starts with active true and a two-slot dims array. posX, kind and the other
     * fields stay at their defaults until loadState fills them.
     */
    public PlayerController(final GameLevel newGame) {
        this.active = true;
        this.dims = new int[2];
        if (PlayerController.game == null) {
            PlayerController.game = newGame;
        }
    }
    
    /**
     * state needs at least 5 entries: posX, posY, form, a flag where 0 means facing left, and type.
     * alive becomes true except for form 1, which starts not alive. For a form outside 0-4 and 31
     * only these fields are set.
     */
    public void loadState(final short[] state) {
        // state[2] and state[4] are narrowed to byte, so values outside -128..127 wrap.
        this.posX = state[0];
        this.posY = state[1];
        this.kind = (byte)state[2];
        if (state[3] == 0) {
            this.facingLeft = true;
        }
        else {
            this.facingLeft = false;
        }
        // type is the starting mode. group is not reset here, so the first tick uses whatever
        // group the object already holds.
        this.type = (byte)state[4];
        this.alive = true;
        switch (this.kind) {
            case 0: {
                // The null test builds each table at most once per slot. Because rectTables is
                // static, a second object of the same form reuses the array built by the first.
                if (PlayerController.rectTables[this.kind] == null) {
                    PlayerController.rectTables[this.kind] = new byte[][] { { 0, 0, 23, 20 }, { 23, 0, 12, 10 }, { 0, 20, 17, 19 }, { 17, 20, 9, 7 }, { 25, 11, 10, 9 }, { 26, 23, 13, 7 }, { 17, 31, 23, 8 } };
                }
                // The frame set is registered on every load, even when the table already existed.
                SpriteManager.loadFrameSet(20, PlayerController.rectTables[0], 3);
                this.hitPoints = 30;
                // maxHitPoints starts equal to hitPoints.
                this.maxHitPoints = this.hitPoints;
                this.power = 5;
                break;
            }
            case 1: {
                // Form 1 uses its own slot 1, built from the longest table here. drawFrame indexes
                // this table with part numbers up to 45.
                if (PlayerController.rectTables[this.kind] == null) {
                    PlayerController.rectTables[this.kind] = new byte[][] { { 0, 0, 5, 5 }, { 5, 0, 5, 5 }, { 10, 0, 5, 5 }, { 15, 0, 6, 6 }, { 21, 0, 5, 3 }, { 26, 0, 6, 5 }, { 32, 0, 13, 7 }, { 5, 5, 9, 4 }, { 15, 6, 6, 5 }, { 21, 5, 9, 7 }, { 31, 7, 8, 10 }, { 43, 4, 11, 12 }, { 54, 4, 7, 12 }, { 59, 25, 7, 12 }, { 0, 9, 6, 12 }, { 7, 9, 8, 12 }, { 15, 13, 6, 7 }, { 21, 12, 10, 11 }, { 33, 17, 5, 13 }, { 38, 17, 5, 11 }, { 0, 21, 8, 17 }, { 8, 21, 7, 12 }, { 15, 20, 3, 6 }, { 18, 20, 3, 8 }, { 8, 33, 5, 5 }, { 15, 28, 7, 9 }, { 21, 23, 5, 5 }, { 22, 28, 5, 8 }, { 27, 23, 6, 8 }, { 27, 32, 5, 4 }, { 0, 38, 6, 8 }, { 7, 38, 10, 6 }, { 18, 37, 4, 10 }, { 22, 36, 7, 11 }, { 29, 36, 5, 11 }, { 0, 5, 4, 4 }, { 59, 25, 7, 12 }, { 34, 30, 11, 12 }, { 45, 0, 16, 4 }, { 0, 46, 16, 12 }, { 16, 47, 16, 10 }, { 34, 42, 17, 16 }, { 45, 16, 14, 22 }, { 61, 0, 11, 25 }, { 51, 42, 21, 16 }, { 66, 25, 5, 13 } };
                }
                this.hitPoints = 200;
                this.maxHitPoints = this.hitPoints;
                this.power = 10;
                // This runs after the alive = true above, so form 1 ends not alive.
                this.alive = false;
                SpriteManager.loadFrameSet(21, PlayerController.rectTables[1], 4);
                break;
            }
            case 2: {
                if (PlayerController.rectTables[this.kind] == null) {
                    PlayerController.rectTables[this.kind] = new byte[][] { { 0, 0, 26, 54 }, { 26, 0, 13, 54 }, { 39, 0, 23, 54 }, { 0, 54, 22, 41 }, { 22, 54, 17, 15 }, { 39, 54, 22, 14 }, { 22, 69, 16, 17 }, { 38, 68, 16, 14 }, { 39, 82, 15, 13 }, { 6, 84, 16, 11 }, { 9, 70, 8, 8 }, { 11, 17, 8, 10 }, { 55, 12, 7, 15 }, { 57, 27, 5, 10 }, { 39, 55, 13, 13 }, { 21, 69, 13, 8 }, { 55, 82, 5, 1 } };
                }
                this.hitPoints = 1000;
                this.maxHitPoints = this.hitPoints;
                this.power = 10;
                SpriteManager.loadFrameSet(22, PlayerController.rectTables[2], 5);
                break;
            }
            case 3:
            // Both forms use the literal slot 3 instead of this.kind. rectTables has only 12
            // slots, so index 31 would be out of range.
            case 31: {
                if (PlayerController.rectTables[3] == null) {
                    PlayerController.rectTables[3] = new byte[][] { { 0, 0, 13, 11 }, { 13, 0, 11, 13 }, { 0, 11, 9, 12 }, { 9, 13, 9, 9 }, { 18, 13, 8, 9 }, { 24, 0, 7, 8 }, { 31, 0, 8, 6 }, { 39, 0, 3, 5 }, { 42, 0, 6, 8 }, { 24, 8, 9, 5 }, { 33, 6, 9, 5 }, { 26, 13, 8, 5 }, { 34, 11, 6, 9 }, { 0, 23, 11, 7 }, { 11, 22, 7, 9 }, { 18, 22, 5, 9 }, { 23, 22, 7, 6 }, { 30, 20, 8, 7 }, { 40, 11, 8, 11 }, { 0, 30, 10, 10 }, { 10, 31, 6, 10 }, { 16, 31, 8, 5 }, { 16, 36, 8, 5 }, { 24, 29, 9, 6 }, { 33, 27, 9, 7 }, { 42, 22, 6, 9 }, { 0, 40, 9, 9 }, { 9, 41, 9, 8 }, { 18, 41, 6, 8 }, { 24, 35, 9, 12 }, { 33, 34, 9, 10 }, { 42, 35, 6, 10 }, { 31, 45, 5, 4 } };
                    // extraRects is assigned only inside this null check, so it is set the first
                    // time slot 3 is built and keeps that value afterwards.
                    PlayerController.extraRects = new short[][] { { 0, 0, 45, 22 }, { 0, 22, 7, 9 } };
                }
                this.hitPoints = 100;
                this.maxHitPoints = this.hitPoints;
                this.power = 10;
                SpriteManager.loadFrameSet(23, PlayerController.rectTables[3], 6);
                break;
            }
            case 4: {
                // Form 4's table holds 34 rows. drawFrame frames 5 to 8 draw only row 33, the
                // largest rect, once or twice.
                if (PlayerController.rectTables[this.kind] == null) {
                    PlayerController.rectTables[this.kind] = new byte[][] { { 0, 0, 14, 14 }, { 14, 0, 16, 11 }, { 30, 0, 18, 13 }, { 48, 0, 13, 17 }, { 14, 11, 16, 9 }, { 48, 17, 12, 8 }, { 62, 40, 10, 16 }, { 0, 45, 29, 13 }, { 30, 42, 20, 15 }, { 31, 25, 19, 17 }, { 61, 0, 10, 12 }, { 0, 14, 14, 13 }, { 30, 13, 17, 12 }, { 61, 12, 10, 11 }, { 0, 28, 14, 8 }, { 23, 21, 7, 4 }, { 23, 25, 8, 10 }, { 0, 36, 13, 9 }, { 14, 35, 15, 8 }, { 14, 20, 9, 15 }, { 50, 25, 11, 15 }, { 61, 23, 10, 10 }, { 71, 22, 9, 5 }, { 71, 27, 8, 6 }, { 61, 33, 11, 7 }, { 72, 33, 11, 5 }, { 50, 40, 12, 8 }, { 50, 48, 12, 6 }, { 72, 38, 8, 7 }, { 72, 45, 10, 7 }, { 71, 0, 13, 22 }, { 55, 56, 28, 9 }, { 55, 65, 19, 23 }, { 0, 58, 55, 29 } };
                }
                this.hitPoints = 1500;
                this.maxHitPoints = this.hitPoints;
                this.power = 20;
                SpriteManager.loadFrameSet(45, PlayerController.rectTables[4], 7);
                break;
            }
        }
    }
    
    /**
     * update runs once per tick before render. It chooses the frame (direction) from group through
     * a per-mode table, loads that frame's box, moves, and records the draw position. render then
     * advances group. Each states array here must match, in length and content, the array of the
     * same mode in render, because render wraps or ends the mode at that length and update indexes
     * with the current group.
     */
    public void update() {
        // A form/type pair that matches no case below leaves both at 0, and render then draws at
        // 0,0.
        this.drawX = 0;
        this.drawY = 0;
        switch (this.kind) {
            case 0: {
                switch (this.type) {
                    case 9: {
                        // Form 0 mode 9 holds frame 2 for its ten groups and only applies the
                        // downward step of 10.
                        this.direction = 2;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 10: {
                        // Frames for the six groups. At group 3, for example, direction is 4 and
                        // loadDimensions gives a 32x13 box.
                        final byte[] states = { 2, 2, 3, 4, 0, 1 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // drawX first holds the per-group dx and is overwritten with posX
                            // after the move. Before collision the six steps add up to -9 px when
                            // facingLeft and +9 px otherwise.
                            this.drawX = new byte[] { 0, 1, -24, -11, 19, 6 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, -1, 12, 8, -10, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 17: {
                        // Form 0 mode 17 holds frame 1 for five groups, after which render
                        // switches to mode 21.
                        this.direction = 1;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 21: {
                        // Mode 21 loops over four groups: frame 1 twice, then frame 0 twice.
                        final byte[] states = { 1, 1, 0, 0 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // One loop of four groups moves a net -8 px when facingLeft and +8 px
                            // otherwise, before collision.
                            this.drawX = new byte[] { 5, 1, -12, -2 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 1, -1, 6, 2 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.type) {
                    case 7: {
                        // Frames 16 to 19. render ends this mode after five groups by clearing
                        // alive.
                        this.direction = new byte[] { 16, 17, 18, 19, 19 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { 0, 0, -3, 9, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, -4, -1, 4, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 9: {
                        // Form 1 mode 9 draws frame 13 for five groups before render moves on to
                        // mode 32.
                        this.direction = 13;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 10: {
                        // A five-group mode. Its nets before collision are -1 px when facingLeft
                        // and +6 px otherwise, so the two sides do not mirror.
                        this.direction = new byte[] { 11, 11, 14, 13, 13 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { 0, 0, -11, 11, -1 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 0, 4, 1, 1 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 21: {
                        // A 16-group loop in which the frame changes every four groups. Only
                        // groups 0, 4, 8 and 12 carry a dx. Those add up to -23 px facing left and
                        // +23 px otherwise per loop.
                        this.direction = new byte[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { -4, 0, 0, 0, -7, 0, 0, 0, -5, 0, 0, 0, -7, 0, 0, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 2, 0, 0, 0, 9, 0, 0, 0, 2, 0, 0, 0, 10, 0, 0, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 31: {
                        // Seven groups, after which render switches to mode 32. Only this form 1
                        // mode treats its table as a drawing offset instead of a move.
                        this.direction = new byte[] { 3, 5, 6, 7, 8, 8, 4 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // The offset is added after moveWithCollision(0, 10), so it shifts
                            // only the drawing. At group 1 facing left the frame is drawn at posX
                            // + 3 while posX itself is not moved sideways.
                            this.drawX = new byte[] { 0, 3, 0, 0, 0, 0, 4 }[this.group];
                            this.moveWithCollision(0, 10);
                            this.drawX += this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, -2, 1, 0, 0, 0, 4 }[this.group];
                        this.moveWithCollision(0, 10);
                        this.drawX += this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 32: {
                        // An eight-group loop over frames 9, 4, 12 and 4. Steps fall on the even
                        // groups and add up to -21 px facing left and +19 px otherwise.
                        this.direction = new byte[] { 9, 9, 4, 4, 12, 12, 4, 4 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { -14, 0, 2, 0, -12, 0, 3, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 0, 10, 0, 1, 0, 8, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.type) {
                    case 7: {
                        // Ten groups ending on frame 8. render holds group at 9 once it reaches
                        // 10, so the last entry repeats until the mode changes.
                        this.direction = new byte[] { 6, 6, 6, 7, 7, 7, 8, 8, 8, 8 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 9: {
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 21: {
                        // Form 2 walk loop: ten groups over frames 2 to 5. Steps on groups 2, 5
                        // and 7 add up to -9 px facing left and +9 px otherwise.
                        final byte[] states = { 2, 2, 3, 3, 3, 4, 4, 5, 5, 5 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { 0, 0, -5, 0, 0, -2, 0, -2, 0, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                        }
                        else {
                            this.drawX = new byte[] { 0, 0, 2, 0, 0, 5, 0, 2, 0, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                        }
                        // on these frames, act only when near the player and inside the view
                        if (this.group == 2 || this.group == 7) {
                            // This reads the horizontal distance to game.player. Groups 2 and 7
                            // are checked before render increments group, so they are the ticks
                            // that show frames 3 and 5.
                            final int dist = Math.abs(PlayerController.game.player.posX - this.posX);
                            // The distance must be under three quarters of the view width, for
                            // example under 180 px with viewWidth 240. posY must also be at or
                            // below cameraY, with the top edge (posY - height) not below cameraY +
                            // viewHeight.
                            if (dist < TileMap.viewWidth * 3 / 4 && this.posY >= TileMap.cameraY && this.posY - this.height <= TileMap.cameraY + TileMap.viewHeight) {
                                TileMap.frameLimit = 5;
                            }
                        }
                        break;
                    }
                    case 33: {
                        // Six groups, after which render returns to mode 21. Before collision the
                        // nets are -4 px facing left and +8 px otherwise.
                        this.direction = new byte[] { 0, 0, 1, 1, 5, 5 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { 0, 0, 2, 0, -6, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 0, 1, 0, 7, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 34: {
                        // Form 2 mode 34 holds frame 0 for ten groups, and render then switches to
                        // mode 33.
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        // Only the last group (9) nudges posX, and only by -2 when facingLeft is
                        // false.
                        if (this.group == 9) {
                            this.posX += this.facingLeft ? 0 : -2;
                        }
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 35: {
                        // Six groups over frames 5, 1 and 0. render flips facingLeft when they
                        // end. The nets are +2 px facing left and -6 px otherwise.
                        this.direction = new byte[] { 5, 5, 1, 1, 0, 0 }[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            this.drawX = new byte[] { 0, 0, 6, 0, -2, -2 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 0, -7, 0, -1, 2 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 36: {
                        // render does not advance group for form 2 mode 36. It only adds an extra
                        // part, so the object stays on frame 0 and keeps falling through
                        // moveWithCollision until something else sets a new mode.
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 37: {
                        // Form 2 mode 37 is entered from moveWithCollision when a mode 21 walk is
                        // blocked. It shows frame 5 for the ten groups that render gives it.
                        this.direction = 5;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                }
                break;
            }
            case 3:
            case 31: {
                switch (this.type) {
                    case 9:
                    // Types 9 and 17 share frame 0 and the plain downward step. In render both
                    // last ten groups and lead to mode 21.
                    case 17: {
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 10: {
                        // Groups 3 to 5 repeat frame 8, which keeps the box at 33x34 while render
                        // draws the extra rects on groups 3 and 4.
                        final byte[] states = { 0, 6, 7, 8, 8, 8 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // Only group 3 moves when facing left, by -20 px. Facing right the
                            // steps add up to +12 px (-5, -5, +22).
                            this.drawX = new byte[] { 0, 0, 0, -20, 0, 0 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, -5, -5, 22, 0, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 13: {
                        // Eight groups. This table matches the first four entries of mode 10 and
                        // then alternates frames 8 and 9 before returning to frame 0.
                        final byte[] states = { 0, 6, 7, 8, 9, 8, 9, 0 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // Before collision this adds up to -16 px facing left and +16 px
                            // otherwise. The large group 3 step (-20 or +22) matches the tick on
                            // which render spawns the effect.
                            this.drawX = new byte[] { 0, 0, 0, -20, 2, -8, -6, 16 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, -5, -5, 22, -3, 9, 5, -7 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 21: {
                        // Six groups that each show their own frame 0 to 5. render loops them.
                        final byte[] states = { 0, 1, 2, 3, 4, 5 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // One loop moves -32 px facing left and +31 px otherwise, before
                            // collision.
                            this.drawX = new byte[] { 0, -8, -10, 0, -7, -7 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 10, 9, 1, 7, 4 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (this.type) {
                    case 5: {
                        // Twelve groups. render then switches to mode 25. Frames 2, 3 and 4 each
                        // hold for two groups.
                        final byte[] states = { 0, 2, 2, 3, 3, 4, 4, 0, 0, 2, 2, 0 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        // This is the per-group dy and is passed straight to moveWithCollision in
                        // place of the fixed 10. It rises 15 px over groups 4 and 5 and drops 15
                        // px over groups 6 to 8, so it nets 0 when nothing blocks.
                        final byte[] yStates = { 0, 0, 0, 0, -4, -11, 3, 4, 8, 0, 0, 0 };
                        this.drawY = yStates[this.group];
                        if (this.facingLeft) {
                            // The facingLeft steps add up to -59 px over the twelve groups, and
                            // the other table below adds up to +59 px.
                            final byte[] jumpStatesR = { 0, -7, 0, -1, -14, -14, -5, -14, -4, -7, 0, 7 };
                            this.drawX = jumpStatesR[this.group];
                            // For type 5 moveWithCollision adds dy to posY unconditionally, with
                            // no floor snap. Vertical motion here follows yStates exactly.
                            this.moveWithCollision(this.drawX, this.drawY);
                        }
                        else {
                            final byte[] jumpStatesL = { 0, 5, 0, -7, 14, 7, 5, 31, 4, 5, 0, -5 };
                            this.drawX = jumpStatesL[this.group];
                            this.moveWithCollision(this.drawX, this.drawY);
                        }
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 7:
                    case 39:
                    case 40: {
                        // Modes 7, 39 and 40 skip moveWithCollision and draw at posX/posY. render
                        // draws the banner region at that point for these modes.
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 9: {
                        // Form 4 mode 9 holds frame 9 for ten groups. render sets
                        // TileMap.frameLimit on its first group and then switches to mode 25.
                        this.direction = 9;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 10: {
                        // Group 2 shows frame 9 and the other groups frames 0 or 1. render spawns
                        // the effect on group 3 and switches to mode 5 after eight groups.
                        final byte[] states = { 0, 1, 9, 1, 1, 1, 1, 0 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            // Both tables net 0: -3, -1, +1, +3 facing left and -8, +8 otherwise.
                            // The object ends the mode where it started unless collision snaps it.
                            this.drawX = new byte[] { 0, -3, -1, 1, 0, 0, 0, 3 }[this.group];
                            this.moveWithCollision(this.drawX, 10);
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                            break;
                        }
                        this.drawX = new byte[] { 0, 0, -8, 8, 0, 0, 0, 0 }[this.group];
                        this.moveWithCollision(this.drawX, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 17: {
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 23:
                    case 25: {
                        // For types 23 and 25, moveWithCollision can switch the mode to 36 when
                        // the point below the box centre is free.
                        this.direction = 0;
                        this.loadDimensions(this.direction);
                        this.moveWithCollision(0, 10);
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        break;
                    }
                    case 34: {
                        // Modes 34 and 36 change posX directly and never call moveWithCollision,
                        // so they make no tile or block checks. Mode 34 nets -1 px facing left and
                        // +2 px otherwise over its eight groups.
                        final byte[] states = { 8, 7, 5, 6, 5, 6, 5, 0 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            final byte[] posRight = { 0, 0, 0, 0, 0, -1, 1, -1 };
                            this.drawX = posRight[this.group];
                            this.posX += this.drawX;
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                        }
                        else {
                            final byte[] posLeft = { 0, 0, 1, -1, 1, 0, 0, 1 };
                            this.drawX = posLeft[this.group];
                            this.posX += this.drawX;
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                        }
                        break;
                    }
                    case 36: {
                        // Nets +1 px facing left and -2 px otherwise. When the eighth group ends,
                        // render moves the object to 2000,0 and enters mode 37.
                        final byte[] states = { 0, 5, 6, 5, 6, 5, 7, 8 };
                        this.direction = states[this.group];
                        this.loadDimensions(this.direction);
                        if (this.facingLeft) {
                            final byte[] posRight = { 0, 1, -1, 1, 0, 0, 0, 0 };
                            this.drawX = posRight[this.group];
                            this.posX += this.drawX;
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                        }
                        else {
                            final byte[] posLeft = { 0, -1, 0, 0, -1, 1, -1, 0 };
                            this.drawX = posLeft[this.group];
                            this.posX += this.drawX;
                            this.drawX = this.posX;
                            this.drawY = this.posY;
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Moves by dx, dy against tiles and blocks. facingLeft picks the edges probed: when facingLeft is
     * true the first probe sits at posX + width and the second at posX, and when false the
     * reverse. Wall checks sample two heights, 5 px and onDeck px above posY, so posY is treated
     * as the bottom edge. Types with no case here, such as 7, leave the position unchanged.
     */
    public void moveWithCollision(final int dx, final int dy) {
        // onDeck is the second probe height, capped at 30 px. A 54-tall form 2 box probes at posY
        // - 30, and a 13-tall box at posY - 13.
        final int onDeck = Math.min(this.dims[1], 30);
        // Only types 5, 9, 10, 13, 17, 21, 23, 25 and 31 to 36 move here.
        switch (this.type) {
            case 5: {
                // If the column at the first probe is not walkable, snap so that edge lands on the
                // tile boundary. With tileWidth 16, posX 100, dx 5, width 20 and facingLeft true,
                // the probe is at x 125, its tile starts at 112, and posX becomes 92.
                if (!PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? this.dims[0] : 0), this.posY - 5)) {
                    this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? this.dims[0] : 0)) / PlayerController.game.view.tileWidth) + (this.facingLeft ? (-this.dims[0]) : PlayerController.game.view.tileWidth));
                }
                // The step is taken only when the second probe's column is walkable at both
                // heights. Otherwise the object snaps to the tile edge and reverses facingLeft.
                if (PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - 5) && PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - onDeck)) {
                    // posX advances by dx only in this branch. In the else branch the snap
                    // replaces the step.
                    this.posX += dx;
                }
                else {
                    // blocked ahead: snap to the tile edge and turn around
                    this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? 0 : this.dims[0])) / PlayerController.game.view.tileWidth) + (this.facingLeft ? PlayerController.game.view.tileWidth : (-this.dims[0])));
                    this.facingLeft = !this.facingLeft;
                }
                // For type 5, dy is applied after the horizontal step whatever the probes found.
                this.posY += dy;
                break;
            }
            case 9:
            case 10:
            case 13:
            case 17:
            case 21:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36: {
                // The leading-edge point at posY - 5 must pass isWalkable, and the point at posY +
                // dy must not be isFree. Otherwise the else branch snaps posX to the tile edge at
                // that probe.
                if (PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? this.dims[0] : 0), this.posY - 5) && !PlayerController.game.view.isFree(this.posX + dx + (this.facingLeft ? this.dims[0] : 0), this.posY + dy)) {
                    // If landOnBlock reports a block at the leading probe, posX is set against
                    // that block. The block is read as game.blocks[flags] straight after the call.
                    if (PlayerController.game.landOnBlock(this.posX + dx + (this.facingLeft ? this.dims[0] : 0), this.posY - 5, this)) {
                        // Facing left, the right edge lands on the block's left side (block.posX -
                        // width). Otherwise posX lands on block.posX + block.width.
                        this.posX = (short)(this.facingLeft ? (PlayerController.game.blocks[this.flags].posX - this.dims[0]) : (PlayerController.game.blocks[this.flags].posX + PlayerController.game.blocks[this.flags].width));
                    }
                }
                else {
                    // Java integer division truncates toward zero. For example, with tileWidth 16,
                    // posX 100, dx -5 and facingLeft false, the probe is 95, its tile starts at
                    // 80, and posX becomes 96.
                    this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? this.dims[0] : 0)) / PlayerController.game.view.tileWidth) + (this.facingLeft ? (-this.dims[0]) : PlayerController.game.view.tileWidth));
                }
                // The trailing-side point is probed at both heights, for walkable tiles and for
                // blocks. Any hit takes this branch, ends with a posY snap and skips the
                // horizontal step.
                if (!PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - 5) || !PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - onDeck) || PlayerController.game.landOnBlock(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - 5, this) || PlayerController.game.landOnBlock(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - onDeck, this)) {
                    // landOnBlock is called again with the same points so that flags refers to the
                    // block hit. The block check wins over the tile check.
                    if (PlayerController.game.landOnBlock(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - 5, this) || PlayerController.game.landOnBlock(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - onDeck, this)) {
                        // Facing left posX becomes block.posX + block.width - 1; otherwise it
                        // becomes block.posX + 3 - width.
                        this.posX = (short)(PlayerController.game.blocks[this.flags].posX + (this.facingLeft ? (PlayerController.game.blocks[this.flags].width - 1) : (3 - this.dims[0])));
                    }
                    else {
                        // With tileWidth 16, posX 100, dx 5, width 20 and facingLeft false, the
                        // probe is 125, its tile starts at 112, and posX becomes 92.
                        this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? 0 : this.dims[0])) / PlayerController.game.view.tileWidth) + (this.facingLeft ? PlayerController.game.view.tileWidth : (-this.dims[0])));
                    }
                    // Form 2 type 21 does not turn here. Mode 37 plays for 10 ticks, then 35 flips
                    // facingLeft when it ends, and 33 leads back to 21. All other form 2 types, and
                    // types 13 and 10, keep their facing.
                    if (this.kind == 2 && this.type == 21) {
                        this.setMode(37);
                    }
                    else if (this.kind != 2 && this.type != 13 && this.type != 10) {
                        this.facingLeft = !this.facingLeft;
                    }
                    // posY is rounded down to the tile row after adding dy. With tileHeight 16,
                    // posY 96 and dy 10, 106 / 16 = 6 gives 96 again, so the fixed dy of 10 keeps
                    // the object on the row.
                    this.posY = (short)(PlayerController.game.view.tileHeight * ((this.posY + dy) / PlayerController.game.view.tileHeight));
                    // The break skips the ground test below, so a blocked object neither steps nor
                    // lands this tick.
                    break;
                }
                // This point is ahead at foot level, posY + dy. If it is free and no block lies
                // under the box centre (posX + dx + width / 2), the object snaps back instead of
                // stepping into the gap.
                if (PlayerController.game.view.isFree(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY + dy) && !PlayerController.game.landOnBlock(this.posX + dx + this.dims[0] / 2, this.posY + dy, this)) {
                    this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? 0 : this.dims[0])) / PlayerController.game.view.tileWidth) + (this.facingLeft ? PlayerController.game.view.tileWidth : (-this.dims[0])));
                    // The same turn rule as above applies when there is no ground ahead.
                    if (this.kind == 2 && this.type == 21) {
                        this.setMode(37);
                    }
                    else if (this.kind != 2 && this.type != 13 && this.type != 10) {
                        this.facingLeft = !this.facingLeft;
                    }
                }
                else {
                    if (PlayerController.game.landOnBlock(this.posX + dx + this.dims[0] / 2, this.posY + dy, this)) {
                        // This lands on the block: posY becomes block.posY - block.height, so the
                        // block's posY is treated as its bottom edge and the object stands on its
                        // top.
                        this.posY = (short)(PlayerController.game.blocks[this.flags].posY - PlayerController.game.blocks[this.flags].height);
                    }
                    else {
                        // With no block, posY snaps to the tile row exactly as in the blocked
                        // branch.
                        this.posY = (short)(PlayerController.game.view.tileHeight * ((this.posY + dy) / PlayerController.game.view.tileHeight));
                    }
                    // posX is stepped by dx only here, after both the wall and the ground tests
                    // have passed.
                    this.posX += dx;
                    break;
                }
                break;
            }
            case 23:
            case 25: {
                // The same leading-edge snap as type 5 applies.
                if (!PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? this.dims[0] : 0), this.posY - 5)) {
                    this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? this.dims[0] : 0)) / PlayerController.game.view.tileWidth) + (this.facingLeft ? (-this.dims[0]) : PlayerController.game.view.tileWidth));
                }
                // Blocked ahead at either height: the object snaps, reverses facingLeft, and skips
                // dx.
                if (!PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - 5) || !PlayerController.game.view.isWalkable(this.posX + dx + (this.facingLeft ? 0 : this.dims[0]), this.posY - onDeck)) {
                    this.posX = (short)(PlayerController.game.view.tileWidth * ((this.posX + dx + (this.facingLeft ? 0 : this.dims[0])) / PlayerController.game.view.tileWidth) + (this.facingLeft ? PlayerController.game.view.tileWidth : (-this.dims[0])));
                    this.facingLeft = !this.facingLeft;
                    break;
                }
                // Types 23 and 25 change only posX or the mode and never posY. If the point below
                // the box centre at posY + dy is solid, the object steps.
                if (!PlayerController.game.view.isFree(this.posX + dx + this.dims[0] / 2, this.posY + dy)) {
                    this.posX += dx;
                    break;
                }
                // If the point under the centre is free, the mode becomes 36 with group 0 and posX
                // is not moved this tick.
                this.setMode(36);
                break;
            }
        }
    }
    
    /**
     * frame is the direction chosen by update. A frame number with no case keeps the previous box.
     * Form 1 sets dims first and copies it to width/height, while the other forms do the reverse,
     * so the two stay equal in both orders.
     */
    public void loadDimensions(final int frame) {
        switch (this.kind) {
            case 0: {
                switch (frame) {
                    case 0: {
                        this.width = 23;
                        this.height = 20;
                        break;
                    }
                    case 1: {
                        this.width = 17;
                        this.height = 20;
                        break;
                    }
                    case 2: {
                        this.width = 17;
                        this.height = 26;
                        break;
                    }
                    case 3: {
                        this.width = 29;
                        this.height = 16;
                        break;
                    }
                    case 4: {
                        this.width = 32;
                        this.height = 13;
                        break;
                    }
                }
                // These copies feed moveWithCollision, which reads dims rather than width/height.
                this.dims[0] = this.width;
                this.dims[1] = this.height;
                break;
            }
            case 1: {
                switch (frame) {
                    case 0: {
                        this.dims[0] = 24;
                        this.dims[1] = 30;
                        break;
                    }
                    case 1: {
                        this.dims[0] = 22;
                        this.dims[1] = 31;
                        break;
                    }
                    case 2: {
                        this.dims[0] = 25;
                        this.dims[1] = 30;
                        break;
                    }
                    case 3: {
                        this.dims[0] = 18;
                        this.dims[1] = 31;
                        break;
                    }
                    case 4: {
                        this.dims[0] = 8;
                        this.dims[1] = 30;
                        break;
                    }
                    case 5: {
                        this.dims[0] = 17;
                        this.dims[1] = 30;
                        break;
                    }
                    case 6: {
                        this.dims[0] = 16;
                        this.dims[1] = 32;
                        break;
                    }
                    case 7: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        break;
                    }
                    case 8: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        break;
                    }
                    case 9: {
                        this.dims[0] = 20;
                        this.dims[1] = 29;
                        break;
                    }
                    case 11: {
                        this.dims[0] = 21;
                        this.dims[1] = 35;
                        break;
                    }
                    case 12: {
                        this.dims[0] = 19;
                        this.dims[1] = 29;
                        break;
                    }
                    case 13: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        break;
                    }
                    case 14: {
                        this.dims[0] = 28;
                        this.dims[1] = 30;
                        break;
                    }
                    case 15: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        break;
                    }
                    case 16: {
                        this.dims[0] = 17;
                        this.dims[1] = 33;
                        break;
                    }
                    case 17: {
                        this.dims[0] = 21;
                        this.dims[1] = 32;
                        break;
                    }
                    case 18: {
                        this.dims[0] = 25;
                        this.dims[1] = 20;
                        break;
                    }
                    case 19: {
                        this.dims[0] = 12;
                        this.dims[1] = 7;
                        break;
                    }
                }
                // The casts fit, because each value here is below 40.
                this.width = (short)this.dims[0];
                this.height = (short)this.dims[1];
                break;
            }
            case 2: {
                switch (frame) {
                    case 0: {
                        this.width = 28;
                        this.height = 54;
                        break;
                    }
                    case 1: {
                        this.width = 25;
                        this.height = 54;
                        break;
                    }
                    case 2: {
                        this.width = 22;
                        this.height = 55;
                        break;
                    }
                    case 3: {
                        this.width = 25;
                        this.height = 54;
                        break;
                    }
                    case 4: {
                        this.width = 22;
                        this.height = 55;
                        break;
                    }
                    case 5: {
                        this.width = 22;
                        this.height = 54;
                        break;
                    }
                    case 6: {
                        this.width = 30;
                        this.height = 53;
                        break;
                    }
                    case 7: {
                        this.width = 30;
                        this.height = 35;
                        break;
                    }
                    case 8: {
                        this.width = 34;
                        this.height = 13;
                        break;
                    }
                }
                this.dims[0] = this.width;
                this.dims[1] = this.height;
                break;
            }
            case 3:
            case 31: {
                switch (frame) {
                    case 0: {
                        this.width = 25;
                        this.height = 32;
                        break;
                    }
                    case 1: {
                        this.width = 23;
                        this.height = 34;
                        break;
                    }
                    case 2: {
                        this.width = 24;
                        this.height = 33;
                        break;
                    }
                    case 3: {
                        this.width = 23;
                        this.height = 34;
                        break;
                    }
                    case 4: {
                        this.width = 23;
                        this.height = 36;
                        break;
                    }
                    case 5: {
                        this.width = 26;
                        this.height = 34;
                        break;
                    }
                    case 6: {
                        this.width = 30;
                        this.height = 35;
                        break;
                    }
                    case 7: {
                        this.width = 35;
                        this.height = 32;
                        break;
                    }
                    case 8: {
                        this.width = 33;
                        this.height = 34;
                        break;
                    }
                    case 9: {
                        this.width = 34;
                        this.height = 34;
                        break;
                    }
                    case 10: {
                        this.width = 26;
                        this.height = 34;
                        break;
                    }
                }
                this.dims[0] = this.width;
                this.dims[1] = this.height;
                break;
            }
            case 4: {
                switch (frame) {
                    case 0: {
                        this.width = 55;
                        this.height = 32;
                        break;
                    }
                    case 1: {
                        this.width = 58;
                        this.height = 37;
                        break;
                    }
                    case 2: {
                        this.width = 57;
                        this.height = 36;
                        break;
                    }
                    case 3: {
                        this.width = 65;
                        this.height = 30;
                        break;
                    }
                    case 4: {
                        this.width = 72;
                        this.height = 30;
                        break;
                    }
                    case 5: {
                        this.width = 55;
                        this.height = 29;
                        break;
                    }
                    case 6: {
                        this.width = 56;
                        this.height = 29;
                        break;
                    }
                    case 7: {
                        this.width = 56;
                        this.height = 34;
                        break;
                    }
                    case 8: {
                        this.width = 56;
                        this.height = 42;
                        break;
                    }
                    case 9: {
                        this.width = 67;
                        this.height = 37;
                        break;
                    }
                }
                this.dims[0] = this.width;
                this.dims[1] = this.height;
                break;
            }
        }
    }
    
    // Each part takes 5 bytes: image index, x offset, y offset, mirrored x offset, flip toggle.
    private void drawFrame(final int x, int y, final int frame, final boolean flip) {
        // Each frame case below fills sprites with 5-byte parts, and the loop after the switch
        // draws them in order, so later parts are added after earlier ones.
        byte[] sprites = null;
        switch (this.kind) {
            case 0: {
                switch (frame) {
                    case 0: {
                        sprites = new byte[] { 0, 0, 0, 0, 0 };
                        break;
                    }
                    case 1: {
                        sprites = new byte[] { 2, 0, 0, 0, 0, 3, 2, -13, 6, 0 };
                        break;
                    }
                    case 2: {
                        sprites = new byte[] { 2, 0, 0, 0, 0, 1, 5, -16, 0, 0 };
                        break;
                    }
                    case 3: {
                        sprites = new byte[] { 6, 6, 0, 0, 0, 4, 0, -7, 19, 0 };
                        break;
                    }
                    case 4: {
                        sprites = new byte[] { 6, 9, 0, 0, 0, 5, 0, -6, 19, 0 };
                        break;
                    }
                }
                // The loop steps five bytes per part. Form 0 frame 1 has two parts. The second is
                // {3, 2, -13, 6, 0}: part 3, drawn at x + 2 unflipped or x + 6 flipped, at y - 13,
                // using rectTables[0][3] = {17, 20, 9, 7} for a 9x7 region.
                for (byte b = 0; b < sprites.length; b += 5) {
                    // The image index is 300 plus the part index. The flip passed on is flip when
                    // the part's toggle is 0 and its inverse otherwise, so a toggled part always
                    // faces the other way from the body.
                    SpriteManager.addImageRegion(300 + sprites[b], x + sprites[b + (flip ? 3 : 1)], y + sprites[b + 2], 0, 0, PlayerController.rectTables[this.kind][sprites[b]][2], PlayerController.rectTables[this.kind][sprites[b]][3], 36, (sprites[b + 4] == 0) ? flip : (!flip), 18);
                }
                break;
            }
            case 1: {
                switch (frame) {
                    case 0: {
                        // Form 1 also writes dims while drawing, using the same values
                        // loadDimensions gives for that frame, so the box read in the next tick's
                        // collision does not change.
                        this.dims[0] = 24;
                        this.dims[1] = 30;
                        sprites = new byte[] { 0, 10, -25, 9, 0, 14, 14, -16, 4, 0, 9, 5, -18, 10, 0, 2, 0, -21, 19, 0, 24, 13, -20, 6, 0, 3, 10, -15, 8, 0, 35, 6, -16, 14, 0, 17, 10, -5, 4, 0, 23, 10, -3, 11, 0, 4, 7, 0, 12, 0, 25, 16, -5, 1, 0, 5, 18, 0, 0, 0 };
                        break;
                    }
                    case 1: {
                        this.dims[0] = 22;
                        this.dims[1] = 31;
                        sprites = new byte[] { 0, 10, -26, 7, 0, 14, 14, -17, 2, 0, 16, 9, -16, 7, 0, 2, 0, -23, 17, 0, 20, 14, 0, 0, 0, 24, 12, -21, 5, 0, 35, 5, -19, 13, 0, 7, 5, -22, 8, 0, 22, 12, -8, 7, 0 };
                        break;
                    }
                    case 2: {
                        this.dims[0] = 25;
                        this.dims[1] = 30;
                        sprites = new byte[] { 0, 10, -25, 10, 0, 14, 14, -16, 5, 0, 9, 5, -18, 11, 0, 2, 0, -21, 20, 0, 24, 13, -20, 7, 0, 3, 10, -15, 9, 0, 35, 6, -17, 15, 0, 21, 16, -4, 2, 0, 8, 10, -11, 9, 0, 23, 10, -3, 12, 0, 4, 7, 0, 13, 0, 5, 19, 0, 0, 0 };
                        break;
                    }
                    case 3: {
                        this.dims[0] = 18;
                        this.dims[1] = 31;
                        sprites = new byte[] { 1, 11, -26, 2, 0, 15, 10, -15, 0, 0, 7, 5, -22, 4, 0, 2, 0, -23, 13, 0, 24, 11, -21, 2, 0, 16, 8, -16, 4, 0, 35, 4, -19, 10, 0, 8, 4, -12, 8, 0, 20, 9, 0, 1, 0, 23, 4, -4, 11, 0, 4, 1, -1, 12, 0 };
                        break;
                    }
                    case 4: {
                        this.dims[0] = 8;
                        this.dims[1] = 30;
                        sprites = new byte[] { 26, 1, -25, 2, 0, 27, 2, -17, 1, 0, 29, 2, -13, 1, 0, 33, 0, -13, 1, 0, 10, 0, -3, 0, 0, 18, 1, 0, 2, 0 };
                        break;
                    }
                    case 5: {
                        this.dims[0] = 17;
                        this.dims[1] = 30;
                        sprites = new byte[] { 10, 4, -3, 5, 0, 18, 5, 0, 7, 0, 26, 5, -25, 7, 0, 27, 6, -17, 6, 0, 29, 6, -13, 6, 0, 33, 4, -13, 6, 0, 41, 0, 0, 0, 0, 39, 0, -17, 1, 0 };
                        break;
                    }
                    case 6: {
                        this.dims[0] = 16;
                        this.dims[1] = 32;
                        sprites = new byte[] { 26, 5, -25, 6, 0, 27, 6, -17, 5, 0, 29, 6, -13, 5, 0, 33, 4, -13, 5, 0, 10, 4, -3, 4, 0, 18, 5, 0, 6, 0, 40, 0, 0, 0, 0, 42, 1, -10, 1, 0 };
                        break;
                    }
                    case 7: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        sprites = new byte[] { 26, 5, -25, 6, 0, 27, 6, -17, 5, 0, 29, 6, -13, 5, 0, 33, 4, -13, 5, 0, 10, 4, -3, 4, 0, 18, 5, 0, 6, 0, 38, 0, 0, 0, 0, 43, 2, -3, 3, 0 };
                        break;
                    }
                    case 8: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        sprites = new byte[] { 26, 5, -25, 6, 0, 27, 6, -17, 5, 0, 29, 6, -13, 5, 0, 33, 4, -13, 5, 0, 10, 4, -3, 4, 0, 18, 5, 0, 6, 0, 38, 0, 0, 0, 0 };
                        break;
                    }
                    case 9: {
                        this.dims[0] = 20;
                        this.dims[1] = 29;
                        sprites = new byte[] { 12, 13, 0, 0, 0, 19, 14, -13, 1, 0, 26, 9, -24, 6, 0, 27, 10, -16, 5, 0, 29, 10, -12, 5, 0, 31, 0, -16, 10, 0, 37, 3, 0, 6, 0 };
                        break;
                    }
                    case 11: {
                        this.dims[0] = 21;
                        this.dims[1] = 35;
                        sprites = new byte[] { 26, 10, -25, 6, 0, 28, 10, -17, 5, 0, 34, 16, -24, 0, 0, 6, 0, -17, 8, 0, 29, 9, -13, 7, 0, 37, 1, -1, 9, 0, 45, 12, 0, 4, 0 };
                        break;
                    }
                    case 12: {
                        this.dims[0] = 19;
                        this.dims[1] = 29;
                        sprites = new byte[] { 26, 9, -24, 5, 0, 27, 10, -16, 4, 0, 29, 10, -12, 4, 0, 6, 0, -16, 6, 0, 32, 15, -13, 0, 0, 11, 4, 0, 4, 0, 36, 11, 0, 1, 0 };
                        break;
                    }
                    case 13: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        sprites = new byte[] { 18, 0, 0, 11, 0, 26, 0, -25, 11, 0, 29, 3, -13, 8, 1, 30, 1, -17, 9, 0, 31, 6, -19, 0, 1, 6, 0, -15, 3, 1, 12, 6, -1, 3, 0 };
                        break;
                    }
                    case 14: {
                        this.dims[0] = 28;
                        this.dims[1] = 30;
                        sprites = new byte[] { 18, 12, 0, 11, 0, 26, 12, -25, 11, 0, 29, 15, -13, 8, 0, 31, 18, -19, 0, 1, 30, 13, -17, 9, 0, 6, 12, -15, 3, 1, 12, 18, -1, 3, 0, 44, 0, -9, 7, 0 };
                        break;
                    }
                    case 15: {
                        this.dims[0] = 16;
                        this.dims[1] = 30;
                        sprites = new byte[] { 26, 0, -25, 11, 0, 29, 3, -13, 8, 0, 30, 1, -17, 9, 0, 6, 0, -15, 3, 1, 18, 0, 0, 11, 0, 45, 6, 0, 5, 0, 31, 6, -19, 0, 1 };
                        break;
                    }
                    case 16: {
                        this.dims[0] = 17;
                        this.dims[1] = 33;
                        sprites = new byte[] { 11, 0, -3, 6, 0, 26, 10, -25, 2, 0, 28, 11, -17, 0, 0, 29, 10, -13, 2, 1, 34, 7, -22, 5, 1, 18, 7, 0, 5, 0 };
                        break;
                    }
                    case 17: {
                        this.dims[0] = 21;
                        this.dims[1] = 32;
                        sprites = new byte[] { 26, 9, -23, 7, 0, 27, 10, -13, 6, 0, 36, 13, 0, 1, 0, 11, 0, 0, 10, 0, 34, 2, -16, 14, 1, 34, 16, -21, 0, 0 };
                        break;
                    }
                    case 18: {
                        this.dims[0] = 25;
                        this.dims[1] = 20;
                        sprites = new byte[] { 26, 13, -15, 7, 0, 27, 13, -4, 7, 0, 31, 0, -4, 15, 0, 31, 8, 0, 7, 0, 34, 20, -4, 0, 0, 31, 10, 0, 5, 1 };
                        break;
                    }
                    case 19: {
                        this.dims[0] = 12;
                        this.dims[1] = 7;
                        sprites = new byte[] { 31, 0, 0, 2, 0, 31, 2, 0, 0, 1, 26, 3, -2, 4, 0 };
                        break;
                    }
                }
                for (byte b = 0; b < sprites.length; b += 5) {
                    // Form 1 parts use image indexes from 400, with the same layout and flip rule
                    // as form 0.
                    SpriteManager.addImageRegion(400 + sprites[b], x + sprites[b + (flip ? 3 : 1)], y + sprites[b + 2], 0, 0, PlayerController.rectTables[this.kind][sprites[b]][2], PlayerController.rectTables[this.kind][sprites[b]][3], 36, (sprites[b + 4] == 0) ? flip : (!flip), 18);
                }
                break;
            }
            case 2: {
                switch (frame) {
                    case 0: {
                        sprites = new byte[] { 1, 15, 0, 0, 0, 0, 0, 0, 2, 0 };
                        break;
                    }
                    case 1: {
                        sprites = new byte[] { 1, 12, 0, 0, 0, 2, 0, 0, 2, 0 };
                        break;
                    }
                    case 2: {
                        sprites = new byte[] { 6, 5, 0, 1, 0, 3, 0, -14, 0, 0 };
                        break;
                    }
                    case 3: {
                        sprites = new byte[] { 5, 3, 0, 0, 0, 3, 0, -13, 3, 0 };
                        break;
                    }
                    case 4: {
                        sprites = new byte[] { 4, 3, 0, 2, 0, 3, 0, -14, 0, 0 };
                        break;
                    }
                    case 5: {
                        sprites = new byte[] { 3, 0, -13, 0, 0, 7, 5, 0, 1, 0 };
                        break;
                    }
                    case 6: {
                        sprites = new byte[] { 8, 6, -40, 9, 0, 11, 9, -30, 13, 0, 12, 17, -28, 6, 0, 9, 5, -15, 9, 0, 13, 2, -24, 23, 1, 10, 22, -18, 0, 0, 14, 0, 0, 17, 0, 15, 14, -6, 3, 0 };
                        break;
                    }
                    case 7: {
                        sprites = new byte[] { 9, 9, 0, 5, 0, 11, 15, -6, 7, 0, 13, 24, -1, 1, 0, 8, 10, -22, 5, 0, 12, 0, -7, 23, 1, 10, 22, -17, 0, 0 };
                        break;
                    }
                    case 8: {
                        sprites = new byte[] { 9, 6, 0, 12, 0, 10, 16, 0, 10, 0, 8, 0, 0, 19, 0, 14, 21, 0, 0, 1 };
                        break;
                    }
                }
                for (byte b = 0; b < sprites.length; b += 5) {
                    // Form 2 parts use image indexes from 500 and rectTables[2].
                    SpriteManager.addImageRegion(500 + sprites[b], x + sprites[b + (flip ? 3 : 1)], y + sprites[b + 2], 0, 0, PlayerController.rectTables[this.kind][sprites[b]][2], PlayerController.rectTables[this.kind][sprites[b]][3], 36, (sprites[b + 4] == 0) ? flip : (!flip), 18);
                }
                break;
            }
            case 3:
            case 31: {
                switch (frame) {
                    case 0: {
                        sprites = new byte[] { 2, 7, -15, 9, 0, 7, 6, -15, 16, 0, 5, 1, -9, 17, 0, 32, 13, -24, 7, 0, 12, 18, -18, 1, 0, 17, 5, -9, 12, 0, 26, 0, 0, 16, 0, 15, 13, -6, 7, 0, 27, 16, 0, 0, 0, 0, 1, -21, 11, 0 };
                        break;
                    }
                    case 1: {
                        sprites = new byte[] { 2, 6, -17, 8, 0, 7, 5, -17, 15, 0, 5, 0, -11, 16, 0, 31, 6, -6, 11, 0, 25, 8, 0, 9, 0, 14, 9, -8, 7, 0, 16, 13, -4, 3, 0, 32, 12, -26, 6, 0, 12, 17, -20, 0, 0, 0, 0, -23, 10, 0 };
                        break;
                    }
                    case 2: {
                        sprites = new byte[] { 2, 7, -16, 8, 0, 7, 6, -16, 15, 0, 5, 1, -10, 16, 0, 32, 13, -25, 6, 0, 12, 18, -19, 0, 0, 21, 12, -7, 4, 1, 22, 8, -11, 8, 0, 29, 0, -1, 15, 0, 28, 18, 0, 0, 0, 0, 1, -22, 10, 0 };
                        break;
                    }
                    case 3: {
                        sprites = new byte[] { 2, 6, -17, 8, 0, 7, 5, -17, 15, 0, 5, 0, -11, 16, 0, 32, 12, -26, 6, 0, 12, 17, -20, 0, 0, 17, 12, -8, 3, 1, 19, 5, -7, 8, 0, 18, 0, 0, 15, 0, 28, 17, 0, 0, 0, 0, 0, -23, 10, 0 };
                        break;
                    }
                    case 4: {
                        sprites = new byte[] { 2, 6, -19, 8, 0, 7, 5, -19, 15, 0, 5, 0, -13, 16, 0, 32, 12, -28, 6, 0, 12, 17, -22, 0, 0, 31, 11, -9, 6, 0, 19, 6, -9, 7, 0, 25, 7, 0, 10, 0, 16, 15, -5, 1, 0, 0, 0, -25, 10, 0 };
                        break;
                    }
                    case 5: {
                        sprites = new byte[] { 2, 9, -17, 8, 0, 7, 8, -17, 15, 0, 5, 3, -11, 16, 0, 32, 15, -26, 6, 0, 12, 20, -20, 0, 0, 21, 8, -12, 10, 0, 29, 0, -2, 17, 0, 14, 12, -8, 7, 0, 25, 14, 0, 6, 0, 0, 3, -23, 10, 0 };
                        break;
                    }
                    case 6: {
                        sprites = new byte[] { 3, 12, -15, 9, 0, 9, 4, -16, 17, 0, 1, 11, -19, 8, 0, 17, 19, -22, 3, 0, 8, 24, -27, 0, 0, 21, 6, -10, 16, 0, 14, 12, -6, 11, 0, 18, 0, 0, 22, 0, 30, 16, 0, 5, 0 };
                        break;
                    }
                    case 7: {
                        sprites = new byte[] { 4, 13, -15, 14, 0, 5, 7, -13, 21, 0, 1, 12, -19, 12, 0, 17, 20, -23, 7, 0, 10, 26, -26, 0, 0, 21, 7, -10, 20, 0, 14, 12, -6, 16, 0, 29, 0, 0, 26, 0, 30, 16, 0, 10, 0 };
                        break;
                    }
                    case 8: {
                        sprites = new byte[] { 2, 14, -17, 10, 0, 0, 9, -23, 11, 0, 32, 22, -22, 6, 0, 5, 25, -18, 1, 1, 11, 9, -20, 16, 0, 13, 0, -20, 22, 0, 20, 18, -7, 9, 0, 24, 18, -10, 6, 0, 25, 20, 0, 7, 0, 16, 26, -5, 0, 0 };
                        break;
                    }
                    case 9: {
                        sprites = new byte[] { 2, 14, -17, 11, 0, 0, 9, -23, 12, 0, 32, 22, -22, 7, 0, 5, 25, -18, 2, 1, 11, 9, -20, 17, 0, 13, 0, -19, 23, 0, 31, 15, -7, 13, 0, 23, 18, -11, 7, 0, 28, 18, 0, 10, 0, 16, 27, -7, 0, 0 };
                        break;
                    }
                    case 10: {
                        sprites = new byte[] { 4, 14, -16, 4, 0, 1, 12, -21, 3, 0, 21, 7, -11, 11, 0, 29, 0, 0, 17, 0, 14, 13, -7, 6, 0, 30, 17, 0, 0, 0, 11, 10, -21, 8, 0, 8, 7, -25, 13, 0 };
                        break;
                    }
                }
                for (byte b = 0; b < sprites.length; b += 5) {
                    // Forms 3 and 31 both draw from image indexes 600 up and from slot 3, matching
                    // the slot loadState built for them.
                    SpriteManager.addImageRegion(600 + sprites[b], x + sprites[b + (flip ? 3 : 1)], y + sprites[b + 2], 0, 0, PlayerController.rectTables[3][sprites[b]][2], PlayerController.rectTables[3][sprites[b]][3], 36, (sprites[b + 4] == 0) ? flip : (!flip), 18);
                }
                break;
            }
            case 4: {
                switch (frame) {
                    case 0: {
                        sprites = new byte[] { 8, 19, -12, 16, 0, 4, 7, -19, 32, 0, 0, 0, -10, 41, 0, 10, 15, -12, 30, 0, 17, 10, -3, 32, 0, 25, 4, 0, 40, 0, 29, 23, -5, 22, 0, 22, 22, 0, 24, 0, 24, 29, -6, 15, 0, 27, 29, 0, 14, 0, 20, 34, -6, 10, 0, 21, 40, 0, 5, 0, 30, 42, -10, 0, 0 };
                        break;
                    }
                    case 1: {
                        sprites = new byte[] { 9, 19, -12, 20, 0, 6, 9, -17, 39, 0, 3, 0, -20, 45, 0, 10, 15, -13, 33, 0, 16, 15, -3, 35, 0, 25, 11, 0, 36, 0, 29, 26, -6, 22, 0, 22, 26, -1, 23, 0, 28, 35, -1, 15, 0, 23, 39, -7, 11, 0, 21, 42, 0, 6, 0, 32, 39, -9, 0, 0, 19, 32, -7, 17, 0 };
                        break;
                    }
                    case 2: {
                        sprites = new byte[] { 7, 18, -11, 10, 0, 5, 7, -16, 38, 0, 24, 27, -5, 19, 1, 12, 14, -7, 26, 1, 0, 0, -6, 43, 0, 18, 16, -2, 26, 0, 25, 9, -1, 37, 0, 28, 34, -2, 15, 0, 30, 40, -14, 4, 0, 11, 35, -7, 8, 0, 15, 45, -7, 5, 0, 21, 47, 0, 0, 0 };
                        break;
                    }
                    case 3: {
                        sprites = new byte[] { 9, 18, -13, 28, 0, 4, 7, -21, 42, 0, 0, 0, -12, 51, 0, 10, 11, -16, 44, 1, 16, 14, -6, 43, 0, 25, 10, -3, 44, 0, 29, 23, -7, 32, 0, 22, 23, -4, 33, 0, 13, 38, 0, 17, 0, 31, 37, -15, 0, 0, 20, 31, -6, 23, 0 };
                        break;
                    }
                    case 4: {
                        sprites = new byte[] { 8, 24, -9, 28, 0, 5, 17, -17, 43, 1, 3, 4, -13, 55, 0, 14, 7, -5, 51, 0, 25, 0, -3, 61, 0, 24, 20, -10, 41, 0, 12, 15, -11, 40, 0, 15, 46, -7, 19, 0, 21, 48, 0, 14, 0, 31, 44, -12, 0, 0, 11, 36, -7, 22, 0 };
                        break;
                    }
                    case 5: {
                        sprites = new byte[] { 33, 0, 0, 0, 0 };
                        break;
                    }
                    case 6: {
                        sprites = new byte[] { 33, 1, 0, 0, 0, 33, 0, 0, 1, 0 };
                        break;
                    }
                    case 7: {
                        sprites = new byte[] { 33, 0, 0, 1, 0, 33, 1, -5, 0, 0 };
                        break;
                    }
                    case 8: {
                        sprites = new byte[] { 33, 0, 0, 1, 0, 33, 1, -13, 0, 0 };
                        break;
                    }
                    case 9: {
                        sprites = new byte[] { 9, 18, -11, 30, 0, 6, 8, -16, 49, 0, 2, 0, -24, 49, 0, 10, 13, -13, 44, 0, 16, 13, -3, 46, 0, 25, 9, 0, 47, 0, 22, 23, 0, 35, 0, 29, 22, -4, 35, 0, 31, 39, -14, 0, 0, 11, 32, -7, 21, 0, 15, 42, -7, 18, 0, 21, 44, 0, 13, 0, 28, 34, 0, 25, 0 };
                        break;
                    }
                }
                for (byte b = 0; b < sprites.length; b += 5) {
                    // Form 4 parts use image indexes from 700.
                    SpriteManager.addImageRegion(700 + sprites[b], x + sprites[b + (flip ? 3 : 1)], y + sprites[b + 2], 0, 0, PlayerController.rectTables[this.kind][sprites[b]][2], PlayerController.rectTables[this.kind][sprites[b]][3], 36, (sprites[b + 4] == 0) ? flip : (!flip), 18);
                }
                break;
            }
        }
    }
    
    /**
     * Resetting group makes the new mode start at its first table entry. Calling it with the
     * current type restarts that mode.
     */
    public void setMode(final int newType) {
        this.type = (byte)newType;
        this.group = 0;
    }
    
    /**
     * Advances group after update has used it, plays mode transitions and extra parts, then always
     * draws the main frame at the drawX/drawY that update left, flipped when facingLeft is false.
     */
    public void render() {
        // group is incremented here, after update has already used it for this tick. Each mode
        // either wraps group to 0, holds it, or calls setMode when it reaches its table length.
        switch (this.kind) {
            case 0: {
                switch (this.type) {
                    case 9: {
                        // Form 0 runs mode 9 for ten groups, then mode 10 for six, and then loops
                        // in mode 21. Mode 17 also leads into mode 21.
                        if (++this.group == 10) {
                            this.setMode(10);
                            break;
                        }
                        break;
                    }
                    case 10: {
                        final byte[] states = { 2, 2, 3, 4, 0, 1 };
                        if (++this.group == states.length) {
                            this.setMode(21);
                            break;
                        }
                        break;
                    }
                    case 17: {
                        if (++this.group == 5) {
                            this.setMode(21);
                            break;
                        }
                        break;
                    }
                    case 21: {
                        final byte[] states = { 1, 1, 0, 0 };
                        if (++this.group == states.length) {
                            this.group = 0;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.type) {
                    case 7: {
                        final byte[] states = { 16, 17, 18, 19, 19 };
                        if (++this.group == states.length) {
                            // group is left at 5 and the mode is not changed. Only alive records
                            // that the sequence finished.
                            this.alive = false;
                            break;
                        }
                        break;
                    }
                    case 9: {
                        if (++this.group == 5) {
                            // Form 1 chains: mode 10 goes to 9, mode 9 goes to 32, and mode 31
                            // also goes to 32. Modes 32 and 21 loop.
                            this.setMode(32);
                            break;
                        }
                        break;
                    }
                    case 10: {
                        final byte[] states = { 11, 11, 14, 13, 13 };
                        if (++this.group == states.length) {
                            this.setMode(9);
                            break;
                        }
                        break;
                    }
                    case 21: {
                        final byte[] states = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1 };
                        if (++this.group == states.length) {
                            this.group = 0;
                            break;
                        }
                        break;
                    }
                    case 31: {
                        final byte[] states = { 3, 5, 6, 7, 8, 8, 4 };
                        if (++this.group == states.length) {
                            this.setMode(32);
                            break;
                        }
                        break;
                    }
                    case 32: {
                        final byte[] states = { 9, 9, 4, 4, 12, 12, 4, 4 };
                        if (++this.group == states.length) {
                            this.group = 0;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.type) {
                    case 7: {
                        final byte[] states = { 6, 6, 6, 7, 7, 7, 8, 8, 8, 8 };
                        if (++this.group == states.length) {
                            // group is held at 9, the last index of the ten-entry table, instead
                            // of wrapping, so frame 8 stays on screen.
                            this.group = 9;
                            break;
                        }
                        break;
                    }
                    case 21: {
                        final byte[] states = { 2, 2, 3, 3, 3, 4, 4, 5, 5, 5 };
                        if (++this.group == states.length) {
                            this.group = 0;
                            break;
                        }
                        break;
                    }
                    case 33: {
                        final byte[] states = { 0, 0, 1, 1, 5, 5 };
                        if (++this.group == states.length) {
                            this.setMode(21);
                            break;
                        }
                        break;
                    }
                    case 34: {
                        if (++this.group == 10) {
                            // Form 2 chains: mode 34 goes to 33 after ten groups, 33 goes to 21
                            // after six, and 21 loops. Mode 37, entered from a blocked walk, leads
                            // through 35 back to 33.
                            this.setMode(33);
                            break;
                        }
                        break;
                    }
                    case 35: {
                        final byte[] states = { 5, 5, 1, 1, 0, 0 };
                        if (++this.group == states.length) {
                            // The turn happens here when mode 35 ends. This is why
                            // moveWithCollision does not flip facingLeft for form 2.
                            this.facingLeft = !this.facingLeft;
                            this.setMode(33);
                            break;
                        }
                        break;
                    }
                    case 36: {
                        // This draws row 16 of slot 2 with image 22 at drawX + 10 facing left or
                        // drawX + 11 otherwise, 46 px above drawY. The flip is always false, and
                        // group is not advanced.
                        SpriteManager.addImageRegionBytes(22, this.drawX + (this.facingLeft ? 10 : 11), this.drawY - 46, PlayerController.rectTables[this.kind][16], 36, false, 19);
                        break;
                    }
                    case 37: {
                        if (++this.group == 10) {
                            this.setMode(35);
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 3:
            case 31: {
                switch (this.type) {
                    case 9:
                    case 17: {
                        // baseRects[0] is drawn with image 29 at drawX + 8 facing left or drawX -
                        // 3 otherwise, 12 px above drawY. Its flip is the opposite of facingLeft.
                        SpriteManager.addImageRegionShorts(29, this.drawX + (this.facingLeft ? 8 : -3), this.drawY - 12, PlayerController.baseRects[0], 36, !this.facingLeft, 19);
                        if (++this.group == 10) {
                            this.setMode(21);
                            break;
                        }
                        break;
                    }
                    case 10: {
                        final byte[] states = { 0, 6, 7, 8, 8, 8 };
                        final byte[] fr = { 0, 0, 1, 0, 0, 0 };
                        final byte[] xPosR = { 8, 22, 29, -13, -13, -13 };
                        final byte[] xPosL = { -3, -13, -11, 26, 26, 26 };
                        // The per-group offsets for the baseRects piece. Groups 3 to 5 share the
                        // same values while the body holds frame 8.
                        final byte[] yPos = { -14, -27, -17, -18, -18, -18 };
                        // fr picks the baseRects piece. Group 1 uses facingLeft itself as the flip;
                        // the other groups use its opposite.
                        SpriteManager.addImageRegionShorts(29, this.drawX + (this.facingLeft ? xPosR[this.group] : xPosL[this.group]), this.drawY + yPos[this.group], PlayerController.baseRects[fr[this.group]], 36, (this.group == 1) ? this.facingLeft : (!this.facingLeft), 19);
                        if (this.group == 3 || this.group == 4) {
                            // extraRects exists only after loadState has built slot 3, so form 3
                            // or 31 must have been loaded first. Group 3 draws the first extra
                            // rect and group 4 the second, at x offset -10 when facingLeft, else -2
                            // or 35.
                            SpriteManager.addImageRegionShorts(30, this.drawX + (this.facingLeft ? -10 : ((this.group == 3) ? -2 : 35)), this.drawY - 30, PlayerController.extraRects[(this.group == 3) ? 0 : 1], 36, !this.facingLeft, 19);
                        }
                        if (++this.group == states.length) {
                            this.setMode(9);
                            break;
                        }
                        break;
                    }
                    case 13: {
                        final byte[] states = { 0, 6, 7, 8, 9, 8, 9, 0 };
                        final byte[] fr = { 0, 0, 1 };
                        final byte[] xPosR = { 8, 22, 29 };
                        final byte[] xPosL = { -3, -13, -11 };
                        final byte[] yPos = { -14, -27, -17 };
                        // Mode 13 reuses the first three entries of mode 10's overlay tables for
                        // groups 0 to 2. Groups after 3 draw no overlay.
                        if (this.group < 3) {
                            SpriteManager.addImageRegionShorts(29, this.drawX + (this.facingLeft ? xPosR[this.group] : xPosL[this.group]), this.drawY + yPos[this.group], PlayerController.baseRects[fr[this.group]], 36, (this.group == 1) ? this.facingLeft : (!this.facingLeft), 19);
                        }
                        else if (this.group == 3) {
                            // The effect is placed 20 px left of posX when facingLeft, else 10 px
                            // inside the right edge (posX + width - 10), 18 px above posY.
                            PlayerController.game.addEffect(this.posX + (this.facingLeft ? -20 : (this.width - 10)), this.posY - 18, 29, this.facingLeft, 10, 20, 20, 0, 3, PlayerController.game.effects);
                        }
                        if (++this.group == states.length) {
                            this.setMode(9);
                            break;
                        }
                        break;
                    }
                    case 21: {
                        final byte[] states = { 0, 1, 2, 3, 4, 5 };
                        final byte[] xPosR = { 8, 7, 8, 8, 7, 10 };
                        final byte[] xPosL = { -3, -4, -4, -4, -4, -4 };
                        final byte[] yPos = { -12, -14, -13, -14, -16, -14 };
                        // This overlay is drawn on every group of the walk loop, always with
                        // baseRects[0]. Only its offset changes: at group 5 facing left it sits at
                        // drawX + 10, drawY - 14.
                        SpriteManager.addImageRegionShorts(29, this.drawX + (this.facingLeft ? xPosR[this.group] : xPosL[this.group]), this.drawY + yPos[this.group], PlayerController.baseRects[0], 36, !this.facingLeft, 19);
                        if (++this.group == states.length) {
                            this.group = 0;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (this.type) {
                    case 5: {
                        final byte[] states = { 0, 2, 2, 3, 3, 4, 4, 0, 0, 2, 2, 0 };
                        // Form 4 cycles: mode 5 runs twelve groups, then 25 runs one, then 23 runs
                        // five and returns to 5. Modes 9 and 34 also lead into 25.
                        if (++this.group == states.length) {
                            this.setMode(25);
                            break;
                        }
                        break;
                    }
                    case 9: {
                        if (this.group == 0) {
                            // frameLimit is set only on the first group of the mode, because the
                            // check runs before the increment.
                            TileMap.frameLimit = 10;
                        }
                        if (++this.group == 10) {
                            this.setMode(25);
                            break;
                        }
                        break;
                    }
                    case 10: {
                        final byte[] states = { 0, 1, 9, 1, 1, 1, 1, 0 };
                        if (this.group == 3) {
                            // Spawned once, on group 3, at posX - 3 facing left, else posX + 51.
                            PlayerController.game.addEffect(this.posX + (this.facingLeft ? -3 : 51), this.posY - 18, 46, this.facingLeft, 0, 12, 15, 0, 2, PlayerController.game.effects);
                        }
                        if (++this.group == states.length) {
                            this.setMode(5);
                            break;
                        }
                        break;
                    }
                    case 17: {
                        if (++this.group == 5) {
                            // Mode 17 switches to 36 after five groups. Mode 36 runs eight groups
                            // and then parks the object.
                            this.setMode(36);
                            break;
                        }
                        break;
                    }
                    case 23: {
                        if (++this.group == 5) {
                            this.setMode(5);
                            break;
                        }
                        break;
                    }
                    case 25: {
                        // group starts at 0, so the increment reaches 1 on the first render and
                        // mode 25 lasts exactly one tick.
                        if (++this.group == 1) {
                            this.setMode(23);
                            break;
                        }
                        break;
                    }
                    case 34: {
                        final byte[] states = { 8, 7, 5, 6, 5, 6, 5, 0 };
                        if (++this.group == states.length) {
                            this.setMode(25);
                            break;
                        }
                        break;
                    }
                    case 36: {
                        final byte[] states = { 0, 5, 6, 5, 6, 5, 7, 8 };
                        if (++this.group == states.length) {
                            this.setMode(37);
                            // When mode 36 ends the object is placed at posX 2000 and posY 0. Mode
                            // 37 then counts thirty groups before switching to mode 2.
                            this.posX = 2000;
                            this.posY = 0;
                            break;
                        }
                        break;
                    }
                    case 37: {
                        if (++this.group == 30) {
                            this.setMode(2);
                            break;
                        }
                        break;
                    }
                    case 7: {
                        // group counts up to 32 and then stops. GameCanvas.state and endResult are
                        // set once, on the tick it reaches 32.
                        if (this.group < 32) {
                            ++this.group;
                            if (this.group == 32) {
                                GameCanvas.state = 12;
                                GameCanvas.endResult = 2;
                            }
                        }
                        // The region's y argument is bannerFrames[0][1] + 32 - group and its
                        // height argument is group. At group 10 these are bannerFrames[0][1] + 22
                        // and 10, so the strip grows by one row per tick.
                        SpriteManager.addImageRegion(50, this.drawX, this.drawY, PlayerController.game.bannerFrames[0][0], PlayerController.game.bannerFrames[0][1] + 32 - this.group, PlayerController.game.bannerFrames[0][2], this.group, 36, !this.facingLeft, 19);
                        break;
                    }
                    case 39: {
                        // Mode 39 draws the whole bannerFrames[0] region every tick and never
                        // changes group.
                        SpriteManager.addImageRegionShorts(50, this.drawX, this.drawY, PlayerController.game.bannerFrames[0], 36, !this.facingLeft, 19);
                        break;
                    }
                    case 40: {
                        // group counts to 32. On the next call setMode(36) resets it to 0, and the
                        // banner below is drawn at its full height in that same tick.
                        if (this.group < 32) {
                            ++this.group;
                        }
                        else {
                            this.setMode(36);
                        }
                        // The y argument moves down by group and the height shrinks by group. At
                        // group 12, for example, they are bannerFrames[0][1] + 12 and
                        // bannerFrames[0][3] - 12.
                        SpriteManager.addImageRegion(50, this.drawX, this.drawY, PlayerController.game.bannerFrames[0][0], PlayerController.game.bannerFrames[0][1] + this.group, PlayerController.game.bannerFrames[0][2], PlayerController.game.bannerFrames[0][3] - this.group, 36, !this.facingLeft, 19);
                        break;
                    }
                }
                break;
            }
        }
        // The main frame is drawn last, after any overlay added above. It uses the direction that
        // update chose before group advanced, and it is mirrored when facingLeft is false.
        this.drawFrame(this.drawX, this.drawY, this.direction, !this.facingLeft);
    }
    
    static {
        // Twelve slots are allocated, and loadState fills slots 0 to 4 only when each form is
        // first loaded.
        PlayerController.rectTables = new byte[12][][];
        // These rects are fixed at class load, unlike rectTables, and loadState never replaces
        // them.
        PlayerController.baseRects = new short[][] { { 0, 0, 20, 12 }, { 0, 12, 17, 15 }, { 0, 28, 17, 18 } };
    }
}
