/*
 * Wraps one non-null NavigationEvent as a value whose equality, hash and text depend on that event
 * alone; direction always prints as -1.
 */
package unnamed;

// État « en cours » portant le dernier NavigationEvent reçu.
public final class InProgressEvent {

  public final NavigationEvent latestEvent;

  public InProgressEvent(final NavigationEvent latestEvent) {
    super();
    // Fails with NullPointerException at construction instead of later in hashCode.
    latestEvent.getClass();
    this.latestEvent = latestEvent;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    } else if (o == null) {
      return false;
    } else {
      final Class class_ = o.getClass();
      // An exact class check, so no subclass or other type compares equal.
      if (InProgressEvent.class != class_) {
        return false;
      } else {
        final InProgressEvent inProgressEvent = (InProgressEvent) o;
        return DocumentStorageUtils.objectsEqual(this.latestEvent, inProgressEvent.latestEvent);
      }
    }
  }

  @Override
  public final int hashCode() {
    return this.latestEvent.hashCode() - 31;
  }

  @Override
  public final String toString() {
    return "InProgress(latestEvent=" + this.latestEvent + ", direction=" + -1 + ')';
  }
}
