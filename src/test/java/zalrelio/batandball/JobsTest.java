/*
 * Each test starts the real game in a window through GameRun and plays one job from the outside.
 * It works either by calling the player's gesture handlers directly or by setting fields on the
 * game thread, then polls with until for the screen or world to change. Every read or write of
 * game state goes through run or call, so it happens between frames. Preferences persist between
 * GameRun instances in the same test run, and the high-score and sound tests depend on that.
 */
package zalrelio.batandball;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.jupiter.api.Test;

/** One test for each job in shared/jobs.md, played through the running game. */
class JobsTest {

	/**
	 * The gesture tests call PlayerBall's handlers directly, so the player must be a PlayerBall.
	 */
	private static PlayerBall ball(GameBasePlay gp) {
		return (PlayerBall) gp.player;
	}

	/** The brick dropped by a tap: the maze's own bricks never expire. */
	private static Body dropped(GameBasePlay gp) {
		// Maze bricks have expireTime 0, so any brick with a nonzero time was dropped by a tap.
		for (Body b : GameRun.bodies(gp, Brick.class)) {
			if (((Brick) b.getUserData()).expireTime != 0) {
				return b;
			}
		}
		// Null means no tapped brick is in the world, for example once it has expired.
		return null;
	}

	/** Puts the player ball onto the body, so the next step begins a contact with it. */
	private static void touch(GameBasePlay gp, Body target, float dx, float dy) {
		// first() expects the world to hold exactly one player body to move.
		Body me = GameRun.bodies(gp, PlayerInterface.class).first();
		// The offsets are in physics units; setOff uses -4.5, which puts the ball just left of the
		// target.
		me.setTransform(target.getPosition().x + dx, target.getPosition().y + dy, 0);
	}

	/** Lets the ball hit the first object of the kind, then puts the ball back at its start. */
	private static Body setOff(GameRun run, GamePlay gp, Class<? extends MazeObjectBase> kind) {
		Body target = run.call(g -> GameRun.bodies(gp, kind).first());
		// Bodies are moved only on the game thread, so the world is not stepping while it changes.
		run.run(g -> touch(gp, target, -4.5f, 0));
		// Waits up to a second of frames for the contact to raise setoff.
		run.until(g -> ((MazeObjectBase) target.getUserData()).setoff, 1);
		// Moves the ball away so later frames no longer touch the target.
		run.run(g -> GameRun.bodies(gp, PlayerInterface.class).first().setTransform(7, 7, 0));
		return target;
	}

	/** The screen point (y down, as GestureDetector gives it) where a body is drawn. */
	private static Vector2 onScreen(BatAndBall g, Body b) {
		// Physics positions are drawn at ten times their size, so a body at (12, 3) is projected
		// from (120, 30).
		Vector3 p = g.camera.project(new Vector3(b.getPosition().x * 10, b.getPosition().y * 10, 0));
		// project gives y up; in a 600-pixel window, a projected y of 100 becomes 500 counted from
		// the top.
		return new Vector2(p.x, Gdx.graphics.getHeight() - p.y);
	}

