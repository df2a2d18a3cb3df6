/*
 * Runs a player character as a state machine keyed on type, with group counting frames inside a
 * state and direction naming the pose to draw. onKey turns key codes into state and facing
 * changes. update picks the pose for the current state and frame, sizes the body with setPoseSize
 * and asks moveBy to move it. moveBy resolves that move against the tile view and the level's
 * blocks, and often changes state on landing, falling, walls or exits. render then advances group,
 * ends or loops each state's sequence, and draws through drawPose at the drawX and drawY that
 * update stored, so update must run before render in a frame, and setPoseSize before moveBy,
 * because every probe reads bodySize.
 */
import javax.microedition.lcdui.Image;

/**
 * Player movement, input and drawing. type holds the state, group the frame within that state,
 * direction the pose, and facingLeft the facing.
 */
public class Player extends GameObject
{
    /**
     * Static, so every Player shares one level, and each constructor call replaces it. moveBy,
     * onKey and render reach tiles, blocks, item counts and shots only through this field.
     */
    public static GameLevel level;
    public static final byte DEFAULT_STATE = 6;
    Image sheet;
    /**
     * Width and height of the current pose, filled by setPoseSize. moveBy treats posX as the left
     * edge, posX + bodySize[0] as the right edge, posY as the feet and posY - bodySize[1] as the
     * top of the head.
     */
    int bodySize[] = new int[2];

    /**
     * Set by the airborne branches of moveBy when a wall is found at the leading edge or 10 pixels
     * past it. onKey in states 5 and 6 arms wallJumpPending only while this is true, so it
     * reflects the most recent move.
     */
    boolean touchingWall = false;
    /**
     * Set by moveBy in state 22 when the space 10 pixels above the head is blocked after landing.
     * While it is true, the direction keys in state 22 only turn the player instead of returning
     * to idle.
     */
    boolean airborne = false;

    /**
     * Pixels left out of the pose box for collision in state 10, set by setPoseSize. When
     * facingLeft is true the two swap roles, so rightInset is the amount skipped from posX.
     */
    int leftInset;
    int rightInset;

    /**
     * Counts the pushes made since state 24 was entered; update calls the block's setPhase when
     * this reaches 3.
     */
    byte stepCount;

    /**
     * Added to the start of a tile column when the player snaps onto an exit, so the snapped posX
     * sits 6 pixels into that column.
     */
    int snapOffset = 6;

    /**
     * Screen threshold for the camera shift on frame 10 of state 10. With 70 the derived bounds
     * are 84 and 67 when facing right, and 70 and viewWidth - 99 when facing left.
     */
    int limitX = 70;
    /**
     * Horizontal drift applied each update while falling in state 15. onKey sets it to 2 or -2 and
     * resetState clears it.
     */
    int horizontalSpeed;
    /**
     * Armed by onKey in states 5 and 6 while touchingWall is true. The next wall probe in moveBy
     * uses it to switch to state 29 and clears it, and resetState also clears it.
     */
    boolean wallJumpPending = false;

    /**
     * Number of selectable items, so selectedItem runs from 0 to itemCount - 1. render lowers it
     * when a counted item runs out.
     */
    byte itemCount;

    /**
     * Fire in state 9 enters state 10 for 0 and state 13 for 1 or 2, and render then spends
     * level.bonusA or level.bonusB for items 1 and 2.
     */
    byte selectedItem;

    // Position the current pose is drawn at.
    int drawX;
    /**
     * update also borrows drawX and drawY as the deltas passed to moveBy and overwrites them with
     * the position afterwards, so between those steps they hold deltas, not coordinates.
     */
    int drawY;


    /**
     * The frameRects field initializer runs before this body, so the table is already filled when
     * it is passed to SpriteManager.loadFrameSet. Assigning level here also changes it for any
     * other Player.
     */
    public Player(GameLevel scene)
    {
        level = scene;
        SpriteManager.loadFrameSet(3, frameRects, 2);
    }

    /**
     * Places the player for stage sections 1 to 5. Every section starts at x -40 in state 9 facing
     * right, with power 10 and 100 hit points, and only posY differs. Any other section number
     * leaves every field as it was.
     */
    public void setStage(int section) {
        switch(section){
        case 1:
            posX = -40;
            posY = 312;
            power = 10;
            hitPoints = 100;
            // maxHitPoints copies hitPoints, so the player starts each section at full health.
            maxHitPoints = hitPoints;
            setState(9);
            facingLeft = false;
            break;
        case 2:
            posX = -40;
            posY = 360;
            power = 10;
            hitPoints = 100;
            maxHitPoints = hitPoints;
            setState(9);
            facingLeft = false;
            break;
        case 3:
            posX =  -40;
            posY = 552;
            power = 10;
            hitPoints = 100;
            maxHitPoints = hitPoints;
            setState(9);
            facingLeft = false;
            break;
        case 4:
            posX = -40;
            posY = 912;
            power = 10;
            hitPoints = 100;
            maxHitPoints = hitPoints;
            setState(9);
            facingLeft = false;
            break;
        case 5:
            posX = -40;
            posY = 72;
            power = 10;
            hitPoints = 100;
            maxHitPoints = hitPoints;
            setState(9);
            facingLeft = false;
            break;
        }
    }

