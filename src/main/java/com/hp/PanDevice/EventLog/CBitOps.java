/*
 * Packs and unpacks fields inside byte arrays. A field runs from a start byte's start bit down to
 * a stop byte's stop bit. Within each byte, bits are numbered 7 (most significant) to 0, and bytes
 * are taken in ascending index, so values are big-endian. The get methods walk bytes from start to
 * stop, shifting the accumulated result left by each byte's bit count and OR-ing in the new bits.
 * The set methods walk from stop back to start, writing the value's low bits first and shifting
 * them off, and they leave bits outside the field unchanged. main runs fixed getInt and setInt
 * cases and prints one line per case.
 */
package com.hp.PanDevice.EventLog;

import java.util.BitSet;

public class CBitOps
{

   public static void main( String[] args )
   {
      // Every setInt case zeroes both 20-byte arrays first because doSetIntTest compares all 20
      // bytes, so leftovers from an earlier case would make it fail; cases 4 and 5 then prefill
      // buf on purpose.
      byte[] buf = new byte[20];
      System.out.println("*** Test CBitOps.getInt ***");
      buf[0] = 1;
      doGetIntTest( 1, 1, CBitOps.getInt(buf,0,0,0,0) );
      buf[0] = 2;
      doGetIntTest( 2, 1, CBitOps.getInt(buf,0,1,0,1) );
      buf[0] = 4;
      doGetIntTest( 3, 1, CBitOps.getInt(buf,0,2,0,2) );
      buf[0] = 8;
      doGetIntTest( 4, 1, CBitOps.getInt(buf,0,3,0,3) );
      buf[0] = 16;
      doGetIntTest( 5, 1, CBitOps.getInt(buf,0,4,0,4) );
      buf[0] = 32;
      doGetIntTest( 6, 1, CBitOps.getInt(buf,0,5,0,5) );
      buf[0] = 64;
      doGetIntTest( 7, 1, CBitOps.getInt(buf,0,6,0,6) );
      buf[0] = (byte)128;
      doGetIntTest( 8, 1, CBitOps.getInt(buf,0,7,0,7) );
      buf[0] = 3;
      // Case 9 reads bits 1..0 of 3, giving 0b11 = 3; the following cases slide that two-bit field
      // up one position at a time.
      doGetIntTest( 9, 3, CBitOps.getInt(buf,0,1,0,0) );
      buf[0] = 6;
      doGetIntTest(10, 3, CBitOps.getInt(buf,0,2,0,1) );
      buf[0] = 12;
      doGetIntTest(11, 3, CBitOps.getInt(buf,0,3,0,2) );
      buf[0] = 24;
      doGetIntTest(12, 3, CBitOps.getInt(buf,0,4,0,3) );
      buf[0] = 48;
      doGetIntTest(13, 3, CBitOps.getInt(buf,0,5,0,4) );
      buf[0] = 96;
      doGetIntTest(14, 3, CBitOps.getInt(buf,0,6,0,5) );
      buf[0] = (byte)192;
      doGetIntTest(15, 3, CBitOps.getInt(buf,0,7,0,6) );
      buf[0] = 1;
      buf[1] = (byte)128;
      // Case 16 crosses a byte boundary: bit 0 of byte 0 (1) followed by bit 7 of byte 1 (1) gives
      // 0b11 = 3.
      doGetIntTest(16, 3, CBitOps.getInt(buf,0,0,1,7) );
      buf[0] = 0;
      buf[1] = 1;
      buf[2] = (byte)128;
      doGetIntTest(17, 3, CBitOps.getInt(buf,1,0,2,7) );
      buf[0] = 1;
      buf[1] = 0;
      buf[2] = 0;
      // Bit 7 of byte 1 is now 0, so the same field gives 0b10 = 2.
      doGetIntTest(18, 2, CBitOps.getInt(buf,0,0,1,7) );
      buf[0] = 0;
      buf[1] = (byte)0xFE;
      buf[2] = (byte)0x99;
      buf[3] = (byte)0x7F;
      buf[4] = 0;
      // Traced: bits 1..0 of 0xFE give 2, all of 0x99 makes 0x299, bits 7..6 of 0x7F give 1, and
      // (0x299 << 2) | 1 = 0xA65.
      doGetIntTest(19, 0x0A65, CBitOps.getInt(buf,1,1,3,6) );
      buf[0] = 0;
      buf[1] = 0x02;
      buf[2] = (byte)0x99;
      buf[3] = (byte)0x40;
      buf[4] = 0;
      // The field bits match case 19 while the other bits of bytes 1 and 3 are cleared, and the
      // result is still 0xA65, showing that bits outside the field do not count.
      doGetIntTest(20, 0x0A65, CBitOps.getInt(buf,1,1,3,6) );
      buf[0] = 1;
      buf[1] = (byte)0xFF;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      // Bit 0 of byte 0 followed by all eight bits of 0xFF gives nine bits, 0x1FF.
      doGetIntTest(21, 0x01FF, CBitOps.getInt(buf,0,0,1,0) );
      buf[0] = 112;
      buf[1] = 0;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      // 112 is 0b01110000, so bits 6..4 give 0b111 = 7.
      doGetIntTest(22, 7, CBitOps.getInt(buf,0,6,0,4) );
      buf[0] = 0;
      buf[1] = 112;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(23, 7, CBitOps.getInt(buf,1,6,1,4) );
      buf[0] = 0;
      buf[1] = 1;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(24, 1, CBitOps.getInt(buf,1,0,1,0) );
      buf[0] = 0;
      buf[1] = 2;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(25, 1, CBitOps.getInt(buf,1,1,1,1) );
      buf[0] = 0;
      buf[1] = 4;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(26, 1, CBitOps.getInt(buf,1,2,1,2) );
      buf[0] = 0;
      buf[1] = 8;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(27, 1, CBitOps.getInt(buf,1,3,1,3) );
      buf[0] = 0;
      buf[1] = 16;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(28, 1, CBitOps.getInt(buf,1,4,1,4) );
      buf[0] = 0;
      buf[1] = 32;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(29, 1, CBitOps.getInt(buf,1,5,1,5) );
      buf[0] = 0;
      buf[1] = 64;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(30, 1, CBitOps.getInt(buf,1,6,1,6) );
      buf[0] = 0;
      buf[1] = (byte)128;
      buf[2] = 0;
      buf[3] = 0;
      buf[4] = 0;
      doGetIntTest(31, 1, CBitOps.getInt(buf,1,7,1,7) );

      System.out.println("*** Test CBitOps.setInt ***");
      byte[] expData = new byte[20];
      zeroByteArray(buf);
      expData[0] = (byte)0xFF;
      CBitOps.setInt(0xFF,buf,0,7,0,0);
      doSetIntTest(1, expData, buf);
      zeroByteArray(buf);
      zeroByteArray(expData);
      expData[0] = 0x38;
      CBitOps.setInt(0x07,buf,0,5,0,3);
      doSetIntTest(2, expData, buf);
      zeroByteArray(buf);
      zeroByteArray(expData);
      expData[0] = 3;
      expData[1] = (byte)0xC0;
      // Of 0x0F, the low two bits land in bits 7..6 of byte 1 (0xC0), and the next two land in
      // bits 1..0 of byte 0 (3).
      CBitOps.setInt(0x0F,buf,0,1,1,6);
      doSetIntTest(3, expData, buf);
      zeroByteArray(buf);
      buf[0] = (byte)0xFF;
      buf[1] = (byte)0xFF;
      buf[2] = (byte)0xFF;
      zeroByteArray(expData);
      expData[0] = (byte)0xFE;
      expData[1] = (byte)0x99;
      expData[2] = 0x7F;
      // buf starts as all ones, so the expected 0xFE and 0x7F show that only bits 1..0 of byte 0
      // and bits 7..6 of byte 2 are rewritten, while byte 1 takes 0x99 whole.
      CBitOps.setInt(0x0A65,buf,0,1,2,6);
      doSetIntTest(4, expData, buf);
      zeroByteArray(buf);
      buf[0] = (byte)0xAA;
      buf[1] = (byte)0xAA;
      buf[2] = (byte)0xAA;
      zeroByteArray(expData);
      expData[0] = (byte)0xAA;
      expData[1] = (byte)0x55;
      expData[2] = (byte)0xAA;
      // A full byte is written into byte 1 only, and the 0xAA neighbours stay as they were.
      CBitOps.setInt(0x55,buf,1,7,1,0);
      doSetIntTest(5, expData, buf);
      zeroByteArray(buf);
      zeroByteArray(expData);
      expData[0] = (byte)0xFF;
      expData[1] = (byte)0xFF;
      expData[2] = (byte)0xFF;
      expData[3] = (byte)0xFF;
      // Four full bytes take all 32 bits of the int.
      CBitOps.setInt(0xFFFFFFFF,buf,0,7,3,0);
      doSetIntTest(6, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,0,0,0);
      zeroByteArray(expData);
      expData[0] = 1;
      doSetIntTest(7, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,1,0,1);
      zeroByteArray(expData);
      expData[0] = 2;
      doSetIntTest(8, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,2,0,2);
      zeroByteArray(expData);
      expData[0] = 4;
      doSetIntTest(9, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,3,0,3);
      zeroByteArray(expData);
      expData[0] = 8;
      doSetIntTest(10, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,4,0,4);
      zeroByteArray(expData);
      expData[0] = 0x10;
      doSetIntTest(11, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,5,0,5);
      zeroByteArray(expData);
      expData[0] = 0x20;
      doSetIntTest(12, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,6,0,6);
      zeroByteArray(expData);
      expData[0] = 0x40;
      doSetIntTest(13, expData, buf);
      zeroByteArray(buf);
      CBitOps.setInt(1,buf,0,7,0,7);
      zeroByteArray(expData);
      expData[0] = (byte)0x80;
      doSetIntTest(14, expData, buf);
   }

