package ixvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The guide scripts read their assets and show each command's story when its condition holds.
 */
@RunWith(GameTestRunner.class)
public class GuideScriptTest {
	private final List<String> shown = new ArrayList<String>();

	@Before
	public void setUp() {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		MyCanvas.player = null;
	}

	@Test
	public void levelUpGuideFiresAtItsLevelAfterIdleTime() {
		SmartGuidingLevelUpScript s = new SmartGuidingLevelUpScript() {
			@Override
			void showStory(String title, String text) {
				shown.add(text);
			}
		};
		s.loadScript("smartguiding_levelup.properties");
		assertEquals(0, s.scriptId);
		assertEquals(2, s.currentCmdLevel);
		// Below its level (as MyCanvas leaves it) nothing fires, however long.
		s.setInactive();
		s.update(10 * SmartGuidingLevelUpScript.IDLE_TIME);
		assertTrue(shown.isEmpty());
		// Reaching level 2: active, fires after the idle time, once.
		s.setActive();
		s.update(SmartGuidingLevelUpScript.IDLE_TIME - 1);
		assertTrue(shown.isEmpty());
		s.update(1);
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).startsWith("你升级了"));
		// The next command waits for level 5.
		assertEquals(1, s.scriptId);
		assertEquals(5, s.currentCmdLevel);
		assertFalse(s.isScriptActive());
		s.update(10 * SmartGuidingLevelUpScript.IDLE_TIME);
		assertEquals(1, shown.size());
		// A saved id past the last command is over.
		s.initialize(3);
		assertTrue(s.isOver());
	}

	@Test
	public void mapGuideFiresOnlyOnItsMap() {
		SmartGuidingMapScript s = new SmartGuidingMapScript() {
			@Override
			void showStory(String title, String text) {
				shown.add(text);
			}
		};
		s.loadScript("smartguiding_map.properties");
		assertEquals(1, s.currentCmdMap);
		s.timer = -1; // on another map
		s.update(10 * SmartGuidingMapScript.DELAY);
		assertTrue(shown.isEmpty());
		s.timer = 0; // entered map 1
		s.update(SmartGuidingMapScript.DELAY);
		assertEquals(1, shown.size());
		assertEquals(1, s.scriptId);
		assertEquals(2, s.currentCmdMap);
		assertEquals(-1, s.timer);
	}

	@Test
	public void tutorialStepsOnItsEvents() {
		GuildScript s = new GuildScript() {
			@Override
			void showStory(String title, String text) {
				shown.add(text);
			}
		};
		s.loadScript("jiaocheng.properties");
		s.initialize(0);
		// Step 0 waits for an NPC dialog, not for a task event.
		s.onTaskEvent(100, 3);
		assertTrue(shown.isEmpty());
		s.onNpcDialogOpen();
		assertEquals(1, shown.size());
		assertEquals(1, s.scriptId);
		// Step 1 (findpath) with no task details read yet only shows its story.
		s.onTaskEvent(100, 3);
		s.onNpcDialogOpen();
		assertEquals(3, shown.size());
		assertTrue(s.isOver());
	}
}
