package ixvobex.game;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.util.Const;

import java.util.Vector;

/**
 * One item as the server describes it (bag, equipment, box, sale or award), with its detail
 * text.
 */
public class GameItem {
	/** itemType of an item worn in the equipment; it is an equipment item (category 1). */
	private static final int TYPE_EQUIPPED = 17;
	/** Width of the detail text in the item detail popup. */
	private static final int DETAIL_WIDTH = 300;
	/** 0xRRGGBB of the labels in the detail text. */
	private static final int LABEL_COLOR = 0xFFD700;
	private static final int TEXT_COLOR = 0xFFFFFF;
	/** 0xRRGGBB of each mosaic hole colour (0 any, 1 red, 2 blue, 3 green, 4 yellow). */
	private static final int[] HOLE_COLORS = { 0xC0C0C0, 0xFF4040, 0x4080FF, 0x40FF40, 0xFFFF40 };
	private static final String[] HOLE_COLOR_NAMES = { "普通", "红", "蓝", "绿", "黄" };

	public int itemLowID;
	public int itemHighID;
	public int itemTypeId;
	public short itemImageIndex;
	public String itemName;
	public String itemDescription;
	public byte itemNum;
	public byte itemQuality;
	/** Slot in the bag or equipment. */
	public byte itemPlace;
	public byte itemUseLevel;
	/** The item kind (1 and 9 equipment, 2 consumable, 5 gem, 7 horse...); 17 while worn. */
	public byte itemType;
	public byte itemBinding;
	public byte itemProfession;
	public byte itemRefinepLevel;
	public int itemPrice;
	public int itemSalePrice;
	public int itemBuySell_LowID;
	public int itemBuySell_HighID;
	public short curDurability;
	public short maxDurability;
	public byte equipPos;
	public byte mosaicMaxHole;
	public byte mosaicColor;
	public MosaicItem[] mosaicItem;
	public boolean horseHasRider;
	public boolean horseCanRefine;
	public int horsePrepareTime;
	/** 0 when the item never expires. */
	public byte expireType;
	/** Cached detail text; null when it must be built again. */
	public AdvancedString detailString;

	/** Colour of each mosaic hole, as readMosaicHoleColor read them. */
	private byte[] mosaicHoleColor;
	/** The item's own extra stats (additionalProperties), or null. */
	private MosaicItem properties;
	/** Time left before the item expires, in ms (expireType != 0). */
	private int expireTimeMs;
	private boolean expired;
	/** Time left on sale, in seconds. */
	private int saleTime;
	private boolean saleDetail;

	public GameItem() {
	}

	/** The icon catalog of an item kind (1..10): the kind itself, equipment for a worn item. */
	public static int getItemCatlogByType(int type) {
		return type == TYPE_EQUIPPED ? 1 : type;
	}

	/** The sprite file of an item kind's icons, e.g. "item/item02" for kind 2. */
	public static String getItemCatlogFileName(int type) {
		int ct = getItemCatlogByType(type);
		return "item/item" + (ct < 10 ? "0" : "") + ct;
	}

	/** A value in hundredths of a percent as a percentage with two decimals, e.g. 1250 gives "12.50%". */
	public static String getPropertiesValue(int value) {
		int v = Math.abs(value);
		String cents = String.valueOf(v % 100);
		return (value < 0 ? "-" : "") + (v / 100) + "." + (cents.length() < 2 ? "0" : "") + cents + "%";
	}

	/** A value in hundredths of a percent as a whole percentage, e.g. 1250 gives "12%". */
	public static String percentage2Int(int value) {
		return (value / 100) + "%";
	}

	/** The item category: 1 and 9 equipment, 2 consumable, 5 gem, 7 horse. A worn item is 1. */
	public int getItemType() {
		return getItemCatlogByType(itemType);
	}

	/** Reads one colour byte per mosaic hole. */
	public void readMosaicHoleColor(Packet p, byte holeNum) {
		mosaicHoleColor = new byte[Math.max(0, (int) holeNum)];
		for (int i = 0; i < mosaicHoleColor.length; i++) {
			mosaicHoleColor[i] = p.readByte();
		}
	}

	/** Reads the item's extra stats: the flag word and values of MosaicItem.additionalProperties. */
	public void additionalProperties(Packet p) {
		if (properties == null) {
			properties = new MosaicItem();
		}
		properties.additionalProperties(p);
		detailString = null;
	}

	/** Drops the extra stats, hole colours and mosaics before the item is read again. */
	public void delitionalProperties() {
		properties = null;
		mosaicHoleColor = null;
		mosaicItem = null;
		detailString = null;
	}

	/**
	 * Reads an item of a task award: int id (image index = its low 16 bits), String name,
	 * byte count, byte quality, byte kind.
	 */
	public void readTaskItem(Packet p) {
		itemLowID = p.readInt();
		itemImageIndex = (short) (itemLowID & 0xFFFF);
		itemName = p.readString();
		itemNum = p.readByte();
		itemQuality = p.readByte();
		itemType = p.readByte();
	}

	/** Makes room for the mosaics: at least num entries, one per hole. */
	public void setCurMosaicNum(byte num) {
		mosaicItem = new MosaicItem[Math.max(num, mosaicMaxHole)];
	}

	/** type 0: never expires; otherwise time is the seconds left. */
	public void setExpireTime(byte type, int time) {
		expireType = type;
		expireTimeMs = type == 0 ? 0 : time * 1000;
		expired = false;
		detailString = null;
	}

	/** Seconds left on sale. */
	public void setSaleTime(int time) {
		saleTime = time;
	}

