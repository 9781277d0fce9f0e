/*
 * Animates a hand-off between screens by wrapping the previous renderer and drawing its world with
 * a drifting camera offset. Over that, it draws the player's image spinning and growing inside a
 * widening set of coloured circles. setup must run before renderScene. renderScene returns true
 * once 2.5 seconds have passed since construction; whatNext then gives the maze handed to setup.
 */
package zalrelio.batandball;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class ScreenTrannsition implements GameRender {
	private static final float CIRCLES_INCREASE = 0.25f;
	private static final int CIRCLE_GAP = 30;
	int nextOne;
	/**
	 * Fixed at construction, not when setup runs.
	 */
	long countDown = System.currentTimeMillis()+2500;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private GameRender oldOne;
	private float radius = 40;
	private PlayerInterface pi;
	float circles = 1;
	float rotation = 0;
	Color []list = {Color.GREEN, Color.YELLOW, Color.RED, Color.BLUE, Color.ORANGE};
	int listIndex = 0;
	
	/**
	 * The old world must hold a body whose user data is a PlayerInterface; otherwise pi stays null
	 * and renderScene throws.
	 */
	public ScreenTrannsition(GameRender gp) {
		oldOne = gp;
		
		  World w = gp.getWorld();
		  Array<Body> bodies = new Array<Body>();
		  w.getBodies(bodies);
		  for ( Body b : bodies ) {
		    Object o = b.getUserData();
		    if ( o instanceof PlayerInterface ) {
		      this.pi = (PlayerInterface)o;
		      break;
		    }
		  }
	}
	@Override
	public void setup(Camera camera,int maze) {  
		this.nextOne = maze;
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
	}
	float diffCameraX = 0;
	float diffCameraY = 0;
	@Override
	public boolean renderScene(Camera camera) {
		Vector2 pos = pi.getPosition();
		// Each frame adds or subtracts a thousandth of the gap between the player's scaled x and
		// the camera.
		float diff = ((pos.x * GamePlayDoWorld.scale - camera.position.x) / 1000);
		if ( pos.x < camera.position.x ) {
			diffCameraX += diff;
		}
		if ( pos.x > camera.position.x ) {
			diffCameraX -= diff;
		}
		
		diff = ((pos.y * GamePlayDoWorld.scale - camera.position.y) / 1000);
		if ( pos.y < camera.position.y ) {
			diffCameraY += diff;
		}
		if ( pos.y > camera.position.y ) {
			diffCameraY -= diff;
		}
		
		oldOne.drawScreen(camera,oldOne.getWorld(),false, diffCameraX,diffCameraY);
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// pos is in screen units from here on, for both the image and the circles.
		pos.scl(GamePlayDoWorld.scale);
		
		batch.draw(pi.getImage(),
				pos.x-radius/2, pos.y-radius/2,
				radius/2,radius/2,
				radius, radius, 1, 1, rotation-=10, 0, 0, PlayerBall.IMAGE_WIDTH,PlayerBall.IMAGE_HEIGHT,
				false, false);
		batch.end();
		
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		listIndex = 0;
		// circles grows by 0.25 per frame, so at 1.75 the loop draws two circles. Radii step by 15
		// (20, 35, 50 when radius is 40), and the sixth circle is green again.
		for ( int i = 0; i < circles; i ++ ) {
			shapeRenderer.setColor(list[listIndex]);
			listIndex++;
			if ( listIndex >= list.length ) {
				listIndex = 0;
			}
			shapeRenderer.circle(pos.x, pos.y, (radius + (i*CIRCLE_GAP))/2);
		}
		shapeRenderer.end();
		
		circles += CIRCLES_INCREASE;
		radius += 1;
		if ( System.currentTimeMillis() > countDown ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Frees the wrapped renderer together with its own resources.
	 */
	@Override
	public void dispose() {
		oldOne.dispose();
		batch.dispose();
		shapeRenderer.dispose();
	}

	@Override
	public void drawScreen(Camera camera, World world, boolean gameOver, float x, float y) {
		
	}

	@Override
	public World getWorld() {
		return null;
	}
	@Override
	public ScoreKeeper getScoreKeeper() {
		return null;
	}
	@Override
	public int whatNext() {
		return nextOne;
	}
}
