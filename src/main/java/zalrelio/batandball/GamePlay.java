/*
 * Plays the chosen maze as a level: setup selects it, records it as the ScoreKeeper level and
 * gives input to the player, and ScoreKeeper decides what comes next.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.input.GestureDetector;

public class GamePlay extends GameBasePlay {

  public GamePlay(BatAndBall batAndBall) {
    super(batAndBall);
  }

  @Override
  public void setup(Camera camera, int maze) {
    Maze m = Maze.getInstance();
    m.selectedMaze = maze;
    specificSetup(camera, m);

    sk.level = maze;
    Gdx.input.setInputProcessor(new GestureDetector((GestureDetector.GestureListener) player));
  }

  @Override
  public int whatNext() {
    return sk.newLevelNow();
  }
}
