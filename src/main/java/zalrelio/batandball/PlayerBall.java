/*
 * Runs the player's ball: a gravity-free, fully bouncy Box2D circle that is drawn spinning each
 * frame, and turns gestures into game actions on the shared GameBasePlay. Taps queue bricks and
 * spend strength until the game is forced over. Long presses speed the ball up, and pans shift the
 * camera offset. As a world query callback, it handles only the first fixture it is given, and
 * queues that body for removal if it is an armed Balloon or DropDownPrize.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;

public class PlayerBall implements PlayerInterface, DrawInterface, GestureDetector.GestureListener, QueryCallback  {
	GameBasePlay gamePlay;

	/**
	 * Side in world units of the square the ball is drawn in; it equals the diameter of the
	 * 2-unit-radius fixture.
	 */
	protected static final int PLAYER_WIDTH = 4;
	private static final float USE_UP_STRENGTH = 1;
	
	static final int IMAGE_WIDTH = 128;
	static final int IMAGE_HEIGHT = 128;
	/**
	 * Starts at 50 and drops by USE_UP_STRENGTH per brick tap, so the 50th brick forces game over.
	 */
	public float strength = 50;

	private Texture playerImage;

	private Body me;
	
	public PlayerBall(World world, GameBasePlay gamePlay) {
		super();
		
		playerImage = new Texture(Gdx.files.internal("data/player.png"));

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Zero gravity scale leaves velocity and collisions as the only things moving the ball.
		bodyDef.gravityScale=0;
		bodyDef.position.set(7, 7);
		me = world.createBody(bodyDef);
		
		CircleShape dynamicCircle = new CircleShape();
		dynamicCircle.setRadius(2f);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = dynamicCircle;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.0f;
		// Restitution 1 with no friction lets bounces keep the ball's speed.
		fixtureDef.restitution = 1.0f;
		me.createFixture(fixtureDef);
		// The fixture holds its own copy of the shape, so the shape can be freed here.
		dynamicCircle.dispose();
		// User data lets world queries map this body back to this object.
		me.setUserData(this);
		
		me.setLinearVelocity(4, -8);
		
		this.gamePlay = gamePlay;
	}

	@Override
	public Texture getImage() {
		return playerImage;
	}
	
	@Override
	public float strengthLeft() {
		return strength;
	}

	@Override
	public int getWidth() {
		return PLAYER_WIDTH;
	}
	@Override
	public int getHeight() {
		return PLAYER_WIDTH;
	}

	@Override
	public Vector2 getPosition() {
		return me.getPosition();
	}

	@Override
	public float getAngle() {
		return me.getAngle();
	}
	@Override
	public PlayerInterface getUserData() {
		return this;
	}

	/**
	 * Draws the texture centred on the body and rotated about its centre, then advances the spin.
	 * With scale 10, the square is 40 pixels wide and its corner sits 20 pixels back on each axis
	 * from the scaled centre.
	 */
	@Override
	public void draw(Body b, float scale, SpriteBatch batch,GameBasePlay gamePlay) {
		Vector2 v2 = b.getPosition();
		v2.scl(scale);
		
		float r = (float)Math.toDegrees(b.getAngle());
		batch.draw(playerImage,
				v2.x-(PLAYER_WIDTH*scale)/2, v2.y-(PLAYER_WIDTH*scale)/2,
				(PLAYER_WIDTH*scale)/2,(PLAYER_WIDTH*scale)/2,
				PLAYER_WIDTH*scale, PLAYER_WIDTH*scale, 1, 1, r, 0, 0, IMAGE_WIDTH,IMAGE_HEIGHT,
				false, false);
		
		// Rightward travel with nonzero vertical speed turns the angle by -0.1 radians per call.
		// Every other case, including purely horizontal rightward travel or zero x speed, turns it
		// by +0.1.
		Vector2 v = me.getLinearVelocity();
		if ( v.x > 0f && v.y < 0f ) {
			rotateLeft(-0.1f);
		}
		else if ( v.x > 0f && v.y > 0f ) {
			rotateLeft(-0.1f);
		}
		else if ( v.x < 0f && v.y < 0f ) {
			rotateLeft(0.1f);
		}
		else {
			rotateLeft(0.1f);
		}
	}
	
	@Override
	public void doUserInput() {
		// debug
		if (Gdx.input.isKeyJustPressed(Keys.D)) {
			// Flips once per press, however long D is held.
			GamePlayDoWorld.debug = !GamePlayDoWorld.debug;
		}

		// Checked on every call, so holding Escape exits.
		if (Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			Gdx.app.exit();
		}

	}
	
	/**
	 * Places this body at gamePlay.player's position, with that player's angle plus r radians.
	 */
	private void rotateLeft(float r) {
		Vector2 position = gamePlay.player.getPosition();
		float a = gamePlay.player.getAngle();
	    a += r;
	    me.setTransform(position.x, position.y, a);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}
	/**
	 * A tap in the 100 by 100 corner lowers the level and flags an advance, which newLevelNow
	 * raises again: level 3 becomes 2 and then 3, so the current level restarts. Any other tap
	 * queues a brick at the touch point.
	 */
	@Override
	public boolean tap(float x, float y, int count, int button) {
		if ( x < 100 && y < 100 ) {
			gamePlay.sk.level--;
			gamePlay.sk.nextLevel=true;
		}
		else {
			gamePlay.addBrickList.add(new Vector3(x,y,0));
			strength-=USE_UP_STRENGTH;
			// The forced call ends the game even with time left.
			if ( strength <= 0 ) {
				gamePlay.sk.gameOverNow(true);
			}
		}
		return false;
	}
	/**
	 * Doubles the current velocity, so (4, -8) becomes (8, -16).
	 */
	@Override
	public boolean longPress(float x, float y) {
		Vector2 v = me.getLinearVelocity();
		v.scl(2);
		me.setLinearVelocity(v);
		return false;
	}
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// The y offset moves with the drag and the x offset against it.
		gamePlay.data.myCameraY += deltaY;
		gamePlay.data.myCameraX -= deltaX;
		return false;
	}
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	@Override
	public void pinchStop() {
		
	}

	/** Called when a fixture has been found in the area provided to World.QueryAABB. Return true to continue the query, return false to terminate the query. */
	@Override
	public boolean reportFixture(Fixture fixture) {
		// Returning false ends the query after this fixture, so each query handles at most one
		// body. Anything other than an armed Balloon or DropDownPrize is ignored.
		Body b = fixture.getBody();
		if ( b != null ) {
			Object d = b.getUserData();
			if ( d instanceof Balloon) {
				if (((Balloon)d).setoff) {
					gamePlay.deleteList.add(b);
					((Balloon)d).doDestory(b,gamePlay);
				}
			}
			if ( d instanceof DropDownPrize) {
				if (((DropDownPrize)d).setoff) {
					gamePlay.deleteList.add(b);
					((DropDownPrize)d).doDestory(b,gamePlay);
				}
			}
		}
		return false;
	}

}
