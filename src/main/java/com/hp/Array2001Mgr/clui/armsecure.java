/*
 * Command-line tool that manages the LUN security table of one array: it reads the table to a
 * file, writes it from a file (optionally clearing first), clears it, enables or disables it,
 * changes its password, copies entries from one LUN or WWN to others, and builds table files from
 * scanned hosts or given WWN lists. executeOptions takes the last argument as the array ID,
 * requires -p, and picks one operation from the switches present and the exact argument count.
 * Each operation loads the table into m_array with readSecurityTable, edits it with
 * setArraySecurity or emptyArraySecurity, then sends it back with writeSecurityTable or saves it
 * through a SecurityFileReaderWriter. That reader/writer reports progress to stateChanged, which
 * draws the percent line and sets readFailed so that secWrite can skip the array write. An
 * advisory lock wraps the write-from-file path, and the exception handlers in executeOptions
 * release it.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.CCommonFileIO;
import com.hp.Array2001Mgr.common.CommonFileIO;
import com.hp.Array2001Mgr.common.SecurityCommon;
import com.hp.Array2001Mgr.common.SecurityFileReaderWriter;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.Array2001Obj.CArraySecurity;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.StringParser;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as a ChangeListener on every SecurityFileReaderWriter it creates, so
 * stateChanged receives that object's progress and failure events.
 */
public class armsecure extends clui implements ChangeListener {
  private static final String SW_READ      = "-r";
  private static final String SW_WRITE     = "-w";
  private static final String SW_CLEAR     = "-c";
  private static final String SW_ENABLE    = "-e";
  private static final String SW_DISABLE   = "-d";
  private static final String SW_FILE      = "-f";
  private static final String SW_COPY      = "-cp";
  private static final String SW_LUN_SRC   = "-ls";
  private static final String SW_LUN_DST   = "-ld";
  private static final String SW_PW        = "-p";
  private static final String SW_NEWPW     = "-n";
  private static final String SW_TABLE     = "-t";
  private static final String SW_HOST      = "-h";
  /**
   * Same text as SW_WRITE. The write branches in executeOptions match only at 6 or 7 arguments,
   * and every -t form that uses -w has 8 to 11, so -w is read as a WWN list only inside the -t
   * branch.
   */
  private static final String SW_WWN       = "-w";
  private static final String SW_WWN_SRC   = "-ws";
  private static final String SW_WWN_DST   = "-wd";
  private static final String SW_USAGE     = "-?";

  /**
   * Printed after the reading and writing progress messages.
   */
  private static final String DELIMITER = " ";

  private static final String PRNC_STR_DEFAULT = "DEFAULT";
  private static final String PRNC_STR_NWWN    = "NODEWWN";

  /**
   * Shared formatter. Every use first calls applyPattern with a resource string, so the empty
   * initial pattern is never formatted.
   */
  private MessageFormat mf;

  armsecure() {
    try {
      m_childResourceUrl = "com/hp/Array2001Mgr/clui/secureResource";
      // If the bundle or its "usage" key is missing, control jumps to the catch before initialDir
      // is set, and it stays null.
      m_childResource    = ResourceBundle.getBundle(m_childResourceUrl);
      m_usageModelString = m_childResource.getString("usage");
      mf = new MessageFormat("");

      // initialDir comes from the "InitialDir" config key,
      // falling back to the current working directory
      initialDir =
        PanConfigParams.getKeyValue ("InitialDir", System.getProperty("user.dir")) + System.getProperty("file.separator");
    } catch (MissingResourceException mre) {
      // A missing resource is treated as fatal with its own exit code.
      handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
    }
  }

  /**
   * Last status text printed by stateChanged. Its length sets how many backspaces the next percent
   * update emits.
   */
  private String  status = "";
  /**
   * Becomes true once a percent line has been printed, so a later status-only event starts on a
   * fresh line.
   */
  private boolean haveDoneProgress = false;
  /**
   * Set by stateChanged when a failure arrives while reading. secWrite checks it to skip the array
   * write and to exit with an error after releasing the lock.
   */
  private boolean readFailed       = false;
  /**
   * Set by secWrite before readFile, so that stateChanged records failures in readFailed instead
   * of exiting at once. Nothing sets it back to false.
   */
  private boolean reading          = false;

  // progress spinner characters
  String s_hostProg = "|/-\\|/-\\";
  /**
   * Class-level spinner characters. secMakeTable declares locals with these same names and uses
   * those instead.
   */
  char[] hostProg   = s_hostProg.toCharArray();

  // default directory to write to/read from
  private String initialDir = null;

  /**
   * Prints the general usage model, then the per-switch details from the child bundle.
   */
  private void displayOptionUsage() {
    displayUsage(System.out);
    displayUsageSwitchDetail();
  }

  /**
   * Collapses rights 0 to 3 of an entry into one number, which secCopyLUN and secCopyWWN pass as
   * the last constructor argument of a copied entry.
   */
  private int getRightsValue(ArraySecurity sec) 
    throws DeviceException, RemoteException {

    int rightValue = 0;

    // Right 0 overrides the rest: when it is set, the result is 0 no matter which of rights 1 to 3
    // are set.
    if(sec.getRight(0)) return 0;
    // Each of rights 1, 2 and 3 adds its own index. Rights 1 and 3 give 1 + 3 = 4, all three give
    // 6, and none gives 0, so results stay in 0..6.
    if(sec.getRight(1)) rightValue++;
    if(sec.getRight(2)) rightValue += 2;
    if(sec.getRight(3)) rightValue += 3;

    return rightValue;
  }

