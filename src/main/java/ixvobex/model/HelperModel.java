/*
 * Keeps the help tips the server sends and picks which one to flag on screen. handle adds each
 * received tip under a version rule, and handleTime sets a server clock. update, called
 * repeatedly, advances that clock and chooses the current tip in a fixed order: do_now, then a
 * finished task, then the current level, then a time schedule. While the chosen tip is within its
 * duration, the keyboard's button effect is added; when its time runs out, the tip is marked shown
 * and dropped. cleanData returns the data to its starting state but keeps the static clock.
 */
package ixvobex.model;

import android.annotation.SuppressLint;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import ixvobex.MyCanvas;
import ixvobex.windows.HelperScreen.HelperData;

public class HelperModel extends AbstractModel{
    private static HelperModel _instace;
    // 當前等級
    public int curLvl=0;
    // 已完成任務列表
    public ArrayList<Integer> taskFinishList=new ArrayList<Integer>();
    // 幫助數據
    private ArrayList<HelperData> data=new ArrayList<HelperData>(); 
    // 當前數據對象
    public HelperData curData;
    // 當前版本號
    private int version=-1;
    // 當前系統時間        
    private static long curTime=0;
    /**
     * Wall-clock time of the last clock step; it starts at 0, so the first update call always
     * ticks.
     */
    private long lastTime;
    /**
     * Set only in handleTime, from the synced clock at that moment.
     */
    private String curWeekDay;
    private static String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    
    public static HelperModel getInstance() {
        if (_instace == null) {
            _instace = new HelperModel();
        }
        return _instace;
    }

    public void addFinishedTask(int taskId){
        taskFinishList.add(taskId);
    }
    
    public ArrayList<HelperData> getData(){
        return data;
    }
    
