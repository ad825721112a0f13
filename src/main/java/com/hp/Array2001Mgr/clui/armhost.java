/*
 * Runs a command-line tool that changes the host port behavior table of one disk array, or lists
 * the node WWNs found on hosts. main builds the object, and the constructor loads the message
 * bundle and the base directory. executeOptions then takes the last argument as the array id, sets
 * up m_array through instanciateArrayObj, and matches the switches and exact argument count to one
 * of the hpb methods. Those methods read and change the table through m_array; the write and copy
 * methods hold the advisory lock around the size check and the write. File transfers report back
 * through stateChanged, which sets statusFailed, and each failure path sets exitStatus to FAILURE,
 * which main passes to handleExit at the end.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.CCommonFileIO;
import com.hp.Array2001Mgr.common.CommonFileIO;
import com.hp.Array2001Mgr.common.HpbFileReaderWriter;
import com.hp.Array2001Mgr.common.SecurityCommon;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayHostPortBehavior;
import com.hp.HpPanDev.Array2001Obj.CArrayHostPortBehavior;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.JCoreLogon;
import com.hp.PanUtils.StringParser;
import com.hp.jcore.framework.AdminIF;
import com.hp.jcore.framework.SharedJCoreConnection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as a ChangeListener on each file reader/writer it creates, so progress and
 * failure events from file transfers arrive in stateChanged while hpbRead or hpbWrite is running.
 */
public class armhost extends clui implements ChangeListener {

    private static final String SW_READ         = "-r";  // Read host data from array and save to file
    private static final String SW_WRITE        = "-w";  // Write host data from file to array
    private static final String SW_DELETE       = "-d";  // Delete host data from array
    private static final String SW_FILE         = "-f";  // file option
    private static final String SW_CLEAR        = "-c";  // Clear host data on array
    private static final String SW_COPY         = "-cp"; // Copy permission form source wwn to target wwns
    /**
     * -h takes a comma-separated host list and -t selects discovery. -ws takes one source WWN and
     * -wd a comma-separated target WWN list for -cp. -? shows usage and is checked before any
     * array id is used.
     */
    private static final String SW_HOST         = "-h";
    private static final String SW_DISCOVER     = "-t";
    private static final String SW_SOURCE       = "-ws";
    private static final String SW_TARGET       = "-wd";
    private static final String SW_USAGE        = "-?";

    private static final String DELIMITER = "\t";

    private MessageFormat mf;       

    /**
     * Loads this tool's resource bundle for the default locale and the usage text from it. A
     * missing resource is passed to handleFatalException with the missing-resource exit code
     * instead of leaving the tool without its messages.
     */
    armhost(){
        try {
            // save the name of the child's resource
            m_childResourceUrl = "com/hp/Array2001Mgr/clui/hostResource";

            // load the child's resources
            m_childResource = ResourceBundle.getBundle(m_childResourceUrl, Locale.getDefault()); 

            // get usage string - the usage model is there to support
            // the option structure of the CLUI. a user can choose to get help
            m_usageModelString = getStr("usage");
            mf = new MessageFormat("");

            // Base directory for file transfers, from the InitialDir configuration key with the
            // working directory given as the default value; the trailing separator is added
            // because it is passed to writeFile and readFile next to a plain file name.
            initialDir = PanConfigParams.getKeyValue("InitialDir", System.getProperty("user.dir")) + System.getProperty("file.separator");
        } catch (MissingResourceException mre) {
            handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
        }
    }


    /**
     * Progress-display state written only by stateChanged: once a percentage line has been
     * printed, a later status message first ends that line.
     */
    private boolean haveDoneProgress = false;
    /**
     * Last status text shown with a percentage; its length decides how many backspaces the next
     * update prints to overwrite it.
     */
    private String status = "";
    /**
     * Set by stateChanged when a file transfer reports failure and never cleared in this class, so
     * hpbRead and hpbWrite check it right after their file call.
     */
    private boolean statusFailed = false;

    /**
     * Platform line separator, used for lines written to the discovery file and for spacing
     * console messages.
     */
    String NEWLINE = System.getProperty("line.separator");

    private int SUCCESS = 0;
    private int FAILURE = 1;
    /**
     * Outcome handed to handleExit by main; the methods below set it to FAILURE on error, and
     * executeOptions checks it after each call.
     */
    private int exitStatus = SUCCESS;

    private String initialDir = null;

    /**
     * Prints the general usage to standard output, then the per-switch details from the bundle.
     */
    private void displayOptionUsage() {
        displayUsage(System.out);
        displayUsageSwitchDetail();
    }

    private void displayUsageSwitchDetail() {
        System.out.println(getStr("usageSwitchDetail"));
    }

