/*
 * Checks the score, level, maze layout and expiry rules directly. It fixes GameBasePlay.now so
 * time comparisons are exact. The ScoreKeeper test runs inside GameRun because saving preferences
 * needs Gdx.app; the other tests need no window.
 */
package zalrelio.batandball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {

	@Test
	void scoreKeeperEndsLevelsAndGames() throws Exception {
		Maze.getInstance().currentMaze();
		try (GameRun run = new GameRun()) {
			run.until(g -> g.gp instanceof GameIntro, 20);
			run.run(g -> {
				ScoreKeeper sk = ScoreKeeper.getInstance();
				// Fixing the clock makes every timeleft below an exact offset from now.
				long now = GameBasePlay.now = 1000000;

				sk.nextLevel = false;
				// -1 means no level change is pending.
				assertEquals(-1, sk.newLevelNow());
				sk.nextLevel = true;
				sk.level = 2;
				// A pending change advances from level 2 to 3 and clears the flag.
				assertEquals(3, sk.newLevelNow());
				assertFalse(sk.nextLevel);
				sk.nextLevel = true;
				sk.level = Maze.MAX_LEVELS - 1;
				// From MAX_LEVELS - 1, that is 4, the next level wraps to 1.
				assertEquals(1, sk.newLevelNow());

				// a point for each 100 ms left
				sk.score = 5;
				sk.timeleft = now + 30000;
				sk.levelComplete();
				// 30000 ms left gives 300 points, so 5 + 300 = 305.
				assertEquals(305, sk.score);
				assertTrue(sk.nextLevel);
				sk.addTime();
				// addTime adds 120000 ms to the 30000 left, giving 150000.
				assertEquals(now + 150000, sk.timeleft);

				// under a whole second left is time up; force ends it with time left
				sk.timeleft = now + 1000;
				assertFalse(sk.gameOverNow(false));
				sk.timeleft = now + 999;
				// 1000 ms left is still in play, but 999 is time up.
				assertTrue(sk.gameOverNow(false));
				assertEquals(305, sk.lastScore);
				sk.timeleft = now + 60000;
				sk.score = 200;
				assertTrue(sk.gameOverNow(true));
				// Forcing the end sets the time left to zero.
				assertEquals(now, sk.timeleft);
				assertEquals(200, sk.lastScore);

				// the saved high score only ever rises
				sk.highScore = 400;
				// The score of 200 is below 400, so 400 stays saved.
				sk.gameOverNow(true);
				assertEquals(400, Gdx.app.getPreferences(ScoreKeeper.PREFS).getInteger("highScore"));
				sk.score = 500;
				sk.gameOverNow(true);
				assertEquals(500, Gdx.app.getPreferences(ScoreKeeper.PREFS).getInteger("highScore"));
			});
		}
	}

	@Test
	void mazeLaysOutEachCharacterEightAlongAndTwoDown() {
		Maze m = Maze.getInstance();
		m.selectedMaze = 3;
		int bricks = 0;
		String found = "";
		for (MazeObject mo : m.currentMaze()) {
			if (mo.what == MazeObject.WHAT.BRICK) {
				bricks++;
			} else {
				found += mo.what + "@" + mo.x + "," + mo.y + " ";
			}
		}
		// game3 has 14 rows, so its top row is at y 28; its objects stand in row 4
		assertEquals("BALLOON@24,20 PRIZE@64,20 DROPDOWNPRIZE@112,20 DOOR@200,20 PRIZE@320,6 ", found);
		// Every 'x' in game3's rows becomes one brick.
		assertEquals(String.join("", Maze.game3).replaceAll("[^x]", "").length(), bricks);
		assertEquals(0, m.currentMaze().get(0).x);
		assertEquals(28, m.currentMaze().get(0).y);
		assertEquals(5, Maze.MAX_LEVELS);
	}

	@Test
	void mazeObjectsExpireAfterTheirTime() {
		Brick brick = new Brick();
		brick.expireTime = 5000;
		GameBasePlay.now = 5000;
		// An object is still valid while now is at or before expireTime.
		assertTrue(brick.isStillValid());
		GameBasePlay.now = 5001;
		assertFalse(brick.isStillValid());

		assertEquals(300, validCalls(new Balloon()));
		assertEquals(100, validCalls(new Prize()));
		assertEquals(750, validCalls(new DropDownPrize()));
	}

	/**
	 * Counts the calls that return true before the first false; the loop would not end for an
	 * object that never expires.
	 */
	private static int validCalls(MazeObjectBase o) {
		int n = 0;
		while (o.isStillValid()) {
			n++;
		}
		return n;
	}
}
