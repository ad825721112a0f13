/*
 * Decodes a port statistics logging page from a byte buffer into header fields and an array of
 * per-port records, then lets callers read them. The revision byte picks one of two header
 * layouts. After the header, fillPortStatistics walks fixed 7-byte record headers plus variable
 * bodies, handing each record to PortStatisticsFormat until the end of the buffer. Every getter
 * reads state left by the most recent fillPortStatistics call, so that call must come first. The
 * main method parses a built-in sample page, or a page given as a hex string argument, and prints
 * the decoded values.
 */
package com.hp.PanDevice.EventLog;

import com.hp.HpPanDev.Array2001Obj.CLoggingTimeEntry;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Implements port statistics logging page 4 (0x04).
 */
public class PortStatisticsPage4 {
  private int  PageCode; 
  private int  Revision;
  /**
   * CurrentControllerTime and TimeBasis are read for every revision, at different offsets. The RTC
   * values and the two time entries are set only by a revision 2 or later page.
   */
  private long CurrentControllerTime;
  private long CurrentControllerTimeRTC;
  private long TimeBasis;
  private long TimeBasisRTC;
  
  /**
   * Read from the header, but the record loop stops at the end of the buffer, not at this length.
   */
  private long PageLength;
  
  private CLoggingTimeEntry CurrentTimeTimeEntry;
  private CLoggingTimeEntry TimeBasisTimeEntry;
  
  /**
   * Reallocated with 32 slots on each fill; slots at or beyond numPorts stay null.
   */
  private PortStatisticsFormat  psf[];
  
  /**
   * Bytes before each record's body; the step to the next record is this plus the record's
   * getLength().
   */
  private int PSF_HEADER_LENGTH = 7;
  
  /**
   * numPorts counts records parsed so far; buffIndex is the read cursor into the page buffer.
   */
  private int numPorts = 0;
  private int buffIndex = 0;
 
 /**
  * Copies a range of bytes out of a buffer
  * <P>
  * @param byte[] buff - source buffer
  * @param int offset - index of the first byte to copy
  * @param int length - number of bytes to copy
  */
  
  private byte[] getByteArray( byte[] buff, int offset, int length )
  {
    // write throws IndexOutOfBoundsException when offset + length runs past buff; toByteArray
    // returns a new array holding exactly length bytes.
    ByteArrayOutputStream baos = new ByteArrayOutputStream( length );
    baos.write( buff, offset, length );
    
    return baos.toByteArray();
  }

 /**
  * Set port statistics 
  * <P>
  * @param byte[] buff - pointer to page buffer
  * @param int startByte - byte number of first byte of port statistics page
  */
  private void copy(byte[] buff, int startByte ) {
    // Only the counter and the cursor are reset here; fields a revision branch does not assign
    // keep values from any earlier fill on this object.
    numPorts   = 0;
    buffIndex  = 0;
    // Page code is taken from the first page byte and revision from the second, both read through
    // CBitOps with bit bounds 7 and 0.
    PageCode   = CBitOps.getInt( buff, startByte, 7, startByte, 0 );
    Revision   = CBitOps.getInt( buff, startByte+1, 7, startByte+1, 0 );
    
    // Revision 1 header: controller time at offsets 2–7, time basis at 8–13, page length at 14–17,
    // records from offset 18.
    if ( Revision == 1 ) {
        CurrentControllerTime  = CBitOps.getLong( buff, startByte+2, startByte + 7 );
        TimeBasis              = CBitOps.getLong( buff, startByte+8, startByte + 13 );        
        PageLength             = CBitOps.getLong( buff, startByte+14, startByte + 17 );        
        buffIndex              = startByte + 18;   
        }
      else if ( Revision >= 2 ) {
        // Revision 2+ header: each 6-byte RTC field is read both as a number and as a
        // CLoggingTimeEntry from the same offset; records start at offset 30.
        CurrentControllerTimeRTC  = CBitOps.getLong( buff, startByte+2, startByte + 7 );  
        CurrentTimeTimeEntry      = new CLoggingTimeEntry( buff, startByte+2 );
        CurrentControllerTime     = CBitOps.getLong( buff, startByte+8, startByte + 13 );          
        TimeBasisRTC              = CBitOps.getLong( buff, startByte+14, startByte + 19 );                
        TimeBasisTimeEntry        = new CLoggingTimeEntry( buff, startByte+14 );        
        TimeBasis                 = CBitOps.getLong( buff, startByte+20, startByte + 25 );        
        PageLength                = CBitOps.getLong( buff, startByte+26, startByte + 29 );        
        buffIndex                 = startByte + 30;   
        }
    
    // A page with more than 32 records makes psf[i] throw ArrayIndexOutOfBoundsException.
    psf = new PortStatisticsFormat[32];
    int i=0;
    // For example, a revision 2 page at startByte 0 whose first record reports length 48 puts the
    // next record at 30 + 7 + 48 = 85; the loop ends once the cursor reaches or passes
    // buff.length.
    while ( buffIndex < buff.length ) {
      psf[i] = new PortStatisticsFormat( Revision );
      psf[i].copy( buff, buffIndex );
      numPorts++;
      buffIndex = buffIndex + PSF_HEADER_LENGTH + psf[i].getLength();
      i++;
      }
    }
  
