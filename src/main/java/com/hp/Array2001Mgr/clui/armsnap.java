package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.SecurityCommon;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * Provides the user interface for creation or modification of snapshots. An advisory
 * lock is acquired during the creation of a snapshot.
 *
 */
public class armsnap extends clui
{
    /**
     * These static fields carry parsed options from executeOptions to the clui* action methods,
     * which take no parameters.
     */
    private static int m_iParentLUN;
    private static int m_iSnapLUN;
    private static boolean m_bAttach;
    private static boolean m_bActivate;
    private static String m_sArrayArrayID;
    
    /**
     * These are printed by displayVersion as "armsnap v0.1".
     */
    private static int verBig = 0;
    private static int verSml = 1;
    
    // Constants used in handling command line switches
    private static final String PARENT_SWITCH = "-p";
    private static final String SNAPSHOT_SWITCH = "-s";
    private static final String ATTACH_SWITCH = "-a";
    private static final String ACTIVATE_SWITCH = "-x";
    private static final String REVERSEATTACH_SWITCH = "-r";
    private static final String HELP_SWITCH = "-?";
    
    // Exit status values
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    
    // Sets the initial exit status
    private int exitStatus = SUCCESS;
    
    /** Creates a new instance of armsnap **/
    public armsnap()
    {
        try {
            m_childResourceUrl = "com/hp/Array2001Mgr/clui/snapResource";
            m_childResource = ResourceBundle.getBundle(m_childResourceUrl, Locale.getDefault());
            m_usageModelString = getStr("usageModelString");
        }
        catch (MissingResourceException mre)
        {
            // Without the resource bundle no message can be looked up, so this exits with code 6.
            handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
        }
    }
    
    public void displayVersion()
    {
        System.out.println("armsnap v" + verBig + "." + verSml);
    }
    
    public void displayUsageSwitchDetail()
    {
        System.out.println(getStr("usageSwitchDetail"));
    }
    
    public void displayOptionUsage()
    {
        displayUsage(System.out);
        displayUsageSwitchDetail();
    }
    
    private String getArrayArrayID(String[] cmdString) {
        // AAID is the last element in cmdString
        String tempArrayID = "";
        // An empty cmdString makes len - 1 equal -1. The resulting exception leaves tempArrayID as
        // the empty string.
        int len = 0;
        try {
            len = cmdString.length;
            tempArrayID = cmdString[len - 1];
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            // nothing to do, an empty tempArrayID means that no ID was provided
        }
        return tempArrayID;
    }
    
