/*
 * A ball that loses one unit of lifetime on each validity check and holds a load counter that
 * loadIt sets and unload decrements.
 */
package zalrelio.batandball;

public class Ball extends MazeObjectBase
{
	int loaded = 0;
	int timeToLive = 150;
	boolean hitPlayer = false;

	public void loadIt()
	{
		// After loading, two unload calls are needed before isLoaded turns false.
		loaded = 2;
	}
	
	public void unload()
	{
		loaded--;
	}
	
	public boolean isLoaded()
	{
		if (loaded > 0)
			return true;
		return false;
	}
	
	@Override
	public boolean isStillValid()
	{
		timeToLive--;
		if ( timeToLive < 0 )
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Ball [loaded=" + loaded + "]";
	}
}
