/*
 * Abstract, empty subclass of CornerCalculator that adds no members.
 */
package unnamed;

public abstract class AbstractDialogBase extends CornerCalculator {}
