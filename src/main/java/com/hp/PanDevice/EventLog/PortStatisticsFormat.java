/*
 * Parses one port statistics record from a byte buffer. copy must run before the getters: it steps
 * through seven one-byte header positions from startByte, then builds a PortStatisticsSet from the
 * revision and Length and hands it the rest of the buffer. Until then, the getters return 0 and
 * getPortStatisticsSet returns null.
 */
package com.hp.PanDevice.EventLog;

public class PortStatisticsFormat
{
   private int Revision;
   private int PortType;
   private int LoopPair;
   private int EnclosureID;
   private int Slot;
   private int Component;
   private int Subcomponent;
   private int Length;
   private PortStatisticsSet pss = null;

   private String FRUid;

   /**
    * Package-private, so only this package can create one.
    */
   PortStatisticsFormat( int revision )
   {
      Revision = revision;
   }

   void copy( byte[] buff, int startByte )
   {

      int offset = startByte;
      // Only revision 1 reads PortType; for any other revision it stays 0.
      if (Revision == 1)
      {
         PortType    = CBitOps.getInt(buff,offset,7,offset,0);
      }
      else
      if (Revision >= 2)
      {
         // no PortType anymore
      }

         // This runs for every revision, so LoopPair is always at startByte + 1 and the statistics
         // start at startByte + 7.
         offset++;
        // Each header field is one byte read unsigned, 0 to 255.
        LoopPair    = CBitOps.getInt(buff,offset,7,offset,0);
        offset++;

        EnclosureID = CBitOps.getInt(buff,offset,7,offset,0);
        offset++;

        Slot        = CBitOps.getInt(buff,offset,7,offset,0);
        offset++;

        Component   = CBitOps.getInt(buff,offset,7,offset,0);
        offset++;

        Subcomponent = CBitOps.getInt(buff,offset,7,offset,0);
        offset++;

        Length = CBitOps.getInt(buff, offset, 7, offset, 0);

        offset++;

        // A second call to copy replaces the earlier set.
        pss = new PortStatisticsSet(Revision, Length);
        pss.copy(buff, offset);

   }

   public PortStatisticsSet getPortStatisticsSet()
   {
      return pss;
   }

   public int getPortType()
   {
      return PortType;
   }

   public int getLoopPair()
   {
      return LoopPair;
   }

   public int getEnclosureID()
   {
      return EnclosureID;
   }

   public int getSlot()
   {
      return Slot;
   }

   public int getComponent()
   {
      return Component;
   }

   public int getSubcomponent()
   {
      return Subcomponent;
   }

   public int getLength()
   {
      return Length;
   }

   public String getPortFRUId()
   {
      String portFRUId = null;
      try
      {
         // Any Exception from building the location or reading its string leaves the result null.
         com.hp.HpPanDev.Array2001Obj.CArrayFruLocation fru =
            new com.hp.HpPanDev.Array2001Obj.CArrayFruLocation(LoopPair,
               EnclosureID, Slot, Component);
         portFRUId = fru.getString();
      }
      catch (Exception e)
      {
         // FRU id stays null
      }
      return portFRUId;
   }
}