    public void update() {
        long tmpCurTime=System.currentTimeMillis();
        
        try {
            // Work happens at most once per second of wall time, and the clock moves by the full
            // elapsed span: 2500 ms since the last step adds 2500 to curTime.
            if (tmpCurTime-lastTime>=1000) {
                curTime+=(tmpCurTime-lastTime);
                lastTime=tmpCurTime;
                
                // A tip stays current across ticks; the searches run only when none is held, in
                // order of priority.
                if(curData==null){
                    curData = findDoNow();
                }
                
                if(curData==null){
                    curData = findTaskFinish();
                }
                
                if(curData==null){
                    curData = findLevel();
                }
                
                if(curData==null){
                    curData = findTime();
                }
                    
                // An unshown tip keeps the button effect while isInTime holds; once its time is
                // up, it is marked shown so the searches skip it.
                if(curData!=null && !curData.hasShow){
                    // 若需持續且在時間範圍內
                    if(isInTime()){
                        MyCanvas.keyboard.addButtonEffect();
                    } else { 
                        curData.hasShow=true;
                        curData=null;
                    }
                } else{
                    MyCanvas.keyboard.cleanButtonEffect();
                    if(curData != null) {
                        curData=null;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private HelperData findTime() {
        return find("time");
    }

    private HelperData checkTime(HelperData tmpData) {
        if(tmpData == null) {
            return null;    
        }
        
        boolean hasData = false;
        String[] tmpTm = tmpData.triggerDesc;
        // Index 0 is the trigger type, so schedule entries start at 1; each must contain today's
        // weekday name or the second day token checked here.
        for (int i = 1; i < tmpTm.length; i++) {
            String tm=tmpTm[i];
            if (tm.contains(curWeekDay) || tm.contains("每天")) {
                // substring(2) drops the two-character day token and leaves hours and minutes: an
                // entry ending in 20:30 gives start 20*60+30 = 1230.
                String[] timeStr=tm.substring(2).split(":");
                Date d =new Date(curTime);
                int now = d.getHours() * 60 + d.getMinutes();
                int start = Integer.parseInt(timeStr[0]) * 60 + Integer.parseInt(timeStr[1]);
                // The first entry whose start has passed decides. Duration is in seconds, so 1800
                // keeps the tip valid through minute 1260; -1 never expires.
                if (now >= start) {
                    if (tmpData.duration != -1 && now > start + tmpData.duration/60) {
                        hasData = false;
                        break;
                    } else{
                        hasData = true;
                        break;
                    }
                }   
            }
        }
        
        if (!hasData) {
            tmpData = null;
        }
        
        return tmpData;
    }

    private String getWeekOfDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 gives the index into weekDaysName.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    } 
    
    private HelperData findLevel() {
        return find("level");           
    }
    
    private HelperData findTaskFinish() {
        return find("task_finish");     
    }
    
    private HelperData findDoNow() {
        return find("do_now");          
    }
    
    /**
     * Only entries within the inclusive level range and not yet shown count. do_now and
     * task_finish (its task finished) and time (now within its schedule) take the first match. For
     * level, later matches replace earlier ones.
     */
    private HelperData find(String type) {
        HelperData selectData = null;
        Iterator<HelperData> iter=data.iterator();
        while (iter.hasNext()) {
            HelperData tmpData = iter.next();
            if (MyCanvas.player.level >= tmpData.minLvl && MyCanvas.player.level <= tmpData.maxLvl) {
                if(tmpData.triggerDesc[0].contains(type) && !tmpData.hasShow){
                    if(type.equals("do_now")){
                        selectData = tmpData;
                        break;
                    } else if(type.equals("task_finish")){
                        if (taskFinishList.contains(Integer.valueOf(tmpData.triggerDesc[1]))) {
                            selectData = tmpData;
                            break;
                        }       
                    } else if(type.equals("level")){
                        // Compares curLvl, not the player's level used for the range check above.
                        if (curLvl==Integer.parseInt(tmpData.triggerDesc[1])) {
                            selectData = tmpData;
                        }       
                    } else if(type.equals("time")){
                        selectData = checkTime(tmpData);
                        if (selectData != null) break;
                    }
                }
            }        
        }
        
        return selectData;
    }
    
    /**
     * The window starts at the first call for the current tip: duration 30 sets endTime 30000 ms
     * later, and -1 means no limit.
     */
    private boolean isInTime() {
        boolean ret=true;
        if(curData.duration!=-1){
            if(curData.startTime==0){
                curData.startTime=System.currentTimeMillis();
                curData.endTime=System.currentTimeMillis()+curData.duration*1000;
            }
            if(curData.endTime<System.currentTimeMillis()){
                // Time out
                ret=false;
            }
        }
        return ret;
    }

    @Override
    public boolean handle(Packet p) {
        // Every field is read before the version check, so the packet is read in full even when
        // the tip is ignored.
        HelperData tmpObj=new HelperData();
        int tmpV=p.readInt();
        tmpObj.title=p.readString();
        tmpObj.content=p.readString();
        tmpObj.advancedContent = AdvancedString.createAdvancedString(tmpObj.content, Utils.computePerfectStringWidth(480));
        tmpObj.isImg=tmpObj.content.startsWith("[IMGSTART");
        tmpObj.setAction(p.readString());
        tmpObj.setTrigger(p.readString());
        tmpObj.duration=p.readInt();
        tmpObj.minLvl=p.readInt();
        tmpObj.maxLvl=p.readInt();
        
        // Every branch returns true, so the packet always counts as handled; a same-version tip
        // with a matching title is overwritten in place with hasShow reset.
        if (tmpV > version) {
            // 新版
            version = tmpV;
            data.clear();
            data.add(tmpObj);
        } else if (tmpV == version) {
            // 同版本則覆蓋 沒則添加
            boolean replace = false;
            Iterator<HelperData> iter = data.iterator();
            while (iter.hasNext()) {
                HelperData item = iter.next();
                if (tmpObj.title.equals(item.title)) {
                    
                    item.title = tmpObj.title;
                    item.content = tmpObj.content;
                    item.advancedContent = tmpObj.advancedContent;
                    item.isImg = tmpObj.isImg;
                    item.setAction(tmpObj.action);
                    item.setTrigger(tmpObj.trigger);
                    item.duration = tmpObj.duration;
                    item.minLvl = tmpObj.minLvl;
                    item.maxLvl = tmpObj.maxLvl;
                    item.hasShow = false;
                    replace = true;
                    break;
                } 
            } 
            if (!replace) {
                data.add(tmpObj);
            }   
            return true;
        } else {
            // old version
            return true;
        }
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    public void handleTime(Packet p) {
        // 服務器當前時間，以便同步
        String dataStr = p.readString();
        // The server string must match this pattern; if parsing fails, the device clock is used
        // instead.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            curTime = df.parse(dataStr).getTime();
        } catch (ParseException e) {
            curTime = new Date().getTime();
            e.printStackTrace();
        }
        // Restarting lastTime here makes the next update step count only time after the sync.
        lastTime = System.currentTimeMillis();
        curWeekDay = getWeekOfDate();
    }
    
    public void cleanData(){
        // version -1 lets any following tip packet with version 0 or more start a new list.
        version = -1;
        curLvl = 0;
        curData=null;
        taskFinishList.clear();
        data.clear();
    }   
}