	private static int countColour(Pixmap frame, String image) {
		Pixmap art = new Pixmap(Gdx.files.internal(image));
		// The centre pixel of the image stands for its colour.
		int colour = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
		int n = 0;
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				// Only exact matches count, so blended edges are missed; that is why the checks
				// ask for more than 1000 pixels.
				if (frame.getPixel(x, y) == colour) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	void introPlaysMazeZeroAndDrawsTitleLegendAndScores() throws Exception {
		try (GameRun run = new GameRun()) {
			run.until(g -> g.gp instanceof GameIntro, 20);
			// A ball that has moved more than one unit shows that maze 0 is being played.
			Vector2 start = run.call(g -> ((GameIntro) g.gp).player.getPosition().cpy());
			run.until(g -> ((GameIntro) g.gp).player.getPosition().dst(start) > 1, 5);
			assertEquals(0, Maze.getInstance().selectedMaze);
			run.run(g -> {
				// Rendering inside the runnable makes the frame buffer hold a full frame when it
				// is read.
				g.render();
				// 800 by 600 is the window size set by DesktopLauncher.config.
				Pixmap frame = Pixmap.createFromFrameBuffer(0, 0, 800, 600);
				assertTrue(countColour(frame, "data/title.png") > 1000, "title");
				// maze 0 has no door, so the door drawn is the legend's
				assertTrue(countColour(frame, "data/door.png") > 1000, "legend");
				assertTrue(countColour(frame, "data/courierbold21.png") > 1000, "texts");
			});
		}
	}

	@Test
	void tapOnIntroStartsMazeOne() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			assertEquals(1, Maze.getInstance().selectedMaze);
			assertEquals(0, gp.sk.score);
			assertEquals(1, gp.sk.level);
			// timeLeft returns text; the check allows for the seconds spent starting the maze.
			assertTrue(Long.parseLong(gp.sk.timeLeft()) >= 58);
			assertEquals(50, gp.player.strengthLeft());
		}
	}

	@Test
	void tapDropsABrickForTwoSecondsAndNoBricksLeftEndsTheGame() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			int before = run.call(g -> GameRun.bodies(gp, Brick.class).size);
			// The tap goes straight to the handler, at screen point (500, 200), y down.
			run.run(g -> ball(gp).tap(500, 200, 1, 0));
			Body brick = run.call(g -> dropped(gp));
			// Unprojecting and scaling by 0.1 turns the tap into physics units, the reverse of
			// onScreen.
			Vector3 tap = run.call(g -> g.camera.unproject(new Vector3(500, 200, 0)).scl(0.1f));
			assertEquals(before + 1, (int) run.call(g -> GameRun.bodies(gp, Brick.class).size));
			// the brick is centred on the tap point
			assertEquals(tap.x, brick.getPosition().x + 4, 0.5f);
			assertEquals(tap.y, brick.getPosition().y + 1, 0.5f);
			// Each tap costs one strength, so 50 drops to 49.
			assertEquals(49, gp.player.strengthLeft());
			long dropped = System.currentTimeMillis();
			run.until(g -> brick.getUserData() == null, 3);
			// Expiry within 3 s, but after more than 1.8 s, pins the lifetime to about two
			// seconds.
			assertTrue(System.currentTimeMillis() - dropped > 1800);
			assertFalse(brick.isActive());

			run.run(g -> {
				// The 49 taps spend the strength that is left, which ends the game.
				for (int i = 0; i < 49; i++) {
					ball(gp).tap(500, 200, 1, 0);
				}
			});
			run.until(g -> g.gp instanceof ScreenTrannsition, 2);
			run.until(g -> g.gp instanceof GameIntro, 5);
		}
	}

	@Test
	void cornerTapRestartsTheSameMazeKeepingTheScore() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			// Counts are taken before the restart so they can be compared after it.
			int[] held = run.call(g -> glObjects());
			run.run(g -> {
				// The score is set in the same runnable as the tap, so the restart has to carry 77
				// over.
				gp.sk.score = 77;
				// (10, 10) is the top-left corner of the screen in y-down coordinates.
				ball(gp).tap(10, 10, 1, 0);
			});
			run.until(g -> g.gp instanceof ScreenTrannsition, 2);
			run.until(g -> g.gp instanceof GamePlay, 5);
			GamePlay again = run.call(g -> (GamePlay) g.gp);
			// A restart builds a new GamePlay rather than reusing the old one.
			assertNotSame(gp, again);
			assertEquals(1, Maze.getInstance().selectedMaze);
			assertEquals(1, again.sk.level);
			assertEquals(77, again.sk.score);
			assertEquals(50, again.player.strengthLeft());
			// The old maze and the transition gave back their textures, batches and renderers.
			assertArrayEquals(held, run.call(g -> glObjects()));
		}
	}

	/**
	 * libGDX keeps static counts of managed textures and shader programs, so a leak shows up as a
	 * higher number.
	 */
	private static int[] glObjects() {
		return new int[] {Texture.getNumManagedTextures(), ShaderProgram.getNumManagedShaderPrograms()};
	}

	@Test
	void longPressDoublesTheSpeedAndDragPansTheCamera() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			run.run(g -> {
				Body me = GameRun.bodies(gp, PlayerInterface.class).first();
				// The copy keeps the velocity from before the press; scl(2) then doubles the copy
				// only.
				Vector2 v = me.getLinearVelocity().cpy();
				ball(gp).longPress(400, 300);
				assertEquals(v.scl(2), me.getLinearVelocity());
				// A drag of 30 right and 20 down, in screen pixels.
				ball(gp).pan(400, 300, 30, 20);
			});
			// Both values are in drawing units, so -30 means the camera moved against the drag's
			// x.
			float offset = run.call(g -> g.camera.position.x - gp.player.getPosition().x * 10);
			assertEquals(-30, offset, 0.01f);
		}
	}

	@Test
	void balloonSetOffAndTappedExplodesBricksAndBombBlowsUpWhenItsTimeRunsOut() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			Body balloon = setOff(run, gp, Balloon.class);
			// A set-off balloon rises at 2 units per second.
			assertEquals(2, balloon.getLinearVelocity().y, 0.01f);
			int score = gp.sk.score;
			run.run(g -> {
				Vector2 at = onScreen(g, balloon);
				// Tapping on the balloon drops a brick over it.
				ball(gp).tap(at.x, at.y, 1, 0);
			});
			Body tapped = run.call(g -> dropped(gp));
			// When the tapped brick expires, the balloon goes with it.
			run.until(g -> tapped.getUserData() == null, 1);
			assertNull(balloon.getUserData());
			assertFalse(tapped.isActive());
			assertTrue(gp.sk.score > score);

			Body bomb = setOff(run, gp, DropDownPrize.class);
			// A set-off bomb falls at 2 units per second.
			assertEquals(-2, bomb.getLinearVelocity().y, 0.01f);
			int explosions = run.call(g -> GameRun.bodies(gp, Explosion.class).size);
			score = gp.sk.score;
			// Shortening the countdown makes the bomb run out within the one-second wait.
			run.run(g -> ((DropDownPrize) bomb.getUserData()).timeToLive = 3);
			run.until(g -> bomb.getUserData() == null, 1);
			assertEquals(explosions + 1, (int) run.call(g -> GameRun.bodies(gp, Explosion.class).size));
			// Lets the game thread take another turn, so the frame after the bomb's removal
			// renders before the score is read.
			run.run(g -> { });
			assertTrue(gp.sk.score > score);
		}
	}

	@Test
	void prizeGivesPointsAndLivesThenAddsTwoMinutesWhenItExpires() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			Body prize = setOff(run, gp, Prize.class);
			// Setting off the prize gives exactly 1000 points and doubles the lives.
			assertEquals(1000, gp.sk.score);
			assertEquals(2 * ScoreKeeper.LIVES, gp.sk.lives);
			long timeleft = gp.sk.timeleft;
			// A short countdown makes the prize expire inside the wait.
			run.run(g -> ((Prize) prize.getUserData()).timeToLive = 2);
			run.until(g -> prize.getUserData() == null, 1);
			// Expiry adds 2 × 60 × 1000 = 120000 ms.
			assertEquals(timeleft + 2 * 60 * 1000, gp.sk.timeleft);
			assertEquals(1, (int) run.call(g -> GameRun.bodies(gp, Explosion.class).size));
		}
	}

	@Test
	void doorGivesTheTimeBonusAndOpensTheNextMazeAfterFourComesOne() throws Exception {
		try (GameRun run = new GameRun()) {
			run.startMaze1();
			for (int maze : new int[] {2, 3, 4, 1}) {
				GamePlay gp = run.call(g -> (GamePlay) g.gp);
				int score = gp.sk.score;
				// The offset (2, 4) puts the ball inside the door's bounds.
				run.run(g -> touch(gp, GameRun.bodies(gp, Door.class).first(), 2, 4));
				run.until(g -> g.gp instanceof ScreenTrannsition, 1);
				int bonus = gp.sk.score - score;
				// The bonus is a point for each 100 ms left, so 500 to 600 means 50 to 60 seconds
				// remained.
				assertTrue(bonus > 500 && bonus <= 600, "bonus " + bonus);
				run.until(g -> g.gp instanceof GamePlay, 5);
				assertEquals(maze, Maze.getInstance().selectedMaze);
				assertEquals(maze, gp.sk.level);
			}
		}
	}

	@Test
	void timeOutShowsTheIntroWithTheLastScoreAndKeepsTheHighScore() throws Exception {
		try (GameRun run = new GameRun()) {
			GamePlay gp = run.startMaze1();
			run.run(g -> {
				gp.sk.score = 98765;
				// Setting timeleft to the current time leaves under a second, which ends the game.
				gp.sk.timeleft = System.currentTimeMillis();
			});
			run.until(g -> g.gp instanceof ScreenTrannsition, 1);
			run.until(g -> g.gp instanceof GameIntro, 5);
			assertEquals(98765, gp.sk.lastScore);
			assertEquals(98765, gp.sk.highScore);
		}
		// A new run reads the preferences again, so the high score must have been saved.
		try (GameRun run = new GameRun()) {
			assertEquals(98765, (int) run.call(g -> Gdx.app.getPreferences(ScoreKeeper.PREFS).getInteger("highScore")));
		}
	}

	@Test
	void longPressOnIntroSwitchesTheSoundAndKeepsIt() throws Exception {
		// The second pass checks the setting that the first pass saved.
		for (int press = 0; press < 2; press++) {
			try (GameRun run = new GameRun()) {
				run.until(g -> g.gp instanceof GameIntro, 20);
				boolean was = run.call(g -> GamePlayDoWorld.soundOn);
				// the setting left by the run before this one
				assertEquals(was, run.call(g -> Gdx.app.getPreferences(ScoreKeeper.PREFS).getBoolean("sound", true)));
				GameRender intro = run.call(g -> g.gp);
				// The press goes through the real input processor, so GestureDetector times the
				// long press itself.
				run.run(g -> Gdx.input.getInputProcessor().touchDown(400, 300, 0, 0));
				// Holds the press longer than GestureDetector's long-press delay.
				Thread.sleep(1500);
				run.run(g -> Gdx.input.getInputProcessor().touchUp(400, 300, 0, 0));
				// Lets the game thread run once more, so any work queued by the long press is done
				// before the checks.
				run.run(g -> { });
				assertEquals(!was, GamePlayDoWorld.soundOn);
				assertEquals(was ? "sound off" : "", GamePlayDoWorld.soundStatus());
				assertEquals(!was, run.call(g -> Gdx.app.getPreferences(ScoreKeeper.PREFS).getBoolean("sound")));
				assertTrue(run.call(g -> g.gp) == intro, "a long press does not start the game");
			}
		}
	}
}
