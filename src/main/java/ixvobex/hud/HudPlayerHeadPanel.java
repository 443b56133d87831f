package ixvobex.hud;

import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Graphics;

import ixvobex.game.MyRole;
import ixvobex.model.RolePropertiesModel;

/**
 * The player's head panel in the HUD corner (the 126 x 67 area MyCanvas opens the role screen
 * from): portrait, name, level, HP and MP bars. The bars ease towards the real values.
 */
public class HudPlayerHeadPanel {
	private static final int W = 126;
	private static final int H = 67;
	private static final int BAR_X = 52;
	private static final int BAR_W = 70;
	/** Portrait colour per profession. */
	private static final int[] PORTRAIT_COLORS = { 0xB03A2E, 0x2E5CB0, 0x3AA04A, 0xC0A030 };

	MyRole player;
	ASprite hudSprite;
	ASprite digitSprite;
	DigitFont font;
	private boolean visible;
	private int hpShown = -1;
	private int mpShown = -1;

	public void initialize(MyRole player, ASprite hudSprite, ASprite digitSprite, DigitFont font) {
		this.player = player;
		this.hudSprite = hudSprite;
		this.digitSprite = digitSprite;
		this.font = font;
		hpShown = -1;
		mpShown = -1;
	}

	public void show() {
		visible = true;
	}

	public void update(int fxDeltaTime) {
		if (!visible || player == null) {
			return;
		}
		RolePropertiesModel p = player.getProperty();
		hpShown = ease(hpShown, p.hp);
		mpShown = ease(mpShown, p.mp);
	}

	/** Moves an eighth of the way to the target each frame; the first value jumps there. */
	private static int ease(int shown, int target) {
		if (shown < 0) {
			return target;
		}
		int next = shown + (target - shown) / 8;
		return next == shown ? target : next;
	}

	public void paint(Graphics g) {
		if (!visible || player == null) {
			return;
		}
		RolePropertiesModel p = player.getProperty();
		g.setColor(0x202020);
		g.fillRect(0, 0, W, H);
		g.setColor(0xC0C0C0);
		g.drawRect(0, 0, W - 1, H - 1);
		int prof = player.profession;
		g.setColor(PORTRAIT_COLORS[(prof & 0xFF) % PORTRAIT_COLORS.length]);
		g.fillRect(4, 4, 44, 44);
		if (font != null) {
			font.drawString(g, String.valueOf(player.level), 26, H - 4, Graphics.HCENTER | Graphics.BOTTOM);
		}
		Utils.drawStringWithBorder(g, player.name, BAR_X, 4, Const.fontSmall, 0xFFFFFF, 0, Graphics.TOP | Graphics.LEFT);
		paintBar(g, 30, hpShown, p.hpMax, 0xD02020);
		paintBar(g, 46, mpShown, p.mpMax, 0x2050D0);
	}

	private static void paintBar(Graphics g, int y, int value, int max, int color) {
		g.setColor(0x000000);
		g.fillRect(BAR_X, y, BAR_W, 10);
		if (max > 0 && value > 0) {
			g.setColor(color);
			g.fillRect(BAR_X + 1, y + 1, (BAR_W - 2) * Math.min(value, max) / max, 8);
		}
	}
}
