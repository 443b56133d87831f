package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;

import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.model.CompanionPropertiesModel;

/**
 * Companion list screen (screen 85): its title in Static 8502, the player's companions in
 * StringList 8503. GC_REQ_PETMGR 4604 fills the list, fields in this order: byte count, then per
 * companion byte companionId, String name. Choosing a row asks CG_REQ_PET_PROP 4610 and
 * CG_REQ_PET_ADDPROP 4612 for it; their answers (4611, 4613) show in Static 8504 and 8505.
 */
public class PartnerList extends ScreenBase {
	private static final int UID_LIST = 8503;
	private byte[] ids = new byte[0];

	public PartnerList() {
	}

	public void setTitleName(String name) {
		((Static) getCtrl(8502)).setText(name);
		touchDirty();
	}

	@Override
	public void update(Object observeable) {
		StringList list = (StringList) getCtrl(UID_LIST);
		if (observeable instanceof Packet && ((Packet) observeable).getHeader() == Def.GC_REQ_PETMGR) {
			Packet p = (Packet) observeable;
			list.clean();
			ids = new byte[p.readByte()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = p.readByte();
				list.addString(p.readString());
			}
		} else if (observeable instanceof CompanionPropertiesModel && ids.length > 0) {
			CompanionPropertiesModel m = (CompanionPropertiesModel) observeable;
			if (m.CompanionID != ids[list.getSelPos()])
				return;
			if (m.name != null)
				((Static) getCtrl(8504)).setText(m.name + " Lv." + m.level + " " + m.catigories + " 经验" + m.curExp + "/" + m.maxExp);
			else
				((Static) getCtrl(8505)).setText("生命" + m.HP + " 物攻" + m.physicalAtt + " 法攻" + m.magicAtt + " 物防"
						+ m.physicalDefence + " 法防" + m.magicDefence);
		}
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (obj.getID() == UID_LIST && eventType == 17) {
			byte id = ids[((StringList) obj).getSelPos()];
			RequestMaker.sendRequestPetProp(Def.CG_REQ_PET_PROP, MyCanvas.player.id, id);
			RequestMaker.sendRequestPetProp(Def.CG_REQ_PET_ADDPROP, MyCanvas.player.id, id);
		} else {
			super.notifyEvent(eventType, obj);
		}
	}
}
