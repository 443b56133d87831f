/*
 * Loads the skill table asset and reads one entry's effect and buff fields, then checks that an
 * unknown id gives null. It then has addNormalAttackData add the normal attack of a profession-2
 * role, which is read back as skill 0.
 */
package ixvobex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

/**
 * The skill table asset: effects by display id, and the normal attack of a profession.
 */
@RunWith(GameTestRunner.class)
public class SkillDataTest {

	@Test
	public void tableAndNormalAttack() {
		Global.gGameActivity = org.robolectric.Robolectric.buildActivity(GameActivity.class).get();
		SkillData.loadSkillLua();

		SkillData buff = SkillData.getSkillData(4);
		assertEquals("effect/", buff.skillHurtEffectName);
		assertEquals("effect/effect_0", buff.skillBufferName);
		assertEquals(3, buff.skillBufferID);
		assertTrue(buff.skillHitOnSelf);
		assertEquals(1, buff.skillIsSerial);
		assertNull(SkillData.getSkillData(999));

		MyRole role = new MyRole(0, 1, 1, "me");
		role.profession = 2;
		SkillData.addNormalAttackData(role);
		// The normal attack just added is looked up under id 0.
		SkillData attack = SkillData.getSkillData(0);
		assertEquals(256, attack.skillHitDistance);
		assertEquals("effect/effect_0", attack.skillHurtEffectName);
		assertEquals(1, attack.skillHurtEffectID);
	}
}
