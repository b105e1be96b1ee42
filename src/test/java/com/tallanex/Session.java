package com.tallanex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.ExampleHost;

/**
 * Drives the example host as a user does: typed console lines in, printed lines out. A config given before the
 * start is written to the world's server config file, as an admin would edit it.
 */
final class Session implements AutoCloseable {
    private final Path world;
    private ExampleHost host;

    Session(Path world, String... config) throws Exception {
        this.world = world;
        if (config.length > 0) {
            Files.createDirectories(world.resolve("serverconfig"));
            Files.writeString(world.resolve("serverconfig/minigame-server.toml"), String.join("\n", config) + "\n");
        }
        host = new ExampleHost(world);
    }

    String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    void restart() throws Exception {
        close();
        host = new ExampleHost(world);
    }

    String file(String path) throws Exception {
        return Files.readString(world.resolve(path));
    }

    /** Lets pending client work (a Final Results screen) finish, then stops the server. */
    @Override
    public void close() {
        run("tick 5");
        host.stop();
    }

    static void contains(String out, String... expected) {
        for (String e : expected) assertTrue(out.contains(e), () -> "expected «" + e + "» in:\n" + out);
    }

    static void lacks(String out, String... unexpected) {
        for (String e : unexpected) assertFalse(out.contains(e), () -> "unexpected «" + e + "» in:\n" + out);
    }
}
