/*
 * Loads PNG images from /images by their index in imageNames, caches them plain and mirrored, and
 * slices sheets into frame groups addressed as group * 100 + frame. The add methods queue drawing
 * entries into 300 reusable slots spread across parallel arrays, skipping most entries that
 * isOnScreen rejects, and recordSlot appends each used slot index to recentSlots. drawEntry later
 * paints one slot by its kind: round rectangle, rectangle, arc, line, two-tone text or an image
 * region, plain or mirrored. Every image draw clips to the target rectangle and then resets the
 * clip to a 176 by 220 viewport at the camera position read from TileMap.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteManager {

	public static Random random = new Random(); // Random 对象

	public static final int GROUP_SIZE = 100;

	/**
	 * Position in this array is the image index used by getRawImage, getMirroredImage, the add
	 * methods and the draw methods, so reordering or inserting names shifts every caller's index.
	 */
	public static final String[] imageNames = { // 所有图片名
		"cp",
		"map0",
		"open",
		"role",
		"mm",
		"sp",
		"bg1",
		"image",
		"open_bg",
		"open_fire",
		"interface",
		"lamp",
		"lamp_fire",
		"lamp_light",
		"trap_stone",
		"trap_sting",
		"trap_fire",
		"trap_bomb",
		"cloud",
		"moon",
		"enemy0",
		"enemy1",
		"enemy2",
		"enemy3",
		"hit_effect",
		"hit_light",
		"hit_blood",
		"dead_effect",
		"box",
		"ax",
		"ax_light",
		"trap_sand",
		"menu",
		"pause",
		"gem",
		"menu_1",
		"eat_effect",
		"map1",
		"water",
		"grass",
		"bg2",
		"firefly",
		"spray",
		"float_grass",
		"bg4",
		"boss",
		"boss_fire",
		"bottle",
		"blood",
		"door",
		"stoneCat",
		"girl",
		"over",
		"water1",
		"dust",
	};

	/**
	 * drawEntry switches on KIND_0 to KIND_5 (round rectangle, rectangle, arc, line, text, image);
	 * the image add methods store the literal 5, which equals KIND_5.
	 */
	public static final byte KIND_0 = 0;
	public static final byte KIND_1 = 1;
	public static final byte KIND_2 = 2;
	public static final byte KIND_3 = 3;
	public static final byte KIND_4 = 4;
	public static final byte KIND_5 = 5;
	public static final byte KIND_6 = 6;
	public static final byte KIND_7 = 7;
	public static final byte KIND_8 = 8;
	public static final byte KIND_9 = 9;
	public static final byte KIND_10 = 10;
	public static final byte KIND_11 = 11;
	public static final byte KIND_12 = 12;
	public static final byte KIND_13 = 13;
	public static final byte KIND_14 = 14;
	public static final byte KIND_15 = 15;
	public static final byte KIND_16 = 16;
	public static final byte KIND_17 = 17;
	public static final byte KIND_18 = 18;
	public static final byte KIND_19 = 19;
	public static final byte KIND_20 = 20;
	public static final byte KIND_21 = 21;
	public static final byte KIND_22 = 22;
	public static final byte KIND_23 = 23;
	public static final byte KIND_24 = 24;
	public static final byte KIND_25 = 25;
	public static final byte KIND_26 = 26;
	public static final byte KIND_27 = 27;
	public static final byte KIND_28 = 28;
	public static final byte KIND_29 = 29;
	public static final byte KIND_30 = 30;
	public static final byte KIND_31 = 31;
	public static final byte KIND_32 = 32;
	public static final byte KIND_33 = 33;
	public static final byte KIND_34 = 34;
	public static final byte KIND_35 = 35;
	public static final byte KIND_36 = 36;
	public static final byte KIND_37 = 37;
	public static final byte KIND_38 = 38;
	public static final byte KIND_39 = 39;
	public static final byte KIND_40 = 40;
	public static final byte KIND_41 = 41;
	public static final byte KIND_42 = 42;
	public static final byte KIND_43 = 43;
	public static final byte KIND_44 = 44;
	public static final byte KIND_45 = 45;
	public static final byte KIND_46 = 46;
	public static final byte KIND_47 = 47;
	public static final byte KIND_48 = 48;
	public static final byte KIND_49 = 49;
	public static final byte KIND_50 = 50;
	public static final byte KIND_51 = 51;
	public static final byte KIND_52 = 52;
	public static final byte KIND_53 = 53;
	public static final byte KIND_55 = 55;
	/**
	 * Holds horizontally mirrored copies built by getMirroredImage. releaseImage and
	 * releaseAllImages leave this array untouched.
	 */
	private static Image[] mirroredImages = new Image[imageNames.length]; // 镜像翻转后的图片数组
	/**
	 * Filled lazily by getRawImage; a null slot means not loaded yet, released, or a failed load.
	 */
	private static Image[] rawImages = new Image[imageNames.length];// 原始图片数组
	/**
	 * Indexed as group, frame, variant: variant 0 is the plain frame and variant 1 the mirrored
	 * copy where loadFrameSet built one; ten groups allow frame ids up to 999.
	 */
	private static Image[][][] frameImages = new Image[10][][]; // 裁剪图片数组

	public static final byte MODE_0 = 0;
	public static final byte MODE_1 = 1;
	public static final byte MODE_2 = 2;
	public static final byte MODE_3 = 3;
	public static final byte MODE_4 = 4;
	public static final byte MODE_5 = 5;

	/**
	 * Size of every per-slot array below; writeIndex wraps back to 0 at this value, so the 301st
	 * queued entry reuses slot 0.
	 */
	public static final int MAX_SLOTS = 300; // 最多容纳条目数

	static int writeIndex = 0; // 下一个写入的条目索引
	/**
	 * Holds slot indices in the order entries were recorded, for a caller to walk with drawEntry;
	 * only recordSlot writes it.
	 */
	public static int[] recentSlots = new int[MAX_SLOTS]; // 已记录的条目索引
	public static short recentCount = 0; // 已记录条目的数量

	/**
	 * Slot i of every array below together describes one queued entry. Slots are not cleared on
	 * reuse, and each add method writes only the fields its own kind needs, so the other fields
	 * keep values from the slot's previous entry.
	 */
	static short[] clipX = new short[MAX_SLOTS]; // 源区域左上角X坐标
	static short[] clipY = new short[MAX_SLOTS];
	static short[] clipWidth = new short[MAX_SLOTS]; // 源区域宽度和高度
	static short[] clipHeight = new short[MAX_SLOTS];
	static short[] posX = new short[MAX_SLOTS]; // 位置信息
	static short[] posY = new short[MAX_SLOTS];
	static short[] sizeW = new short[MAX_SLOTS]; // 大小信息
	static short[] sizeH = new short[MAX_SLOTS];
	static short[] arcStart = new short[MAX_SLOTS]; // 圆心角起始
	static short[] arcAngle = new short[MAX_SLOTS];
	static short[] layer = new short[MAX_SLOTS]; // 层
	static short[] imageId = new short[MAX_SLOTS]; // 图片索引

	static int[] anchors = new int[MAX_SLOTS]; // 锚点
	static boolean[] mirrored = new boolean[MAX_SLOTS]; // 是否镜像绘制
	static boolean[] filled = new boolean[MAX_SLOTS]; // 是否填充

	static int[] colors = new int[MAX_SLOTS]; // 颜色值
	static String[] texts = new String[MAX_SLOTS]; // 文本内容
	static byte[] kinds = new byte[MAX_SLOTS]; // 种类

	public static final byte SHAPE_0 = 0;
	public static final byte SHAPE_1 = 1;
	public static final byte SHAPE_2 = 2;
	public static final byte SHAPE_3 = 3;

	/**
	 * Loads and caches by index on first use. If loading fails, loadImage returns null and the
	 * slot stays null, so the next call tries again, and callers that call getWidth on the result
	 * throw NullPointerException.
	 */
	public static Image getRawImage(int index) { // 获取原始图片
		Image image = rawImages[index];
		if (image == null) {
			rawImages[index] = loadImage(imageNames[index]);
			image = rawImages[index];
		}
		return image;
	}

	/**
	 * Built once from the raw image and then kept, so later calls skip loading the raw image.
	 */
	public static Image getMirroredImage(int index) { // 获取翻转后的图片
		Image image = mirroredImages[index];
		if (image == null) {
			mirroredImages[index] = mirrorImage(getRawImage(index));
			image = mirroredImages[index];
		}
		return image;
	}

	/**
	 * For id 305, group is 3 and index 5; frame selects the variant, 0 plain or 1 mirrored. Throws
	 * NullPointerException if that group was never loaded.
	 */
	public static Image getFrame(int id, int frame) { // id = 组号 * 100 + 帧序号
		int group = id / GROUP_SIZE;
		int index = id % GROUP_SIZE;
		return frameImages[group][index][frame];
	}

	/**
	 * Cuts the sheet into a grid of frameWidth by frameHeight cells numbered row by row: a 100 by
	 * 64 sheet with 32 by 32 frames gives 3 columns and 2 rows, so six frames at index row * 3 +
	 * col, and the leftover 4 pixel strip is dropped. Only variant 0 is filled here.
	 */
	public static void loadFrames(int imageId, int frameWidth, int frameHeight, int group) {
		int rows = getRawImage(imageId).getHeight() / frameHeight;
		int cols = getRawImage(imageId).getWidth() / frameWidth;

		frameImages[group] = new Image[rows * cols][4];

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				frameImages[group][row * cols + col][0] = Image.createImage(getRawImage(imageId), col * frameWidth,
						row * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE);
				// Replaces the cropped frame with the result of Image.createImage(Image), which is
				// an immutable image.
				frameImages[group][row * cols + col][0] = Image.createImage(frameImages[group][row * cols + col][0]);
			}
		}

		// The sheet is dropped from the raw cache after slicing, so a later getRawImage for this
		// index reads the file again.
		releaseImage(imageId);
	}

	public static void releaseImage(int index) { // 释放图片索引
		rawImages[index] = null;
	}

	public static void releaseAllImages() { // 释放所有图片
		for (int i = 0; i < rawImages.length; i++) {
			rawImages[i] = null;
		}
	}

	/**
	 * Loads straight from the resources without touching the index caches; a name that fails to
	 * load leaves null at its position in the result.
	 */
	public static Image[] loadImages(String[] names) { // 批量加载图片
		Image[] images = new Image[names.length];
		for (int i = 0; i < names.length; i++) {
			images[i] = loadImage(names[i]);
		}
		return images;
	}

	/**
	 * Any exception while reading /images/name.png is printed and turned into a null return rather
	 * than thrown.
	 */
	public static Image loadImage(String name) { // 加载图片
		try {
			return Image.createImage("/images/" + name + ".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the other add methods this records the entry without an isOnScreen check; drawEntry
	 * draws text only when kind is KIND_4.
	 */
	public static void addText(byte kind, String text, int x, int y, int anchor, int color, int depth) { // 添加文本条目
		texts[writeIndex] = text;
		kinds[writeIndex] = kind;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		anchors[writeIndex] = anchor;
		colors[writeIndex] = color;
		layer[writeIndex] = (short) depth;
		recordSlot();
	}

	/**
	 * Stores the two angle values that drawEntry passes as corner arc width and height for KIND_0
	 * round rectangles, or as start and sweep angles for KIND_2 arcs.
	 */
	public static void addFilledShape(byte kind, int x, int y, int w, int h, int startAngle, int sweepAngle,
			boolean isFilled, int anchor, int color, int depth) { // 添加形状条目
		if (isOnScreen(x, y, w, h, anchor)) {

			kinds[writeIndex] = kind;

			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			sizeW[writeIndex] = (short) w;
			sizeH[writeIndex] = (short) h;

			arcStart[writeIndex] = (short) startAngle;
			arcAngle[writeIndex] = (short) sweepAngle;

			filled[writeIndex] = isFilled;
			anchors[writeIndex] = anchor;
			colors[writeIndex] = color;
			layer[writeIndex] = (short) depth;

			recordSlot();
		}
	}

	/**
	 * Writes exactly the fields that the KIND_3 branch of drawEntry reads, where the size pair
	 * serves as the line's end point; filled and the arc fields keep earlier values.
	 */
	public static void addShape(byte kind, int x, int y, int w, int h, int anchor, int color, int depth) { // 添加形状条目
		if (isOnScreen(x, y, w, h, anchor)) {

			kinds[writeIndex] = kind;

			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			sizeW[writeIndex] = (short) w;
			sizeH[writeIndex] = (short) h;

			anchors[writeIndex] = anchor;
			colors[writeIndex] = color;
			layer[writeIndex] = (short) depth;

			recordSlot();
		}
	}

	/**
	 * Writes the filled flag but not the arc fields, matching what the KIND_1 rectangle branch of
	 * drawEntry reads.
	 */
	public static void addStrokedShape(byte kind, int x, int y, int w, int h, boolean isFilled, int anchor, int color,
			int depth) { // 添加可填充形状条目
		if (isOnScreen(x, y, w, h, anchor)) {

			kinds[writeIndex] = kind;

			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			sizeW[writeIndex] = (short) w;
			sizeH[writeIndex] = (short) h;

			anchors[writeIndex] = anchor;
			colors[writeIndex] = color;
			filled[writeIndex] = isFilled;
			layer[writeIndex] = (short) depth;

			recordSlot();
		}
	}

	/**
	 * Tests visibility and sets the region from the whole image's size, loading the image if
	 * needed, so the entry draws the full picture from source corner 0,0.
	 */
	public static void addImage(int imageIndex, int x, int y, int anchor, boolean mirror, int depth) { // 添加图片条目
		if (isOnScreen(x, y, getRawImage(imageIndex).getWidth(), getRawImage(imageIndex).getHeight(), anchor)) {

			imageId[writeIndex] = (short) imageIndex;
			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			clipX[writeIndex] = 0;
			clipY[writeIndex] = 0;
			clipWidth[writeIndex] = (short) getRawImage(imageIndex).getWidth();
			clipHeight[writeIndex] = (short) getRawImage(imageIndex).getHeight();
			anchors[writeIndex] = anchor;
			mirrored[writeIndex] = mirror;
			layer[writeIndex] = (short) depth;
			kinds[writeIndex] = 5;

			recordSlot();
		}
	}

	/**
	 * Visibility is tested with the region's own width and height, since that is the area drawn.
	 */
	public static void addImageRegion(int imageIndex, int x, int y, int srcX, int srcY, int w, int h, int anchor,
			boolean mirror, int depth) { // 添加裁剪图片条目
		if (isOnScreen(x, y, w, h, anchor)) {

			imageId[writeIndex] = (short) imageIndex;
			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			clipX[writeIndex] = (short) srcX;
			clipY[writeIndex] = (short) srcY;
			clipWidth[writeIndex] = (short) w;
			clipHeight[writeIndex] = (short) h;
			anchors[writeIndex] = anchor;
			mirrored[writeIndex] = mirror;
			layer[writeIndex] = (short) depth;
			kinds[writeIndex] = 5;

			recordSlot();
		}
	}

	/**
	 * region holds source x, y, width and height in that order; bytes are signed, so each value
	 * must lie between -128 and 127.
	 */
	public static void addImageRegionBytes(int imageIndex, int x, int y, byte[] region, int anchor, boolean mirror,
			int depth) { // 添加裁剪图片条目 (byte[])
		if (isOnScreen(x, y, region[2], region[3], anchor)) {

			imageId[writeIndex] = (short) imageIndex;
			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			clipX[writeIndex] = (short) region[0];
			clipY[writeIndex] = (short) region[1];
			clipWidth[writeIndex] = (short) region[2];
			clipHeight[writeIndex] = (short) region[3];
			anchors[writeIndex] = anchor;
			mirrored[writeIndex] = mirror;
			layer[writeIndex] = (short) depth;
			kinds[writeIndex] = 5;

			recordSlot();
		}
	}

	/**
	 * Same as the byte form, with the short values copied unchanged.
	 */
	public static void addImageRegionShorts(int imageIndex, int x, int y, short[] region, int anchor, boolean mirror,
			int depth) { // 添加裁剪图片条目 (short[])
		if (isOnScreen(x, y, region[2], region[3], anchor)) {

			imageId[writeIndex] = (short) imageIndex;
			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			clipX[writeIndex] = region[0];
			clipY[writeIndex] = region[1];
			clipWidth[writeIndex] = region[2];
			clipHeight[writeIndex] = region[3];
			anchors[writeIndex] = anchor;
			mirrored[writeIndex] = mirror;
			layer[writeIndex] = (short) depth;
			kinds[writeIndex] = 5;

			recordSlot();
		}
	}

	/**
	 * Same as the byte form; int values are narrowed to short, so values outside the short range
	 * wrap.
	 */
	public static void addImageRegionInts(int imageIndex, int x, int y, int[] region, int anchor, boolean mirror,
			int depth) { // 添加裁剪图片条目 (int[])
		if (isOnScreen(x, y, region[2], region[3], anchor)) {

			imageId[writeIndex] = (short) imageIndex;
			posX[writeIndex] = (short) x;
			posY[writeIndex] = (short) y;
			clipX[writeIndex] = (short) region[0];
			clipY[writeIndex] = (short) region[1];
			clipWidth[writeIndex] = (short) region[2];
			clipHeight[writeIndex] = (short) region[3];
			anchors[writeIndex] = anchor;
			mirrored[writeIndex] = mirror;
			layer[writeIndex] = (short) depth;
			kinds[writeIndex] = 5;

			recordSlot();
		}
	}

	/**
	 * Draws the whole image, using 0,0 as source corner and the image's full size as the region.
	 */
	public static void drawImage(Graphics graphics, int imageIndex, int x, int y, int anchor) { // 绘制整张图片
		drawImageAligned(graphics, imageIndex, x, y, 0, 0, getRawImage(imageIndex).getWidth(),
				getRawImage(imageIndex).getHeight(), anchor);
	}

	public static void drawImageRegion(Graphics graphics, int imageIndex, int x, int y, byte[] region, int anchor) { // 绘制裁剪图片 (byte[])
		drawImageAligned(graphics, imageIndex, x, y, region[0], region[1], region[2], region[3], anchor);
	}

	public static void drawImageRegionShorts(Graphics graphics, int imageIndex, int x, int y, short[] region,
			int anchor) { // 绘制裁剪图片 (short[])
		drawImageAligned(graphics, imageIndex, x, y, region[0], region[1], region[2], region[3], anchor);
	}

	/**
	 * Clips to the target rectangle placed by anchor and draws the entire image shifted by the
	 * source offset, so only the width by height region at offsetX, offsetY shows. For
	 * VCENTER|HCENTER with x 50, width 20 and offsetX 30, the clip starts at 40 and the image at
	 * 10, putting source column 30 at screen column 40. Ids of GROUP_SIZE or more read variant 0
	 * of a frame, smaller ids a raw image.
	 */
	public static void drawImageAligned(Graphics graphics, int imageId, int x, int y, int offsetX, int offsetY,
			int width, int height, int anchor) { // 带对齐方式的图片绘制函数

		final Image image = (imageId >= GROUP_SIZE) ? getFrame(imageId, 0) : getRawImage(imageId);

		switch (anchor) {
		// Anchor 0 is handled like TOP|LEFT.
		case 0:
		case Graphics.TOP | Graphics.LEFT:
			graphics.setClip(x, y, width, height);
			graphics.drawImage(image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.VCENTER | Graphics.HCENTER:
			graphics.setClip(x - (width >>> 1), y - (height >>> 1), width, height);
			graphics.drawImage(image, x - offsetX - (width >>> 1), y - offsetY - (height >>> 1),
					Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.TOP | Graphics.HCENTER:
			graphics.setClip(x - (width >>> 1), y, width, height);
			graphics.drawImage(image, x - offsetX - (width >>> 1), y - offsetY, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.TOP | Graphics.RIGHT:
			graphics.setClip(x - width, y, width, height);
			graphics.drawImage(image, x - offsetX - width, y - offsetY, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.BOTTOM | Graphics.HCENTER:
			graphics.setClip(x - (width >>> 1), y - height, width, height);
			graphics.drawImage(image, x - offsetX - (width >>> 1), y - offsetY - height, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			graphics.setClip(x, y - height, width, height);
			graphics.drawImage(image, x - offsetX, y - offsetY - height, Graphics.TOP | Graphics.LEFT);
			break;
		// Other anchors draw nothing, but the clip is still reset below.
		default:
			break;
		}

		// Restores the 176 by 220 viewport clip at the camera so later drawing is not confined to
		// this image's rectangle.
		graphics.setClip(TileMap.cameraX, TileMap.cameraY, 176, 220);
	}

	/**
	 * Same placement as drawImageAligned but from the horizontally flipped image. Ids of
	 * GROUP_SIZE or more read variant 1, which only loadFrameSet fills.
	 */
	public static void drawImageMirrored(Graphics graphics, int imageId, int x, int y, int offsetX, int offsetY,
			int width, int height, int anchor) { // 带翻转和对齐方式的图片绘制函数

		final Image image = (imageId >= GROUP_SIZE) ? getFrame(imageId, 1) : getMirroredImage(imageId);

		// Mirrors the source offset: for an image 100 wide with offsetX 10 and width 20, the
		// region lies at 70 to 90 in the flipped image, so mirroredX is 70.
		int mirroredX = image.getWidth() - (offsetX + width);

		// Unlike drawImageAligned there is no case for anchor 0, so anchor 0 draws nothing here.
		switch (anchor) {
		case Graphics.VCENTER | Graphics.HCENTER:
			graphics.setClip(x - (width >>> 1), y - (height >>> 1), width, height);
			graphics.drawImage(image, x - mirroredX - (width >>> 1), y - offsetY - (height >>> 1),
					Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.TOP | Graphics.HCENTER:
			graphics.setClip(x - (width >>> 1), y, width, height);
			graphics.drawImage(image, x - mirroredX - (width >>> 1), y - offsetY, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.TOP | Graphics.LEFT:
			graphics.setClip(x, y, width, height);
			graphics.drawImage(image, x - mirroredX, y - offsetY, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.TOP | Graphics.RIGHT:
			graphics.setClip(x - width, y, width, height);
			graphics.drawImage(image, x - mirroredX - width, y - offsetY, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.BOTTOM | Graphics.HCENTER:
			graphics.setClip(x - (width >>> 1), y - height, width, height);
			graphics.drawImage(image, x - mirroredX - (width >>> 1), y - offsetY - height, Graphics.TOP | Graphics.LEFT);
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			graphics.setClip(x, y - height, width, height);
			graphics.drawImage(image, x - mirroredX, y - offsetY - height, Graphics.TOP | Graphics.LEFT);
			break;
		default:
			break;
		}

		graphics.setClip(TileMap.cameraX, TileMap.cameraY, 176, 220);
	}

	/**
	 * Makes a full-size copy with Sprite.TRANS_MIRROR; getMirroredImage caches the result.
	 */
	public static Image mirrorImage(Image image) { // 水平翻转图片
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(),
				Sprite.TRANS_MIRROR);
	}

	/**
	 * Tests against the 176 by 220 viewport at the camera. For TOP|LEFT the rectangle must reach
	 * past the left and top edges and start before the right and bottom ones: with camera 0, x -10
	 * and w 16 passes since -10 > -16. For BOTTOM|LEFT y is the bottom edge, so it must lie below
	 * the view's top while y - h lies above its bottom. VCENTER|HCENTER always passes and every
	 * other anchor fails, so entries with those anchors are never queued.
	 */
	public static boolean isOnScreen(int x, int y, int w, int h, int anchor) { // 检查是否在画面内
		switch (anchor) {
		case Graphics.TOP | Graphics.LEFT:
			if (x - TileMap.cameraX > -w && x - TileMap.cameraX < 176 && y - TileMap.cameraY > -h
					&& y - TileMap.cameraY < 220) {
				return true;
			}
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			if (x - TileMap.cameraX > -w && x - TileMap.cameraX < 176 && y - TileMap.cameraY > 0
					&& y - TileMap.cameraY < 220 + h) {
				return true;
			}
			break;
		case Graphics.VCENTER | Graphics.HCENTER:
			return true;
		default:
			break;
		}

		return false;
	}

	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) { // 判断矩形相交
		// Both y values are taken as bottom edges and turned into top edges before the interval
		// test.
		y1 = y1 - h1;
		y2 = y2 - h2;

		// Inclusive comparisons count touching edges as overlap: boxes at x 0 width 10 and x 10
		// width 5 share column 10 and return true when their vertical spans also meet.
		return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;

	}

	/**
	 * Uses each object's posY as its bottom edge, as rectsOverlap expects.
	 */
	public static boolean collides(GameObject first, GameObject second) { // 判断物体相交
		if (rectsOverlap(first.posX, first.posY, first.width, first.height, second.posX, second.posY, second.width,
				second.height)) {
			return true;
		}
		return false;
	}

	/**
	 * The first pass clips to a 20 pixel band from y in the lighter color, the second to a band
	 * from y + 8 in the darker one, so glyph rows from y + 8 down are overdrawn; the bands assume
	 * text extends downward from y. White text is drawn once and leaves the clip as it was.
	 */
	public static void drawText(Graphics graphics, String text, int x, int y, int anchor, int color) { // 绘制文本条目，非白色时上下分两种颜色绘制
		if (color == 0xFFFFFF) {
			graphics.setColor(color);
			graphics.drawString(text, x, y, anchor);
		} else {
			graphics.setClip(TileMap.cameraX, y, 176, 20);
			graphics.setColor(0xFFB415);
			graphics.drawString(text, x, y, anchor);
			graphics.setClip(TileMap.cameraX, y + 8, 176, 20);
			graphics.setColor(0xD98000);
			graphics.drawString(text, x, y, anchor);
			graphics.setClip(TileMap.cameraX, TileMap.cameraY, 176, 220);
		}
	}

	/**
	 * Appends the slot just written to recentSlots and advances writeIndex, wrapping 299 to 0.
	 * recentCount only grows here, so once it reaches MAX_SLOTS the next call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void recordSlot() { // 记录当前条目
		recentSlots[recentCount++] = writeIndex;
		if (++writeIndex == MAX_SLOTS) {
			writeIndex = 0;
		}
	}

	/**
	 * Draws one queued slot by its stored kind; kinds outside 0 to 5 draw nothing.
	 */
	public static void drawEntry(Graphics graphics, int index) { // 绘制条目
		int top; // 上边Y坐标
		switch (kinds[index]) {
		case KIND_0:
			top = posY[index];
			if (anchors[index] != (Graphics.TOP | Graphics.LEFT)) {
				top = posY[index] - sizeH[index];
			}
			graphics.setColor(colors[index]);
			if (filled[index]) {
				// Here the arc fields are passed as the corner arc width and height.
				graphics.fillRoundRect(posX[index], posY[index], sizeW[index], sizeH[index], arcStart[index],
						arcAngle[index]);
			} else {
				graphics.drawRoundRect(posX[index], posY[index], sizeW[index], sizeH[index], arcStart[index],
						arcAngle[index]);
			}
			break;
		case KIND_1:
			top = posY[index];
			if (anchors[index] != (Graphics.TOP | Graphics.LEFT)) {
				top = posY[index] - sizeH[index];
			}
			graphics.setColor(colors[index]);
			if (filled[index]) {
				graphics.fillRect(posX[index], posY[index], sizeW[index], sizeH[index]);
			} else {
				graphics.drawRect(posX[index], posY[index], sizeW[index], sizeH[index]);
			}
			break;
		case KIND_2:
			top = posY[index];
			// When the anchor is not TOP|LEFT, posY is taken as the bottom edge: posY 100 with
			// height 20 gives top 80 for the arc's bounding box.
			if (anchors[index] != (Graphics.TOP | Graphics.LEFT)) {
				top = posY[index] - sizeH[index];
			}
			graphics.setColor(colors[index]);
			if (filled[index]) {
				graphics.fillArc(posX[index], top, sizeW[index], sizeH[index], arcStart[index], arcAngle[index]);
			} else {
				graphics.drawArc(posX[index], top, sizeW[index], sizeH[index], arcStart[index], arcAngle[index]);
			}
			break;
		case KIND_3:
			graphics.setColor(colors[index]);
			// The size pair is the line's second end point, not a width and height.
			graphics.drawLine(posX[index], posY[index], sizeW[index], sizeH[index]);
			break;
		case KIND_4:
			SpriteManager.drawText(graphics, texts[index], posX[index], posY[index], anchors[index], colors[index]);
			break;
		case KIND_5:
			// The mirrored flag picks the helper, and with it the raw or flipped image and frame
			// variant 0 or 1.
			if (!mirrored[index]) {
				drawImageAligned(graphics, imageId[index], posX[index], posY[index], clipX[index], clipY[index],
						clipWidth[index], clipHeight[index], anchors[index]);
			} else {
				drawImageMirrored(graphics, imageId[index], posX[index], posY[index], clipX[index], clipY[index],
						clipWidth[index], clipHeight[index], anchors[index]);
			}
			break;
		}
	}

	/**
	 * Cuts one frame per rects row, each row being x, y, width and height in the sheet, stored as
	 * variant 0 with a mirrored copy as variant 1. Byte values cap each coordinate at 127. The
	 * sheet stays cached, unlike in loadFrames.
	 */
	public static final void loadFrameSet(int imageId, byte[][] rects, int group) {
		frameImages[group] = new Image[rects.length][4];

		for (int i = 0; i < rects.length; i++) {
			frameImages[group][i][0] = Image.createImage(getRawImage(imageId), rects[i][0], rects[i][1], rects[i][2],
					rects[i][3], Sprite.TRANS_NONE);
			frameImages[group][i][1] = copyMirrored(frameImages[group][i][0]);
		}
	}

	/**
	 * Same transform as mirrorImage, used here for frame variants.
	 */
	public static final Image copyMirrored(Image image) {
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR);
	}
}
