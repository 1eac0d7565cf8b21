package privotra.mc.minesound.net.PingAlertSpigot;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

import privotra.mc.minesound.net.HostTest;

/* the shared jobs and the Spigot ones through the README's Spigot start */
public class SpigotTest extends HostTest {
	protected String host() {
		// The launcher can start an interface's static main, so the stub Server is the entry
		// point.
		return "org.bukkit.Server";
	}

	protected String alert() {
		return "pingalert";
	}

	protected String wait(int ticks) {
		return "wait " + ticks;
	}

	/* a teleport of at least maxradiusteleport (20) blocks, or to another world, pauses sampling for 100 ticks */
	@Test
	public void farTeleportPausesCheck() throws Exception {
		// Carl moves 100 blocks and Eve changes world, so both pause. Dan moves only 10 blocks,
		// under 20, so he is kicked before the marker.
		String[] out = run("join Carl 600", "join Dan 600", "join Eve 600", wait(500), "tp Carl 0 0 100", "tp Dan 0 0 10", "tp Eve 0 0 0 world_nether", wait(20), "ping Carl", wait(100))
				.split("The ping of Carl is 600 ms");
		assertThat(out[0], containsString("[Dan] kicked"));
		assertThat(out[0], not(containsString("[Carl] kicked")));
		assertThat(out[0], not(containsString("[Eve] kicked")));
		assertThat(out[1], containsString("[Carl] kicked"));
		assertThat(out[1], containsString("[Eve] kicked"));
	}

	/* after a reload the players already online are sampled as just joined */
	@Test
	public void reloadKeepsCheckingOnlinePlayers() throws Exception {
		// Carl has no one joining after the reload, yet is still kicked within 600 ticks.
		assertThat(run("join Carl 600", "reload", wait(600)), containsString("[Carl] kicked"));
	}
}
