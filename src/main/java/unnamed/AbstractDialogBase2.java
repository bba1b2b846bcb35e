/*
 * Empty abstract base that adds nothing to the CornerCalculator it extends.
 */
package unnamed;

public abstract class AbstractDialogBase2 extends CornerCalculator {}
