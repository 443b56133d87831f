/*
 * Drives a five-tab screen: tab 0 lists the player's current tasks, tab 1 the tasks that can be
 * accepted, and tabs 2 to 4 three activity categories. Tabs 0 and 1 are fed by TaskListModel
 * objects: the screen observes whichever one is shown (nowTaskListModel), hands it packets, and
 * rebuilds ItemBaseForm rows in update(Object). Activity tabs request their list when no cached
 * vector exists, parse the reply in handle(Packet) into categoriesVector, and render it as TextEx
 * lines. Key codes, soft buttons and form events meet in keyPressed and notifyEvent, which start
 * path finding, open task details, give up a task or show activity details cached in readedVector.
 */
package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ItemBaseForm;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.ui.TabList;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.game.ActivityData;
import ixvobex.game.NPC;
import ixvobex.game.TaskDetailSubData;
import ixvobex.game.TaskListData;
import ixvobex.model.FindPathModel;
import ixvobex.model.TaskDetailModel;
import ixvobex.model.TaskListModel;
import ixvobex.ui.InputForm;

public class ThingsToDoScreen extends ScreenBase{
	/**
	 * Values of taskOnPurposeReceved. With NONE, a task-purpose reply only refreshes the goal
	 * rows. With FIND_PATH, update(Object) also starts path finding to the first goal.
	 */
	public static final int ON_RECEIVE_PURPOSE_NONE = -1;
	public static final int ON_RECEIVE_PURPOSE_FIND_PATH = 0;
	
	private static int lastTab = 0;
	/**
	 * Cache of ReadedData with one entry per activity detail reply. showActivityDetail searches it
	 * before sending a new request, and entries are only ever added.
	 */
	private Vector readedVector;
	private ItemBaseForm 	aItemBaseForm;		
	private StringList selList;
	private boolean isDrawSelList;
	private TabList titleTab;
	
	//所有窗体所有控件的索引编号常量
	public final int UID_CUSTOMSCREEN1 = 7200;
	public final int UID_TABLIST137 = 6202;
	public final int UID_IMAGEBOX141 = 1905;
	public final int UID_TEXTEX39 = 10132;
	public final int UID_STRINGLIST23 = 10076;
	public final int UID_STATIC25 = 10130;
	public final int UID_STATIC26 = 10131;
	
	/**活动列表文本框*/
	private TextEx aTextEx;
	
	/**各活动分类的数据*/
	private Vector categoriesVector[] = new Vector[3];
				
	/**
	 * Line index of the task whose goal rows are expanded in the form, or -1 when none is.
	 * loadSubMainList compares against it to decide whether to expand or collapse.
	 */
	private int oldIndex = -1;
	/**
	 * ID given to the next main-list row built by createText. Each row increments it and is added
	 * at position baseID-1.
	 */
	private int baseID = 2113;
	
	/**
	 * nowTaskListModel always aliases curTaskListModel or acpTaskListModel, whichever tab 0 or 1
	 * last selected. It is the model that is observed and fed packets.
	 */
	public TaskListModel curTaskListModel;
	private TaskListModel acpTaskListModel;
	private TaskListModel nowTaskListModel;
	
	/**
	 * ID of the form row that had focus when the select list opened, restored when it is
	 * dismissed.
	 */
	private int lastFocusID = 0;
	private Digit aDigit;
	Button leftButton = null;
	Button viewButton = null;
	Button giveupButton = null;
	/**
	 * ID for the next goal row made by insertText. loadSubMainList resets it to 2150 before each
	 * rebuild.
	 */
	private int selID = 2150;
	/**
	 * Set by initialize(). They make tab 4 and tab 1 re-request their data on their next showing,
	 * and each is cleared once used.
	 */
	private boolean refreshBossState = true, refreshAcceptTaskList = true;
	/**
	 * Goal rows currently inserted under the expanded task. Positions match the task's sub data,
	 * and a goal with no purpose name leaves a null slot.
	 */
	private ItemBase[] subList;
	InputForm inputForm = null;
	public int taskOnPurposeReceved = ON_RECEIVE_PURPOSE_NONE;
	public ThingsToDoScreen() {	
		
	}
	
