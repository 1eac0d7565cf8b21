package privotra.mc.minesound.net;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * The jobs both plug-ins share, each a console run through a host started as the README does: a child process
 * in its own working folder, with the plug-in from target/PingAlert.jar and the stand-ins from target/hosts.
 */
public abstract class HostTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/* the host's main class */
	protected abstract String host();

	/* what the host printed, errors included, after the lines and "stop" */
	protected String run(String... lines) throws Exception {
		File target = new File("target").getAbsoluteFile();
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", target + "/hosts/*", host(), target + "/PingAlert.jar")
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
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
		String first = run("join Alice 80 pingalert.ping", "as Alice ping");
		assertThat(first, containsString(" activado"));
		assertThat(first, containsString("Config of the plugin Ping alert created!"));
		assertThat(first, containsString("[Alice] Your ping is 80 ms"));
		assertThat(first, containsString("desactivado"));
		assertTrue(new File(folder.getRoot(), "plugins/PingAlert/config.yml").isFile());
		assertThat(run(), containsString("Config of the plugin Ping alert loaded!"));
	}
}
