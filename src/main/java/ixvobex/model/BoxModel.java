/*
 * Holds the client state of one opened loot box in a lazily created singleton. handle routes
 * incoming packets. A box listing rebuilds the nine-slot array, and a slot update changes or
 * clears one item's count. An open acknowledgement sets the owner and, for the local player,
 * switches to pick mode with a full timeout. A detail reply attaches text to a listed item.
 * Listing, slot and owner changes, and setCurrentItem, call firePropertyChanged so listeners can
 * redraw. update(int) runs the pick countdown, and onPickItem sends the pick request for a slot of
 * the current box.
 */
package ixvobex.model;

import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Utils;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.game.GameItem;
import ixvobex.game.ObjectManager;

public class BoxModel extends AbstractModel {
    public static final int MAX_ITEM_COUNT = 9;
	public static final int OPERATION_MODE_VIEW = 0;
    public static final int OPERATION_MODE_PICK = 1;
    
    private static final int FX_BOX_TIME_OUT_MAX = 7680;

    public static final String[] boxTypeName = { "野外宝箱", "野外宝箱", "背包已满" };

    public GameItem[] boxItem = new GameItem[MAX_ITEM_COUNT];
    public boolean availableLoaded = false;
    
    private static BoxModel INSTANCE = null;
    
    public String owner = "";
    public int ownerId = -1;
    public int fxTimeout = FX_BOX_TIME_OUT_MAX;
    public int operationMode = OPERATION_MODE_VIEW;
    public int boxId = -1;
    public GameItem waitDetailItem = null;// 当前预览的物品
    public byte boxType = 0;

    public static BoxModel getInstance() { 
        if (INSTANCE == null) {
            INSTANCE = new BoxModel();
        }
        return INSTANCE;
    }
    
    public void onPickItem(int position) {
        RequestMaker.sendPickBoxItem(MyCanvas.player.id, boxId, (byte) position);
    }

    /**
     * No bounds check: position must be 0 to MAX_ITEM_COUNT - 1, and an empty slot returns null.
     */
    public GameItem getGameItem(int position) {
        return boxItem[position];
    }
    
    @Override
    public boolean handle(Packet p) {
        boolean handle = true;
        switch (p.getHeader()) {
        case Def.GC_ACK_BOX_ITEM:
            onReceiveBoxItem(p);
            firePropertyChanged();
            break;
        case Def.GC_UPDATE_BOX:
            // num and item are declared in the switch's shared scope, so the GC_BOX_DETAIL_ACK
            // case below reuses item.
            byte num;
            byte place = p.readByte();
            num = p.readByte();
            // An out-of-range or empty slot changes nothing, but listeners are still notified; a
            // count of zero or less empties the slot.
            GameItem item = (place >= 0 && place < boxItem.length) ? boxItem[place] : null;
            if (item != null) {
                item.itemNum = num;
                if (item.itemNum <= 0) {
                    boxItem[place] = null;
                }
            }
            firePropertyChanged();
            break;

        case Def.GC_OPEN_BOX_ACK:
            ownerId = p.readInt();
            // This local shadows the field; in this case the field is only compared, never
            // changed.
            int boxId = p.readInt();
            if (boxId == this.boxId) {
            // Pick mode and a fresh countdown are set only when the local player owns the box. For
            // other owners only the name is filled in, taken from the object if ObjectManager can
            // find it.
            if (ownerId == MyCanvas.player.id) {
                owner = MyCanvas.player.name;
                operationMode = OPERATION_MODE_PICK;
                fxTimeout = FX_BOX_TIME_OUT_MAX;
            } else {
                GameObject ownerObject = ObjectManager.getInstance().findObjectById(ownerId);
                if (ownerObject != null) {
                    owner = ownerObject.name;
                } else {
                    owner = "他人";
                }
            }
            firePropertyChanged();
            } else {
                System.out.println("警告：忽略一个不相关的宝箱信息,宝箱id：" + boxId);
            }
            break;
        case Def.GC_BOX_DETAIL_ACK: 
            // This assigns the local declared in case GC_OPEN_BOX_ACK, not the field. The read keeps the
            // packet position in step.
            boxId = p.readInt();// to-do 校验宝箱 id
            int itemLowID = p.readInt();
            int itemHighID = p.readInt();
            String itemDetail = p.readString();
            
            // Matches both id halves against the current slots; a detail for an item not in the
            // box is dropped.
            item = findItem(itemLowID, itemHighID);
            if (item != null) {
                item.addGameItemDetail(itemDetail);
                CtrlManager.getInstance().update(item);
            }
            break;
        default:
            handle = false;
            break;
        }
        return handle;
    }
    
