/*
 * Empty abstract subclass of FullScreenDialogStyles that adds no members or behavior.
 */
package unnamed;

public abstract class AbstractEntry extends FullScreenDialogStyles
{
}
