/*
 * Packs four unrelated two-argument functions into one BatchFunction, picked by the mode byte,
 * with each mode reading its own kind of subject. Modes 0 and 2 return collator orderings, of
 * Bundle file labels and of document display names. Mode 1 steps a count while checking a context
 * element against the one held in a ContinuationState. Every other mode searches text for the
 * earliest occurrence of any string in a list. The constructor only stores subject and mode, so
 * callers must pass arguments of the types the chosen mode casts to, or invoke throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.text.Collator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class FlexibleComparator implements BatchFunction {
    public final byte mode;
    /**
     * Cast per mode: a Collator for 0, a ContinuationState for 1, a Context for 2, and a List of
     * Strings for any other value.
     */
    public final Object subject;

    public FlexibleComparator(Object obj, byte b) {
        this.mode = b;
        this.subject = obj;
    }

    @Override
    public Object invoke(Object objT1, Object objT2) {

        Object object = null;
        int i1;
        Object obj = subject;
        switch (mode) {
            case 0: {

                Collator collator1 = (Collator) obj;
                Bundle bundle1 = (Bundle) objT1;
                Bundle bundle2 = (Bundle) objT2;
                // These getClass calls throw NullPointerException on a null Bundle before any key
                // is read.
                bundle1.getClass();
                bundle2.getClass();
                String label1 = bundle1.getString("fileLabel");
                String label2 = bundle2.getString("fileLabel");

                // The sign follows Collator rules: negative when the first label sorts earlier, 0
                // when the collator treats the two labels as equal.
                i1 = collator1.compare((label1), (label2));

                return i1;
            }
            case 1: {

                ContinuationState continuationState = (ContinuationState) obj;
                int count = (Integer) objT1;
                ContextElement element = (ContextElement) objT2;
                ContextKey key = element.getKey();
                // This is the element stored under the same key in the continuation's context; the
                // incoming element must be that same instance.
                ContextElement collectElement = (ContextElement) continuationState.context.get(key);

                if (key != MultiRoleHelper.TYPE_THIRTEEN) {

                    // The test is by identity: a different instance under the key turns the count
                    // into Integer.MIN_VALUE, and a match adds one.
                    i1 = (element != collectElement) ? Integer.MIN_VALUE : count + 1;

                } else {

                    // Walk up the scoped parents to find the job that emits
                    Object emitter;
                    Object next;

                    // The walk stops at null, at the expected job collectElement, or at the first job that is
                    // not a ScopedJob. Otherwise it moves to the parent.
                    for (Object current = element; ; current = next) {

                        JobElement job = (JobElement) current;

                        if (job == null) {
                            emitter = null;
                            break;
                        }

                        if (job == (JobElement) collectElement) {

                            emitter = job;
                            break;
                        }

                        if (!(job instanceof ScopedJob)) {

                            emitter = job;
                            break;

                        }

                        // The parent link is read with a volatile Unsafe load at PARENT_OFFSET; a
                        // missing link makes the next pass stop at null.
                        ParentLink parentLink = (ParentLink) UnsafeHolder.UNSAFE.getObjectVolatile((ScopedJob) job, JobElement.PARENT_OFFSET);

                        next = (parentLink != null) ? parentLink.getParent() : null;
                    }

                    // Example: if element is a ScopedJob whose parent is collectElement, pass one
                    // moves to the parent and pass two stops there, so emitter equals
                    // collectElement and the count goes up by one.
                    if (emitter == collectElement) {

                        // A null emitter matching a null collectElement is accepted but adds nothing to count.
                        i1 = collectElement != null ? count + 1 : count;

                    } else {
                        // Any other outcome fails here, for example a non-ScopedJob ancestor, or a
                        // walk ending at null while collectElement is set.
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emitter + ", expected child of " + collectElement + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }

                }

                return i1;
            }
            case 2: {

                Context context2 = (Context) obj;
                String path = (String) objT1;
                String otherPath = (String) objT2;
                path.getClass();
                otherPath.getClass();

                // Collator.getInstance uses the default locale, and each comparison resolves both
                // display names through DocumentStorageUtils first.
                Collator collator2 = Collator.getInstance();
                i1 = collator2.compare((DocumentStorageUtils.getDisplayName(context2, path)), DocumentStorageUtils.getDisplayName(context2, otherPath));
                return i1;
            }
            default: {

                List strings = (List) obj;
                CharSequence charSequence = (CharSequence) objT1;
                // objT2 is the index where the search starts; the branch returns Pair(match index,
                // matched length), or null when nothing matches.
                i1 = (Integer) objT2;

                charSequence.getClass();

                Pair match;

                label71:
                {
                    // A one-string list is handed to StringUtils.indexOf, starting at i1; a
                    // negative result means no match.
                    if (strings.size() == 1) {

                        int size2 = strings.size();
                        if (size2 == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }

                        if (size2 != 1) {
                            PreconditionUtils.fail("List has more than one element.");

                            return object;
                        }

                        String string = (String) strings.get(0);

                        int index = StringUtils.indexOf(charSequence, string, i1, 4);
                        if (index >= 0) {
                            match = new Pair(index, string);
                        } else {
                            match = null;
                        }

                        break label71;
                    }

                    // Negative starts clamp to 0. The scan then tries each position up to
                    // range.last, and at each position it tries the strings in list order, so the
                    // first listed match wins over a longer one listed later.
                    i1 = i1 >= 0 ? i1 : 0;
                    IntProgression range = new IntRange(i1, charSequence.length(), 1);
                    int lastIndex = range.last;

                    // Example: strings ["ab", "a"], text "xab", start 0. Position 0 matches
                    // neither, and position 1 matches "ab" first, giving Pair(1, "ab") and a final
                    // result of Pair(1, 2).
                    if (charSequence instanceof String) {

                        if (i1 <= lastIndex) {

                            while (true) {

                                Iterator iterator = strings.iterator();
                                String matchingString;
                                while (true) {

                                    if (iterator.hasNext()) {

                                        matchingString = (String) iterator.next();
                                        if (matchingString.regionMatches(0, (String) charSequence, i1, matchingString.length())) {
                                            break;
                                        }

                                    } else {
                                        matchingString = null;
                                        break;
                                    }
                                }

                                if (matchingString != null) {
                                    match = new Pair(i1, matchingString);
                                    break label71;
                                }

                                if (i1 == lastIndex) {
                                    break;
                                }

                                i1++;
                            }
                        }

                        // Reached when the start lies past lastIndex or when no position matched,
                        // which includes an empty list.
                        match = null;

                    } else {

                        if (i1 <= lastIndex) {

                            while (true) {

                                Iterator it = strings.iterator();
                                String matchingString;
                                while (true) {

                                    if (it.hasNext()) {

                                        matchingString = (String) it.next();
                                        if (StringUtils.regionMatches(matchingString, charSequence, i1, matchingString.length(), false)) {
                                            break;
                                        }

                                    } else {
                                        matchingString = null;
                                        break;
                                    }
                                }

                                if (matchingString != null) {
                                    match = new Pair(i1, matchingString);
                                    break label71;
                                }

                                if (i1 == lastIndex) {
                                    break;
                                }

                                i1++;
                            }
                        }

                        match = null;
                    }

                }

                // Turn (index, matched string) into (index, matched length)
                if (match != null) {

                    Object matchLength = ((String) match.second).length();
                    object = new Pair(match.first, matchLength);

                }

                return object;
            }
        }
    }
}
