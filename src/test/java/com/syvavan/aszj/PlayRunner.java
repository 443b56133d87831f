package com.syvavan.aszj;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The play command's runner (./play SCRIPT): plays the script named by the system property
 * play.script against the game through GameDriver. Kept out of the normal test run. One command a
 * line, '#' starts a comment line; coordinates in the 800x480 game space:
 *   wait MS                 let the game run MS milliseconds
 *   tap X Y                 press and release
 *   drag X1 Y1 X2 Y2        press, move, release
 *   back                    the back key
 *   type TEXT               answer the open input screen with TEXT and OK
 *   push HEADER TYPE:VALUE...   the server stand-in sends that packet
 *   shot NAME               save the frame buffer as target/play/NAME.png
 * Each command is echoed with "> "; everything else printed is the program's own output.
 */
@RunWith(GameTestRunner.class)
public class PlayRunner {
	@Test
	public void play() throws IOException {
		String path = System.getProperty("play.script");
		if (path == null) {
			throw new IllegalArgumentException("set -Dplay.script=FILE");
		}
		List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		GameDriver d = new GameDriver();
		try {
			for (int n = 0; n < lines.size(); n++) {
				String line = lines.get(n).trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				String[] t = line.split("\\s+");
				String rest = line.substring(t[0].length()).trim();
				switch (t[0]) {
				case "wait":
					d.waitMs(Long.parseLong(t[1]));
					break;
				case "tap":
					d.tap(Integer.parseInt(t[1]), Integer.parseInt(t[2]));
					break;
				case "drag":
					d.drag(Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]));
					break;
				case "back":
					d.back();
					break;
				case "type":
					d.type(rest);
					break;
				case "push":
					d.push(rest);
					break;
				case "shot":
					System.out.println("saved " + d.shot(t[1]));
					break;
				default:
					throw new IllegalArgumentException(path + ":" + (n + 1) + ": unknown command " + t[0]);
				}
				if (d.exited()) {
					System.out.println("> (the program has ended)");
					break;
				}
			}
		} finally {
			d.stop();
		}
	}
}
