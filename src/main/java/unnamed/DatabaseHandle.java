package unnamed;

/** Database reference held by DatabaseHolder. */
public class DatabaseHandle {
}
