/*
 * Holds one AppFiles.ErrorLogTab in a final field that the constructor sets once.
 */
package kpw.ebook.activity;

public final class AppFilesHolder
{

	public final AppFiles.ErrorLogTab files;

	public AppFilesHolder(AppFiles.ErrorLogTab tab)
	{
		files = tab;
	}
}