  /**
   * Public entry point; startByte is the page's first byte within buff.
   */
  public void fillPortStatistics( byte[] buff, int startByte ) {
    copy(buff, startByte);
    }
        
  public int getPortCount() {
    return numPorts;
  }  
  
  /**
   * Returns null when no records were parsed; valid indexes run from 0 to getPortCount() - 1.
   */
  public PortStatisticsFormat getPortStatisticsFormat( int index ) {
    if ( numPorts == 0 ) return null;
    return psf[index];
  }
  
  public int getPageCode() {
    return PageCode;
  }  
  
  public int getRevision() {
    return Revision;
  }  
  
  public long getCurrentControllerTime() {
    return CurrentControllerTime;
  }

  public long getCurrentControllerTimeRTC() {
    return CurrentControllerTimeRTC;
  }
  
  public long getTimeBasis() {
    return TimeBasis;
  }

  public long getTimeBasisRTC() {
    return TimeBasisRTC;
  }
 
  /**
   * Throws NullPointerException unless a revision 2 or later page has been parsed on this object.
   */
  public Date getCurrentControllerDate() {
    return CurrentTimeTimeEntry.getDate();
  }

  public Date getTimeBasisDate() {
    return TimeBasisTimeEntry.getDate();
  }
  
  /**
   * Turns pairs of hex digits into bytes, e.g. "04ff" gives {4, -1}, since parseInt yields 255 and
   * the byte cast wraps it to -1.
   */
  public byte[] stringToByteArray( String inString ) {
    byte cdb[] = null;
    int  i=0;
    
    if ( inString == null ) return null;
    // Null input and strings shorter than two characters yield null.
    if ( inString.length() < 2 ) return null;
    
    // Size rounds up, so for odd lengths the lone last digit is skipped and its slot stays 0:
    // "0A1" gives {10, 0}.
    cdb = new byte[(((inString.length())+1)/2)];
    
    for ( int j = 0; j < inString.length()-1; j+= 2 ) {
      // A non-hex pair makes parseInt throw NumberFormatException.
      cdb[i] = (byte)Integer.parseInt(inString.substring( j, j+2 ), 16 );
      i++;
    }        
    
    return cdb;
  }
  
