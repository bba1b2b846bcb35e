package kpw.ebook.service;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BookMetadataHelper;
import unnamed.BooleanHolder2;
import unnamed.ErrorLogs;
import unnamed.FileLocks;
import unnamed.StringUtils3;
import java.util.Arrays;

public abstract class BookServiceBase extends FileLocks{
 /**
  * These XML entities are kept as they are. The match is lower-cased, so "&AMP;" is kept too.
  */
 public static final List HTML_ENTITIES = Arrays.asList(new String[] {"&amp;" ,"&quot;" ,"&apos;" ,"&lt;" ,"&gt;"});
 // Normalizes <br> tags and replaces entities other than the XML ones by looked-up values (or a space); null on failure
 public static final String convertHtmlEntities(final int entities ,final BooleanHolder2 didOOM ,final Context context ,String data){
  BaseBundle bundle;
  Pattern brPattern;
  Pattern brClosePattern;
  Pattern entityPattern;
  try{
   brPattern = Pattern.compile("<[bB][rR]>");
   // For example, "a<BR>b</br>" becomes "a<br/>b".
   data = brPattern.matcher(data).replaceAll("<br/>");
   brClosePattern = Pattern.compile("</[bB][rR]>");
   data = brClosePattern.matcher(data).replaceAll("");
   entityPattern = Pattern.compile("&[a-zA-Z]+;");
   Matcher tag = entityPattern.matcher(data);
   tag.region(0 ,data.length());
   bundle = null;
   while(tag.find()){
    int start = tag.start();
    String entity = data.substring(start ,tag.end())
     ,lcEntity = entity.toLowerCase(Locale.ROOT);
    if(!HTML_ENTITIES.contains(lcEntity)){
     String val;
     // Loaded only when first needed
     if(bundle == null){
      bundle = BookMetadataHelper.loadEntityMetadata(context ,entities ,null ,null ,124);
      if(bundle == null)
       bundle = new Bundle();
     }
     val = bundle.getString(lcEntity);
     // An entity with no known value becomes a single space.
     if(val == null)
      val = " ";
     // When the looked-up value equals the entity text, nothing is replaced and the same matcher
     // goes on, so the loop cannot repeat forever.
     if(!val.equals(entity)){
      data = StringUtils3.replace(data ,entity ,val);
      // Continue searching after the inserted replacement
      tag = entityPattern.matcher(data);
      tag.region(start + val.length() ,data.length());
     }
    }
   }
   return data;
  }catch(final OutOfMemoryError exc){
   ErrorLogs.logException(context ,exc ,null ,12);
   if(didOOM != null)
    didOOM.value = Boolean.TRUE;
  }catch(Throwable exc){
   ErrorLogs.logException(context ,exc ,null ,12);
  }
  return null;
 }
}
