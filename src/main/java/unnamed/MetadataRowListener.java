/*
 * Reacts to checkbox changes and taps on one metadata row of an EBookEditFragment, identified by
 * key. A checkbox change updates the fragment's selection and drops the pending edit when the row
 * is deselected. A tap opens an editor dialog chosen by type, and every dialog gets key as its
 * requestKey. Types 0 and 4 use the fragment's choice dialog, 1 a number picker, 3 a date picker,
 * 5 a text editor, 6 a slush-bucket dialog, and any other type a work-in-progress dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

import org.json.JSONArray;

public final class MetadataRowListener implements ViewCallback, CheckBoxToggleListener
{
	public final byte type;
	public final EBookEditFragment fragment;
	public final String key;

	public MetadataRowListener(EBookEditFragment fragment, String key, byte type)
	{
		super();

		this.type = type;
		this.fragment = fragment;
		this.key = key;
	}

	@Override
	public void onCheckBoxChecked(final View view, final boolean selected)
	{
		view.getClass();

		EBookEditFragment fragment = this.fragment;
		String key = this.key;
		// Losing focus clears the updated value for this key, then redraws the field. The row is
		// deselected after the redraw, so that its value listener doesn't tick the box again.
		if (!selected)
		{
			fragment.setUpdatedValue(key, null, false);
			fragment.refreshField(key);
		}
		fragment.setSelected(key, selected);
		// onViewClicked on the dock runs only when exactly one key is selected after this change.
		// Later selections do not trigger it.
		if (selected && fragment.mSelectedKeys.size() == 1)
		{
			TextFieldHandler listener = fragment.mOnValueChangedListener;
			if (listener == null)
			{
				DocumentStorageUtils.throwUninitialized("mOnValueChangedListener");
				throw null;
			}
			ViewDock viewDock = fragment.mViewDock;
			if (viewDock == null)
			{
				DocumentStorageUtils.throwUninitialized("mViewDock");
				throw null;
			}
			listener.onViewClicked(viewDock);
		}
	}

	@Override
	public void onViewChanged(final View view)
	{
		EBookEditFragment fragment = this.fragment;
		String key = this.key;
		switch (this.type)
		{
			case 0: // boolean
			{
				// Titles and values are parallel arrays. Index 0 shows the none label and maps to
				// a null value.
				fragment.showChoiceDialog(key, new String[] {
					/*null*/  fragment.getString(R.string.kpw_ebook_activity_label_none),
					/*true*/  fragment.getString(R.string.kpw_ebook_activity_label_booleanTrue),
					/*false*/ fragment.getString(R.string.kpw_ebook_activity_label_booleanFalse),
				}, new String[] {
					/*null*/  null,
					/*true*/  "true",
					/*false*/ "false",
				});
				break;
			}
			case 1: // integer
			{
				Bundle metadata = fragment.mMetadata;
				if (metadata == null)
				{
					DocumentStorageUtils.throwUninitialized("mMetadata");
					throw null;
				}
				// The row's metadata bundle must exist; a missing one throws NullPointerException
				// here.
				Bundle bundle = metadata.getBundle(key);
				bundle.getClass();

				// value stays 0 when the first value is null or not an integer, such as "12a". The
				// Throwable catch covers both the null check and parseInt.
				int value = 0;
				try
				{
					String str = fragment.getFirstValue(key);
					str.getClass();

					value = Integer.parseInt(str);
				}
				catch (Throwable t)
				{
					// Ignore
				}

				String title = MessageFormat.format(
					fragment.getString(R.string.kpw_ebook_activity_label_editTitle),
					BookMetadataHelper.getDisplayName(bundle));
				NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
				dialog.title = title;
				dialog.value = value;
				dialog.requestKey = key;
				dialog.showDialog(fragment.requireActivity());
				break;
			}
			case 3: // date
			{
				// When parseDate returns null, the picker opens on the current date.
				Date date = BookMetadataHelper.parseDate(fragment.getFirstValue(key));
				if (date == null)
				{
					date = new Date();
				}

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, January being 0, and is passed on unchanged.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);

				DatePickerDialogFragment dialog = new DatePickerDialogFragment();
				dialog.year = year;
				dialog.month = month;
				dialog.dayOfMonth = day;
				dialog.showClearButton = false;
				dialog.minDate = null;

				// The earliest date allowed is 1 January of year 1 in the default
				// GregorianCalendar, and the clear button is shown.
				dialog.minDate = new GregorianCalendar(1, 0 /*Calendar.JANUARY*/, 1).getTimeInMillis();
				dialog.showClearButton = true;
				dialog.requestKey = key;
				dialog.showDialog(fragment.requireActivity());
				break;
			}
			case 4: // enum
			{
				Bundle metadata = fragment.mMetadata;
				if (metadata == null)
				{
					DocumentStorageUtils.throwUninitialized("mMetadata");
					throw null;
				}

				Bundle bundle = metadata.getBundle(key);
				bundle.getClass();

				// The format is "enum" followed by a JSON array of the options.
				String format = bundle.getString("format");
				ArrayList<String> options = null;
				if (format != null && format.startsWith("enum"))
				{
					// substring(4) removes the "enum" prefix. For enum["a","","b"] the array has
					// three entries, and the empty one is skipped, giving options a and b.
					JSONArray array = JsonUtils.parseArray(format.substring(4));
					if (array != null)
					{
						options = new ArrayList<String>();
						for (int i = 0, length = array.length(); i < length; i++)
						{
							String option = array.optString(i);
							option.getClass();

							if (option.length() > 0)
							{
								options.add(option);
							}
						}
					}
				}

				// Slot 0 is kept for the none choice and left null. With options a and b, values
				// become [null, a, b] and titles become [none label, a, b].
				String[] values = new String[options != null ? 1 + options.size() : 1];

				ArrayList<String> titlesList = new ArrayList<String>();
				{
					String str = fragment.getString(R.string.kpw_ebook_activity_label_none);
					str.getClass();

					titlesList.add(str);
				}

				if (options != null)
				{
					// The loop runs from 1 to size, so each value sits one index after its option.
					for (int i = 1, max = options.size(); i <= max; i++)
					{
						values[i] = options.get(i - 1);

						String str = values[i];
						str.getClass();

						titlesList.add(str);
					}
				}

				fragment.showChoiceDialog(key, titlesList.toArray(new String[0]), values);
				break;
			}
			case 5:
			{
				Bundle metadata = fragment.mMetadata;
				if (metadata == null)
				{
					DocumentStorageUtils.throwUninitialized("mMetadata");
					throw null;
				}
				Bundle bundle = metadata.getBundle(key);
				bundle.getClass();

				String title = MessageFormat.format(
					fragment.getString(R.string.kpw_ebook_activity_label_editTitle),
					BookMetadataHelper.getDisplayName(bundle));
				// The text editor starts from the first value, which may be null.
				String value = fragment.getFirstValue(key);
				TextEditDialogFragment dialog = new TextEditDialogFragment();
				dialog.title = title;
				dialog.text = value;
				dialog.requestKey = key;
				dialog.showDialog(fragment.requireActivity());
				break;
			}
			case 6:
			{
				Bundle metadata = fragment.mMetadata;
				if (metadata == null)
				{
					DocumentStorageUtils.throwUninitialized("mMetadata");
					throw null;
				}
				Bundle bundle = metadata.getBundle(key);
				bundle.getClass();

				String title = MessageFormat.format(
					fragment.getString(R.string.kpw_ebook_activity_label_editTitle),
					BookMetadataHelper.getDisplayName(bundle));
				SlushBucketDialogFragment dialog = new SlushBucketDialogFragment();
				// The dialog gets only the title here, and showAdd is set to true.
				dialog.setChoiceState(0, title, null, null, false);
				dialog.showAdd = true;
				dialog.requestKey = key;
				dialog.showDialog(fragment.requireActivity());
				break;
			}
			default:
			{
				// Any other type, 2 among them, opens a WorkInProgressDialog with autoDismiss set.
				BaseDialogFragment dialog = new WorkInProgressDialog();
				dialog.autoDismiss = true;
				dialog.requestKey = key;
				dialog.showDialog(fragment.requireActivity());
			}
		}
	}
}
