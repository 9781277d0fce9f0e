/*
 * Single shared keeper of score, lives, level and countdown, with the high score kept in
 * preferences. Deadlines are absolute milliseconds compared against GameBasePlay.now. nextLevel is
 * set by levelComplete and consumed once by newLevelNow.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class ScoreKeeper {
	int score;
	int lastScore=0;
	int highScore=0;
	int lives;
	public static int LIVES = 3;
	long timeleft;
	boolean nextLevel = false;

	
	protected static final int BRICK = 1;
	protected static final int BIG_PRIZE = 1000;
	private static final long TIME = 1000*60;
	public static final String PREFS = "batandball";
	private static final String PREFS_HIGH_SCORE = "highScore";
	int level = 1;
	
	private ScoreKeeper() {
		 Preferences prefs = Gdx.app.getPreferences(PREFS);
		 highScore = prefs.getInteger(PREFS_HIGH_SCORE);
	}
	/**
	 * Created when the class loads, so Gdx.app must be ready by the first use.
	 */
	static ScoreKeeper me = new ScoreKeeper();
	public static ScoreKeeper getInstance() {
		return me;
	}
	public void reset() {
		score = 0;
		lives = LIVES;
		nextLevel = false;
		level = 1;
	}
	public void resetTimer() {
		timeleft = System.currentTimeMillis()+TIME;
		nextLevel = false;
	}
	
	public boolean gameOverNow(boolean force) {
		// Integer division treats under one second as none: 999 ms left gives 0 and ends the game.
		if ( (timeleft-GameBasePlay.now)/1000 > 0 && ! force ) {
			return false;
		}
		else {
			timeleft = GameBasePlay.now; // no time left as you lose the level
			lastScore = score;
			checkAndSaveHighScore();
		}
		return true;
	}
	void checkAndSaveHighScore() {
		 Preferences prefs = Gdx.app.getPreferences(PREFS);
		if ( lastScore > highScore ) {
			highScore = lastScore;
		}
		prefs.putInteger(PREFS_HIGH_SCORE, highScore);
		prefs.flush();
	}
	public int newLevelNow() {
		if ( nextLevel ) {
			nextLevel = false;
			level++;
			// Levels run from 1 to MAX_LEVELS - 1, then wrap back to 1.
			if ( level >= Maze.MAX_LEVELS ) {
				level=1;
			}
			return level;
		}
		else {
			return -1;
		}
	}
	public void levelComplete() {
		// One point per 100 ms left: 30 seconds adds 300.
		score += (int)((timeleft-GameBasePlay.now)/100);
		nextLevel = true;
	}
	public String timeLeft() {
		return ""+((timeleft-GameBasePlay.now)/1000);
	}
	@Override
	public String toString() {
		return "ScoreKeeper [score=" + score + ", lives=" + lives
				+ ", timeleft=" + timeleft + "]";
	}
	public void addTime() {
		// Adds 120000 ms.
		timeleft += 2 * TIME;
		
	}
}
