package com.syvavan.aszj;

import javax.microedition.lcdui.Graphics;

import ixvobex.game.QuickItemKey;

/**
 * A HUD shortcut button showing the skill or item of one quick key slot.
 */
public class SkillButton extends Button {
	protected QuickItemKey quickItemKey;

	public SkillButton() {
	}

	public void setQuickItemKey(QuickItemKey key) {
		quickItemKey = key;
	}

	@Override
	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
