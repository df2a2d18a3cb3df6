/**
 * Abstract base for in-game objects: subclasses supply update and render, and all of them share
 * one flat set of public fields for type, direction, position, size, velocity, hit points, power,
 * animation frame and timer, facing, layer and group. The byte STATE_ constants give numbered
 * values from 0 to 40, with 8 and 16 absent. SpriteManager.collides reads posX, posY, width and
 * height, treating posY as the bottom edge and posY minus height as the top, so code that moves or
 * sizes objects should keep those four fields in that convention.
 */
public abstract class GameObject { //游戏对象
	
	public static final byte STATE_0 = 0;
	public static final byte STATE_1 = 1;
	public static final byte STATE_2 = 2;
	public static final byte STATE_3 = 3;
	public static final byte STATE_4 = 4;
	public static final byte STATE_5 = 5;
	public static final byte STATE_6 = 6;
	public static final byte STATE_7 = 7;
	public static final byte STATE_9 = 9;
	public static final byte STATE_10  = 10;
	public static final byte STATE_11 = 11;
	public static final byte STATE_12 = 12;
	public static final byte STATE_13 = 13;
	public static final byte STATE_14 = 14;
	public static final byte STATE_15 = 15;
	public static final byte STATE_17 = 17;
	public static final byte STATE_18 = 18;
	public static final byte STATE_19 = 19;
	public static final byte STATE_20 = 20;
	public static final byte STATE_21 = 21;
	public static final byte STATE_22 = 22;
	public static final byte STATE_23 = 23;
	public static final byte STATE_24 = 24;
	public static final byte STATE_25 = 25;
	public static final byte STATE_26 = 26;
	public static final byte STATE_27 = 27;
	public static final byte STATE_28 = 28;
	public static final byte STATE_29 = 29;
	public static final byte STATE_30 = 30;
	public static final byte STATE_31 = 31;
	public static final byte STATE_32 = 32;
	public static final byte STATE_33 = 33;
	public static final byte STATE_34 = 34;
	public static final byte STATE_35 = 35;
	public static final byte STATE_36 = 36;
	public static final byte STATE_37 = 37;
	public static final byte STATE_38 = 38;
	public static final byte STATE_39 = 39;
	public static final byte STATE_40 = 40;
	
	public byte type; //种类
	public byte direction; //方向
	byte flags; //标志位
	boolean alive; //存活
	public short posX; //X坐标
	public short posY; //Y坐标
	public short width; //宽度
	public short height; //高度
	public short velocityX; //X速度
	public short velocityY; //Y速度
	public short maxHitPoints; //最大生命值
	public short targetY; //目标Y坐标
	public short frame; //帧
	public short animTimer; //动画计时器
	public boolean facingLeft; //朝左
	public byte layer; //层
	public byte group; //组
	public short hitPoints; //生命值
	public short power; //攻击力
	public byte kind; //种类
	
	public abstract void update(); //更新方法
	public abstract void render(); //渲染方法
}
