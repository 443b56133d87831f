package com.jalrofen.sking.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * key=value pairs read from UTF-8 text: one pair a line, split at the first '=', key and value
 * trimmed; blank lines, lines starting with '#' and lines without '=' are skipped.
 */
public class Properties {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void load(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		boolean first = true;
		while ((line = r.readLine()) != null) {
			if (first && line.length() > 0 && line.charAt(0) == 0xFEFF) {
				line = line.substring(1);
			}
			first = false;
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq < 0) {
				continue;
			}
			values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		r.close();
	}

	public String getProperty(String key, String defaultValue) {
		String v = values.get(key);
		return v == null ? defaultValue : v;
	}
}
