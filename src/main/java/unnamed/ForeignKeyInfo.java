package unnamed;

/** One row of PRAGMA foreign_key_list: a column pair of a foreign key, ordered by id then seq. */
public final class ForeignKeyInfo implements Comparable<ForeignKeyInfo> {

    public final int id;
    public final String from;
    public final int sequence;
    public final String to;

    public ForeignKeyInfo(int id, String from, int sequence, String to) {
        this.id = id;
        this.from = from;
        this.sequence = sequence;
        this.to = to;
    }

    /** Rows of the same foreign key share the id and follow each other by their seq. */
    @Override
    public int compareTo(ForeignKeyInfo other) {
        int byId = Integer.compare(id, other.id);
        return byId != 0 ? byId : Integer.compare(sequence, other.sequence);
    }
}
