/*
 * Prize that is valid for 100 checks and expires on the 101st; when destroyed, it adds two minutes
 * and spawns an explosion.
 */
package zalrelio.batandball;

import com.badlogic.gdx.physics.box2d.Body;

public class Prize extends MazeObjectBase {
	
	int timeToLive = 100;
	
	@Override
	public boolean isStillValid() {
		timeToLive--;
		if (timeToLive < 0 ) {
			return false;
		}
		return true;
	}

	@Override
	public void doDestory(Body b,GameBasePlay gp) {
		gp.sk.addTime();
		gp.createExplosion(b.getPosition());
	}
}
