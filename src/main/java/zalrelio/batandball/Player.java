/*
 * Creates the bat as a dynamic Box2D body that ignores gravity and is not turned by collisions,
 * draws it, and steers it from keyboard, touch and pan input. doUserInput runs once per rendered
 * frame: a held touch drives the bat forward after a wait, otherwise arrow keys turn or drive it,
 * space fires a ball through GameBasePlay, and with none of these held the body stops. Turning
 * sets the angle directly through setTransform, and driving sets a velocity along the bat's
 * facing.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Player implements PlayerInterface, DrawInterface, GestureDetector.GestureListener {

    private static final int BAT_SPEED = 1000;
    /**
     * Drive factor for a held touch; moveForward multiplies it by BAT_SPEED twice, so 0.00005
     * times 1000 times 1000 gives a speed of 50.
     */
    private static final float STANDARD_SPEED = 0.00005f;

    GameBasePlay gamePlay;

    /**
     * Radians added or removed per frame while an arrow key is held, about 11.5 degrees; static,
     * so shared by every Player.
     */
    static float rotate = 0.2f;

    private boolean touched = false;
    private long lastTouched;
    private Vector2 oldPos = null;

    /**
     * Full size in Box2D units, matching the 2 by 1 half-extents given to setAsBox below.
     */
    protected static final int BAT_WIDTH = 4;
    protected static final int BAT_HEIGHT = 2;

    private Texture batImage;
    private Body me;

    public Player(World world, GameBasePlay gamePlay) {
        batImage = new Texture(Gdx.files.internal("data/bat.png"));

        //Define box 2d body in the long way
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = true;
        // With gravity ignored, the bat moves only by the velocities set in this class.
        bodyDef.gravityScale = 0;

        bodyDef.position.set(7f, 7f);
        me = world.createBody(bodyDef);

        PolygonShape box = new PolygonShape();
        box.setAsBox(2f, 1f, new Vector2(0f,0f),0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.00f;
        me.createFixture(fixtureDef);
        box.dispose();

        // GamePlayDoWorld.drawSprite finds the bat through this user data and calls its draw
        // method.
        me.setUserData(this);

        this.gamePlay = gamePlay;
    }

    public Texture getImage() {
        return this.batImage;
    }

    public int getWidth() {
        return BAT_WIDTH;
    }

    public int getHeight() {
        return BAT_HEIGHT;
    }

    public Vector2 getPosition() {
        return me.getPosition();
    }

    public float getAngle() {
        return me.getAngle();
    }

    public PlayerInterface getUserData() {
        return this;
    }

    public float strengthLeft() {
        return 0.0f;
    }

    @Override
    public void draw(Body b, float scale, SpriteBatch batch, GameBasePlay gamePlay) {
        Vector2 v2 =  b.getPosition();
        v2.scl(scale);
        float r = (float)Math.toDegrees(b.getAngle());

        // Centres the bat on the body and rotates it about its centre; width 4 and height 2 at
        // scale 10 give a 40 by 20 pixel image, taken from a 128 by 64 region at the texture's
        // top-left.
        batch.draw(batImage, v2.x  - (gamePlay.player.getWidth() * scale)/2, v2.y  - (gamePlay.player.getHeight() * scale)/2,
                (gamePlay.player.getWidth() * scale)/2, (gamePlay.player.getHeight() * scale)/2,
                gamePlay.player.getWidth() * scale, gamePlay.player.getHeight() * scale,
                1,1,r,0,0,128,64,false,false);

    }

    public void doUserInput() {
        if ( Gdx.input.isTouched() ) {
            // Stamps only the first frame of a touch, so the wait is measured from when the touch
            // began.
            if (!touched ) {
                lastTouched = GameBasePlay.now;
            }

            touched = true;
            // holding a touch for a while moves the bat forward
            if ( GameBasePlay.now > lastTouched + 1500) {
                moveForward(STANDARD_SPEED);
            }
            // While touched, keys are ignored and the velocity is left as it was.
            return ;
        }
        touched = false;

        // Drive factor for UP: 0.02 gives a speed of 20000 through moveForward, and left shift
        // raises the factor to 2.
        float adj = 0.02f;
        if (Gdx.input.isKeyJustPressed(Input.Keys.D)) {
            // Flips once per press, however long the key is held.
            GamePlayDoWorld.debug = !GamePlayDoWorld.debug;
        }

        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
            adj = 2f;
        }

        if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
            Gdx.app.exit();
        }

        // At most one action per frame, in this order of priority; turning and firing leave the
        // velocity unchanged, and only when none of the four keys is held is it zeroed.
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
            rotateLeft(rotate);
        } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
            rotateRight(rotate);
        } else if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
            moveForward(adj);
        } else if ( Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
            gamePlay.fireBall();
        } else {
            me.setLinearVelocity(0f, 0f);
        }
    }

    private void rotateLeft(float r) {
        Vector2 batPosition = gamePlay.player.getPosition();
        float a = gamePlay.player.getAngle();
        a += r;
        me.setTransform(batPosition.x, batPosition.y, a);
    }

    private void rotateRight(float r) {
        Vector2 batPosition = gamePlay.player.getPosition();
        float a = gamePlay.player.getAngle();
        a -= r;
        me.setTransform(batPosition.x, batPosition.y, a);
    }

    private void moveForward(float adj) {
        float a = gamePlay.player.getAngle();
        // Starts along +y, so angle 0 drives straight up; Vector2.rotate takes degrees while Box2D
        // angles are radians, hence the conversion. Example: angle pi/2 turns the vector to
        // (-1000, 0).
        Vector2 v = new Vector2(0f, BAT_SPEED);
        v.rotate((float) Math.toDegrees(a));
        v.scl(BAT_SPEED * adj);
        oldPos = gamePlay.player.getPosition();
        me.setLinearVelocity(v);
    }

    /**
     * Every gesture callback except pan returns false without acting.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        // Dragging right gives a positive deltaX and so a clockwise turn; a 50 pixel drag turns
        // the bat by 1 radian.
        rotateLeft(deltaX/-50.0f);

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
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
