package com.cytelor.abm;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.cytelor.abm.activity.RecommendActivity;

/**
 * The start: Android and the phone are played by {@link Host}; the app does the rest, from its
 * launcher activity to the Recommend screen. Screenshots go to target/screens/.
 * Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		Host host = new Host().screenshotsTo(new File("target/screens")).start();
		try {
			host.launch();
			host.waitFor(RecommendActivity.class, 20000);
		} finally {
			host.stop();
		}
	}
}
