/*
 * Default maze-object behaviour: always valid and no destroy action; makeMover sets setoff and
 * gives the body velocity (0, 2).
 */
package zalrelio.batandball;

import com.badlogic.gdx.physics.box2d.Body;

public class MazeObjectBase {
    boolean setoff = false;

    public boolean isStillValid() {
        return true;
    }
    public void doDestory(Body b, GameBasePlay gp) {

    }
    public void makeMover(Body moveIt) {
        setoff = true;
        moveIt.setLinearVelocity(0f, 2.0f);
    }
}
