package com.drararix;

import host.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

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

    ConsoleHost console() {
        return console;
    }

    @Override
    public void close() {
        console.execute("stop");
    }
}
