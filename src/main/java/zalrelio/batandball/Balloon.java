/*
 * A balloon that expires after 300 validity checks and, when destroyed, has the game create an
 * explosion at its body's position.
 */
package zalrelio.batandball;

import com.badlogic.gdx.physics.box2d.Body;

public class Balloon extends MazeObjectBase
{
	int timeToLive = 300;

	@Override
	public boolean isStillValid() {
		timeToLive--;
		if ( timeToLive < 0 )
			return false;
		return true;
	}

	@Override
	public void doDestory(Body body,GameBasePlay gp)
	{
		gp.createExplosion(body.getPosition());
	}

}
