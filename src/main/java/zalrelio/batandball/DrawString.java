/*
 * Draws text from one font-strip texture, cutting a 13-pixel-wide, 28-pixel-high cell per
 * character.
 */
package zalrelio.batandball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DrawString
{
	public Texture alphabet;
	public DrawString()
	{
		alphabet = new Texture(Gdx.files.internal("data/courierbold21.png"));		
	}

	public void drawString(SpriteBatch sb,String message, float x, float y)
	{
		float width = 13f;
		float imageOffset;
		for(int ii=0;ii<message.length();ii++)
		{
			char c = message.charAt(ii);
			// Characters outside both ranges below keep column 1024.
			imageOffset = 1024;
			if ( c >= '0' && c <'A')
			{
				// For example, '5' maps to column 5*13 = 65.
				imageOffset = (c - '0')*width;
			}
			if ( c >= 'A' && c <='z')
			{
				// Letters start at column 221, so 'C' maps to 221+2*13 = 247.
				imageOffset = ((221+(c-'A')*width));
			}
			
			sb.draw(alphabet, x,y,(int) imageOffset,0,(int) width,28);
			x+=12;
		}
	}

}