  /**
   * Builds one principal-type-2 entry for each originator WWN and a final type-1 entry with a null
   * WWN. All of them use the context-page LUN, with the flag false and rights value 0.
   */
  private ArraySecurity[] getArraySecurityCurrentPath()
    throws DeviceException, RemoteException {

    // if originatorNodeWWN is the same as the originatorPortWWN then
    // only primary path exists
    String wwns[];

    // Equal node and port WWNs yield one WWN and a 2-entry result. Different ones yield two WWNs
    // and a 3-entry result.
    if(m_array.getOriginatorNodeWWN().equals(m_array.getOriginatorPortWWN())) {
      wwns    = new String[1];
      wwns[0] = m_array.getOriginatorNodeWWN();
    } else {
      wwns    = new String[2];
      wwns[0] = m_array.getOriginatorNodeWWN();
      wwns[1] = m_array.getOriginatorPortWWN();
    }

    ArraySecurity currentPathToArraySet[] = null;

    // One slot past the WWNs is kept for the type-1 entry that is filled in after the loop.
    currentPathToArraySet = new ArraySecurity[wwns.length + 1];

    int lun_id = m_array.getContextPageLunID();

    /* create wwns first */
    for(int i = 0; i < wwns.length; i++) {
      currentPathToArraySet[i] =
        new CArraySecurity(2,
                           wwns[i],
                           lun_id,
                           0,
                           false,
                           0);
    }

    /* create default last */
    currentPathToArraySet[wwns.length] =
      new CArraySecurity(1,
                         null,
                         lun_id,
                         0,
                         false,
                         0);

    return currentPathToArraySet;
  }

  /* 
   *  NAME:        displayUsageSwitchDetail
   *
   *  FUNCTION :   This displays the switch details for this Application
   *               management.
   *
   */
  private void displayUsageSwitchDetail() {
    System.out.println(m_childResource.getString("usageSwitchDetail"));
  }

  /**
   * Loads the array's security table and saves it to tfile under initialDir. A name that fails
   * validation prints a message and ends with an execution error.
   */
  private void secRead(String tfile, String pw)
    throws DeviceException, RemoteException {
    String filename = tfile;
    File   f        = new File(tfile);

    // Only the last path component is validated, so for dir/sec.txt only sec.txt is checked. When
    // getName is empty the whole string is checked instead. The full tfile is still passed to
    // writeFile.
    if(!f.getName().equals("")) filename = f.getName();

    if(Utilities.isFileNameValid(filename)) {
      // read something from the array

      System.out.println(getStr("readSecEntries", null,
                                "Reading security entries from the array ...")
                         + DELIMITER);

      // The table must be loaded before the writer is built, because the writer is constructed
      // over m_array.
      m_array.readSecurityTable(pw);

      CommonFileIO sfrw = new SecurityFileReaderWriter(m_array);

      // Registering before writeFile lets stateChanged show progress. Because reading is false on
      // this path, a failed write ends the command with an execution error.
      sfrw.addChangeListener(this);
      sfrw.writeFile(tfile, initialDir, true);
    } else {
      System.err.println(m_baseResource.getString("invalidFileName"));
      handleExit(EXIT_CODE_EXECUTION_ERROR);
    }
  }

  /**
   * Loads tfile, then sends the table to the array with writeSecurityTable, passing clear through.
   * The array write happens only if no failure was reported during the read, and the whole
   * sequence is wrapped in advisoryLock(1, 4) and advisoryLock(2, 4).
   */
  private void secWrite(boolean clear, String tfile, String pw)
    throws DeviceException, RemoteException, InvalidDataException {
    try {
      // If this first lock call returns false, the lock-set message is printed, an execution error
      // is requested, and nothing is read or written.
      if(!m_array.advisoryLock(1, 4)) {
        System.err.println(m_childResource.getString("advisoryLockSet"));
        handleExit(EXIT_CODE_EXECUTION_ERROR);

        return;
      }

      // read something from the array for compare sake
      CommonFileIO sfrw = new SecurityFileReaderWriter(m_array);

      // Registered before readFile so that read failures reach stateChanged while reading is true.
      sfrw.addChangeListener(this);

      // Must be set before readFile. Without it, a read failure would make stateChanged request an
      // exit instead of marking readFailed.
      reading = true;

      sfrw.readFile(tfile, initialDir, true);

      // give the file read time to finish before writing to the array
      try {
        Thread.sleep(4000L);
      } catch(InterruptedException ie) {
        // OK to ignore
      }

      // A failed read leaves the array table untouched. The lock is still released below.
      if(!readFailed) {
        System.out.println(
          getStr("writeSecEntries", null,
                 "Writing security entries to the array ...") + DELIMITER);
        // The completion message differs for clear (writeClearDone) and plain writes (writeDone).
        // Both receive tfile as argument {0}.
        m_array.writeSecurityTable(pw, clear);

        Object args[] =
          {
            tfile};

        if(clear) mf.applyPattern(m_childResource.getString("writeClearDone"));
        else mf.applyPattern(m_childResource.getString("writeDone"));

        System.out.println(mf.format(args));
      }

      // Runs whether or not the read failed. A failed release takes priority, and only a
      // successful release falls through to the readFailed error exit.
      if(!m_array.advisoryLock(2, 4)) {
        System.err.println(m_childResource.getString("advisoryLockRelease"));
        handleExit(EXIT_CODE_EXECUTION_ERROR);
      } else if(readFailed) {
        handleExit(EXIT_CODE_EXECUTION_ERROR);
      }
    } catch(IOException ioe) {
      // IOException is handled here and never reaches executeOptions. DeviceException,
      // RemoteException and InvalidDataException propagate to executeOptions, whose handlers also
      // call advisoryLock(2, 4).
      handleExceptions(ioe, EXIT_CODE_EXECUTION_ERROR);
    }
  }