	public boolean onInit(){
		//选择菜单
		useDirtyRect = true;
		selList = (StringList)getCtrl(UID_STRINGLIST23);
		
		//窗口标签
		titleTab = (TabList)getCtrl(UID_TABLIST137);
		titleTab.showIcon4unActiveTab = false;
		
		//文本框
		aTextEx = (TextEx)getCtrl(UID_TEXTEX39);
		aTextEx.advancedStringSpace = 20;
		aTextEx.setTypeMode(1);
		aTextEx.focusColor = 0xDECBA8;
		aTextEx.setVisible(false);
		readedVector = new Vector();
		//加载提示面板
		{
			// Help is enabled only for the first two openings: the shared counter is compared
			// before it is incremented, so only values 0 and 1 pass.
			enableHelp = (MyCanvas.getInstance().showTaskScreenHelpCount++ < 2);
			helpContent = AdvancedString.createAdvancedString("上下键：切换任务"+"NEWLINE" + "中键：任务寻路"+"NEWLINE" + "左软键：查看放弃"+"NEWLINE" + "右软键：关闭界面",(Const.UI_RES_SCREEN_WIDTH-60));
		}
		//软按钮
		leftButton = (Button)getCtrl(10437);
		viewButton =(Button)getCtrl(10085);
		giveupButton = (Button)getCtrl(10084);
		return super.onInit();
	}
	
	
	
	/**
	 * Builds a main-list row with the next baseID, adds it to aItemBaseForm and then initialises
	 * it.
	 */
	public void createText(String text){
		Static aStatic = new Static(text,720,60,1048576, -1,true);
		aStatic.setID(baseID);
		aStatic.txtBorderColor =  0xEADBC0;
		aStatic.focusColor = -1;
		aStatic.drawSelectBar = true;
		aStatic.setMode(256, true);
		aItemBaseForm.addItemBase(aStatic, baseID-1);
		aStatic.init();
		baseID++;		
	}
	
	/**
	 * Builds an indented goal row with its own colours, but unlike createText does not add it;
	 * loadSubMainList passes the rows to insertItemBase.
	 */
	public ItemBase insertText(String text){
		Static aStatic = new Static(AdvancedString.locate(28)+text,720,60,0,-1,true);
		aStatic.txtColor = 0x414E85;
		aStatic.setID(selID++);
		aStatic.txtBorderColor =  0xC7BDA9;
		aStatic.bkColor  = 0xF4EDDD;		
		aStatic.focusColor = -1;
		aStatic.drawSelectBar = true;
		aStatic.setMode(256, true);		
		aStatic.init();
		return aStatic;		
	}
	
	/** Load the select list menu */
	private void  loadSelList(){	
		selList.clean();
		String[] menu = { "查看任务", "放弃任务" };
		// Width fits the first menu entry plus border, height is one LINEHEIGHT per entry plus
		// border, and the list is centred on screen.
		selList.width = txtFont.stringWidth(menu[0]) + selList.getOffsetBorderH();
		selList.height = selList.LINEHEIGHT * menu.length + selList.getOffsetBorderH();
		selList.px = (Const.UI_RES_SCREEN_WIDTH - selList.width) / 2;
		selList.py = (Const.UI_RES_SCREEN_HEIGHT - selList.height) / 2;
		selList.init();
		moveToTop(selList);
		selList.addStringArray(menu);	
		
		activeSelList();
	}
	
	/**
	 * Remembers the focused row so it can be restored later, then lets the select list take input.
	 * While isDrawSelList is true the form ignores keys in update.
	 */
	public void activeSelList(){
		lastFocusID = aItemBaseForm.getCurFocusItemBsae().getID();
		selList.setDraw(false);
		activeCtrl(UID_STRINGLIST23,true);
		isDrawSelList = true;
	}
	
	public void disactiveSelList(){
		isDrawSelList = false;
		disactiveCtrl(UID_STRINGLIST23);
	}
	/**
	 * Same bookkeeping as activeSelList but without activating the list control, so only the form
	 * is blocked from input.
	 */
	public void activeATextEx(){
		lastFocusID = aItemBaseForm.getCurFocusItemBsae().getID();
		selList.setDraw(false);
		isDrawSelList = true;
	}
	public void disactiveATextEx(){
		isDrawSelList = false;
		disactiveCtrl(UID_STRINGLIST23);
	}
	
	/**
	 * Prepares a new showing: both refresh flags are set, a pending find-path request is dropped,
	 * and the task model is marked for a main-list reload.
	 */
	public void initialize(){		
		refreshBossState = refreshAcceptTaskList = true;
		taskOnPurposeReceved = ON_RECEIVE_PURPOSE_NONE;
		if(curTaskListModel!=null){
			curTaskListModel.state = 0;			
		}
		if(aItemBaseForm!=null)aItemBaseForm.setInsertIndex(aItemBaseForm.getLineIndex());
	}
	
	/**
	 * Creates the current-task model once and asks for the task list, so tab 0 may already hold
	 * data when first shown; later calls do nothing.
	 */
	public void initializeAfterInGameWorld(){
		if(curTaskListModel== null){
			curTaskListModel = new TaskListModel();
			nowTaskListModel = curTaskListModel;
			nowTaskListModel.addObserver(this,false);			
			RequestMaker.sendAddTaskList();
		}
	}
	
