/*
 * Returns a fixed layout resource ID, set once in the constructor, from the overridden
 * getLayoutId.
 */
package kpw.ebook.activity;

import kpw.ebook0.R;

public final class EBooksEdit extends EBookEdit {

	public final int layoutId;

	public EBooksEdit() {
		layoutId = R.layout.kpw_ebook_internal_books_edit;
	}

	@Override
	public final int getLayoutId() {
		return layoutId;
	}

}
