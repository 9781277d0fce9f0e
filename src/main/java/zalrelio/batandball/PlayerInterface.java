/*
 * Contract through which the game reads a player's pose, size, strength and image, and polls its
 * input.
 */
package zalrelio.batandball;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public interface PlayerInterface {
	Vector2 getPosition();

	float getAngle();
	
	int getWidth();
	
	int getHeight();
	
	PlayerInterface getUserData();
	
	void doUserInput();
	
	float strengthLeft();

	Texture getImage();
	
}
