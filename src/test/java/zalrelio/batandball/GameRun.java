package zalrelio.batandball;

import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import zalrelio.batandball.desktop.DesktopLauncher;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Runs the game in a real window on its own thread, the way the launcher joins it, and lets a test
 * act between frames. The preferences live under target/, never in the player's own.
 */
class GameRun implements AutoCloseable {
	static final String PREFS_DIR = "target/test-prefs/";

	static {
		File[] old = new File(PREFS_DIR).listFiles();
		if (old != null) {
			for (File f : old) {
				f.delete();
			}
		}
	}

	final BatAndBall game = new BatAndBall();
	private final CompletableFuture<Application> started = new CompletableFuture<>();
	private final Thread thread;
	private volatile Throwable failure;

	GameRun() {
		thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
			config.setPreferencesConfig(PREFS_DIR, Files.FileType.Local);
			try {
				new Lwjgl3Application(new ApplicationAdapter() {
					@Override
					public void create() {
						game.create();
						started.complete(Gdx.app);
					}

					@Override
					public void render() {
						game.render();
					}

					@Override
					public void dispose() {
						game.dispose();
					}
				}, config);
			} catch (Throwable t) {
				failure = t;
				started.completeExceptionally(t);
			}
		});
		thread.start();
	}

	/** Runs the action on the game thread between two frames and returns its result. */
	<T> T call(Function<BatAndBall, T> action) {
		CompletableFuture<T> result = new CompletableFuture<>();
		try {
			started.get(20, TimeUnit.SECONDS).postRunnable(() -> {
				try {
					result.complete(action.apply(game));
				} catch (Throwable t) {
					result.completeExceptionally(t);
				}
			});
			return result.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError("game thread: " + (failure != null ? failure : e), e);
		}
	}

	void run(Consumer<BatAndBall> action) {
		call(g -> {
			action.accept(g);
			return null;
		});
	}

	/** Waits, frame by frame, until the condition holds; fails after the given seconds. */
	void until(Predicate<BatAndBall> condition, double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!call(condition::test)) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in " + seconds + " s");
			}
		}
	}

	/** Taps the intro, as GestureDetector does, and waits for maze 1. */
	GamePlay startMaze1() {
		until(g -> g.gp instanceof GameIntro, 20);
		run(g -> ((GameIntro) g.gp).tap(400, 300, 1, 0));
		until(g -> g.gp instanceof GamePlay, 5);
		return call(g -> (GamePlay) g.gp);
	}

	/** The bodies of the current world whose user data is of the given kind. */
	static Array<Body> bodies(GameBasePlay gp, Class<?> kind) {
		Array<Body> all = new Array<Body>();
		Array<Body> found = new Array<Body>();
		gp.world.getBodies(all);
		for (Body b : all) {
			if (kind.isInstance(b.getUserData())) {
				found.add(b);
			}
		}
		return found;
	}

	@Override
	public void close() throws InterruptedException {
		if (failure == null && thread.isAlive()) {
			run(g -> Gdx.app.exit());
		}
		thread.join(20000);
		if (failure != null) {
			throw new AssertionError("game thread failed", failure);
		}
	}
}