   public static void doGetIntTest(int testcase, int expResult, int result)
   {
      // Prints one line per case and shows expected and actual values in hex only when they
      // differ.
      System.out.print("Test Case "+testcase+": ");
      if ( expResult != result )
      {
         System.out.print("FAIL ");
         System.out.print("Expected: "+Integer.toHexString(expResult)+" Result:"+Integer.toHexString(result)+"\n");
      }
      else
         System.out.println("Succeeded");
   }

   public static boolean compareByteArray(byte[] buf1, byte[] buf2)
   {
      // Arrays of different length are unequal; otherwise they are equal only when every index
      // holds the same byte.
      if (buf1.length != buf2.length)
         return(false);
      for (int counter=0; counter<buf1.length; counter++)
         if (buf1[counter]!=buf2[counter])
            return(false);
      return(true);
   }

   public static void zeroByteArray(byte[] buf)
   {
      for (int counter=0; counter<buf.length; counter++)
         buf[counter] = 0;
   }

   public static void doSetIntTest(int testcase, byte[] expData, byte[] wrData)
   {
      System.out.print("Test Case "+testcase+": ");
      // Passes only when the whole expected array equals the written one, byte for byte.
      if (CBitOps.compareByteArray(expData,wrData) )
         System.out.print("Succeeded\n");
      else
      {
         System.out.print("FAIL Expected:\n");
         System.out.print("Result:\n");
      }
   }

//-----------------------------------------------------------------------------
//---------------------- Integer Bit Operations -------------------------------
//-----------------------------------------------------------------------------

