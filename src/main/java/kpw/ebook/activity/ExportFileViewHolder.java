/*
 * Holds the four views of one export-file row and handles taps on it. Each child view is looked up
 * by id once, in the constructor. A tap reads the row's bundle from the adapter and may pass it to
 * the host tab to open.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import kpw.ebook0.R;

import unnamed.BundleViewHolder;

public final class ExportFileViewHolder extends BundleViewHolder
{

	public final ImageView icon;
	public final TextView label;
	public final TextView date;
	public final TextView size;
	public final ExportFileAdapter adapter;

	public ExportFileViewHolder(ExportFileAdapter a, View view)
	{
		// The holder is tied to the adapter and to the host tab's recycler view.
		super(a, a.host.recyclerView, view, null);
		adapter = a;
		View icon = view.findViewById(R.id.exportFileItemImage);
		assert icon != null;
		this.icon = (ImageView)icon;
		View label = view.findViewById(R.id.exportFileItemLabel);
		assert label != null;
		this.label = (TextView)label;
		View date = view.findViewById(R.id.exportFileItemDate);
		assert date != null;
		this.date = (TextView)date;
		View size = view.findViewById(R.id.exportFileItemSize);
		assert size != null;
		this.size = (TextView)size;
	}

	@Override
	public final void onItemClick(View view, int position)
	{
		Bundle bundle = adapter.getBundle(position);
		String lowerLabel = null;
		if(bundle != null)
		{
			String label = bundle.getString("fileLabel");
			if(label != null)
			{
				lowerLabel = label.toLowerCase(Locale.ROOT);
				assert lowerLabel != null;
			}
		}
		// Only labels that end in neither .epub nor .zip are opened, so "notes.json" opens while
		// "book.zip" does nothing. A missing bundle or label also does nothing.
		if(lowerLabel != null && !lowerLabel.endsWith(".epub") && !lowerLabel.endsWith(".zip"))
		{
			AppFiles.ExportFilesTab filesTab = adapter.host;
			filesTab.openExportFile(bundle);
		}
	}
}
