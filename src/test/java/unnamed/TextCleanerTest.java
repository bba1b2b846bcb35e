package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextCleanerTest {
    @Test
    public void uniqueNameCountsPastTakenNames() {
        assertEquals("a (3)", TextCleaner.uniqueName("a", Arrays.asList("a", "a (2)"), "{0} ({1})", "a"));
        assertEquals("b", TextCleaner.uniqueName("b", Arrays.asList("a"), "{0} ({1})", "b"));
    }
}