   public static int getInt(byte[] buf, int startByte, int startBit, int stopByte, int stopBit)
   {
      // The result is built so that earlier bits end up most significant. If startByte > stopByte
      // the loop does not run and 0 is returned. A field over 32 bits keeps only the last 32 bits
      // read, because the left shifts push the earlier ones out. Within a single byte, startBit
      // must not be below stopBit.
      int result = 0;
      for (int byte_index=startByte; byte_index<=stopByte; byte_index++)
      {
         // The byte is sign-extended to int here; the mask below removes the extended ones, so a
         // byte such as 0x80 still yields only its own bits.
         int tempByte = buf[byte_index];
         // Middle bytes are read whole (bits 7..0); only the first and last bytes are trimmed to
         // startBit and stopBit, and a one-byte field uses both limits.
         int tempStartBit = 7;
         int tempStopBit = 0;
         if (byte_index==startByte)
            tempStartBit = startBit;
         if (byte_index==stopByte)
            tempStopBit = stopBit;
         int bitLen = tempStartBit - tempStopBit +1;

         tempByte >>= tempStopBit;

         int mask = 0;
         // Builds bitLen low one-bits: for bitLen 3 the mask goes 0, 1, 3, 7.
         for (int bit=0; bit<bitLen; bit++)
         {
            mask <<= 1;
            mask = mask ^ 0x01;
         }
         tempByte = (tempByte & mask);

         result <<= bitLen;
         result |= tempByte;
      }
      return(result);
   }

   /**
    * Passes bit 7 of startByte through bit 0 of stopByte, so every byte in the range is read
    * whole.
    */
   public static int getInt(byte[] buf, int startByte, int stopByte)
   {
      // Whole bytes, big-endian and unsigned, as getLong reads them.
      return getInt(buf, startByte, 7, stopByte, 0);
   }

