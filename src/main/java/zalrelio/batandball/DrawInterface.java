package zalrelio.batandball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

public interface DrawInterface
{
	/**
	 * Draws the body's sprite at scale pixels per Box2D unit.
	 */
	public void draw(Body body, float scale, SpriteBatch batch,GameBasePlay gp);

}
