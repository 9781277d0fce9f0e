package zalrelio.batandball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import zalrelio.batandball.BatAndBall;

public class DesktopLauncher {
	public static void main(String[] args) {
		new Lwjgl3Application(new BatAndBall(), config());
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bat and Ball");
		config.setWindowedMode(800, 600);
		// The game takes one 1/60 s physics step per frame, so the frame rate is held at 60 where
		// vsync does not hold it (under Xvfb the loop would otherwise run at hundreds of frames).
		config.setForegroundFPS(60);
		return config;
	}
}
