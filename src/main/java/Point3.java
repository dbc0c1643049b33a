/**
 * Holds a 2D float point; each transform method builds and returns a new Point3, leaving this
 * point's x and y unchanged.
 */
class Point3 {
    float x;
    float y;

    Point3(float a, float b) {
        x = a; y = b;
    }

    float getX() { return x; }
    float getY() { return y; }

    /**
     * Example: (2,3) with yOrigin 10 gives (10-3, 2) = (7,2).
     */
    Point3 rotateLeft(float xOrigin, float yOrigin) {
        return new Point3(yOrigin-y, x);
    }

    /**
     * Example: (2,3) with yOrigin 10 gives (3, 10-2) = (3,8).
     */
    Point3 rotateRight(float xOrigin, float yOrigin) {
        return new Point3(y, yOrigin-x);
    }

    Point3 deltaFrom(float xOrigin, float yOrigin) {
        return new Point3(x-xOrigin, y-yOrigin);
    }

    Point3 deltaTo(float otherX, float otherY) {
        return new Point3(otherX-x, otherY-y);
    }

    Point3 mirrorY(float otherX, float otherY) {
        return new Point3(y, otherX-x);
    }

    Point3 mirrorX(float otherX, float otherY) {
        return new Point3(otherX-y, x);
    }
}
