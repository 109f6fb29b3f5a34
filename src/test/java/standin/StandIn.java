package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Runs the stand-in server (stubs/standin) as its own process, once per JVM, and hands it a fresh
 * data folder: stubs/data plus what the build made in target/standin/built. A test changes its
 * copy of a file to ask for another answer, and reads what the server received from its log.
 */
public final class StandIn {

    public static final Path DATA = Paths.get("target/standin/data");
    private static final Path BUILT = Paths.get("target/standin/built");
    private static final Path LOG = Paths.get("target/standin/requests.log");

    private StandIn() {
    }

    /** Starts the server if no earlier test did, with a fresh data folder and an empty log. */
    public static synchronized void start() throws Exception {
        // The data folder and the log are reset on every call, even when the server already runs,
        // so each test starts from the stubs' files and an empty log.
        resetData();
        Files.write(LOG, new byte[0]);
        // Robolectric loads this class anew in each sandbox; the JVM-wide property keeps one server.
        if (System.getProperty("standin.pid") != null) {
            return;
        }
        // The server runs on this JVM's own java binary and on target/classes, so it must be
        // compiled there before a test calls start().
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes", "standin.StandInServer", DATA.toString(), LOG.toString(),
                "target/standin/keystore.p12", "changeit").inheritIO().start();
        // Ends the server when the test JVM exits, so it does not keep holding ports 80 and 443.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("standin.pid", String.valueOf(server.pid()));
        // Waits for each port in turn. With 201 failed tries of 50 ms sleep each, about 10 s plus
        // connect time, it gives up. It gives up at once if the process has died.
        for (int port : new int[] {80, 443}) {
            for (int tries = 0; !listening(port); tries++) {
                if (tries > 200 || !server.isAlive()) {
                    throw new IllegalStateException("stand-in server did not start");
                }
                Thread.sleep(50);
            }
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void resetData() throws IOException {
        if (Files.exists(DATA)) {
            try (Stream<Path> old = Files.walk(DATA)) {
                // Reverse order puts every path ahead of its parent folder, so each folder is
                // empty when it is deleted.
                for (Path p : old.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
        // Files.copy does not replace, so a file in the built folder with the same relative path
        // as one in stubs/data throws. A root that does not exist is skipped.
        for (Path root : new Path[] {Paths.get("stubs/data"), BUILT}) {
            if (!Files.exists(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path copy = DATA.resolve(root.relativize(p).toString());
                    Files.createDirectories(copy.getParent());
                    Files.copy(p, copy);
                }
            }
        }
    }

    /** Writes the run's own version of a data file, such as "loadingad/ads.json". */
    public static void write(String name, String content) throws IOException {
        // Replaces any existing file. The folder must already exist, as Files.write creates none.
        Files.write(DATA.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    /** Removes a data file, so that the server answers as it does when the run hands none. */
    public static void remove(String name) throws IOException {
        Files.deleteIfExists(DATA.resolve(name));
    }

    /** Every request the server received since start(), one line each: METHOD host path?query body. */
    public static List<String> requests() throws IOException {
        return Files.readAllLines(LOG, StandardCharsets.UTF_8);
    }

    /** The requests whose line contains the given text. */
    public static List<String> requests(String containing) throws IOException {
        return requests().stream().filter(line -> line.contains(containing)).collect(Collectors.toList());
    }

    /** Lets the main looper run, as the device would, until the condition holds or 15 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Uses wall-clock time. A condition that already holds returns at once without running the
        // looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets the server and the background threads make progress between idles.
            Thread.sleep(20);
        }
        return true;
    }
}
