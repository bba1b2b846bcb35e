package unnamed;

import android.view.View;

// Mémorise la position gauche/haut de la vue d'un ViewHolder.
public final class ViewPosition {
  public int left;
  public int top;

  public void captureFrom(ViewHolder holder) {
    View v = holder.itemView;
    left = v.getLeft();
    top = v.getTop();
    v.getRight();
    v.getBottom();
  }
}
