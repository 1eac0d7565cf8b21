/*
 * Stand-in for a Spigot server, not part of PingAlert: the Server members that the Spigot plug-in calls,
 * and Host, a console server that loads the plug-in jar named as its argument, enables it, reads the console
 * lines of the README (ticks move only with "wait") and disables it at "stop" or the end of input.
 */
package org.bukkit;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import standin.Console;

public interface Server {
	PluginManager getPluginManager();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	ConsoleCommandSender getConsoleSender();

	/* the stand-in's scheduler, in ticks, for BukkitRunnable */
	BukkitTask schedule(Runnable task, long delay, long period);

	static void main(String[] args) throws Exception {
		Host host = new Host();
		Bukkit.setServer(host);
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		host.main = loader.loadClass(String.valueOf(description.get("main")));
		host.enable();
		host.read();
		host.plugin.onDisable();
	}

	class Host extends Console<Host.OnlinePlayer> implements Server, PluginManager, ConsoleCommandSender {
		private final List<Object[]> handlers = new ArrayList<>();
		private final Map<String, World> worlds = new HashMap<>();
		private Class<?> main;
		private JavaPlugin plugin;

		/* a new object of the plug-in's main class, enabled */
		private void enable() {
			try {
				plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			plugin.onEnable();
		}

		private World world(String name) {
			return worlds.computeIfAbsent(name, key -> new World());
		}

		public PluginManager getPluginManager() {
			return this;
		}

		public Collection<? extends Player> getOnlinePlayers() {
			return new ArrayList<>(players.values());
		}

		/**
		 * Only a whole name matches, case aside; Spigot's getPlayer also accepts the start of a
		 * name.
		 */
		public Player getPlayer(String name) {
			return player(name);
		}

		public ConsoleCommandSender getConsoleSender() {
			return this;
		}

		public BukkitTask schedule(Runnable task, long delay, long period) {
			queue(task, delay, period);
			return new BukkitTask() {
			};
		}

		/**
		 * Handlers are called in registration order; Bukkit orders them by EventPriority.
		 */
		public void registerEvents(Listener listener, Plugin plugin) {
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
					handlers.add(new Object[] { listener, method });
		}

		private void callEvent(Object event) {
			for (Object[] handler : handlers) {
				Method method = (Method) handler[1];
				if (method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(handler[0], event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e).printStackTrace();
					}
			}
		}

		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		protected OnlinePlayer join(String name, int ping, Set<String> permissions) {
			OnlinePlayer player = new OnlinePlayer(name, ping, permissions);
			players.put(name.toLowerCase(), player);
			callEvent(new PlayerJoinEvent(player));
			return player;
		}

		protected void quit(OnlinePlayer player) {
			callEvent(new PlayerQuitEvent(player));
			players.remove(player.name.toLowerCase());
		}

		protected void command(OnlinePlayer player, String line) {
			String[] words = line.split("\\s+");
			PluginCommand command = plugin.getCommand(words[0]);
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			if (command == null || !command.execute(player == null ? this : player, words[0], args))
				(player == null ? this : player).sendMessage("Unknown command. Type \"/help\" for help.");
		}

		/*
		 * tp NAME X Y Z [WORLD]: the event comes before the move; WORLD is by default the player's own.
		 * reload: the plug-in is disabled and loses its listeners and tasks, then a new one is enabled; players stay online.
		 */
		protected boolean other(String[] words) {
			if (words[0].equals("reload")) {
				plugin.onDisable();
				handlers.clear();
				cancelTasks();
				enable();
				return true;
			}
			if (!words[0].equals("tp"))
				return false;
			OnlinePlayer player = find(words[1]);
			World world = words.length > 5 ? world(words[5]) : player.location.getWorld();
			Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			callEvent(new PlayerTeleportEvent(player, player.location, to));
			player.location = to;
			return true;
		}

		/* its handle is itself: it holds the latency in the public field ping, as the server's player object does */
		public class OnlinePlayer extends Console.Gamer implements Player {
			private Location location = new Location(world("world"), 0, 0, 0);

			OnlinePlayer(String name, int ping, Set<String> permissions) {
				super(name, ping, permissions);
			}

			public Object getHandle() {
				return this;
			}

			public String getName() {
				return name;
			}

			public UUID getUniqueId() {
				return uuid;
			}

			public Location getLocation() {
				return location;
			}

			public void sendMessage(String message) {
				tell(message);
			}

			public boolean hasPermission(String permission) {
				return permissions.contains(permission);
			}

			/* a kick is a quit */
			public void kickPlayer(String message) {
				tell("kicked: " + message);
				quit(this);
			}
		}
	}
}
