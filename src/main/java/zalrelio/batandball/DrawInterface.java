package zalrelio.batandball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

public interface DrawInterface
{
	/**
	 * The body's angle is passed so implementations can rotate the sprite.
	 */
	public void draw(Body body, float angle, SpriteBatch batch,GameBasePlay gp);

}