  /**
   * Clears the table on the array using pw and prints the clearDone message. Any failure
   * propagates to executeOptions.
   */
  private void secClear(String pw)
    throws DeviceException, RemoteException {
    m_array.clearSecurityTable(pw);
    System.out.println(m_childResource.getString("clearDone"));
  }

  /**
   * One method serves both -e and -d. on is passed to enableSecurity and selects the enable or
   * disable message.
   */
  private void secEnable(boolean on, String pw)
    throws DeviceException, RemoteException {
    m_array.enableSecurity(pw, on);

    if(on) System.out.println(m_childResource.getString("enableLunSec"));
    else System.out.println(m_childResource.getString("disableLunSec"));
  }

  /**
   * Changes the password: pw goes first and newPw fills both of the last two parameters of
   * setSecurityPassword.
   */
  private void secNewPw(String newPw, String pw)
    throws DeviceException, RemoteException {
    m_array.setSecurityPassword(pw, newPw, newPw);
    System.out.println(m_childResource.getString("passwdChangeDone"));
  }

  /**
   * Builds table entries from hosts and WWNs and writes them only to tfile; the array table itself
   * is never written here. Any exception is caught and printed here, not passed to executeOptions,
   * and ends the command with an execution error.
   */
  private void secMakeTable(String hostList[], String wwnList[],
                            boolean clear, String pw, String tfile) {

    ArraySecurity sec = null;


    try {
      // LUNs present on the array. Every WWN added below gets one entry for each of these lc LUNs.
      int[] LUNlist = SecurityCommon.getArrayLUNList(m_array);
      int   lc      = LUNlist.length;

      GTrace.trace(
        this, 2,
        "got a sorted list of LUNs that has " + LUNlist.length + " LUN entries");

      /* Read stuff in from the array security table */
      m_array.readSecurityTable(pw);

      // Without clear, new entries are added on top of the table as read. With clear, only entries
      // of principal type 1 survive: a table of 2 type-1 and 8 type-2 entries keeps just the 2.
      if(clear) {
        GTrace.trace(
          this, 2, "clear is set - save off the default stuff");

        // Save off the DEFAULT stuff
        ArraySecurity entry = null;
        // Sized for the case where every entry is type 1. j counts how many entries were actually
        // kept.
        ArraySecurity asa[] = new ArraySecurity[m_array.getArraySecurityCount()];
        int           count = m_array.getArraySecurityCount();
        int           j     = 0;

        for(int i = 0; i < count; i++) {
          // Each call yields the next entry, and the loop makes exactly count calls, so the table
          // is walked once.
          entry = m_array.getArraySecurity();

          if(entry.getPrincipalType() == 1) {
            asa[j] = entry;
            j++;
          }
        }

        // Clear out the current array security table
        m_array.emptyArraySecurity();

        // Add back the saved off "default" stuff
        for(int i = 0; i < j; i++) {
          // Re-adds the kept type-1 entries, in their original order, to the emptied table.
          m_array.setArraySecurity(asa[i]);
        }
      }

      // NOTE: handle auto-scan cases as well as user supplied hosts and wwns

      if((null != hostList) && (hostList.length > 0)) {
        // The gatherer is obtained for this machine's host name and then queried for each listed
        // host.
        HostDataGatherer_IF host_info =
          HostDataGathererFactory.getHostDataGatherer(getHostName());

        String s_hostProg = "";

        // Singular and plural messages differ. The six trailing spaces give the progress field
        // room to back up into.
        if(hostList.length == 1) {
          System.out.print(
            getStr("oneHostToCheck", null,
                   "1 host to check ...") + "      ");
        } else {
          Object args[] =
            {
              new Integer(hostList.length)};

          System.out.print(
            getStr("moreHostsToCheck", args,
                   "{0} hosts to check ...") + "      ");
        }

        /* set up for progress while we scan */
        s_hostProg = getStr("hostDot", null, "|/-\\|/-\\");

        // Local spinner taken from resource hostDot, falling back to the same characters as the
        // class field.
        char[] hostProg = s_hostProg.toCharArray();

        int    hostListLen     = hostList.length;
        int    percentDone     = 0;
        String s_percentDone   = "";
        int    s_percentDoneLen = 0;
        int    progCount       = 0;

        for(int i = 0; i < hostListLen; i++) {

          // show progress - to make pauses shorter (less annoying)
          progCount++;

          // Percent is computed before host i is checked, so 4 hosts show 0, 25, 50 and 75, and
          // the final 100% comes from the done message.
          percentDone     = (int)(((float)i / (float)hostListLen) * 100.0f);
          s_percentDone   = Integer.toString(percentDone);
          s_percentDoneLen = s_percentDone.length();

          // Left-pads the percent to three characters, e.g. 5 becomes "  5". The printed field is
          // then three digits, "% " and the spinner with a backspace, so the five leading
          // backspaces return to the start of the previous field.
          for(int k = s_percentDoneLen; k < 3; k++) {
            s_percentDone = " " + s_percentDone;
          }

          // we'll use a progress spinning char (|/-\ etc.)
          System.out.print(
            "\b\b\b\b\b" + s_percentDone + "% " + hostProg[progCount
            % s_hostProg.length()] + "\b");

          // Unique node WWNs seen for this host. A null or empty result adds nothing for that
          // host.
          Vector unwwns = host_info.getUniqueNodeWWNs(hostList[i]);

          if(null != unwwns && (unwwns.size() > 0)) {
            Iterator nwwn = unwwns.iterator();

            // add a host entry for each unique wwn found
            while(nwwn.hasNext()) {
              String wwn = (String)nwwn.next();

              // WWNs that fail isValidWWNString are skipped without a message. Each valid one gets
              // an entry for every LUN, so 2 WWNs and 5 LUNs add 10 entries.
              if(SecurityCommon.isValidWWNString(wwn)) {
                for(int j = 0; j < lc; j++) {
                  // show progress - to make pauses shorter (less annoying)
                  progCount++;

                  // Advances the spinner in place: the character is printed and the cursor is
                  // backed over it.
                  System.out.print(hostProg[progCount % s_hostProg.length()]
                                   + "\b");

                  // Principal type 2 with the host's WWN. The last argument is 3, in the position
                  // that secCopyLUN fills from getRightsValue.
                  sec =
                    new CArraySecurity(2,
                                       wwn,
                                       LUNlist[j],
                                       0,
                                       false,
                                       3);

                  m_array.setArraySecurity(sec);
                }
              }
            }
          }
        } // end for loop - all hosts have been scanned
        // Backs over the five-character percent field and finishes the line.
        System.out.println("\b\b\b\b\b" + getStr("done", null, "100% done"));
      }

      // WWNs in this list were validated by executeOptions. Each one gets the same per-LUN entries
      // as a scanned host.
      if(null != wwnList) {
        for(int i = 0; i < wwnList.length; i++) {
          String wwn = wwnList[i];

          for(int j = 0; j < lc; j++) {
            sec =
              new CArraySecurity(2,
                                 wwn,
                                 LUNlist[j],
                                 0,
                                 false,
                                 3);

            m_array.setArraySecurity(sec);
          }
        }
      }

      // Only the file is written. Because reading is false here, a write failure reported to
      // stateChanged requests an execution-error exit.
      CommonFileIO sfrw = new SecurityFileReaderWriter(m_array);

      sfrw.addChangeListener(this);
      sfrw.writeFile(tfile, initialDir, true);
    } catch(Exception e) {
      // Any failure, including one from the gatherer or the file writer, is printed with its stack
      // trace and ends the command with an execution error.
      System.out.println("Uh - can't talk to server:");

      e.printStackTrace();
      handleExit(EXIT_CODE_EXECUTION_ERROR);
    }
  }

