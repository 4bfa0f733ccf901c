package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-ins (not a real server): where both stand-ins print what reaches someone,
 * one line each, as "[who] text". The lines are also kept, so a test can read them.
 */
public final class Console {

    public static final List<String> LINES = new CopyOnWriteArrayList<>();

    private Console() {
    }

    public static void print(String who, String text) {
        String line = "[" + who + "] " + text;
        LINES.add(line);
        System.out.println(line);
    }
}
