/*
 * Builds and owns the on-screen HUD buttons, which share one Vector that sets both draw order and
 * touch order. initialize creates eleven fixed buttons, and each one reports to the MyCanvas
 * listener. Their coordinates come from two layouts chosen by Const.HUD_RES_VERSION (1 or any
 * other value). It also creates fourteen skill buttons, which initSkillButtons later binds to
 * quick keys and adds to the Vector, showing one row of seven at a time. paint and pointerPressed
 * should only run after initialize, and addButtonEffect needs the helper button that initialize
 * creates.
 */
package com.syvavan.aszj;

import com.jalrofen.sking.graphics.ClipSprite;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.Const;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;
import ixvobex.game.QuickItemKey;

public class VitualKeyboard {
    /**
     * Grows beyond its starting capacity of 8, since it ends up holding 11 fixed buttons plus 14
     * skill buttons.
     */
    Vector buttons = new Vector(8);

    /**
     * Two rows of seven, one per entry of the offset arrays; row r, slot j sits at index j + r *
     * 7.
     */
    SkillButton[] skillButtons = new SkillButton[14];
    public Button helperButton;
    public boolean helperInEffect;

    /**
     * Distances from the right edge for the seven slots when HUD_RES_VERSION is not 1; for
     * example, slot 0 goes to x = width - 151 and y = height - 42.
     */
    private int[] skillButtonOffsetX = {0x97, 0x80, 0x2f, 0xe6, 0xd0, 0x7f, 0x2f};

    private int[] skillButtonOffsetY = {0x2a, 0x7e, 0x96, 0x29,
            0x7f, 0xcd, 0xe1};

    /**
     * The smaller version-1 layout; slot 0 goes to width - 101, height - 28.
     */
    private int[] skillButtonOffsetX2 = {0x65, 0x57, 0x1d, 0x94, 0x86, 0x57, 0x1d};

    private int[] skillButtonOffsetY2 = { 28, 0x5a, 0x6b, 28,
            0x54, 0x87, 0x95 };
    
    /**
     * Leaves fourteen null entries in skillButtons, so initialize must refill them before
     * initSkillButtons reads them. btnEffect and helperInEffect are left as they are.
     */
    public void cleanButtons() {
        buttons.removeAllElements();
        skillButtons = new SkillButton[14];
        emailButton = null;
        messageButton = null;
        attackModeButton = null;
        attackButton = null;
        helperButton = null;
    }

