/*
 * Stand-in for the game engine's launcher activity (the engine itself is a host and is not rebuilt here).
 * It does the game's part and nothing more: it reads typed lines from standard input and turns them
 * into calls on the channel layer's facade, printing each result it gets back.
 */
package net.mellalor.qysg2d;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class GameActivity extends Activity {

    private final PrintStream out = System.out;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(this::readLines, "game-input");
        reader.setDaemon(true);
        reader.start();
        prompt();
    }

    private void readLines() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                final String command = line.trim();
                handler.post(() -> onCommand(command));
                if (command.equals("quit")) {
                    return;
                }
            }
        } catch (IOException e) {
            out.println("input: " + e);
        }
        handler.post(this::finish);
    }

    /** Handles one typed line on the UI thread. */
    void onCommand(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "":
                break;
            case "quit":
                finish();
                return;
            default:
                out.println("unknown command: " + words[0]);
        }
        prompt();
    }

    private void prompt() {
        out.print("> ");
        out.flush();
    }
}
