/*
 * Variable in a linear constraint solver that keeps a list of the rows referencing it. When it
 * gets a fixed value, or is defined by a row, it passes that to each listed row and then clears
 * the list. reset restores the defaults so an instance can be reused.
 */
package unnamed;

import java.util.Arrays;

public final class SolverVariable implements Comparable {

    public int id = -1;

    public int index = -1;

    public float value;

    public int variableType;

    public int status = 0;

    public boolean isConstant = false;

    public final float[] coefficients = new float[9];


    public final float[] scratch = new float[9];


    /**
     * Only the first rowCount slots are meaningful. The array doubles when full, for example from
     * 16 to 32 when the 17th row is added.
     */
    public SolverRow[] rows = new SolverRow[16];

    public int rowCount = 0;

    public int counter = 0;

    public boolean used;


    public final void addRow(SolverRow row) {
        // The same row reference is added only once.
        for (int i = 0; i < this.rowCount; i++) {
            if (this.rows[i] == row) {
                return;
            }
        }
        if (this.rowCount >= this.rows.length) {
            this.rows = (SolverRow[]) Arrays.copyOf(this.rows, this.rows.length * 2);
        }
        SolverRow[] solverRowArr = this.rows;
        int count = this.rowCount;
        solverRowArr[count] = row;
        this.rowCount = count + 1;
    }

    public final void removeRow(SolverRow row) {
        // Later rows shift left, keeping their order. A row that is not present leaves the list
        // unchanged.
        for (int i = 0; i < this.rowCount; i++) {
            if (this.rows[i] == row) {
                int j = i;
                while (j < this.rowCount - 1) {
                    this.rows[j] = this.rows[j + 1];
                    j++;
                }
                this.rowCount--;
                return;
            }
        }
    }

    public SolverVariable(int type) {
        this.variableType = type;
    }


    public final void reset() {
        // The type becomes 5, not the value given to the constructor. The rows array keeps its
        // grown length, but its references are nulled.
        this.variableType = 5;
        this.status = 0;
        this.id = -1;
        this.index = -1;
        this.value = 0.0f;
        this.isConstant = false;
        int count = this.rowCount;
        for (int i = 0; i < count; i++) {
            this.rows[i] = null;
        }
        this.rowCount = 0;
        this.counter = 0;
        this.used = false;
        Arrays.fill(this.scratch, 0.0f);
    }

    @Override
    public final int compareTo(Object o2) {
        SolverVariable other = (SolverVariable) o2;
        // Orders by id; ids 3 and 7 give -4, so 3 sorts first.
        return this.id - other.id;
    }


    public final void setValueAndDetach(LinearSystem system, float value) {
        this.value = value;
        this.isConstant = true;
        int count = this.rowCount;
        this.index = -1;
        for (int i = 0; i < count; i++) {
            // The loop bound is read before the loop, and the list is emptied afterwards, after
            // every row has substituted this constant.
            this.rows[i].substituteVariable(system, this, false);
        }
        this.rowCount = 0;
    }


    public final void substitute(LinearSystem system, SolverRow row) {
        int count = this.rowCount;
        for (int i = 0; i < count; i++) {
            // Each listed row substitutes the defining row, then the list is emptied.
            this.rows[i].substituteRow(system, row, false);
        }
        this.rowCount = 0;
    }

    @Override
    public String toString() {
        return "" + this.id;
    }
}
