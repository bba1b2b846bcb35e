/*
 * Picks a shape appearance according to view state, from a list of state specs built from XML.
 * parseStates reads each item tag at the child level and builds its shape from the shape
 * appearance and overlay attributes. Every other attribute becomes a state id, positive when true
 * and negative when false, and the spec and shape are appended to a growable builder. The
 * constructor takes over the builder's count, arrays and default shape. shapeForState returns the
 * shape of the first spec matching the state set, else the first matching the wildcard, else the
 * default shape.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import kpw.ebook0.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StateListShape
        implements ShapeProvider {

    /**
     * Shape of the first item, replaced by any later item that has no state attributes.
     */
    public final ShapeAppearanceModel defaultShape;
    public final int stateCount;
    public final int[][] stateSpecs;
    public final ShapeAppearanceModel[] shapes;

    /**
     * Arrays are taken from the builder as they are and may be longer than stateCount; only the
     * first stateCount slots are read.
     */
    public StateListShape(TableState stateBuilder) {
        stateCount = stateBuilder.count;
        defaultShape = stateBuilder.head;
        stateSpecs = stateBuilder.cells;
        shapes = stateBuilder.rows;
    }

    @Override
    public final ShapeAppearanceModel shapeForState(int[] stateSet) {
        int index = 0;
        while (true) {
            if (index >= stateCount) {
                index = -1;
                break;
            } else if (StateSet.stateSetMatches(stateSpecs[index], stateSet)) {
                break;
            } else {
                ++index;
            }
        }
        if (index < 0) {
            // Second pass, against StateSet.WILD_CARD, only when no spec matched the actual
            // states.
            int[] wildCard = StateSet.WILD_CARD;
            index = 0;
            while (true) {
                if (index >= stateCount) {
                    index = -1;
                    break;
                } else if (StateSet.stateSetMatches(stateSpecs[index], wildCard)) {
                    break;
                } else {
                    ++index;
                }
            }
        }
        // If neither search matched, index is -1 here and the default shape is returned.
        return index < 0 ? defaultShape : shapes[index];
    }

    @Override
    public final boolean isStateful() {
        // With zero or one spec the chosen shape cannot change with state.
        return stateCount > 1;
    }

    @Override
    public final ShapeAppearanceModel getDefaultShape() {
        return defaultShape;
    }

    @Override
    public final ShapeAppearanceModel shapeForSize(float cornerRadius) {
        // The corner-size variant is derived from the default shape only, never from the per-state
        // shapes.
        return defaultShape.withCornerSize(cornerRadius);
    }

    public static void parseStates(
            TableState stateBuilder,
            Context context,
            XmlResourceParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        // Items are read one level below the starting tag; the loop ends at the end of the
        // document or at an end tag above that level.
        int initialDepth = parser.getDepth() + 1;

        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                return;
            }

            int currentDepth = parser.getDepth();
            if (currentDepth < initialDepth && eventType == XmlPullParser.END_TAG) {
                return;
            }
            if (eventType == XmlPullParser.START_TAG && currentDepth <= initialDepth && parser.getName().equals("item")) {
                Resources resources = context.getResources();
                int[] ids = StyleableAttrs2.shapeAppearance;
                // Attributes are resolved through the theme when one is given, otherwise from the
                // raw resources.
                TypedArray tempArray = theme == null ? resources.obtainAttributes(attrs, ids) : theme.obtainStyledAttributes(attrs, ids, 0, 0);

                int styleResId = tempArray.getResourceId(0, 0);
                int overlayResId = tempArray.getResourceId(1, 0);
                ShapeAppearanceModel shape = ShapeAppearanceModel.fromStyle(context, styleResId, overlayResId).build();
                // Recycled right after reading, so the array is not touched again.
                tempArray.recycle();

                int attrCount = attrs.getAttributeCount();
                int[] stateSet = new int[attrCount];
                int validCount = 0;

                for (int i = 0; i < attrCount; ++i) {
                    int attr = attrs.getAttributeNameResource(i);
                    if (attr != R.attr.shapeAppearance && attr != R.attr.shapeAppearanceOverlay) {
                        // A true state attribute stores its id and a false one stores the negated
                        // id; for example, state_pressed=false yields -state_pressed, which in
                        // StateSet matching requires the state to be absent.
                        int stateValue = attrs.getAttributeBooleanValue(i, false) ? attr : -attr;
                        stateSet[validCount++] = stateValue;
                    }
                }

                // Trims off the slots left unused by the skipped shape attributes.
                stateSet = StateSet.trimStateSet(stateSet, validCount);

                // The first item, or any item without state attributes, becomes the default shape.
                if (stateBuilder.count == 0 || stateSet.length == 0) {
                    stateBuilder.head = shape;
                }

                // When full, both arrays grow to count plus ten, copying the filled part; for
                // example, a count of 10 gives 20 slots.
                if (stateBuilder.count >= stateBuilder.cells.length) {
                    int newSize = stateBuilder.count + 10;
                    int[][] newCells = new int[newSize][];
                    System.arraycopy(stateBuilder.cells, 0, newCells, 0, stateBuilder.count);
                    stateBuilder.cells = newCells;

                    ShapeAppearanceModel[] newRows = new ShapeAppearanceModel[newSize];
                    System.arraycopy(stateBuilder.rows, 0, newRows, 0, stateBuilder.count);
                    stateBuilder.rows = newRows;
                }

                stateBuilder.cells[stateBuilder.count] = stateSet;
                stateBuilder.rows[stateBuilder.count] = shape;
                ++stateBuilder.count;
            }
        }
    }
}
