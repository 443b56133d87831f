/*
 * Shows an in-game helper screen: a list of help topics filtered by the player's level, the
 * selected topic's text split into pages, and a "go" button that leaves this screen and opens
 * whatever the topic's action names. onInit copies topics from HelperModel into cacheList and the
 * title list, preselects the topic HelperModel.curData names, then updateUi computes page height
 * and page count for the selection. draw and notifyEvent both look up the current selection in
 * cacheList by its title string. One shared instance is kept until destroy clears it.
 */
package ixvobex.windows;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

import com.syvavan.aszj.Global;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.lcdui.Graphics;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.model.FindPathModel;
import ixvobex.model.HelperModel;
import ixvobex.model.MessageCenterModel;
import ixvobex.model.MessageModel;

public class HelperScreen extends ScreenBase {
	/**
	 * Created lazily by getInstance and nulled in destroy, so the next getInstance builds a fresh
	 * screen with an empty cacheList.
	 */
	private static HelperScreen instance;
	public final int UID_CUSTOMSCREEN1 = 10102;
	public final int UID_IMAGEBOX15 = 10090;
	public final int UID_BUTTON2 = 10103;
	public final int UID_BUTTON4 = 10104;
	public final int UID_BUTTON5 = 10105;
	public final int UID_STRINGLIST6 = 10106;
	public final int UID_DIGIT8 = 10108;
	public final int UID_IMAGEBOX17 = 10091;
	public final int UID_TEXTEX7 = 10107;
	public final int UID_BUTTON18 = 10092;
	
	private StringList titleList;
	private Button goBtn;
	private TextEx content;
	private Digit contentDigit;
	/**
	 * One-based page index within the selected topic, kept in 1..maxContentNum by the page
	 * buttons, which wrap around.
	 */
	private int curContentIdx = 1;
	private int maxContentNum = 1;
	
	private boolean inited = false;
	/**
	 * Keyed by topic title; a duplicate title overwrites the earlier entry while the list still
	 * shows both rows, so both rows show the later topic.
	 */
	public HashMap<String, HelperData> cacheList = new HashMap<String, HelperScreen.HelperData>();
	/**
	 * Pixels scrolled per page, set in updateUi; draw shifts the text up by (curContentIdx-1)
	 * times this.
	 */
	private int pageHeight = 0;
	/**
	 * Set by updateUi from the selection and read by the go button and checkPlatform.
	 */
	private HelperData curData;//当前选中的帮助内容
	public static HelperScreen getInstance() {
		if(instance==null)
			instance = new HelperScreen();
		return instance;
	}
	
	public HelperScreen() {
		super(0, 0, 0, -1);
	}

	@Override
	public boolean onInit() {
		content = (TextEx) getCtrl(UID_TEXTEX7);
		content.clean();
		title = "小助手";
		contentDigit = (Digit) getCtrl(UID_DIGIT8);
		// Shows the initial "1/1" until updateUi recomputes it.
		contentDigit.setText(curContentIdx + "/" + maxContentNum);
		goBtn = (Button) getCtrl(UID_BUTTON18);
		
		// 上面的列表
		titleList = (StringList) getCtrl(UID_STRINGLIST6);
		titleList.clean();
		titleList.setbMove(true);
		titleList.txtFocusColor = 0x534235;
		titleList.txtBorderColor = 0xd3b574;
		titleList.LINEHEIGHT = 80;
		titleList.setPerfectHeight(5);
		ArrayList<HelperData> model = HelperModel.getInstance().getData();
		// With no topics this returns before inited is set, so draw only draws the base screen and
		// notifyEvent handles only the close button.
		if(model.size()==0) return super.onInit();
		Iterator<HelperData> iter = model.iterator();
		
		HelperData data;
		int idx = 0;
		int i = 0; 
		while(iter.hasNext()) {
			data = iter.next();
			// 存储数据
			if(MyCanvas.player.level<data.minLvl||MyCanvas.player.level>data.maxLvl) continue;
			cacheList.put(data.title, data);
			// 生成列表
			titleList.addString(data.title);
			// idx stays 0, the first row, when no topic is requested or none matches; with
			// repeated titles the last match wins.
			if(HelperModel.getInstance().curData!=null&&HelperModel.getInstance().curData.title.equals(data.title))
			{
				idx = i;
			}
			i++;
		}
		titleList.setSelPos(idx);
		titleList.touchDirty();
		//将选中项置为已读
		HelperData sel = cacheList.get(titleList.getSelString());
		// The lookup is null when every topic was filtered out of the list.
		if (sel != null) sel.hasShow = true;
		// Once consumed, later openings select the first row unless HelperModel.curData is set
		// again.
		HelperModel.getInstance().curData = null;//选中过后,就把这个清空了
		updateUi();
		
		inited = true;
		return super.onInit();
	}
	
