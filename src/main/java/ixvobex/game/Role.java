package ixvobex.game;

import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.GameObject;

import ixvobex.model.RolePropertiesModel;

/**
 * A player character on the map (object type 5): profession, suite, title, guild and evil value,
 * and the role properties model shown in the role screens.
 */
public class Role extends GameObject {
	public int level;
	public byte profession;
	public int suiteId;
	public String titleName;
	public int guildId;
	public String guildName;
	public byte guildPosition;
	public int evilValue;

	/**
	 * Loads the animation of a role wearing the given suite for the given profession.
	 */
	public static ASpriteInstance loadRoleAnimation(int suiteId, int profession, boolean overAll) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getProfessionName(int profession) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RolePropertiesModel getProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerLevelUp(int level, int maxExperience, int skillPoints) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFightSubStateRole(int subState, int param1, int param2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
