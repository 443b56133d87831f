package ixvobex;

import com.syvavan.aszj.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

/**
 * A named local record (one per store name), kept in the private files directory of
 * Global.gGameActivity so it survives a restart. getRecord gives the data in memory; load reads
 * it from the file and save writes it back.
 *
 * File format: a UTF-8 text file named "<name>.rec" of key=value lines (java.util.Properties),
 * one line per public field of RecordData, and "gameSetting.<field>" for each field of its
 * GameSetting. Booleans are true/false, numbers decimal. A missing file or key keeps the default.
 */
public class RecordManager {
	private static final HashMap<String, RecordManager> instances = new HashMap<String, RecordManager>();

	private final String name;
	private RecordData record = new RecordData();

	private RecordManager(String name) {
		this.name = name;
	}

	public static RecordManager getInstance(String name) {
		RecordManager rm = instances.get(name);
		if (rm == null) {
			rm = new RecordManager(name);
			instances.put(name, rm);
		}
		return rm;
	}

	public RecordData getRecord() {
		return record;
	}

	private File file() {
		return new File(Global.gGameActivity.getFilesDir(), name + ".rec");
	}

	/**
	 * Reads the record from its file; without a file the record keeps its defaults, but for the
	 * settings: they are read into the record's one GameSetting object (MyCanvas.sGameSetting shares
	 * it), which keeps its values where the file has none.
	 */
	public void load() {
		RecordData data = new RecordData();
		data.gameSetting = record.gameSetting;
		File f = file();
		if (f.exists()) {
			Properties p = new Properties();
			try {
				Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
				try {
					p.load(r);
				} finally {
					r.close();
				}
				readFields(data, "", p);
				readFields(data.gameSetting, "gameSetting.", p);
			} catch (Exception e) {
				System.out.println("读取本地记录失败：" + name);
				e.printStackTrace();
			}
		}
		record = data;
	}

	public void save() {
		Properties p = new Properties();
		try {
			writeFields(record, "", p);
			writeFields(record.gameSetting, "gameSetting.", p);
			Writer w = new OutputStreamWriter(new FileOutputStream(file()), StandardCharsets.UTF_8);
			try {
				p.store(w, name);
			} finally {
				w.close();
			}
		} catch (Exception e) {
			System.out.println("保存本地记录失败：" + name);
			e.printStackTrace();
		}
	}

	private static void writeFields(Object o, String prefix, Properties p) throws IllegalAccessException {
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getType() == GameSetting.class) {
				continue;
			}
			Object v = f.get(o);
			if (v != null) {
				p.setProperty(prefix + f.getName(), v.toString());
			}
		}
	}

	private static void readFields(Object o, String prefix, Properties p) throws IllegalAccessException {
		for (Field f : o.getClass().getFields()) {
			String v = p.getProperty(prefix + f.getName());
			if (v == null || Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(o, v);
			} else if (t == boolean.class) {
				f.setBoolean(o, Boolean.parseBoolean(v));
			} else if (t == byte.class) {
				f.setByte(o, Byte.parseByte(v));
			} else if (t == short.class) {
				f.setShort(o, Short.parseShort(v));
			} else if (t == int.class) {
				f.setInt(o, Integer.parseInt(v));
			} else if (t == long.class) {
				f.setLong(o, Long.parseLong(v));
			}
		}
	}
}