	/**
	 * Builds four fixed topics with empty actions, wraps each text to the width
	 * computePerfectStringWidth gives for the content box, and appends their titles to the list.
	 */
	private void testData()
	{
		HelperData balloonData = new HelperData();
		balloonData.title = "热气球";
		balloonData.content  = "热气球最早由中国人发明，称为天灯或孔明灯，约在公元二世纪或三世纪被发明，被用来传递军事信号。知名学者李约瑟也指出，1241年蒙古人曾经在李格尼兹（Liegnitz）战役中使用过龙形天灯传递信号。而欧洲人到了1783年才向空中释放第一个内充热空气的气球。十八世纪，法国造纸商孟格菲兄弟在欧洲重新发明了热气球。他们受碎纸屑在火炉中不断升起的启发，用纸袋把热气聚集起来做实验，使纸袋能够随着气流不断上升。1783年6月4日，孟格菲兄弟在里昂安诺内广场做公开表演，一个圆周为110英尺的模拟气球升起，飘然飞行了1.5英里。同年9月19日，在巴黎凡尔赛宫前，孟格菲兄弟为国王、王后、宫廷大臣及13万巴黎市民进行了热气球的升空表演。同年11月21日下午，孟格菲兄弟又在巴黎穆埃特堡进行了世界上第一次载人空中航行，热气球飞行了25分钟，在飞越半个巴黎之後降落在意大利广场附近。这次飞行比莱特兄弟的飞机飞行早了整整120年。在充气气球方面，法国的罗伯特兄弟是最先乘充满氢气的气球飞上天空的。第二次世界大战以后，高科技使球皮材料以及致热燃料得到普及，热气球成为不受地点约束、操作简单而方便的公众体育项目。1978年8月11日至17日，「双鹰3号」成功飞越了大西洋，而在1981年它又成功跨越太平洋。1980年代西方的热气球被引入中国。1982年美国著名刊物《福布斯》杂志创始人福布斯先生驾驶热气球、摩托车旅游来到中国，自延安到北京，完成了驾球飞临世界每个国家的愿望。今天，热气球作为一个体育项目正日趋普及，它曾创造上升34668公尺高的记录。";
		int contentWidth = Utils.computePerfectStringWidth(content.width);
		balloonData.advancedContent = AdvancedString.createAdvancedString(balloonData.content , contentWidth);
		balloonData.action = "";
		cacheList.put(balloonData.title, balloonData);
		
		HelperData nuwaData = new HelperData();
		nuwaData.title = "瑶姬";
		nuwaData.content = "巫山神女 中国古代神话中的巫山女神，也称巫山之女，传说为天帝之女。 一说为王母娘娘之女，本名瑶姬，在消灭十二恶龙之后又帮助大禹治水，而又更怜惜百姓而化作神女峰守护大地。 二说为炎帝（赤帝）之女，本名瑶姬（也写作姚姬），未嫁而死，葬于巫山（在今重庆市、湖北省边境，东北一西南走向，高1000余米）之阳，因而为神。";
		nuwaData.advancedContent = AdvancedString.createAdvancedString(nuwaData.content , contentWidth);
		nuwaData.action = "";
		cacheList.put(nuwaData.title , nuwaData);
		
		HelperData palaceData = new HelperData();
		palaceData.title  = "霍夫堡皇宫";
		palaceData.content = "霍夫堡皇宫是奥地利哈布斯堡王朝的宫苑，坐落在首都维也纳的市中心。自1275年至1913年间，经过多次修建、重建，最终才演化成了现在这个由18个翼、19个庭院和2500个房间构成的迷宫。皇宫依地势而建，分上宅、下宅两部分。上下两宅各有一个花园。上宅是帝王办公、迎宾和举行盛大活动的地方，下宅作为起居接借宿用。";
		palaceData.advancedContent = AdvancedString.createAdvancedString(palaceData.content , contentWidth);
		palaceData.action = "";
		cacheList.put(palaceData.title, palaceData);
		
		HelperData growthData = new HelperData();
		growthData.title = "增长速度";
		growthData.content = "增长速度是人们在日常社会经济工作中经常用来表示某一时期内某动态指标发展变化状况的动态相对数。增长速度是表明社会现象增长程度的相对指标，它是报告期的增长量与基期发展水平之比。把对比的两个时期的发展水平抽象成为一个比例数，来表示某一事物在这段对比时期内发展变化的方向和程度，分析研究事物发展变化规律";
		growthData.advancedContent = AdvancedString.createAdvancedString(growthData.content , contentWidth);
		growthData.action = "";
		cacheList.put(growthData.title, growthData);
		
		String[] titles = new String[]{"热气球", "瑶姬", "霍夫堡皇宫", "增长速度"};
		titleList.addStringArray(titles);
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Until onInit has finished building the list, only the base screen is drawn.
		if(!inited) return;
		AdvancedString ad = null;
		HelperData tData=null;
		if(titleList.getSelString()!=null) {
			tData = cacheList.get(titleList.getSelString());
			if(tData!=null)
				ad = tData.advancedContent;
		}
		
		// Text is clipped to the content box and shifted up by whole pages; with pageHeight 288,
		// page 3 draws from py-576, so only the third slice lands inside the clip.
		if(ad!=null) 
		{
			// Image topics are additionally shifted by 185 pixels less two line heights.
			if(tData.isImg)//图片
			{
				g.setClip(content.px, content.py, content.width, content.height);
				ad.draw(g, content.px, content.py-(curContentIdx-1)*pageHeight - ad.lineHeight*2+185 , 0xdfceb2, -1);
				g.resetClip();
			}
			else
			{
				g.setClip(content.px, content.py, content.width, content.height);
				ad.draw(g, content.px, content.py-(curContentIdx-1)*pageHeight, 0xdfceb2, -1);
				g.resetClip();
			}
		}
		else
		{
			// No selection or no cached topic: a placeholder string at the box's top-left.
			Utils.drawStringWithBorder(g, "暂无数据", content.px, content.py, Const.fontSmall, 0x322820, 0xdfceb2, 0);
		}
	}
	