    /**
     * Checks only the last name component of the path, or the whole string when that component is
     * empty, so dir/out.txt is validated as out.txt. A valid name loads the table from the array
     * into m_array and has the file writer save it under initialDir. An invalid name prints the
     * base bundle's message and records failure without touching the array.
     */
    private void hpbRead(String tfile)
        throws DeviceException, RemoteException {

        // check file name for validity.
        String filename = tfile;
        File f = new File(tfile);
        if (!f.getName().equals("")) {
            filename = f.getName();
        }
        if (Utilities.isFileNameValid(filename)) {
            System.out.println(getStr("readHostEntries", null, "Reading Host Port Behavior entries from the array ..."));
            m_array.readHostPortBehavior();
            CommonFileIO hpbrw = new HpbFileReaderWriter(m_array);
            hpbrw.addChangeListener(this);
            // The writer reports through stateChanged while it runs, which is how a write failure
            // becomes visible in statusFailed here.
            hpbrw.writeFile(tfile, initialDir, true);
            // stateChanged sets statusFailed when the file cannot be written.
            if (statusFailed) {
                handleExit(EXIT_CODE_EXECUTION_ERROR);
                exitStatus = FAILURE;
            }
        }
        else {
            System.err.println(m_baseResource.getString("invalidFileName"));
            handleExit(EXIT_CODE_EXECUTION_ERROR);
            exitStatus = FAILURE;
        }
    }

    /**
     * Asks the array to clear its host port table; showMsg only decides whether the completion
     * message is printed. An IOException is handled here and recorded in exitStatus instead of
     * being thrown, so a caller such as hpbWrite goes on to its next step.
     */
    private void hpbClear(boolean showMsg)
        throws DeviceException, RemoteException {

        try {
            m_array.clearHostPortTable();
            if (showMsg) {
                System.out.println(getStr("clearDone"));
            }
        } catch(IOException ioe) {
            handleExceptions(ioe, EXIT_CODE_EXECUTION_ERROR);
            exitStatus = FAILURE;
        }
    }