    //<option> is one of:
    //
    //    -p <lun> -s <lun>  Takes a snapshot of the parent <lun> into the backup <lun>.
    //                       The backup lun will be attached when the command finishes.
    //    -p <lun> -s <lun> -a <true | false>
    //                       Takes a snapshot of the parent <lun> into the backup <lun>.
    //                       The backup lun will be attached/detached when the
    //                       command finishes based on the value of <true | false>
    //    -s <lun> -a <true | false>    Attaches/Detaches the backup LUN <lun>
    //    -s <lun> -x <true | false>    Activates/Deactivates the backup LUN <lun>
    //    -r <lun>           Copies the contents of the <lun>'s backup lun into the original
    //                       <lun>
    //
    // The array ID is always the last argument.

    
    void executeOptions(String[] cmdLine){
        // The array ID is always the last argument, so every argument count below includes it. For
        // example, "-p 3 -s 9 ID" has length 5.
        m_sArrayArrayID = getArrayArrayID(cmdLine);
        if(cmdLine.length != 0){  // if on the cmd line there are options
            try{
                // Help is checked before the array is opened, so "-?" works without a reachable
                // array.
                if (isSwitchPresent(cmdLine, armsnap.HELP_SWITCH)) {
                    displayOptionUsage();
                    return;
                }
                // The array is opened only after the help check. No LUN option is read until an
                // array object exists.
                if(instanciateArrayObj(m_sArrayArrayID)){
                    if(m_array != null){
                        // -p XXXX -s XXXX
                        if(isOptionPresent(cmdLine, armsnap.PARENT_SWITCH) && isOptionPresent(cmdLine, armsnap.SNAPSHOT_SWITCH) && cmdLine.length == 5){
                            // 1. m_iParentLUN
                            m_iParentLUN = getIntOptionValue(cmdLine, armsnap.PARENT_SWITCH);
                            // 2. m_iSnapLUN
                            m_iSnapLUN = getIntOptionValue(cmdLine, armsnap.SNAPSHOT_SWITCH);
                            // 3. m_bAttach
                            // Create attaches by default
                            m_bAttach = true;
                            // go in cluiCreateNewSnapShot()
                            cluiCreateNewSnapShot();
                        }
                        // -p XXXX -s XXXX -a <true|false>
                        else if(isOptionPresent(cmdLine, armsnap.PARENT_SWITCH) && isOptionPresent(cmdLine, armsnap.SNAPSHOT_SWITCH) && isOptionPresent(cmdLine, armsnap.ATTACH_SWITCH) && cmdLine.length == 7){
                            // 1. m_iParentLUN
                            m_iParentLUN = getIntOptionValue(cmdLine, armsnap.PARENT_SWITCH);
                            // 2. m_iSnapLUN
                            m_iSnapLUN = getIntOptionValue(cmdLine, armsnap.SNAPSHOT_SWITCH);
                            // 3. m_bAttach
                            m_bAttach = checkTorF(getStringOptionValue(cmdLine, armsnap.ATTACH_SWITCH));
                            // go in cluiCreateNewSnapShot()
                            cluiCreateNewSnapShot();
                        }
                        // -s XXXX -a <true|false>
                        else if(isOptionPresent(cmdLine, armsnap.SNAPSHOT_SWITCH) && isOptionPresent(cmdLine, armsnap.ATTACH_SWITCH) && cmdLine.length == 5){
                            // 1. m_iSnapLUN
                            m_iSnapLUN = getIntOptionValue(cmdLine, armsnap.SNAPSHOT_SWITCH);
                            // 2. m_bAttach
                            m_bAttach = checkTorF(getStringOptionValue(cmdLine, armsnap.ATTACH_SWITCH));
                            // go in cluiSetAttach()
                            cluiSetAttach();
                        }
                        // -s XXXX -x <true|false>
                        else if(isOptionPresent(cmdLine, armsnap.SNAPSHOT_SWITCH) && isOptionPresent(cmdLine, armsnap.ACTIVATE_SWITCH) && cmdLine.length == 5){
                            // 1. m_iSnapLUN
                            m_iSnapLUN = getIntOptionValue(cmdLine, armsnap.SNAPSHOT_SWITCH);
                            // 2. m_bActivate
                            m_bActivate = checkTorF(getStringOptionValue(cmdLine, armsnap.ACTIVATE_SWITCH));
                            // go in cluiSetActivation()
                            cluiSetActivation();
                        }
                        // -r XXXX
                        else if(isOptionPresent(cmdLine, armsnap.REVERSEATTACH_SWITCH) && cmdLine.length == 3){
                            // 1. m_iParentLUN
                            m_iParentLUN = getIntOptionValue(cmdLine, armsnap.REVERSEATTACH_SWITCH);
                            // go in cluiReverseAttach()
                            cluiReverseAttach();
                        }
                        else{
                            // Any switch combination or argument count not matched above is a
                            // syntax error with exit code 2.
                            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        }
                    }
                    else{
                        handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
                    }
                }
            }
            catch (InvalidDataException e){
                // A non-numeric LUN or a bad true/false value surfaces as InvalidDataException and
                // is reported as a syntax error.
                handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
            }
        }
        else{
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
        }
    }
    
    //        Takes a snapshot of the parent lun (-p) into the backup lun (-s) and
    //        attaches or detaches the backup lun according to m_bAttach.
    
