/*
 * A brick that stays valid until the shared clock GameBasePlay.now passes its expireTime.
 */
package zalrelio.batandball;

public class Brick extends MazeObjectBase
{
	public static final long EXPIRE_TIME = 2000;
	
	long expireTime;
	
	
	@Override
	public boolean isStillValid()
	{
		if ( GameBasePlay.now > expireTime )
		{
			return false;
		}
		return true;
	}
	
}
