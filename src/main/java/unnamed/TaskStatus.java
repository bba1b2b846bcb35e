/*
 * Status whose toString gives IN_PROGRESS for code 0 and SUCCESS for every other byte value.
 */
package unnamed;

public final class TaskStatus extends DocumentStorageUtils
{
    public final byte code;

    @Override
    public final String toString()
    {
        switch(code)
        {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }

    public TaskStatus(byte code) 
    {
        this.code = code;
    }
}
