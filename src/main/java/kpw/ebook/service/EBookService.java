package kpw.ebook.service;

import android.os.CancellationSignal;

import java.util.List;

import unnamed.BookStore;
import unnamed.CopyBookFilesTask;
import unnamed.ResultCallback2;
import unnamed.tf;

public class EBookService extends BookServiceBase{
 public static final List bookExtensions = tf.f0(new String[] {".opf" ,".json" ,".epub" ,".zip"});
 public long lastTimestamp;
 public final BookStore createBinder(){
  BookStore tmp = new BookStore(this);
  // The binder holds this service so that calls made through it reach the service.
  tmp.service = this;
  return tmp;
 }
 public final void queryBooks(String where ,String[] whereArgs ,String sortOrder ,final CancellationSignal nOpWrap ,final ResultCallback2 callback){
  // The query runs as a submitted task and reports its result through the callback.
  submit(new CopyBookFilesTask(this ,where ,whereArgs ,sortOrder ,nOpWrap ,callback));
 }
}
