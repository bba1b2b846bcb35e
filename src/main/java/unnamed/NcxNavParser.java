/*
 * Turns EPUB navigation markup into table-of-contents entries, held as Bundles with "label" and
 * "content" keys. The NCX form goes through bindNavPoint, which registers SAX element listeners.
 * The XHTML nav form is pulled by parseNavMap, which hands each ol to parseNavList and each
 * heading to readNavLabel; parseNavList recurses for nested lists. Each pull method must be
 * entered with the parser on a start tag. It counts nested start and end tags and returns with the
 * parser on that element's matching end tag, which keeps the caller's own depth count balanced.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.sax.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NcxNavParser extends TocParser {
   /**
    * parseNavMap compares these with lowercased tag names to find a nav's heading.
    */
   public static final String[] HEADING_TAGS = new String[]{"h1", "h2", "h3", "h4", "h5", "h6"};

   public NcxNavParser(ArchiveEntryWrapper entry, EpubSource source, Context context, CancellationSignal signal) {
      super(entry, source, context, signal);
   }

   // Collects the text of the current element (or its "title" attribute) as the entry's label.
   public static void readNavLabel(XmlPullParser parser, Bundle bundle) throws IOException, XmlPullParserException {
      // If a label is already present it is kept: text stays null and text events are skipped, but
      // the element is still consumed up to its end tag.
      boolean hasLabel = bundle.containsKey("label");
      String label = parser.getAttributeValue((String)null, "title");
      String text;
      if (!hasLabel) {
         text = "";
      } else {
         text = null;
      }

      // These are XmlPullParser event codes: 2 is START_TAG, 3 is END_TAG and 4 is TEXT. Starting
      // at 2 without calling next counts the start tag the parser already sits on.
      int eventType = 2;
      boolean done = false;
      int depth = 0;

      while(!done) {
         if (eventType == 2) {
            depth++;
         } else if (eventType == 3) {
            done = --depth <= 0;
         } else if (eventType == 4 && !hasLabel && !parser.isWhitespace()) {
            String raw = parser.getText();
            int end = raw.length() - 1;
            int start = 0;
            boolean startFound = false;

            // trim control characters and spaces from both ends
            while(start <= end) {
               char current;
               if (!startFound) {
                  current = raw.charAt(start);
               } else {
                  current = raw.charAt(end);
               }

               // Any char up to 32, the space, counts as blank. For "  ab \n", start moves to 2
               // and end back to 3, which spans "ab". An all-blank text leaves start past end.
               boolean blank;
               if (current <= 32) {
                  blank = true;
               } else {
                  blank = false;
               }

               if (!startFound) {
                  if (!blank) {
                     startFound = true;
                  } else {
                     ++start;
                  }
               } else {
                  if (!blank) {
                     break;
                  }

                  --end;
               }
            }

            String trimmed = StringUtils2.sliceInclusive(end, 1, start, raw);
            // Non-empty pieces are joined with one space, so text nodes "Chapter" and "1" give
            // "Chapter 1".
            if (trimmed.length() > 0) {
               String separator;
               if (text.length() > 0) {
                  separator = " ";
               } else {
                  separator = "";
               }

               text = StringUtils2.concat(text, separator, trimmed);
            }
         }

         if (!done) {
            eventType = parser.next();
         }
      }

      if (!hasLabel) {
         // Element text wins over the title attribute read at the start, so the title is used only
         // when no non-blank text was found.
         if (text.length() > 0) {
            label = text;
         }

         if (label != null) {
            // Line breaks and other whitespace runs inside the label collapse to one space.
            Pattern whitespace = Pattern.compile("\\s+");
            label = whitespace.matcher(label).replaceAll(" ");
         }

         // An empty label is stored as null, and labels over 250 characters go through
         // StringUtils.truncate.
         if (label != null && label.length() != 0) {
            if (label.length() > 250) {
               label = StringUtils.truncate(251, label);
            }
         } else {
            label = null;
         }

         bundle.putString("label", label);
      }

   }

   /**
    * Registers listeners for one navPoint level under parent, in the NCX namespace: at the start
    * of navPoint, at the end of its navLabel/text, and at the start of its content element. All
    * three receive the same list and level.
    */
   public void bindNavPoint(ArrayList list, Element parent, int level, ResultHolder holder) {
      Element navPoint = parent.getChild("http://www.daisy.org/z3986/2005/ncx/", "navPoint");
      Element content = navPoint.getChild("http://www.daisy.org/z3986/2005/ncx/", "content");
      Element labelText = navPoint.getChild("http://www.daisy.org/z3986/2005/ncx/", "navLabel").getChild("http://www.daisy.org/z3986/2005/ncx/", "text");
      navPoint.setStartElementListener(new ElementStartListener(level, holder, this, list, navPoint));
      labelText.setEndTextElementListener(new LabelTextListener(this, list, level));
      content.setStartElementListener(new SrcAttributeListener(this, list, level));
   }

   public void parseNavList(XmlPullParser parser, ArrayList list, Bundle bundle, int level) throws IOException, XmlPullParserException {
      boolean hidden = parser.getAttributeValue((String)null, "hidden") != null;
      if (hidden) {
         // a hidden list drops its entry from the list of its level
         ArrayList siblings = list;
         // Starting at the root list, each pass moves into the "items" list of the last entry,
         // level times, to reach the list that holds bundle. At level 0 the removal is straight
         // from the root list, and a missing "items" key stops the search.
         for (int i = 0; siblings != null && !siblings.isEmpty() && i < level; i++) {
            Bundle last = (Bundle) siblings.get(siblings.size() - 1);
            if (last.containsKey("items")) {
               siblings = BundleUtils.getArrayList(last, "items");
            } else {
               siblings = null;
            }
         }

         if (siblings != null) {
            siblings.remove(bundle);
         }
      }

      int eventType = 2;
      boolean done = false;
      int depth = 0;

      while(!done) {
         if (eventType == 2) {
            if (!hidden) {
               String tag = parser.getName().toLowerCase(Locale.ROOT);
               // The inner loop consumes each li, starting on the li's own start tag. li falls to
               // the counting branch, so itemDepth reaches 0 on the li's end tag and the outer
               // depth never counts it.
               if ("li".equals(tag)) {
                  boolean itemHidden = parser.getAttributeValue((String)null, "hidden") != null;
                  Bundle labelEntry = null;
                  Bundle listEntry = null;
                  Bundle linkEntry = null;
                  int itemEvent = 2;
                  boolean itemDone = false;
                  int itemDepth = 0;

                  while(!itemDone) {
                     if (itemEvent == 2) {
                        String childTag = parser.getName().toLowerCase(Locale.ROOT);
                        // A span, ol and a inside one li share a Bundle where they can. For
                        // <li><a/><ol/></li> the ol reuses the link's entry, so its sub-items nest
                        // under it. For <li><span/><a/></li> the a gets a new child entry beside
                        // the span's.
                        if (!itemHidden && "span".equals(childTag)) {
                           if (labelEntry == null) {
                              if (listEntry == null) {
                                 labelEntry = TocParser.newChild(bundle);
                              } else {
                                 labelEntry = listEntry;
                              }
                           }

                           // readNavLabel, the recursive call and the href step each leave the
                           // parser on their element's end tag, so itemDepth is untouched for
                           // them.
                           readNavLabel(parser, labelEntry);
                        } else if (!itemHidden && "ol".equals(childTag)) {
                           if (listEntry == null) {
                              if (linkEntry == null) {
                                 if (labelEntry == null) {
                                    listEntry = TocParser.newChild(bundle);
                                 } else {
                                    listEntry = labelEntry;
                                 }
                              } else {
                                 listEntry = linkEntry;
                              }
                           }

                           // The root list goes down with level + 1 so that a hidden nested list
                           // can find its siblings.
                           parseNavList(parser, list, listEntry, level + 1);
                        } else if (!itemHidden && "a".equals(childTag)) {
                           if (linkEntry == null) {
                              if (listEntry != null && labelEntry == null) {
                                 linkEntry = listEntry;
                              } else {
                                 linkEntry = TocParser.newChild(bundle);
                              }
                           }

                           // Only the first a of an entry sets "content". A missing or empty href
                           // stores null; any other href is resolved against basePath.
                           if (!linkEntry.containsKey("content")) {
                              String href = parser.getAttributeValue((String)null, "href");
                              String content;
                              if (href != null && href.length() != 0) {
                                 content = EpubMetadata.toRelativePath((Context) this.context, (String) this.basePath, href);
                              } else {
                                 content = null;
                              }

                              linkEntry.putString("content", content);
                           }

                           readNavLabel(parser, linkEntry);
                        } else {
                           itemDepth++;
                        }
                     } else if (itemEvent == 3) {
                        itemDone = --itemDepth <= 0;
                     }

                     if (!itemDone) {
                        itemEvent = parser.next();
                     }
                  }
               } else {
                  // Other tags are only counted, and so is every tag of a hidden list. The list's
                  // own ol start tag lands here, so depth reaches 0 on its end tag.
                  depth++;
               }
            } else {
               depth++;
            }
         } else if (eventType == 3) {
            done = --depth <= 0;
         }

         if (!done) {
            eventType = parser.next();
         }
      }
   }

   public void parseNavMap(XmlPullParser parser, ArrayList list) throws IOException, XmlPullParserException {
      // Scans the document up to END_DOCUMENT (1), and the inner loop consumes every nav element
      // before the for loop calls next.
      for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
         if (eventType == 2) {
            String tag = parser.getName().toLowerCase(Locale.ROOT);
            if ("nav".equals(tag)) {
               // The nav's level-0 entry is made only when a heading or ol first needs it, so a
               // nav with neither adds nothing.
               Bundle bundle = null;
               boolean hidden = parser.getAttributeValue((String)null, "hidden") != null;
               int navEvent = 2;
               boolean done = false;
               int depth = 0;

               while(!done) {
                  handled: {
                     if (navEvent == 2) {
                        String childTag = parser.getName().toLowerCase(Locale.ROOT);
                        if (!hidden) {
                           // a heading inside the nav labels the top-level entry
                           boolean heading = false;
                           for (int i = 0; !heading && i < HEADING_TAGS.length; i++) {
                              heading = DocumentStorageUtils.objectsEqual(HEADING_TAGS[i], childTag);
                           }

                           if (heading) {
                              if (bundle == null) {
                                 bundle = TocParser.newEntry(0, list);
                              }

                              readNavLabel(parser, bundle);
                              // Leaving the block skips the ol test and the depth count, because
                              // readNavLabel has consumed the heading. A later heading keeps the
                              // first label.
                              break handled;
                           }
                        }

                        if (!hidden && "ol".equals(childTag)) {
                           if (bundle == null) {
                              bundle = TocParser.newEntry(0, list);
                           }

                           // Every ol in the nav fills the same level-0 entry, and a hidden ol
                           // removes that entry from list.
                           parseNavList(parser, list, bundle, 0);
                        } else {
                           // The nav's own start tag is counted here, so depth reaches 0 on its
                           // end tag, and a hidden nav is skipped whole.
                           depth++;
                        }
                     } else if (navEvent == 3) {
                        done = --depth <= 0;
                     }
                  }

                  if (!done) {
                     navEvent = parser.next();
                  }
               }
            }
         }
      }
   }
}
