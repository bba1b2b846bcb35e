/*
 * Turns a stream of motion events into fling requests on a Flingable scroll controller.
 * computeVelocity caches the minimum and maximum fling speeds for the current source, device and
 * axis, and feeds each event to a VelocityTracker. Below API 34 it also estimates rotary encoder
 * speed itself, from a 20-slot sample ring stored in VelocityRegistry.samples under the tracker.
 * The measured speed is scaled by the controller's factor. A running fling is stopped when the
 * input key changes or the direction reverses, and a new fling, clamped to the maximum, starts
 * once the speed reaches the minimum.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Map;

public final class FlingTracker {
    public final Context context;
    public final Flingable scrollController;
    // [0] = minimum fling velocity, [1] = maximum fling velocity
    public final int[] flingLimits = {Integer.MAX_VALUE, 0};
    /**
     * source, deviceId and axis form the key that flingLimits was computed for; -1 means no limits
     * have been computed yet.
     */
    public int source = -1;
    public int deviceId = -1;
    public int axis = -1;
    /**
     * Obtained lazily on the first event that can fling, and recycled and nulled when the limits
     * show flinging is impossible.
     */
    public VelocityTracker velocityTracker;
    /**
     * Velocity of the last fling the controller accepted, or 0 if it declined. Only its sign is
     * read, to detect a reversal.
     */
    public float velocity;

    public FlingTracker(Context context, Flingable scrollController) {
        this.context = context;
        this.scrollController = scrollController;
    }

    /**
     * Must be called for every event of the gesture on the given axis. Each call can stop the
     * current fling, start a new one, or release the tracker, depending on the cached limits and
     * the measured speed.
     */
    public final void computeVelocity(MotionEvent motionEvent, int axis) {
        boolean sourceChanged;
        int source = motionEvent.getSource();
        int deviceId = motionEvent.getDeviceId();
        int[] flingLimits = this.flingLimits;
        // Same source, device and axis as the last call reuses the cached limits and skips every
        // ViewConfiguration and resource lookup.
        if (this.source == source && this.deviceId == deviceId && this.axis == axis) {
            sourceChanged = false;
        } else {
            Context context = this.context;
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            int minDeviceId = motionEvent.getDeviceId();
            int minSource = motionEvent.getSource();
            int sdkInt = Build.VERSION.SDK_INT;
            int minVelocity;
            // API 34 and later resolve the limit per device, axis and source directly; older
            // levels rebuild it from the device's motion ranges and framework resources.
            if (sdkInt >= 34) {
                minVelocity = ViewConfigHelper.getMinFlingVelocity(viewConfiguration, minDeviceId, axis, minSource);
            } else {
                InputDevice device = InputDevice.getDevice(minDeviceId);
                // A device that does not report this axis for this source gets Integer.MAX_VALUE,
                // which later disables tracking for the event.
                if (device != null && device.getMotionRange(axis, minSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // rotary encoder source with the scroll axis
                    if (minSource == 4194304 && axis == 26) {
                        identifier = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    // -1 marks the ordinary, non-rotary case, which uses the scaled system
                    // default. getIdentifier returns 0 when the resource does not exist, and that
                    // also yields MAX_VALUE.
                    if (identifier == -1) {
                        minVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
                    } else if (identifier != 0) {
                        minVelocity = resources.getDimensionPixelSize(identifier);
                        // A negative resource size is treated like a missing one, so flinging is
                        // disabled.
                        if (minVelocity < 0) {
                            minVelocity = Integer.MAX_VALUE;
                        }
                    } else {
                        minVelocity = Integer.MAX_VALUE;
                    }
                } else {
                    minVelocity = Integer.MAX_VALUE;
                }
            }
            flingLimits[0] = minVelocity;
            int maxDeviceId = motionEvent.getDeviceId();
            int maxSource = motionEvent.getSource();
            int maxVelocity;
            if (sdkInt >= 34) {
                maxVelocity = ViewConfigHelper.getMaxFlingVelocity(viewConfiguration, maxDeviceId, axis, maxSource);
            } else {
                InputDevice device = InputDevice.getDevice(maxDeviceId);
                if (device != null && device.getMotionRange(axis, maxSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // Mirrors the minimum lookup, but uses Integer.MIN_VALUE rather than MAX_VALUE
                    // as the "no fling" value for the maximum.
                    if (maxSource == 4194304 && axis == 26) {
                        identifier = resources.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    if (identifier == -1) {
                        maxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
                    } else if (identifier != 0) {
                        maxVelocity = resources.getDimensionPixelSize(identifier);
                        if (maxVelocity < 0) {
                            maxVelocity = Integer.MIN_VALUE;
                        }
                    } else {
                        maxVelocity = Integer.MIN_VALUE;
                    }
                } else {
                    maxVelocity = Integer.MIN_VALUE;
                }
            }
            flingLimits[1] = maxVelocity;
            // The key is recorded only after both limits are stored, and sourceChanged makes the
            // code below stop any fling left from the previous input.
            this.source = source;
            this.deviceId = deviceId;
            this.axis = axis;
            sourceChanged = true;
        }
        int minFlingVelocity = flingLimits[0];
        VelocityTracker velocityTracker = this.velocityTracker;
        // A minimum of MAX_VALUE means no speed can reach it, so the tracker is released and no
        // fling is started or stopped.
        if (minFlingVelocity == Integer.MAX_VALUE) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
                return;
            }
        } else {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
                this.velocityTracker = velocityTracker;
            }
            velocityTracker.addMovement(motionEvent);
            // Before API 34 rotary encoder velocity is tracked manually
            if (Build.VERSION.SDK_INT < 34 && motionEvent.getSource() == 4194304) {
                // Each tracker that receives a rotary event gets its own sample ring the first
                // time, and later events reuse it.
                Map map = VelocityRegistry.samples;
                if (!map.containsKey(velocityTracker)) {
                    map.put(velocityTracker, new VelocitySample());
                }
                VelocitySample velocitySample = (VelocitySample) map.get(velocityTracker);
                long[] timestamps = velocitySample.timestamps;
                long eventTime = motionEvent.getEventTime();
                int count = velocitySample.sampleCount;
                // A gap of more than 40 ms since the newest stored sample empties the ring, so a
                // new turn of the encoder is not averaged with the previous one.
                if (count != 0 && eventTime - timestamps[velocitySample.index] > 40L) {
                    velocitySample.sampleCount = 0;
                    velocitySample.velocity = 0.0F;
                    count = 0;
                }
                // The index moves before the write, so it always points at the newest sample; it
                // wraps from 19 to 0, and the count stops growing at 20.
                int index = velocitySample.index = (velocitySample.index + 1) % 20;
                if (count != 20) {
                    count++;
                    velocitySample.sampleCount = count;
                }
                // Stores this event's scroll-axis value together with its time in the same slot.
                velocitySample.axisValues[index] = motionEvent.getAxisValue(26);
                timestamps[velocitySample.index] = eventTime;
            }
            // Units of 1000 give pixels per second, and Float.MAX_VALUE leaves the speed uncapped.
            velocityTracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
            // The manual estimate is recomputed on every call for any tracker that has a sample
            // ring, and it is read below only for the scroll axis.
            VelocitySample velocitySample = (VelocitySample) VelocityRegistry.samples.get(velocityTracker);
            if (velocitySample != null) {
                float[] axisValues = velocitySample.axisValues;
                long[] timestamps = velocitySample.timestamps;
                int count = velocitySample.sampleCount;
                float sampleVelocity;
                if (count >= 2) {
                    int lastIndex = velocitySample.index;
                    count--;
                    // Finds the oldest stored slot: with index 5 and sampleCount 4, count becomes
                    // 3 and start = (5+20-3)%20 = 2, so the samples sit in slots 2 to 5.
                    int start = (lastIndex + 20 - count) % 20;
                    long lastTime = timestamps[lastIndex];
                    long startTime;
                    int remaining;
                    // Drop samples older than 100 ms
                    while (true) {
                        startTime = timestamps[start];
                        // Reads sampleCount fresh on each pass because the loop shrinks it. The
                        // loop always ends, since the newest sample is 0 ms from itself.
                        remaining = velocitySample.sampleCount;
                        if (lastTime - startTime <= 100L) {
                            break;
                        }
                        remaining--;
                        velocitySample.sampleCount = remaining;
                        start++;
                        start %= 20;
                    }
                    if (remaining >= 2) {
                        // With exactly two samples the speed is the newer sample's value divided
                        // by the time between the two.
                        if (remaining == 2) {
                            start++;
                            int next = start % 20;
                            long nextTime = timestamps[next];
                            if (startTime == nextTime) {
                                sampleVelocity = 0.0F;
                            } else {
                                sampleVelocity = axisValues[next] / (nextTime - startTime);
                            }
                        } else {
                            // For three or more samples, each interval's speed v = value/dt is
                            // folded into work: the previous speed is recovered as
                            // sign·sqrt(2|work|), then work += |v|·(v − previous), and the first
                            // interval counted is halved. With a single interval of v = 2, work =
                            // 2·2 = 4, which is halved to 2, giving sqrt(4) = 2.
                            float work = 0.0F;
                            int step = 0;
                            int usedSamples = 0;
                            float sign;
                            while (true) {
                                int limit = velocitySample.sampleCount - 1;
                                sign = 1.0F;
                                if (step >= limit) {
                                    break;
                                }
                                int position = step + start;
                                long time = timestamps[position % 20];
                                int nextPosition = (position + 1) % 20;
                                // Intervals with equal timestamps are skipped, which avoids a
                                // division by zero and leaves usedSamples unchanged.
                                if (timestamps[nextPosition] != time) {
                                    usedSamples++;
                                    if (work < 0.0F) {
                                        sign = -1.0F;
                                    }
                                    float previousVelocity = sign * (float) Math.sqrt(Math.abs(work) * 2.0F);
                                    float currentVelocity = axisValues[nextPosition] / (timestamps[nextPosition] - time);
                                    work += Math.abs(currentVelocity) * (currentVelocity - previousVelocity);
                                    if (usedSamples == 1) {
                                        work *= 0.5F;
                                    }
                                }
                                step++;
                            }
                            // sign is reset to 1 before the loop exits, so the sign of the result
                            // comes from the sign of work alone.
                            sampleVelocity = (work < 0.0F ? -1.0F : sign) * (float) Math.sqrt(Math.abs(work) * 2.0F);
                        }
                    } else {
                        sampleVelocity = 0.0F;
                    }
                } else {
                    sampleVelocity = 0.0F;
                }
                // Converts per-millisecond to per-second and clamps the result to
                // ±Float.MAX_VALUE.
                if ((velocitySample.velocity = sampleVelocity * 1000.0F) < -Math.abs(Float.MAX_VALUE)) {
                    velocitySample.velocity = -Math.abs(Float.MAX_VALUE);
                } else if (velocitySample.velocity > Math.abs(Float.MAX_VALUE)) {
                    velocitySample.velocity = Math.abs(Float.MAX_VALUE);
                }
            }
            float axisValue;
            // Below API 34, X and Y come from the tracker, the scroll axis from the manual
            // estimate, and any other axis reads 0.
            if (Build.VERSION.SDK_INT >= 34) {
                axisValue = ViewConfigHelper.getVelocity(velocityTracker, axis);
            } else if (axis == 0) {
                axisValue = velocityTracker.getXVelocity();
            } else if (axis == 1) {
                axisValue = velocityTracker.getYVelocity();
            } else {
                VelocitySample axisSample = (VelocitySample) VelocityRegistry.samples.get(velocityTracker);
                axisValue = axisSample != null && axis == 26 ? axisSample.velocity : 0.0F;
            }
            Flingable scrollController = this.scrollController;
            float scaledVelocity = scrollController.getVelocity() * axisValue;
            float signum = Math.signum(scaledVelocity);
            // A sign change to a nonzero direction stops the fling. After a declined fling,
            // velocity is 0, so any nonzero speed triggers a stop; a zero speed never does.
            if (sourceChanged || signum != Math.signum(this.velocity) && signum != 0.0F) {
                scrollController.stopFling();
            }
            // Below the minimum nothing starts and velocity keeps its old value. Otherwise the
            // speed is clamped, so with a maximum of 8000 a speed of 12000 becomes 8000 and -12000
            // becomes -8000.
            if (!(Math.abs(scaledVelocity) < flingLimits[0])) {
                int maxFlingVelocity = flingLimits[1];
                float clamped = Math.max(-maxFlingVelocity, Math.min(scaledVelocity, maxFlingVelocity));
                this.velocity = scrollController.startFling(clamped) ? clamped : 0.0F;
                return;
            }
        }
    }
}