    private void cluiCreateNewSnapShot(){
        try {            
            // The advisory lock taken here must be released on every path out of this method. Each
            // branch below repeats the release call, advisoryLock(2, 2), before reporting or
            // exiting.
            if(m_array.advisoryLock(1, 2)) {
                if (isLUNWithinLimit(m_iParentLUN)) {
                    if (isLUNValidAndExists(m_iParentLUN)) {
                        // The check helpers return false both for "no" and when they hit an
                        // exception. An exception also sets exitStatus to FAILURE, so this test
                        // tells a real "not found" apart from a failed lookup.
                        if (exitStatus == SUCCESS) {
                            if (isLUNWithinLimit(m_iSnapLUN)) {
                                // The snapshot LUN must not exist yet, because createSnapShot
                                // creates it.
                                if (!isLUNValidAndExists(m_iSnapLUN)) {
                                    if (exitStatus == SUCCESS) {
                                        // The parent must be an ordinary LUN. A LUN that is itself
                                        // a snapshot is rejected with invalidParentLun.
                                        if (!isLUNBC(m_iParentLUN)) {
                                            if (exitStatus == SUCCESS) {
                                                m_array.createSnapShot(m_iSnapLUN, m_iParentLUN, m_bAttach);
                                                MessageFormat mf = new MessageFormat("");
                                                // create formating arguments and format
                                                Object[] args = {Integer.toString(m_iSnapLUN), Integer.toString(m_iParentLUN)};
                                                mf.applyPattern(getStr("createLUN"));
                                                // output
                                                System.out.println(mf.format(args));
                                                if (m_bAttach) {
                                                    System.out.println(getStr("snapCreateAttached"));
                                                }
                                                else {
                                                    System.out.println(getStr("snapCreateDetached"));
                                                }
                                                // attempt to free the lock we acquired at method start
                                                try {
                                                    // The snapshot has already been created here.
                                                    // Failing to release the lock is still treated as a
                                                    // fatal exec error.
                                                    if (!m_array.advisoryLock(2, 2))
                                                    {
                                                        System.err.println(getStr("advisoryLockFreeFailed"));
                                                        handleFatalException("execError", FAILURE);
                                                    }
                                                }
                                                catch (Exception elf) {
                                                    handleExceptions(elf, FAILURE);
                                                }
                                            }
                                            else {
                                                // the lookup failed: free the lock taken at method start
                                                try {
                                                    if (!m_array.advisoryLock(2, 2))
                                                    {
                                                        System.err.println(getStr("advisoryLockFreeFailed"));
                                                    }
                                                }
                                                catch (Exception elf) {
                                                    // the lookup has already reported its error
                                                }
                                            }
                                        }
                                        else {
                                            System.err.println(getStr("invalidParentLun", Integer.toString(m_iParentLUN)));
                                            System.err.println(getStr("snapCreateFail"));
                                            // attempt to free the lock we acquired at method start
                                            try {
                                                if (!m_array.advisoryLock(2, 2))
                                                {
                                                    System.err.println(getStr("advisoryLockFreeFailed"));
                                                    handleFatalException("execError", FAILURE);
                                                }
                                            }
                                            catch (Exception elf) {
                                                handleExceptions(elf, FAILURE);
                                            }
                                            handleExit(FAILURE);
                                        }
                                    }
                                    else {
                                        // the lookup failed: free the lock taken at method start
                                        try {
                                            if (!m_array.advisoryLock(2, 2))
                                            {
                                                System.err.println(getStr("advisoryLockFreeFailed"));
                                            }
                                        }
                                        catch (Exception elf) {
                                            // the lookup has already reported its error
                                        }
                                    }
                                }
                                else {
                                    // This branch runs when the snapshot LUN already exists, so it
                                    // reports invalidBCNumber for m_iSnapLUN.
                                    System.err.println(getStr("invalidBCNumber", Integer.toString(m_iSnapLUN)));
                                    System.err.println(getStr("snapCreateFail"));
                                    // attempt to free the lock we acquired at method start
                                    try {
                                        if (!m_array.advisoryLock(2, 2))
                                        {
                                            System.err.println(getStr("advisoryLockFreeFailed"));
                                            handleFatalException("execError", FAILURE);
                                        }
                                    }
                                    catch (Exception elf) {
                                        handleExceptions(elf, FAILURE);
                                    }
                                    handleExit(FAILURE);
                                }
                            }
                            else {
                                // attempt to free the lock we acquired at method start
                                try {
                                    if (!m_array.advisoryLock(2, 2))
                                    {
                                        System.err.println(getStr("advisoryLockFreeFailed"));
                                        handleFatalException("execError", FAILURE);
                                    }
                                }
                                catch (Exception elf) {
                                    handleExceptions(elf, FAILURE);
                                }
                                handleExit(FAILURE);
                            }
                        }
                    }
                    else {
                        System.err.println(getStr("invalidParentNumber", Integer.toString(m_iParentLUN)));
                        System.err.println(getStr("snapCreateFail"));
                        // attempt to free the lock we acquired at method start
                        try {
                            if (!m_array.advisoryLock(2, 2))
                            {
                                System.err.println(getStr("advisoryLockFreeFailed"));
                                handleFatalException("execError", FAILURE);
                            }
                        }
                        catch (Exception elf) {
                            handleExceptions(elf, FAILURE);
                        }
                        handleExit(FAILURE);
                    }
                }
                else {
                    // attempt to free the lock we acquired at method start
                    try {
                        if (!m_array.advisoryLock(2, 2))
                        {
                            System.err.println(getStr("advisoryLockFreeFailed"));
                            handleFatalException("execError", FAILURE);
                        }
                    }
                    catch (Exception elf) {
                        handleExceptions(elf, FAILURE);
                    }
                    handleExit(FAILURE);
                }
            }
            // advisory lock could not be acquired, snapshot create failed
            else {
                System.out.println(getStr("snapLockFail", m_sArrayArrayID));
                handleExit(FAILURE);
            }
        }
        catch (DeviceException psc) {
            // attempt to free the lock we acquired at method start
            try {
                if (!m_array.advisoryLock(2, 2))
                {
                    System.err.println(getStr("advisoryLockFreeFailed"));
                }
            }
            catch (Exception elf) {
                // advisory lock free failed, don't do anything just pass through to exception handler below
            }
            cluiSnapHandleDeviceException(psc, -1, false);
        }
        catch (Exception e) {
            // attempt to free the lock we acquired at method start
            try {
                if (!m_array.advisoryLock(2, 2))
                {
                    System.err.println(getStr("advisoryLockFreeFailed"));
                }
            }
            catch (Exception elf) {
                // advisory lock free failed
                handleExceptions(elf, FAILURE);
            }
            handleExceptions(e, FAILURE);
        }
    }
    