    /**
     * Loads the file into m_array's in-memory table, checks the count against the enclosure's
     * entry limit under the advisory lock, then writes the table to the array. With clearTable
     * false, the array's current table is read and counted with the file's entries, but the table
     * is then emptied and only the file's entries, one per host id, are set before the write. With
     * clearTable true, hpbClear is called before writeHostPortTable. Any failure returns after
     * recording FAILURE. The success message naming the file is printed only when every step, lock
     * release included, succeeded.
     */
    private void hpbWrite(String tfile, boolean clearTable)
        throws DeviceException, RemoteException, InvalidDataException {

        // Set when the entry limit is exceeded; checked only after the lock has been released, so
        // this path does not leave the lock held.
        boolean failed = false;

        Hashtable entriesFromFile = null;
        try {
            CommonFileIO hpbrw = new HpbFileReaderWriter(m_array);
            hpbrw.addChangeListener(this);
            // Fills m_array's table from the file; a read failure arrives through stateChanged and
            // shows up as statusFailed below.
            hpbrw.readFile(tfile, initialDir, true);
            if (clearTable == false ) // We are supposed to write
            {
                // keep the entries read from the file
                entriesFromFile = new Hashtable(256); 
                int entryCount = m_array.getHostPortBehaviorCount();
                for ( int i = 0; i < entryCount; i++ ) {
                    ArrayHostPortBehavior entry = m_array.getHostPortBehavior(i);
                    entriesFromFile.put(entry.getHostId(), entry);
                }
                // Replaces m_array's in-memory table with the array's current entries, which is
                // why the file's entries had to be copied out first.
                m_array.readHostPortBehavior();
                // The file's entries are set over the array's, so the count checked below is the
                // table as it would be written.
                Iterator entriesFromFilei = entriesFromFile.values().iterator();
                while ( entriesFromFilei.hasNext() ) {
                    m_array.setHostPortBehavior((ArrayHostPortBehavior)entriesFromFilei.next());
                }
            }
            // A failed file read skips the lock and the array altogether and reports writeNotDone.
            if (statusFailed == false) {
                // get advisory lock
                if (m_array.advisoryLock(1, 6)) {
                    int hpbc = m_array.getHostPortBehaviorCount();
                    int entriesLimit = 0;

                    m_array.readEnclosureInfo();
                    // Picks the limit from the first enclosure: type 4, or type 8 where
                    // isSupported(13) is false, allows 32 entries; type 8 where it is true allows
                    // 113; any other type leaves the limit at 0.
                    int eType = m_array.getArrayEnclosure(0).getEnclosureType();			
                    if ( eType == 4 ||
                         (eType == 8 && 
                          !m_array.isSupported(13) ))
                        {
                            entriesLimit = 32;
                        }
                    else if (eType == 8 &&  m_array.isSupported(13))
                        {
                            entriesLimit = 113;
                        }
                    // A limit of 0 means the count is not checked and the table is written as it
                    // is. For example, with a limit of 32, a count of 40 prints the too-many
                    // message naming the file and 32, writes nothing and sets failed.
                    if (entriesLimit != 0) {
                        if (hpbc <= entriesLimit) {
                            System.out.println(getStr("writeDataToArray"));
                            // The count checked above included the array's existing entries, but
                            // here the table is emptied and refilled with only the file's entries
                            // before the write.
                            if (clearTable == false ) // We are supposed to write
                            {
                                // clear array
                                m_array.emptyHostPortTable();
                                // parse the host entries in file
                                Iterator entriesFromFilei = entriesFromFile.values().iterator();
                                while ( entriesFromFilei.hasNext() ) {
                                    m_array.setHostPortBehavior((ArrayHostPortBehavior)entriesFromFilei.next());
                                }
                            } else {
                                // In clear mode the loaded table is written only after hpbClear; a
                                // failure inside hpbClear is recorded but does not stop the write.
                                hpbClear(true);
                            }
                            m_array.writeHostPortTable();
                        } else {
                            Object[] args = { tfile, new Integer(entriesLimit) };
                            if (clearTable) {
                                System.out.println(getStr("tooManyEntriesClear", args));
                            } else {
                                System.out.println(getStr("tooManyEntriesNoClear", args));
                            }  
                            failed = true;
                        }
                    } else {
                        // Unrecognized enclosure type: the same write, without the count check.
                        System.out.println(getStr("writeDataToArray"));
                        if (clearTable) {
                            hpbClear(true);
                        }
                        m_array.writeHostPortTable();
                    }
                } else {
                    // When the lock cannot be taken, nothing is written and the method returns
                    // without a release call, since no lock is held.
                    System.out.println(getStr("advisoryLockSet"));
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                    exitStatus = FAILURE;
                    return;
                }
                // release advisory lock.
                if (!m_array.advisoryLock(2, 6)) {
                    // A failed release is reported as an error even when the table was already
                    // written, and the success message is then skipped.
                    System.err.println(getStr("advisoryLockRelease"));
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                    exitStatus = FAILURE;
                    return;
                }
                if (failed) {
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                    exitStatus = FAILURE;
                    return;
                }
                Object[] args = { tfile };
                // Reached only after a successful release with no limit failure; {0} in the
                // pattern is the file name.
                mf.applyPattern(getStr("writeDone"));
                System.out.println(mf.format(args));
            } else {
                System.out.println(getStr("writeNotDone"));
                handleExit(EXIT_CODE_EXECUTION_ERROR);
                exitStatus = FAILURE;
                return;
            }
        } catch(IOException ioe) {
            // An IOException from the file or the array goes to handleExceptions with the
            // execution-error code and is recorded as FAILURE.
            handleExceptions(ioe, EXIT_CODE_EXECUTION_ERROR);
            exitStatus = FAILURE;
            return;
        }
    }

    /**
     * Accepts only a WWN of exactly 16 hexadecimal characters in either case: 20000000C9ABCDEF
     * passes, while a 15-character string or one containing g fails. A rejected id throws
     * InvalidDataException, which executeOptions catches and hands to handleExceptions. An
     * accepted id is passed to deleteHostPortId, and the host port table is then written to the
     * array.
     */
    private void hpbDelete( String hostId)
        throws DeviceException, RemoteException, InvalidDataException {
        if (hostId == null || hostId.length() != 16) {
            // invalid WWN (16 characters form)
            Object[] args = new Object[1];
            args[0] = hostId;
            mf.applyPattern(getStr("oneinvalidWWN"));
            throw new InvalidDataException(mf.format(args)); 
        } else {
            char[] ca = hostId.toCharArray();
            boolean badChar = false;
            // Every character is checked and only the flag matters; Character.digit returns -1 for
            // anything that is not a base-16 digit.
            for (int i = 0 ; i< ca.length ; i++ ) {
                if (Character.digit(ca[i], 16) < 0 ) {
                    badChar = true;
                }
            }
            if (badChar) {
                // invalid WWN (16 characters form)
                Object[] args = new Object[1];
                args[0] = hostId;
                mf.applyPattern(getStr("oneinvalidWWN"));
                throw new InvalidDataException(mf.format(args)); 
            } else {
                m_array.deleteHostPortId(hostId);
                m_array.writeHostPortTable();
                Object[] args = { hostId };
                mf.applyPattern(getStr("deleteDone"));
                System.out.println(mf.format(args));
            }
        }
    }

