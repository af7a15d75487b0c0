package nd.com.handwrite;

/**
 * A point of a hand-written stroke: its place, the stroke's width there and the distance from the
 * previous point. Packed as "x,y,width,distance".
 */
public class ChatWritePathPoint {

    public float x;
    public float y;
    public float width;
    public float distance;

    public ChatWritePathPoint(float x, float y, float width, float distance) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.distance = distance;
    }

    public static ChatWritePathPoint unPack(String packed) {
        String[] parts = packed.split(",");
        return new ChatWritePathPoint(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                Float.parseFloat(parts[2]), Float.parseFloat(parts[3]));
    }

    @Override
    public String toString() {
        return x + "," + y + "," + width + "," + distance;
    }
}
