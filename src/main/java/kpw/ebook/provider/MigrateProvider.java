/*
 * Exposes files under a few storage subdirectories for reading through a content provider on the
 * package's ".provider.migrate" authority. URIs under "files/" list a directory's plain files as
 * "fileName" rows. URIs under "file/" report whether one named file exists, or open it read-only.
 * Both kinds resolve names through resolveFile, and for single files isWithin keeps the resolved
 * path inside the subdirectory. Inserts, updates and deletes change nothing.
 */
package kpw.ebook.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.BaseProvider;
import unnamed.DocumentStorageUtils;

public final class MigrateProvider extends BaseProvider{
 /**
  * Match code 1 is a directory listing and 2 is a single file; -1 means no match, which openFile
  * rejects through its test for codes not above 0.
  */
 public final UriMatcher uriMatcher = new UriMatcher(-1);
 @Override public boolean onCreate(){
  final Context context = getContext();
  final String providerAuthority = context.getPackageName().concat(".provider.migrate");
  {
   UriMatcher uriMatcher = this.uriMatcher;
   String authority = providerAuthority;
   final String firstOneImpossible = "files/db";
   uriMatcher.addURI(authority ,firstOneImpossible ,1);
   uriMatcher.addURI(authority ,"files/font" ,1);
   uriMatcher.addURI(authority ,"files/dictionary" ,1);
   uriMatcher.addURI(authority ,"files/coverUser" ,1);
   uriMatcher.addURI(authority ,"files/sync" ,1);
   uriMatcher.addURI(authority ,"file/db" ,2);
   // Each subdirectory is registered both bare and with one trailing segment, so "file/font" and
   // "file/font/x.ttf" both match code 2.
   uriMatcher.addURI(authority ,"file/db/*" ,2);
   uriMatcher.addURI(authority ,"file/font" ,2);
   uriMatcher.addURI(authority ,"file/font/*" ,2);
   uriMatcher.addURI(authority ,"file/dictionary" ,2);
   uriMatcher.addURI(authority ,"file/dictionary/*" ,2);
   uriMatcher.addURI(authority ,"file/coverUser" ,2);
   uriMatcher.addURI(authority ,"file/coverUser/*" ,2);
   uriMatcher.addURI(authority ,"file/sync" ,2);
   uriMatcher.addURI(authority ,"file/sync/*" ,2);
  }return true;
 }
 /**
  * Builds storage path / tmp, plus / base when base is not null; with a null base, the
  * subdirectory itself comes back.
  */
 public File resolveFile(final String tmp ,final String base){
  Context context = getContext();
  File result = new File(DocumentStorageUtils.getStoragePath(context) ,tmp);
  if(base != null)
   result = new File(result ,base);
  return result;
 }
 /**
  * Both paths are made canonical, so "." and ".." segments are resolved before the prefix test.
  * The added separator keeps "/s/fontX" from counting as inside "/s/font". Any IOException counts
  * as outside.
  */
 private static boolean isWithin(final File dir ,final File file){
  try{
   final String basePath = dir.getCanonicalPath();
   final String path = file.getCanonicalPath();
   final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
   return path.equals(basePath) || path.startsWith(prefix);
  }catch(IOException exc){
   return false;
  }
 }
 @Override public String getType(Uri uri){
  switch(uriMatcher.match(uri)){
  case 1:
   return "vnd.android.cursor.dir/vnd.kpw.ebook.migrateFiles";
  case 2:
   return "vnd.android.cursor.item/vnd.kpw.ebook.migrateFile";
  default:
   return null;
  }
 }
 @Override public Uri insert(Uri uri ,ContentValues flags){
  return null;
 }
 @Override public Cursor query(Uri uri_ ,String[] projections ,String selections ,String[] args ,String flags){
  Cursor result;
  result = null;
  Uri uri = uri_;
  // The first returned segment names the subdirectory, and the second, when present, names the
  // file.
  Object[] segments = BaseProvider.splitPath(2 ,uri_.getEncodedPath());
  switch(uriMatcher.match(uri)){
  default:
   break;
  case 1:
   {
    String tmp = segments[0].toString();
    MatrixCursor cursor = new MatrixCursor(new String[] {"fileName"});
    File resourcesDir = resolveFile(tmp ,null);
    // A missing directory, an empty one, or one holding only subdirectories leaves the cursor
    // empty, and the method then returns null instead of it.
    if(resourcesDir.exists()){
     File[] filesArr = resourcesDir.listFiles();
     if(filesArr != null){
      for(File file : filesArr)
       if(file.isFile())
        cursor.addRow(new String[] {file.getName()});
     }
    }if(cursor.getCount() > 0) result = cursor;
   }break;
  case 2:
   {
    String tmp = segments[0].toString();
    String fileName = null;
    if(segments.length > 1)
     fileName = Uri.decode(segments[1].toString());
    MatrixCursor cursor = new MatrixCursor(new String[] {"fileExists"} ,1);
    {
     File toCheckFile = resolveFile(tmp ,fileName);
     // Always answers with one row: 1 only when the name stays inside the subdirectory and the
     // file exists, otherwise 0. With no name segment, the directory itself is checked.
     boolean exists = isWithin(resolveFile(tmp ,null) ,toCheckFile) && toCheckFile.exists();
     cursor.addRow(new Integer[] { java.lang.Integer.valueOf(exists ? 1 : 0)});
    }
    result = cursor;
   }break;
  }return result;
 }
 @Override public int update(Uri uri ,ContentValues newValues ,String selections ,String[] args){
  return 0;
 }
 @Override public int delete(Uri uri ,String selections ,String[] args){
  return 0;
 }
 @Override public ParcelFileDescriptor openFile(Uri uri ,String mode) throws FileNotFoundException{
  ParcelFileDescriptor f = null;
  open:{
   // Only mode "r" on a matched URI with a file-name segment is opened here; anything else,
   // including a path leaving the subdirectory, falls through to the base provider.
   if(!"r".equals(mode)
    || uriMatcher.match(uri) <= 0
    )
    break open;
   Object[] segments = BaseProvider.splitPath(2 ,uri.getEncodedPath());
   if(segments.length <= 1)
    break open;
   String tmp = segments[0].toString();
   String fileName = Uri.decode(segments[1].toString());
   File file = resolveFile(tmp ,fileName);
   if(!isWithin(resolveFile(tmp ,null) ,file))
    break open;
   f = ParcelFileDescriptor.open(file ,268435456);
  }
  if(f == null){
   f = super.openFile(uri ,mode);
  }
  return f;
 }
}
