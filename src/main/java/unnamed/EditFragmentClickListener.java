/*
 * Handles clicks for the edit fragment with one class: the kind given at construction picks the
 * action, 0 saving the metadata and any other value finishing editing.
 */
package unnamed;

import android.view.View;

import kpw.ebook.activity.EBookEditFragment;

public final class EditFragmentClickListener implements View.OnClickListener
{

	public final EBookEditFragment fragment;

	public final byte kind;


	public EditFragmentClickListener(EBookEditFragment fragment, byte kind)
	{
		this.kind = kind;

		this.fragment = fragment;
	}


	@Override
	public final void onClick(View v)
	{
		switch (this.kind)
		{
		case 0:
			{
				this.fragment.saveMetadata();
				break;
			}
		default:
			{
				this.fragment.finishEditing();
				break;
			}
		}
	}


}