	@Override
	public void notifyEvent(byte eventType, ItemBase item) {
		if(!inited)
		{
			switch (item.getID()) {
			case UID_BUTTON5:// 关闭
			{
				if (eventType == 7)
				{
					CtrlManager.getInstance().showScreenBack2();
				}
			}
				break;
			default:
				break;
			}
			return;
		}
		// Event types 17 and 1 count as a selection change whatever item sent them; they mark the
		// topic read and recompute paging, which also resets to page 1.
		if(eventType==17||eventType==1)//选择变更
		{
			HelperData tData = cacheList.get(titleList.getSelString());
			if(tData!=null)
			{
				tData.hasShow = true;
				HelperModel.getInstance().curData = null;
				updateUi();
			}

		}
		else
		{
			switch (item.getID()) {
			case UID_BUTTON5:// 关闭
			{
				if (eventType == 7)
					CtrlManager.getInstance().showScreenBack2();
			}
				break;
			case UID_BUTTON2://前一个
			{
				// From page 1, "previous" wraps to the last page.
				if(curContentIdx>1)
					curContentIdx--;
				else 
					curContentIdx = maxContentNum;
				contentDigit.setText(curContentIdx + "/" + maxContentNum);
				break;
			}
			case UID_BUTTON4://后一个
			{
				// From the last page, "next" wraps to page 1.
				if(curContentIdx<maxContentNum)
					curContentIdx++;
				else 
					curContentIdx = 1;
				contentDigit.setText(curContentIdx + "/" + maxContentNum);
				break;
			}
			case UID_BUTTON18://去看看
			{
				// An empty action means the button does nothing; otherwise the second '|' field of
				// the action picks the target and each branch first calls showScreenBack2 before
				// opening it.
				if (!curData.action.equals("")) {
					if(curData.actionDesc[1].equals("shop"))//商城
					{
						CtrlManager.getInstance().showScreenBack2();
						openShop();
					}
					else if(curData.actionDesc[1].equals("vip"))//vip
					{
						CtrlManager.getInstance().showScreenBack2();
						openVip();
					}
					else if(curData.actionDesc[1].equals("find"))//寻路
					{
						CtrlManager.getInstance().showScreenBack2();
						startFind();
					}
					else if(curData.actionDesc[1].equals("platform"))//打开平台个人
					{
						CtrlManager.getInstance().showScreenBack2();
						openPlatform();
					}
					else if(curData.actionDesc[1].equals("charge"))//打开充值
					{
						CtrlManager.getInstance().showScreenBack2();
						openCharge();
					}
					else if(curData.actionDesc[1].equals("bag"))//打开背包
					{
						CtrlManager.getInstance().showScreenBack2();
						CtrlManager.getInstance().openFile(CtrlManager.BAGANDEQUIPANDROLEATTRIBASE);//背包界面 
					}
					else if(curData.actionDesc[1].equals("chat"))//打开聊天
					{
						CtrlManager.getInstance().showScreenBack2();
						CtrlManager.getInstance().openFile(CtrlManager.CHAT_ROOM);//chat界面 
					}
					else if(curData.actionDesc[1].equals("setting"))//游戏设置
					{
						CtrlManager.getInstance().showScreenBack2();
						CtrlManager.getInstance().openFile(CtrlManager.SETTING_SCREEN);//setting界面 
					}
					else if(curData.actionDesc[1].equals("message"))//打開訊息
					{
						// The message action does nothing during an arena fight.
						if(!MyCanvas.player.isArenaStateBattle())
						{
							CtrlManager.getInstance().showScreenBack2();
							// Outside the message center's fresh time the message screen opens;
							// inside it, the current message is shown in a confirm box with codes
							// type+9 and type+15, and fresh time is ended.
							if(!MessageCenterModel.getInstance().isInFreshTime())
							{
								CtrlManager.getInstance().openFile(CtrlManager.MESSAGE_CENTER_SCREEN);//消息界面 
							}
							else
							{
								MessageModel msg = MessageCenterModel.getInstance().getCurrentMessage();
								CtrlManager.getInstance().openConfirmPopUpBox(MyCanvas.getInstance(),
										msg.title, msg.content,
										(byte)(msg.type+9), (byte)(msg.type+15));
								MessageCenterModel.getInstance().exitFreshTime();
							}
							
							Global.gSoundScript.playEventSound(100, null);
						}
					}
					else if(curData.actionDesc[1].equals("mail"))//打開郵寄 
					{
							CtrlManager.getInstance().showScreenBack2();
							CtrlManager.getInstance().openFile(CtrlManager.EMAIL_SCREEN);//郵寄 
					}
					else
					{
						// An unrecognised action kind only calls showScreenBack2.
						CtrlManager.getInstance().showScreenBack2();
					}
				}
			}
				break;
			default:
				break;
			}
		}
	}
	
