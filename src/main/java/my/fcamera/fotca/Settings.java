package my.fcamera.fotca;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The sound toggle, kept in a file in the app folder; it stays as it is when that file is
 * missing or unreadable.
 */
public class Settings {
	public static boolean soundEnabled = true;
	static final String FILE = ".fotca";

	public static void load(FileIO files) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(files.readFile(FILE)))) {
			String line = in.readLine();
			// Only the exact text true or false changes the value; an empty file gives null here
			// and changes nothing.
			if ("true".equals(line) || "false".equals(line))
				soundEnabled = Boolean.parseBoolean(line);
		} catch (IOException e) {
			// Keeps the value it has.
		}
	}

	public static void save(FileIO files) {
		try (Writer out = new OutputStreamWriter(files.writeFile(FILE))) {
			// No newline is written; load reads just the first line.
			out.write(Boolean.toString(soundEnabled));
		} catch (IOException e) {
			// Nothing is saved; the toggle still holds for this run.
		}
	}
}
