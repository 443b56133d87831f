/*
 * Connects the engine's AbstractGame lifecycle to the MyCanvas singleton, which does the actual
 * game work. initialize publishes this instance in Global, sets up the canvas and the UC game SDK,
 * loads the exit-confirmation image and only then calls start(). After that, every paint, update
 * and touch callback is handed straight to the canvas. The back button goes to the open popup or
 * the current screen, and exit() shuts the canvas, both activities and the process down in a fixed
 * order.
 */
package com.syvavan.aszj;

import android.app.ActivityManager;
import android.view.SurfaceHolder;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCUIStyle;
import cn.uc.gamesdk.info.GameParamInfo;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.ui.ScreenBase;

import javax.microedition.lcdui.Graphics;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;

public class Game extends AbstractGame{
    public static final int STATE_LOGO = 0;
    public static final int STATE_MAIN_MENU = 1;
    public static final int STATE_GAME = 2;
    public static final int STATE_GAME_RESULT = 3;
    public static final int STATE_HI_SCORE = 4;
    public static final int STATE_HELP = 5;
    public static final int STATE_ABOUT = 6;
    public final static int STATE_PAUSE = 7;

    // UC SDK ids issued for this game
    private static final int UC_CP_ID = 0;
    private static final int UC_GAME_ID = 0;
    private static final int UC_SERVER_ID = 0;

    /**
     * Receives every paint, update and pointer call, so it must be set by initialize before the
     * engine delivers any of them.
     */
    private MyCanvas game = null;

    private GameImage confirmExitImage = null;

    @Override
    public void initialize(SurfaceHolder sh) {
        super.initialize(sh);
        // Makes this instance reachable globally before the canvas and the SDK are initialized.
        Global.gGame = this;
        game = MyCanvas.getInstance();
        game.initialize();
        // Reads Global.gGameActivity, so the activity has to be stored in Global before initialize
        // runs.
        initUcSdk();
        confirmExitImage = GameImage.createOverAllGameImageTrue("uires/confirm_exit");
        // Runs last, after the canvas and the image are ready, because the callbacks it triggers
        // all use them.
        start();
        System.out.println("Game initialized ok ...................................");
    }
    /**
     * Passes the three id constants to the SDK in a GameParamInfo, sets the standard UI style, and
     * calls initSDK with debug logging but debug mode off. The callback only prints the message
     * and acts on no code. A null-listener exception is caught and ignored, so the game keeps
     * running without the SDK.
     */
    private void initUcSdk()
    {
        GameParamInfo gpi = new GameParamInfo();
        gpi.setCpId(UC_CP_ID);
        gpi.setGameId(UC_GAME_ID);
        gpi.setServerId(UC_SERVER_ID);
        try {
            UCGameSDK.defaultSDK().setUIStyle(UCUIStyle.STANDARD);
            UCGameSDK.defaultSDK().initSDK(Global.gGameActivity, UCLogLevel.DEBUG,false/*ISDEBUGMODE*/, gpi,
                    new UCCallbackListener<String>() {

                        @Override
                        public void callback(int code, String msg) {
                            System.out.println("msg:"+msg);
                            switch (code) {
                                default:
                                    break;
                            }
                        }
                    });

        } catch (UCCallbackListenerNullException e) {
        }
    }

    @Override
    protected void paintUiLayer(Graphics g) {
        game.paintUiLayer(g);
    }

    @Override
    protected void paintGame(Graphics g, boolean bg_recreate) {
        game.paintGame(g, bg_recreate);
    }

    @Override
    protected void paintHudLayer(Graphics g) {
        game.paintHud(g);
    }



    @Override
    public void pointerDragged(int x, int y, Object touch) {
        game.pointerDragged(x, y, touch);
    }

    @Override
    public void pointerPressed(int x, int y, Object touch) {
        game.pointerPressed(x, y, touch);
    }

    @Override
    public void pointerReleased(int x, int y, Object touch) {
        game.pointerReleased(x, y, touch);
    }

    @Override
    public void onActiveDestroy() {

    }

    @Override
    public void saveScore(String str) {
    }

    /**
     * The elapsed time is not passed on; each call advances MyCanvas by one run() step.
     */
    @Override
    protected void updateGame(float timeElapsed){
        game.run();
    }

    @Override
    public void updateAccelerometer(float x, float y,
                                    float z) {

    }

    @Override
    public void onBackButtonPressed() {
        // A popup takes priority over the screen beneath it; if neither exists, the press is
        // dropped.
        ScreenBase sb=CtrlManager.getInstance().getCurScreen();
        ScreenBase sbp=CtrlManager.getInstance().getCurrentPopUp();
        // the back button is delivered as key 19 to the open popup, else to the current screen
        if(sbp!=null){
            sbp.keyPressed(19);
        }else if(sb!=null){
            sb.keyPressed(19);
        }
    }

    /**
     * Clears mRunning first so the loop stops, then destroys the canvas and finishes the input
     * activity if there is one. The package name and ActivityManager are read before the game
     * activity finishes, background processes are killed, and System.exit(0) ends the process.
     */
    public void exit(){

        mRunning = false;
        MyCanvas.getInstance().onDestroyApp();

        if (Global.gInputActivity!=null)
        {
            Global.gInputActivity.finish();
        }
        ActivityManager am = (ActivityManager) Global.gGameActivity.getSystemService(Global.gGameActivity.ACTIVITY_SERVICE);
        String packageName = Global.gGameActivity.getPackageName();
        Global.gGameActivity.finish();
        am.killBackgroundProcesses(packageName);
        System.exit(0);
    }
}