    /**
     * Gives each target WWN the behavior code of every entry whose host id equals sWWN exactly;
     * the comparison is case-sensitive. Returns true only after the new entries were written.
     * Returns false when no entry matches sWWN, with exitStatus untouched and no lock taken, or
     * when a failure was recorded in exitStatus; executeOptions uses exitStatus to tell these
     * apart.
     */
    private boolean hpbCopyWWN(String sWWN, String[] dWWNs)
        throws DeviceException, RemoteException {

        boolean rv = false;
        int totalToCopy = 0;

        // get the array host port behavior
        m_array.readHostPortBehavior();
        int hpbCount =  m_array.getHostPortBehaviorCount();
        
        // parse the host entries and find the behavior for specified wwn
        ArrayHostPortBehavior[] sWWNList = new ArrayHostPortBehavior[hpbCount];
        ArrayHostPortBehavior entry = null;

        for (int i = 0; i< hpbCount; i++) {
            entry = m_array.getHostPortBehavior(i);
            if (entry.getHostId().equals(sWWN)) {
                // ++totalToCopy - 1 is the count before this match, so matches fill slots 0, 1, 2
                // in order; sized by hpbCount, the list has room for every entry.
                sWWNList[++totalToCopy - 1] = entry;
            }
        }
        if (totalToCopy > 0) {
            // hash table is used so that duplicates don't get
            // written to the array
            Hashtable entriesToAdd = new Hashtable(256);
            // get advisory lock
            if (m_array.advisoryLock(1, 6)) {
    
                // update temp hash with multiple dest WWNs (if needed)
                for (int j = 0; j < dWWNs.length; j++) {
                    // For one target and two matching source entries, both new entries carry the
                    // target's id, so the hash keeps only the second, while m_array receives both
                    // setHostPortBehavior calls.
                    for (int i = 0; i < totalToCopy; i++) {

                        entry = new CArrayHostPortBehavior(dWWNs[j],
                                                          sWWNList[i].getBehaviorCode());
                        entriesToAdd.put(entry.getHostId(), entry);

                        // get temp array host port behavior ready to write
                        m_array.setHostPortBehavior(entry);
                    }
                }
                // see if the entries will overflow or not.  If over, tell user and continue.
                int entriesLimit = 0;
                // Same enclosure-based limit as in hpbWrite. The count is taken from m_array's
                // table after the targets were set into it, so on type 4 a count that reaches 33
                // exceeds 32 and nothing is written.
                m_array.readEnclosureInfo();
                int eType = m_array.getArrayEnclosure(0).getEnclosureType();			
                if ( eType == 4 ||
                     (eType == 8 && 
                      !m_array.isSupported(13) ))
                    {
                        entriesLimit = 32;
                    }
                else if (eType == 8 &&  m_array.isSupported(13))
                    {
                        entriesLimit = 113;
                    }
                boolean tooMany = false;
                if (entriesLimit != 0) {
                    tooMany = (m_array.getHostPortBehaviorCount() > entriesLimit);
                }
                if (!tooMany) {
                    // clear all the host port behavior and write out what is in the hash
                    m_array.emptyHostPortTable();

                    Iterator entriesToAddIterator = entriesToAdd.values().iterator();
                    while ( entriesToAddIterator.hasNext() ){
                        // write it out from the hash
                        m_array.setHostPortBehavior((ArrayHostPortBehavior)entriesToAddIterator.next());
                    }
                    m_array.writeHostPortTable();
                    // rv becomes true only on this path.
                    rv = true;
                } else {
                    Object[] args = { new Integer(entriesLimit)};
                    System.out.println(getStr("tooManyEntriesCopy", args));
                }
                // release advisory lock.
                if (!m_array.advisoryLock(2, 6)) {
                    // A failed release overrides success: false is returned even though the table
                    // may already be written, and the caller sees FAILURE.
                    System.err.println(getStr("advisoryLockRelease"));
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                    exitStatus = FAILURE;
                    return false;
                }
                // The too-many case is reported only after the release, so the lock is not kept on
                // this path.
                if (tooMany) {
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                    exitStatus = FAILURE;
                    return false;
                }
            } else {
                System.out.println(getStr("advisoryLockSet"));
                handleExit(EXIT_CODE_EXECUTION_ERROR);
                exitStatus = FAILURE;
                return false;
            }
        } else {
            // No entry carries sWWN: false with exitStatus unchanged, which executeOptions reports
            // as nothing to copy.
            rv = false;
        }
        return rv;
    }

