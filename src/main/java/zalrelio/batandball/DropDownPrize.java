/*
 * A prize that falls at a fixed speed once set moving, expires after 750 validity checks and
 * explodes at its position when destroyed.
 */
package zalrelio.batandball;

import com.badlogic.gdx.physics.box2d.Body;

public class DropDownPrize extends MazeObjectBase
{
	int timeToLive = 750;

	@Override
	public boolean isStillValid() {
		
		timeToLive--;
		if ( timeToLive < 0 )
			return false;
		return true;
	}
	
	@Override
	public void doDestory(Body body, GameBasePlay gp)
	{
		gp.createExplosion(body.getPosition());
	}

	@Override
	public void makeMover(Body moveIt)
	{
		setoff = true;
		moveIt.setLinearVelocity(0,-2f);
	}
}
