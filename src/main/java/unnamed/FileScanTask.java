/*
 * Background scan of one directory for the file picker. It lists entries through the picker's
 * filter, or through the preview filter when a search text is set. Each entry becomes a Bundle
 * with a filename, a label, a fresh id and a type, and folders and files go into separate lists.
 * Extra paths recorded for the directory in the picker's selection cache are added as folders when
 * they match the search and are not already listed. Both lists are sorted, joined with folders
 * first, and posted to the main thread only while the picker is still active.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class FileScanTask implements Runnable
{
    public final FilePickerDialog fileBrowser;
    public final String directory;
    /**
     * Passed unchanged to the load task posted at the end; the text used for filtering is read
     * from the picker's searchQuery instead.
     */
    public final String query;
    public final boolean showHidden;

    public FileScanTask(FilePickerDialog fileBrowser, String directory, String query, boolean showHidden)
    {
        this.fileBrowser = fileBrowser;
        this.directory = directory;
        this.query = query;
        this.showHidden = showHidden;
    }

    @Override
    public final void run()
    {
        FilePickerDialog fileBrowser = this.fileBrowser;
        String directory = this.directory;
        String query = this.query;
        boolean showHidden = this.showHidden;
        String searchQuery = fileBrowser.searchQuery;
        ArrayList<Bundle> list = new ArrayList<>();
        List<Bundle> list1 = new ArrayList<>();
        Context context = fileBrowser.getContext();
        // Entry for the scanned directory itself; its children are listed below.
        BookEntry bookEntry = new BookEntry(12, null, context, directory);
        ExportResult exportResult = fileBrowser.filter;
        // A non-empty search text replaces the default filter with the preview filter, primed with
        // the ROOT-locale lowercase text; null or empty text keeps the default filter.
        if (searchQuery != null)
        {
            CharSequence charSequence = searchQuery;
            if (charSequence.length() != 0)
            {
                NameMatchFilter nameMatchFilter = fileBrowser.previewFilter;
                String lowerCase = searchQuery.toLowerCase(Locale.ROOT);
                nameMatchFilter.text = lowerCase;
                nameMatchFilter.matchMode = false;
                exportResult = fileBrowser.previewFilter;
            }
        }
        // A null result leaves both lists empty, so only cached extra folders can appear.
        List<BookEntry> list2 = BookEntry.listEntries(bookEntry, context, exportResult, fileBrowser.pendingSelection, showHidden, 8);
        if (list2 != null)
        {
            for (BookEntry fileEntry : list2)
            {
                Bundle fileItem = new Bundle();
                fileItem.putString("filename", fileEntry.getPath());
                fileItem.putString("label", fileEntry.label);
                // Each item takes the next value of the picker's lastLoadId counter, so ids keep
                // increasing across scans of the same picker.
                fileBrowser.lastLoadId += 1;
                fileItem.putLong("id", fileBrowser.lastLoadId);
                if (fileEntry.isDirectory)
                {
                    fileItem.putInt("type", 1);
                    list.add(fileItem);
                }
                else
                {
                    // Availability is checked by file name alone for legacy paths, and against the
                    // parent path otherwise.
                    boolean isAvailable = DocumentStorageUtils.isLegacyPath(context, fileEntry.getFileName()) ?
                            BundleUtils.isAvailable(fileEntry.getFileName(), false) :
                            BundleUtils.isAvailableIn(fileEntry.parentPath, fileEntry.getFileName());
                    // Picker type 2 lists only available files. Other types list every file,
                    // marking available ones with type 2 and the rest with 0; directories always
                    // use type 1.
                    if (fileBrowser.pickerType != 2 || isAvailable)
                    {
                        fileItem.putInt("type", isAvailable ? 2 : 0);
                        list1.add(fileItem);
                    }
                }
            }
        }
        PendingFolders callbackHost = fileBrowser.selectionCache;
        FilePickerDialog picker = (FilePickerDialog) callbackHost.host;
        // Extra folder paths stored for this directory, if any; a null result skips the merge.
        List<String> paths = ((LinkedHashMap<String, List<String>>) callbackHost.childrenByPath).get(directory);
        if (paths != null)
        {
            NameMatchFilter nameMatchFilter = picker.rawFilter;
            // The raw filter gets the same lowercase search text, with an empty text turned into
            // null.
            String filterText = searchQuery;
            if (filterText != null)
            {
                if (filterText.length() == 0)
                {
                    filterText = null;
                }
            }
            String lowerText = null;
            if (filterText != null)
            {
                lowerText = filterText.toLowerCase(Locale.ROOT);
            }
            nameMatchFilter.text = lowerText;
            nameMatchFilter.matchMode = false;

            for (String path : paths)
            {
                BookEntry pathEntry = new BookEntry(12, null, picker.getContext(), path);
                FileMatcher matcher = picker.rawFilter;
                if (!matcher.matches(pathEntry))
                {
                    continue;
                }

                // Skip a path whose filename is already among the listed folders, so a cached
                // folder that was also found on disk, or a cached path listed twice, appears only
                // once.
                boolean alreadyAdded = false;
                int i = 0;
                for (int count = list.size(); i < count; ++i)
                {
                    if (DocumentStorageUtils.objectsEqual(list.get(i).getString("filename"), path))
                    {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (alreadyAdded)
                {
                    continue;
                }

                Bundle item = new Bundle();
                item.putString("filename", path);
                item.putString("label", pathEntry.label);
                picker.lastLoadId += 1;
                item.putLong("id", picker.lastLoadId);
                item.putInt("type", 1);
                list.add(item);
            }
        }

        // Folders and files are sorted separately with their own comparators, so that after
        // joining every folder comes before every file.
        TypedComparator folderComparator = new TypedComparator((byte) 17);
        ListSorter.sort(list, new ComparatorAdapter(folderComparator, (byte) 13));
        TypedComparator fileComparator = new TypedComparator((byte) 18);
        ListSorter.sort(list1, new ComparatorAdapter(fileComparator, (byte) 14));

        // Locking the picker and checking its active flag means results are posted only while the
        // picker is active; the scanning thread's id travels with the list to the load task.
        synchronized (fileBrowser)
        {
            if (fileBrowser.active)
            {
                Handler mainHandler = TextCleaner.mainHandler;
                Thread currentThread = Thread.currentThread();
                long threadId = currentThread.getId();
                // Files are appended after the sorted folders to form a single list.
                list.addAll(list1);
                TextCleaner.mainHandler.post(new FileListLoadTask(fileBrowser, threadId, list, query));
            }
        }
    }
}
