/*
 * An explosion effect that cycles through its textures and shrinks its drawn width. It keeps its
 * Box2D body asleep and inactive throughout its lifetime.
 */
package zalrelio.batandball;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.Arrays;

public class Explosion extends MazeObjectBase
{
	public static int MAX = 50;
	int timeToLive = MAX;
	/**
	 * Static, so every explosion shares one animation position; getImage adds 0.25 per call, so
	 * each texture shows for four calls.
	 */
	static float frame = 0;
	ArrayList<Texture> explosionImage = new ArrayList<Texture>();
	float width = 10f;
	Body body;

    public Explosion(Body body)
    {
    	this.body = body;
    }

    
    public float getWidth()
    {
    	float r = width;
    	// Shrinks by 10/50/2 = 0.1 per call, so after MAX calls the width falls from 10 to 5.
    	width -= 10.0f/MAX/2;
    	return r;
    }
    
    public Explosion(Texture textures[])
    {
    	explosionImage.addAll(Arrays.asList(textures));
    }
    
	@Override
	public boolean isStillValid()
	{
		timeToLive --;
		body.setAwake(false);
		body.setActive(false);
		if ( timeToLive < 0 )
		{
			body.setAwake(false);
			body.setActive(false);
			return false;
		}
		return true;

	}
	
	public Texture getImage()
	{
		frame += 0.25f;
		if ( frame >= explosionImage.size())
			frame = 0;
		return explosionImage.get((int)frame);
	}
	
}
