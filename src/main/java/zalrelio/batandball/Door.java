/*
 * A door that stays valid until GameBasePlay.now passes expireTime; opening it reports level
 * completion to the score keeper.
 */
package zalrelio.batandball;

public class Door extends MazeObjectBase
{
	public static final long EXPIRE_TIME = 200;
	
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

	public void openDoor(ScoreKeeper sk)
	{
		sk.levelComplete();
	}
}
