package unnamed;

/**
 * What a back Registration is bound to (a lifecycle owner for LifecycleBackCallback).
 */
public interface RegistrationOwner {
    LifecycleOwner getLifecycleOwner();
}
