// Stand-in example host (not the game): one player; each line on standard input is run as that player's command.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(String[] args) throws InterruptedException {
        StandInHost host = StandInHost.start();
        ServerPlayer player = host.login("Player", 2);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                System.err.println("Standard input: " + e);
            }
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Running: each line is a command for Player; stop ends it.");

        int printed = 0;
        long next = System.nanoTime();
        while (true) {
            // One line a tick, so each command's feedback is printed before the next runs.
            String line = lines.poll();
            if (line != null && line.equals("stop")) {
                host.stop();
                System.exit(0);
            }
            if (line != null) host.command(player, line);
            host.tick();
            List<Component> messages = player.messages;
            for (; printed < messages.size(); printed++) System.out.println(messages.get(printed).getString());
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }
}
