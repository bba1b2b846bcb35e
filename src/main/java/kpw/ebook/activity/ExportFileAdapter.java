/*
 * Binds rows of the export files list from bundles that hold fileLabel, fileDate and fileSize.
 * Each row gets an icon chosen from the file extension. View holders are inflated from one item
 * layout. The inflater is created on first use and then kept on the host tab.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kpw.ebook0.R;

import unnamed.BundleListAdapter;
import unnamed.CoreFragment;
import unnamed.ViewHolder;

public final class ExportFileAdapter extends BundleListAdapter
{

	public final AppFiles.ExportFilesTab host;

	public ExportFileAdapter(AppFiles.ExportFilesTab v, ArrayList propArg)
	{
		super(propArg);
		host = v;
	}

	@Override
	public final void onBindViewHolder(ViewHolder vh, int i)
	{
		ExportFileViewHolder viewHolder = (ExportFileViewHolder)vh;
		super.onBindViewHolder(viewHolder, i);
		BaseBundle item = getBundle(i);
		assert item != null;
		String label = item.getString("fileLabel");
		assert label != null;
		Context ctx = host.hostContext();
		Drawable drawable = null;
		// Lowercasing with Locale.ROOT makes the extension test independent of case and device
		// locale, so "Book.EPUB" gets the epub icon. Any unlisted extension, or none at all, falls
		// through to the image icon.
		String lower = label.toLowerCase(Locale.ROOT);
		assert lower != null;
		if(lower.endsWith(".zip"))
		{
			drawable = ctx.getDrawable(R.drawable.kpw_ebook_file_zip);
		} else if(lower.endsWith(".epub"))
		{
			drawable = ctx.getDrawable(R.drawable.kpw_ebook_file_epub);
		} else if(lower.endsWith(".json"))
		{
			drawable = ctx.getDrawable(R.drawable.kpw_ebook_file_json);
		} else if(lower.endsWith(".opf"))
		{
			drawable = ctx.getDrawable(R.drawable.kpw_ebook_file_opf);
		} else
		{
			drawable = ctx.getDrawable(R.drawable.kpw_ebook_file_img);
		}
		viewHolder.icon.setImageDrawable(drawable);
		TextView lblView = viewHolder.label;
		lblView.setText(label);
		// DateFormat.getInstance uses the default locale's short date and time style. fileDate is
		// read as milliseconds since the epoch, and a missing key reads as 0.
		DateFormat format = DateFormat.getInstance();
		long fileDate = item.getLong("fileDate");
		Date date = new Date(fileDate);
		String dateStr = format.format(date);
		TextView dateLblView = viewHolder.date;
		dateLblView.setText(dateStr);
		TextView fsLblView = viewHolder.size;
		long fileSize = item.getLong("fileSize");
		// The size is shown as the bare number with no unit, so 2048 is shown as "2048".
		fsLblView.setText(String.valueOf(fileSize));
	}

	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup vg, int i)
	{
		ExportFileViewHolder holder = null;
		CoreFragment tab = host;
		LayoutInflater layout = tab.layoutInflater;
		// The inflater is created and stored only once, and later rows reuse the one cached on the
		// tab.
		if(layout == null)
		{
			layout = tab.createLayoutInflater(null);
			tab.layoutInflater = layout;
		}
		int layId = R.layout.kpw_ebook_internal_export_file_item;
		// The row is inflated against the parent view without being attached to it.
		View view = layout.inflate(layId, vg, false);
		assert view != null;
		holder = new ExportFileViewHolder(this, view);
		return holder;
	}
}