  public static void main( String args[] ) {
    int i=0;
    
    PortStatisticsPage4 psPage = new PortStatisticsPage4();
    PortStatisticsFormat psf = null;
    PortStatisticsSet    pss = null;
    byte buffv1[] = { 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 0, 0, 0, 39, 18, 19, 20, 21, 22, 23, 32, 66, 58,
                     53, -57, -124, 116, 107, -114, -58, -82, -95, 85, 2, -90, 43, 28, 3, 79, -75, -29, 3, -7, 64, -86, 4,
                     -94, -53, 113, 5, 76, 86, 56
                     };        
    
    // With no arguments the built-in revision 1 sample is parsed; otherwise args[0] is decoded as
    // a hex page string.
    if ( args.length == 0 ) {
      psPage.fillPortStatistics( buffv1, 0 );
      } else {
        byte argument[] = psPage.stringToByteArray( args[0] );
        psPage.fillPortStatistics( argument, 0 );
      }
    
    // This block prints only when the parsed page is revision 1.
    if ( psPage.getRevision() == 1 ) {
      System.out.println( "  PageCode : " + Integer.toString( psPage.getPageCode() ) );
      System.out.println( "  Revision : " + Integer.toString( psPage.getRevision() ) );
      System.out.println( "  CurrentControllerTime: " + String.valueOf( psPage.getCurrentControllerTime() ) );
      System.out.println( "  TimeBasis: " + String.valueOf( psPage.getTimeBasis() ) );
      System.out.println( "  PortCount: " + Integer.toString( psPage.getPortCount() ) );
      
      for ( i=0; i < psPage.getPortCount(); i++ ) {
        psf = psPage.getPortStatisticsFormat(i);
        System.out.println( "    PortType[" + i + "]     : " + Integer.toString( psf.getPortType() ) );
        System.out.println( "    LoopPair[" + i + "]     : " + Integer.toString( psf.getLoopPair() ) );
        System.out.println( "    EnclosureID[" + i + "]  : " + Integer.toString( psf.getEnclosureID() ) );
        System.out.println( "    Slot[" + i + "]         : " + Integer.toString( psf.getSlot() ) );
        System.out.println( "    Component[" + i + "]    : " + Integer.toString( psf.getComponent() ) );
        System.out.println( "    Subcomponent[" + i + "] : " + Integer.toString( psf.getSubcomponent() ) );
        System.out.println( "    Length[" + i + "]       : " + Integer.toString( psf.getLength() ) );
        pss = psf.getPortStatisticsSet();
        System.out.println( "      LossOfSignalCount[" + i + "]            : " + String.valueOf( pss.getLossOfSignalCount() ));
        System.out.println( "      LossOfSyncCount[" + i + "]              : " + String.valueOf( pss.getLossOfSyncCount() ));
        System.out.println( "      InvalidTransmissionWordCount[" + i + "] : " + String.valueOf( pss.getInvalidTransmissionWordCount() ));
        System.out.println( "      InvalidCRCCount[" + i + "]              : " + String.valueOf( pss.getInvalidCRCCount() ));
        System.out.println( "      LinkFailureCount[" + i + "]             : " + String.valueOf( pss.getLinkFailureCount() ));
        System.out.println( "      PrimitiveSequenceCount[" + i + "]       : " + String.valueOf( pss.getPrimitiveSequenceCount() ));
        System.out.println( "      DiscardedFrameCount[" + i + "]          : " + String.valueOf( pss.getDiscardedFrameCount() ));
        System.out.println( "      ProtocolErrorCount[" + i + "]           : " + String.valueOf( pss.getProtocolErrorCount() ));
        }
      }
    
    byte buffv2 [] = {4, 2, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
                      0, 0, 0, 98, 18, 19, 20, 21, 22, 23, 48, 66, 58, 53, -57, -124, 116, 107, -114, -58, -82, -95, 85, 2,
                      -90, 43, 28, 3, 79, -75, -29, 3, -7, 64, -86, 4, -94, -53, 113, 5, 76, 86, 56, 5, -11, -32, -1, 0, -87,
                      -118, -57, 1, 83, 21, -114, 1, -4, -96, 85, 18, 19, 20, 21, 22, 23, 36, 66, 58, 53, -57, -124, 116, 107,
                      -114, -58, -82, -95, 85, 2, -90, 43, 28, 3, 79, -75, -29, 3, -7, 64, -86, 4, -94, -53, 113, 5, 76, 86,
                      56, 5, -11, -32, -1
                      };
    // The second sample replaces the first only when no argument was given, so with an argument
    // the single parsed page is printed by whichever block matches its revision.
    if ( args.length == 0 ) {
      psPage.fillPortStatistics( buffv2, 0 );
      }
      
    if ( psPage.getRevision() >= 2 ) {
      System.out.println( "  PageCode : " + Integer.toString( psPage.getPageCode() ) );
      System.out.println( "  Revision : " + Integer.toString( psPage.getRevision() ) );
      System.out.println( "  CurrentControllerTime: " + String.valueOf( psPage.getCurrentControllerTime() ) );  
      System.out.println( "  CurrentControllerTimeRTC: " + String.valueOf( psPage.getCurrentControllerTimeRTC() ) );  
      System.out.println( "  TimeBasis: " + String.valueOf( psPage.getTimeBasis() ) );
      System.out.println( "  TimeBasisRTC: " + String.valueOf( psPage.getTimeBasisRTC() ) );
      System.out.println( "  PortCount: " + Integer.toString( psPage.getPortCount() ) );
      
      for ( i=0; i < psPage.getPortCount(); i++ ) {
        psf = psPage.getPortStatisticsFormat(i);
        System.out.println( "    PortType[" + i + "]     : " + Integer.toString( psf.getPortType() ) );
        System.out.println( "    LoopPair[" + i + "]     : " + Integer.toString( psf.getLoopPair() ) );
        System.out.println( "    EnclosureID[" + i + "]  : " + Integer.toString( psf.getEnclosureID() ) );
        System.out.println( "    Slot[" + i + "]         : " + Integer.toString( psf.getSlot() ) );
        System.out.println( "    Component[" + i + "]    : " + Integer.toString( psf.getComponent() ) );
        System.out.println( "    Subcomponent[" + i + "] : " + Integer.toString( psf.getSubcomponent() ) );
        System.out.println( "    Length[" + i + "]       : " + Integer.toString( psf.getLength() ) );
        pss = psf.getPortStatisticsSet();
        System.out.println( "      LossOfSignalCount[" + i + "]            : " + String.valueOf( pss.getLossOfSignalCount() ));
        System.out.println( "      LossOfSyncCount[" + i + "]              : " + String.valueOf( pss.getLossOfSyncCount() ));
        System.out.println( "      InvalidTransmissionWordCount[" + i + "] : " + String.valueOf( pss.getInvalidTransmissionWordCount() ));
        System.out.println( "      InvalidCRCCount[" + i + "]              : " + String.valueOf( pss.getInvalidCRCCount() ));
        System.out.println( "      LinkFailureCount[" + i + "]             : " + String.valueOf( pss.getLinkFailureCount() ));
        System.out.println( "      PrimitiveSequenceCount[" + i + "]       : " + String.valueOf( pss.getPrimitiveSequenceCount() ));
        System.out.println( "      DiscardedFrameCount[" + i + "]          : " + String.valueOf( pss.getDiscardedFrameCount() ));
        System.out.println( "      ProtocolErrorCount[" + i + "]           : " + String.valueOf( pss.getProtocolErrorCount() ));
        // Extra counters are printed only for sets whose layout assigned a port type; other sets
        // print just the eight common counters.
        switch ( pss.getPortType() ) {
          case PortStatisticsSet.HOST_PORT :
            System.out.println( "      CommandFramesReceived[" + i + "]        : " + String.valueOf( pss.getCommandFramesReceived() ));
            System.out.println( "      CommandAbortsReceived[" + i + "]        : " + String.valueOf( pss.getCommandAbortsReceived() ));
            System.out.println( "      QueueFullStatusesSent[" + i + "]        : " + String.valueOf( pss.getQueueFullStatusesSent() ));
            System.out.println( "      CommandQueueHighWaterMark[" + i + "]    : " + String.valueOf( pss.getCommandQueueHighWaterMark() ));
            break;
          case PortStatisticsSet.JBOD_PORT :
            System.out.println( "      CommandsTimedOut[" + i + "]             : " + String.valueOf( pss.getCommandsTimedOut() ));
            break;
          default :
            break;
        }  
      }
    }
 }  
}
