package com.jalrofen.sking.util;

import com.syvavan.aszj.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a UTF-8 text asset line by line. The general format of every text asset read with it:
 * - one record a line; blank lines and lines starting with '#' (after leading blanks) are skipped;
 * - a line holds tokens separated by spaces or tabs;
 * - a token starting with '"' runs to the next '"' and may hold spaces (the quotes are dropped);
 * - readLine takes the rest of a line as it is, for free text at the end of a record.
 * skipToNextLine must be called first to move onto the first record.
 */
public class OFileReader {
	private ArrayList<String> lines = new ArrayList<String>();
	private int lineIndex = -1;
	private String line = "";
	private int pos;

	/**
	 * Opens src/main/assets/assetPath; throws IOException when it is missing.
	 */
	public OFileReader(String assetPath) throws IOException {
		this(Global.gGameActivity.getAssets().open(assetPath));
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public OFileReader(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String l;
			while ((l = r.readLine()) != null) {
				if (lines.isEmpty() && l.length() > 0 && l.charAt(0) == 0xFEFF) {
					l = l.substring(1);
				}
				lines.add(l);
			}
		} finally {
			r.close();
		}
	}

	/**
	 * Moves to the next line that is neither blank nor a '#' comment; false at the end.
	 */
	public boolean skipToNextLine() {
		while (lineIndex + 1 < lines.size()) {
			lineIndex++;
			String t = lines.get(lineIndex).trim();
			if (t.length() > 0 && !t.startsWith("#")) {
				line = lines.get(lineIndex);
				pos = 0;
				return true;
			}
		}
		line = "";
		pos = 0;
		return false;
	}

	private void skipBlanks() {
		while (pos < line.length() && Character.isWhitespace(line.charAt(pos))) {
			pos++;
		}
	}

	public boolean hasMoreTokens() {
		skipBlanks();
		return pos < line.length();
	}

	/**
	 * The next token of the current line; a quoted token may hold spaces.
	 */
	public String readString() {
		if (!hasMoreTokens()) {
			throw new RuntimeException("no more tokens on line " + (lineIndex + 1) + ": " + line);
		}
		int start = pos;
		if (line.charAt(pos) == '"') {
			int close = line.indexOf('"', pos + 1);
			if (close < 0) {
				close = line.length();
			}
			pos = Math.min(close + 1, line.length());
			return line.substring(start + 1, close);
		}
		while (pos < line.length() && !Character.isWhitespace(line.charAt(pos))) {
			pos++;
		}
		return line.substring(start, pos);
	}

	public int readInteger() {
		String t = readString();
		try {
			return Integer.parseInt(t);
		} catch (NumberFormatException e) {
			throw new RuntimeException("not a number on line " + (lineIndex + 1) + ": " + t);
		}
	}

	/**
	 * The rest of the current line, trimmed.
	 */
	public String readLine() {
		String rest = line.substring(Math.min(pos, line.length())).trim();
		pos = line.length();
		return rest;
	}

	public void close() {
		lines = new ArrayList<String>();
		lineIndex = -1;
		line = "";
		pos = 0;
	}
}