    //    Sets the backup LUN's attach state to the value of <bool>.
    
    public void cluiSetAttach(){
        try {
            // The LUN must exist and must be a snapshot. Existence is checked first so that an
            // unknown LUN gets nonexistantBCNumber and not mustBeBCLun.
            if(!isLUNValidAndExists(m_iSnapLUN))
            {
                System.err.println(getStr("nonexistantBCNumber",Integer.toString(m_iSnapLUN)));
                System.err.println(getStr("snapError"));
                handleExit(FAILURE);
            }
            else if(!isLUNBC(m_iSnapLUN))
            {
                System.err.println(getStr("mustBeBCLun", Integer.toString(m_iSnapLUN)));
                System.err.println(getStr("snapError"));
                handleExit(FAILURE);
            }
            else
            {
                m_array.snapshotAttach(m_iSnapLUN, m_bAttach);
                MessageFormat mf = new MessageFormat("");
                // create formating arguments and format
                Object[] args = {Integer.toString(m_iSnapLUN)};
                if(m_bAttach){
                    mf.applyPattern(getStr("snapAttach"));
                    System.out.println(mf.format(args));
                }
                else{
                    mf.applyPattern(getStr("snapDetach"));
                    System.out.println(mf.format(args));
                }
            }
        }
        catch (DeviceException psc) {
            cluiSnapHandleDeviceException(psc, m_iSnapLUN, true);
        }
        catch (Exception e) {
             handleExceptions(e, FAILURE);
        }
    }
    
    //    Activates/Deactivates the backup LUN <lun>.
    
