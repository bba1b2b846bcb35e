package unnamed;

/**
 * Marks the activity that hosts the library's navigation (the library screen).
 */
public interface NavigationHost {
}