    public void addButtonEffect(){
        // The sprite is created only once, at the helper's x and at its y plus half of rect[3];
        // later calls reuse it even if the helper has moved.
        if(btnEffect==null){btnEffect = new ClipSprite("btn_effect",(int)helperButton.position.x,(int)(helperButton.position.y+(helperButton.rect[3]/2)),92,93);}
        helperInEffect=true;
    }
    public void cleanButtonEffect(){
        // Only stops drawing the effect; the sprite is kept for the next addButtonEffect.
        helperInEffect=false;
    }
    /**
     * Searches in insertion order and returns the first button whose action matches, or null.
     * Skill buttons can be found by their index string, such as "9".
     */
    public Button getButton(String str) {
        Button b = null;
        for (int i = 0; i < buttons.size(); i++) {
            b = (Button) buttons.elementAt(i);
            if (b.action.equals(str)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Later buttons draw over earlier ones. The helper effect advances by MyCanvas.sFxDeltaTime on
     * each paint and is drawn above every button.
     */
    public void paint(Graphics g) {
        for (int i = 0; i < buttons.size(); i++) {
            Button b = (Button) buttons.elementAt(i);
            b.paint(g);
        }
        if(helperInEffect) {
            btnEffect.update(MyCanvas.sFxDeltaTime);
            btnEffect.draw(g);
        }
    }
    public boolean pointerPressed(int x, int y) {


        // The first button in Vector order whose processClicked returns true takes the touch;
        // false tells the caller that no button took it.
        for (int i = 0; i < buttons.size(); i++) {
            Button b = (Button) buttons.elementAt(i);
            if (b.processClicked(x, y)) {
                return true;
            }

        }
        return false;
    }

    public Button emailButton = null;

    public Button messageButton = null;

    public Button attackModeButton = null;

    public Button attackButton = null;
    public ClipSprite btnEffect;

    public void initialize() {
        cleanButtons();
        Button b = new Button();
        // The attack button is anchored to the bottom-right corner.
        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH - 44, Const.UI_SCREEN_HEIGHT - 46);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH - 60, Const.UI_SCREEN_HEIGHT - 60);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        GameImage img = null;

        img = GameImage.createOverAllGameImageTrue(Const.HUD + "anjian_dh");

        b.setImage(0, img);
        b.action = "attack";
        buttons.add(b);
        attackButton = b;
        if (Const.HUD_RES_VERSION == 1) {
            // Its touch boundary is set separately from its position: 54 square in layout 1, 76
            // square otherwise.
            attackButton.setBoundary(Const.UI_SCREEN_WIDTH - 44, Const.UI_SCREEN_HEIGHT - 46,
                    54, 54);
        } else {
            attackButton.setBoundary(Const.UI_SCREEN_WIDTH - 60, Const.UI_SCREEN_HEIGHT - 60,
                    76, 76);
        }
        b = new Button();

        // The five bottom-row buttons step left from the screen centre. Layout 1 uses offsets +48,
        // +10, -28, -66 and -108; the other layout uses +107, +47, -13, -73 and -138.
        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 48, Const.UI_SCREEN_HEIGHT - 30);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 107, Const.UI_SCREEN_HEIGHT - 47);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageTrue(Const.HUD + "icon_qh");
        b.setImage(0, img);
        b.action = "switch_shortcut";
        buttons.add(b);