  /**
   * Copies every entry of LUN sLUN onto each valid destination LUN and writes the table to the
   * array. It returns false when the source LUN has no entries, and throws InvalidDataException
   * before any change when the source LUN or all destination LUNs are unknown.
   */
  private boolean secCopyLUN(int sLUN, int dLUNs[], String pw)
    throws DeviceException, RemoteException, InvalidDataException {

    /* first, check to see if we can do all so we don't do part way */

    m_array.readLUNinfo(true);

    // LUN IDs are collected and sorted because Arrays.binarySearch needs a sorted array. With lc 0
    // the array is empty, every search fails, and the source check throws.
    int lc = m_array.getLUNinfoCount();

    // make sure the source lun is valid
    int LUNlist[] = new int[lc];

    if(lc > 0) {
      for(int i = 0; i < lc; i++) {
        LUNlist[i] = m_array.getArrayLUNinfo(i).getLunID();
      }

      Arrays.sort(LUNlist);
    }

    // check the source LUN ID first
    if(Arrays.binarySearch(LUNlist, sLUN) < 0) {
      // An unknown source LUN aborts before the table is read. executeOptions catches the
      // exception.
      Object args[] = new Object[1];

      args[0] = new Integer(sLUN);
      mf.applyPattern(m_childResource.getString("invalidSrcLunID"));
      throw new InvalidDataException(mf.format(args));
    }

    // check all destination LUN IDs
    Vector validDstLUNs = new Vector(dLUNs.length);

    // Unknown destination LUNs are dropped without a message. With dLUNs {4, 99} on an array
    // holding LUNs 3 and 4, only 4 remains.
    for(int i = 0; i < dLUNs.length; i++) {
      if(Arrays.binarySearch(LUNlist, dLUNs[i]) >= 0) {
        // lun is valid, copy it and carry on
        validDstLUNs.add(new Integer(dLUNs[i]));
      }
    }

    // see if we found at least 1 valid LUN
    validDstLUNs.trimToSize();

    // If no destination is valid, the copy aborts with the emptyDstLunID message.
    if(validDstLUNs.isEmpty()) {
      throw new InvalidDataException(m_childResource.getString("emptyDstLunID"));
    } else {
      // If the only valid destination is the source itself, success is reported without reading or
      // writing the table.
      if((validDstLUNs.size() == 1) && (sLUN == ((Integer)validDstLUNs.get(0)).
                                        intValue())) {
        return (true);
      }
    }

    int           totalToCopy = 0;
    ArraySecurity copy;
    ArraySecurity t_sec;

    copy = t_sec = null;

    /* Get the security table */
    m_array.readSecurityTable(pw);

    int           secCount = m_array.getArraySecurityCount();
    ArraySecurity sLUNList[] = new ArraySecurity[secCount];

    for(int i = 0; i < secCount; i++) {
      t_sec = m_array.getArraySecurity();

      // Entries of every principal type on the source LUN are collected. They keep table order in
      // the first totalToCopy slots.
      if(t_sec.getLunID() == sLUN) {
        totalToCopy++;
        sLUNList[totalToCopy - 1] = t_sec;
      }
    }

    if(totalToCopy > 0) {
      // Every destination gets a copy of every source entry, so 3 source entries and destinations
      // 4,5 add 6 entries.
      for(int j = 0; j < validDstLUNs.size(); j++) {
        for(int i = 0; i < totalToCopy; i++) {
          // The principal type is kept. The WWN is carried only for type 2 and is null otherwise.
          // The right-8 flag and the getRightsValue sum carry over, so an entry with rights 2 and
          // 3 gets 5.
          copy =
            new CArraySecurity(sLUNList[i].getPrincipalType(),
                               (sLUNList[i].getPrincipalType()
                                == 2) ? sLUNList[i].getNodeWWN() : null,
                               ((Integer)validDstLUNs.get(j)).intValue(),
                               0, sLUNList[i].getRight(8),
                               getRightsValue(sLUNList[i]));

          m_array.setArraySecurity(copy);
        }
      }

      // The table is sent only if it holds entries, and it does after at least one copy was added.
      if(m_array.getArraySecurityCount() > 0) {
        m_array.writeSecurityTable(pw, false);
      }

      return (true);
    }

    // No entries exist on the source LUN, so nothing is written and the caller prints
    // nothingToCopy.
    return (false);
  }

