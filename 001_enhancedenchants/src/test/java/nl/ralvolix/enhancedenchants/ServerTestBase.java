package nl.ralvolix.enhancedenchants;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, loaded from the build's classes as the server loads a
 * jar, on a fresh server folder for each test.
 */
abstract class ServerTestBase {
    static final Path DEFAULT_CONFIG = Path.of("target/classes/config.yml");
    static final String USAGE =
            "/enhancedenchants <maxrepaircost|repaircostcap|reload|bookonbook|bookonitem|itemonitem> [value]\n";
    /**
     * A book in the left slot and a sword in the right, which makes the anvil handler fail.
     */
    static final String FAILING_ANVIL =
            "anvil Steve:enhancedenchants.use cost=5 left=enchanted_book,sharpness=4 right=diamond_sword,sharpness=4";

    @TempDir
    Path root;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * @return what the console printed while the plug-in was enabled.
     */
    String start() throws Exception {
        server = new StandInServer(root.toFile(), new PrintStream(output, true, UTF_8));
        server.load(Path.of("target/classes"));
        return takeOutput();
    }

    /**
     * Writes config.yml into the data folder and starts the server on it.
     */
    String start(String config) throws Exception {
        Files.createDirectories(dataFolder());
        Files.writeString(config(), config);
        return start();
    }

    /**
     * @return what the console printed for the line.
     */
    String run(String line) throws Exception {
        server.line(line);
        return takeOutput();
    }

    /**
     * @return what the console printed while the plug-in was disabled.
     */
    String stop() throws Exception {
        server.stop();
        server = null;
        return takeOutput();
    }

    static String defaultConfig() throws Exception {
        return Files.readString(DEFAULT_CONFIG);
    }

    Path dataFolder() {
        return root.resolve("plugins/EnhancedEnchants");
    }

    Path config() {
        return dataFolder().resolve("config.yml");
    }

    @AfterEach
    void stopServer() throws Exception {
        if (server != null) {
            stop();
        }
    }

    private String takeOutput() {
        String text = output.toString(UTF_8);
        output.reset();
        return text;
    }
}