	private void openShop()
	{
		CtrlManager.getInstance().openFile(CtrlManager.VIP_SHOP_SCREEN);//shop 
	}
	private void openVip()
	{
		((PopupMenu) CtrlManager.getInstance().openFile(CtrlManager.SELECT_INFO_SCREEN)).setList(-1, -1, "",
				null);
		RequestMaker.sendRequestVipMenu(MyCanvas.player.id);
		CtrlManager.startLoading("1",Def.GC_VIP_FUC_MENU);
		Global.gSoundScript.playEventSound(100, null);
	}
	private void openCharge()
	{
		ShortcutScreen.showChargeScreen();
	}
	private void startFind()
	{
		String[] findArr = curData.actionDesc;
		// Fields 2 to 4 of the action are parsed as ints, e.g. "x|find|3|100|200" calls
		// findPath(3, 100, 200, true); a non-numeric field throws NumberFormatException.
		FindPathModel.getInstance().findPath(Integer.parseInt(findArr[2]), Integer.parseInt(findArr[3]), Integer.parseInt(findArr[4]), true);
		
	}
	
	private void openPlatform()
	{
		// The switch is on the constant 1, so only the UC SDK user-center branch runs; its
		// callback ignores the result and a UCCallbackListenerNullException is caught and ignored.
		switch (1) 
		{
		case 1:
			try {
				UCGameSDK.defaultSDK().enterUserCenter(Global.gGameActivity.getApplicationContext(), new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
					}
				});
			} catch (UCCallbackListenerNullException e) {
			}

