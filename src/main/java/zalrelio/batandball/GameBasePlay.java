/*
 * Runs a Box2D bat-and-ball round that both the game and its intro demo build on. specificSetup
 * builds a zero-gravity world from the current Maze, walls it in and installs a contact listener.
 * renderScene then steps the world each frame, draws it and applies the changes queued since the
 * last frame. Contact callbacks run while the world is locked, so they only add bodies to
 * deleteList or makeMover and adjust the shared ScoreKeeper. renderScene drains those lists, plus
 * the public addBrickList of touch points, once the step has returned. Subclasses call
 * specificSetup from their own setup before the first renderScene.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

// base class for playing game and demo

public abstract class GameBasePlay implements GameRender {
  /**
   * World bounds that renderScene bounces movers off; they are public and not final, so other code
   * can change them.
   */
  public static float WORLD_WIDTH = 500.0f;
  public static float WORLD_HEIGHT = 500.0f;

  protected static final float BALL_WIDTH = 1.0f;
  protected static final int BRICK_WIDTH = 8;
  protected static final float BRICK_HEIGHT = 2.0f;
  protected static final int DOOR_WIDTH = 4;
  protected static final float DOOR_HEIGHT = 8.0f;
  private static final int BALL_SPEED = 25;

  private static final float BOX_STEP = 1 / 60f;
  /**
   * 8 * 1024 gives 8192 velocity iterations, used with 32 position iterations on each fixed 1/60 s
   * step.
   */
  private static final int BOX_VELOCITY_ITERATIONS = 8 * 1024;
  private static final int BOX_POSITION_ITERATIONS = 32;

  public static final float BALLOON_WIDTH = 3.0f;
  public static final float PRIZE_WIDTH = 3.0f;
  public static final float DROPDOWN_PRIZE_WIDTH = 3.0f;
  public static final float EXPLOSION_RADIUS = 10.0f;

  public World world;
  /**
   * Bodies queued for removal by contact callbacks and by renderScene; only renderScene drains it,
   * and only when the world is unlocked.
   */
  public ArrayList<Body> deleteList = new ArrayList<Body>();
  public Body ball;
  public PlayerInterface player;

  GamePlayDoWorld data = new GamePlayDoWorld(this);
  /**
   * Bodies that renderScene checks for validity and bounces off the world bounds each frame: the
   * ball, explosions, touch-made bricks and bodies promoted from makeMover.
   */
  private ArrayList<Body> movers = new ArrayList<Body>();
  /**
   * Bodies the player touched during a step; renderScene turns them into movers after the step.
   */
  private ArrayList<Body> makeMover = new ArrayList<Body>();
  ScoreKeeper sk;
  /**
   * Screen-space touch points, each turned into a temporary brick on the next unlocked
   * renderScene; unproject and scl rewrite each vector in place.
   */
  public ArrayList<Vector3> addBrickList = new ArrayList<Vector3>();
  /**
   * Millisecond timestamp taken at the start of each renderScene; new bricks expire relative to
   * it.
   */
  static long now;
  BatAndBall batAndBall;
  DrawString drawString = new DrawString();
  Vector2 mazePerim = new Vector2();
  private static final double TWO_PI = 6.283185307179586;

  public GameBasePlay(BatAndBall batAndBall) {
    this.batAndBall = batAndBall;
  }

  /**
   * Order matters: the world must exist before the player and bodies are added, and createWall
   * fills mazePerim with the largest object x and y before the border is sized from it. Example: a
   * furthest object at (100, 60) gives a border 110 wide and 65 high, since x gets +10 and y gets
   * +10 then -5.
   */
  protected void specificSetup(Camera camera, Maze m) {
    Gdx.app.setLogLevel(Application.LOG_DEBUG);
    // Zero gravity with sleeping allowed, so bodies change speed only through collisions and the
    // velocity code here.
    world = new World(new Vector2(0, 0), true);
    player = new PlayerBall(world, this);

    mazePerim = new Vector2();

    createWall(mazePerim, m);
    addContactListeners();
    mazePerim.y += 10;
    mazePerim.x += 10;
    createWorldBox(mazePerim.x, mazePerim.y - 5);
    sk = ScoreKeeper.getInstance();
  }

  /**
   * Hands input to the player, which must implement GestureDetector.GestureListener or the cast
   * throws ClassCastException.
   */
  private void setup(Camera camera) {
    Maze m = Maze.getInstance();
    specificSetup(camera, m);
    Gdx.input.setInputProcessor(new GestureDetector((GestureDetector.GestureListener) player));
  }

  @Override
  public World getWorld() {
    return world;
  }

  public void doText(Camera camera, boolean gameOver, SpriteBatch batch) {
    // Screen pixel (120, 48) is mapped into world coordinates so the text keeps a fixed screen
    // spot as the camera moves; the bricks figure is strengthLeft truncated toward zero.
    Vector3 scorepos = new Vector3(120, 48, 1);
    camera.unproject(scorepos);

    int s = (int) player.strengthLeft();
    drawString.drawString(batch, "score " + sk.score + " L " + sk.level + " time " + sk.timeLeft()
        + " bricks " + s, scorepos.x, scorepos.y);
  }

  @Override
  public void drawScreen(Camera camera, World world, boolean gameOver, float moveCameraX,
      float moveCameraY) {
    data.renderScene(camera, world, gameOver, moveCameraX, moveCameraY);
  }

  @Override
  public boolean renderScene(Camera camera) {
    now = System.currentTimeMillis();
    boolean gameOver = sk.gameOverNow(false);

    if (!gameOver) {
      world.step(BOX_STEP, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
    }
    drawScreen(camera, world, gameOver, 0, 0);
    for (Body b : movers) {
      Object o = b.getUserData();
      if (o instanceof MazeObjectBase) {
        // Objects whose isStillValid returns false are only queued here; removal waits for the
        // unlocked block below.
        if (((MazeObjectBase) o).isStillValid() == false)
          deleteList.add(b);
      }
      // reverse the velocity on x or y if wall
      Vector2 v = b.getPosition();
      // Each axis is checked on its own; for example velocity (5, -25) at x = 500 becomes (-5,
      // -25).
      if (v.x >= WORLD_WIDTH || v.x <= 0) {
        Vector2 current = b.getLinearVelocity();
        current.x *= -1;
        b.setLinearVelocity(current);
      }
      if (v.y >= WORLD_HEIGHT || v.y <= 0) {
        Vector2 current = b.getLinearVelocity();
        current.y *= -1;
        b.setLinearVelocity(current);
      }
    }
    // Box2D refuses body changes while it is mid-step; renderScene runs after step has returned.
    if (!world.isLocked()) {
      for (Body delete : deleteList) {

        // Bodies are deactivated and put to sleep rather than destroyed, so they stay in the world
        // but stop moving and colliding.
        removeBodySafely(delete);
        Object o = delete.getUserData();
        if (o instanceof MazeObjectBase)
          ((MazeObjectBase) o).doDestory(delete, this);
        movers.remove(delete);
        // Clearing user data marks the body as gone; fireBall tests this to allow a new ball once
        // the old one has been removed.
        delete.setUserData(null);
      }
      deleteList.clear();
      for (Body moveIt : makeMover) {
        // Only Balloon, Prize and DropDownPrize contacts fill makeMover, so this cast requires
        // those types to extend MazeObjectBase.
        MazeObjectBase mob = (MazeObjectBase) moveIt.getUserData();
        mob.makeMover(moveIt);
        movers.add(moveIt);
      }
      makeMover.clear();
      for (Vector3 v : addBrickList) {

        // whip up a new brick.
        camera.unproject(v);
        v.scl(0.1f);
        // The player acts as the query callback over a 4 by 4 area around the mapped point before
        // the brick is placed.
        world.QueryAABB((QueryCallback) player, v.x - 2, v.y - 2, v.x + 2, v.y + 2);

        // createBrick puts the body at the lower-left corner of an 8 by 2 box, so offsetting by 4
        // and 1 centres it: a point mapped to (50, 30) gives a brick spanning x 46..54 and y
        // 29..31.
        Body b = createBrick(v.x - 4, v.y - 1);
        Brick brick = (Brick) b.getUserData();
        movers.add(b);
        // Joining movers means this brick is checked for validity each frame against its
        // expireTime.
        brick.expireTime = now + Brick.EXPIRE_TIME;
      }
      addBrickList.clear();
    }
    // A pending next level ends the frame with true even if gameOver is false.
    if (sk.nextLevel)
      return true;
    return gameOver;
  }

  /**
   * Leaves the body in the world but inactive and asleep, so it neither moves nor collides.
   */
  private void removeBodySafely(Body body)
  {
    body.setActive(false);
    body.setAwake(false);
  }

  @Override
  public void dispose() {
    data.dispose();
    drawString.alphabet.dispose();
    player.getImage().dispose();
    world.dispose();
  }

  /**
   * Does nothing while a live ball exists; a new ball starts 10 units above the player's position.
   */
  public void fireBall() {

    if (ball == null || ball.getUserData() == null) {
      Vector2 fromHere = player.getPosition();
      fromHere.add(0, 10);
      this.createBall(fromHere);
      movers.add(ball);

    }
  }

  /**
   * Radius 1, no friction and full restitution keep the ball's speed on bounces. It starts moving
   * straight down at 25 units per second toward the player, because preSolve gives it no collision
   * response until it has touched the Player.
   */
  private void createBall(Vector2 fromHere) {
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.DynamicBody;
    bodyDef.position.set(fromHere);
    bodyDef.gravityScale = 0;
    ball = world.createBody(bodyDef);
    CircleShape dynamicCircle = new CircleShape();
    dynamicCircle.setRadius(BALL_WIDTH);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = dynamicCircle;
    fixtureDef.density = 1f;
    fixtureDef.friction = 0f;
    fixtureDef.restitution = 1.0f; // perfect bounce

    ball.createFixture(fixtureDef);
    dynamicCircle.dispose();
    ball.setLinearVelocity(0f, -BALL_SPEED);
    ball.setUserData(new Ball());
  }

  /**
   * Balloons, prizes and drop-down prizes are kinematic, so collisions do not push them; they move
   * only after renderScene applies makeMover.
   */
  private void createBalloon(float x, float y) {
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.KinematicBody;
    bodyDef.gravityScale = 0;
    bodyDef.position.set(x, y);
    CircleShape circle = new CircleShape();
    circle.setRadius(BALLOON_WIDTH);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circle;
    Body balloon = world.createBody(bodyDef);
    balloon.createFixture(fixtureDef);
    circle.dispose();
    balloon.setUserData(new Balloon());
  }

  /**
   * Same shape and body type as a balloon, but a player contact with it also adds lives and score
   * in beginContact.
   */
  private void createPrize(float x, float y) {
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.KinematicBody;
    bodyDef.gravityScale = 0;
    bodyDef.position.set(x, y);

    // Create a circle shape and set its radius

    CircleShape circle = new CircleShape();
    circle.setRadius(PRIZE_WIDTH);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circle;
    Body prize = world.createBody(bodyDef);
    prize.createFixture(fixtureDef);
    circle.dispose();
    prize.setUserData(new Prize());
  }

  /**
   * Like a prize, but a player contact with it only queues it as a mover.
   */
  private void createDropDownPrize(float x, float y) {
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.KinematicBody;
    bodyDef.gravityScale = 0;
    bodyDef.position.set(x, y);

    // Create a circle shape and set its radius

    CircleShape circle = new CircleShape();
    circle.setRadius(DROPDOWN_PRIZE_WIDTH);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = circle;
    Body dropDownPrize = world.createBody(bodyDef);
    dropDownPrize.createFixture(fixtureDef);
    circle.dispose();
    dropDownPrize.setUserData(new DropDownPrize());
  }

  /**
   * Dynamic circle of radius 10 with zero density. beginContact disables every contact in which it
   * is fixture B, so it overlaps bricks without pushing them. It joins movers so that it is
   * removed once its Explosion reports invalid.
   */
  void createExplosion(Vector2 fromHere) {
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.DynamicBody;
    bodyDef.position.set(fromHere);
    bodyDef.gravityScale = 0;
    Body explosion = world.createBody(bodyDef);

    CircleShape dynamicCircle = new CircleShape();
    dynamicCircle.setRadius(EXPLOSION_RADIUS);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = dynamicCircle;
    fixtureDef.density = 0f;
    fixtureDef.friction = 1f;
    fixtureDef.restitution = 1.0f; // perfect bounce

    explosion.createFixture(fixtureDef);
    dynamicCircle.dispose();
    explosion.setLinearVelocity(0f, 0f);

    explosion.setUserData(new Explosion(explosion));
    movers.add(explosion);

  }

  /**
   * perim ends up holding the largest x and y among object positions, not their far edges;
   * specificSetup pads it before the border is built.
   */
  private void createWall(Vector2 perim, Maze m) {

    // create the maze objects and track the furthest extent
    for (MazeObject mo : m.currentMaze()) {
      if (mo.what == MazeObject.WHAT.BRICK)
        createBrick(mo.x, mo.y);
      if (mo.what == MazeObject.WHAT.BALLOON)
        createBalloon(mo.x, mo.y);
      if (mo.what == MazeObject.WHAT.PRIZE)
        createPrize(mo.x, mo.y);
      if (mo.what == MazeObject.WHAT.DROPDOWNPRIZE)
        createDropDownPrize(mo.x, mo.y);
      if (mo.what == MazeObject.WHAT.DOOR)
        createDoor(mo.x, mo.y);

      if (mo.x > perim.x)
        perim.x = mo.x;
      if (mo.y > perim.y)
        perim.y = mo.y;
    }
  }

  private Body createBrick(float x, float y) {
    // The brick to hit

    // First we create a body definition
    BodyDef bodyDef = new BodyDef();
    // Bricks don't move, so they are static bodies
    bodyDef.type = BodyDef.BodyType.StaticBody;
    bodyDef.fixedRotation = true;
    // Set our body's starting position in the world
    bodyDef.gravityScale = 0;
    bodyDef.position.set(x, y);

    // Create our body in the world using our body definition
    Body brick = world.createBody(bodyDef);

    // Create a box shape the size of the brick
    PolygonShape box = new PolygonShape();
    // BRICK_WIDTH / 2 is integer division (8 / 2 = 4), and the box centre is offset by its half
    // extents, so the body position is the lower-left corner and the brick covers x..x+8 and
    // y..y+2.
    box.setAsBox(BRICK_WIDTH / 2, BRICK_HEIGHT / 2, new Vector2(BRICK_WIDTH / 2, BRICK_HEIGHT / 2),
        0.0f);

    // Create a fixture definition to apply our shape to
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = box;
    fixtureDef.density = 0.5f;

    // Create our fixture and attach it to the body
    brick.createFixture(fixtureDef);
    box.dispose();
    brick.setUserData(new Brick());
    return brick;
  }

  private Body createDoor(float x, float y) {
    // The door to find

    // First we create a body definition
    BodyDef bodyDef = new BodyDef();
    // Doors don't move, so they are static bodies
    bodyDef.type = BodyDef.BodyType.StaticBody;
    bodyDef.fixedRotation = true;
    // Set our body's starting position in the world
    bodyDef.gravityScale = 0;
    bodyDef.position.set(x, y);

    // Create our body in the world using our body definition
    Body door = world.createBody(bodyDef);

    // Create a box shape the size of the door
    PolygonShape box = new PolygonShape();

    // DOOR_WIDTH / 2 is integer 2; with the same offset the door covers x..x+4 and y..y+8 from its
    // lower-left corner.
    box.setAsBox(DOOR_WIDTH / 2, DOOR_HEIGHT / 2, new Vector2(DOOR_WIDTH / 2, DOOR_HEIGHT / 2),
        0.0f);

    // Create a fixture definition to apply our shape to
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = box;
    fixtureDef.density = 0.5f;

    // Create our fixture and attach it to the body
    door.createFixture(fixtureDef);
    box.dispose();
    door.setUserData(new Door());
    return door;
  }

  /**
   * Builds four zero-thickness static edges: bottom and top span the width at y = 0 and y =
   * height, and left and right span the height at x = 0 and x = width. Each box is offset by its
   * half length, so the edge starts at its body position.
   */
  private void createWorldBox(float width, float height) {

    BodyDef groundBodyDef = new BodyDef();
    groundBodyDef.type = BodyDef.BodyType.StaticBody;
    groundBodyDef.position.set(0, 0);
    Body groundBody = world.createBody(groundBodyDef);
    PolygonShape groundBox = new PolygonShape();
    groundBox.setAsBox(width / 2, 0, new Vector2(width / 2, 0), 0.0f);
    groundBody.createFixture(groundBox, 0.0f);
    groundBox.dispose();
    groundBodyDef = new BodyDef();
    groundBodyDef.type = BodyDef.BodyType.StaticBody;
    groundBodyDef.position.set(0, 0);
    groundBody = world.createBody(groundBodyDef);
    groundBox = new PolygonShape();
    groundBox.setAsBox(0, height / 2, new Vector2(0, height / 2), 0.0f);
    groundBody.createFixture(groundBox, 0.0f);
    groundBox.dispose();
    groundBodyDef = new BodyDef();
    groundBodyDef.type = BodyDef.BodyType.StaticBody;
    groundBodyDef.position.set(0, height);
    groundBody = world.createBody(groundBodyDef);
    groundBox = new PolygonShape();
    groundBox.setAsBox(width / 2, 0, new Vector2(width / 2, 0), 0.0f);
    groundBody.createFixture(groundBox, 0.0f);
    groundBox.dispose();
    groundBodyDef = new BodyDef();
    groundBodyDef.type = BodyDef.BodyType.StaticBody;
    groundBodyDef.position.set(width, 0);
    groundBody = world.createBody(groundBodyDef);
    groundBox = new PolygonShape();
    groundBox.setAsBox(0, height / 2, new Vector2(0, height / 2), 0.0f);
    groundBody.createFixture(groundBox, 0.0f);
    groundBox.dispose();
  }

  private void addContactListeners() {
    world.setContactListener(new ContactListener() {

      @Override
      public void endContact(Contact contact) {
      }

      @Override
      public void beginContact(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        Body aa = a.getBody();
        Body bb = b.getBody();
        if ((aa.getUserData() instanceof PlayerInterface)
            || (bb.getUserData() instanceof PlayerInterface))
          data.playBounceSound();

        // Each pairing below matches one fixture order only, for example a brick as A and an
        // explosion as B.
        if ((aa.getUserData() instanceof Brick) && (bb.getUserData() instanceof Explosion)) {
          sk.score += ScoreKeeper.BRICK;
          deleteList.add(aa);
        }
        // Any contact whose fixture B is an explosion gets no collision response for this step.
        if ((bb.getUserData() instanceof Explosion)) {
          contact.setEnabled(false);
          data.playExplosionSound();
        }
        if ((aa.getUserData() instanceof Brick) && (bb.getUserData() instanceof Ball)) {
          Ball ballData = (Ball) bb.getUserData();
          if (ballData.isLoaded()) {
            sk.score += ScoreKeeper.BRICK;
            deleteList.add(aa);
          }
          // The ball is unloaded on every brick contact, after the score check.
          ballData.unload(); // unload the ball
        }
        if ((aa.getUserData() instanceof PlayerInterface)
            && (bb.getUserData() instanceof Balloon)) {
          // Queued rather than changed here, because bodies cannot be modified inside a contact
          // callback.
          makeMover.add(bb);
        }
        if ((aa.getUserData() instanceof PlayerInterface) && (bb.getUserData() instanceof Prize)) {
          sk.lives += ScoreKeeper.LIVES;
          sk.score += ScoreKeeper.BIG_PRIZE;
          makeMover.add(bb);
        }
        if ((aa.getUserData() instanceof PlayerInterface)
            && (bb.getUserData() instanceof DropDownPrize)) {
          makeMover.add(bb);
        }
        if ((aa.getUserData() instanceof Door && bb.getUserData() instanceof PlayerInterface)) {
          data.playCheerSound();
          ((Door) aa.getUserData()).openDoor(sk);
        }
      }

      @Override
      public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        Body aa = a.getBody();
        Body bb = b.getBody();

        // only check ball contacts while both bodies are active
        if (aa.isActive() && bb.isActive()) {
          checkIfBallEnabled(contact, aa, bb);
          // Called both ways because either fixture can be the ball.
          checkIfBallEnabled(contact, bb, aa);
        } else
          // we do disable contact when there is an object about to
          // be deleted.
          contact.setEnabled(false);
      }

      // A ball's contacts are enabled only once hitPlayer is set, and that check uses Player, not
      // PlayerInterface. Example: a freshly fired ball gets no collision response until it touches
      // the Player; that same contact sets the flag and is enabled, and from then on the ball
      // collides normally.
      private void checkIfBallEnabled(Contact contact, Body aa, Body bb) {
        // the ball must hit the player before
        // we enable contacts with bricks.
        if ((aa.getUserData() instanceof Ball) && (bb.getUserData() instanceof Player)) {
          Ball ball = (Ball) aa.getUserData();
          ball.hitPlayer = true;
        }
        if ((aa.getUserData() instanceof Ball)) {
          Ball ball = (Ball) aa.getUserData();
          contact.setEnabled(ball.hitPlayer);
        }
      }

      @Override
      public void postSolve(Contact contact, ContactImpulse impulse) {
      }
    });
  }

  @Override
  public ScoreKeeper getScoreKeeper() {
    return sk;
  }

}
