/*
 * Abstract base that declares the Android Spannable interface and adds no members.
 */
package unnamed;

import android.text.Spannable;

public abstract class AbstractSpannable implements Spannable {
}
