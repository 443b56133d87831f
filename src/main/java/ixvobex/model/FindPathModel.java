/*
 * Drives automatic walking toward a target that may lie on another map, in a lazily created
 * singleton. findPath stores the tile target. When the player is on another map, it walks to the
 * object ObjectManager.checkMap returns for a map in the route held in nextMapIDVec; if no entry
 * resolves, it asks the server for a route. The server's route reply refills nextMapIDVec and
 * calls findPath again with zero coordinates, so the stored target is kept. removeAll cancels the
 * walk, and reShowFindPathPoint marks a task's destination or the portals that lead to its map.
 */
package ixvobex.model;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Vector2dFx;

import java.util.Vector;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.game.ObjectManager;
import ixvobex.game.Role;
import ixvobex.game.TaskDetailSubData;

public class FindPathModel extends AbstractModel {
    public static final int STATE_FIND_NONE = 0; 
    public static final int STATE_FIND_PATH = 1; // 正在寻路

    private static FindPathModel instance;

    /**
     * Route map ids as decimal strings; findPath consumes them from the end.
     */
    public Vector nextMapIDVec = new Vector();
    public Vector2dFx findTarget = new Vector2dFx();
    public int targetMapID;

    private int state = STATE_FIND_NONE;

    public int targetTaskID = 0;
    public boolean ifFinishorNot = false;
    public static FindPathModel getInstance() {
        if (instance == null)
            instance = new FindPathModel();
        return instance;
    }
    
    public void reShowFindPathPoint(int tempCurTaskID,boolean ifFinish){
    	this.targetTaskID = tempCurTaskID;
    	this.ifFinishorNot = ifFinish;
    	TaskDetailSubData data = MyCanvas.getInstance().getTaskFindPathData(tempCurTaskID);
    	if(data != null){
    		// ifFinish selects mapID with the done coordinates; otherwise it selects mapID2 with
    		// the submit coordinates, both in tiles.
    		if((ifFinish?data.mapID:data.mapID2) == MyCanvas.getInstance().currentMap){
    			if(ifFinish){
    				MyCanvas.player.showPathPoint(new Vector2dFx(data.doneCoordinateX * GameMap.CELL_SIZE,data.doneCoordinateY*GameMap.CELL_SIZE));
    			}else{
    				MyCanvas.player.showPathPoint(new Vector2dFx(data.submitCoordinateX * GameMap.CELL_SIZE,data.submitCoordinateY*GameMap.CELL_SIZE));
    			}
        	}else{
        		int size = ObjectManager.getInstance().portals.size();
        		// Off the target map, every portal whose portalNextMapId is that map gets a path
        		// point at its world position.
        		for(int i = 0;i < size;i++){
        			GameObject o = (GameObject) ObjectManager.getInstance().portals.elementAt(i);
        			if(o != null){
	        			if(o.portalNextMapId == (ifFinish?data.mapID:data.mapID2)){
	        				MyCanvas.player.showPathPoint(new Vector2dFx(o.worldPosition.x.intValue(),o.worldPosition.y.intValue()));  
	        			}
        			}
        		}
        	}
    	}else{
    		MyCanvas.player.reSetPointPath();
    	}
    }

    public void removeAll() {
        // Only an active walk resets the route, target and player state; otherwise just
        // targetMapID is cleared.
        if (state == STATE_FIND_PATH) {
            state = STATE_FIND_NONE;
            nextMapIDVec.removeAllElements();
            findTarget.set(0, 0);
            targetMapID = 0;
            MyCanvas.player.resetFindPath();
            MyCanvas.player.setState(Role.STATE_STAND);
        } else {
        	targetMapID = 0;
        }
    }
    
    public int getFindState() {
        return state;
    }

    @Override
    public boolean handle(Packet p) {
    	boolean handle = true ;
        switch (p.getHeader()) {
            case Def.GC_ACK_SEARCH_MAP_PATH: {
                nextMapIDVec.removeAllElements();
                byte mapNum = p.readByte();

                for (int i = 0; i < mapNum; i++) {
                    int mapID = p.readInt();
                    nextMapIDVec.addElement(mapID + "");
                }
                if (mapNum > 0) {
                    // Zero coordinates keep the target stored by the earlier findPath call.
                    findPath(targetMapID, 0, 0,true);
                } else {
                	CtrlManager.openWaittingPopUpBox("无法达到目的地.");
                }

            }
            break;
            default:
            	handle = false;
        }
        return handle;
    }

    public void findPath(int mapID, int targetX, int targetY, boolean b) {
        if (mapID > 0) {
            // tile coordinates to world position (16 per tile)
            int targetX_CX = targetX * GameMap.CELL_SIZE;
            int targetY_CY = targetY * GameMap.CELL_SIZE;

            // Only a target with both coordinates non-zero is stored, so a call with zeros, as
            // from the route reply, keeps the previous one. Tile (10, 20) becomes (160, 320).
            if (targetX != 0 && targetY != 0) {
                findTarget.set(targetX_CX, targetY_CY);
                targetMapID = mapID;
            }
            System.out.println("MyCanvas.getInstance().currentMa:::"+MyCanvas.getInstance().currentMap);
            if (mapID != MyCanvas.getInstance().currentMap) {
                boolean isFound = false;

                // Scans from the last route entry backward and takes the first map ObjectManager
                // can resolve here. It removes that entry, so the next hop uses another one.
                for (int j = nextMapIDVec.size() - 1; j >= 0; j--) {
                    String nextID = (String) nextMapIDVec.elementAt(j);

                    GameObject ob = ObjectManager.getInstance().checkMap(Integer.parseInt(nextID));
                    if (ob != null) {
                        targetX_CX = ob.worldPosition.x.intValue();
                        targetY_CY = ob.worldPosition.y.intValue();

                        nextMapIDVec.removeElementAt(j);
                        isFound = true;
                        break;
                    }
                }

                // No route step resolves on this map, so it asks the server and stops; the reply
                // re-enters findPath.
                if (!isFound && mapID > 0) {
                    RequestMaker.sendFindPath(mapID);
                    return;
                }
            }
            // Zero here means the caller passed zero coordinates while on the target map, so the
            // player heads for the stored target, which is then cleared.
            if (targetX_CX == 0 && targetY_CY == 0) {
                MyCanvas.player.setTaskMoveTarget(findTarget);
                findTarget.set(0, 0);
                targetMapID = 0;
            } else {
                MyCanvas.player.setTaskMoveTarget(new Vector2dFx(targetX_CX, targetY_CY));
            }
            
            state = STATE_FIND_PATH;
        }
    }

}
