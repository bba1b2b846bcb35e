/*
 * Single-method callback handed a CornerCalculator through onResult.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(CornerCalculator calculator);
}
