package ixvobex.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Quick-key cooldowns: a cooldown set for a key's id blocks it until that much time has run.
 */
public class QuickItemKeyTest {

	private static QuickItemKey key(int type, int id) {
		QuickItemKey k = new QuickItemKey();
		k.type = type;
		k.itemTypeId = id;
		return k;
	}

	@Test
	public void cooldownRunsOut() {
		QuickItemKey potion = key(0, 501);
		QuickItemKey skill = key(1, 501);
		QuickItemKey other = key(0, 502);
		QuickItemKey.quickKey = new QuickItemKey[] { potion, skill, other, null };

		QuickItemKey.setColdTime((byte) 0, 501, 1000);
		assertFalse(potion.isCoolDown());
		assertTrue("a skill with the same id is not an item", skill.isCoolDown());
		assertTrue(other.isCoolDown());

		potion.update(128); // half a second (fx: 256 = 1 s)
		assertFalse(potion.isCoolDown());
		potion.update(128);
		assertTrue(potion.isCoolDown());

		QuickItemKey.setColdTime((byte) 1, 501, 500);
		assertFalse(skill.isCoolDown());
		skill.update(200);
		assertTrue(skill.isCoolDown());
	}
}
