/*
 * Converts between big-endian byte arrays and Java short and int values. Each method uses a fresh
 * ByteBuffer set to big-endian order, so the first byte is always the most significant.
 */
package com.garvotor.outsdk;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteUtils {
   /**
    * Reads the two bytes at offset and offset+1; for example, 0x01 followed by 0x02 gives 258.
    */
   public static short readShort(byte[] bytes, int offset) {
      ByteBuffer buffer = ByteBuffer.allocate(2);
      buffer.order(ByteOrder.BIG_ENDIAN);
      buffer.put(bytes[offset]);
      buffer.put(bytes[offset + 1]);
      return buffer.getShort(0);
   }

   public static byte[] intToBytes(int value) {
      ByteBuffer buffer = ByteBuffer.allocate(4);
      buffer.order(ByteOrder.BIG_ENDIAN);
      buffer.putInt(value);
      ((Buffer) buffer).flip();
      return buffer.array();
   }

   public static byte[] shortToBytes(short value) {
      ByteBuffer buffer = ByteBuffer.allocate(2);
      buffer.order(ByteOrder.BIG_ENDIAN);
      buffer.putShort(value);
      ((Buffer) buffer).flip();
      return buffer.array();
   }

   /**
    * Needs four bytes from offset onward; if the array ends sooner, ArrayIndexOutOfBoundsException
    * is thrown.
    */
   public static int readInt(byte[] bytes, int offset) {
      ByteBuffer buffer = ByteBuffer.allocate(4);
      buffer.order(ByteOrder.BIG_ENDIAN);
      buffer.put(bytes[offset]);
      buffer.put(bytes[offset + 1]);
      buffer.put(bytes[offset + 2]);
      buffer.put(bytes[offset + 3]);
      return buffer.getInt(0);
   }
}