  /**
   * Copies every non-type-1 entry whose node WWN equals sWWN to each WWN in dWWNs, keeping the LUN
   * and rights, then writes the table. It returns false when sWWN has no entries.
   */
  private boolean secCopyWWN(String sWWN, String dWWNs[], String pw)
    throws DeviceException, RemoteException {
    int           totalToCopy = 0;
    ArraySecurity t_sec;

    t_sec = null;

    // read in the array security table
    m_array.readSecurityTable(pw);

    int           secCount = m_array.getArraySecurityCount();
    ArraySecurity sWWNList[] = new ArraySecurity[secCount];

    for(int i = 0; i < secCount; i++) {
      t_sec = m_array.getArraySecurity();

      // Type-1 entries are skipped before getNodeWWN is called. The match uses String.equals, so
      // sWWN must have exactly the same text as the stored WWN.
      if((t_sec.getPrincipalType() != 1)
         && (t_sec.getNodeWWN().equals(sWWN))) {
        totalToCopy++;
        sWWNList[totalToCopy - 1] = t_sec;
      }
    }

    if(totalToCopy > 0) {
      // then found WWN entry in Security Table
      for(int j = 0; j < dWWNs.length; j++) {
        // Each destination WWN gets every matched entry on the same LUN, so 3 matches and 2
        // destinations add 6 entries.
        for(int i = 0; i < totalToCopy; i++) {
          t_sec =
            new CArraySecurity(sWWNList[i].getPrincipalType(),
                               dWWNs[j],
                               sWWNList[i].getLunID(),
                               0,
                               sWWNList[i].getRight(8),
                               getRightsValue(sWWNList[i]));

          m_array.setArraySecurity(t_sec);
        }
      }

      // Written as soon as at least one match was found. Destination WWNs were already validated
      // by executeOptions.
      m_array.writeSecurityTable(pw, false);

      return (true);
    }

    return (false);
  }

  /**
   * Asks the gatherer for this host to scan for hosts. The result may be null, which
   * executeOptions checks.
   */
  private String[] secGetHosts()
    throws RemoteException {
    HostDataGatherer_IF host_info =
      HostDataGathererFactory.getHostDataGatherer(getHostName());

    return (host_info.scanForHosts());
  }

