package unnamed;
import com.google.android.material.shape.CornerSize;

// Applique à une taille de coin l'opposé du décalage du délégué,
// sauf pour les PercentCornerSize rendues telles quelles.
public final class ReverseOffsetMapper {

  public final AnimationTarget delegate;

  public ReverseOffsetMapper(final AnimationTarget delegate) {
    super();
    this.delegate = delegate;
  }

  public CornerSize withNegatedOffset(final CornerSize offsetProvider) {
    return offsetProvider instanceof PercentCornerSize
        ? offsetProvider
        : new NegatedOffset(-this.delegate.getOffset(), offsetProvider);
  }
}
