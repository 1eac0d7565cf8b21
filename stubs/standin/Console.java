/*
 * Stand-in, not part of PingAlert: the console and the clock that the stand-in Spigot server
 * (org.bukkit.Server) and the stand-in BungeeCord proxy (net.md_5.bungee.BungeeCord) share.
 * It reads the console lines of the README from standard input until "stop" or the end of input.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class Console<P extends Console.Gamer> {
	/* online players by lower-case name, in join order */
	public final Map<String, P> players = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private long now;

	/* a player joins: the host makes him online and tells the plug-in */
	protected abstract P join(String name, int ping, Set<String> permissions);

	/* a player leaves: the host tells the plug-in and makes him offline */
	protected abstract void quit(P player);

	/* the player, or the console when player is null, types a command line */
	protected abstract void command(P player, String line);

	/* a host's own console line (tp, switch); false when it is not one */
	protected abstract boolean other(String[] words);

	/* runs the task after delay, then every period when period > 0; the clock moves only with "wait" */
	public void queue(Runnable run, long delay, long period) {
		tasks.add(new Task(run, now + Math.max(delay, 0), period));
	}

	/* every queued task is dropped */
	protected void cancelTasks() {
		tasks.clear();
	}

	public P player(String name) {
		return players.get(name.toLowerCase());
	}

	public void read() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].equals("join")) {
					join(words[1], Integer.parseInt(words[2]), new HashSet<>(Arrays.asList(words).subList(3, words.length)));
				} else if (words[0].equals("lag")) {
					find(words[1]).ping = Integer.parseInt(words[2]);
				} else if (words[0].equals("as")) {
					command(find(words[1]), line.trim().split("\\s+", 3)[2]);
				} else if (words[0].equals("quit")) {
					quit(find(words[1]));
				} else if (words[0].equals("wait")) {
					advance(Long.parseLong(words[1]));
				} else if (!words[0].isEmpty() && !other(words)) {
					command(null, line.trim());
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	protected P find(String name) {
		P player = player(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	/* time passes: the tasks that fall due run in order */
	private void advance(long time) {
		long end = now + time;
		for (Task next; (next = due(end)) != null;) {
			now = next.at;
			if (next.period > 0)
				next.at += next.period;
			else
				tasks.remove(next);
			try {
				next.run.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		now = end;
	}

	private Task due(long end) {
		Task first = null;
		for (Task task : tasks)
			if (task.at <= end && (first == null || task.at < first.at))
				first = task;
		return first;
	}

	/* what a player or the console is sent, as a chat window shows it: without colour codes */
	public static void print(String text) {
		System.out.println(text.replaceAll("\u00a7.", ""));
	}

	private static class Task {
		final Runnable run;
		long at;
		final long period;

		Task(Runnable run, long at, long period) {
			this.run = run;
			this.at = at;
			this.period = period;
		}
	}

	/* an online player: the same name always has the same UUID, as an account does */
	public static class Gamer {
		public final String name;
		public final UUID uuid;
		public final Set<String> permissions;
		public int ping;

		public Gamer(String name, int ping, Set<String> permissions) {
			this.name = name;
			this.ping = ping;
			this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
			this.permissions = permissions;
		}

		public void tell(String text) {
			print("[" + name + "] " + text);
		}
	}
}