    /**
     * Lists, per host, the node WWNs that pass SecurityCommon.isValidWWNString, each followed by a
     * short OS label. Output goes to standard output, or to the file when file is non-null, with a
     * percentage shown on the console. A null or empty host list prints nothing and creates no
     * file, and hosts reporting no node WWNs get no section. Any exception stops the whole run,
     * prints its stack trace, closes the file if open and records FAILURE.
     */
    private void hpbDiscover(String[] hosts, String file) {
        BufferedWriter writer = null;
        boolean stdout = true;
        if (file != null ){
            stdout = false;
        } 
        try {
            if (hosts != null && hosts.length > 0 ){
                HostDataGatherer_IF host_info = null;
                // One gatherer, built for this machine's host name, is reused for every host in
                // the list.
                host_info = HostDataGathererFactory.getHostDataGatherer(this.getHostName());
                if (hosts.length == 1 ) {
                    // The trailing spaces leave room that the four backspaces before each
                    // percentage move back over.
                    System.out.print(getStr("oneHostToCheck", null, "1 host to check ...") + "     ");
                } else {
                    Object[] args = {new Integer(hosts.length)};
                    System.out.print(getStr("moreHostsToCheck", args, "{0} hosts to check ...") + "     ");
                }
                int hostListLen = hosts.length;
                int percentDone = 0;
                String s_percentDone = "";
                String OStype = "";
                int progCount = 0; // quantity of records written
                if (!stdout) {
                    writer = new BufferedWriter( new FileWriter(new File(file)));
                }

                for (int i = 0; i < hostListLen ; i++ ) {
                    progCount++;
                    // The percentage is taken before host i is processed, so with 4 hosts it shows
                    // 0, 25, 50 and 75, and the final done text stands in for 100. Padding to
                    // three characters keeps the four-character width that the four backspaces
                    // undo.
                    percentDone = (int)(((float)i/(float)hostListLen)*100);
                    s_percentDone = Integer.toString(percentDone);
                    for ( int k = s_percentDone.length(); k< 3; k++){
                        s_percentDone = " " + s_percentDone;
                    }
                    // Progress is drawn only in file mode, since in stdout mode it would mix with
                    // the WWN listing.
                    if (!stdout) {
                        System.out.print("\b\b\b\b" + s_percentDone + "%");
                    }
                    Vector unwwns = host_info.getUniqueNodeWWNs(hosts[i]);
                    if (unwwns != null && unwwns.size() > 0 ) {
                        SharedJCoreConnection sjc = null;
                        AdminIF iFace = null;
                        // Tries the first service name and falls back to the second. Without a
                        // connection or an admin interface the host is labelled UnsupportedOS, but
                        // its WWNs are still listed.
                        sjc = JCoreLogon.getSJC(hosts[i],"HP SAN Manager HostAgent");
                        if (sjc == null) {
                            sjc = JCoreLogon.getSJC(hosts[i],"HP SAN Manager");
                        }
                        if (sjc != null) {
                            iFace = sjc.getAdminInterface();
                            if (iFace != null ) {
                                OStype = iFace.getServerProperties().getOSName();
                                if (OStype != null) {
                                    // Matching is on the lower-cased OS name and tests the
                                    // substrings in the order written, so a name containing two of
                                    // them gets the first match's label. An unmatched name is
                                    // kept, wrapped in << and >>, and a null name becomes
                                    // UnsupportedOS.
                                    if ( OStype.toLowerCase().indexOf("hp-ux") != -1) {
                                        OStype = "HPUX";
                                    } else if ( OStype.toLowerCase().indexOf("windows 2000") != -1) {
                                        OStype = "Win2000";
                                    } else if ( OStype.toLowerCase().indexOf("windows nt") != -1) {
                                        OStype = "WinNT";
                                    } else if ( OStype.toLowerCase().indexOf("linux") != -1) {
                                        OStype = "Linux";
                                    } else if ( OStype.toLowerCase().indexOf("sun") != -1) {
                                        OStype = "Solaris";
                                    } else {
                                        OStype = "<< " + OStype + " >>";
                                    }
                                } else {
                                    OStype = "UnsupportedOS";
                                }
                                GTrace.trace(this, 2,
                                             "host: " + hosts[i] + " OS type: " + OStype);
                            } else {
                                OStype = "UnsupportedOS";
                            }
                        } else {
                            OStype = "UnsupportedOS";
                        }
                        if (!stdout) {
                            // Each host section starts with a blank line and a # line naming the
                            // host; in the file, a literal \n comes before it and NEWLINE after
                            // it.
                            writer.write("\n# " + hosts[i] + NEWLINE);
                        }
                        else {
                            System.out.println("\n# " + hosts[i]);
                        }
                        // found some wwns
                        Iterator nwwn = unwwns.iterator();
                        while (nwwn.hasNext()) {
                            String wwn = (String) nwwn.next();
                            // Only WWNs that pass the validity check are listed, with the OS label
                            // after one space.
                            if (SecurityCommon.isValidWWNString(wwn)) {
                                progCount++;
                                if (!stdout) {
                                    writer.write(wwn + (OStype.length() > 0 ? " " + OStype : "") + NEWLINE );
                                } else {
                                    System.out.println(wwn + (OStype.length() > 0 ? " " + OStype : "") );
                                }
                            }
                        }
                    }
                }
                // let the user know the data has been written to the file.
                if (!stdout) {
                    // The backspaces erase the last percentage before the done text; the writer is
                    // flushed and closed here on the normal path.
                    System.out.println("\b\b\b\b" + getStr("done", null, "100% done"));
                    writer.flush();
                    writer.close();
                    System.out.println(getStr("writeToFileDone", file));
                }
            }
        } catch (Exception e) {
            // On any exception the partly written file is closed, with a close failure ignored,
            // and the error goes to handleExceptions with the execution-error code.
            e.printStackTrace();
            if (writer != null) {
                try { writer.close(); } catch (IOException ioe) {}
            }
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            exitStatus = FAILURE;
        }
    }

