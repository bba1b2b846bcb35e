/*
 * Handles the start of one XML element while a table of contents is parsed. When this listener's
 * index equals the number in the shared holder, the holder moves one past it and the parser binds
 * the nested nav point with that new value. Either way, an entry for this index is added to the
 * list.
 */
package unnamed;

import android.sax.Element;
import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class ElementStartListener
    implements StartElementListener
{

    public final int index;
    public final ResultHolder counter;
    public final TocParser parser;
    public final ArrayList list;
    public final Element element;

    @Override
    public final void start(Attributes attributes)
    {
        ResultHolder holder = counter;
        Integer current = (Integer)holder.value;
        int i = index;
        ArrayList arraylist = list;
        // A null holder value skips binding. For example, value 3 and index 3 set the holder to 4
        // and bind with 4, while index 2 leaves it at 3.
        if (current != null && i == current.intValue())
        {
            int j = i + 1;
            holder.value = Integer.valueOf(j);
            parser.bindNavPoint(arraylist, element, j, holder);
        }
        // Every start, matched or not, adds the entry its label and content then fill.
        TocParser.newEntry(i, arraylist);
    }

    public ElementStartListener(int i, ResultHolder holder, TocParser tocParser, ArrayList arraylist, Element element1)
    {
        index = i;
        counter = holder;
        parser = tocParser;
        list = arraylist;
        element = element1;
    }
}
