/*
 * Turns text layouts into lists of placed objects, one list per level. Each character of a layout
 * is one cell: 'x' a brick, 'B' a balloon, 'p' a prize, 'd' a drop-down prize, 'D' a door, and
 * anything else is empty. The single shared instance builds all five lists on the first call to
 * currentMaze, and selectedMaze picks which list that call returns. Coordinates step 8 per column
 * and 2 per row, and the first string of a layout gets the largest y.
 */
package zalrelio.batandball;

import java.util.ArrayList;

public class Maze {

    /**
     * Slot 4 after setup. Each string is one row; rows may differ in length, and a row that starts
     * with spaces leaves its left edge open.
     */
    public static String[] game4 = new String[] {

            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x        x                                              x",
            "x        x    d                                         x",
            "x        xxxxxxxxxxxxxxxxxxxxx                          x",
            "x    D                       x                          x",
            "x                            x                          x",
            "x                            x                          x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx      x",
            "x                          x                            x",
            "x                          x       d     d              x",
            "xx                 xx  xx  x                            x",
            "x x             xxx  xx  xxx                            x",
            "x  xx   B    xxx                                        x",
            "x    xxxxxxxx                                           x",
            "x                                                       x",
            "x                                                       x",
            "x                    xxxx                               x",
            "x                   x      B                            x",
            "x                  x                                    x",
            "x                 x                            xxxxxxxxxx",
            "x    xxxxxxxxxxxxx      xxxxxxxxxxxxxxxxxxxxxxx         x",
            "x      x                       xx            xxx        x",
            "x      x                       xx             x         x",
            "     p x                       xx       p      x   D    x",
            "       x                       xx              x        x",
            "      xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"

    };


    /**
     * Slot 1 after setup.
     */
    public static String[] game1 = new String[] {

            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x                                                       x",
            "x        p    d                                         x",
            "x                                                       x",
            "x                                                       x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxx                           x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx      x",
            "x                                                       x",
            "x                                  d                    x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "x       B                                               x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "x    xxxxxxxxxxxx       xxxxxxxxxxxxxxxxxxxxxxx         x",
            "x                              xxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x                              xx             x         x",
            "                               xx       p      x        x",
            "          D                    xx              x        x",
            "      xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"

    };

    /**
     * Slot 2 after setup; it differs from game1 only in its lower rows.
     */
    public static String[] game2 = new String[] {

            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x                                                       x",
            "x        p    d                                         x",
            "x                                                       x",
            "x                                                       x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxx                           x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx      x",
            "x                                                       x",
            "x                                  d                    x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "x       B                                               x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx         x",
            "x      x                       xxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x   B  x                       xx             x         x",
            "       x                       xx       p      x        x",
            "       x        D              xx              x        x",
            "      xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"

    };


    /**
     * Slot 3 after setup.
     */
    public static String[] game3 = new String[] {

            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "x  B    p     d          D                              x",
            "x                                                       x",
            "x                                                       x",
            "x                                                       x",
            "xxxxxxxxxxxxxxxxx       xxxxxxxxxxxxxxxxxxxxxxx         x",
            "x                              xxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x                              xx             x         x",
            "                               xx       p      x        x",
            "       x                       xx              x        x",
            "      xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"

    };

    /**
     * Slot 0 after setup, and so the level currentMaze returns while selectedMaze is 0.
     */
    public static String[] intro = new String[] {

            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x                                           x",
            "x                                           x",
            "x                                           x",
            "x                                           x",
            "x                                           x",
            "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            "x             xxxxxxxxxxxxxxxxxxxxx         x",
            "x             xxxxxxxxxxxxxxxxxxxxx         x",
            "x        p    x d  xxxxxxxxxxxxxxxxxxxxxxxxxx",
            "              x    xx             x         x",
            "            B x     xx       p     x        x",
            "x             x    xx              x        x",
            "x                                           x",
            "x                                           x",
            "x                                           x",
            "                                            x",
            "                                            x",
            "                                            x",
            "                                            x",
            "      xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"

    };

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach the
     * object.
     */
    static Maze me= new Maze();

    /**
     * One list per layout, indexed intro 0, game1 1, game2 2, game3 3, game4 4; null until setup
     * runs.
     */
    private ArrayList<MazeObject>[] createdMaze;

    private Maze() {
    }

    public static Maze getInstance() {
        return me;
    }

    /**
     * Counted up by createAMaze, so it stays 0 until setup first runs and is 5 after one setup.
     */
    public static int MAX_LEVELS = 0;

    public void setup() {
        // Five slots, matching the five createAMaze calls below; a new layout needs both the size
        // and a call.
        createdMaze = new ArrayList[5];
        int i = 0;
        createAMaze(i++,intro);
        createAMaze(i++, game1);
        createAMaze(i++, game2);
        createAMaze(i++, game3);
        createAMaze(i++, game4);
    }


    /**
     * Fills slot i with one MazeObject per non-empty cell, scanning rows top to bottom and each
     * row left to right.
     */
    private void createAMaze(int i, String[] layout) {
        MAX_LEVELS++;
        createdMaze[i] = new ArrayList<MazeObject>();
        // Twice the row count, so after stepping down by 2 per row the last row lands on y 2.
        // Example: game3 has 14 rows, so its first row gets y 28 and its fifth row y 20; the 'B'
        // in that fifth row sits at column 3, giving x 24.
        int y = 2 * layout.length;
        for ( String s : layout) {
            int x = 0;
            for ( char c : s.toCharArray()) {
                if ( c == 'x') {
                    MazeObject mo = new MazeObject(x,y,MazeObject.WHAT.BRICK);
                    createdMaze[i].add(mo);
                }
                if ( c == 'B') {
                    MazeObject mo = new MazeObject(x,y,MazeObject.WHAT.BALLOON);
                    createdMaze[i].add(mo);
                }
                if ( c == 'p') {
                    MazeObject mo = new MazeObject(x,y,MazeObject.WHAT.PRIZE);
                    createdMaze[i].add(mo);
                }

                if ( c == 'd') {
                    MazeObject mo = new MazeObject(x,y,MazeObject.WHAT.DROPDOWNPRIZE);
                    createdMaze[i].add(mo);
                }

                if ( c == 'D') {
                    MazeObject mo = new MazeObject(x,y,MazeObject.WHAT.DOOR);
                    createdMaze[i].add(mo);
                }
                // Advances for every character, spaces included, so each object's x is always 8
                // times its column.
                x += 8;
            }
            y -= 2;
        }
    }

    /**
     * Index into createdMaze; it must stay within 0 to 4 or currentMaze throws
     * ArrayIndexOutOfBoundsException.
     */
    int selectedMaze = 0;
    /**
     * Builds every maze on first use, then returns the stored list itself, so changes made to it
     * remain for later calls.
     */
    public ArrayList<MazeObject> currentMaze() {
        if ( createdMaze == null ) {
            setup();
        }

        return createdMaze[selectedMaze];
    }
}