    /**
     * Asks a gatherer built for this machine's host name to scan for hosts; the result may be
     * null, which both callers treat as a failure.
     */
    private String[] getHosts()
        throws RemoteException {

        HostDataGatherer_IF host_info = null;
        host_info = HostDataGathererFactory.getHostDataGatherer(this.getHostName());    
        return host_info.scanForHosts();
    }
    /**
     * Treats the last argument as the array id and hands it to instanciateArrayObj before any
     * other switch except -? is examined, so every other form must end with an array id. Branches
     * are tried in order, and each requires an exact argument count that includes the id: -r -f
     * path id and -w -f path id need 4, -w -c -f path id needs 5, -d wwn id needs 3, -c id needs
     * 2, and -cp -ws wwn -wd list id needs 6. Any exception thrown below is passed to
     * handleExceptions with the syntax-error code.
     */
    void executeOptions(String[] args) {

        String arrayId = null;

        if (args.length >0) {
            try {
                // display usage
                if ( isSwitchPresent(args, SW_USAGE) ) {
                    displayOptionUsage();
                    return;
                }

                arrayId = args[args.length -1 ];

                // A false result from instanciateArrayObj ends the run here without further
                // messages from this method.
                if (!instanciateArrayObj(arrayId)) return;

                // check to make sure the arrayId is valid and that there IS an m_array
                if (m_array == null) {
                    handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
                    return;
                }
                /*
                  Logic to decipher the command line:
                  -r -f pathname
                  -w -f pathname
                  -w -c -f pathname
                  -d targetWWN
                  -c 
                  -cp -ws sourceWWN -wd targetWWN
                  -t -h hosts -f pathname
                  -t -h hosts
                  -t -f pathname
                  -t
                  as the logic encounters a hit - it will execute it's requested 
                  function and then 'return'.
                  if none of the logic hits - it'll fall through to the generic 
                  handleFatalException for a syntax error.
                */
                // read host port behavior to file
                if ( isSwitchPresent(args, SW_READ) && isSwitchPresent(args, SW_FILE) && isOptionPresent(args, SW_FILE) && args.length == 4 ) {
                    hpbRead(getStringOptionValue(args, SW_FILE));
                    if (exitStatus == FAILURE) {
                        return;
                    }
                    return;
                } 
                // write host port behavior from file
                else if ( isSwitchPresent(args, SW_WRITE) && isSwitchPresent(args, SW_FILE) && isOptionPresent(args, SW_FILE) && args.length == 4 ) {
                    hpbWrite(getStringOptionValue(args, SW_FILE), false );
                    if (exitStatus == FAILURE) {
                        return;
                    }
                    return;
                }
                // write host port behavior from file and clear first
                else if ( isSwitchPresent(args, SW_CLEAR) && isSwitchPresent(args, SW_WRITE) && isSwitchPresent(args, SW_FILE) && isOptionPresent(args, SW_FILE) && args.length == 5 ) {
                    hpbWrite(getStringOptionValue(args, SW_FILE), true );
                    if (exitStatus == FAILURE) {
                        return;
                    }
                    return;
                }
                // delete a specific wwn from the host port behavior in the array.
                else if ( isSwitchPresent(args, SW_DELETE) && args.length == 3) {
                    hpbDelete(getStringOptionValue(args, SW_DELETE) );
                    return;
                } 
                // clear the host port behavior from the array.
                else if ( isSwitchPresent(args, SW_CLEAR) && args.length ==2 ) {
                    hpbClear(true);
                    if (exitStatus == FAILURE) {
                        return;
                    }
                    return;
                } 
                // copy host port behavior from one wwn to another
                else if ( isSwitchPresent(args, SW_COPY) && isSwitchPresent(args, SW_SOURCE) && isOptionPresent(args, SW_SOURCE) && isSwitchPresent(args, SW_TARGET) && isOptionPresent(args, SW_TARGET) && args.length == 6 ) {

                    // parse and get the list of WWNs to receive permissions
                    // check the WWNs - must be all or nothing
                    // make sure the source WWN is correct
                    String sWWN = getStringOptionValue(args, SW_SOURCE);
                    if (!SecurityCommon.isValidWWNString(sWWN)) {
                        System.out.println(NEWLINE + getStr("copyNotDone", null, "The Copy was NOT performed for the following reason:"));
                        Object[] err_args = new Object[1];
                        err_args[0] = sWWN;
                        mf.applyPattern( m_childResource.getString("invalidSrcWWN") );
                        throw new InvalidDataException(mf.format(err_args));
                    }
                    // The -wd value is split on commas. i advances only on a valid WWN and the
                    // first invalid one throws, so wwnList is completely filled whenever the loop
                    // finishes and the array is never touched on bad input.
                    StringParser sp_wwnlist = new StringParser();
                    sp_wwnlist.parseStringValues(getStringOptionValue(args, SW_TARGET), ",");
                    int wwnListCount = sp_wwnlist.getCount();

                    String[] wwnList = new String[wwnListCount];
                    String wwn = null;
                    int i = 0;
                    while ( i < wwnListCount ) {
                        wwn = sp_wwnlist.getString(i);
                        if (SecurityCommon.isValidWWNString(wwn)) {
                            wwnList[i] = wwn;
                            i++;
                        } else {
                            System.out.println(NEWLINE + getStr("copyNotDone", null, "The Copy was NOT performed for the following reason:"));
                            Object[] err_args = new Object[1];
                            err_args[0] = wwn;
                            mf.applyPattern( m_childResource.getString("invalidWWNInList") );
                            throw new InvalidDataException(mf.format(err_args));
                        }
                    }
                    // A false result is either a recorded failure or no entry for the source, and
                    // exitStatus tells which. The confirmation picks the singular or plural
                    // message by target count and shows the -wd value as typed.
                    if ( hpbCopyWWN(sWWN, wwnList) ) {
                        if ( exitStatus == FAILURE ) {
                            return;
                        }
                        Object[] cpargs = new Object[2];
                        cpargs[0] = sWWN;
                        cpargs[1] = getStringOptionValue(args, SW_TARGET);
                        if (wwnList.length == 1) {
                            System.out.println(getStr("cpWWNDone", cpargs, "Copied port behavior of WWN {0} to WWN {1}"));
                        } else {
                            System.out.println(getStr("cpWWNsDone", cpargs, "Copied port behavior of WWN {0} to WWNs {1}"));
                        }
                    } else { 
                        if (exitStatus == FAILURE ) {
                            return;
                        } else {
                            System.out.println(getStr("nothingToCopy", null, "Couldn't find anything to copy"));
                        }
                    }
                    return;
                } 
                // discover WWNs in a list of hosts or all hosts and write to stdout/file
                else if (isSwitchPresent(args, SW_DISCOVER)) {
                    GTrace.trace(this, 2, "got the armhost -t");
                    String[] hostList = null;
                    if ( isSwitchPresent(args, SW_HOST) && isOptionPresent(args, SW_HOST) && isSwitchPresent(args, SW_FILE) && isOptionPresent(args, SW_FILE) && args.length == 6 ) {
                        GTrace.trace(this, 2, "got the armhost -t -h <hostList> -f < file>");
                        // parse the comma separated host list
                        StringParser sp_hostlist = new StringParser();
                        sp_hostlist.parseStringValues(getStringOptionValue(args, SW_HOST), ",");
                        int hostListCount = sp_hostlist.getCount();

                        hostList = new String[hostListCount];
                        for ( int i = 0; i< hostListCount; i++ ) {
                            hostList[i] = sp_hostlist.getString(i);
                        }
                        hpbDiscover(hostList, getStringOptionValue(args, SW_FILE));
                        if (exitStatus == FAILURE) {
                            return;
                        }
                        return;
                    } 
                    // write to stdout
                    else if ( isSwitchPresent(args, SW_HOST) && isOptionPresent(args, SW_HOST) && args.length == 4) {
                        GTrace.trace(this, 2, "got the armhost -t -h <hostList>");

                        // parse the comma separated host list
                        StringParser sp_hostlist = new StringParser();
                        sp_hostlist.parseStringValues(getStringOptionValue(args, SW_HOST), ",");
                        int hostListCount = sp_hostlist.getCount();

                        hostList = new String[hostListCount];
                        for ( int i = 0; i< hostListCount; i++ ) {
                            hostList[i] = sp_hostlist.getString(i);
                        }

                        hpbDiscover(hostList, null);
                        if (exitStatus == FAILURE) {
                            return;
                        }
                    } 
                    // for all hosts and specified file
                    else if ( isSwitchPresent(args, SW_FILE) && isOptionPresent(args, SW_FILE) && args.length ==4) {
                        // checkDirectory vets the -f path before the host scan; on false, only
                        // exitStatus is set here.
                        if (!checkDirectory(args, SW_FILE)) {
                            exitStatus = FAILURE;
                            return;
                        }
                        // get the list of hosts. if fails, display error and return.
                        hostList = getHosts();
                        if (hostList == null) {
                            // A null host list is reported on standard error and in the trace; an
                            // empty one goes on to hpbDiscover, which then prints nothing.
                            GTrace.trace(this, 268435458, "No Hosts returned from the HostDataGatherer.");
                            System.err.println("No Hosts returned from the HostDataGatherer.");
                            exitStatus = FAILURE;
                            return;
                        }
                        hpbDiscover(hostList, getStringOptionValue(args, SW_FILE));
                        if (exitStatus == FAILURE) {
                            return;
                        }
                    } 
                    // for all hosts and stdout
                    else if ( args.length == 2) {
                        // get the list of hosts. if fails, display error and return.
                        hostList = getHosts();
                        if (hostList == null) {
                            GTrace.trace(this, 268435458, "No Hosts returned from the HostDataGatherer.");
                            System.err.println("No Hosts returned from the HostDataGatherer.");
                            exitStatus = FAILURE;
                            return;
                        }
                        hpbDiscover(hostList, null);
                        if (exitStatus == FAILURE) {
                            return;
                        }
                    } else {
                        // -t with any other argument count is a syntax error.
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }   

                }
                // got here because no path was valid
                else {
                    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                    return;
                }
            } catch (Exception e) {
                // Invalid WWNs from the checks above and errors from the array or remote calls all
                // arrive here and are passed on with the syntax-error code.
                handleExceptions(e, EXIT_CODE_SYNTAX_ERROR);
            }
        } else {
            // no options were given
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
        }
    }

