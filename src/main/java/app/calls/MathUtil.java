package app.calls;

public class MathUtil {
    // Returns floor of result of division
    public static int divideFloor(double dividend, int divisor) {
        // Floors instead of truncating, so negative quotients round down. For example, -7 / 2 =
        // -3.5 gives -4, where an int cast alone would give -3. A divisor of 0 yields Infinity or
        // NaN, which the cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return (int) Math.floor(dividend / divisor);
    }
}
