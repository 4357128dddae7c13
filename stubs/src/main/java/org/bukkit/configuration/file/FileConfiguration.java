// Stand-in for the server API's configuration classes (not the real one), written from the callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

/**
 * A configuration that is read from and written to text (UTF-8 files).
 */
public abstract class FileConfiguration extends MemoryConfiguration {

    /** Replaces every value with those read from the text. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    /** Reads the file; a missing file throws FileNotFoundException. */
    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    /** Reads everything from the reader (left open). */
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            text.append(buffer, 0, read);
        }
        loadFromString(text.toString());
    }
}
