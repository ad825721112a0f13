/*
 * Decodes one port's statistics set: eight 4-byte counters always come first, and for revision 2
 * or later the set length selects an extra layout. A length of 36 gives a short JBOD set with one
 * more counter, 96 a full JBOD set with sixteen more counters, and 48 a host set with four more
 * counters. The package-private constructor fixes the revision and length, then copy reads the
 * buffer. Getters return the stored values, and counters outside the chosen layout stay 0 on a
 * fresh object.
 */
package com.hp.PanDevice.EventLog;

/**
 * Defines a set of port statistics for logging page 4
 */

public class PortStatisticsSet {
  /**
   * Port type codes returned by getPortType; UNDEFINED remains when no extra layout matched.
   */
  public static final int UNDEFINED   = 0;
  public static final int HOST_PORT   = 1;      // Port is Host Port Type 
  public static final int JBOD_PORT   = 2;      // Port is JBOD Port Type   
  
  
  private long LossOfSignalCount;
  private long LossOfSyncCount;
  private long InvalidTransmissionWordCount;
  private long InvalidCRCCount;
  private long LinkFailureCount;
  private long PrimitiveSequenceCount;
  private long DiscardedFrameCount;	
  private long ProtocolErrorCount;
  /**
   * Counters from here through CommandAbortedQueue are filled only by the 36- or 96-byte layouts;
   * the 36-byte layout fills CommandsTimedOut alone.
   */
  private long CommandsTimedOut;
  private long CommandsLaunched;
  private long CommandLaunchFailures;
  private long CommandsBlockedByBusy;
  private long CommandErrorCompletions;
  private long CommandReconfigAborts;
  private long ChannelResets;
  private long LinkDownEvents;
  private long LinkUpEvents;
  private long LinkActiveEvents;
  private long LinkInactiveEvents;
  private long CurrentLinkState;
  private long LinkDownTimeouts;
  private long CommandActiveQueue;
  private long CommandReadyQueue;
  private long CommandAbortedQueue;
  /**
   * The last four counters are filled only by the 48-byte host layout.
   */
  private long CommandFramesReceived;
  private long CommandAbortsReceived;
  private long QueueFullStatusesSent;
  private long CommandQueueHighWaterMark;
  
  private int  Revision;
  /**
   * Length selects the extra layout in copy; it is not checked against the buffer size.
   */
  private int  Length;
  private int  PortType; 
  
  /**
   * Type starts as UNDEFINED, so a revision 1 set or an unmatched length stays untyped.
   */
  PortStatisticsSet( int revision, int length ) {
    PortType = UNDEFINED;
    Revision = revision;
    Length = length;
    }
  
  /**
   * Reads 4-byte fields at consecutive offsets from startByte through CBitOps; the caller must
   * have room for Length bytes from startByte.
   */
  void copy(byte[] buff, int startByte ) {
    LossOfSignalCount         = CBitOps.getLong( buff, startByte, startByte + 3 );
    LossOfSyncCount           = CBitOps.getLong( buff, startByte + 4, startByte + 7 );
    InvalidTransmissionWordCount = CBitOps.getLong( buff, startByte + 8, startByte + 11 );
    InvalidCRCCount              = CBitOps.getLong( buff, startByte + 12, startByte + 15 );
    LinkFailureCount             = CBitOps.getLong( buff, startByte + 16, startByte + 19 );
    PrimitiveSequenceCount       = CBitOps.getLong( buff, startByte + 20, startByte + 23 );	
    DiscardedFrameCount          = CBitOps.getLong( buff, startByte + 24, startByte + 27 );
    ProtocolErrorCount           = CBitOps.getLong( buff, startByte + 28, startByte + 31 );
    
    // Get port specific attributes
    if ( Revision >= 2 ) {
        // Length 36 equals the 32 common bytes plus one 4-byte counter at offset 32.
        if ( Length == 36 ) {
        // Short JBOD port statistics set
            PortType          = JBOD_PORT;
            CommandsTimedOut  = CBitOps.getLong( buff, startByte + 32, startByte + 35 );
          } else if ( Length == 96 ) {
          // JBOD Port statistics set
              PortType               = JBOD_PORT;
              CommandsTimedOut       = CBitOps.getLong( buff, startByte + 32, startByte + 35 );
              CommandsLaunched       = CBitOps.getLong( buff, startByte + 36, startByte + 39 );
              CommandLaunchFailures  = CBitOps.getLong( buff, startByte + 40, startByte + 43 );
              CommandsBlockedByBusy  = CBitOps.getLong( buff, startByte + 44, startByte + 47 );
              CommandErrorCompletions    = CBitOps.getLong( buff, startByte + 48, startByte + 51 );
              CommandReconfigAborts  = CBitOps.getLong( buff, startByte + 52, startByte + 55 );
              ChannelResets          = CBitOps.getLong( buff, startByte + 56, startByte + 59 );
              LinkDownEvents         = CBitOps.getLong( buff, startByte + 60, startByte + 63 );
              LinkUpEvents           = CBitOps.getLong( buff, startByte + 64, startByte + 67 );
              LinkActiveEvents       = CBitOps.getLong( buff, startByte + 68, startByte + 71 );
              LinkInactiveEvents     = CBitOps.getLong( buff, startByte + 72, startByte + 75 );
              CurrentLinkState       = CBitOps.getLong( buff, startByte + 76, startByte + 79 );
              LinkDownTimeouts       = CBitOps.getLong( buff, startByte + 80, startByte + 83 );
              CommandActiveQueue     = CBitOps.getLong( buff, startByte + 84, startByte + 87 );
              CommandReadyQueue      = CBitOps.getLong( buff, startByte + 88, startByte + 91 );
              CommandAbortedQueue    = CBitOps.getLong( buff, startByte + 92, startByte + 95 );
            } else if ( Length == 48 ) {
            // Host port statistics set
                PortType = HOST_PORT;
                CommandFramesReceived   = CBitOps.getLong( buff, startByte + 32, startByte + 35 );
                CommandAbortsReceived   = CBitOps.getLong( buff, startByte + 36, startByte + 39 );
                QueueFullStatusesSent   = CBitOps.getLong( buff, startByte + 40, startByte + 43 );
                CommandQueueHighWaterMark   = CBitOps.getLong( buff, startByte + 44, startByte + 47 );
              }
      }
    }

