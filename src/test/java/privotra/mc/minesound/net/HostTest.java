/*
 * Drives the plug-in end to end. run starts the host class that a subclass names as a separate JVM
 * in a temporary folder, types the given lines and "stop" into it, and returns all it printed.
 * config edits the jar's config.yml into that folder before a run. Timing tests split the output
 * at a ping answer to tell earlier events from later ones.
 */
package privotra.mc.minesound.net;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * The jobs both plug-ins share, each a console run through a host started as the README does: a child process
 * in its own working folder, with the plug-in from target/PingAlert.jar and the stand-ins from target/hosts.
 */
public abstract class HostTest {
	/**
	 * A new empty folder for each test method; every run within one test uses it as working
	 * folder, so files one run writes are there for the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/* the host's main class */
	protected abstract String host();

	/* the staff command: pingalert on Spigot, alertping on BungeeCord */
	protected abstract String alert();

	/* the console line that lets that many ticks pass */
	protected abstract String wait(int ticks);

	/* the jar's config.yml with one text replaced, as the host's config */
	protected void config(String from, String to) throws Exception {
		File file = new File(folder.getRoot(), "plugins/PingAlert/config.yml");
		file.getParentFile().mkdirs();
		// Read from the project's source tree, so tests must run from the project root; if from
		// does not occur, the host gets an unchanged copy.
		String yaml = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
		Files.write(file.toPath(), yaml.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Quoting makes brackets literal and the -1 limit keeps trailing empty pieces:
	 * count("a[B]b[B]", "[B]") splits into "a", "b", "" and gives 2, where the default limit would
	 * drop the last piece and give 1.
	 */
	protected static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/* what the host printed, errors included, after the lines and "stop" */
	protected String run(String... lines) throws Exception {
		// The wildcard puts every jar in target/hosts on the class path; the plug-in jar is the
		// host's only argument, which org.bukkit.Server.main reads as args[0].
		File target = new File("target").getAbsoluteFile();
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", target + "/hosts/*", host(), target + "/PingAlert.jar")
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reading to end of stream before waitFor keeps the child from blocking on a full output
		// pipe; the loop ends when read returns -1 after the child closes its output.
		try (InputStream printed = process.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = printed.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void startWritesConfigThenReadsItAndPingAnswers() throws Exception {
		// The first run finds no config and writes one; the second run in the same folder must
		// then load it.
		String first = run("join Alice 80 pingalert.ping", "as Alice ping");
		// The leading space keeps " activado" from matching inside "desactivado".
		assertThat(first, containsString(" activado"));
		assertThat(first, containsString("Config of the plugin Ping alert created!"));
		assertThat(first, containsString("[Alice] Your ping is 80 ms"));
		assertThat(first, containsString("desactivado"));
		assertTrue(new File(folder.getRoot(), "plugins/PingAlert/config.yml").isFile());
		assertThat(run(), containsString("Config of the plugin Ping alert loaded!"));
	}

	@Test
	public void pingCommandCanBeTurnedOff() throws Exception {
		config("enable-ping-command: true", "enable-ping-command: false");
		String out = run("join Alice 80 pingalert.ping", "as Alice ping");
		assertThat(out, containsString("The command /ping in the plugin PingAlert disabled!"));
		assertThat(out, not(containsString("Your ping")));
	}

	@Test
	public void pingAnswersByPermission() throws Exception {
		// Only Alice may ping others, so both of Bob's tries are refused; "ping bob" checks that
		// the lookup ignores case, and the last two lines come from the console.
		String out = run("join Alice 80 pingalert.ping pingalert.pingothers", "join Bob 150", "as Alice ping", "as Alice ping bob", "as Alice ping Nobody",
				"as Bob ping", "as Bob ping Alice", "ping", "ping Bob");
		assertThat(out, containsString("[Alice] Your ping is 80 ms"));
		assertThat(out, containsString("[Alice] The ping of Bob is 150 ms"));
		assertThat(out, containsString("[Alice] That player is not online!"));
		assertEquals(2, count(out, "[Bob] You do not have permission to do that!"));
		// Console answers carry no name prefix, so the newline anchors them to the start of a
		// line.
		assertThat(out, containsString("\nUsage: /ping <player>"));
		assertThat(out, containsString("\nThe ping of Bob is 150 ms"));
	}

	@Test
	public void alertCommandHelpPingAndStaffwarn() throws Exception {
		String out = run("join Sue 40 pingalert.staff pingalert.pingothers", "join Bob 150", "as Sue " + alert(), "as Sue " + alert() + " ping Bob",
				"as Sue " + alert() + " staffwarn", "as Sue " + alert() + " staffwarn", alert());
		assertThat(out, containsString("[Sue] - /pingalert staffwarn - Activate/Desactivate staff warns"));
		assertThat(out, containsString("[Sue] Your ping is 40 ms\n[Sue] The ping of Bob is 150 ms"));
		assertThat(out, containsString("[Sue] Staff ping warns desactivated\n[Sue] Staff ping warns activated"));
		assertThat(out, containsString("\n---------- Ping Alert ----------"));
	}

	/* sampling starts 100 ticks after joining, one sample a second, and a kick needs more than 20 samples */
	@Test
	public void checkKicksWarnsAndInforms() throws Exception {
		// The console's "ping Carl" only marks time: out[0] holds the first 500 ticks, out[1] the
		// next 220; if that answer is never printed, out[1] throws and the test fails.
		String[] out = run("join Carl 600", "join Stan 600 pingalert.staff", "join Mia 300", "join Ted 50 pingalert.staff", "join Una 50 pingalert.staff",
				"as Una " + alert() + " staffwarn", wait(500), "ping Carl", wait(220)).split("The ping of Carl is 600 ms");
		assertThat(out[0], not(containsString("kicked")));
		assertThat(out[1], containsString("[Carl] kicked: You have been kicked for your high ping\nYour average ping reached 500 ms"));
		assertThat(out[1], containsString("[Ted] Carl reached an average ping of 600 ms"));
		assertThat(out[1], containsString("\nCarl reached an average ping of 600 ms"));
		assertThat(out[1], not(containsString("[Stan] kicked")));
		assertThat(out[1], not(containsString("[Una] Carl")));
		assertEquals(1, count(out[1], "[Mia] Your average ping is 300 ms"));
	}

	@Test
	public void joinMessageUnlessNoUse() throws Exception {
		assertThat(run("join Alice 80"), containsString("[Alice] This server kicks players whose average ping reaches 500 ms"));
		// The first run has already written config.yml; this call overwrites it with the jar's
		// copy plus %no-use%.
		config("join-message: '", "join-message: '%no-use% ");
		assertThat(run("join Alice 80"), not(containsString("[Alice]")));
	}

	@Test
	public void rejoinTurnsStaffReportsBackOn() throws Exception {
		// Ted turns reports off, quits and joins again; the report about Carl shows the rejoin
		// turned them back on.
		String out = run("join Ted 50 pingalert.staff", "as Ted " + alert() + " staffwarn", "quit Ted", "join Ted 50 pingalert.staff", "join Carl 600", wait(520));
		assertThat(out, containsString("[Ted] Staff ping warns desactivated"));
		assertThat(out, containsString("[Ted] Carl reached an average ping of 600 ms"));
	}
}
