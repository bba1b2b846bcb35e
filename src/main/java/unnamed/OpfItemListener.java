/*
 * Handles each manifest item element of an OPF package. An item gets a Bundle holding its path,
 * resolved relative to the OPF file, and its media type, which defaults to text/html. The Bundle
 * is stored in items under the item id, in document order. The properties attribute can also mark
 * the item as the navigation document in navInfo, name it as the cover in metadata, or flag MathML
 * on the item bundle.
 */
package unnamed;

import android.os.Bundle;
import android.sax.StartElementListener;

import java.util.LinkedHashMap;

import org.xml.sax.Attributes;

public final class OpfItemListener implements StartElementListener {
   public final OpfMetadataReader reader;
   public final String[] navInfo;
   public final Bundle metadata;
   public final LinkedHashMap items;

   public OpfItemListener(OpfMetadataReader reader, String[] navInfo, Bundle metadata, LinkedHashMap items) {
      this.reader = reader;
      this.navInfo = navInfo;
      this.metadata = metadata;
      this.items = items;
   }

   @Override
   public final void start(Attributes attributes) {
      String id = attributes.getValue("id");
      String href = attributes.getValue("href");
      String mediaType = attributes.getValue("media-type");
      String properties = attributes.getValue("properties");
      // Items without an id or href are skipped entirely.
      if (id != null && href != null) {
         if (mediaType == null) {
            mediaType = "text/html";
         }

         Bundle item = new Bundle();
         LinkedHashMap synonyms = EpubMetadata.synonyms;
         OpfMetadataReader reader = this.reader;
         item.putString("path", EpubMetadata.toRelativePath(reader.context, reader.opfPath, href));
         item.putString("contentType", mediaType);
         // A duplicate id replaces the earlier bundle but keeps that id's original position in the
         // LinkedHashMap.
         this.items.put(id, item);
         if (properties != null) {
            if (StringUtils.containsText(properties, "nav")) {
               // navInfo needs at least two slots, and a later nav item overwrites an earlier one.
               String[] navInfo = this.navInfo;
               navInfo[0] = id;
               navInfo[1] = "3";
            }

            boolean isCover = StringUtils.containsText(properties, "cover-image");
            Bundle metadata = this.metadata;
            if (isCover) {
               // The cover is recorded by item id, not by path.
               OpfMetadataReader.setMetadataValue(metadata, "cover", null, id, "text", false, null, true);
            }

            if (StringUtils.containsText(properties, "mathml")) {
               item.putBoolean("hasMathML", true);
            }
         }
      }

   }
}