    public void cluiSetActivation(){
        try {
            // This uses the same validation order as cluiSetAttach: the LUN must exist, then it
            // must be a snapshot.
            if(!isLUNValidAndExists(m_iSnapLUN))
            {
                System.err.println(getStr("nonexistantBCNumber",Integer.toString(m_iSnapLUN)));
                System.err.println(getStr("snapError"));
                handleExit(FAILURE);
            }
            else if(!isLUNBC(m_iSnapLUN))
            {
                System.err.println(getStr("mustBeBCLun", Integer.toString(m_iSnapLUN)));
                System.err.println(getStr("snapError"));
                handleExit(FAILURE);
            }
            else
            {
                m_array.setLUNactivation(m_iSnapLUN,m_bActivate);
                MessageFormat mf = new MessageFormat("");
                // create formating arguments and format
                Object[] args = {Integer.toString(m_iSnapLUN)};
                if(m_bActivate){
                    mf.applyPattern(getStr("snapActivate"));
                    System.out.println(mf.format(args));
                }
                else{
                    mf.applyPattern(getStr("snapDeactivate"));
                    System.out.println(mf.format(args));
                }            
            }
        }
        catch (DeviceException psc) {
            cluiSnapHandleDeviceException(psc, m_iSnapLUN, true);
        }
        catch (Exception e) {
            handleExceptions(e, FAILURE);
        }
    }
    
    //    Copies the contents of the parent lun's single backup lun (snapshot) back
    //    into the parent lun.
    
    public void cluiReverseAttach(){
        try {
            // The parent must exist and must not itself be a snapshot before its snapshots are
            // searched.
            if(!isLUNValidAndExists(m_iParentLUN))
            {
                System.err.println(getStr("invalidNumber",Integer.toString(m_iParentLUN)));
                System.err.println(getStr("snapError"));
                handleExit(FAILURE);
            }
            else if(isLUNBC(m_iParentLUN))
            {
                System.err.println(getStr("mustBeParentLun", Integer.toString(m_iParentLUN)));
                System.err.println(getStr("snapError"));
                handleExit(FAILURE);
            }
            else
            {
                String bcLUNList = "";
                int bcCount = 0;
                // The flag starts true and is cleared by any detached snapshot of this parent. It
                // is only used when exactly one snapshot is found, so it then describes that one.
                boolean isAttached = true;
                // find affected bc luns, make sure there is only & exactly one
                // also determine if bc lun is attached or detached
                for(int i=0;i<m_array.getLUNinfoCount();i++){
                    // get the lun
                    ArrayLunInfo thisLUNInfo = m_array.getArrayLUNinfo(i);
                    // if user input is parent LUN for that BC
                    if( m_iParentLUN == thisLUNInfo.getParentLunID() ){
                        // is it a snapshot
                        if(thisLUNInfo.getIsSnapshot()){
                            // is it attached, if not set flag accordingly
                            if(!thisLUNInfo.getAttached()){
                                isAttached = false;
                            }
                            // if first, create String
                            if(bcCount == 0){
                                // The list is a comma-separated string of snapshot LUN IDs, for
                                // example "12, 15". It is only used in messages.
                                bcLUNList = Integer.toString(thisLUNInfo.getLunID());
                            }
                            // if not first, append to string
                            else{
                                bcLUNList = bcLUNList+", "+Integer.toString(thisLUNInfo.getLunID());
                            }
                            bcCount++;
                        }
                    }
                }
                // valid number of BC lun
                if(bcCount == 1){
                    // non empty BC lun exists
                    if(isAttached){
                        m_array.reverseAttach(m_iParentLUN);
                        MessageFormat mf = new MessageFormat("");
                        // create formating arguments and format
                        Object[] args = {bcLUNList, Integer.toString(m_iParentLUN)};
                        mf.applyPattern(getStr("snapReverse"));
                        System.out.println(mf.format(args));
                    }
                    // empty BC lun
                    else{
                        System.err.println(getStr("emptyDataBcLun"));
                        System.err.println(getStr("snapError"));
                        handleExit(FAILURE);
                    }
                }
                // no affected BC lun
                else if(bcCount == 0){
                    System.err.println(getStr("mustHaveBC", Integer.toString(m_iParentLUN)));
                    System.err.println(getStr("snapError"));
                    handleExit(FAILURE);
                }
                // too many BC lun
                else{
                    Object[] args = {Integer.toString(m_iParentLUN), bcLUNList};
                    System.err.println(getStr("tooManyBC", args));
                    System.err.println(getStr("snapError"));
                    handleExit(FAILURE);
                }
            }
        }
        catch (DeviceException psc) {
            cluiSnapHandleDeviceException(psc, m_iParentLUN, true);
        }
        catch (Exception e) {
            handleExceptions(e, FAILURE);
        }
    }
    
