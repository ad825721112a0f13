/*
 * Holds named constants for the event-log code: page codes, log file names, record type values,
 * masks, byte offsets into several page structures, and output indices. Because this is an
 * interface, every field is implicitly public static final, and an implementing class can use the
 * names unqualified. The sort-page offsets and the OI_ indices each list 24 entries, and their
 * names follow the same order.
 */
package com.hp.PanDevice.EventLog;

public interface PerfLogConstants
{
   /**
    * Equals the number of OI_ indices below, 0 through 23.
    */
   public static final int OMLISTLEN = 24;
   public static final int PERFPGCODE                  = 0x03;
   /**
    * These file names are bare names with no directory part.
    */
   public static final String PERF_FILE        = "perf.log";
   public static final int PORT_STATISTICS_PAGE                  = 0x04;
   public static final String PORT_STATISTICS_FILE       = "portStatistics.log";
   public static final String DISK_PORT_LOGS_FILE       = "diskPortLogs.log";
   /**
    * The two type values differ from each other, as do the two page codes 0x03 and 0x04.
    */
   public static final int PERFORMANCE_TYPE = 1;
   public static final int PORT_STATISTICS_TYPE = 2;

   //Masks
   public static final int LUNREFMASK = 0x3FFF;
   /**
    * Keeps only bit 0, while LUNREFMASK above keeps the low 14 bits.
    */
   public static final int REALLUNMASK = 0x0001;
   //Structure:getPerfReportCntlPage
   //Offsets
   public static final int SC_PERFPGCODEOFFSET  = 0;
   public static final int SC_PERFPGREVOFFSET  = 1;
   public static final int SC_CURCNTLTIMEOFFSET  = 2;

   //Structure:getPerfReportSortPage
   //Offsets
   public static final int SC_CNTLMETLENOFFSET = 0;
   public static final int SC_CNTLNUMOFFSET = 1;
   /**
    * From this offset on, each sort-page offset is 4 past the one before, ending at 0x56.
    */
   public static final int SC_CACHPGSBYWRTCACHOFFSET = 2;
   public static final int SC_OPTIMZINVOCOFFSET = 0x06;
   public static final int SC_R6R6OPTIMZRELOFFSET = 0x0A;
   public static final int SC_R1R1OPTIMZRELOFFSET = 0x0E;
   public static final int SC_R6R1OPTIMZRELOFFSET = 0x12;
   public static final int SC_R1R6OPTIMZRELOFFSET = 0x16;
   public static final int SC_MAKESPCINVOCOFFSET = 0x1A;
   public static final int SC_R6R6MAKESPCRELOFFSET = 0x1E;
   public static final int SC_R1R1MAKESPCRELOFFSET = 0x22;
   public static final int SC_R6R1MAKESPCRELOFFSET = 0x26;
   public static final int SC_R1R6MAKESPCRELOFFSET = 0x2A;
   public static final int SC_R1NEWWRTOFFSET = 0x2E;
   public static final int SC_R6NEWWRTOFFSET = 0x32;
   public static final int SC_R1WRTSNPLACEOFFSET = 0x36;
   public static final int SC_R6WRTSNPLACEOFFSET = 0x3A;
   public static final int SC_JRNLFORCEOFFSET = 0x3E;
   public static final int SC_JRNLFORCEIOSOFFSET = 0x42;
   public static final int SC_RBLDCOMPLETOFFSET = 0x46;
   public static final int SC_ONEHRWWSOFFSET = 0x4A;
   public static final int SC_ELEVENHRWWSOFFSET = 0x4E;
   public static final int SC_TWENTY4HRWWSOFFSET = 0x52;
   public static final int SC_CLUSTRSRLOCATEDOFFSET = 0x56;
   //Structure:getPerfReportCacheWriteLogPage
   public static final int SC_FIRSTLUNOFFSET  = 0x02;

   //Structure:getPerfReportLunPage
   public static final int SC_LUNMETSETLENOFFSET  = 0;

   //Structure:getPerfReportRGPage
   public static final int SC_RGNUMOFFSET         = 0x04;
   /**
    * The RG and mechanism groups share these numbers: a count-named offset at 4 and the first
    * entry 2 bytes later, at 6.
    */
   public static final int SC_FIRSTRGOFFSET    = 0x06;

   //Structure:getPerfReportMechanismPage
   public static final int SC_MECHNUMOFFSET = 4;
   public static final int SC_FIRSTDISKOFFSET = 6;
   public static final int SC_DISKMETLENOFFSET = 0x02;

   //OutputInfo
   public static final int OI_LENGTH = 0;
   /**
    * The indices run 0 to 23 with no gaps, and index n has a name matching the nth sort-page
    * offset.
    */
   public static final int OI_CONTROLLERNUMBR = 1;
   public static final int OI_CACHPGSBYWRTCACH = 2;
   public static final int OI_OPTIMIZEINVOCS = 3;
   public static final int OI_R6R6RELOCBYOPTIMZ = 4;
   public static final int OI_R1R1RELOCBYOPTIMZ = 5;
   public static final int OI_R6R1RELOCBYOPTIMZ = 6;
   public static final int OI_R1R6RELOCBYOPTIMZ = 7;

   public static final int OI_MAKESPCINVOCS = 8;
   public static final int OI_R6R6RELOCBYMAKESPC = 9;
   public static final int OI_R1R1RELOCBYMAKESPC = 10;
   public static final int OI_R6R1RELOCBYMAKESPC = 11;
   public static final int OI_R1R6RELOCBYMAKESPC = 12;
   public static final int OI_R1NEWWRT = 13;
   public static final int OI_R6NEWWRT = 14;
   public static final int OI_R1WRTSNPLACE = 15;
   public static final int OI_R6WRTSNPLACE = 16;
   public static final int OI_JOURNALFORCES = 17;
   public static final int OI_JOURNALFORCEIOS = 18;
   public static final int OI_RBLDSCOMPLETE = 19;
   public static final int OI_ONEHRWWS = 20;
   public static final int OI_ELEVENHRWWS = 21;
   public static final int OI_TWENTY4HRWWS = 22;
   public static final int OI_CLUSTRSRLOCATED = 23;

}