	public void onExpire() {
		expireTimeMs = 0;
		expired = true;
		detailString = null;
	}

	/** Counts the expiry down by ms; the detail is rebuilt when the shown minute changes. */
	void updateExpire(int ms) {
		if (expireType != 0 && !expired && expireTimeMs > 0) {
			int minute = expireTimeMs / 60000;
			expireTimeMs = Math.max(0, expireTimeMs - ms);
			if (expireTimeMs / 60000 != minute) {
				detailString = null;
			}
		}
	}

	/** Stores the description and builds the detail text. */
	public void addGameItemDetail(String description) {
		itemDescription = description;
		saleDetail = false;
		detailString = AdvancedString.createAdvancedString(getDetailText(), DETAIL_WIDTH);
	}

	/** As addGameItemDetail, followed by the sale price and the time left on sale. */
	public void addSaleGameItemDetail(String description) {
		itemDescription = description;
		saleDetail = true;
		detailString = AdvancedString.createAdvancedString(getDetailText(), DETAIL_WIDTH);
	}

	/** The detail text, built again when it was cleared. */
	public AdvancedString showGameItemDetail() {
		if (detailString == null) {
			detailString = AdvancedString.createAdvancedString(getDetailText(), DETAIL_WIDTH);
		}
		return detailString;
	}

	/** The detail as markup text: lines joined by NEWLINE, colour tokens for name and labels. */
	String getDetailText() {
		StringBuffer sb = new StringBuffer();
		int quality = Math.max(0, Math.min(itemQuality, Const.colorValArray.length - 1));
		sb.append(AdvancedString.color(Const.colorValArray[quality])).append(itemName == null ? "" : itemName);
		if (itemRefinepLevel > 0 && (getItemType() == 1 || getItemType() == 9 || getItemType() == 7)) {
			sb.append(" +").append(itemRefinepLevel);
		}
		if (itemNum > 1) {
			line(sb, "数量", String.valueOf(itemNum));
		}
		if (itemUseLevel > 0) {
			line(sb, "需要等级", String.valueOf(itemUseLevel));
		}
		if (itemBinding != 0) {
			sb.append("NEWLINE").append(AdvancedString.color(TEXT_COLOR)).append("已绑定");
		}
		int kind = getItemType();
		if (kind == 1 || kind == 9) {
			line(sb, "耐久", curDurability + "/" + maxDurability);
		} else if (kind == 5) {
			line(sb, "颜色", holeColorName(mosaicColor));
		} else if (kind == 7) {
			line(sb, "上马时间", (horsePrepareTime / 1000) + "秒");
		}
		if (properties != null) {
			appendProperties(sb, properties.getMosiacItemProperties());
		}
		for (int i = 0; mosaicHoleColor != null && i < mosaicHoleColor.length; i++) {
			MosaicItem m = findMosaic(i);
			sb.append("NEWLINE").append(AdvancedString.color(holeColor(mosaicHoleColor[i])))
					.append("[").append(holeColorName(mosaicHoleColor[i])).append("孔] ")
					.append(AdvancedString.color(TEXT_COLOR)).append(m == null ? "未镶嵌" : m.mosaicName);
			if (m != null) {
				appendProperties(sb, m.getMosiacItemProperties());
			}
		}
		if (expired) {
			sb.append("NEWLINE").append(AdvancedString.color(0xFF2020)).append("已过期");
		} else if (expireType != 0) {
			line(sb, "剩余时间", timeText(expireTimeMs / 1000));
		}
		if (itemPrice > 0) {
			line(sb, "售价", itemPrice + "银币");
		}
		if (itemDescription != null && itemDescription.length() > 0) {
			sb.append("NEWLINE").append(AdvancedString.color(TEXT_COLOR)).append(itemDescription);
		}
		if (saleDetail) {
			line(sb, "寄售价格", itemSalePrice + "金币");
			line(sb, "寄售剩余", timeText(saleTime));
		}
		return sb.toString();
	}

	private MosaicItem findMosaic(int hole) {
		for (int i = 0; mosaicItem != null && i < mosaicItem.length; i++) {
			if (mosaicItem[i] != null && mosaicItem[i].mosaicHolePos == hole) {
				return mosaicItem[i];
			}
		}
		return null;
	}

	private static void line(StringBuffer sb, String label, String value) {
		sb.append("NEWLINE").append(AdvancedString.color(LABEL_COLOR)).append(label).append(":")
				.append(AdvancedString.color(TEXT_COLOR)).append(value);
	}

	/** The [label, value] pairs of MosaicItem.getMosiacItemProperties, one line each. */
	private static void appendProperties(StringBuffer sb, Vector pairs) {
		for (int i = 0; i + 1 < pairs.size(); i += 2) {
			line(sb, (String) pairs.elementAt(i), "+" + pairs.elementAt(i + 1));
		}
	}

	private static int holeColor(int c) {
		return c >= 0 && c < HOLE_COLORS.length ? HOLE_COLORS[c] : HOLE_COLORS[0];
	}

	private static String holeColorName(int c) {
		return c >= 0 && c < HOLE_COLOR_NAMES.length ? HOLE_COLOR_NAMES[c] : HOLE_COLOR_NAMES[0];
	}

	/** Seconds as days, hours and minutes, e.g. 90061 gives "1天1小时1分". */
	private static String timeText(int seconds) {
		int d = seconds / 86400;
		int h = seconds % 86400 / 3600;
		int m = seconds % 3600 / 60;
		return (d > 0 ? d + "天" : "") + (d > 0 || h > 0 ? h + "小时" : "") + m + "分";
	}
}
