package privotra.mc.minesound.net.PingAlertBungee;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

import privotra.mc.minesound.net.HostTest;

/* the shared jobs and the BungeeCord ones through the README's BungeeCord start */
public class BungeeTest extends HostTest {
	protected String host() {
		return "net.md_5.bungee.BungeeCord";
	}

	protected String alert() {
		return "alertping";
	}

	/* a tick is 50 ms */
	protected String wait(int ticks) {
		// A tick is turned into milliseconds for this host: wait(500) becomes "wait 25000".
		return "wait " + ticks * 50;
	}

	@Test
	public void alertCommandIsForStaffOnly() throws Exception {
		assertThat(run("join Bob 150", "as Bob alertping"), containsString("[Bob] You do not have permission to do that!"));
	}

	/* a server switch pauses sampling for 5 s */
	@Test
	public void serverSwitchPausesCheck() throws Exception {
		// Switching at tick 500 keeps Carl from being kicked by tick 520, but he is kicked within
		// the next 100 ticks.
		String[] out = run("join Carl 600", wait(500), "switch Carl", wait(20), "ping Carl", wait(100)).split("The ping of Carl is 600 ms");
		assertThat(out[0], not(containsString("[Carl] kicked")));
		assertThat(out[1], containsString("[Carl] kicked"));
	}
}
