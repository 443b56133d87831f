/*
 * Shows one companion's properties as text. update takes CompanionPropertiesModel notifications,
 * drops those for any other CompanionID, and writes either the general line or the battle line,
 * depending on whether the model carries a name.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.model.CompanionPropertiesModel;

/**
 * General properties screen of a companion (layout "73_1"): the 4611 general data and the 4613
 * battle values of the companion it was opened for.
 */
public class CompanionGerneralProperties extends ScreenBase {
	private byte companionId;
	private byte modelId;
	private byte palette;

	public CompanionGerneralProperties(byte companionId, byte modelId, byte palette) {
		this.companionId = companionId;
		this.modelId = modelId;
		this.palette = palette;
	}

	@Override
	public void update(Object observeable) {
		if (!(observeable instanceof CompanionPropertiesModel))
			return;
		CompanionPropertiesModel m = (CompanionPropertiesModel) observeable;
		// Only the companion given to the constructor is shown; notifications for others are
		// dropped.
		if (m.CompanionID != companionId)
			return;
		// A non-null name sends the data to Static 7302; otherwise the battle values go to Static
		// 7303, so each notification fills only one of the two texts.
		if (m.name != null) {
			((Static) getCtrl(7302)).setText(m.name + " Lv." + m.level + " " + m.catigories + " 经验" + m.curExp + "/"
					+ m.maxExp + " 活力" + m.huoliDegree + "/" + m.maxHuoliDegree);
		} else {
			((Static) getCtrl(7303)).setText("生命" + m.HP + " 物攻" + m.physicalAtt + " 法攻" + m.magicAtt + " 物防"
					+ m.physicalDefence + " 法防" + m.magicDefence + " 未分配" + m.pointUnAdded);
		}
	}
}
