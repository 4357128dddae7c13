package com.drararix;

import host.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/**
 * Runs the plug-in in the stand-in console host, as the host's main does with the jar, and keeps
 * what it prints. The plug-in comes from the build's classes folder.
 */
final class Host implements AutoCloseable {

    private final File serverDir;
    private final List<String> with;
    private ByteArrayOutputStream out;
    private ConsoleHost console;
    private int mark;

    Host(File serverDir, String... with) {
        this.serverDir = serverDir;
        this.with = List.of(with);
        start();
    }

    /**
     * Starts the server and enables the plug-in; the start-up output is returned by the next run.
     */
    void start() {
        out = new ByteArrayOutputStream();
        mark = 0;
        console = new ConsoleHost(serverDir, new PrintStream(out, true, StandardCharsets.UTF_8));
        console.load(new File("target/classes"), with);
    }

    /**
     * Runs console lines and returns everything printed since the last call.
     */
    String run(String... lines) {
        for (String line : lines) {
            console.execute(line);
        }
        String all = out.toString(StandardCharsets.UTF_8);
        String since = all.substring(mark);
        mark = all.length();
        return since;
    }

    /**
     * Stops the server (the plug-in saves its data) and starts it again in the same folder.
     */
    void restart() {
        console.execute("stop");
        start();
    }

    File dataFile(String name) {
        return new File(serverDir, "plugins/DraraRix/" + name);
    }

    /**
     * The player's saved data, playerdata/<uuid>.json, by his offline UUID.
     */
    File playerFile(String name) {
        return dataFile("playerdata/" + id(name) + ".json");
    }

    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Replaces text in one of the plug-in's files, in (from, to) pairs; each "from" must be there.
     */
    void edit(String name, String... fromTo) throws IOException {
        File file = dataFile(name);
        String text = Files.readString(file.toPath());
        for (int i = 0; i < fromTo.length; i += 2) {
            if (!text.contains(fromTo[i])) {
                throw new IllegalStateException(name + " has no '" + fromTo[i] + "':\n" + text);
            }
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(file.toPath(), text);
    }

    ConsoleHost console() {
        return console;
    }

    @Override
    public void close() {
        console.execute("stop");
    }
}