    /**
     * Handles only events whose source is a CCommonFileIO.ProgressInfo. A percent change redraws
     * one console line in place, printing status.length()+5 backspaces to reach back over the
     * previous status, its three-character percentage and the % sign; a previous status of Reading
     * (7 characters) gives 12 backspaces. A failed event prints its status on its own line
     * instead. Any event marked failed sets statusFailed, whichever branch ran.
     */
    public void stateChanged(ChangeEvent e) {
        if ( e.getSource() instanceof CCommonFileIO.ProgressInfo) {
            CCommonFileIO.ProgressInfo progressInfo = (CCommonFileIO.ProgressInfo) e.getSource();
            if (progressInfo.isPercentChanged() == true) {
                String backup = "";
                String s_percentDone = Integer.toString(progressInfo.getPercent());
                for ( int i = s_percentDone.length(); i< 3; i++){
                    s_percentDone = " " + s_percentDone;
                }
                for ( int j = 0; j< (status.length() + 5) ; j++){
                    backup = backup + "\b";
                }
                if (progressInfo.isFailed()) {
                    System.out.println(progressInfo.getStatus());
                } else {
                    System.out.print(backup + progressInfo.getStatus() + s_percentDone + "%");
                }
                haveDoneProgress = true;
                status = progressInfo.getStatus();
            } else if (progressInfo.isStatusChanged() == true) {
                // A status-only message after a progress line first ends that line, so the two do
                // not run together.
                if (haveDoneProgress) {
                    System.out.println();
                }
                System.out.println(progressInfo.getStatus());
            }
            if(progressInfo.isFailed() == true) {
                statusFailed = true;
            }
        }
    }
    /**
     * Runs one command and always finishes with handleExit on the recorded exitStatus, which stays
     * SUCCESS unless some path set FAILURE.
     */
    public static void main(String[] args) {

        armhost host = new armhost();

        host.executeOptions(args);
        host.handleExit(host.exitStatus);
    }
}

/*

  armhost.java - simple CLI to manage host port behavior entries for a given array.
  
  Syntax:
  
  armhost -r -f path arrayID #read host port behavior entries from array and write entries to file
  armhost -w -f path arrayID #write host port behavior entries from file to array
  armhost -w -c -f path arrayID #write host port behavior entries from file to array and clear all entries first
  armhost -cp -ws WWN -wd WWN_list arrayID #Copy host port behavior from source WWN to target WWNs

  -d delete wwn - remove the host port behavior for a specified WWN from the array.
  -c clear      - clear all the host port behavior from the array.
  comma used for list separator(if there are more than one WWN)

*/
