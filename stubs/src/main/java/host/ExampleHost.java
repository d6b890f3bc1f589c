// Stand-in example host (not the game): one player; each line on standard input is run as that player's command.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraft.server.level.ServerPlayer;

public final class ExampleHost {
    public static void main(String[] args) throws IOException, InterruptedException {
        StandInHost host = StandInHost.start();
        ServerPlayer player = host.login("Player", 2);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Running: each line is a command for Player; stop ends it.");
        for (int printed = 0; ; Thread.sleep(50)) {
            // One line a tick, so each command's feedback is printed before the next runs.
            String line = in.ready() ? in.readLine() : null;
            if ("stop".equals(line)) {
                host.stop();
                System.exit(0);
            }
            if (line != null) host.command(player, line);
            host.tick();
            for (; printed < player.messages.size(); printed++) System.out.println(player.messages.get(printed).getString());
        }
    }
}
