package ixvobex;

import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.SoundScript;
import com.syvavan.aszj.VitualJoystick;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.ArenaAnimationUtil;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Utils;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import ixvobex.game.MyRole;
import ixvobex.game.ObjectManager;
import ixvobex.game.TaskDetailSubData;
import ixvobex.model.FindPathModel;
import ixvobex.windows.ActorSelScreen;
import ixvobex.windows.PopupMenu;
import ixvobex.windows.TournamentResult;

public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener
{
	private static int pointerX = -1;
	private static int pointerY = -1;
	public static TextEx taskGuildText;
	public static EffectsManager effectsManager = new EffectsManager( 0, 0 );
	public static MyRole player = null;
	public static GameSetting sGameSetting = new GameSetting();
	public static VitualJoystick joystick = new VitualJoystick();
	public static VitualKeyboard keyboard = new VitualKeyboard();
	public static GuildScript gscript = null;
	public static SmartGuidingLevelUpScript slscript = null;
	public static SmartGuidingMapScript smscript = null;
	public int state = 0;

	public void pointerPressed( int x, int y, Object token )
	{
		if ( state == 0 )
		{
			return;
		}
		if ( CtrlManager.getInstance( ).hasUiDisplaying( ) )
		{
			// Maps a screen point into the fixed UI space whose centre is (400, 240). A press at
			// the screen centre becomes (400, 240), and one 100 px right of centre becomes 400 +
			// 100 / UI_SCALE.
			x = ( int ) ( ( x - Const.UI_SCREEN_WIDTH / 2 ) / Const.UI_SCALE + 400.0F );
			y = ( int ) ( ( y - Const.UI_SCREEN_HEIGHT / 2 ) / Const.UI_SCALE + 240.0F );
			// Pointer state is a flag bit ORed with the coordinate, kept in static fields for the
			// UI to poll. While a UI is showing, presses never reach the joystick or the HUD.
			pointerX = Const.FLAG_POINTER_PRESSED | x;
			pointerY = Const.FLAG_POINTER_PRESSED | y;
			System.out.println( "press::" + x + "::" + y );
		}
		else
		{
			// The keyboard always gets the press too, even when the joystick has already taken it,
			// because |= evaluates both sides.
			boolean handledByUi = joystick.pointerPressed( x, y, token );
			handledByUi |= keyboard.pointerPressed( x, y );
			if ( handledByUi )
			{
				return;
			}

			// Hit tests run in a fixed order: head, map, team HUD, task guide, then scene. The
			// first match wins, so reordering changes which area takes an overlapping press.
			if ( Utils.isPointerInArea( x, y, headClickArea[0], headClickArea[1], headClickArea[2], headClickArea[3] ) )
			{
				CtrlManager.getInstance( ).openFile( 11 );

				Global.gSoundScript.playEventSound( 100, null );
			}
			else
			{
				if ( Utils.isPointerInArea( x, y, mapClickArea[0], mapClickArea[1], mapClickArea[2], mapClickArea[3] ) )
				{
					PopupMenu window = ( PopupMenu ) CtrlManager.getInstance( ).openFile( 17 );
					window.setList( 69, -1, "", null );

					Global.gSoundScript.playEventSound( 100, null );
				}
				else
				{
					if ( isTeamHudPressed( x, y ) )
					{
						PopupMenu window = ( PopupMenu ) CtrlManager.getInstance( ).openFile( 17 );
						window.setList( 71, -1, "", null );

						Global.gSoundScript.playEventSound( 100, null );
					}
					else
					{
						if ( isTaskGuildPressed( x, y ) )
						{
							TaskDetailSubData tdsd = getCurrentTaskSubData( );
							if ( tdsd != null )
								switch ( tdsd.taskState )
								{
									// State 1 walks to the task's done point on mapID, and state 3
									// walks to the submit point on mapID2. Any other state is only
									// logged.
									case ( byte ) 0x01 :
										FindPathModel.getInstance( ).findPath( tdsd.mapID, tdsd.doneCoordinateX, tdsd.doneCoordinateY, true );
										break;
									case ( byte ) 0x03 :
										FindPathModel.getInstance( ).findPath( tdsd.mapID2, tdsd.submitCoordinateX, tdsd.submitCoordinateY, true );
										break;
									default :
										Utils.println( "任务的状态不对：" + tdsd.taskState );
								}
						}
						else
						{
							if ( Utils.isPointerInArea( x, y, sceneTouchArea[0], sceneTouchArea[1], sceneTouchArea[2], sceneTouchArea[3] ) )
							{
								// Scene touches are stored in viewport coordinates, not screen or
								// UI coordinates.
								x = ( int ) ( x / Const.VIEW_PORT_SCALE );
								y = ( int ) ( y / Const.VIEW_PORT_SCALE );

								pointerX = Const.FLAG_POINTER_PRESSED | x;
								pointerY = Const.FLAG_POINTER_PRESSED | y;
							}
						}
					}
				}
			}
		}
	}
	
	private boolean isTaskGuildPressed( int x, int y )
	{
		// A hit on empty guide text is ignored.
		return taskGuildText.pointerAerea( x, y ) && taskGuildText.getTextExSize() > 0;
	}
	
	private boolean isTeamHudPressed( int x, int y )
	{
		if ( isTeamPlayer( player.id ) )
		{
			int xx = 6;
			int yy = 137;
			
			// The team area is rebuilt on every press from the current team size: 100 px wide at
			// (6, 137), with 52 px per member, so 3 members give 156 px.
			teamClickArea[0] = xx;
			teamClickArea[1] = yy;
			teamClickArea[2] = 50 * 2;
			teamClickArea[3] = teamPlayers.size( ) * 26 * 2;
			
			if ( Const.HUD_RES_VERSION == 1 )
			{
				// For this HUD layout the area sits at (0, 70), 70 px wide, with 40 px per member.
				xx = 0;
				yy = 70;
				teamClickArea[0] = xx;
				teamClickArea[1] = yy;
				teamClickArea[2] = 35 * 2;
				teamClickArea[3] = teamPlayers.size( ) * 20 * 2;
			}
			
			return Utils.isPointerInArea( x, y, teamClickArea[0], teamClickArea[1], teamClickArea[2], teamClickArea[3] );
		}
		else
		{
			return false;
		}
	}

	public void pointerDragged( int x, int y, Object token )
	{
		if ( state == 0 )
		{
			return;
		}
		if ( CtrlManager.getInstance( ).hasUiDisplaying( ) )
		{
			x = ( int ) ( ( x - Const.UI_SCREEN_WIDTH / 2 ) / Const.UI_SCALE + 400.0F );
			y = ( int ) ( ( y - Const.UI_SCREEN_HEIGHT / 2 ) / Const.UI_SCALE + 240.0F );

			pointerX = Const.FLAG_POINTER_DRAGGED | x;
			pointerY = Const.FLAG_POINTER_DRAGGED | y;

			System.out.println( "DRAG::" + x + "::" + y );
		}
		else
		{
			joystick.pointerDragged( x, y, token );
		}
	}

	public void pointerReleased( int x, int y, Object token )
	{
		if ( state == 0 )
		{
			return;
		}
		if ( CtrlManager.getInstance( ).hasUiDisplaying( ) )
		{
			x = ( int ) ( ( x - Const.UI_SCREEN_WIDTH / 2 ) / Const.UI_SCALE + 400.0F );
			y = ( int ) ( ( y - Const.UI_SCREEN_HEIGHT / 2 ) / Const.UI_SCALE + 240.0F );

			// A release after a drag keeps the dragged coordinates and only adds the released
			// flag. A plain tap takes the release point.
			if ( Utils.isPointerDragged( pointerX, pointerY ) )
			{
				pointerX |= Const.FLAG_POINTER_PRESSED_RELEASED;
				pointerY |= Const.FLAG_POINTER_PRESSED_RELEASED;
			}
			else
			{
				pointerX = Const.FLAG_POINTER_PRESSED_RELEASED | x;
				pointerY = Const.FLAG_POINTER_PRESSED_RELEASED | y;
			}

			System.out.println( "releasedFFFF::" + x + "::" + y );
		}
		else
		{
			joystick.pointerReleased( x, y, token );
		}
	}

	public static void sResetKey( )
	{
		pointerX = -1;
		pointerY = -1;
	}

	private String				tournmentRuesult[];
	public ObjectManager		objectManager					= null;

	private int					shortcutLineIndex				= 0;
	private int					fxMinimapTimer					= 0;
	public Vector				teamPlayers;
	public int					pkMode;
	public int					currentMap;
	public int					currentMapFileId;
	public String				currentMapName;
	private int					gonggaoTimer;
	private boolean				playLogoSound;
	GameMap						map;
	int[]						mapClickArea;
	int[]						headClickArea;
	int[]						teamClickArea;
	SoundScript					soundScript;
	int[]						sceneTouchArea;
	
	
	public void paintGame( Graphics g, boolean paintScene )
	{
		try
		{
			switch ( state )
			{
				case 0 :

					// The logo sound is preloaded and played once, guarded by playLogoSound.
					if ( !playLogoSound )
					{
						playLogoSound = true;
						Global.gSoundScript.preload( );

						Global.gSoundScript.playEventSound( 4, null );
					}
					break;

				case 2 :
					// The scene is skipped under an open UI unless the caller forces it. The hurt
					// flicker is drawn either way.
					if ( !CtrlManager.getInstance( ).hasUiDisplaying( ) || paintScene )
					{
						paintScene( g );
					}
					
					paintHurtFlicker( g );
					break;

				default :
					break;
			}
		}
		catch ( Exception e )
		{
			// A failed frame is only printed, so painting continues on the next call.
			e.printStackTrace( );
		}
	}
	
	public void showNotify( )
	{

	}

	public void hideNotify( )
	{
		// Drops any pending pointer so a stale press is not replayed when the canvas returns.
		pointerY = -1;
		pointerX = -1;
	}

	public void onChangeMap( Packet packet )
	{
		// for 切换地图
		startLoading( );
		setLoadingInfo( 30, "检查更新" );

		sResetKey( );

		// 清理工作
		freeGameObjects( );

		if ( map != null )
		{
			map.destroy( );
			getASprite( 2 );
			getASprite( 88 );
		}

		// Fields are read in the packet's fixed order: map id, x, y, name, file id, portal count,
		// then each portal. Any change must match the sender.
		int mapId = packet.readInt( );
		short x = packet.readShort( );
		short y = packet.readShort( );
		currentMapName = packet.readString( );
		currentMapFileId = packet.readShort( );

		CtrlManager.getInstance( ).update( this );
		byte count = packet.readByte( );
		for ( int i = 0; i < count; i++ )
		{
			int protalId = packet.readShort( );
			int groupId = packet.readShort( );
			short x0 = packet.readShort( );
			short y0 = packet.readShort( );
			String name = packet.readString( );
			objectManager.generatePortal( protalId, groupId, x0, y0, name );
		}

		objectManager.clearMonsterConfigure( );
		// Set after the portals are generated and before the player is placed.
		currentMap = mapId;

		player.onChangeMap( x, y );

		// Resumes pathfinding toward the stored target map without a coordinate.
		FindPathModel.getInstance( ).findPath( FindPathModel.getInstance( ).targetMapID, 0, 0, false );

	}

	// 进入游戏调一次
	public void enterGame( int mapId )
	{
		// 进入这时，可能有一些资源没清除，如地图文件，所以自己清除
		if ( ActorSelScreen.instance != null )
		{
			ActorSelScreen.instance.destroyActorSel( );
		}

		GameImage.cleanMapResources( );
		GameImage.cleanScreenResource( );
		GameImage.cleanBspriteCache( );

		// The tutorial script runs only below level 15 with a configured id. It is loaded once and
		// dropped otherwise.
		if ( sGameSetting.guildScriptId != -1 && player.level < 15 )
		{
			if ( gscript == null )
			{
				gscript = new GuildScript( );
				gscript.loadScript( "jiaocheng.properties" );
				gscript.initialize( sGameSetting.guildScriptId );
			}
		}
		else
		{
			gscript = null;
		}

		// 新手引导，注：SmartGuidingMapScript 中的触发引导逻辑要放在这部分逻辑的后面。
		if ( sGameSetting.smartGuidingScriptLevelUpId != -1 )
		{
			if ( slscript == null )
			{
				slscript = new SmartGuidingLevelUpScript( );
				slscript.loadScript( "smartguiding_levelup.properties" );

				if ( slscript.isScriptActive( ) )
				{
					if ( slscript.scriptId != -1 )
					{
						slscript.initialize( sGameSetting.smartGuidingScriptLevelUpId );
					}

					if ( player.level < slscript.currentCmdLevel - 1 )
					{
						slscript.setInactive( );
					}
				}
			}
			else
			{
				if ( slscript.scriptId != -1 )
				{
					if ( player.level > slscript.currentCmdLevel - 1 )
					{
						slscript.setActive( );
					}
					else
					{
						if ( slscript.isScriptActive( ) )
						{
							slscript.setInactive( );
						}
					}
				}
			}
		}

		map = GameMap.getInstance( );

		// The player is registered before loading, and the camera is centred on it before
		// updateScroll reads camX and camY.
		map.updateObject( player );
		map.loadMap( mapId, sGameSetting.minimapScale );
		map.enableScenenAnimation = sGameSetting.enableScenenAnimation;

		// MYROLE

		player.setAimManager( true );

		map.updateCamera( player.worldPosition.x.intValue( ), player.worldPosition.y.intValue( ) );
		map.addSortedGameObject( player );

		setLoadingInfo( 90, "加载地图" );
		effectsManager.updateScroll( map.camX, map.camY );
		objectManager.updateObjectsInView( );
		objectManager.onMyRoleMove( );
		player.onEnterGame( );

		initHud( );
		// 设置地图线索显示时间
		fxMinimapTimer = 8 * 64;

		// 加载完成
		setLoadingInfo( 100, "finish" );
		endLoading( );
		
		CtrlManager.getInstance( ).openFile( -1 );
		CtrlManager.getInstance( ).showPopBack( );

		// 如果处于战场，直接显示“VS”信息
		if ( player.getArenaState( ) == 3 )
		{
			ArenaAnimationUtil.getInstance( ).setdrawVS( true );
		}
		if ( tournmentRuesult != null )
		{
			getTournmentResult( );
		}

		setPkMode( pkMode );
		// While the login notice is pending, path markers, companion and map guiding are not
		// restored.
		if ( gonggaoTimer != -1 )
		{
			paintWhenLogining( );
		}
		else
		{
			FindPathModel.getInstance( ).reShowFindPathPoint( FindPathModel.getInstance( ).targetTaskID, FindPathModel.getInstance( ).ifFinishorNot );
			
			//组队状态
			player.reStartMyCompanion();

			// 新手引导
			if ( sGameSetting.smartGuidingScriptMapId != -1 )
			{
				if ( smscript == null )
				{
					smscript = new SmartGuidingMapScript( );
					smscript.loadScript( "smartguiding_map.properties" );
					smscript.initialize( sGameSetting.smartGuidingScriptMapId );
				}
				if ( currentMap == smscript.currentCmdMap )
				{
					// A timer of 0 starts the map guide only on its target map; -1 keeps it idle.
					smscript.timer = 0;
				}
				else
				{
					smscript.timer = -1;
				}
			}
		}
		// 各地图存储不同的快捷键

		keyboard.setShortcutLineIndex( shortcutLineIndex );

		soundScript.playEventSound( 1, new Integer( mapId ) );

		CtrlManager.getInstance( ).initializeAfterInGameWorld( );

		Global.gGameActivity.sendUiMessage( 5 );

		System.gc( );

		System.out.println( "成功进入游戏." );
	}

	private void getTournmentResult( )
	{
		TournamentResult tr = ( TournamentResult ) CtrlManager.getInstance( ).openFile( 33 );
		// The result is shown once, then cleared. It needs at least three entries.
		tr.setTitleName( tournmentRuesult[0], tournmentRuesult[1], tournmentRuesult[2] );
		tournmentRuesult = null;
	}
}