	/**
	 * Reconfigures the screen for the selected tab. Tabs 0 and 1 show the item form backed by a
	 * task model; tabs 2 to 4 hide it and show the TextEx filled from categoriesVector. A missing
	 * or stale model or vector triggers a request plus a loading box; otherwise the cached data is
	 * redrawn at once.
	 */
	public void onTabIndexChanged(){
		aTextEx.clean();
		int tempTabIndex = titleTab.getCurIndex();
		setSoftButtonLeft(tempTabIndex);
		switch(tempTabIndex){
			case 0:
				((Static)getCtrl(UID_STATIC26)).setText("【左键-菜单  中键-寻路】");
				if(aItemBaseForm == null){
					aItemBaseForm = new ItemBaseForm(aTextEx.width,aTextEx.height,this,aTextEx.px,aTextEx.py);
				}
				aTextEx.setVisible(false);
				// No model yet, so create one and wait for its reply; update(Object) fills the
				// rows when it arrives.
				if(curTaskListModel==null){
					curTaskListModel= new TaskListModel();
					nowTaskListModel = curTaskListModel;
					nowTaskListModel.addObserver(this,false);
					RequestMaker.sendAddTaskList();
					//打开加载框
					CtrlManager.startLoading(null,Def.GC_ACK_TASK_LIST);
				}else{
					// Cached model: rebuild the rows directly through the observer callback.
					nowTaskListModel = curTaskListModel;
					nowTaskListModel.addObserver(this,false);					
					update(nowTaskListModel);
				}
				aItemBaseForm.setVisible(true);
			break;
			case 1:
				//可接任务
				((Static)getCtrl(UID_STATIC26)).setText("【左键-寻路  中键-寻路】");
				if(aItemBaseForm == null)aItemBaseForm = new ItemBaseForm(aTextEx.width,aTextEx.height,this,aTextEx.px,aTextEx.py);
				aItemBaseForm.setInsertIndex(0);
				aTextEx.setVisible(false);
				// A fresh model is made whenever the flag is set, so the acceptable list is
				// fetched again once after each initialize().
				if(acpTaskListModel==null||refreshAcceptTaskList){
					refreshAcceptTaskList = false;
					acpTaskListModel = new TaskListModel();
					nowTaskListModel = acpTaskListModel;
					nowTaskListModel.addObserver(this,false);
					RequestMaker.sendRequestTaskAcceptList(MyCanvas.player.id);
					CtrlManager.startLoading(null, Def.GC_TASK_ACC_LIST);
				}else{
					nowTaskListModel = acpTaskListModel;
					nowTaskListModel.addObserver(this,false);
					update(nowTaskListModel);
				}
				aItemBaseForm.setVisible(true);
			break;
			case 2:
			case 3:
			case 4:
				// On tab 4 the cached vector is dropped once after initialize(), which forces the
				// request below.
				if(tempTabIndex==4&&refreshBossState){
					categoriesVector[tempTabIndex-2] = null;
					refreshBossState = false;
				}
				((Static)getCtrl(UID_STATIC26)).setText("【左键-寻路  中键-查看】");
				if(aItemBaseForm!=null)aItemBaseForm.setVisible(false);
				if(categoriesVector[tempTabIndex-2]==null){
					categoriesVector[tempTabIndex-2]= new Vector(8 ,4);
					// The request code is the tab minus 1: tab 2 sends 1, tab 3 sends 2, tab 4
					// sends 3. handle(Packet) checks the reply against the same mapping.
					RequestMaker.sendReqActivityList((byte)(tempTabIndex-1));
					CtrlManager.startLoading(null,Def.GC_ACTIVITY_LIST);
				}else{
					addThingsContent(true);
				}
				aTextEx.setVisible(true);
				activeCtrl(aTextEx,true);
				aTextEx.resetPos();
				moveToTop(aTextEx);
			break;
		}	
		// The column header shows the refresh flag on tab 4 and the level range on the other tabs.
		if(tempTabIndex==4){
			((Static)getCtrl(UID_STATIC25)).setText("是否刷新");
		}else{
			((Static)getCtrl(UID_STATIC25)).setText("适合等级");
		}
	}
	private void setSoftButtonLeft(int index){
		switch(index){
			case 0:
				giveupButton.setVisible(true);
				viewButton.setVisible(true);
			break;
			case 1:
			case 2:
			case 3:
			case 4:
				giveupButton.setVisible(false);
				viewButton.setVisible(false);
			break;
			
		}
	}
	/**
	 * Runs onTabIndexChanged so the content follows the newly set tab.
	 */
	public void setCurTabIndex(int tempTabIndex){
		titleTab.setCurIndex(tempTabIndex);
		onTabIndexChanged();
	}
	/**
	 * Appends to one category, first dropping the oldest entry once the buffer has reached a
	 * positive chatBufferSize; 0 or less means no limit. For example, with a limit of 3 and 3
	 * entries, element 0 is removed before the append. The category vector must already exist.
	 */
	public void addMsg(int msgType,String chatMsg){
		if(categoriesVector[msgType].size()>=MyCanvas.sGameSetting.chatBufferSize
				&&MyCanvas.sGameSetting.chatBufferSize>0){
			categoriesVector[msgType].removeElementAt(0);
		}		
		categoriesVector[msgType].addElement(chatMsg);
	}
		