   public static void setInt(int value, byte[] buf, int startByte, int startBit, int stopByte, int stopBit)
   {
      // Going from stopByte backwards puts the value's lowest bits into the last byte. Bits of
      // value beyond the field width are dropped, and if startByte > stopByte nothing is written.
      for (int byte_index=stopByte; byte_index>=startByte; byte_index--)
      {
         int tempStartBit = 7;
         int tempStopBit = 0;
         if (byte_index==startByte)
            tempStartBit = startBit;
         if (byte_index==stopByte)
            tempStopBit = stopBit;
         int bitLen = tempStartBit - tempStopBit +1;
         // tempValue keeps only this byte's share: the low bitLen bits of value, moved up to start
         // at tempStopBit.
         int tempValue = value;
         int mask = 0;
         for (int bit=0; bit<bitLen; bit++)
         {
            mask <<= 1;
            mask = mask ^ 0x01;
         }
         tempValue = (tempValue & mask);
         tempValue <<= tempStopBit;
         // The mask is moved to the same position and inverted, so the AND clears exactly this
         // byte's field bits before the OR sets them; without the clear, old one-bits would
         // survive. For bits 7..6 the mask 0xC0 inverts to ...3F, turning 0xFF into 0x3F and then
         // into 0x7F after OR-ing 0x40.
         mask <<= tempStopBit;
         mask = 0xFFFFFFFF ^ mask;

         buf[byte_index] = (byte)(buf[byte_index] & mask);
         buf[byte_index] = (byte)(buf[byte_index] | tempValue);

         // Drops the bits just written, so the next, lower-indexed byte receives the following
         // ones.
         value >>= bitLen;
      }
   }


//-----------------------------------------------------------------------------
//------------------------String Bit Operations -------------------------------
//-----------------------------------------------------------------------------
   public static String getString(byte[] buf, int startByte, int stopByte)
   {
      // Decodes bytes startByte through stopByte, inclusive, with the platform default charset;
      // zero bytes that setString wrote as padding are not trimmed.
      int size = stopByte - startByte + 1;
      String result = new String(buf, startByte, size);
      return(result);
   }

    public static void setString(String Data, byte[] buff, int StartByte, int StopByte)
    {
        // Encodes with the platform default charset. Fewer bytes than the field are followed by zero
        // bytes up to StopByte, and more are cut at StopByte.
        byte[] temp = Data.getBytes();
        int Stop = StopByte;
        // Example: for field 10..14 and "AB", Stop = 11, so bytes 10 and 11 get the two encoded
        // bytes and 12..14 get 0; an empty string gives Stop = 9 and zeroes the whole field.
        if(temp.length < (StopByte - StartByte) + 1)
            Stop = (StartByte + temp.length) - 1;
        for(int i = StartByte; i <= StopByte; i++)
            if(i <= Stop)
                buff[i] = temp[i - StartByte];
            else
                buff[i] = 0;

    }


//-----------------------------------------------------------------------------
//----------------------- Bool Bit Operations ---------------------------------
//-----------------------------------------------------------------------------

   public static boolean getBol(byte[] buf, int startByte, int bit)
   {
      boolean result = false;
      // Bit 0 is the least significant bit, as in getInt, and 2^bit is the one-bit mask; for bit 7
      // the sign-extended byte still ANDs to 128 when that bit is set.
      if ((buf[startByte] & (int)Math.pow(2,bit))==(int)Math.pow(2,bit))
         result = true;
      return(result);
   }

   public static void setBol(boolean value, byte[] buf, int startByte, int bit)
   {
      byte tempByte = 0;
      // For bit 7 the cast of 128 to byte gives 0x80. The AND with the inverted mask clears the
      // bit, then the OR sets it only when value is true, and the other bits of the byte are kept.
      if(value)
         tempByte = (byte)Math.pow(2,bit);
      buf[startByte] &= (byte)~(byte)Math.pow(2,bit);
      buf[startByte] |= tempByte;
   }

//-----------------------------------------------------------------------------
//---------------------- Long Bit Operations-----------------------------------
//-----------------------------------------------------------------------------
   public static long getLong(byte[] buf, int startByte, int stopByte)
   {
      long result = 0;
      for (int byte_index=startByte; byte_index<=stopByte; byte_index++)
      {
         result <<= 8;
         // Masking with 0xFF stops a negative byte from sign-extending over the bits already
         // gathered: bytes 0x01 and 0x80 give 0x0180. More than eight bytes keep only the last
         // eight.
         result |= buf[byte_index] & 0xFF;
      }
      return(result);
   }

