package ixvobex.game;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;

/**
 * One item as the server describes it (bag, equipment, box, sale or award), with its detail
 * text.
 */
public class GameItem {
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
	/** Container type; 17 is the equipment. */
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
	public byte expireType;
	/** Cached detail text; null when it must be built again. */
	public AdvancedString detailString;

	public GameItem() {
	}

	public static int getItemCatlogByType(int type) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getItemCatlogFileName(int type) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getPropertiesValue(int value) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String percentage2Int(int value) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The item category: 1 and 9 equipment, 2 consumable, 5 gem, 7 horse. */
	public int getItemType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void readMosaicHoleColor(Packet p, byte holeNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void additionalProperties(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delitionalProperties() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void readTaskItem(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurMosaicNum(byte num) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setExpireTime(byte type, int time) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSaleTime(int time) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onExpire() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addGameItemDetail(String description) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addSaleGameItemDetail(String description) {
		throw new UnsupportedOperationException("not written yet");
	}

	public AdvancedString showGameItemDetail() {
		throw new UnsupportedOperationException("not written yet");
	}
}
