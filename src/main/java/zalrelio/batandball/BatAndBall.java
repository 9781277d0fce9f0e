/*
 * A libGDX application that owns one camera and swaps the current screen held in gp between the
 * intro, gameplay and a transition. On each frame where renderScene returns true, a non-transition
 * screen is wrapped in a ScreenTrannsition set up with its whatNext value. A finished transition
 * then either returns to the intro or starts the maze numbered by whatNext.
 */
package zalrelio.batandball;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class BatAndBall implements ApplicationListener {
	OrthographicCamera camera;
	GameRender gp;
	boolean introScreen = true;

	@Override
	public void create() {
		float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        
        // The viewport covers 75% of the width and 90% of the height, so an 800x600 window gives
        // 600x540.
        camera = new OrthographicCamera(0.75f*w,0.9f*h);
        camera.zoom = 0.75f;
        
        gp = new GameIntro(this);
        gp.setup(camera, 0);
        
        
	}
	
	public void startGame(int maze)
	{
		GamePlay next = new GamePlay(this);
		next.setup(camera,maze);
		next.sk.resetTimer();
		// resetTimer runs for every maze, but reset runs only when play starts from the intro
		// screen.
		if ( introScreen  == true )
		{
			next.sk.reset();
		}
		// The new screen is fully set up before the old one is disposed.
		gp.dispose();
		gp = next;
		introScreen = false;
	}

	public void intro()
	{
		GameIntro next = new GameIntro(this);
		next.setup(camera,0);
		gp.dispose();
		gp = next;
		introScreen = true;
	}
	

	@Override
	public void dispose() {
		gp.dispose();

	}

	@Override
	public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        
        camera.update();
        		
        if ( gp.renderScene(camera))
        {
        	if ( gp instanceof ScreenTrannsition)
        	{
        		int what = gp.whatNext();
        		// 0 and -1 send the player back to the intro screen
        		if ( what == 0 || what == -1 )
        		{
        			intro();
        		}
        		else
        		{
        			startGame(what);
        		}
        	}
        	else
        	{
        		// The finished screen is not disposed here; it is passed to the transition.
        		ScreenTrannsition next = new ScreenTrannsition(gp);
        		next.setup(camera, gp.whatNext());
        		gp = next;
        	}
        }
        
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}