  /**
   * Parses the command line and runs at most one operation. Arguments are counted including
   * switches, their values and the trailing array ID, and most branches require an exact count, so
   * extra or missing arguments fall through to a syntax error.
   */
  void executeOptions(String[] args) {

    if(args.length > 0) {
      // Check for the help switch
      try {
        if(isSwitchPresent(args, SW_USAGE)) {
          displayOptionUsage();
        } else {
          // only the last arg could be the array name
          String arrayId = args[args.length - 1];

          // When instanciateArrayObj returns false the command stops here, and main then requests
          // the success exit.
          if(!instanciateArrayObj(arrayId)) {
            return;
          }

          if(m_array == null) {
            handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);

            return;
          }

          // password
          if(!isSwitchPresent(args, SW_PW)
             || !isOptionPresent(args, SW_PW)) {
            // Every operation needs -p together with a value. Without it the command ends with a
            // syntax error.
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);

            return;
          }

          // The password from -p is handed to setSecurityPassword as all three arguments before
          // any operation runs.
          String ppw = getStringOptionValue(args, SW_PW);

          m_array.setSecurityPassword(ppw, ppw, ppw);

          // Read: -r -f t.txt -p pw array is 6 arguments.
          if(isSwitchPresent(args, SW_READ) &&   // read table
             isSwitchPresent(args, SW_FILE) &&   // to file
             isOptionPresent(args, SW_FILE) && args.length == 6) {
            secRead(getStringOptionValue(args, SW_FILE),
                    getStringOptionValue(args, SW_PW));

            return;
          }

          if(isSwitchPresent(args, SW_WRITE) && // write table
             isSwitchPresent(args, SW_FILE) &&  // from file
             isOptionPresent(args, SW_FILE) && args.length == 6) {
            secWrite(false,
                     getStringOptionValue(args, SW_FILE),
                     getStringOptionValue(args, SW_PW));

            return;
          }

          // Write with clear: -w -c -f file -p pw array is 7 arguments. The plain write check
          // above needs 6, so it never takes this form.
          if(isSwitchPresent(args, SW_WRITE) && // write table
             isSwitchPresent(args, SW_CLEAR) && // and clear first
             isSwitchPresent(args, SW_FILE) &&  // from file
             isOptionPresent(args, SW_FILE) && args.length == 7) {
            secWrite(true,
                     getStringOptionValue(args, SW_FILE),
                     getStringOptionValue(args, SW_PW));

            return;
          }

          // -c -p pw array is 4 arguments. No form that includes -f or -w has that count.
          if(isSwitchPresent(args, SW_CLEAR) && // or clear table
             args.length == 4) {
            secClear(getStringOptionValue(args, SW_PW));

            return;
          }

          if(isSwitchPresent(args, SW_ENABLE) && // enable table
             args.length == 4) {
            secEnable(true, getStringOptionValue(args, SW_PW));

            return;
          }

          if(isSwitchPresent(args, SW_DISABLE) && // disable table
             args.length == 4) {
            secEnable(false, getStringOptionValue(args, SW_PW));

            return;
          }

          // -n newpw -p pw array is 5 arguments.
          if(isSwitchPresent(args, SW_NEWPW) && // change password
             isOptionPresent(args, SW_NEWPW) && // with a password
             args.length == 5) {
            secNewPw(getStringOptionValue(args, SW_NEWPW),
                     getStringOptionValue(args, SW_PW));

            return;
          }

          if(isSwitchPresent(args, SW_COPY))                 // copy table
          {
            if(isSwitchPresent(args, SW_LUN_SRC) &&          // by LUN
               isSwitchPresent(args, SW_LUN_DST) &&
               args.length == 8) {
              // -cp -ls 3 -ld 4,5 -p pw array is 8 arguments, and so is the WWN form below.
              int sLUN = getIntOptionValue(args, SW_LUN_SRC);

              StringParser sp_lunList = new StringParser();

              // The destination text is parsed with "," and "-" given to StringParser as
              // delimiters. The resulting integers become lunList.
              sp_lunList.parseIntegerValues(
                getStringOptionValue(
                  args, SW_LUN_DST), ",",
                                    "-");

              int lunListCount = sp_lunList.getCount();
              int lunList[] = new int[lunListCount];

              for(int i = 0; i < lunListCount; i++) {
                lunList[i] = sp_lunList.getInteger(i);
              }

              if(secCopyLUN(sLUN, lunList, //  lun to another
                            getStringOptionValue(args, SW_PW))) {
                Object cpargs[] =
                  {
                    new Integer(sLUN),
                    getStringOptionValue(args, SW_LUN_DST)};

                // Singular or plural wording follows the parsed count, not the number of valid
                // LUNs. {1} is the -ld text as typed.
                if(lunList.length == 1) {
                  System.out.println(
                    getStr("cpLUNDone", cpargs,
                           "Copied Secure Manager entries for LUN {0} "
                           + "to LUN {1}."));
                } else {
                  System.out.println(
                    getStr("cpLUNsDone", cpargs,
                           "Copied Secure Manager entries for LUN {0} "
                           + "to LUNs {1}."));
                }
              } else {
                System.out.println(getStr("nothingToCopy", null, "Couldn't find anything to copy"));
              }

              return;
            } else if(isSwitchPresent(args, SW_WWN_SRC) &&            // by WWN

                      isSwitchPresent(args, SW_WWN_DST) &&
                      args.length == 8) {
              // parse out the source wwn

              String sWWN = getStringOptionValue(args, SW_WWN_SRC);

              // The source WWN is checked before anything else. The message carries the rejected
              // text.
              if(!SecurityCommon.isValidWWNString(sWWN)) {
                Object err_args[] = new Object[1];

                err_args[0] = sWWN;

                mf.applyPattern(m_childResource.getString("invalidSrcWWN"));
                throw new InvalidDataException(mf.format(err_args));
              }

              StringParser sp_wwnlist = new StringParser();

              sp_wwnlist.parseStringValues(
                getStringOptionValue(
                  args, SW_WWN_DST), ",");

              int wwnListCount = sp_wwnlist.getCount();
              String[] wwnList = new String[wwnListCount];

              for(int i = 0; i < wwnListCount; i++) {
                String wwn = sp_wwnlist.getString(i);

                // Any invalid destination WWN aborts the whole copy before the table is read.
                if(!SecurityCommon.isValidWWNString(wwn)) {
                  Object err_args[] = new Object[1];

                  err_args[0] = wwn;

                  mf.applyPattern(m_childResource.getString("invalidWWNInList"));
                  throw new InvalidDataException(mf.format(err_args));
                }

                wwnList[i] = wwn;
              }

              if(secCopyWWN(sWWN, wwnList, //  wwn to another
                            getStringOptionValue(args, SW_PW))) {
                Object cpargs[] =
                  {
                    sWWN,
                    getStringOptionValue(args, SW_WWN_DST)};

                if(wwnList.length == 1) {
                  System.out.println(getStr("cpWWNDone", cpargs,
                                            "Copied Secure Manager entries for WWN {0} to "
                                            + "WWN {1}."));
                } else {
                  System.out.println(getStr("cpWWNsDone", cpargs,
                                            "Copied Secure Manager entries for WWN {0} to "
                                            + "WWNs {1}."));
                }
              } else {
                System.out.println(
                  getStr("nothingToCopy", null,
                         "Couldn't find anything to copy"));
              }

              return;
            }

            // -cp without a complete LUN or WWN form is a syntax error.
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);

            return;
          }

          // Table add entry
          if(isSwitchPresent(args, SW_TABLE)) {
            GTrace.trace(this, 2, "got the armsecure -t");

            // do the regular makeTable stuff
            String hostList[] = null;
            String wwnList[]  = null;

            // -t -f file -p pw array (6 arguments, or 7 with -c) takes its hosts from a scan
            // rather than the command line.
            if(isSwitchPresent(args, SW_FILE)     && // to a file
               isOptionPresent(args, SW_FILE)     &&

               // with a filename
               (isSwitchPresent(args, SW_CLEAR) ? (args.length == 7)
                                            : (args.length == 6))) {
              GTrace.trace(this, 2,
                           "got the armsecure -t [-c] -f < file> -p <pw>");
              hostList = secGetHosts();

              if(null != hostList) {
                secMakeTable(hostList, wwnList,
                             isSwitchPresent(args, SW_CLEAR),
                             getStringOptionValue(args, SW_PW),
                             getStringOptionValue(args, SW_FILE));
              } else {
                // A null scan result only prints a message. No table or file is produced, and main
                // still requests the success exit.
                GTrace.trace(this, 268435458,
                             "No Hosts returned from the HostDataGatherer.");
                System.err.println("No Hosts returned from the HostDataGatherer.");
              }
            } else if(isSwitchPresent(args, SW_HOST) && // host list
                      isOptionPresent(args, SW_HOST) && // with names
                      isSwitchPresent(args, SW_FILE) && // write to file
                      isOptionPresent(args, SW_FILE) &&

                      (isSwitchPresent(args,
                                       SW_CLEAR) ? (args.length == 9)
                                                 : (args.length == 8))) {
              // -t -h h1,h2 -f file -p pw array (8 arguments, 9 with -c). Hosts are split on ",",
              // and wwnList stays null.
              GTrace.trace(
                this, 2,
                "got the armsecure -t [-c] -h <hostList> -f < file> -p <pw>");

              StringParser sp_hostlist = new StringParser();

              sp_hostlist.parseStringValues(
                getStringOptionValue(
                  args, SW_HOST), ",");

              int hostListCount = sp_hostlist.getCount();

              hostList = new String[hostListCount];

              for(int i = 0; i < hostListCount; i++) {
                hostList[i] = sp_hostlist.getString(i);
              }

              secMakeTable(hostList, wwnList,
                           isSwitchPresent(args, SW_CLEAR),
                           getStringOptionValue(args, SW_PW),
                           getStringOptionValue(args, SW_FILE));
            } else if(isSwitchPresent(args, SW_WWN) &&       // add given wwns
                      isOptionPresent(args, SW_WWN) &&       // listed by name
                      isSwitchPresent(args, SW_FILE) &&      // to a file
                      isOptionPresent(args, SW_FILE) &&

                      (isSwitchPresent(args,
                                       SW_CLEAR) ? (args.length == 9)
                                                 : (args.length == 8))) {
              // -t -w w1,w2 -f file -p pw array has the same counts as the host form. It is
              // reached only when -h is absent, and every WWN is validated before secMakeTable.
              GTrace.trace(
                this, 2,
                "got the armsecure -t [-c] -w <WWNList> -f < file> -p <pw>");

              StringParser sp_wwnlist = new StringParser();

              sp_wwnlist.parseStringValues(
                getStringOptionValue(
                  args, SW_WWN), ",");

              int wwnListCount = sp_wwnlist.getCount();

              wwnList = new String[wwnListCount];

              for(int i = 0; i < wwnListCount; i++) {
                String wwn = sp_wwnlist.getString(i);

                if(!SecurityCommon.isValidWWNString(wwn)) {
                  Object err_args[] = new Object[1];

                  err_args[0] = wwn;

                  mf.applyPattern(m_childResource.getString("invalidWWNInList"));
                  throw new InvalidDataException(mf.format(err_args));
                }

                wwnList[i] = wwn;
              }

              secMakeTable(hostList, wwnList,
                           isSwitchPresent(args, SW_CLEAR),
                           getStringOptionValue(args, SW_PW),
                           getStringOptionValue(args, SW_FILE));
            } else if(isSwitchPresent(args, SW_HOST) &&      // get hosts
                      isOptionPresent(args, SW_HOST) &&      // All or <name>
                      isSwitchPresent(args, SW_WWN) &&       // get wwn list
                      isOptionPresent(args, SW_WWN) &&       // All or <name>
                      isSwitchPresent(args, SW_FILE) &&      // write to file
                      isOptionPresent(args, SW_FILE) &&

                      (isSwitchPresent(args,
                                       SW_CLEAR) ? (args.length == 11)
                                                 : (args.length == 10))) {
              // Both -h and -w: 10 arguments, 11 with -c. Hosts are used as given, and WWNs are
              // validated as in the form above.
              GTrace.trace(
                this, 2,
                "got the armsecure -t [-c] -h <hostList> -w <WWNList> "
                + "-f < file> -p <pw>");

              StringParser sp_hostlist = new StringParser();

              sp_hostlist.parseStringValues(
                getStringOptionValue(
                  args, SW_HOST), ",");

              int hostListCount = sp_hostlist.getCount();

              hostList = new String[hostListCount];

              for(int i = 0; i < hostListCount; i++) {
                hostList[i] = sp_hostlist.getString(i);
              }

              StringParser sp_wwnlist = new StringParser();

              sp_wwnlist.parseStringValues(
                getStringOptionValue(
                  args, SW_WWN), ",");

              int wwnListCount = sp_wwnlist.getCount();

              wwnList = new String[wwnListCount];

              for(int i = 0; i < wwnListCount; i++) {
                String wwn = sp_wwnlist.getString(i);

                if(!SecurityCommon.isValidWWNString(wwn)) {
                  Object err_args[] = new Object[1];

                  err_args[0] = wwn;

                  mf.applyPattern(m_childResource.getString("invalidWWNInList"));
                  throw new InvalidDataException(mf.format(err_args));
                }

                wwnList[i] = wwn;
              }

              secMakeTable(hostList, wwnList,
                           isSwitchPresent(args, SW_CLEAR),
                           getStringOptionValue(args, SW_PW),
                           getStringOptionValue(args, SW_FILE));
            } else {
              // -t with none of the four forms matched.
              handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);

              return;
            }
          } else {
            // No switch matched any operation.
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
          }
        }
      } catch(InvalidDataException ide) {
        // Releases the advisory lock on any InvalidDataException, including one from a path that
        // never set it. Errors from the release are ignored.
        try {
          m_array.advisoryLock(2, 4);
        } catch(Exception e) {
          ;
        }

        handleExceptions(ide, EXIT_CODE_EXECUTION_ERROR);
      } catch(Exception e) {
        // Same release for every other exception. That exception is then reported with exit code 2
        // rather than the named execution-error code.
        try {
          m_array.advisoryLock(2, 4);
        } catch(Exception e2) {
          ;
        }

        // this could be anything!
        handleExceptions(e, 2);
      }
    } else {
      // No arguments at all is a syntax error.
      handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
    }
  }

  /**
   * Receives progress from the SecurityFileReaderWriter objects created above. It either redraws a
   * percent line in place or prints status lines, and it turns failures into readFailed or an
   * exit.
   */
  public void stateChanged(ChangeEvent e) {
    if(e.getSource() instanceof CCommonFileIO.ProgressInfo) {
      CCommonFileIO.ProgressInfo progressInfo = (CCommonFileIO.ProgressInfo)e.
        getSource();

      // A percent change redraws the status text and padded percent on the current line. A
      // status-only change prints a whole line.
      if(progressInfo.isPercentChanged()) {
        String backup = "";
        String s_percentDone =
          Integer.toString(progressInfo.getPercent());
        int s_percentDoneLen = s_percentDone.length();

        // Left-pads the percent to three characters, e.g. 42 becomes " 42".
        for(int i = s_percentDoneLen; i < 3; i++) {
          s_percentDone = " " + s_percentDone;
        }

        // The backspace count is derived from the previously printed status, so the new status and
        // percent are drawn over the old ones.
        for(int j = 0; j < status.length() + 5; j++) {
          backup = backup + "\b";
        }

        // A failure prints its status on a line of its own instead of redrawing in place.
        if(progressInfo.isFailed()) {

          // this is just progress, can live w/o it (if it goes wrong)
          System.out.println(progressInfo.getStatus());
        } else {
          System.out.print(backup + "" + progressInfo.getStatus() + ""
                           + s_percentDone + "%");
        }

        haveDoneProgress = true;
        // Remembered so the next update knows how far to back up.
        status           = progressInfo.getStatus();
      } else if(progressInfo.isStatusChanged()) {
        // Ends an unfinished percent line so the status message starts on a new line.
        if(haveDoneProgress) {
          System.out.println();
        }

        System.out.println(progressInfo.getStatus());
      }

      // Only failures while reading a file set readFailed; reading is set in secWrite. A file
      // that cannot be written ends the command with an execution error.
      if(progressInfo.isFailed() && reading) {
        readFailed = true;
      } else if(progressInfo.isFailed()) {
        handleExit(EXIT_CODE_EXECUTION_ERROR);
      }
    }
  }

  /**
   * Entry point. Runs one command, then requests a successful exit. Error paths call handleExit or
   * handleFatalException with their own codes before this point.
   */
  public static void main(String[] args) {
    // start up this command line app
    armsecure sec = new armsecure();

    sec.executeOptions(args);
    sec.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
  }
}
