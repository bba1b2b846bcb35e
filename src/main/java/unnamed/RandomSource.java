/*
 * Hands out the Random held by a ThreadLocalRandomHolder, casting the value its get returns.
 */
package unnamed;

import java.util.Random;

public final class RandomSource extends AbstractRandomSource {
    public final ThreadLocalRandomHolder randomHolder = new ThreadLocalRandomHolder();

    @Override
    public final Random getRandom() {
        Random random = (Random) this.randomHolder.get();
        return random;
    }
}
