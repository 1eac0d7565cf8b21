/*
 * Stand-in for the BungeeCord proxy program, not part of PingAlert (the BungeeCord API beside it is the real one).
 * It loads the plug-in jar named as its argument through the API's PluginManager, enables it, reads the console
 * lines of the README (its clock, in ms, moves only with "wait") and disables it at "stop" or the end of input.
 * Players and the console are small implementations of the API's interfaces; what the plug-in does not call is unsupported.
 */
package net.md_5.bungee;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import standin.Console;

public class BungeeCord extends ProxyServer {
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final PluginManager pluginManager = new PluginManager(this);
	private final Hands hands = new Hands();
	private final CommandSender console = implement(CommandSender.class, (self, method, args) -> {
		switch (method.getName()) {
		case "getName":
			return "CONSOLE";
		case "hasPermission":
			return true;
		case "sendMessage":
			Console.print(String.valueOf(args[0]));
			return null;
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	});
	private final ProxyConfig config = implement(ProxyConfig.class, (self, method, args) -> {
		// isLogCommands is fixed at false and every other setting throws; BungeeCord reads these
		// from its configuration.
		if (method.getName().equals("isLogCommands"))
			return false;
		throw new UnsupportedOperationException(method.getName());
	});
	/* schedule(owner, task, delay, [period,] unit): a task with a period of 0 or less runs once; the plug-in keeps no task */
	private final TaskScheduler scheduler = implement(TaskScheduler.class, (self, method, args) -> {
		if (!method.getName().equals("schedule"))
			throw new UnsupportedOperationException(method.getName());
		TimeUnit unit = (TimeUnit) args[args.length - 1];
		hands.queue((Runnable) args[1], unit.toMillis((Long) args[2]), args.length == 5 ? unit.toMillis((Long) args[3]) : 0);
		// Returns null, where BungeeCord's scheduler returns a ScheduledTask that can cancel the
		// task.
		return null;
	});

	private static <T> T implement(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(BungeeCord.class.getClassLoader(), new Class<?>[] { type }, handler));
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	/* the jar is loaded from a plugins folder of its own, as the proxy loads its plugins folder */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		BungeeCord proxy = new BungeeCord();
		ProxyServer.setInstance(proxy);
		File folder = Files.createTempDirectory("plugins").toFile();
		File jar = new File(folder, new File(args[0]).getName());
		Files.copy(new File(args[0]).toPath(), jar.toPath());
		jar.deleteOnExit();
		folder.deleteOnExit();
		proxy.pluginManager.detectPlugins(folder);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		proxy.hands.read();
		for (Plugin plugin : proxy.pluginManager.getPlugins())
			plugin.onDisable();
	}

	private class Hands extends Console<Client> {
		protected Client join(String name, int ping, Set<String> permissions) {
			Client player = new Client(name, ping, permissions);
			players.put(name.toLowerCase(), player);
			pluginManager.callEvent(new PostLoginEvent(player.self, null, (event, error) -> {
			}));
			return player;
		}

		protected void quit(Client player) {
			pluginManager.callEvent(new PlayerDisconnectEvent(player.self));
			players.remove(player.name.toLowerCase());
		}

		protected void command(Client player, String line) {
			CommandSender sender = player == null ? console : player.self;
			if (!pluginManager.dispatchCommand(sender, line))
				sender.sendMessage("Unknown command.");
		}

		/* switch NAME: the player moves to another server */
		protected boolean other(String[] words) {
			if (!words[0].equals("switch"))
				return false;
			pluginManager.callEvent(new ServerSwitchEvent(find(words[1]).self, null));
			return true;
		}
	}

	private class Client extends Console.Gamer implements InvocationHandler {
		final ProxiedPlayer self = implement(ProxiedPlayer.class, this);

		Client(String name, int ping, Set<String> permissions) {
			super(name, ping, permissions);
		}

		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "getName":
			case "toString":
				return name;
			case "getUniqueId":
				return uuid;
			case "getPing":
				return ping;
			case "hasPermission":
				return permissions.contains(args[0]);
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			}
			if (args != null && args.length == 1 && args[0] instanceof String) {
				if (method.getName().equals("sendMessage")) {
					tell((String) args[0]);
					return null;
				}
				// Fires PlayerDisconnectEvent and removes the player at once, inside the call;
				// BungeeCord fires it when the connection has closed.
				if (method.getName().equals("disconnect")) { // a disconnect is a quit
					tell("kicked: " + args[0]);
					hands.quit(this);
					return null;
				}
			}
			throw new UnsupportedOperationException(method.getName());
		}
	}

	public String getName() {
		return "BungeeCord";
	}

	public String getVersion() {
		// A fixed string, where BungeeCord returns the version of its build.
		return "stand-in";
	}

	public String getTranslation(String name, Object... args) {
		// Returns the key unchanged and drops args; BungeeCord looks the key up in its messages
		// and formats args into it.
		return name;
	}

	public Logger getLogger() {
		return logger;
	}

	/* a copy */
	public Collection<ProxiedPlayer> getPlayers() {
		Collection<ProxiedPlayer> players = new ArrayList<>();
		for (Client player : hands.players.values())
			players.add(player.self);
		return players;
	}

	/* ignores case */
	public ProxiedPlayer getPlayer(String name) {
		Client player = hands.player(name);
		return player == null ? null : player.self;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsole() {
		return console;
	}

	public File getPluginsFolder() {
		return new File("plugins");
	}

	public TaskScheduler getScheduler() {
		return scheduler;
	}

	public Collection<String> getDisabledCommands() {
		// Always empty, where BungeeCord returns the disabled commands of its configuration.
		return Collections.emptyList();
	}

	public ProxyConfig getConfig() {
		return config;
	}

	/* what the plug-in does not call */
	public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
	public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
	public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
	public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
	public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
	public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
	public void stop() { throw new UnsupportedOperationException(); }
	public void stop(String reason) { throw new UnsupportedOperationException(); }
	public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
	public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
	public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
	public String getGameVersion() { throw new UnsupportedOperationException(); }
	public int getProtocolVersion() { throw new UnsupportedOperationException(); }
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	public void broadcast(String message) { throw new UnsupportedOperationException(); }
	public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
	public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
	public Collection<ProxiedPlayer> matchPlayer(String partialName) { throw new UnsupportedOperationException(); }
	public Title createTitle() { throw new UnsupportedOperationException(); }
	public Unsafe unsafe() { throw new UnsupportedOperationException(); }
	/**
	 * Throws, where BungeeCord returns the connected player with this UUID or null.
	 */
	public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
	/**
	 * Throws, where BungeeCord returns the number of connected players.
	 */
	public int getOnlineCount() { throw new UnsupportedOperationException(); }
}