			break;
		case 3:
			Global.gGameActivity.sendUiMessage(4);
			break;
		default:
			break;
		}

		Global.gSoundScript.playEventSound(100, null);
	}
	
	
	
	private void updateUi()
	{
		AdvancedString ad;
		curData = cacheList.get(titleList.getSelString());
		if(curData==null)
			ad = null;
		else
			ad = curData.advancedContent;		// 获取高级字符串
		if (ad != null) {
			
			int h = content.height;
			// Short text gets one page of its own height; longer text gets the box height rounded
			// down to whole font lines, e.g. box 300 with 24-pixel lines gives 288.
			pageHeight = ad.getHeight()<h?ad.getHeight():(h/Const.fontSmall.getHeight())*Const.fontSmall.getHeight();
			// Ceiling division: text 700 high with pageHeight 288 gives 2 full pages plus a
			// 124-pixel remainder, so 3 pages.
			maxContentNum = (ad.getHeight() / pageHeight)
					+ (((ad.getHeight() % pageHeight) == 0) ? 0 : 1);
			curContentIdx = 1;
			
			// 检测是否有去能去的
			if (!curData.action.equals("")&&!checkPlatform()) {
				goBtn.setVisible(true);	
			} else {
				goBtn.setVisible(false);
			}
		}
		else
		{
			goBtn.setVisible(false);
			maxContentNum = 1;
			curContentIdx = 1;
		}
		contentDigit.setText(curContentIdx + "/" + maxContentNum);
		touchDirty();
	}
	
	/** 检测是否是平台 */
	private boolean checkPlatform()
	{
		// With the switch on the constant 1, isShowP ends false, so a "platform" action still
		// keeps the go button visible.
		boolean isShowP = false;
		if (curData.actionDesc[1].equals("platform"))
			switch (1) {
			case 0:
				isShowP = true;
				break;
			case 1:
				isShowP = false;
				break;
			case 2:
				isShowP = true;
				break;
			case 3:
				isShowP = false;
				break;
			case 4:
				isShowP = true;
				break;
			default:
				break;
			}
		return isShowP;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Drops the shared reference so getInstance rebuilds the screen next time.
		instance = null;
	}
	
	/**
	 * One help topic; its title is also its key in cacheList and its row text in titleList.
	 */
	public static class HelperData
	{
		public String title;
		public String content;
		public String action;
		public String trigger;
		public long[] time;
		public int duration;
		public int minLvl;
		public int maxLvl;
		
		public int version = -1;
		
		// 逻辑中使用
		public boolean hasShow = false;
		public long startTime = 0;
		public long endTime = 0;
		public String[] actionDesc;
		public String[] triggerDesc;
		public AdvancedString advancedContent;
		/**
		 * Selects the extra vertical offset in draw.
		 */
		public boolean isImg = false;//true表示是img标签内容
		
		public void setAction(String act)
		{
			action = act;
			// split takes a regex, hence the escaped pipe; trailing empty fields are dropped, so
			// "a|shop|" yields two elements.
			actionDesc = act.split("\\|");
		}
		
		public void setTrigger(String tri)
		{
			trigger = tri;
			// Same splitting rule as setAction, kept alongside the raw trigger string.
			triggerDesc = tri.split("\\|");
		}
	}
}