	/**
	 * On tabs 0 and 1 every packet goes to the shown task model; other tabs parse activity list
	 * and detail replies here. The return value tells the caller whether the packet was consumed.
	 */
	public boolean handle(Packet p){
		byte curTabIndex;
		byte num;
		boolean handled = false;
		if(titleTab.getCurIndex()<2){
			if(nowTaskListModel!=null)handled = nowTaskListModel.handle(p);
		} else{
			int header = p.getHeader();
			switch(header){
				case Def.GC_ACTIVITY_LIST:
					curTabIndex = p.readByte();
					// A reply for a tab other than the current one is discarded after its first
					// byte, but still counts as handled.
					if(curTabIndex==titleTab.getCurIndex()-1){
						num = p.readByte();
						for(int i=0;i<num;i++){			
							ActivityData ad = new ActivityData();
							ad.activityID = p.readInt();
							ad.activityName = p.readString();
							ad.minLevel = p.readByte();
							ad.maxLevel = p.readByte();
							ad.MapId = p.readInt();
							ad.npcX = p.readShort();
							ad.npcY = p.readShort();
							if(4==titleTab.getCurIndex()){
								ad.ifRefresh = p.readByte();
							}
							else{
								ad.ifRefresh = 0;
							}
							// Activities matching the player's level are appended; the rest are
							// inserted at the front, so they end up first in reverse arrival
							// order. For example, A in range, B out of range and C in range give
							// B, A, C.
							if(ad.minLevel<=MyCanvas.player.level
									&& ad.maxLevel>=MyCanvas.player.level){
								categoriesVector[curTabIndex-1].addElement(ad);
							}else{
								categoriesVector[curTabIndex-1].insertElementAt(ad,0);
							}
						}
						addThingsContent(true);
						aTextEx.resetPos();
					}
					touchDirty();
					handled = true;
				break;
				case Def.GC_ACTIVITY_DETAIL:
					int tempID = p.readInt();
					String detailString = p.readString();
					// Each detail is cached before the popup opens, so later views of the same
					// activity skip the request.
					ReadedData rd = new ReadedData(tempID, detailString);
					readedVector.addElement(rd);
					CtrlManager.getInstance().openItemDetailPopUpBox(addGameItemDetail(rd.activityDetail),this);
					handled = true;
				break;
				
			}			
			
		}
		
		return handled;
	}
	
	/**
	 * Each category vector must exist, meaning every activity tab has been shown once; otherwise
	 * this throws a NullPointerException.
	 */
	public void rmvAllMsg(){
		for(int i = 0;i<categoriesVector.length;i++){
			categoriesVector[i].removeAllElements();
		}
	}
	/**
	 * Opens the detail popup for the highlighted activity, from readedVector when cached and
	 * otherwise by request. The reply arrives as GC_ACTIVITY_DETAIL in handle(Packet).
	 */
	private void showActivityDetail(){
		if(titleTab.getCurIndex()>1){
			boolean b = false;
			// The TextEx index is mirrored onto the vector: with 5 lines and current index 0,
			// element 4 is chosen.
			int tempID = ((ActivityData)categoriesVector[titleTab.getCurIndex()-2].elementAt(aTextEx.getTextExSize()-aTextEx.getCurIndex()-1)).activityID;
			if(readedVector!=null){
				for(int i = 0;i<readedVector.size()&&!b;i++){
					ReadedData rd = (ReadedData)readedVector.elementAt(i);
					if(rd.activityID == tempID){
						CtrlManager.getInstance().openItemDetailPopUpBox(addGameItemDetail(rd.activityDetail),this);
						b = true;
					}
				}
			}
			if(!b){
				RequestMaker.sendReqActivityDetail(tempID);
				CtrlManager.startLoading("正在请求详细查看信息...",new short[]{Def.GC_ACTIVITY_DETAIL});
			}
		}
	}
	
