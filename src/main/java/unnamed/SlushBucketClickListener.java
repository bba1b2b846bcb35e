/*
 * Click handler for a SlushBucket's buttons, with the action chosen by the kind byte. Kind 0 calls
 * removeSelectedChosen, kind 1 calls addSelectedChoice, kind 3 calls moveChosen(-1), any other
 * kind calls moveChosen(1), and kind 2 adds the text typed in the entry field. For kind 2, the
 * text is trimmed and keyed by itself or by its lowercase form, depending on case sensitivity. The
 * key is then looked up in the chosen maps before the choice maps. A match is relabelled and
 * selected or moved to chosen; otherwise a new item is inserted. The entry field is cleared
 * afterwards.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Locale;

import kpw.util.view.SlushBucket;

public final class SlushBucketClickListener
        implements View.OnClickListener {
    public final byte kind;
    public final SlushBucket bucket;

    public SlushBucketClickListener(SlushBucket slushBucket, byte kind) {
        this.kind = kind;
        this.bucket = slushBucket;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.bucket.removeSelectedChosen();
                return;
            case 1:
                this.bucket.addSelectedChoice();
                return;
            case 2: {
                SlushBucket bucket = this.bucket;
                LinkedHashMap choiceAliases = bucket.choicesByName;
                LinkedHashMap choiceItems = bucket.choicesByLowerName;
                LinkedHashMap chosenAliases = bucket.chosenByName;
                LinkedHashMap chosenItems = bucket.chosenByLowerName;
                EditText entry = bucket.addItemEntry;
                String text = entry.getText().toString();
                // trim characters up to ' ' from both ends
                int end = text.length() - 1;
                int start = 0;
                boolean startFound = false;
                // For "  ab " start advances to 2, then end walks back from 4 to 3, leaving start
                // 2 and end 3 for the slice; for all-blank text start passes end and the loop
                // stops.
                while (start <= end) {
                    boolean blank = text.charAt(startFound ? end : start) <= ' ';
                    if (!startFound) {
                        if (!blank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!blank) {
                            break;
                        }
                        end--;
                    }
                }
                String name = StringUtils2.slice(end, 1, start, text);
                String key;
                // Case-insensitive buckets key by the ROOT-locale lowercase name, so "Foo" and
                // "foo" reach the same entry.
                if (bucket.caseSensitive) {
                    key = name;
                } else {
                    key = name.toLowerCase(Locale.ROOT);
                }
                // A name already chosen, or a matching alias when matchAddToName is set, is renamed
                // to the typed text and selected. A name found among the choices is renamed and
                // moved to chosen. Otherwise a new item is added.
                if (!chosenItems.containsKey(key) && (!bucket.matchAddToName || !chosenAliases.containsKey(key))) {
                    if (!choiceItems.containsKey(key) && (!bucket.matchAddToName || !choiceAliases.containsKey(key))) {
                        // New item, flagged isAdded: it is inserted at position -1 in the chosen
                        // list, then the last row of the chosen adapter is selected.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putBoolean("isAdded", true);
                        bucket.insertItem(bundle, -1, bucket.chosenAdapter, chosenAliases, chosenItems);
                        bucket.selectChosen(bucket.chosenAdapter.getItemCount() - 1);
                        bucket.updateChosenPane();
                    } else {
                        // Look up the item map first and fall back to the alias map, which can
                        // only have matched when matchAddToName is set.
                        Bundle bundle = (Bundle) choiceItems.get(key);
                        if (bundle == null) {
                            bundle = (Bundle) choiceAliases.get(key);
                        }
                        bucket.setBundleLabel(bundle, name);
                        // Selecting just this choice's row and then calling addSelectedChoice
                        // reuses the kind 1 path for that one item.
                        bucket.selectChoice(bucket.choicesAdapter.indexOfBundle(bundle));
                        bucket.addSelectedChoice();
                    }
                } else {
                    Bundle bundle = (Bundle) chosenItems.get(key);
                    if (bundle == null) {
                        bundle = (Bundle) chosenAliases.get(key);
                    }
                    bucket.setBundleLabel(bundle, name);
                    bucket.selectChosen(bucket.chosenAdapter.indexOfBundle(bundle));
                    bucket.updateChosenPane();
                }
                // Clear the entry field for the next name.
                bucket.addItemEntry.setText(null);
                return;
            }
            case 3:
                this.bucket.moveChosen(-1);
                return;
            default:
                this.bucket.moveChosen(1);
                return;
        }
    }
}