    /**
     * This handles device errors for all snapshot actions. lun is printed only when
     * displayLUNnumber is true.
     */
    private void cluiSnapHandleDeviceException(DeviceException psc, int lun, boolean displayLUNnumber){
        // device exception type 4 is a ScsiException
        if(psc.getType() == 4){
            // A sense key of 0x05 with additional sense code 0x25 is the SCSI standard's "illegal
            // request, logical unit not supported". It is the one device error reported as a bad
            // LUN number. Every other SCSI or device error goes to the generic handler after a
            // trace.
            ScsiException s = (ScsiException) psc;
            if(s.getSC() == (byte)0x05 && s.getASC() == (byte)0x25){
                // Snapshot creation passes false with lun -1 because either of its two LUNs could
                // have caused the error, so the message cannot name one.
                if(displayLUNnumber){
                    System.err.println(getStr("invalidNumber",Integer.toString(lun)));
                }
                else{
                    System.err.println(getStr("invalidNumberUnknown"));
                }
                handleExit(FAILURE);
            }
            else{
                GTrace.trace(this, 805306369, "Exception: "+psc.getMessage());
                handleExceptions(psc, FAILURE);
            }
        }
        else{
            GTrace.trace(this, 805306369, "Exception: "+psc.getMessage());
            handleExceptions(psc, FAILURE);
        }
    }
    
    private boolean isLUNBC(int targetLUN){
        boolean rv = false;
        try {
            // The loop does not stop at the first match. The result is true if any entry with this
            // LUN ID is a snapshot. An ID with no entry gives false.
            for(int i=0; i<m_array.getLUNinfoCount(); i++){
                // get the lun
                ArrayLunInfo thisLUNInfo = m_array.getArrayLUNinfo(i);
                // if this is the specified LUN ...
                if( targetLUN == thisLUNInfo.getLunID() ){
                    // and it is a snapshot, we succeed
                    if(thisLUNInfo.getIsSnapshot()){ rv = true; }
                }
            }
        }
        catch (Exception e) {
            // An exception yields false with exitStatus set to FAILURE. For callers that treat
            // false as "not a snapshot", exitStatus is the only way to see the error.
            GTrace.trace(this, 805306369, "Exception: "+e.getMessage());
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
        return rv;
    }
    
    private boolean isLUNWithinLimit(int targetLUN) {
        try {
            // Settings are re-read on every call, so the limit reflects the array's current state
            // and not a cached value.
            m_array.readSettings();
            int lunLimit = m_array.getArraySettings().getLunCreationLimit();
            // The limit is exclusive. With a limit of 8, LUN 7 is accepted and LUN 8 is rejected.
            if (targetLUN < lunLimit) {
                return true;
            }
            else {
                Object[] args = {Integer.toString(targetLUN), Integer.toString(lunLimit)};
                System.err.println(getStr("lunLimitExceeded", args));
                exitStatus = FAILURE;
                return false;
            }
        }
        catch (Exception e) {
            GTrace.trace(this, 805306369, "Exception: "+e.getMessage());
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
            return false;
        }
    }
    
    private boolean isLUNValidAndExists(int targetLUN){
        boolean rv = false;
        try {
            // Arrays.binarySearch gives a defined result only if LUNlist is in ascending order.
            int[] LUNlist = SecurityCommon.getArrayLUNList(m_array);
            // returns a negative value if key (targetLUN) does not exist in data (LUNlist)
            if (Arrays.binarySearch(LUNlist, targetLUN) >= 0){
                rv = true;
            }
        }
        catch (Exception e) {
            // On an exception this returns false and sets exitStatus to FAILURE. Callers must
            // check exitStatus to tell this apart from a LUN that does not exist.
            GTrace.trace(this, 805306369, "Exception: "+e.getMessage());
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
        return rv;
    }
    
    public static void main(String[] args)
    {
        armsnap snap = new armsnap();
        snap.executeOptions(args);
        // This call is reached only when nothing earlier has ended the run. It requests a success
        // exit.
        snap.handleExit(SUCCESS);
    }
}
