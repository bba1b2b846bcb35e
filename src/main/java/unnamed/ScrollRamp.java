package unnamed;

/**
 * Ramp of an auto-scroll: a value that rises from 0 to 0.5 while scrolling runs and goes on to 1
 * once it is asked to stop.
 */
public final class ScrollRamp {
    /** Time the ramp was started; 0 until it starts. */
    public long startTime;
    /** Time ramp-down began, or -1 while it has not begun. */
    public long stopTime = -1L;
    /** Time of the last scroll delta; 0 means the ramp was never started. */
    public long lastTime;
    /** Value of the ramp when ramp-down began. */
    public float stopValue;
    public final int rampUpDuration;
    public int rampDownDuration;
    /** Target scroll speed in pixels per millisecond; its sign gives the direction. */
    public float velocity;

    public ScrollRamp(int rampUpDuration, int rampDownDuration) {
        this.rampUpDuration = rampUpDuration;
        this.rampDownDuration = rampDownDuration;
    }

    /**
     * 0 before the start, then up to 0.5 over rampUpDuration; after stopTime it goes from
     * 1 - stopValue up to 1 over rampDownDuration.
     */
    public float getValueAt(long time) {
        if (time < this.startTime) {
            return 0.0f;
        }
        if (this.stopTime < 0L || time < this.stopTime) {
            return 0.5f * clamp((time - this.startTime) / (float) this.rampUpDuration);
        }
        return (1.0f - this.stopValue) + this.stopValue * clamp((time - this.stopTime) / (float) this.rampDownDuration);
    }

    private static float clamp(float value) {
        return value > 1.0f ? 1.0f : (value < 0.0f ? 0.0f : value);
    }
}