  /**
   * Returns the Port Type associated with the statistics set.  Valid values
   * are HOST_PORT and JBOD_PORT.  Undefined Port Type : 0
   * <P>
   * @return int - Port Type (HOST_PORT, JBOD_PORT) 
   */
  public int getPortType() {
    // A set that is both revision 2+ and length 36 or 96 is JBOD, length 48 is host, and every
    // other set is UNDEFINED.
    return PortType;
  }

  public long getLossOfSignalCount() {
    return LossOfSignalCount;
  }

  public long getLossOfSyncCount() {
    return LossOfSyncCount;
  }

  public long getInvalidTransmissionWordCount() {
    return InvalidTransmissionWordCount;
  }

  public long getInvalidCRCCount() {
    return InvalidCRCCount;
  }

  public long getLinkFailureCount() {
    return LinkFailureCount;
  }

  public long getPrimitiveSequenceCount() {
    return PrimitiveSequenceCount;
  }

  public long getDiscardedFrameCount() {
    return DiscardedFrameCount;
  }

  public long getProtocolErrorCount() {
    return ProtocolErrorCount;
  }

  /**
   * Host-only counters: on a fresh object these are 0 unless the set was a 48-byte revision 2+
   * set.
   */
  public long getCommandFramesReceived() {
    return CommandFramesReceived;
  }

  public long getCommandAbortsReceived() {
    return CommandAbortsReceived;
  }

  public long getQueueFullStatusesSent() {
    return QueueFullStatusesSent;
  }

  public long getCommandQueueHighWaterMark() {
    return CommandQueueHighWaterMark;
  }

  /**
   * Also filled by the short 36-byte JBOD layout, unlike the JBOD getters that follow.
   */
  public long getCommandsTimedOut() {
    return CommandsTimedOut;
  }

  /**
   * Filled only by the full 96-byte JBOD layout; otherwise 0 on a fresh object.
   */
  public long getCommandsLaunched() {
    return CommandsLaunched;
  }

  public long getCommandLaunchFailures() {
    return CommandLaunchFailures;
  }

  public long getCommandsBlockedByBusy() {
    return CommandsBlockedByBusy;
  }

  public long getCommandErrorCompletions() {
    return CommandErrorCompletions;
  }

  public long getCommandReconfigAborts() {
    return CommandReconfigAborts;
  }

  public long getChannelResets() {
    return ChannelResets;
  }

  public long getLinkDownEvents() {
    return LinkDownEvents;
  }

  public long getLinkUpEvents() {
    return LinkUpEvents;
  }

  public long getLinkActiveEvents() {
    return LinkActiveEvents;
  }

  public long getLinkInactiveEvents() {
    return LinkInactiveEvents;
  }

  public long getCurrentLinkState() {
    return CurrentLinkState;
  }

  public long getLinkDownTimeouts() {
    return LinkDownTimeouts;
  }

  public long getCommandActiveQueue() {
    return CommandActiveQueue;
  }

  public long getCommandReadyQueue() {
    return CommandReadyQueue;
  }

  public long getCommandAbortedQueue() {
    return CommandAbortedQueue;
  }
}