	//加事件信息
	public void addThingsToDoMsg(int typeMsg){
		// Turns each entry of a category into one TextEx line. The name is coloured when the level
		// fits and is followed by a jump to the column header's x. Then comes the refresh flag on
		// tab 4 or the level range elsewhere, such as 10-20.
		int size = categoriesVector[typeMsg].size();
		ActivityData tempAD;
		String str;
		for(int i = 0; i < size; i++){
			tempAD = (ActivityData)categoriesVector[typeMsg].elementAt(i);
			str = "";
			if(tempAD.minLevel<=MyCanvas.player.level && tempAD.maxLevel>=MyCanvas.player.level){
				str += AdvancedString.color(Const.colorValArray[2]);
			}
			str += tempAD.activityName;
			str += AdvancedString.locate(getCtrl(UID_STATIC25).px-aTextEx.px);	
			if(titleTab.getCurIndex()==4){
				// A refresh value of 0 shows the negative answer in its own colour; any other
				// value shows the positive one.
				if(tempAD.ifRefresh==0){
					str += AdvancedString.color(Const.colorValArray[6]); 
					str += "否";
				}else{
					str += "是";
				}
			}else{
				str += tempAD.minLevel+"-"+tempAD.maxLevel;
			}						
			aTextEx.addStringForChart(str);
		}
	}
	
