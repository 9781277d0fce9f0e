/*
 * Shows the intro screen. A demo of maze 0 runs under the title image, together with rows that
 * describe the door, balloon, bomb and prize, and a line with the last score, the high score and
 * the sound status. The intro takes gestures itself instead of passing them to the player: a tap
 * starts game 1 and a long press toggles sound.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GameIntro extends GameBasePlay implements GestureDetector.GestureListener {

	Texture titleImage = new Texture(Gdx.files.internal("data/title.png"));

	public GameIntro(BatAndBall batAndBall) {
		super(batAndBall);
	}

	@Override
	public void setup(Camera camera, int maze) {
		Maze m = Maze.getInstance();
		m.selectedMaze = 0;
		specificSetup(camera, m);
		// Score and timer are reset so the demo starts from zero.
		sk.reset();
		sk.resetTimer();
		Gdx.input.setInputProcessor(new GestureDetector(this));
	}

	@Override
	public boolean renderScene(Camera camera) {
	    // keep games running
		sk.timeleft = System.currentTimeMillis() + 900000;
		// The end-of-round result is ignored; returning false keeps the intro on screen until a
		// tap.
		super.renderScene(camera);
		data.batch.begin();
		Vector3 titlePos = new Vector3(8, Gdx.graphics.getHeight(), 1);
		camera.unproject(titlePos);
		Vector3 mainPos = new Vector3(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() / 2, 1);
		camera.unproject(mainPos);
		data.batch.draw(titleImage, mainPos.x, mainPos.y);

		// Rows are 72 pixels apart: the door row sits 72 above the starting point, and the
		// balloon, bomb and prize rows step down to 144 below it.
		titlePos.y += 72f;
		describe(titlePos, data.doorImage, "find me");
		titlePos.y -= 72f;
		describe(titlePos, data.balloonImage, "Balloon rises when hit by ball.Tap to explode");
		titlePos.y -= 72f;
		describe(titlePos, data.bombImage, "Bomb drops when hit by ball.Tap to explode");
		titlePos.y -= 72f;
		describe(titlePos, data.prizeImage, "Buys you extra time");

		data.batch.end();
		return false;
	}

	private void describe(Vector3 titlePos, Texture texture, String description) {
		// Each icon is drawn 48 by 48 and raised by a third of the screen height, with its text 64
		// to the right and 16 higher.
		data.batch.draw(texture, titlePos.x,titlePos.y + Gdx.graphics.getHeight() / 3,48,48);
		drawString.drawString(data.batch, description, titlePos.x + 64, titlePos.y + Gdx.graphics.getHeight() / 3 + 16);
	}

	@Override
	public void doText(Camera camera, boolean gameOver, SpriteBatch batch) {
		Vector3 oldScore = new Vector3(8, 48, 1);
		camera.unproject(oldScore);
		drawString.drawString(batch, "last score " + sk.lastScore + " highest " + sk.highScore + "    "
				+ GamePlayDoWorld.soundStatus(), oldScore.x, oldScore.y);
	}

	@Override
	public void dispose() {
		titleImage.dispose();
		super.dispose();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Every gesture handler but longPress returns false, so no other event is consumed.
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		batAndBall.startGame(1);
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		// Switches the sound. True keeps GestureDetector from also taking it as a tap that starts
		// the game.
		GamePlayDoWorld.toggleSound();
		return true;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public int whatNext() {
		return 1;
	}
}