        b = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 48 - 38, Const.UI_SCREEN_HEIGHT - 30);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 107 - 60, Const.UI_SCREEN_HEIGHT - 47);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageTrue(Const.HUD + "icon_xx");
        b.setImage(0, img);
        b.action = "message_center";
        buttons.add(b);
        messageButton = b;

        b = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 48 - 76, Const.UI_SCREEN_HEIGHT - 30);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 107 - 120, Const.UI_SCREEN_HEIGHT - 47);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageTrue(Const.HUD + "icon_lt");
        b.setImage(0, img);
        b.action = "chat_room";
        buttons.add(b);

        b = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 48 - 114, Const.UI_SCREEN_HEIGHT - 30);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 107 - 180, Const.UI_SCREEN_HEIGHT - 47);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageTrue(Const.HUD + "icon_cd");
        b.setImage(0, img);
        b.action = "game_menu";
        buttons.add(b);


        b = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 48 - 114 - 42, Const.UI_SCREEN_HEIGHT - 30);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH / 2 + 107 - 245, Const.UI_SCREEN_HEIGHT - 47);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        if (Const.HUD_RES_VERSION == 1) {
            img = GameImage.createOverAllGameImageFalse(Const.HUD + "icon_sc45");
        } else {
            img = GameImage.createOverAllGameImageFalse(Const.HUD + "icon_sc70");
        }
        b.setImage(0, img);
        b.action = "vip_shop";
        buttons.add(b);


        b = new Button();

        // These two buttons sit side by side at a fixed height below the top, not measured from
        // the bottom.
        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH - 24, 108);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH - 30, 160);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageFalse(Const.HUD + "icon_mb");
        b.setImage(0, img);
        b.action = "switch_aim";
        buttons.add(b);

        b = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH - 24 - 48, 108);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH - 30 - 56, 160);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageFalse(Const.HUD + "icon_rw");
        b.setImage(0, img);
        b.action = "task_screen";
        buttons.add(b);

        b = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH - 118, 28);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH - 163, 21);
        }
        b.setAlign(17);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageFalse(Const.HUD + "icon_yj");
        b.setImage(0, img);
        b.action = "email";
        buttons.add(b);
        emailButton = b;


        // Kept in a field so that addButtonEffect can place its sprite relative to this button.
        b = helperButton = new Button();

        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH - 118, 100);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH - 163, 90);
        }
        b.setAlign(17);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageFalse("uires/icon_xzs");
        b.setImage(0, img);
        b.action = "helper";
        buttons.add(b);


        b = attackModeButton = new Button();

        // Placed at absolute coordinates, independent of the screen size.
        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(178, 4);
        } else {
            b.setPosition(238, 14);
        }
        b.setAlign(20);
        b.setButtonListener(MyCanvas.getInstance());
        img = GameImage.createOverAllGameImageFalse(Const.HUD + "zdhp");
        b.setImage(0, img);
        b.action = "switch_attack_mode";
        buttons.add(b);

        // New and unbound until initSkillButtons assigns their position, listener, quick key and
        // action.
        for (int i = 0; i < skillButtons.length; i++) {
            skillButtons[i] = new SkillButton();
        }
    }

    /**
     * Runs after initialize() and after QuickItemKey.quickKey is filled; a later call only
     * refreshes the buttons' quick keys.
     */
    public void initSkillButtons() {
        for (int i = 0; i < skillButtons.length; i++) {
            SkillButton b = skillButtons[i];
            initSkillButton(b, i);
            // Prevents a repeated call from adding the same skill button to the Vector twice.
            if (!buttons.contains(b)) {
                buttons.add(b);
            }
        }
        // Every call shows row 0, whatever row was shown before.
        setShortcutLineIndex(0);
    }

    // Places the skill buttons of the given row on screen and moves the other row off screen.
    public void setShortcutLineIndex(int i) {
        int j;
        for (j = 0; j < skillButtonOffsetX.length; j++) {
            // i must be 0 or 1. For i = 1, buttons 7 to 13 take the slot positions, and the second
            // loop then moves buttons 0 to 6 to -100,-100.
            Button b = skillButtons[j + i * skillButtonOffsetX.length];
            if (Const.HUD_RES_VERSION == 1) {
                b.setPosition(Const.UI_SCREEN_WIDTH - skillButtonOffsetX2[j],
                        Const.UI_SCREEN_HEIGHT - skillButtonOffsetY2[j]);
            } else {
                b.setPosition(Const.UI_SCREEN_WIDTH - skillButtonOffsetX[j],
                        Const.UI_SCREEN_HEIGHT - skillButtonOffsetY[j]);


            }
        }
        // Selects the other row, which is then parked off screen.
        i = 1 - i;
        for (j = 0; j < skillButtonOffsetX.length; j++) {
            Button b = skillButtons[j + i * skillButtonOffsetX.length];
            b.setPosition(-100, -100);
        }

    }

    private void initSkillButton(SkillButton b, int index) {
        // Buttons 7 to 13 start on the same slots as 0 to 6; setShortcutLineIndex then moves one
        // of the two rows away.
        int slot = index % skillButtonOffsetX.length;
        if (Const.HUD_RES_VERSION == 1) {
            b.setPosition(Const.UI_SCREEN_WIDTH - skillButtonOffsetX2[slot],
                    Const.UI_SCREEN_HEIGHT - skillButtonOffsetY2[slot]);
        } else {
            b.setPosition(Const.UI_SCREEN_WIDTH - skillButtonOffsetX[slot],
                    Const.UI_SCREEN_HEIGHT - skillButtonOffsetY[slot]);
        }
        b.setAlign(3);
        b.setButtonListener(MyCanvas.getInstance());
        // QuickItemKey.quickKey needs at least fourteen entries. A null entry leaves the button's
        // current quick key unchanged.
        QuickItemKey qik = QuickItemKey.quickKey[index];
        if (qik != null) {
            b.setQuickItemKey(qik);

        }
        // Gives the button its index as a decimal string, so a listener can tell skill buttons
        // apart from the fixed buttons, whose actions are words.
        b.action = String.valueOf(index);

    }


}
