/*
 * Turns OPF meta tags into a metadata Bundle, then writes that metadata, the spine and the table
 * of contents into a book Bundle. handleMetaTag sends each tag, by its property, to
 * setMetadataValue. That method creates a field through addMetadataValue or, when overwrite is
 * set, replaces the field's values. Custom-column JSON is first translated by addUserMetadata.
 * Each field is a Bundle stored under its name, holding name, datatype, multiValued, a values
 * string list, and an optional displayName and format. populateSpine then copies the collected
 * fields into the book and replaces the cover's id with a path.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OpfMetadataReader {
   public static final List knownSchemes = ListUtils.listOf(new String[]{"calibre", "uuid"});
   public final Context context;
   public final String opfPath;
   /**
    * Records file-as, collection and group-position tags with their ids, so that a refining tag
    * can be matched by id to the tag it refines.
    */
   public final MetaTable tagIndex;

   public OpfMetadataReader(Context context, InputStream stream, String opfPath) {
      context.getClass();
      this.context = context;
      this.opfPath = opfPath;
      this.tagIndex = new MetaTable();
   }

   /**
    * Appends a value to the field name, creating the field on first use, and returns whether
    * anything was stored. A null or empty value stores nothing. When the field is multi-valued and
    * has a display name, the value is read as a JSON array: ["a","b"] with datatype text appends a
    * and b. Any other value is appended as one item, after convertValue. Repeated calls accumulate
    * values. The first call fixes the datatype, displayName and format.
    */
   public static boolean addMetadataValue(Bundle metadata, String name, String displayName, String value, String datatype, boolean multiValued, String format) {
      boolean isEmpty;
      if(value == null || value.length() == 0) {
         isEmpty = true;
      } else {
         isEmpty = false;
      }

      boolean added = false;
      boolean hasValue;
      if(!isEmpty) {
         hasValue = true;
      } else {
         hasValue = false;
      }

      ArrayList values = null;
      if(!isEmpty) {
         if(multiValued && displayName != null) {
            value.getClass();
            values = splitValues(value, datatype);
            if(values != null) {
               hasValue = true;
            } else {
               hasValue = false;
            }
         } else {
            value.getClass();
            value = convertValue(value, datatype);
         }
      }

      if(hasValue) {
         Bundle entry = metadata.getBundle(name);
         if(entry == null) {
            entry = new Bundle();
            entry.putString("name", name);
            entry.putString("datatype", datatype);
            entry.putBoolean("multiValued", multiValued);
            entry.putStringArrayList("values", new ArrayList());
            if(displayName != null) {
               entry.putString("displayName", displayName);
            }

            if(format != null) {
               entry.putString("format", format);
            }

            metadata.putBundle(name, entry);
         }

         ArrayList storedValues = entry.getStringArrayList("values");
         if(storedValues != null) {
            if(values != null) {
               storedValues.addAll(values);
            } else {
               value.getClass();
               storedValues.add(value);
            }
         }

         added = true;
      }

      return added;
   }

   /**
    * Adds one custom column, where json is the column object and key is the field name. Nothing is
    * stored for an empty key, for unparsable JSON, for a column without #value#, or for a datatype
    * the chain below does not know.
    */
   public final void addUserMetadata(Bundle metadata, String key, String json, boolean overwrite) {
      if(key.length() > 0) {
         JSONObject column = ReaderUtils.parseJsonObjectOrNull(json);
         if(column != null) {
            String value = ReaderUtils.optStringOrDefault(column, "#value#", (String)null);
            if(value != null) {
               String displayName = column.optString("name", key);
               String datatype = ReaderUtils.optStringOrDefault(column, "datatype", (String)null);
               boolean multiValued;
               // Only text columns that have an is_multiple entry are multi-valued; their #value#
               // is then split as a JSON array.
               if("text".equals(datatype) && ReaderUtils.optStringOrDefault(column, "is_multiple", (String)null) != null) {
                  multiValued = true;
               } else {
                  multiValued = false;
               }

               String format;
               if(datatype != null) {
                  if("bool".equals(datatype) | "float".equals(datatype) | "int".equals(datatype) | "text".equals(datatype)) {
                     format = null;
                  } else if("composite".equals(datatype)) {
                     datatype = "text";
                     format = null;
                  } else if("series".equals(datatype)) {
                     datatype = "text";
                     format = "series";
                  } else if("comments".equals(datatype)) {
                     datatype = "text";
                     format = "html";
                  } else if("datetime".equals(datatype)) {
                     datatype = "text";
                     format = "date";
                  } else if("rating".equals(datatype)) {
                     datatype = "int";
                     format = "rating";
                  } else if("enumeration".equals(datatype)) {
                     JSONObject display = column.optJSONObject("display");
                     String enumValues;
                     if(display != null) {
                        enumValues = display.optString("enum_values");
                     } else {
                        enumValues = null;
                     }

                     if(enumValues == null) {
                        format = null;
                        datatype = null;
                     } else {
                        format = "enum" + enumValues;
                        datatype = "text";
                     }
                  } else {
                     format = null;
                     datatype = null;
                  }
               } else {
                  format = null;
                  datatype = null;
               }

               // For a date, #value# is itself a JSON object whose __value__ holds the text. Any
               // other value is dropped.
               if("date".equals(format)) {
                  JSONObject dateObject = ReaderUtils.parseJsonObjectOrNull(value);
                  if(dateObject != null) {
                     value = ReaderUtils.optStringOrDefault(dateObject, "__value__", null);
                  } else {
                     value = null;
                  }
               }

               if(datatype != null && value != null) {
                  setMetadataValue(metadata, key, displayName, value, datatype, multiValued, format, overwrite);
               }

               // The series index in #extra# becomes a float field named key plus Index: key #s
               // with #extra# 3 stores "3.0" under #sIndex. A missing or non-numeric #extra# gives
               // NaN and is skipped.
               if("series".equals(format)) {
                  displayName.getClass();
                  double seriesIndex = column.optDouble("#extra#");
                  if(!Double.isNaN(seriesIndex)) {
                     setMetadataValue(metadata, key + "Index", EpubMetadata.getSeriesIndexName(this.context, displayName), String.valueOf(seriesIndex), "float", false, (String)null, overwrite);
                  }
               }
            }
         }
      }

   }

   /**
    * When EpubMetadata.isNotPrimitiveType(datatype) is false, the value is rewritten through
    * EpubMetadata.formatValue. A bool turns "true" (in any case) into 1.0 and anything else into
    * 0.0. Other datatypes are parsed as a double. A value that fails to parse reaches formatValue
    * as null.
    */
   public static String convertValue(String value, String datatype) {
      if(!EpubMetadata.isNotPrimitiveType(datatype)) {
         Double number = null;
         try {
            if("bool".equals(datatype)) {
               boolean flag = Boolean.parseBoolean(value);
               double numeric;
               if(flag) {
                  numeric = 1.0D;
               } else {
                  numeric = 0.0D;
               }

               number = Double.valueOf(numeric);
            } else {
               number = Double.parseDouble(value);
            }
         } catch (Throwable e) {
            // unparsable values are formatted from null
         }

         value = EpubMetadata.formatValue(number, datatype);
      }

      return value;
   }

   /**
    * toc holds the manifest id of the table of contents at index 0 and its version at index 1.
    * manifest maps item ids to item Bundles, and spine lists item ids in reading order.
    */
   public static void populateSpine(Bundle book, LinkedHashMap manifest, ArrayList spine, String[] toc, Bundle metadata) {
      String tocId = toc[0];
      if(tocId != null) {
         Bundle tocItem = (Bundle)manifest.get(tocId);
         if(tocItem != null) {
            book.putString("tocPath", tocItem.getString("path"));
            book.putString("tocVersion", toc[1]);
         }
      }

      Bundle chapters = new Bundle();
      Iterator spineIterator = spine.iterator();
      int position = 0;

      while(spineIterator.hasNext()) {
         String itemId = (String)spineIterator.next();
         Bundle item = (Bundle)manifest.get(itemId);
         if(item != null) {
            String contentType = item.getString("contentType");
            // Only XHTML and SVG items become chapters, and pos counts only those: a spine of
            // XHTML, CSS and SVG items gives pos 0 and 1. pos is written into the Bundle that
            // manifest holds.
            if("application/xhtml+xml".equals(contentType) || "image/svg+xml".equals(contentType)) {
               int nextPosition = position + 1;
               item.putInt("pos", position);
               String path = item.getString("path");
               chapters.putBundle(path, item);
               // A path is also stored under its decoded form when that differs, so "a%20b.xhtml"
               // is found under either spelling.
               String decodedPath = Uri.decode(path);
               if(!DocumentStorageUtils.objectsEqual(decodedPath, path)) {
                  chapters.putBundle(decodedPath, item);
               }

               position = nextPosition;
            }
         }
      }

      if(chapters.size() > 0) {
         book.putBundle("chapterItems", chapters);
      }

      if(!metadata.isEmpty()) {
         Bundle cover = metadata.getBundle("cover");
         if(cover != null) {
            ArrayList coverValues = cover.getStringArrayList("values");
            // the cover value holds a manifest id; it is replaced by that item's path
            Bundle coverItem = (Bundle)manifest.get(coverValues != null ? (String)coverValues.remove(0) : null);
            String coverPath;
            if(coverItem != null) {
               coverPath = coverItem.getString("path");
            } else {
               coverPath = null;
            }

            // A cover id that is missing from the manifest has already been removed above, so it
            // leaves no value behind.
            if(coverPath != null) {
               coverValues.getClass();
               coverValues.add(0, coverPath);
            }
         }

         ArrayList metadataList = new ArrayList();
         Set keys = metadata.keySet();
         Iterator keyIterator = keys.iterator();

         while(keyIterator.hasNext()) {
            Bundle entry = metadata.getBundle((String)keyIterator.next());
            entry.getClass();
            metadataList.add(entry);
         }

         book.putParcelableArrayList("metadata", metadataList);
      }

   }

   /**
    * Returns whether any values were stored. A new field goes through addMetadataValue. An
    * existing field changes only when overwrite is set and the value is non-empty: its values are
    * cleared and refilled, split as a JSON array when the field is multi-valued with a display
    * name. A value that is not a usable array is stored whole, after convertValue.
    */
   public static boolean setMetadataValue(Bundle metadata, String name, String displayName, String value, String datatype, boolean multiValued, String format, boolean overwrite) {
      Bundle entry = metadata.getBundle(name);
      if(entry == null) {
         return addMetadataValue(metadata, name, displayName, value, datatype, multiValued, format);
      } else {
         boolean replaced;
         if(overwrite && value != null && value.length() != 0) {
            ArrayList storedValues = entry.getStringArrayList("values");
            storedValues.getClass();
            storedValues.clear();
            ArrayList values;
            if(multiValued && displayName != null) {
               values = splitValues(value, datatype);
            } else {
               values = null;
            }

            if(values != null) {
               storedValues.addAll(values);
            } else {
               storedValues.add(convertValue(value, datatype));
            }

            replaced = true;
         } else {
            replaced = false;
         }

         return replaced;
      }
   }

   /**
    * The refining properties (file-as, belongs-to-collection, group-position) never overwrite and
    * are matched by id through tagIndex. Every other property uses the caller's overwrite flag.
    */
   public final void handleMetaTag(Bundle metadata, String id, String property, String value, boolean overwrite) {
      if("cover".equals(property)) {
         setMetadataValue(metadata, "cover", (String)null, value, "text", false, (String)null, overwrite);
      } else if("file-as".equals(property)) {
         if(id != null) {
            MetaEntry title = this.tagIndex.findByProperty("title");
            if(title != null && id.equals(title.id)) {
               setMetadataValue(metadata, "titleSort", (String)null, value, "text", false, (String)null, false);
            }
         }

         this.tagIndex.add(id, property, value);
      } else if("belongs-to-collection".equals(property)) {
         // A collection counts only when it creates the series field, so the first series source
         // wins. A later collection is neither stored nor recorded.
         if(setMetadataValue(metadata, "series", (String)null, value, "text", false, "series", false)) {
            // A group-position tag already seen with this id supplies seriesIndex, which covers a
            // refinement that comes before its collection.
            if(id != null && this.tagIndex.findByProperty("belongs-to-collection") == null) {
               MetaEntry groupPosition = this.tagIndex.find(id, "group-position");
               if(groupPosition != null) {
                  setMetadataValue(metadata, "seriesIndex", (String)null, groupPosition.value, "float", false, (String)null, false);
               }
            }

            this.tagIndex.add(id, property, value);
         }
      } else if("group-position".equals(property)) {
         if(id != null) {
            MetaEntry collection = this.tagIndex.findByProperty("belongs-to-collection");
            if(collection != null && id.equals(collection.id)) {
               setMetadataValue(metadata, "seriesIndex", (String)null, value, "float", false, (String)null, false);
            }
         }

         this.tagIndex.add(id, property, value);
      } else if("calibre:series".equals(property)) {
         setMetadataValue(metadata, "series", (String)null, value, "text", false, "series", overwrite);
      } else if("calibre:series_index".equals(property)) {
         setMetadataValue(metadata, "seriesIndex", (String)null, value, "float", false, (String)null, overwrite);
      } else if("calibre:title_sort".equals(property)) {
         setMetadataValue(metadata, "titleSort", (String)null, value, "text", false, (String)null, overwrite);
      } else if("calibre:rating".equals(property)) {
         setMetadataValue(metadata, "rating", (String)null, value, "int", false, "rating", overwrite);
      } else if(property != null && property.startsWith("calibre:user_metadata:") && !property.endsWith("Index")) {
         this.addUserMetadata(metadata, property.substring(22), value, overwrite);
      } else if("calibre:user_metadata".equals(property)) {
         JSONObject columns = ReaderUtils.parseJsonObjectOrNull(value);
         if(columns != null) {
            Iterator keyIterator = columns.keys();

            while(keyIterator.hasNext()) {
               String key = (String)keyIterator.next();
               key.getClass();
               String column = columns.optString(key);
               column.getClass();
               this.addUserMetadata(metadata, key, column, overwrite);
            }
         }
      }

   }

   /**
    * Returns null when json is not an array, or when it has no non-empty items. Callers then store
    * nothing, or store the text whole.
    */
   public static ArrayList splitValues(String json, String datatype) {
      JSONArray array = ReaderUtils.parseJsonArrayOrNull(json);
      ArrayList values;
      if(array != null) {
         values = new ArrayList(array.length());
         int length = array.length();

         for(int i = 0; i < length; ++i) {
            String item = array.optString(i, (String)null);
            if(item != null && item.length() > 0) {
               values.add(convertValue(item, datatype));
            }
         }
      } else {
         values = null;
      }

      if(values == null || values.isEmpty()) {
         values = null;
      }

      return values;
   }
}
