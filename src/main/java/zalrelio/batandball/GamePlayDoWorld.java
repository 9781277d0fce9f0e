/*
 * Draws one frame of a Box2D world with sprites and plays the game's sounds. renderScene places
 * the camera on the player, opens the sprite batch, calls draw, lets GameBasePlay add its text,
 * stamps the reset button and then polls the player's input. draw picks a sprite for each body
 * from the class of its user data and draws bricks before every other body, or hands the world to
 * the Box2D debug renderer when the static debug flag is set. The sound switch is static: it is
 * read from preferences when the class loads, written back by toggleSound and checked by each play
 * method.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class GamePlayDoWorld {

    SpriteBatch batch;

    private Texture dropImage;
    private Texture brickImage;
    private Texture ballImage;
    Texture doorImage;

    public Sound bounceSound;
    public Sound explodeSound;

    /**
     * Pixels per Box2D unit, for the sprites, the camera and the debug view, and passed to
     * DrawInterface.draw.
     */
    public static final float scale = 10f;

    private Box2DDebugRenderer debugRenderer;

    /**
     * Switches draw between sprites and Box2D outlines; Player flips it with the D key.
     */
    public static boolean debug = false;


    FPSLogger fps = new FPSLogger();

    GameBasePlay gamePlay;

    Texture balloonImage;
    Texture prizeImage;
    Texture bombImage;
    Texture resetImage;

    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    public float myCameraY = 0;
    public float myCameraX = 0;

    Explosion explosion ;

    /**
     * Non-brick bodies gathered during draw so they are drawn after the bricks, and so over them;
     * cleared at the start of each sprite pass.
     */
    ArrayList<Body> foreground = new ArrayList<Body>();

    private float volume = 3.0f;

    public static boolean soundOn = true;

    static {
        // Runs when the class loads, so Gdx.app must already exist; a missing "sound" key counts
        // as sound on.
        Preferences prefs = Gdx.app.getPreferences(ScoreKeeper.PREFS);
        soundOn = prefs.getBoolean("sound", true);
    }

    /**
     * Flushes after the change so the setting survives a restart.
     */
    public static void toggleSound() {
        soundOn = !soundOn;
        Preferences prefs = Gdx.app.getPreferences(ScoreKeeper.PREFS);
        prefs.putBoolean("sound", soundOn);
        prefs.flush();
    }

    /**
     * Text for the sound setting: nothing while sound is on, "sound off" otherwise.
     */
    public static String soundStatus() {
        if ( soundOn ) {
            return "";
        }
        return "sound off";
    }

    private Sound cheerSound;

    /**
     * Loads every texture and sound up front, so it must run where the GL context is available;
     * dispose releases this same set.
     */
    public GamePlayDoWorld(GameBasePlay gamePlay)
    {
        this.gamePlay = gamePlay;
        resetImage = new Texture(Gdx.files.internal("data/reset.png"));
        bombImage = new Texture(Gdx.files.internal("data/bomb.png"));
        prizeImage = new Texture(Gdx.files.internal("data/prize.png"));
        balloonImage = new Texture(Gdx.files.internal("data/balloon.png"));
        dropImage =  new Texture(Gdx.files.internal("data/droplet.png"));
        brickImage =  new Texture(Gdx.files.internal("data/brick.png"));

        bounceSound  = Gdx.audio.newSound(Gdx.files.internal("data/bounce.mp3"));
        explodeSound  = Gdx.audio.newSound(Gdx.files.internal("data/explode.mp3"));
        cheerSound  = Gdx.audio.newSound(Gdx.files.internal("data/small_crowd_applause.mp3"));

        ballImage = new Texture(Gdx.files.internal("data/ball.png"));
        // The two explosion frames live inside this Explosion, which drawSprite asks for the
        // current image and dispose walks to free them.
        explosion = new Explosion(new Texture[] {new Texture(Gdx.files.internal("data/explosion1.png")),new Texture(Gdx.files.internal("data/explosion2.png"))});

        doorImage = new Texture(Gdx.files.internal("data/door.png"));

        batch = new SpriteBatch();
        debugRenderer = new Box2DDebugRenderer();

    }

    /**
     * Camera x tracks the player exactly, while y follows with a lag held in myCameraY;
     * moveCameraX and moveCameraY are offsets in world units, multiplied by scale like the player
     * position.
     */
    public void renderScene(Camera camera , World world, boolean gameOver, float moveCameraX, float moveCameraY) {
        Vector2 pos = gamePlay.player.getPosition();

        camera.position.x = myCameraX + (pos.x + moveCameraX) * scale;
        camera.position.y = myCameraY + moveCameraY * scale;

        // Reduces to the player's pixel y minus myCameraY, because moveCameraY cancels out.
        // Example: player y 10 gives 100, and with myCameraY 0 the gap is 100, past the 50 pixel
        // dead zone, so myCameraY rises by 0.5 this frame.
        float diffY = ((pos.y + moveCameraY) * scale) - camera.position.y;

        // drift the camera slowly towards the player when it gets too far away vertically
        if ( Math.abs(diffY) > 50 ) {
            // Gives 1 or -1; the gap cannot be zero here because it exceeds 50.
            float dir = Math.abs(diffY)/diffY;
            myCameraY += (0.5f * dir );
        }

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.disableBlending();
        batch.enableBlending();
        draw(camera, world);
        gamePlay.doText(camera, gameOver, batch);
        // Unprojects a screen point 100 pixels below the top-left corner into world coordinates,
        // so the reset image stays fixed on screen while the camera moves.
        Vector3 reset = new Vector3(0,100,0);
        camera.unproject(reset);
        batch.draw(resetImage, reset.x,reset.y);
        batch.end();

        gamePlay.player.doUserInput();
    }

    protected void draw(Camera camera , World world) {
        if ( !debug ) {
            foreground.clear();
            Array<Body> list = new Array<Body>();
            world.getBodies(list);
            for ( Body b : list ) {
                Object o = b.getUserData();
                if ( o instanceof  Brick ) {
                    drawSprite(b, o);
                } else {
                    foreground.add(b);
                }
            }

            for (Body b : foreground ) {
                Object o = b.getUserData();
                drawSprite(b, o);
            }

        } else {
            // A copy, so scaling does not alter the camera's own combined matrix.
            Matrix4 debugMatrix = new Matrix4(camera.combined);
            // Scales physics shapes by the same factor that the sprites use.
            debugMatrix.scale(scale, scale, scale);

            debugRenderer.render(world, debugMatrix);
        }

    }

    /**
     * Converts Box2D positions to pixels by multiplying by scale and picks a sprite by the class
     * of the user data; the first matching branch wins, and data of any other type, or null, draws
     * nothing. Bricks and doors use the body position as their lower-left corner, while balloons,
     * prizes and bombs are centred on 60 pixel squares.
     */
    private void drawSprite(Body b, Object o) {
        if ( o instanceof Brick ) {
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            batch.draw(brickImage, v2.x, v2.y, 80, 20 );
        } else if ( o instanceof Ball) {
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            batch.draw(ballImage, v2.x - 2.5f, v2.y - 2.5f, 20, 20 );
        } else if ( o instanceof PlayerInterface) {
            DrawInterface di = (DrawInterface) o ;
            di.draw(b, scale, batch, gamePlay);
        } else if ( o instanceof  Balloon) {
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            batch.draw(balloonImage, v2.x - 30, v2.y - 30, 60, 60 );
        }  else if ( o instanceof  Explosion) {
            Explosion e  = (Explosion) o;
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            // Half the drawn side: an explosion width of 1 gives 20 pixels, so a 40 by 40 image
            // centred on the body. The frame comes from this class's explosion field, while the
            // size comes from the body's own Explosion.
            float width = (e.getWidth() * scale) * 2;
            batch.draw(explosion.getImage(), v2.x - width,
                    v2.y - width,
                    width * 2, width * 2);

        }  else if ( o instanceof  Prize) {
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            batch.draw(prizeImage, v2.x - 30,  v2.y - 30, 60,60);

        }   else if ( o instanceof  DropDownPrize) {
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            batch.draw(bombImage, v2.x - 30,  v2.y - 30, 60,60);

        } else if ( o instanceof  Door) {
            Vector2 v2 = b.getPosition();
            v2.scl(scale);
            batch.draw(doorImage, v2.x,  v2.y, 40, 80);
        }
    }

    public void dispose() {
        dropImage.dispose();
        brickImage.dispose();
        ballImage.dispose();
        doorImage.dispose();
        balloonImage.dispose();
        prizeImage.dispose();
        bombImage.dispose();
        resetImage.dispose();
        for (Texture t : explosion.explosionImage) {
            t.dispose();
        }
        debugRenderer.dispose();
        shapeRenderer.dispose();
        bounceSound.dispose();
        explodeSound.dispose();
        cheerSound.dispose();
        batch.dispose();
    }

    /**
     * Each play method does nothing while soundOn is false and otherwise plays at the shared
     * volume.
     */
    public void playBounceSound() {
        if (soundOn ) {
            bounceSound.play(volume);
        }
    }

    public void playExplosionSound() {
        if (soundOn ) {
            explodeSound.play(volume);
        }
    }


    public void playCheerSound() {
        if ( soundOn ){
            cheerSound.play(volume);
        }
    }

    int level = 1;

}
