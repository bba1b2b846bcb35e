/*
 * Book service whose binder is a BookStore tied back to it, and whose book queries run as
 * CopyBookFilesTask jobs submitted with the caller's cancellation signal and callback.
 */
package kpw.ebook.service;

import android.os.CancellationSignal;

import java.util.List;

import unnamed.BookStore;
import unnamed.CopyBookFilesTask;
import unnamed.ResultCallback2;
import java.util.Arrays;

public class EBookService extends BookServiceBase{
 public static final List bookExtensions = Arrays.asList(new String[] {".opf" ,".json" ,".epub" ,".zip"});
 public long lastTimestamp;
 public final BookStore createBinder(){
  // The store gets this service both through its constructor and through its service field.
  BookStore tmp = new BookStore(this);
  tmp.service = this;
  return tmp;
 }
 /** The import of one scanned book file that the scan workers run (BookImporter). */
 public static final class BookSync extends unnamed.BookImporter{
  public BookSync(int driveId ,android.net.Uri uri){
   super(driveId ,uri ,null);
  }
 }
 public final void queryBooks(String where ,String[] whereArgs ,String sortOrder ,final CancellationSignal nOpWrap ,final ResultCallback2 callback){
  submit(new CopyBookFilesTask(this ,where ,whereArgs ,sortOrder ,nOpWrap ,callback));
 }
}
