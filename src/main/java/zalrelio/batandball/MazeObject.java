/*
 * One placed maze cell: its kind and its x, y in the units Maze computes, 8 per column and 2 per
 * row.
 */
package zalrelio.batandball;

public class MazeObject {
    protected int x;
    protected int y;

    enum WHAT {
        BRICK,
        BALLOON,
        PRIZE,
        DROPDOWNPRIZE,
        DOOR
    }

    WHAT what;

    public MazeObject( int x, int y, WHAT what) {
        this.x = x;
        this.y = y;
        this.what = what;
    }
}
