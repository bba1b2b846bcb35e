/*
 * Tracks a walk through an emoji trie. reset returns the walk to state 1, the root node and index
 * 0. isEmojiSequence reads a flag in the current node's metadata and otherwise checks the last
 * code point.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiSegmenter {
   public EmojiTrieNode buffer;
   public int lastCodePoint;
   public int index;
   public byte state = 1;
   public final EmojiTrieNode rootBuffer;
   public EmojiTrieNode currentBuffer;

   public EmojiSegmenter(EmojiTrieNode rootBuffer) {
      this.rootBuffer = rootBuffer;
      this.currentBuffer = rootBuffer;
   }

   public final void reset() {
      this.state = 1;
      this.currentBuffer = this.rootBuffer;
      this.index = 0;
   }

   public final boolean isEmojiSequence() {
      MetadataTable table = this.currentBuffer.entry.getTable();
      // An offset of 0 is taken as an absent field, which counts as not set.
      int offset = table.fieldOffset(6);
      if (offset != 0 && ((ByteBuffer)table.buffer).get(offset + table.position) != 0) {
         return true;
      }

      // U+FE0F is the emoji presentation selector.
      return this.lastCodePoint == '\ufe0f';
   }
}
