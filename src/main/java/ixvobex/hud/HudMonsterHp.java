/*
 * Shows a health bar panel for one game object at a time. As an Observer, it receives the object
 * in update(Object), copies its hp, hpMax, name and level, and turns the panel on. Each paint call
 * eases the drawn value hpNow toward hp, then draws the background, level, bar, name and the
 * object's buffer icons, using one of two layouts chosen by Const.HUD_RES_VERSION. hide() only
 * requests hiding; the per-frame update(int) turns the panel off once the eased value has caught
 * up with hp. initialize must run before paint, because it loads the images paint uses.
 */
package ixvobex.hud;

import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;

public class HudMonsterHp implements Observer {
	/**
	 * Static, so every instance shares the background loaded by the latest initialize call.
	 */
	public static GameImage bgImage = null;
	int hp = 1000;
	int hpNow = -1;
	int hpMax = 1000;
	public boolean show = false;
	private boolean waitingHide = false;
	ASprite sprite = null;
	private GameImage bloodImage = null;
	String name = "老村长";
	String level = "60";
	public GameObject currentObserveable = null;

	public void initialize(ASprite hudSprite) {
		sprite = hudSprite;
		bgImage = GameImage.createOverAllGameImageFalse(Const.HUD + "txkmon");
		bloodImage = GameImage.createOverAllGameImageTrue(Const.HUD + "xuetiao");
	}

	public boolean isEnd() {
		return waitingHide && hpNow == hp;
	}

	public void update(int fxDeltaTime) {
		if (show) {
			if (waitingHide && hpNow == hp) {
				show = false;
			}
		}
	}

	@Override
	public void update(Object observeable) {
		waitingHide = false;
		show = true;
		currentObserveable = (GameObject) observeable;
		hp = currentObserveable.getHp();
		hpMax = currentObserveable.getHpMax();

		name = currentObserveable.name;
		level = String.valueOf(currentObserveable.getLevel());
	}

	public void paint(Graphics g) {
		if (show) {
			if (Const.HUD_RES_VERSION == 1) {
				int offX = Const.UI_SCREEN_WIDTH / 2 - 20;
				bgImage.paintImage(g, offX + 0, 18);
				MyCanvas.panelFont.drawString(g, level, offX + 15, 33, Graphics.VCENTER | Graphics.HCENTER); // 等级
				// Moves one eighth of the way toward hp per frame, using integer division: hp 500
				// and hpNow 1000 give 62 + 875 = 937.
				hpNow = hp / 8 + hpNow * 7 / 8;
				hpNow = Utils.sClampInt(hp, hpNow, hpMax);
				// Bar width scales with hpNow over hpMax: a 100-pixel image at 250 of 1000 fills
				// 25 pixels.
				int fillLength = (hpNow * bloodImage.getImageWidth() / hpMax);
				ImageBox.FillRectWith9PitchImage(g, bloodImage, offX + 32, 24, fillLength, 14, 12, 7); // 血

				if (Const.HUD_RES_VERSION == 1) {
					Utils.drawStringWithBorder(g, name, offX + 0, 18, Const.fontMedium, 0xFFFFFF, 0,
							Graphics.BOTTOM | Graphics.LEFT);
				} else {
					Utils.drawStringWithBorder(g, name, offX + 0, 18, Const.fontSmall, 0xFFFFFF, 0,
							Graphics.BOTTOM | Graphics.LEFT);
				}

				if (currentObserveable != null) {
					currentObserveable.paintBuffer(g, offX + 30 + 12, 50);
				}
			} else {
				int offX = (Const.UI_SCREEN_WIDTH - bgImage.getImageWidth()) / 2;
				bgImage.paintImage(g, offX + 0, 24);
				MyCanvas.panelFont.drawString(g, level, offX + 20, 44, Graphics.VCENTER | Graphics.HCENTER); // 等级
				hpNow = hp / 8 + hpNow * 7 / 8;
				hpNow = Utils.sClampInt(hp, hpNow, hpMax);
				int fillLength = (hpNow * bloodImage.getImageWidth() / hpMax);
				ImageBox.FillRectWith9PitchImage(g, bloodImage, offX + 42, 34, fillLength, 18, 12, 9); // 血

				Utils.drawStringWithBorder(g, name, offX + 0, 24, Const.fontSmall, 0xFFFFFF, 0,
						Graphics.BOTTOM | Graphics.LEFT);

				if (currentObserveable != null) {
					currentObserveable.paintBuffer(g, 354, 62);
				}
				if (MyCanvas.showDebugInfo && currentObserveable != null && currentObserveable.worldPosition != null) {
					Utils.drawStringWithBorder(g, currentObserveable.worldPosition.toString(), 0, 70, Const.fontSmall,
							0x00FFFF, 0,
							Graphics.BOTTOM | Graphics.LEFT);
				}
			}
		}
	}
	public void resetValue() {
		hp = -1;
		hpMax = -1;
		hpNow = -1;
	}
	public void hide() {
		waitingHide = true;
		currentObserveable = null;
	}

	/**
	 * Cancels a pending hide; it does not set show, which only update(Object) turns on.
	 */
	public void show() {
		waitingHide = false;
	}
	/**
	 * Snaps the eased value to hp, so isEnd and the hide check in update(int) can pass on the next
	 * frame.
	 */
	public void stopInterpolation() {
		hpNow = hp;
	}
}
