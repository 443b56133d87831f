package com.syvavan.aszj;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.Fx32;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;
import ixvobex.game.QuickItemKey;

/**
 * A HUD shortcut button showing the skill or item of one quick key slot: a dark square slot,
 * the icon of its key, the item count, and a dark cover over the cooldown still to run.
 */
public class SkillButton extends Button {
	/** Side of the square slot, which is also the touch area. */
	static final int SLOT_SIZE = 56;

	protected QuickItemKey quickItemKey;

	public SkillButton() {
		setBoundary(0, 0, SLOT_SIZE, SLOT_SIZE);
	}

	public void setQuickItemKey(QuickItemKey key) {
		quickItemKey = key;
	}

	@Override
	public void paint(Graphics g) {
		int x = rect[0];
		int y = rect[1];
		g.setColor(0x202830, 0.6f);
		g.fillRect(x, y, SLOT_SIZE, SLOT_SIZE);
		g.setAlpha(1f);
		g.setColor(0xA0A8B0);
		g.drawRect(x, y, SLOT_SIZE - 1, SLOT_SIZE - 1);
		QuickItemKey key = quickItemKey;
		if (key == null) {
			return;
		}
		// skills use the skill icon strip (item type 88), items the strip of their catalogue
		String name = MyCanvas.getItemSpriteName(key.type == 0 ? key.itemType : 88, key.imgIndex);
		GameImage icon = GameImage.createOverAllGameImageFalse(name);
		if (icon != null) {
			icon.paintImage(g, 0, x + SLOT_SIZE / 2, y + SLOT_SIZE / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (key.type == 0) {
			g.setColor(0xFFFFFF);
			g.drawString(String.valueOf(key.itemNum), x + SLOT_SIZE - 3, y + SLOT_SIZE - 2, Graphics.RIGHT | Graphics.BOTTOM);
		}
		// a dark cover over the part of the cooldown still to run (Fx32.ONE = all of it)
		int cover = SLOT_SIZE * key.getFxColdRatio() / Fx32.ONE;
		if (cover > 0) {
			g.setColor(0x000000, 0.5f);
			g.fillRect(x, y, SLOT_SIZE, cover);
			g.setAlpha(1f);
		}
	}
}
