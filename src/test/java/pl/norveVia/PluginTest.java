package pl.norveVia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the real plugin in a fresh folder; lines are typed as at the console. */
public abstract class PluginTest {
    @TempDir
    protected File folder;
    protected Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(folder);
    }

    protected String run(String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            output.append(console.exec(line));
        }
        return output.toString();
    }

    protected File data(String path) {
        return new File(folder, "plugins/CoreUtils/" + path);
    }

    protected String read(String path) throws IOException {
        return Files.readString(data(path).toPath());
    }

    /** Replaces a text in a data file, then reloads as an op named admin. */
    protected void editAndReload(String path, String text, String replacement) throws Exception {
        Files.writeString(data(path).toPath(), read(path).replace(text, replacement));
        run("join admin", "op admin", "admin /coreutils reload");
    }
}