    private void onReceiveBoxItem(Packet p) {
        boxId = p.readInt();
        boxType = p.readByte();
        byte itemNum = p.readByte();
        // Each listing replaces the whole box. An empty box goes back to the previous screen.
        boxItem = new GameItem[MAX_ITEM_COUNT];
        if (itemNum > 0) {
            for (int i = 0; i < itemNum; i++) {
                GameItem item = new GameItem();
                item.itemLowID = p.readInt();
                item.itemHighID = p.readInt();
                // The low 16 bits of itemLowID become the image index: 0x00012345 gives 0x2345.
                item.itemImageIndex = (short) (item.itemLowID & 0xFFFF);
                item.itemName = p.readString();
                item.itemNum = p.readByte();
                item.itemQuality = p.readByte();
                item.itemPlace = p.readByte();
                item.itemUseLevel = p.readByte();
                item.itemType = p.readByte();
                // Binding is read before profession to follow the packet order, and is stored
                // afterwards.
                byte itemBinding = p.readByte();
                item.itemProfession = p.readByte();
                item.itemBinding = itemBinding;
                // Types 1 and 9, 5 and 7 carry extra fields in the packet; each branch must read
                // them in this order, or every later item would be misread.
                if (item.getItemType() == 1 || item.getItemType() == 9) {
                    item.curDurability = p.readShort();
                    item.maxDurability = item.curDurability;
                    item.mosaicMaxHole = p.readByte();
                    item.readMosaicHoleColor(p, item.mosaicMaxHole);
                    item.additionalProperties(p);
                } else if (item.getItemType() == 5) {
                    item.mosaicColor = p.readByte();
                    item.additionalProperties(p);
                } else if (item.getItemType() == 7) {
                    item.horseHasRider = p.readByte() != 0;
                    item.itemRefinepLevel = p.readByte();
                    item.horsePrepareTime = p.readUnsignedShort();
                    item.horseCanRefine = (p.readByte() != 0);
                    item.additionalProperties(p);
                }
                // An item with an out-of-range place is still fully read, which keeps the packet
                // aligned, but it is not stored.
                if (item.itemPlace >= 0 && item.itemPlace < boxItem.length) {
                    boxItem[item.itemPlace] = item;
                }
                if (item.getItemType() == 1 || item.getItemType() == 9) {
                    item.addGameItemDetail("");
                }
            }
        } else {
            CtrlManager.getInstance().showScreenBack2();
        }
        // Every listing, including an empty one, returns to view mode until an open
        // acknowledgement grants picking.
        operationMode = OPERATION_MODE_VIEW;
    }

    public void update(int fxDeltaTime) {
        if (operationMode == OPERATION_MODE_PICK) { // 拾取模式才倒计时
            fxTimeout -= fxDeltaTime;
            // Clamped with 0 and the value itself as bounds, so only the floor applies: 100 minus
            // a 160 step gives -60, stored as 0.
            fxTimeout = Utils.sClampInt(0, fxTimeout, fxTimeout);
        }
    }
    
    public GameItem getCurrentItem() {
        return this.waitDetailItem;
    }
    
    public void setCurrentItem(GameItem it) {
        this.waitDetailItem = it;
        firePropertyChanged();
    }

    /**
     * Linear scan that returns the first slot whose low and high ids both match, or null.
     */
    private GameItem findItem(int lowId, int highId) {
        GameItem foundItem = null;
        for (int i = 0; i < boxItem.length; i++) {
            GameItem item = boxItem[i];
            if (item != null && lowId == item.itemLowID && highId == item.itemHighID) {
                foundItem = item;
                break;
            }
        }
        return foundItem;
    }
}
