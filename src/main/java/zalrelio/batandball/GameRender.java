/*
 * Methods a game screen implements: setup with a camera and maze number, two per-frame drawing
 * calls, disposal, and access to its ScoreKeeper, World and whatNext code.
 */
package zalrelio.batandball;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.physics.box2d.World;

public interface GameRender {
    public void setup(Camera camera, int maze);

    public boolean renderScene(Camera camera);

    public void drawScreen(Camera camera , World world, boolean gameOver, float moveCameraX, float moveCameraY) ;

    public void dispose();

    public ScoreKeeper getScoreKeeper();

    public int whatNext();

    public World getWorld();
}