   public static void setLong( long value, byte[] buf, int startByte, int stopByte)
   {
      // Writes the low byte to stopByte and works back toward startByte. Value bits beyond the
      // range are dropped, and a range wider than eight bytes gets fill bytes of 0x00 or 0xFF,
      // since >> keeps the sign.
      for (int byte_index=stopByte; byte_index>=startByte; byte_index--)
      {
         buf[byte_index] = (byte)(value & 0xFF);
         value = value >> 8;
      }
   }

//-----------------------------------------------------------------------------
//--------------------------Byte Bit Operations--------------------------------
//-----------------------------------------------------------------------------
   public static byte getByte(byte[] buf, int startByte, int startBit, int stopByte, int stopBit)
   {
      // Uses the same extraction as getInt, but the final cast keeps only the low eight bits of
      // the field, so a value of 128 or more comes back negative.
      int result = 0;
      for (int byte_index=startByte; byte_index<=stopByte; byte_index++)
      {
         int tempByte = buf[byte_index];
         int tempStartBit = 7;
         int tempStopBit = 0;
         if (byte_index==startByte)
            tempStartBit = startBit;
         if (byte_index==stopByte)
            tempStopBit = stopBit;
         int bitLen = tempStartBit - tempStopBit +1;

         tempByte >>= tempStopBit;

         int mask = 0;
         for (int bit=0; bit<bitLen; bit++)
         {
            mask <<= 1;
            mask = mask ^ 0x01;
         }
         tempByte = (tempByte & mask);

         result <<= bitLen;
         result |= tempByte;
      }
      return((byte)result);
   }

   public static void setByte(byte value, byte[] buf, int startByte, int startBit, int stopByte, int stopBit)
   {
      // Mirrors setInt for a byte value. Each shift works on the sign-extended value, so a
      // negative value writes one-bits into any bytes beyond its eight bits.
      for (int byte_index=stopByte; byte_index>=startByte; byte_index--)
      {
         int tempStartBit = 7;
         int tempStopBit = 0;
         if (byte_index==startByte)
            tempStartBit = startBit;
         if (byte_index==stopByte)
            tempStopBit = stopBit;
         int bitLen = tempStartBit - tempStopBit +1;
         byte tempValue = value;
         int mask = 0;
         for (int bit=0; bit<bitLen; bit++)
         {
            mask <<= 1;
            mask = mask ^ 0x01;
         }
         tempValue = (byte)(tempValue & mask);
         // The compound shift casts back to byte, so a field reaching bit 7 gives a negative byte;
         // the OR below still sets the right bits because its result is cast to byte.
         tempValue <<= tempStopBit;
         mask <<= tempStopBit;
         mask = 0xFFFFFFFF ^ mask;

         buf[byte_index] = (byte)(buf[byte_index] & mask);
         buf[byte_index] = (byte)(buf[byte_index] | tempValue);

         value = (byte)(value >> bitLen);
      }
      return;
   }

   /**
    *   Get a BitSet from a range of bits, inclusive.
    *   Starts with Bit 0 = StartByte's StartBit.
    *   Fails (returns null) if StartBit < StopBit in the same byte or
    *   StartByte > StopByte.
    *   Values 0-7 are valid for StartBit and StopBit
    *   @param buf - byte buf to get info from
    *   @param StartByte - first byte to include in BitSet
    *   @param StartBit - first Bit to include in BitSet
    *   @param StopByte - last byte to include in BitSet
    *   @param StopBit - last Bit to include in BitSet
    **/
    public static BitSet getBitSet(byte[] buf, int StartByte, int StartBit, int StopByte, int StopBit)
    {
        //error checks
        if((StartByte > StopByte) || ((StartByte == StopByte) && (StartBit < StopBit)) || (StartBit > 7) || (StopBit > 7))
            return null;

        BitSet Result = new BitSet();//the lucky BitSet
        // Bit counts positions in the result, while i and j walk the buffer from StartByte's
        // StartBit downward, moving to bit 7 of the next byte after bit 0.
        int Bit = 0;
        int i = StartByte;
        int j = StartBit;
        // The do-while reads at least one bit. Example: StartByte 0, StartBit 1, StopByte 1,
        // StopBit 6 reads bits 1 and 0 of byte 0, then bits 7 and 6 of byte 1, as result bits 0 to
        // 3.
        do
        {
            // For j = 7 the cast gives 0x80 as a negative byte, and the AND is still nonzero only
            // when bit 7 is set.
            if( (buf[i] & (byte)Math.pow(2,j)) != 0 )//bit is a 1
                Result.set(Bit);
            else//bit is a 0
                Result.clear(Bit);
            if(--j == -1)
            {
                j = 7;
                i++;
            }
            Bit++;
        }
        // StopBit only limits the last byte
        while(i < StopByte || (i == StopByte && j >= StopBit));

        // BitSet.length() stops at the highest set bit, so cleared trailing bits do not show in
        // it; the field width has to come from the arguments.
        return Result;
    } //getBitSet

}
