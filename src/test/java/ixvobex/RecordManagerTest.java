/*
 * Checks that a record saved through one RecordManager is read back by a new manager for the same
 * name after the in-memory cache is emptied, and that another name starts from an empty record.
 * restart() empties the private static "instances" map, so the next getInstance builds a fresh
 * manager that must load from storage.
 */
package ixvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class RecordManagerTest {

	/** Drops the in-memory records, as a restart of the app does. */
	private static void restart() throws Exception {
		// Only the map is cleared. getInstance then has no cached object to return, which the
		// assertNotSame check relies on.
		Field f = RecordManager.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}

	@Test
	public void recordSavedOnOneStartIsReadOnTheNext() throws Exception {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		restart();
		RecordManager first = RecordManager.getInstance("SK2010JKL");
		first.load();
		RecordData r = first.getRecord();
		r.accountName = "玩家 one";
		r.lastRoleId = 42;
		// The value is beyond the int range, so reading it back proves the full long survives.
		r.playTimeInMs = 1234567890123L;
		r.showJiaoXueOnce = false;
		r.showTaskScreenHelpCount = 3;
		r.gameSetting.fps = 15;
		// The negative value checks that the sign survives the round trip.
		r.gameSetting.guildScriptId = -1;
		r.gameSetting.smartGuidingScriptLevelUpId = 2;
		first.save();

		restart();
		RecordManager second = RecordManager.getInstance("SK2010JKL");
		assertNotSame(first, second);
		second.load();
		RecordData s = second.getRecord();
		assertEquals("玩家 one", s.accountName);
		assertEquals(42, s.lastRoleId);
		assertEquals(1234567890123L, s.playTimeInMs);
		assertFalse(s.showJiaoXueOnce);
		assertEquals(3, s.showTaskScreenHelpCount);
		assertEquals(15, s.gameSetting.fps);
		assertEquals(-1, s.gameSetting.guildScriptId);
		assertEquals(2, s.gameSetting.smartGuidingScriptLevelUpId);
		// A record of another name is a separate file.
		RecordManager other = RecordManager.getInstance("other");
		other.load();
		// A name that was never saved loads with an empty account name.
		assertEquals("", other.getRecord().accountName);
	}
}