    // Moves the player by (dx, dy) for the current state, resolving collisions with tiles and blocks.
    private void moveBy(int dx, int dy) {
        // Each case probes the leading edge, posX + dx when facingLeft is true and posX + dx +
        // bodySize[0] otherwise, at two heights, plus a point under the body's middle at posY +
        // dy. A blocked leading edge snaps posX to a block side from level.blocks[flags], to 0 at
        // the left border, or to a tile column boundary. Ground under the feet snaps posY to a
        // block top or to the top of a tile row. Many cases also change state, so callers see a
        // new type after the call.
        switch(type){
        case 24:
            // In state 24, losing contact with the pushed block at both heights returns to idle.
            // The walking checks below then run with the same deltas.
            if(!level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)){
                setState(9);
            }
            // falls through
        case 0:
        case 1:
            // While GameCanvas.state is 13 or 14, the walking move skips every collision check and
            // only shifts posX.
            if (GameCanvas.state == 13 || GameCanvas.state == 14) {
                posX += dx;
                return;
            }
            // Walking needs the leading edge clear 5 pixels above the feet and at the head, in the
            // tile map and among the blocks.
            if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5)
                && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1])
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                // With nothing under the body's middle after the move, the player moves fully and
                // starts falling in state 15.
                if (level.view.isFree(posX + dx + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)) {
                    posX += dx;
                    posY += dy;
                    setState(15);
                } else {
                    // Ground found: the feet go to the block's posY minus its height, or snap down
                    // to the top of their tile row. With tileHeight 16 and posY + dy 50, 50 / 16 =
                    // 3, so posY becomes 48.
                    if(level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    posX += dx;
                }
            } else {
                // The leading edge is blocked. Without a block, posX clamps to 0 at the left
                // border or snaps the edge to the tile column it hit. With a block, walking starts
                // a push in state 24, and an ongoing push limits the overlap.
                if(!level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                    && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)){
                    if(posX + dx <= 0){
                        posX = 0;
                    }else{
                        posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                        (facingLeft ? level.view.tileWidth : -bodySize[0]));
                    }
                }else if(type != 24){
                    // These offsets leave the player overlapping the block by 1 pixel when
                    // facingLeft is true, or 5 pixels when it is false. That keeps case 24's
                    // leading-edge probe, stepping 2 pixels, inside the block on the next move. For
                    // example, with facingLeft true the probe lands at block.posX + width - 3.
                    posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width - 1 : 3 - bodySize[0]));
                    setState(24);
                    stepCount = 0;
                }else if(facingLeft && posX + dx - level.blocks[flags].posX - level.blocks[flags].width < -1){
                    posX = (short)(level.blocks[flags].posX + level.blocks[flags].width - 1);
                }else if(!facingLeft && level.blocks[flags].posX - posX - dx - bodySize[0] < -5){
                    posX = (short)(level.blocks[flags].posX - bodySize[0] + 5);
                }else{
                    posX += dx;
                }
                // The feet snap to the top of their tile row whatever the horizontal result.
                posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
            }
            break;
        // Rising states 5 and 27. The head probe at posY + dy - bodySize[1] runs first, and
        // hitting a ceiling ends the rise in state 15 after only the horizontal part of the move
        // is resolved.
        case 5:
        case 27:
            // Cleared on every rising move, so a wall seen on an earlier frame no longer counts
            // unless the probes below find it again.
            touchingWall = false;
            if(!level.view.isPassable(posX + bodySize[0] / 2, posY + dy - bodySize[1]) || level.landOnBlock(posX + bodySize[0] / 2, posY + dy - bodySize[1], this)){
                // Puts the head at the bottom of the tile row it hit. With tileHeight 16,
                // bodySize[1] 30, posY 100 and dy -14, the head would be at 56, and 56 / 16 = 3,
                // so posY becomes 4 * 16 + 30 = 94 with the head at 64.
                posY = (short)((((posY + dy - bodySize[1]) / level.view.tileHeight) + 1) * level.view.tileHeight + bodySize[1]);
                // The side probes use the corrected posY and posY - bodySize[1] + 1, which keeps
                // the top probe inside the body after the snap.
                if(level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY)
                    && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1] + 1)
                    && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY, this)
                    && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1] + 1, this)){
                    posX += dx;
                }else if (level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY, this)
                          || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1] + 1, this)){
                    // Stops against the block: facing left at its posX + width, facing right at
                    // its posX less bodySize[0].
                    posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                }else if(posX + dx <= 0){
                    posX = 0;
                }else{
                    // This snaps against the blocking tile column. With tileWidth 16 and the
                    // probed edge at 37, 37 / 16 = 2, giving a column start of 32. With facingLeft
                    // true, posX becomes 48, just right of the column. Otherwise posX becomes 32 -
                    // bodySize[0], so the right edge stops at 32.
                    posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                    (facingLeft ? level.view.tileWidth : -bodySize[0]));
                }
                setState(15);
            }else{
                // The leading edge is clear at the target height. An exit is checked first, then a
                // point 10 pixels past the edge is tested for a wall the player can jump from.
                if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5)
                    && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1])
                    && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5, this)
                    && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)) {
                    // Entering an exit snaps posX to that column plus snapOffset and posY to the
                    // row holding a probe three quarters of the way up, then switches to state 25.
                    // The inner update applies the state 25 pose and an empty move at once, and it
                    // goes no deeper because moveBy's state 25 case never calls update.
                    if (level.view.isExit(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] * 3 / 4)) {
                        posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth + snapOffset);
                        // With tileHeight 16, bodySize[1] 30 and posY + dy 100, the probe is at
                        // 100 - 90 / 4 = 78, which is row 4, so posY becomes 64 + 30 = 94 and the
                        // head lines up with the row top.
                        posY = (short)(((posY + dy - bodySize[1] * 3 / 4) / level.view.tileHeight) * level.view.tileHeight + bodySize[1]);
                        setState(25);
                        update();
                    }else if(!level.view.isWalkable(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1] / 2)
                            || !level.view.isWalkable(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1])
                            || level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1] / 2, this)
                            || level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1], this)){
                        touchingWall = true;
                        // A pending wall jump switches to state 29 and snaps against the wall.
                        // Facing right, the -14 matches the 14-pixel width of pose 6, which state
                        // 29 draws, so that pose's right edge meets the wall column.
                        if(wallJumpPending) {
                            setState(29);

                            if(level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1] / 2, this)
                                || level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1], this)){
                                posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                            }else if(posX + dx + (facingLeft ? -10 : bodySize[0] + 10) <= 0){
                                posX = 0;
                            }else{
                                posX = (short)(((posX + dx + (facingLeft ? -10 : bodySize[0] + 10)) / level.view.tileWidth) * level.view.tileWidth +
                                (facingLeft ? level.view.tileWidth : -14));
                            }

                            // Pose 6 is 17 pixels tall, so this keeps the head where the move
                            // would put it. With bodySize[1] 26 and dy -10, posY changes by -19,
                            // and the new top, posY - 19 - 17, equals the old target top, posY -
                            // 10 - 26.
                            posY = (short)(posY + dy - bodySize[1] + 17);
                            // The jump is used up here, and returning skips the shared horizontal
                            // snap that follows in the other branches.
                            touchingWall = false;
                            wallJumpPending = false;
                            return;
                        }else{
                            posX += dx;
                            posY += dy;
                        }
                    }else{
                        posX += dx;
                        posY += dy;
                    }
                }else{
                    // The leading edge itself is blocked at the target height, so the wall test
                    // and the wall-jump snap use that edge instead of a point 10 pixels ahead.
                    if(!level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2)
                        || !level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1])
                        || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2, this)
                        || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)) {
                        touchingWall = true;
                        if(wallJumpPending) {
                            setState(29);

                            if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2, this)
                                || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)){
                                posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                            }else if (posX + dx <= 0) {
                                posX = 0;
                            } else {
                                posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                                (facingLeft ? level.view.tileWidth : -14));
                            }

                            posY = (short)(posY + dy - bodySize[1] + 17);
                            touchingWall = false;
                            wallJumpPending = false;
                            return;
                        }
                    }
                    // No wall jump: the edge snaps to the block, the left border or the tile
                    // column, and the vertical part of the move still applies.
                    if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5, this)
                        || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)) {
                        posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                    }else if(posX + dx <= 0){
                        posX = 0;
                    }else{
                        posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                        (facingLeft ? level.view.tileWidth : -bodySize[0]));
                    }
                    posY += dy;
                }
            }
            break;
        // Descending half of a jump (6) or of a wall grab (28). The first test is the walking one.
        // The fall is then checked under the body's middle, and landing switches to state 23.
        case 6:
        case 28:
            if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5)
                && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1])
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                if (level.view.isFree(posX + dx + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)) {
                    // Still in the air: an exit takes priority, then a clear leading edge at the
                    // target height allows the full move, and otherwise the wall probes run as in
                    // the rising states.
                    if (level.view.isExit(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] * 3 / 4)) {
                        posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth + snapOffset);
                        posY = (short)(((posY + dy - bodySize[1] * 3 / 4) / level.view.tileHeight) * level.view.tileHeight + bodySize[1]);
                        setState(25);
                        update();
                    }else if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5)
                        && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1])
                        && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5, this)
                        && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)) {
                        posX += dx;
                        posY += dy;
                    }else{
                        if(!level.view.isWalkable(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1] / 2)
                            || !level.view.isWalkable(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1])
                            || level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1] / 2, this)
                            || level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1], this)){
                            touchingWall = true;
                            if(wallJumpPending) {
                                setState(29);

                                if(level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1] / 2, this)
                                    || level.landOnBlock(posX + dx + (facingLeft ? -10 : bodySize[0] + 10), posY + dy - bodySize[1], this)){
                                    posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                                }else if(posX + dx + (facingLeft ? -10 : bodySize[0] + 10) <= 0){
                                    posX = 0;
                                }else{
                                    posX = (short)(((posX + dx + (facingLeft ? -10 : bodySize[0] + 10)) / level.view.tileWidth) * level.view.tileWidth +
                                    (facingLeft ? level.view.tileWidth : -14));
                                }
                                posY = (short)(posY + dy - bodySize[1] + 17);
                                touchingWall = false;
                                wallJumpPending = false;
                                return;
                            }
                        }
                        if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5, this)
                            || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)) {
                            posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                        }else if(posX + dx <= 0){
                            posX = 0;
                        }else{
                            posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                            (facingLeft ? level.view.tileWidth : -bodySize[0]));
                        }
                        posY += dy;
                    }
                } else {
                    // Landing: the feet snap to the block top or tile row, the horizontal move is
                    // kept, and state 23 plays the landing frames.
                    if(level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    posX += dx;
                    setState(23);
                }
            } else {
                // The leading edge is blocked at the current height. The wall jump is checked
                // first. Otherwise posX snaps, and the fall, exit or landing is then resolved from
                // the snapped position.
                if (!level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2)
                    || !level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1])
                    || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2, this)
                    || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)) {
                    touchingWall = true;
                    if(wallJumpPending) {
                        setState(29);

                        if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2, this)
                            || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1], this)){
                            posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                        }else if (posX + dx <= 0) {
                            posX = 0;
                        } else {
                            posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                            (facingLeft ? level.view.tileWidth : -14));
                        }

                        posY = (short)(posY + dy - bodySize[1] + 17);
                        touchingWall = false;
                        wallJumpPending = false;
                        return;
                    }
                }
                if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                    || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                    posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                }else if(posX + dx <= 0){
                    posX = 0;
                }else{
                    posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                    (facingLeft ? level.view.tileWidth : -bodySize[0]));
                }
                if (level.view.isFree(posX + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)) {
                    if (level.view.isExit(posX + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] * 3 / 4)) {
                        posX = (short)(((posX + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth + snapOffset);
                        posY = (short)(((posY + dy - bodySize[1] * 3 / 4) / level.view.tileHeight) * level.view.tileHeight + bodySize[1]);
                        setState(25);
                        update();
                    } else {
                        posY += dy;
                    }
                } else {
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    setState(23);
                }
            }
            break;
        // Grounded states 7, 9, 17 and 38 land or fall like walking. Only 9 and 17 switch to state
        // 15 when the ground is gone, while 7 and 38 keep their state as they move down.
        case 7:
        case 9:
        case 17:
        case 38:
            if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5)
                && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1])
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                if (level.view.isFree(posX + dx + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)) {
                    posX += dx;
                    posY += dy;
                    if(type != 7 && type != 38){
                        setState(15);
                    }
                } else {
                    if(level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                }
            } else if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                    || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                if (level.view.isFree(posX + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)) {
                    posY += dy;
                } else {
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                }
            } else {
                // A tile wall snaps the edge to the column boundary, and the vertical part runs
                // from there. This branch has no clamp at the left border.
                posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                        (facingLeft ? level.view.tileWidth : -bodySize[0]));
                if (level.view.isFree(posX + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)) {
                    posY += dy;
                } else {
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                }
            }
            break;
        // States 25 and 19 move freely while the head probe stays on an exit. Once it leaves, the
        // head is held at the bottom of the tile row it reached, using the ceiling formula of the
        // rising states, and the horizontal part is still applied.
        case 25:
        case 19:
            if (level.view.isExit(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1])) {
                posX += dx;
                posY += dy;
            } else {
                posX += dx;
                posY = (short)((((posY + dy - bodySize[1]) / level.view.tileHeight) + 1) * level.view.tileHeight + bodySize[1]);
            }
            break;
        case 22:
            if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5)
                && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1])
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                // State 22 falls only when the left edge, right edge and middle under the feet are
                // all free, and it switches to state 15 only from frame 5 on.
                if (level.view.isFree(posX + dx, posY + dy)
                        && !level.landOnBlock(posX + dx, posY + dy, this)
                        && level.view.isFree(posX + dx + bodySize[0], posY + dy)
                        && !level.landOnBlock(posX + dx + bodySize[0], posY + dy, this)
                        && level.view.isFree(posX + dx + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)) {
                    posX += dx;
                    posY += dy;
                    if(group >= 5){
                        setState(15);
                    }
                } else {
                    // Landing keeps the player in state 22. Then three points 10 pixels above the
                    // head, at the left edge, middle and right edge, are checked for room.
                    posX += dx;
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)((posY + dy) / level.view.tileHeight * level.view.tileHeight);
                    }
                    if((level.view.isPassable(posX + bodySize[0] / 2, posY - bodySize[1] - 10)
                        && !level.landOnBlock(posX + bodySize[0] / 2, posY - bodySize[1] - 10, this)
                        && level.view.isPassable(posX, posY - bodySize[1] - 10)
                        && !level.landOnBlock(posX, posY - bodySize[1] - 10, this)
                        && level.view.isPassable(posX + bodySize[0], posY - bodySize[1] - 10)
                        && !level.landOnBlock(posX + bodySize[0], posY - bodySize[1] - 10, this))){
                        // With room, frame 7 ends the state in idle and airborne clears. Without
                        // room, group is pinned at 4 with pose 20 and airborne is set, so render
                        // moves it only to 5 before this resets it, and frame 7 is never reached
                        // while the space stays blocked.
                        if(group == 7){
                            setState(9);
                        }
                        airborne = false;
                    }else{
                        group = 4;
                        direction = 20;
                        airborne = true;
                    }
                }
            } else {
                // The blocked leading edge snaps as elsewhere. Afterwards only the middle point
                // above the head is tested for room.
                if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                    || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1], this)) {
                    posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                }else if(posX + dx <= 0){
                    posX = 0;
                }else{
                    posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                            (facingLeft ? level.view.tileWidth : -bodySize[0]));
                }
                if (level.view.isFree(posX + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)) {
                    posY += dy;
                    if(group >= 5){
                        setState(15);
                    }
                } else {
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    if(level.view.isPassable(posX + bodySize[0] / 2, posY - bodySize[1] - 10)
                       && !level.landOnBlock(posX + bodySize[0] / 2, posY - bodySize[1] - 10, this)){
                        if(group == 7){
                            setState(9);
                        }
                        airborne = false;
                    }else{
                        group = 4;
                        direction = 20;
                        airborne = true;
                    }
                }
            }
            break;
        // State 26 always applies the full delta. Leaving the exit at the body's mid-height also
        // switches to falling in state 15.
        case 26:
            if (level.view.isExit(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] / 2)) {
                posX += dx;
                posY += dy;
            } else {
                posX += dx;
                posY += dy;
                setState(15);
            }
            break;
        case 10:
            // State 10 probes the body without its insets. The leading edge is posX + dx +
            // bodySize[0] - rightInset facing right, and posX + rightInset + dx facing left. For
            // pose 11, 32 wide with rightInset 19, the edge facing right is posX + dx + 13.
            if (level.view.isWalkable(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset), posY - 5)
                && level.view.isWalkable(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset), posY - bodySize[1])
                && !level.landOnBlock(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset), posY - 5, this)
                && !level.landOnBlock(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset), posY - bodySize[1], this)) {
                // Only frame 10 may drop into state 15. On any other frame the feet snap to a tile
                // row top or block even over open ground, so the attack stays grounded.
                if (level.view.isFree(posX + (facingLeft ? rightInset : leftInset) + dx + (bodySize[0] - leftInset - rightInset) / 2, posY + dy)
                    && !level.landOnBlock(posX + (facingLeft ? rightInset : leftInset) + dx + (bodySize[0] - leftInset - rightInset) / 2, posY + dy, this)
                    && group == 10){
                    posX += dx;
                    posY += dy;
                    setState(15);
                } else {
                    if(level.landOnBlock(posX + (facingLeft ? rightInset : leftInset) + dx + (bodySize[0] - leftInset - rightInset) / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    posX += dx;
                    // On frame 10 the camera follows. Facing right, posX 84 or more moves cameraX
                    // by 17, and posX from 67 to 83 sets it to posX - 67. Facing left, posX 70 or
                    // more moves it by -17, and posX from viewWidth - 99 up to 69 sets it to
                    // viewWidth - 99 - posX.
                    if (group == 10) {
                        if ((facingLeft ? posX >= limitX : posX >= limitX + 17 - 3)){
                            level.view.cameraX += facingLeft ? -17 : 17;
                        }else if(facingLeft ? (posX >= level.view.viewWidth - limitX - 29) : (posX >= limitX - 3)){
                            level.view.cameraX = facingLeft ? (level.view.viewWidth - limitX - 29 - posX) : (posX - limitX + 3);
                        }
                    }
                }
            } else if (level.landOnBlock(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset), posY - 5, this)
                    || level.landOnBlock(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset), posY - bodySize[1], this)) {
                // Blocked by a block: the visible edge meets the block's side, then the inset is
                // taken off to get posX, and the feet snap to their tile row.
                posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -(bodySize[0] - leftInset - rightInset)) +
                        (facingLeft ? -rightInset : -leftInset));
                posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
            } else if(posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset) <= 0){
                // At the left border posX is set so that posX plus the skipped inset, rightInset
                // when facing left and leftInset otherwise, is 0.
                posX = (short)-(facingLeft ? rightInset : leftInset);
                posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
            } else{
                // Tile wall: the visible edge snaps to the column boundary, and the same inset is
                // taken off to get posX.
                posX = (short)(((posX + (facingLeft ? rightInset : leftInset) + dx + (facingLeft ? 0 : bodySize[0] - leftInset - rightInset)) / level.view.tileWidth) *
                level.view.tileWidth + (facingLeft ? level.view.tileWidth : -(bodySize[0] - leftInset - rightInset)) + (facingLeft ? -rightInset : -leftInset));
                posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
            }
            break;
        case 15:
            // Falling state 15 tests the leading edge 5 pixels inside both the feet and the head,
            // so only a wall overlapping that inner span stops the sideways drift.
            if (level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5)
                && level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1] + 5)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1] + 5, this)) {
                // This handles the trailing edge, which can end up inside a wall after a turn in
                // mid-air. That edge is pushed out to the column boundary: when facingLeft is true,
                // the right edge is moved back to the start of its tile column.
                if (!level.view.isWalkable(posX + dx + (facingLeft ? bodySize[0] : 0), posY - 5)) {
                    posX = (short)(((posX + dx + (facingLeft ? bodySize[0] : 0)) / level.view.tileWidth) * level.view.tileWidth +
                    (facingLeft ? -bodySize[0] : level.view.tileWidth));
                } else if (level.landOnBlock(posX + dx + (facingLeft ? bodySize[0] : 0), posY - 5, this)) {
                    // A block at the trailing edge moves posX so that edge meets the block's side:
                    // facing left, the right edge stops at the block's posX, and facing right, the
                    // left edge stops at its posX + width.
                    posX = (short)(facingLeft ? level.blocks[flags].posX - bodySize[0] : level.blocks[flags].posX + level.blocks[flags].width);
                }
                // The fall check uses the corrected posX plus dx. Ground below switches to landing
                // in state 23, and an exit switches to state 25.
                if(level.view.isFree(posX + dx + bodySize[0] / 2, posY + dy)
                    && !level.landOnBlock(posX + dx + bodySize[0] / 2, posY + dy, this)){
                    if (level.view.isExit(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] * 3 / 4)) {
                        posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth + snapOffset);
                        posY = (short)(((posY + dy - bodySize[1] * 3 / 4) / level.view.tileHeight) * level.view.tileHeight + bodySize[1]);
                        setState(25);
                    }else if(level.view.isWalkable(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5)
                        && !level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5, this)){
                        posX += dx;
                        posY += dy;
                    }else{
                        if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY + dy - 5, this)){
                            posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                        }else{
                            posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                            (facingLeft ? level.view.tileWidth : -bodySize[0]));
                        }
                        posY += dy;
                    }
                } else {
                    posX += dx;
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    setState(23);
                }
            } else if(level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - 5, this)
                    || level.landOnBlock(posX + dx + (facingLeft ? 0 : bodySize[0]), posY - bodySize[1] + 5, this)) {
                posX = (short)(level.blocks[flags].posX + (facingLeft ? level.blocks[flags].width : -bodySize[0]));
                if (level.view.isFree(posX + bodySize[0] / 2, posY + dy)
                    && !level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)) {
                    if (level.view.isExit(posX + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] * 3 / 4)) {
                        posX = (short)(((posX + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth + snapOffset);
                        posY = (short)(((posY + dy - bodySize[1] * 3 / 4) / level.view.tileHeight) * level.view.tileHeight + bodySize[1]);
                        setState(25);
                    } else {
                        posY += dy;
                    }
                } else {
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    setState(23);
                }
            } else {
                posX = (short)(((posX + dx + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth +
                        (facingLeft ? level.view.tileWidth : -bodySize[0]));
                if (level.view.isFree(posX + bodySize[0] / 2, posY + dy)
                        && !level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)) {
                    if (level.view.isExit(posX + (facingLeft ? 0 : bodySize[0]), posY + dy - bodySize[1] * 3 / 4)) {
                        posX = (short)(((posX + (facingLeft ? 0 : bodySize[0])) / level.view.tileWidth) * level.view.tileWidth + snapOffset);
                        posY = (short)(((posY + dy - bodySize[1] * 3 / 4) / level.view.tileHeight) * level.view.tileHeight + bodySize[1]);
                        setState(25);
                    } else {
                        posY += dy;
                    }
                } else {
                    if(level.landOnBlock(posX + bodySize[0] / 2, posY + dy, this)){
                        posY = (short)(level.blocks[flags].posY - level.blocks[flags].height);
                    }else{
                        posY = (short)(((posY + dy) / level.view.tileHeight) * level.view.tileHeight);
                    }
                    setState(23);
                }
            }
            break;
        }
    }

    /**
     * Per-frame step. Each state picks a pose from tables indexed by group, sizes the body with
     * setPoseSize, and calls moveBy with a delta that is often 10 pixels of gravity. In states 0,
     * 1, 13, 19 and 24 a table x offset is added to posX for drawing only, and the other states
     * draw at the position after the move.
     */
    public void update()
    {
        // A type without a case below leaves the pose drawn at 0, 0.
        drawX = 0;
        drawY = 0;

        switch (type)
        {
        // Falling: pose 27 with 10 pixels of gravity and the sideways drift that onKey set.
        case 15:
            direction = 27;
            setPoseSize(direction);
            moveBy(horizontalSpeed, 10);
            drawX = posX;
            drawY = posY;
            break;

        case 9:
            // Idle: frames 0 to 3 show pose 0 and frames 4 to 7 pose 1. The 10-pixel downward move
            // lets moveBy start a fall once the ground is gone.
            byte[] idle_frame = {0, 0, 0, 0, 1, 1, 1, 1};
            direction = idle_frame[group];
            setPoseSize(direction);
            moveBy(0, 10);
            drawX = posX;
            drawY = posY;
            break;

        case 5:
        case 6:
            // Jump: drawX and drawY first hold the per-frame delta. Frames 0 to 5 rise 40 pixels
            // in total and frames 6 to 11 drop 46, matching render's switch from state 5 to 6 at
            // frame 6.
            byte[] frames = {5, 5, 2, 2, 2, 5, 5, 27, 27, 27, 27, 27};
            drawY = new byte[]{0, 0, -14, -12, -8, -6, 0, 4, 8, 14, 10, 10}[group];
            if (facingLeft) {
                drawX = new byte[]{0, 0, -10, -6, -8, -6, -2, -10, -8, -6, 0, 0}[group];
            } else {
                drawX = new byte[]{-2, 0, 4, 6, 8, 12, 2, 12, 8, 6, 0, 2}[group];
            }
            direction = frames[group];
            setPoseSize(direction);
            moveBy(drawX, drawY);
            drawX = posX;
            drawY = posY;
            break;

        case 27:
        case 28:
            // Wall grab: nine frames that each move 10 pixels toward the facing side, with
            // vertical deltas summing to -35 over frames 0 to 4 and +27 over frames 5 to 8. Poses
            // 30 and 31 come first, then pose 2.
            byte[] data = {-5, -10, -8, -7, -5, 5, 7, 10, 5};
            drawY = data[group];

            if(facingLeft){
                byte[] idGrab = {-10, -10, -10, -10, -10, -10, -10, -10, -10};
                drawX = idGrab[group];
            }else{
                byte[] grabOffsets = {10, 10, 10, 10, 10, 10, 10, 10, 10};
                drawX = grabOffsets[group];
            }
            byte[] data3 = {30, 31, 31, 2, 2, 2, 2, 2, 2};
            direction = data3[group];
            setPoseSize(direction);
            moveBy(drawX, drawY);
            drawX = posX;
            drawY = posY;
            break;

        // Landing pause: moveBy has no case for state 23, so the empty move leaves the position as
        // it is.
        case 23:
            direction = 5;
            setPoseSize(direction);
            moveBy(0, 0);
            drawX = posX;
            drawY = posY;
            break;

        // Wall-jump hold: pose 6, 14 by 17, which the snap in moveBy was sized for. moveBy has no
        // case for state 29, so the player stays put.
        case 29:
            direction = 6;
            setPoseSize(direction);
            moveBy(0, 0);
            drawX = posX;
            drawY = posY;
            break;

        // On an exit the empty move can still change posY: moveBy pulls the head back to a tile
        // row bottom when the head probe is off the exit.
        case 25:
            direction = 23;
            setPoseSize(direction);
            moveBy(0, 0);
            drawX = posX;
            drawY = posY;
            break;

        // Moves down 6 pixels per frame. moveBy switches to falling once the body's middle leaves
        // the exit.
        case 26:
            direction = 23;
            setPoseSize(direction);
            moveBy(0, 6);
            drawX = posX;
            drawY = posY;
            break;

        case 19:
            // Climbing: eight frames, and frames 2 and 6, where group % 4 is 2, move up 8 pixels,
            // so one loop climbs 16. The x tables only shift the drawing.
            if (facingLeft) {
                byte[] data6 = {-2, -2, -4, -4, -2, -2, -2, -2};
                drawX = data6[group];
            } else {
                byte[] doorOffsets = {-2, -2, -2, -2, -2, -2, -4, -4};
                drawX = doorOffsets[group];
            }
            byte[] data7 = {21, 21, 28, 28, 22, 22, 29, 29};
            direction = data7[group];
            setPoseSize(direction);
            if(group % 4 == 2){
                moveBy(0, -8);
            }else{
                moveBy(0, 0);
            }
            drawX += posX;
            drawY = posY;
            break;

        case 0:
        // Walking: drawX is taken from posX before the move, so the pose is drawn at the previous
        // position plus a small offset. Each frame then moves 6 pixels toward the facing side with
        // 10 pixels of gravity.
        case 1:
            byte[] data8 = {2, 3, 4, 3};
            direction = data8[group];
            setPoseSize(direction);
            if (facingLeft) {
                byte[] data9 = {0, 2, -1, 2};
                drawX = data9[group];
                drawX += posX;
                drawY = posY;
                moveBy(-6, 10);
            } else {
                byte[] data10 = {0, 2, 1, 2};
                drawX = data10[group];
                drawX += posX;
                drawY = posY;
                moveBy(6, 10);
            }
            break;

        // Pushing: poses 7, 8 and 9 over 12 frames. The x tables only shift the drawing.
        case 24:
            if (facingLeft) {
                byte[] data11 = {-4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4};
                drawX = data11[group];
            } else {
                byte[] pushOffsets = {0, 0, 0, 4, 4, 4, 1, 1, 1, 4, 4, 4};
                drawX = pushOffsets[group];
            }
            byte[] data12 = {7, 7, 7, 8, 8, 8, 9, 9, 9, 8, 8, 8};
            direction = data12[group];
            setPoseSize(direction);
            // The push happens on frames 0, 3, 6 and 9, which is 8 pixels per 12-frame cycle.
            // stepCount is reset only when state 24 is entered, so setPhase(30) fires once, on
            // the third push.
            if(group % 3 == 0){
                stepCount++;
                if(stepCount == 3){
                    level.blocks[flags].setPhase(30);
                }
                // Block and player both move 2 pixels the same way, so the overlap set when the
                // push began is kept.
                level.blocks[flags].posX += facingLeft ? -2 : 2;
                level.blocks[flags].facingLeft = facingLeft;
                moveBy(facingLeft ? -2 : 2, 10);
            }else{
                moveBy(0, 0);
            }
            drawX += posX;
            drawY = posY;
            break;

        // Frames 0 and 6 use pose 3, frames 1 to 5 pose 20 and frame 7 pose 0. drawX is the
        // horizontal delta, applied with 10 pixels of gravity.
        case 22:
            if (facingLeft) {
                byte[] data13 = {-10, -20, -15, -15, -15, -15, -9, -4};
                drawX = data13[group];
            } else {
                byte[] throwOffsets = {6, 7, 15, 15, 15, 15, 22, 8};
                drawX = throwOffsets[group];
            }
            byte[] data14 = {3, 20, 20, 20, 20, 20, 3, 0};
            direction = data14[group];
            setPoseSize(direction);
            moveBy(drawX, 10);
            drawX = posX;
            drawY = posY;
            break;

        // Pose 27 with a 1-pixel drop; moveBy keeps state 38 even over open ground.
        case 38:
            direction = 27;
            setPoseSize(direction);
            moveBy(0, 1);
            drawX = posX;
            drawY = posY;
            break;

        // Twelve frames with poses 12 to 19 and then pose 0, each moving by its table delta with
        // gravity. The right-facing deltas sum to 17 and the left-facing ones to -17, so an
        // unblocked sequence ends 17 pixels ahead.
        case 10:
            if (facingLeft) {
                byte[] data16 = {-3, 0, -36, 28, -2, -23, 31, -3, 0, -31, -7, 29};
                drawX = data16[group];
            } else {
                byte[] legOffsets = {-7, -9, 16, -11, 2, 11, -7, 1, 0, 11, 7, 3};
                drawX = legOffsets[group];
            }
            byte[] data17 = {12, 13, 14, 15, 15, 16, 17, 18, 18, 19, 19, 0};
            direction = data17[group];
            setPoseSize(direction);
            moveBy(drawX, 10);
            drawX = posX;
            drawY = posY;
            break;

        // No moveBy call: the player stays put while poses 10 and 11 play, and render launches the
        // shot on frame 2.
        case 13:
            if (facingLeft) {
                byte[] data19 = {1, 1, -15, -15, 0};
                drawX = data19[group];
            } else {
                byte[] shotOffsets = {-6, -6, -4, -4, 0};
                drawX = shotOffsets[group];
            }
            byte[] data20 = {10, 10, 11, 11, 0};
            direction = data20[group];
            setPoseSize(direction);
            drawX += posX;
            drawY = posY;
            break;

        // Eleven frames, poses 25 then 26. Frame 0 rises 8 pixels and later frames sink, and from
        // frame 5 on only a 10-pixel downward move applies.
        case 7:
            byte[] data21 = {25, 25, 25, 26, 26, 26, 26, 26, 26, 26, 26};
            direction = data21[group];
            setPoseSize(direction);
            byte[] dYval1 = {-8, 1, 4, 3, 10, 10, 10, 10, 10, 10, 10};
            if(facingLeft){
                byte[] splitLeft = {0, 11, 12, 13, 3, 0, 0, 0, 0, 0, 0};
                drawX = splitLeft[group];
            }else{
                byte[] splitRight = {0, -11, -12, -21, -3, 0, 0, 0, 0, 0, 0};
                drawX = splitRight[group];
            }
            drawY = dYval1[group];
            moveBy(drawX, drawY);
            drawX = posX;
            drawY = posY;
            break;

        // Pose 24 with 10 pixels of gravity, for the three frames render allows.
        case 17:
            direction = 24;
            setPoseSize(direction);
            moveBy(0, 10);
            drawX = posX;
            drawY = posY;
            break;
        }
    }

    /**
     * Handles one key code. Each direction accepts a negative code or a digit character, -4 or '6'
     * for right and -3 or '4' for left, and its effect depends on the state. Code 42, the '*'
     * character, toggles GameMIDlet.frameDelay between 100 and 1000 in any state, and any other
     * delay value becomes 100.
     */
    public void onKey(int code) {
        if(code == 42){
            if(GameMIDlet.frameDelay == 100){
                GameMIDlet.frameDelay = 1000;
            }else{
                GameMIDlet.frameDelay = 100;
            }
            return;
        }

        switch(type){
        // State 38 allows turning, and -1 or '2' jumps into state 5.
        case 38:
            switch(code){
            case -4:
            case '6':
                facingLeft = false;
                break;
            case -3:
            case '4':
                facingLeft = true;
                break;
            case -1:
            case '2':
                setState(5);
                break;
            }
            break;

        // On an exit, left and right leave into state 27 with the new facing, -2 or '8' moves down
        // in state 26, and -1 or '2' climbs in state 19.
        case 25:
            switch(code){
            case -4:
            case '6':
                facingLeft = false;
                setState(27);
                break;
            case -3:
            case '4':
                facingLeft = true;
                setState(27);
                break;
            case -2:
            case '8':
                setState(26);
                break;
            case -1:
            case '2':
                setState(19);
                break;
            }
            break;

        case 9:
            switch(code){
            case -4:
            case '6':
                facingLeft = false;
                setState(1);
                break;
            case -3:
            case '4':
                facingLeft = true;
                setState(0);
                break;
            case -2:
            case '8':
                setState(22);
                break;
            case -1:
            case '2':
                setState(5);
                break;
            case -5:
            case '5':
                // Fire acts on selectedItem, and a value other than 0, 1 or 2 does nothing.
                switch(selectedItem){
                case 0:
                    setState(10);
                    break;
                case 1:
                case 2:
                    setState(13);
                    break;
                }
                break;

            case '1':
                // '1' steps forward and wraps from itemCount - 1 to 0, skipping item 1 while
                // level.bonusA is 0. With itemCount 3 and bonusA 0, 0 goes to 2, and 2 wraps to 0.
                if(selectedItem < itemCount - 1){
                    selectedItem++;
                    if(selectedItem == 1 && level.bonusA == 0){
                        selectedItem++;
                    }
                }else{
                    selectedItem = 0;
                }
                break;

            case '3':
                // '3' steps back. From 0 it wraps to itemCount - 1, and while bonusA is 0 a step
                // onto 1 goes on to 0, or a wrap onto 1 becomes 2. With itemCount 3 and bonusA 0,
                // 2 steps to 0.
                if(selectedItem > 0){
                    selectedItem--;
                    if(selectedItem == 1 && level.bonusA == 0){
                        selectedItem--;
                    }
                }else{
                    selectedItem = (byte)(itemCount - 1);
                    if(selectedItem == 1 && level.bonusA == 0){
                        selectedItem = 2;
                    }
                }
                break;
            }
            break;

        // Landing, pushing and the two attack states ignore every key.
        case 23:
            switch(code){
            default:
                break;
            }
            break;

        case 24:
            switch(code){
            default:
                break;
            }
            break;

        // On the ground, pressing away from the current facing ends state 22 in idle. While
        // airborne is set, the same keys only turn the player.
        case 22:
            switch(code){
            case -4:
            case '6':
                if(airborne){
                    facingLeft = false;
                }else{
                    if(facingLeft){
                        setState(9);
                    }
                }
                break;
            case -3:
            case '4':
                if(airborne){
                    facingLeft = true;
                }else{
                    if(!facingLeft){
                        setState(9);
                    }
                }
                break;
            }
            break;

        case 5:
        case 6:
            switch(code){
            // Mid-jump, -2 or '8' switches to state 22, and -1 or '2' arms a wall jump only while
            // touchingWall is set from the last move.
            case -2:
            case '8':
                setState(22);
                break;
            case -1:
            case '2':
                if(touchingWall){
                    wallJumpPending = true;
                }
            }
            break;

        case 10:
            switch(code){
            default:
                break;
            }
            break;

        case 13:
            switch(code){
            default:
                break;
            }
            break;

        // While falling, left and right set both the facing and a 2-pixel drift per update.
        case 15:
            switch(code){
            case -4:
            case '6':
                facingLeft = false;
                horizontalSpeed = 2;
                break;
            case -3:
            case '4':
                facingLeft = true;
                horizontalSpeed = -2;
                break;
            }
            break;
        }
    }

    /**
     * Every state change restarts the frame counter at 0. render's direct writes of type 6 and 28
     * skip this, so group keeps counting through those switches.
     */
    public void setState(int num){
        type = (byte)num;
        group = 0;
    }

    /**
     * Ends continuous actions: walking and pushing go to idle, climbing and descending return to
     * state 25, and the wall jump continues as a jump in state 5. Every call, whatever the state,
     * also clears horizontalSpeed and wallJumpPending.
     */
    public void resetState(){
        if(type == 0 || type == 1){
            setState(9);
        }else if(type == 19 || type == 26){
            setState(25);
        }else if(type == 29){
            // Leaving state 29 flips facingLeft, so the follow-up jump in state 5 heads away from
            // the wall.
            facingLeft = !facingLeft;
            setState(5);
        }else if(type == 24){
            setState(9);
        }
        horizontalSpeed = 0;
        wallJumpPending = false;
    }

    /**
     * Sets bodySize, width and height for pose id. The insets are zeroed first, so only poses 11
     * to 19, except 17, carry insets, which moveBy uses in state 10. An id outside 0 to 31 keeps
     * the previous size.
     */
    public void setPoseSize(int id) {
        leftInset = 0;
        rightInset = 0;

        switch (id) {
        case 0: bodySize[0] = 13; bodySize[1] = 30; break;
        case 1: bodySize[0] = 13; bodySize[1] = 31; break;
        case 2: bodySize[0] = 21; bodySize[1] = 26; break;
        case 3: bodySize[0] = 17; bodySize[1] = 25; break;
        case 4: bodySize[0] = 21; bodySize[1] = 26; break;
        case 5: bodySize[0] = 16; bodySize[1] = 21; break;
        case 6: bodySize[0] = 14; bodySize[1] = 17; break;
        case 7: bodySize[0] = 24; bodySize[1] = 26; break;
        case 8: bodySize[0] = 20; bodySize[1] = 25; break;
        case 9: bodySize[0] = 23; bodySize[1] = 26; break;

        case 10: bodySize[0] = 18; bodySize[1] = 30; break;
        case 11:
            bodySize[0] = 32; bodySize[1] = 29;
            leftInset = 0;
            rightInset = 19;
            break;
        case 12:
            bodySize[0] = 23; bodySize[1] = 34;
            leftInset = 5;
            rightInset = 0;
            break;
        case 13:
            bodySize[0] = 32; bodySize[1] = 30;
            leftInset = 14;
            rightInset = 0;
            break;
        case 14:
            bodySize[0] = 52; bodySize[1] = 29;
            leftInset = 0;
            rightInset = 19;
            break;
        case 15:
            bodySize[0] = 35; bodySize[1] = 26;
            leftInset = 13;
            rightInset = 0;
            break;
        case 16:
            bodySize[0] = 49; bodySize[1] = 29;
            leftInset = 0;
            rightInset = 20;
            break;
        case 17:
            bodySize[0] = 23; bodySize[1] = 31;
            leftInset = 0;
            rightInset = 0;
            break;
        case 18:
            bodySize[0] = 25; bodySize[1] = 30;
            leftInset = 0;
            rightInset = 4;
            break;
        case 19:
            bodySize[0] = 45; bodySize[1] = 26;
            leftInset = 0;
            rightInset = 19;
            break;
        case 20: bodySize[0] = 30; bodySize[1] = 21; break;
        case 21:
            bodySize[0] = 15; bodySize[1] = 36;
            break;
        case 22: bodySize[0] = 15; bodySize[1] = 36; break;
        case 23: bodySize[0] = 11; bodySize[1] = 36; break;
        case 24: bodySize[0] = 13; bodySize[1] = 28; break;
        case 25: bodySize[0] = 22; bodySize[1] = 18; break;
        case 26: bodySize[0] = 30; bodySize[1] = 9; break;
        case 27: bodySize[0] = 16; bodySize[1] = 30; break;
        case 28: bodySize[0] = 17; bodySize[1] = 30; break;
        case 29: bodySize[0] = 17; bodySize[1] = 30; break;
        case 30: bodySize[0] = 20; bodySize[1] = 29; break;
        case 31: bodySize[0] = 18; bodySize[1] = 28; break;
        }

        // width and height follow bodySize, and render uses width to place shots when facing
        // right.
        width = (short)bodySize[0];
        height = (short)bodySize[1];
    }

    /**
     * Part rectangles as x, y, width and height, 49 rows indexed 0 to 48. drawPose reads the width
     * and height of the part named by each pose entry.
     */
    byte[][] frameRects =
    {
        {0, 0, 11, 31},
        {11, 0, 7, 10},
        {18, 0, 9, 9},
        {27, 0, 10, 9},
        {37, 0, 11, 9},
        {49, 0, 9, 18},
        {11, 11, 9, 7},
        {20, 9, 9, 9},
        {29, 9, 10, 7},
        {39, 9, 5, 5},
        {44, 9, 5, 4},
        {44, 13, 5, 5},
        {11, 18, 7, 17},
        {18, 18, 5, 17},
        {23, 18, 12, 17},
        {35, 18, 12, 17},
        {47, 18, 8, 11},
        {47, 30, 6, 5},
        {0, 31, 9, 17},
        {10, 35, 10, 13},
        {20, 35, 11, 14},
        {31, 35, 10, 14},
        {41, 35, 8, 12},
        {49, 35, 9, 6},
        {50, 41, 8, 6},
        {0, 48, 17, 9},
        {17, 49, 7, 11},
        {24, 49, 14, 10},
        {38, 49, 18, 8},
        {0, 57, 5, 12},
        {5, 57, 12, 3},
        {5, 60, 10, 8},
        {15, 63, 2, 6},
        {17, 60, 5, 8},
        {24, 59, 5, 5},
        {23, 64, 5, 5},
        {32, 59, 6, 6},
        {29, 65, 6, 3},
        {38, 57, 6, 10},
        {44, 57, 5, 7},
        {49, 57, 9, 6},
        {44, 64, 10, 4},
        {0, 69, 25, 7},
        {25, 69, 25, 12},
        {51, 68, 7, 14},
        {0, 76, 15, 5},
        {0, 81, 14, 7},
        {15, 81, 19, 5},
        {34, 81, 14, 6},
    };

    /**
     * Advances the frame counter for the current state, ends or loops its sequence, and then draws
     * the pose update chose. Orientation is !facingLeft, so a right-facing pose uses each entry's
     * first x offset.
     */
    @Override
    public void render() {
        switch (type) {
        case 0:
        case 1:
            byte[] playerIdle = {2, 3, 4, 3};
            // Walking loops over 4 frames.
            group++;
            if (group == playerIdle.length) {
                group = 0;
            }
            break;

        case 5:
        case 6:
            byte[] jumpAction = {5, 5, 2, 2, 2, 5, 5, 27, 27, 27, 27, 27};
            group++;
            // After 12 frames the jump becomes a fall. From frame 6 the type is written directly
            // as 6, so group keeps counting into the descending half.
            if (group == jumpAction.length) {
                setState(15);
            } else {
                if (group >= (jumpAction.length/2)) {
                    type = 6;
                }
            }
            break;

        case 9:
            byte[] idleAnim = {0, 0, 0, 0, 1, 1, 1, 1};
            group++;
            if (group == idleAnim.length) {
                group = 0;
            }
            break;

        case 13:
            byte[] bodyShot = {10, 10, 11, 11, 0};
            // The shot leaves on frame 2, before the counter moves. Item 1 spends bonusA and item
            // 2 bonusB, and an item that runs out resets the selection to 0 and lowers itemCount.
            // The spawn x is 20 pixels left of posX facing left, or posX + width - 10 otherwise.
            if(group == 2){
                switch(selectedItem){
                case 1:
                    level.addEffect(posX + (facingLeft ? -20 : width - 10), posY - 18, 29, facingLeft, 10, 20, 20, 0, 0, level.shots);
                    level.bonusA--;
                    if(level.bonusA == 0){
                        selectedItem = 0;
                        itemCount--;
                    }
                    break;

                case 2:
                    level.addEffect(posX + (facingLeft ? -20 : width - 10), posY - 18, 47, facingLeft, 10, 20, 20, 0, 1, level.shots);
                    level.bonusB--;
                    if(level.bonusB == 0){
                        selectedItem = 0;
                        itemCount--;
                    }
                    break;

                }
            }
            group++;
            if (group == bodyShot.length) {
                setState(9);
            }
            break;

        case 7:
            byte[] splitOne = {25, 25, 25, 26, 26, 26, 26, 26, 26, 26, 26};
            group++;
            // The sequence holds on its last frame, 10. Reaching frame 8 sets GameCanvas.endResult
            // to 0 and GameCanvas.state to 12, once per entry into state 7.
            if(this.group == splitOne.length){
               group = (byte)(splitOne.length - 1);
            }else{
            if(this.group == splitOne.length - 3){
               GameCanvas.endResult = 0;
               GameCanvas.state = 12;
            }
            }
            break;

        case 17:
            this.group++;
            // Three frames, then idle.
            if(this.group >= 3){
                setState(9);
            }
            break;

        case 19:
            byte[] doorJump = {21, 21, 28, 28, 22, 22, 29, 29};
            group++;
            // Climbing loops over 8 frames until onKey or resetState changes the state.
            if (group == doorJump.length) {
                group = 0;
            }
            break;

        case 24:
            byte[] boxLift = {7, 7, 7, 8, 8, 8, 9, 9, 9, 8, 8, 8};
            group++;
            if (group == boxLift.length) {
                group = 0;
            }
            break;

        case 22:
            byte[] reachUp = {3, 20, 20, 20, 20, 20, 3, 0};
            group++;
            // Loops over 8 frames, and moveBy ends the state from frame 7 or pins it at frame 4.
            if (group == reachUp.length) {
                group = 0;
            }
            break;

        case 27:
        case 28:
            byte[] wallGrab = {30, 31, 31, 2, 2, 2, 2, 2, 2};
            group++;
            // Nine frames. From frame 4, which is 9 / 2, the type becomes 28 without resetting
            // group, and after frame 8 the player falls in state 15.
            if (group == wallGrab.length) {
                setState(15);
            } else {
                if (group >= (wallGrab.length/2)) {
                    type = 28;
                }
            }
            break;

        case 29:
            this.group++;
            // The wall-jump hold lasts 10 frames before falling, unless resetState ends it first
            // with the jump.
            if(group >= 10){
                setState(15);
            }
            break;

        case 23:
            group++;
            // Frames 0 and 1 only, then idle.
            if(group > 1){
                setState(9);
            }
            break;

        case 38:
            group++;
            if(group >= 10){
                // After 10 frames, state 38 changes to state 7 and clears hitPoints.
                setState(7);
                hitPoints = 0;
            }
            break;

        case 10:
            byte[] lowPunch = {12, 13, 14, 15, 15, 16, 17, 18, 18, 19, 19, 0};
            group++;

            // Twelve frames, then idle.
            if (group == lowPunch.length) {
                setState(9);
            }
            break;

        }
        // States 15, 25 and 26 have no case above, so their group stays 0.
        drawPose(drawX, drawY, direction, !facingLeft);
    }

    // Each pose is a list of five-byte entries: frame index, x offset for one facing,
    // y offset, x offset for the other facing, and a flip flag.
    private void drawPose(int posX, int posY, int number, boolean orientation) {
        // The posX and posY parameters are the draw origin from render and shadow the fields. The
        // loop steps by 5, so each table must hold whole entries.
        byte[] data = null;

        switch (number) {
        case 0:
            data = new byte[]{1, 5, -17, 1, 0, 11, 6, -25, 2, 0,
            12, 1, 0, 5, 0, 13, 7, 0, 1, 0, 29, 0, -14, 8, 0,
            32, 11, -15, 0, 0};
            break;
        case 1:
            data = new byte[]{0, 1, 0, 1, 0, 29, 0, -15, 8, 0, 32, 11, -16, 0, 0};
            break;
        case 2:
            data = new byte[]{11, 12, -21, 4, 0, 2, 7, -14, 5, 0, 20, 0, 0, 10, 0, 24, 2, -17,
            11, 0, 26, 11, -3, 3, 0, 23, 12, -16, 0, 0};
            break;
        case 3:
            data = new byte[]{3, 4, -13, 3, 0, 11, 10, -20, 2, 0, 39, 12, -13, 0, 0, 21, 2, 0, 5, 0, 17, 0, -5, 11, 0,
            33, 3, -14, 9, 0};
            break;
        case 4:
            data = new byte[]{4, 5, -14, 5, 0, 11, 11, -21, 5, 0, 34, 16, -17, 0, 0, 24, 1, -17, 12, 0, 19,  5, -1, 6,
            0, 22, 0, 0, 13, 0};
            break;
        case 5:
            data = new byte[]{11, 7, -16, 4, 0, 3, 1, -9, 5, 0, 34, 11, -11, 0, 0, 23, 5, -12, 2, 0, 16, 5, 0, 3, 1,
            16, 0, 0, 8, 1};
            break;
        case 6:
            data = new byte[]{1, 0, -4, 7, 0, 11, 1, -12, 8, 0, 30, 2, -10, 0, 0, 27, 0, 0, 0, 0};
            break;
        case 7:
            data = new byte[]{11, 12, -21, 7, 0, 4, 6, -14, 7, 0, 20, 0, 0, 13, 0, 26, 11, -3, 6, 0, 30, 12, -19, 0,
            0};
            break;
        case 8:
            data = new byte[]{4, 2, -13, 7, 0, 11, 8, -20, 7, 0, 21, 0, 0, 10, 0, 30, 8, -18, 0, 0};
            break;
        case 9:
            data = new byte[]{4, 5, -14, 7, 0, 11, 11, -21, 7, 0, 19, 5, -1, 8, 0, 22, 0, 0, 15, 0, 30, 11, -19, 0, 0};
            break;
        case 10:
            data = new byte[]{1, 3, -17, 8, 0, 11, 4, -25, 9, 0, 13, 2, 0, 11, 1, 14, 6, 0, 0, 0, 31, 0, -17, 8, 0};
            break;
        case 11:
            data = new byte[]{4, 9, -17, 12, 0, 11, 15, -24, 12, 0, 30, 20, -22, 0, 0, 34, 7, -21, 20, 1, 13, 11, 0,
            16, 0, 14, 0, 0, 20, 1};
            break;
        case 12:
            data = new byte[]{1, 8, -17, 8, 0, 11, 9, -25, 9, 0, 13, 7, 0, 11, 1, 14, 11, 0, 0, 0, 31, 5, -17, 8, 0,
            44, 0, -20, 16, 0};
            break;
        case 13:
            data = new byte[]{1, 17, -17, 8, 0, 11, 18, -25, 9, 0, 13, 16, 0, 11, 1, 14, 20, 0, 0, 0, 31, 14, -17, 8, 0,
            41, 15, -24, 7, 0, 45, 0, -22, 17, 0};
            break;
        case 14:
            data = new byte[]{4, 9, -17, 32, 0, 11, 15, -24, 32, 0, 30, 20, -22, 20, 0, 34, 7, -21, 40, 1, 13, 11, 0,
            36, 0, 14, 0, 0, 40, 1, 42, 27, -22, 0, 0};
            break;
        case 15:
            data = new byte[]{2, 21, -14, 5, 0, 11, 26, -21, 4, 0, 34, 30, -17, 0, 0, 40, 14, -16, 12, 1, 19, 20, -1, 5,
            0, 20, 13, 0, 11, 0, 46, 0, -13, 21, 0};
            break;
        case 16:
            data = new byte[]{4, 9, -17, 29, 0, 11, 15, -24, 29, 0, 24, 5, -20, 36, 0, 13, 11, 0, 33, 0, 14, 0, 0, 37,
            1, 40, 20, -19, 20, 0, 43, 24, -11, 0, 0};
            break;
        case 17:
            data = new byte[]{1, 9, -17, 7, 0, 48, 8, -25, 1, 0, 11, 10, -25, 8, 0, 40, 0, -20, 14, 1, 13, 7, 0, 11,
            1, 14, 11, 0, 0, 0, 23, 8, -21, 6, 1};
            break;
        case 18:
            data = new byte[]{1, 6, -17, 12, 0, 11, 7, -25, 13, 0, 13, 5, 0, 15, 1, 14, 9, 0, 4, 0, 23, 4, -19, 12, 1,
            37, 0, -23, 19, 0, 47, 6, -21, 0, 0};
            break;
        case 19:
            data = new byte[]{4, 8, -14, 26, 0, 11, 14, -21, 26, 0, 19, 7, -1, 28, 0, 20, 0, 0, 34, 0, 30, 14, -19, 19,
            0, 47, 26, -18, 0, 0};
            break;
        case 20:
            data = new byte[]{6, 5, -10, 16, 0, 11, 6, -16, 19, 0, 29, 0, -4, 25, 0, 30, 10, -15, 8, 0, 16, 4, 0, 18,
            0, 28, 12, -2, 0, 0};
            break;
        case 21:
            data = new byte[]{10, 5, -26, 5, 0, 7, 3, -17, 3, 0, 15, 0, 0, 3, 1, 38, 2, -26, 7, 1, 36, 9, -22, 0, 1};
            break;
        case 22:
            data = new byte[]{7, 3, -17, 3, 0, 10, 5, -26, 5, 0, 15, 3, 0, 0, 0, 38, 7, -26, 2, 0, 36, 0, -22, 9, 0};
            break;
        case 23:
            data = new byte[]{10, 3, -26, 3, 0, 7, 1, -17, 1, 0, 18, 1, 0, 1, 0, 38, 5, -26, 0, 0, 38, 0, -23, 5, 1};
            break;
        case 24:
            data = new byte[]{11, 1, -23, 7, 0, 19, 3, -4, 0, 0, 35, 5, -23, 3, 0, 6, 0, -17, 4, 0, 12, 0, 0, 6, 0,
            23, 1, -18, 3, 0};
            break;
        case 25:
            data = new byte[]{8, 3, -11, 9, 0, 9, 0, -12, 17, 0, 5, 13, 0, 0, 0, 40, 3, -6, 10, 0};
            break;
        case 26:
            data = new byte[]{8, 3, 0, 17, 0, 9, 0, -1, 25, 0, 25, 13, 0, 0, 0, 30, 4, 0, 14, 0};
            break;
        case 27:
            data = new byte[]{11, 7, -20, 4, 0, 4, 1, -13, 4, 0, 19, 2, 0, 4, 0, 26, 0, -2, 9, 0, 38, 3, -20, 7, 1,
            35, 11, -21, 0, 0};
            break;
        case 28:
            data = new byte[]{7, 3, -17, 5, 0, 10, 5, -26, 7, 0, 18, 3, 0, 5, 0, 36, 0, -22, 11, 0, 34, 12, -21, 0, 0};
            break;
        case 29:
            data = new byte[]{7, 5, -17, 3, 0, 10, 7, -26, 5, 0, 18, 5, 0, 3, 0, 36, 11, -22, 0, 1, 34, 0, -21, 12, 1};
            break;
        case 30:
            data = new byte[]{11, 8, -24, 7, 0, 18, 0, 0, 11, 0, 2, 3, -17, 8, 0, 35, 2, -24, 13, 1, 23, 11, -20, 0, 0};
            break;
        case 31:
            data = new byte[]{11, 11, -23, 2, 0, 40, 1, -20, 8, 1, 2, 6, -17, 3, 0, 29, 13, -12, 0, 1, 15, 0, 0, 6, 1};
            break;
        }

        // Each entry draws one frameRects part as region data[i] + 200, at the origin plus the x
        // offset for the current orientation and the y offset, sized by that part's width and
        // height. The flip argument is orientation when the entry's flag is 1 and its negation
        // otherwise. For pose 6, the first entry draws part 1, 7 by 10, at y - 4 and at x + 0 when
        // orientation is true or x + 7 when false.
        for (int i = 0; i < data.length; i +=5) {
            SpriteManager.addImageRegion(data[i] + 200, posX +
                                         data[i + (orientation ? 1 : 3)], posY + data[i + 2], 0, 0,
                                         frameRects[data[i]][2], frameRects[data[i]][3], 36, data[i + 4] == 1 ?
                                         orientation : !orientation, 20);
        }
    }
}
