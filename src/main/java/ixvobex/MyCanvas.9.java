package ixvobex;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

import com.syvavan.aszj.Button;
import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.SoundScript;
import com.syvavan.aszj.VitualJoystick;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.Assert;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Utils;
import java.util.LinkedList;

import ixvobex.game.Bag;
import ixvobex.game.GameItem;
import ixvobex.game.MyRole;
import ixvobex.game.QuickItemKey;
import ixvobex.game.TaskDetailSubData;
import ixvobex.game.TaskListData;
import ixvobex.model.FindPathModel;
import ixvobex.model.MessageCenterModel;
import ixvobex.model.MessageModel;
import ixvobex.model.TaskListModel;
import ixvobex.windows.BagAndEquipAndRoleAttriBase;
import ixvobex.windows.PopupMenu;
import ixvobex.windows.ThingsToDoScreen;
import ixvobex.windows.popbox.ConfirmPopUpBox;

public class MyCanvas implements Runnable,
                                 EventListener,
                                 Observer,
                                 ButtonListener {
   public static TextEx taskGuildText;
   public static MyRole player = null;
   public static VitualJoystick joystick = new VitualJoystick();
   public static VitualKeyboard keyboard = new VitualKeyboard();
   public static int sFxDeltaTime = 0;
   public static GuildScript gscript = null;
   private int shortcutLineIndex = 0;
   LinkedList taskFindPathTable;
   int[] mapClickArea;
   int[] headClickArea;
   SoundScript soundScript;
   int[] sceneTouchArea;

   /**
    * Entries with a taskId already in the table are ignored. Otherwise the new entry goes before
    * the first entry whose guild priority is equal or higher, so it lands ahead of older entries
    * of equal priority. For example, priorities [1,3,5] plus a new 3 gives [1,3(new),3,5].
    */
   public void addTaskFindPathData( TaskDetailSubData data ) {
      TaskDetailSubData task = this.getTaskFindPathData( data.taskId );

      if ( task == null ) {
         int i = 0;

         // keep the table ordered by guild priority
         for ( i = 0; i < this.taskFindPathTable.size(); i++ ) {
            TaskDetailSubData t = (TaskDetailSubData)this.taskFindPathTable.get( i );

            if ( data.getGuildPriority() <= t.getGuildPriority() ) {
               this.taskFindPathTable.add( i, data );
               Utils.println( "TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTinsert task: " + data.toString() + " at" + i );
               return;
            }
         }

         // Reached only when no insertion point was found, which includes an empty table. Here i
         // equals the size, so the entry is appended.
         if ( i >= this.taskFindPathTable.size() ) {
            Utils.println( "TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTinsert task: " + data.toString() + " at" + i );
            this.taskFindPathTable.add( data );
         }

         return;
      }
   }

   public TaskDetailSubData getCurrentTaskSubData() {
      // The head of the table is the task whose guide text is shown. It returns null when the
      // table is empty.
      return ( this.taskFindPathTable.size() > 0 ? (TaskDetailSubData)this.taskFindPathTable.get( 0 ) : null );
   }

   public TaskDetailSubData getTaskFindPathData( int tempTaskId ) {
      TaskDetailSubData t;

      for ( int i = 0; i < this.taskFindPathTable.size(); i++ ) {
         t = (TaskDetailSubData)this.taskFindPathTable.get( i );

         if ( tempTaskId == t.taskId ) {
            return t;
         }
      }

      t = null;
      return t;
   }

   private void onTaskEvent( int taskId, int taskEvent ) {
      if ( taskEvent == 3 ) {
         this.onMyTaskStateChanged( taskId, taskEvent, null );
      }
   }

   /**
    * Event 1 adds a task, 3 marks it done and 4 deletes it. An early return, when there is no
    * model or an unknown task completes, also skips the guide update at the end.
    */
   public void onMyTaskStateChanged( int taskId, int taskEvent, Object taskDetail ) {
      ThingsToDoScreen tts = CtrlManager.getInstance().taskScreenInstance;

      if (tts != null) {
         TaskListModel model = tts.curTaskListModel;

         if (model == null) {
            return;
         }
         else {
            switch ( taskEvent ) {
            case 1: // '\001'
               model.addTaskListData( (TaskListData)taskDetail );
               break;

            case 3: // '\003'
            {
               TaskListData data = model.findTaskListData( taskId );

               if ( data == null ) {
                  System.out.println( "忽略任务列表完成状态处理，任务id：" + taskId );
                  return;
               }

               // The completed state is stored before the sub data is cleared, and only then is
               // the server notified.
               data.taskState = (byte)taskEvent;
               data.clearSubData();
               RequestMaker.sendTaskPopuse( taskId );
               break;
            }
            case 4: // '\004'
               model.deleteTask( taskId );
               this.deleteTaskGuild( taskId );
               break;
            }
         }
      }

      // This runs even when no task screen exists, so the guide text stays current without that
      // screen.
      this.updateTaskGuild( taskId, taskEvent );
   }

   public void deleteTaskGuild( int taskId ) {
      TaskDetailSubData tdsd = this.getTaskFindPathData( taskId );

      if ( tdsd != null ) {
         this.taskFindPathTable.remove( tdsd );
         Utils.println( "TTTTTTTTTTTTTTTTTTTTTT:清除:" + tdsd.toString() );
      }

      // The text is cleared even if taskId was not in the table, so a stale guide never remains.
      this.taskGuildText.clean();

      // drop leading entries that have no purpose to show
      for ( tdsd = this.getCurrentTaskSubData(); 
            tdsd != null && tdsd.purposeName.length() == 0;
            tdsd = this.getCurrentTaskSubData() ) {
         Utils.println( "TTTTTTTTTTTTTTTTTTTTTT:清除:" + tdsd.toString() );
         this.taskFindPathTable.remove( tdsd );
      }

      // The new head is redrawn with its own stored state, not the state of the deleted task.
      if ( tdsd != null) {
         this.updateTaskGuild( tdsd.taskId, tdsd.taskState );
      }
   }
    
   public void updateTaskGuild( int taskId, int taskEvent ) {
      Utils.println( "updateTaskGuild, taskId:" + taskId + " taskEvent:" + taskEvent );

      TaskDetailSubData tdsd = this.getCurrentTaskSubData();

      // Only the head task's text is rebuilt. Other tasks just keep the new state, which is used
      // when they become the head.
      if ( tdsd != null && taskId == tdsd.taskId ) {
         tdsd.taskState = (byte)taskEvent;
         this.taskGuildText.clean();

         if ( tdsd != null ) {
            AdvancedString as = tdsd.makeTaskGuildText( taskEvent );
            this.taskGuildText.addString( as );
            // The width must be set before setProps, because the x position right-aligns the text
            // against the screen edge.
            this.taskGuildText.width = as.getWidth();

            if ( Const.HUD_RES_VERSION == 1 ) {
               this.taskGuildText.setProps( Const.UI_SCREEN_WIDTH - this.taskGuildText.width, 128, 0, 0 );
            }
            else {
               this.taskGuildText.setProps( Const.UI_SCREEN_WIDTH - this.taskGuildText.width, 190, 0, 0 );
            }

            this.taskGuildText.init();
         }
      }
      else {
         tdsd = this.getTaskFindPathData( taskId );

         if ( tdsd != null ) {
            tdsd.taskState = (byte)taskEvent;
         }
      }
   }

   private void processConfirmEvent( byte eventType ) {
      switch (CtrlManager.makeMyConfirmEvent( eventType ) ) {
      case 100: {
         TaskDetailSubData data = (TaskDetailSubData)ConfirmPopUpBox.confirmContext;
         Assert.doAssert( data != null, "此时应该有任务寻路对象" );
         // Event 100 heads to the submit point on mapID2. Event 104 heads to the done point on
         // mapID.
         FindPathModel.getInstance().findPath( data.mapID2, data.submitCoordinateX, data.submitCoordinateY, true );
         break;
      }
      case 102:
         // When the renew cost exceeds the player's yuanbao, the item is not activated. The popup
         // instead offers event 103, which opens the top-up menu.
         if ( Bag.getInstance().getRenewItemCoin() > player.yuanbao ) {
            CtrlManager.getInstance().openConfirmPopUpBox( this, "金币不足", "金币不足，请先充值,按确认键进入充值界面.", CtrlManager.makeMyConfirmEvent( (byte)103 ) );
            break;
         }

         GameItem tempItem = Bag.getInstance().getGameItem( Bag.getInstance().getRenewItemIndex() );
         RequestMaker.sendActiveItem( tempItem.itemLowID, tempItem.itemHighID );
         break;

      case 103:
         // Any open UI is closed first so the popup menu opens on its own.
         if ( CtrlManager.getInstance().hasUiDisplaying() ) {
            CtrlManager.getInstance().openFile( -1 );
         }

         ( (PopupMenu)CtrlManager.getInstance().openFile( 17 ) ).setList( 66, -1, "", null );
         break;

      case 104: {
         TaskDetailSubData data2 = (TaskDetailSubData)ConfirmPopUpBox.confirmContext;
         Assert.doAssert( data2 != null, "此时应该有任务寻路对象" );
         FindPathModel.getInstance().findPath( data2.mapID, data2.doneCoordinateX, data2.doneCoordinateY, true );
      }
         break;
      }
   }

   void onNpcDialogOpen() {
      if ( gscript != null ) {
         gscript.onNpcDialogOpen();
      }
   }

   private void addResponseToBag( String info ) {
      ScreenBase currentScreen = CtrlManager.getInstance().getCurScreen();

      // The message is shown only while the bag, equip or attribute screen is current and the text
      // starts with the cooldown prefix.
      if ( currentScreen instanceof BagAndEquipAndRoleAttriBase && info.startsWith( "物品还未冷却" ) ) {
         CtrlManager.openWaittingPopUpBox( info );
      }
   }

   private void paintWhenLogining() {
   }

   /**
    * This must run before any button click, because the handlers play sounds through
    * Global.gSoundScript, which is assigned here. Each area array is laid out as x, y, width,
    * height.
    */
   public void initialize() {
      if ( Const.HUD_RES_VERSION == 1 ) {
         joystick.initialze( 68, Const.UI_SCREEN_HEIGHT - 69 );
      }
      else {
         joystick.initialze( 115, Const.UI_SCREEN_HEIGHT - 115 );
      }

      keyboard.initialize();
      sceneTouchArea[2] = ( Const.UI_SCREEN_WIDTH + 0 - 181 );
      sceneTouchArea[3] = ( Const.UI_SCREEN_HEIGHT - 170 );
      sceneTouchArea[0] = 0;
      sceneTouchArea[1] = 65;
      mapClickArea[0] = ( Const.UI_SCREEN_WIDTH - GameMap.MINI_MAP_SIZE_X );
      mapClickArea[1] = 0;
      mapClickArea[2] = GameMap.MINI_MAP_SIZE_X;
      mapClickArea[3] = GameMap.MINI_MAP_SIZE_Y;

      // HUD version 1 replaces the scene area and is the only version that sets the head area.
      // With an 800x480 screen this gives a scene area of 678 by 403 starting at y 27.
      if ( Const.HUD_RES_VERSION == 1 ) {
         sceneTouchArea[2] = ( Const.UI_SCREEN_WIDTH + 0 - 122 );
         sceneTouchArea[3] = ( Const.UI_SCREEN_HEIGHT - 50 - 27 );
         sceneTouchArea[0] = 0;
         sceneTouchArea[1] = 27;
         headClickArea[0] = 0;
         headClickArea[1] = 0;
         headClickArea[2] = 126;
         headClickArea[3] = 67;
      }

      CtrlManager.getInstance().clearSceneImage();


      this.soundScript.initialize();
      Global.gSoundScript = this.soundScript;
      CtrlManager.getInstance().openFile( 99 );
   }

   @Override
   public void onButtonClicked(Button button) {
      if (button.action.equals("attack")) {
         player.updateKeyPress(17, 17, -1, -1, this.sFxDeltaTime);
      } else if (button.action.equals("message_center")) {
         // The message center button does nothing unless the player is in arena battle state. In
         // fresh time it shows the current message once and leaves fresh time.
         if (player.isArenaStateBattle()) {
            if (!MessageCenterModel.getInstance().isInFreshTime()) {
               CtrlManager.getInstance().openFile(53);
            } else {
               MessageModel msg = MessageCenterModel.getInstance().getCurrentMessage();
               CtrlManager.getInstance();
               CtrlManager.openConfirmPopUpBox(this, msg.title, msg.content, (byte)(msg.type + 9), (byte)(msg.type + 15));
               MessageCenterModel.getInstance().exitFreshTime();
            }
            Global.gSoundScript.playEventSound(100, null);
         }
      } else if (button.action.equals("game_menu")) {
         CtrlManager.getInstance().openFile(61);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("vip_shop")) {
         CtrlManager.getInstance().openFile(62);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("chat_room")) {
         CtrlManager.getInstance().openFile(19);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("switch_shortcut")) {
         // The shortcut line index toggles between 0 and 1.
         shortcutLineIndex = 1 - shortcutLineIndex;
         keyboard.setShortcutLineIndex(shortcutLineIndex);
         Global.gSoundScript.playEventSound(3, null);
      } else if (button.action.equals("switch_aim")) {
         player.updateKeyPress(11, 11, -1, -1, this.sFxDeltaTime);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("task_screen")) {
         if (CtrlManager.getInstance().hasUiDisplaying()) {
            CtrlManager.getInstance().openFile(-1);
         }
         ((ThingsToDoScreen)CtrlManager.getInstance().openFile(72)).setCurTabIndex(0);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("email")) {
         CtrlManager.getInstance().openFile(28);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("switch_attack_mode")) {
         this.togglePkMode();
         Global.gSoundScript.playEventSound(100, null);
      } else if (Utils.isNum(button.action)) {
         // A numeric action is a quick key index and plays no sound here.
         int quickIndex = Integer.parseInt(button.action);
	 this.onQuickKeyPressed(quickIndex);
      } else if (button.action.equals("uc_center")) {
         this.openUcCenter();
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("91_center")) {
         // the 91 center button does nothing
      } else if (button.action.equals("helper")) {
         CtrlManager.getInstance().openFile(98);
         Global.gSoundScript.playEventSound(100, null);
      }
   }

   private void open91Center() {
      Global.gGameActivity.sendUiMessage(4);
   }
   private void openUcCenter() {
      try {
         // The user center result passed to the callback is not used.
         UCGameSDK.defaultSDK().enterUserCenter(Global.gGameActivity.getApplicationContext(), new UCCallbackListener<String>(){
            @Override
            public void callback(int statucode, String dumpdata){
            }
         });
      } catch (UCCallbackListenerNullException e0){
         
      }
   }

   /**
    * The index must lie within QuickItemKey.quickKey. Empty slots, and keys whose isCoolDown
    * returns false, are ignored.
    */
   private void onQuickKeyPressed(int index) {
      QuickItemKey aQuickItemKey = QuickItemKey.quickKey[index];

      if ((aQuickItemKey != null) && (aQuickItemKey.isCoolDown())) {
         if (aQuickItemKey.type == 0) {
            GameItem aItem = Bag.getInstance().findGameItemById64(aQuickItemKey.itemLowID, aQuickItemKey.itemHighID);

            if ((aItem != null) && (aItem.itemType == 7) && (player.isDead())) {
               CtrlManager.openWaittingPopUpBox("人物已死亡!");
            }

            player.beforeItemUsed(aQuickItemKey.itemType);
            this.sendUseQuickKey(index);
            // The player dismounts after the use request is sent. A horse item (itemType 7) is
            // then handled after the dismount.
            player.onRideTerminated();//使用物品前撤坐骑

            if (aQuickItemKey.itemType == 7) {
               this.onHorseQuickKeyPressed(aQuickItemKey);
            }

            // A 1000 cooldown is applied locally right away, so repeated presses are not sent
            // again.
            QuickItemKey.setColdTime((byte)aQuickItemKey.type, aQuickItemKey.itemTypeId, 1000);
         } else {
            player.onRideTerminated();//使用技能前撤坐骑
            player.useSkill(aQuickItemKey.displayID);
         }
      }
   }

   public void setDefaultAction(int defaultInteraction) {
      // A value of 1 selects the first image, and any other value selects the second.
      if (defaultInteraction == 1) {
         this.keyboard.attackButton.setImageOnly(0, GameImage.createOverAllGameImageTrue(Const.HUD + "anjian_gj"));
      } else {
         this.keyboard.attackButton.setImageOnly(0, GameImage.createOverAllGameImageTrue(Const.HUD + "anjian_dh"));
      }
   }

   public void showDebugString(String string) {
   }
}
