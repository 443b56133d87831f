package com.jalrofen.sking.graphics;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A drawable resource kept in a static cache by name. Each cached object has a type: 0 screen
 * (counted: removed when its count drops to 0), 1 map, 2 kept for the whole game. Dropping an
 * entry only forgets it: objects still referenced stay usable, and the next load creates a
 * new one.
 */
public abstract class AbstractImage {
	public static final byte TYPE_SCREEN = 0;
	public static final byte TYPE_MAP = 1;
	public static final byte TYPE_OVERALL = 2;

	private static final HashMap<String, AbstractImage> resources = new HashMap<String, AbstractImage>();

	public String objName;
	public byte objType;
	public int resourceCount;

	public static synchronized AbstractImage getResources(String name) {
		return resources.get(name);
	}

	/**
	 * Caches obj under name with the given type.
	 */
	public static synchronized void addResources(String name, AbstractImage obj, byte type) {
		obj.objType = type;
		if (obj.objName == null) {
			obj.objName = name;
		}
		resources.put(name, obj);
	}

	/**
	 * Releases name if it is cached with that type: a screen object loses one count and goes at
	 * 0, a map or whole-game object goes at once.
	 */
	public static synchronized void removeResources(String name, byte type) {
		AbstractImage obj = resources.get(name);
		if (obj == null || obj.objType != type) {
			return;
		}
		if (type == TYPE_SCREEN) {
			obj.resourceCount--;
			if (obj.resourceCount > 0) {
				return;
			}
			obj.resourceCount = 0;
		}
		resources.remove(name);
	}

	/**
	 * Drops every cached object.
	 */
	public static synchronized void cleanAllObject() {
		resources.clear();
	}

	public static synchronized void cleanMapResources() {
		removeType(TYPE_MAP);
	}

	public static synchronized void cleanScreenResource() {
		removeType(TYPE_SCREEN);
	}

	/**
	 * Drops cached objects that are not GameImages (sprite data), except whole-game ones.
	 */
	public static synchronized void cleanBspriteCache() {
		Iterator<AbstractImage> it = resources.values().iterator();
		while (it.hasNext()) {
			AbstractImage obj = it.next();
			if (!(obj instanceof GameImage) && obj.objType != TYPE_OVERALL) {
				it.remove();
			}
		}
	}

	private static void removeType(byte type) {
		Iterator<AbstractImage> it = resources.values().iterator();
		while (it.hasNext()) {
			AbstractImage obj = it.next();
			if (obj.objType == type) {
				obj.resourceCount = 0;
				it.remove();
			}
		}
	}
}