	/**
	 * The form takes keys first unless the select list is open; keys 11 or 15 then switch the tab
	 * left and 12 or 16 switch it right. The base screen handles the input only when neither
	 * consumed it.
	 */
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxTime){
		boolean b = false;
		if(aItemBaseForm!=null&&aItemBaseForm.isVisible()){
			if(!isDrawSelList){
				b = aItemBaseForm.update(key,clickKey,nKeyx,nKeyy);
			}
		}
		switch(clickKey){
			case 11:
			case 15:
				titleTab.moveLeft();
				onTabIndexChanged();
				touchDirty();
				aTextEx.resetPos();
				b = true;
			break;
			case 12:
			case 16:
				titleTab.moveRight();
				onTabIndexChanged();
				touchDirty();
				aTextEx.resetPos();
				b = true;
			break;
		}
		if(!b)super.update(key,clickKey,nKeyx,nKeyy,fxTime);
	}
	
	public void setTaskInsert(int index){		
		TaskListData data = (TaskListData)nowTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
		String s = "[TASK_START["+(int)data.needRoleLevel
			+ "]"+TaskDetailModel.getMainType(data.taskMainType)
			+data.taskName+","+data.taskID+"/TASK_END]";
	}
	public void setInputFormContext(InputForm inputForm){
		this.inputForm = inputForm;
	}
	
	public void returnInputForm(){
	}
	/**
	 * Key 18 on tabs 1 to 4 starts path finding to the selected task NPC or activity and closes
	 * the screen; on tab 0 it does nothing here. Key 19 closes the screen or, with the select list
	 * open, dismisses the list and restores focus.
	 */
	public void keyPressed(int clickKey) {
		if(clickKey==18){
			int tempIndex = titleTab.getCurIndex();
			switch(tempIndex){
				case 1:
					//可接任务
					if(aItemBaseForm.getSize()>0){
						TaskListData td = (TaskListData)nowTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
						FindPathModel.getInstance().findPath(td.npcMapId, td.npcX, td.npcY, true);
						CtrlManager.getInstance().openFile(-1);
					}
				break;
				case 2:
				case 3:
				case 4:
					ActivityData ad = null;
					// An empty list, or one whose reply is still pending, has no activity to go to.
					Vector activities = categoriesVector[titleTab.getCurIndex()-2];
					int adIndex = aTextEx.getTextExSize()-aTextEx.getCurIndex()-1;
					if(adIndex >= 0 && adIndex < activities.size())
						ad = ((ActivityData)activities.elementAt(adIndex));
					if(ad!=null){
						FindPathModel.getInstance().findPath(ad.MapId, ad.npcX, ad.npcY, true);
						CtrlManager.getInstance().openFile(-1);
					} else {
						CtrlManager.openWaittingPopUpBox("获取活动地点失败");
					}
				break;
			}
		}else if(clickKey==19){
			if(!isDrawSelList){
				CtrlManager.getInstance().openFile(-1);
			}else{
				disactiveSelList();				
				aItemBaseForm.setItemBsaeFocus(lastFocusID);
			}
		}else if(aTextEx.isFocused()&&(clickKey==13 || clickKey==14)){
			touchDirty();
		}
	}
	
	/**
	 * Unregisters from every model it may have observed; nowTaskListModel aliases one of the other
	 * two.
	 */
	public void destroy(){
		if(curTaskListModel!=null)curTaskListModel.removeObserver(this);
		if(acpTaskListModel!=null)acpTaskListModel.removeObserver(this);
		if(nowTaskListModel!=null)nowTaskListModel.removeObserver(this);
		super.destroy();
	}
	/**
	 * The select list is drawn last so it overlays the form rows.
	 */
	public void draw(Graphics g) {
		super.draw(g);
		if(aItemBaseForm!=null)aItemBaseForm.drawItemBases(g);
		if(isDrawSelList) selList.draw(g);
	}
	
	
	/**
	 * Builds the detail popup text: the activity name, then four comma-separated fields that the
	 * detail must contain. The name comes from the currently highlighted activity, so the
	 * selection must stay the same between request and reply.
	 */
	public AdvancedString addGameItemDetail(String activityDetail){
		String capture[] = Utils.splitString(activityDetail, ',');
		String str = "";
		ActivityData tempAD = ((ActivityData)categoriesVector[titleTab.getCurIndex()-2].elementAt(aTextEx.getTextExSize()-aTextEx.getCurIndex()-1));
		boolean b = false;
		if(tempAD.minLevel<=MyCanvas.player.level&&tempAD.maxLevel>=MyCanvas.player.level){
			b = true;
			str += AdvancedString.color(Const.colorValArray[2]);
		}
		// Centres the name within three quarters of the screen width; for example, width 240 gives
		// 180, and a name 60 wide gets an offset of 60.
		str += AdvancedString.locate((Const.UI_RES_SCREEN_WIDTH*3/4-Const.fontSmall.stringWidth(tempAD.activityName))/2);
		str += tempAD.activityName;
		if(b){
			str += AdvancedString.color(0);
		}		
		str += "NEWLINE开放时间:"+capture[0];
		str += "NEWLINE适合等级:"+capture[1];
		str += "NEWLINE玩法目的:"+capture[2];
		str += "NEWLINE产出内容:"+capture[3];
		return AdvancedString.createAdvancedString(str, Const.UI_RES_SCREEN_WIDTH*3/4);		
	}
	
	public void removeCtrls(ItemBase[] list){
		for(int i = 0;i<list.length;i++){
			removeCtrl(list[i]);			
		}
	}
	/**
	 * Routes UI events. On tab 0 the three soft buttons with event 7 are handled and return.
	 * Otherwise the control IDs are checked next, and every remaining event (confirm answer 3, row
	 * selection 7, detail 15, tab change 23) reaches the final branch.
	 */
	public void notifyEvent(byte eventType,ItemBase obj){
		int tempIndex = titleTab.getCurIndex();
		if(tempIndex == 0){
			// With no goal data yet, the purpose is requested and FIND_PATH is recorded so
			// update(Object) can navigate once the reply arrives. Otherwise path finding goes
			// straight to the first goal's done coordinate.
			if(obj == leftButton && eventType ==7){
				TaskListData td = (TaskListData)curTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
				if(td.taskDetailSubData.isEmpty()){
					//获取提交任务寻路
					RequestMaker.sendTaskPopuse(td.taskID);
					CtrlManager.startLoading("",new short[]{Def.GC_ACK_TASK_DES});
					taskOnPurposeReceved = ON_RECEIVE_PURPOSE_FIND_PATH;
					nowTaskListModel.index = aItemBaseForm.getLineIndex();
					return;
				}
				TaskDetailSubData tdsd = (TaskDetailSubData)td.taskDetailSubData.elementAt(0);
				FindPathModel.getInstance().findPath(tdsd.mapID, tdsd.doneCoordinateX, tdsd.doneCoordinateY, true);
				CtrlManager.getInstance().openFile(-1);
				return;
			}else if(obj==viewButton && eventType ==7){
				TaskListData td = (TaskListData)curTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
				TaskDetailScreen tds = (TaskDetailScreen)CtrlManager.getInstance().openFile(CtrlManager.TASK_DETAIL_SCREEN);
				tds.setPreviousScreen(this);
				tds.fromTaskListToDetail(0, td.taskID);
				return;
			}else if(obj == giveupButton && eventType ==7){
				TaskListData td =(TaskListData) curTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
				String name = td.taskName;
				// The answer returns through notifyEvent as event 3, which the last branch below
				// handles.
				CtrlManager.getInstance().openConfirmPopUpBox(this,"放弃任务","你确定放弃"+name+"?");
				return;
			}			
		}
		
		// On tab 0 this button is consumed above, so this branch only runs on tabs 1 to 4.
		if(obj.getID() == 10437&&eventType==7){
			keyPressed(18);
		}
		else if(obj.getID() == 10307&&eventType==7){
			if(!isDrawSelList){
				CtrlManager.getInstance().openFile(-1);
			}else{
				disactiveSelList();				
				aItemBaseForm.setItemBsaeFocus(lastFocusID);
			}
		}
		else if(obj.getID() == 10457 && eventType ==7){
			// Sends key code 13 here, and 14 in the next branch, to both scrollable views, so the
			// on-screen buttons act like those keys.
			aTextEx.update(0,13,-1,-1,1);
			if(aItemBaseForm!=null)aItemBaseForm.update(0,13,-1,-1);
		}
		else if(obj.getID()== 10458 && eventType ==7){
			aTextEx.update(0,14,-1,-1,1);
			if(aItemBaseForm!=null)aItemBaseForm.update(0,14,-1,-1);
		}
		else{
			//确认放弃任务
			if(eventType == 3){
				// Removes the task from both the model vector and the form rows. When the removed
				// row is the one whose goals are expanded (just before the insert index), the goal
				// rows are also dropped and the insert index is reset to 0.
				int taskID = ((TaskListData) nowTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex())).taskID;
				RequestMaker.sendGiveUpTask(taskID);	
				MyCanvas.player.reSetPointPath();
				nowTaskListModel.taskVector.removeElementAt(aItemBaseForm.getLineIndex());
				if(aItemBaseForm.getLineIndex() == aItemBaseForm.getInsertIndex()-1){
					removeCtrls(new ItemBase[]{aItemBaseForm.elementAt(aItemBaseForm.getLineIndex())});
					aItemBaseForm.delItemBaes(aItemBaseForm.getLineIndex());				
					aItemBaseForm.removeItemBase(subList);
					aItemBaseForm.setInsertIndex(0);
				}else{
					removeCtrls(new ItemBase[]{aItemBaseForm.elementAt(aItemBaseForm.getLineIndex())});
					aItemBaseForm.delItemBaes(aItemBaseForm.getLineIndex());
				}
				
				MyCanvas.getInstance().deleteTaskGuild(taskID);
				touchDirty();
			}else if(eventType ==7 && titleTab.getCurIndex() == 1){//中键选中事件,中键可接任务查看对应坐标
				
				if(aItemBaseForm.getSize()>0){
					TaskListData td = (TaskListData)nowTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
					FindPathModel.getInstance().findPath(td.npcMapId, td.npcX, td.npcY, true);
					CtrlManager.getInstance().openFile(-1);
				}
				
			}else if(eventType ==7 && titleTab.getCurIndex() == 0){//任务查看
				if(aItemBaseForm.getSize()<=0) return;
				if(nowTaskListModel.getTaskDetailSubData(aItemBaseForm.getLineIndex()).isEmpty()){
					//获取提交任务寻路
					int taskID = ((TaskListData)nowTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex())).taskID;
					nowTaskListModel.index = aItemBaseForm.getLineIndex();
					RequestMaker.sendTaskPopuse(taskID);
					CtrlManager.startLoading("",new short[]{Def.GC_ACK_TASK_DES});
				}else{
					if(aItemBaseForm.getLineIndex() == aItemBaseForm.getInsertIndex()-1){
						// t is the selection's position within the inserted goal rows; for
						// example, insert index 3 and selection 5 give goal 2.
						int t = aItemBaseForm.getSelIndex() - aItemBaseForm.getInsertIndex();
						if(t>=0&&t<aItemBaseForm.getInsertItemBaseLen()){
							Vector aVector = nowTaskListModel.getTaskDetailSubData(aItemBaseForm.getLineIndex());
							if(aVector.size()>0){
							// The goal of the chosen row: a goal without a purpose has no row.
							TaskDetailSubData data = (TaskDetailSubData)aVector.elementAt(Arrays.asList(subList).indexOf(aItemBaseForm.getCurFocusItemBsae()));
								FindPathModel.getInstance().findPath(data.mapID, data.doneCoordinateX, data.doneCoordinateY, true);
								CtrlManager.getInstance().openFile(-1);
		
							}
						}else{
							loadSubMainList();
						}
					}else{
						loadSubMainList();
					}
				}
			}else if(eventType == 15){
				//查看活动详情
				showActivityDetail();			
			}
			else if(eventType == 23&&obj.id ==UID_TABLIST137){
				onTabIndexChanged();
				touchDirty();
				aTextEx.resetPos();
			}
			touchDirty();
		}
		
	}
	/**
	 * Observer callback from nowTaskListModel: state 0 rebuilds the main list and state 1 rebuilds
	 * the selected task's goal rows. state is set back to 0 afterwards.
	 */
	public void update(Object observeable){
		if(observeable == nowTaskListModel){
			if(nowTaskListModel.state == 0){
				loadMainList();
				nowTaskListModel.state = 0;
			}
			else if(nowTaskListModel.state == 1){				
				loadSubMainList();
				nowTaskListModel.state = 0;
				//获取任务提交寻路
				if(taskOnPurposeReceved == ON_RECEIVE_PURPOSE_FIND_PATH){
					taskOnPurposeReceved = ON_RECEIVE_PURPOSE_NONE;
					TaskListData td = (TaskListData)curTaskListModel.taskVector.elementAt(aItemBaseForm.getLineIndex());
					if(td.taskDetailSubData.isEmpty()){
						return;
					}
					TaskDetailSubData tdsd = (TaskDetailSubData)td.taskDetailSubData.elementAt(0);
					FindPathModel.getInstance().findPath(tdsd.mapID, tdsd.doneCoordinateX, tdsd.doneCoordinateY, true);
					CtrlManager.getInstance().openFile(-1);
					return;
				}	
			}
		}
	}
	
	/**
	 * Toggles the goal rows below the selected task. A task other than the expanded one has the
	 * old block replaced with a new one; selecting the expanded task again removes the block and
	 * clears oldIndex.
	 */
	private void loadSubMainList(){
		int curIndex = aItemBaseForm.getLineIndex();
		selID = 2150;
		if(oldIndex!= curIndex){
			//1.获取主任务子列表长度			
			int len = curTaskListModel.getTaskDetailSubData(aItemBaseForm.getLineIndex()).size();
			if(subList!=null){
				aItemBaseForm.removeItemBase(subList);
				removeCtrls(subList);
			}
			subList = new ItemBase[len];
			//2.创建任务子列表
			String[] listContent = new String[len];
			int strWidth = 0;
			for(int i = 0;i<len;i++){
				TaskDetailSubData data = curTaskListModel.getTaskDetailSubData(curIndex,i);
				if(data.purposeName!=null&&!data.purposeName.equals("")){
					listContent[i] = AdvancedString.setClipImage("uires/wenhao14", 4);
					String tempStr = data.purposeName+"["+data.mapName+data.doneCoordinateX+":"+data.doneCoordinateY+"]";
					// Text longer than 17 characters is cut to its first 17 plus an ellipsis.
					if(tempStr.length()>17){
						tempStr = tempStr.substring(0,17)+"...";
					}
					listContent[i] += tempStr;
					listContent[i] += AdvancedString.locate(aTextEx.width-43)+AdvancedString.setClipImage("uires/_renwuxunlu41", 1);
					if(strWidth<txtFont.stringWidth(listContent[i])){
						strWidth = txtFont.stringWidth(listContent[i]);
					}
					subList[i] = insertText(listContent[i]);
				}
			}			
			oldIndex = curIndex;
			aItemBaseForm.insertItemBase(subList,curIndex);			
		
		}else{
			oldIndex = -1;
			aItemBaseForm.setInsertIndex(0);
			if(subList!=null){
				aItemBaseForm.removeItemBase(subList);
				removeCtrls(subList);
			}
			subList =null;
		}
	}
	
	/**
	 * Rebuilds all rows from the shown model and collapses any goal block. An empty list gets a
	 * placeholder row, and on tab 0 a simulated key 12 moves straight on to the next tab.
	 */
	private void loadMainList(){
		aItemBaseForm.removeAll();
		oldIndex = -1;
		if(nowTaskListModel.taskVector.size()<1){
			this.createText("当前没有任务");
			if(titleTab.getCurIndex()==0)update(0, 12, -1, -1, 0);
		} else{//创建主任务列表
			int len = nowTaskListModel.taskVector.size();
			String[] str = new String[len];
			for(int i = 0;i<str.length;i++){
				TaskListData aTaskListData = (TaskListData) nowTaskListModel.taskVector.elementAt(i);
				str[i] = NPC.getNpcTaskType(aTaskListData.taskState);
				str[i] += AdvancedString.color(12861747)+TaskDetailModel.getMainType(aTaskListData.taskMainType)+"["+aTaskListData.needRoleLevel+"]";
				str[i] += AdvancedString.color(2631721)+aTaskListData.taskName;
				str[i] += AdvancedString.locate(aTextEx.width-43)+AdvancedString.setClipImage("uires/_renwuxunlu41", titleTab.getCurIndex());
				createText(str[i]);
			}
		}
	}	
	
	/**
	 * Refills the TextEx from the current activity tab's vector. With all set the TextEx is
	 * cleared first; otherwise lines are appended.
	 */
	private void addThingsContent(boolean all){		
		int index = titleTab.getCurIndex()-2;
		if(all)aTextEx.clean();
		addThingsToDoMsg(index);		
	}
	
	/**
	 * Cache entry pairing an activity ID with its detail text.
	 */
	class ReadedData {		
		public int activityID;
		public String activityDetail;
		public ReadedData(int tempID,String tempActivityDetail){
			activityID = tempID;
			activityDetail = tempActivityDetail;
		}
	}
}
