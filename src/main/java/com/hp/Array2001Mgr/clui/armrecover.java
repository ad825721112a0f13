/*
 * Starts a map recovery on a disk array from the command line, or reports how a recovery is going.
 * main builds the tool and passes the arguments to executeOptions. executeOptions resolves the
 * array from the last argument, loads a status snapshot and a settings snapshot through readStatus
 * and readSettings, sets the option flags, and chooses recover or recoveryStatus from the flags
 * present and the argument count. recover screens the array state and warnings, settles the volume
 * set to use (given with -v, picked from a numbered menu, or the default), calls recoverMaps, and
 * can poll until recovery stops. Helpers report trouble by setting exitStatus to FAILURE, and
 * callers test it after each call and return early, so the order of steps matters.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayMissingDrive;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.GTrace;

import java.rmi.RemoteException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Relies on the inherited m_array, getStr, handleExit, handleFatalException, handleExceptions and
 * the switch helpers. stat and settings are cached between calls and change only when readStatus
 * or readSettings runs again.
 */
public class armrecover extends clui
{

    private static final String SCCSID = "@(#)armrecover version 0.26";
  
    /**
     * Starting sleep between passes in pollForRecoverComplete and between retries in readStatus
     * and readSettings.
     */
    private static final long POLL_TIMEOUT = 2000L;         // msec
    /**
     * Limit on the summed sleep time that readStatus and readSettings spend retrying one kind of
     * device error before they rethrow it.
     */
    private static final long RESET_TIMEOUT = 180000L;      // msec

    private static final String HELP_SWITCH          = "-?";            // Display help
    private static final String POLLING_SWITCH       = "-c";        // Continue polling

    private static final String RECOVERY_STATUS_SWITCH = "-s";         // Get recovery status
    private static final String VOLUME_SET_SWITCH    = "-v";           // User specifies vol set id
    private static final String OVERRIDE_SWITCH      = "-override";    // Override failure or warning modes
    private static final String NON_INTERACTIVE_SWITCH   = "-p";       // Use default vol set and do not prompt for user input
    private static final String PARITY_SCAN_SWITCH   = "-f";           // Force a parity scan to be performed at the end of recovery 
   
    /**
     * Puts a blank line before message blocks, using the platform's own line ending.
     */
    private String NEWLINE = System.getProperty ( "line.separator" );  

    private String arrayId = "";
    private boolean optRecStatus = false;                   // Recovery status switch ind
    private boolean optNonInteractive = false;              // Non-Interactive switch ind
    private boolean optVolSetId = false;                    // USer specifies vol set ind
    private boolean optOverride = false;                    // Override ind
    private boolean optContPol=false;                       // Continue polling ind

    private boolean optParityScan = false;                  // Force a parity scan to be performed at end of recovery
    /**
     * Holds the fixed value set in the constructor until -v or a menu choice replaces it. When the
     * default set is used, recoverMaps receives this value unchanged together with the default
     * flag.
     */
    private String volSetId;                                // User specified vol set id
    private java.util.ResourceBundle res;                   // I18N text
    private java.text.MessageFormat mf;                     // I18N text prcoessing
    /**
     * Unique volume set serials found on disks and missing drives. Because it is a set, two drives
     * with the same serial give one entry. Its iteration order is the order used by both listings
     * and by the menu.
     */
    private java.util.HashSet volSetSerials = new java.util.HashSet ();
    /**
     * Array copy of volSetSerials taken after the menu, so a menu number can be turned into an
     * index.
     */
    private Object[] aVolSetSerials;
    /**
     * Filled by readStatus. The warning and state checks read this object, not the device, so it
     * stays stale until readStatus runs again.
     */
    private ArrayStatus stat;                               // Status object
    /**
     * Filled by readSettings. Recovery progress is read from it, which is why polling refreshes it
     * on every pass.
     */
    private ArraySettings settings;                         // Settings object
    /**
     * True when recovery targets the default volume set. It is set by -p, by the menu's default
     * entry, or by -o when -p meets several sets.
     */
    private boolean defaultVolumeSet = false;                   // Default vol ss ind
    /**
     * Reads menu answers from standard input one line at a time.
     */
    private final java.io.BufferedReader in = new java.io.BufferedReader( 
        new java.io.InputStreamReader( System.in ));
    /**
     * Written by getRecoveryProgress, which resets it to 0 first, and then read by displayStatus
     * and pollForRecoverComplete. It is current only right after that call.
     */
    private int progress;                                   // % recovery done

    private static final int SUCCESS = 0;                   // Return status values
    private static final int FAILURE = 1;

    /**
     * Shared failure flag. Helpers that catch an error set it to FAILURE instead of throwing, and
     * callers must test it after each such call so they do not run on with a missing or stale
     * snapshot.
     */
    private int exitStatus = SUCCESS;                       // Assume opperation was successful 
     
    /**
     * Loads this tool's message bundle. A missing bundle goes to handleFatalException with the
     * missing-resource exit code and leaves m_childResource unset, which displayUsage checks for.
     */
    armrecover()
    {
        super();
        volSetId="FFFFFFFFFFFFFFFF";
        m_childResourceUrl = "com/hp/Array2001Mgr/clui/armrecover";
    	try {
		    m_childResource = ResourceBundle.getBundle( m_childResourceUrl );
		} catch (MissingResourceException mse){
		    handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
		}
    }
    
    void debugMsg ( String msg )
    {
        // Writes at trace level 1.
        GTrace.trace ( this, 1, msg );
    }
 
     
    /**
     * Validates the command line and dispatches. The array id is always the last argument, and
     * both snapshots are read before any flag is examined because the status and recovery queries
     * need them. Flag combinations are told apart by the total argument count. For example, "-s -c
     * arr" has three arguments, so it reaches the three-argument -s branch, which accepts it
     * because -c set optContPol. Exceptions from the array go to handleExceptions with FAILURE.
     */
    void executeOptions ( String [] args )
    {
    	int spvCount = 0; // Count of mutually exclusive flags present
    	
        // Check for usage and validate arguments
        if ( args.length == 0 )
        {
        	// display usage statement because an array id was NOT specified
            handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
        }
        else
        {
            try
            {
                // Help is checked before the array is looked up, so "-?" works even when no array
                // can be reached.
                if ( isSwitchPresent( args, HELP_SWITCH ) )
                {
                    displayOptionUsage ( System.out );
                    return;
                }
          
                // The array id should always be the last argument.
                arrayId = args [ ( args.length - 1 ) ];
            	// When the lookup fails, instanciateArrayObj is relied on to have reported it.
            	// Only a null m_array after a successful lookup is reported here.
            	if ( !instanciateArrayObj(arrayId) ){
            		return;
            	}

                if ( m_array == null ) 
                {
                	handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID); //Invalid Array Id
                    return;
                }

                // NOTE: you must obtain a status object and a settings object before calling getRecoveryFailed, 
                // getRestoreNeeded or getRecoveryProgress. 
                readStatus(); 
                // readSettings is skipped when the status read failed, so a half-loaded pair of
                // snapshots is never used.
                if ( exitStatus == FAILURE ) return;
                readSettings();
                if ( exitStatus == FAILURE ) return;
        
                // These three flags are set before the dispatch below because several branches
                // require specific flags to be present.
                if( isSwitchPresent( args, POLLING_SWITCH ) )
                {
                	optContPol = true;
                }
                if( isSwitchPresent( args, OVERRIDE_SWITCH ) )
                {
                	optOverride = true;
                }
                if( isSwitchPresent( args, PARITY_SCAN_SWITCH ) )
                {
                    // -f is accepted only when isSupported(13) holds. Otherwise the run stops with
                    // a not-supported message instead of ignoring -f.
                    if ( m_array.isSupported ( 13 ) )
                    {
                        optParityScan = true;
                    }
                    else
                    {
                        handleFeatureNotSupported ( "parityScanNotSupported" );
                        return;
                    }
                }
        
                /////////////////////////////////////////////
                // armrecover -s <arrayid>
                /////////////////////////////////////////////
        
                if( isSwitchPresent( args, RECOVERY_STATUS_SWITCH ) && 
                    ( args.length == 2 ) )
                {
                    // "-s arr" has two arguments: report the status once, without polling.
                    recoveryStatus();
                    return;
                }
        
                /////////////////////////////////////////////
                // armrecover -s -cpf <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, RECOVERY_STATUS_SWITCH ) && 
                    ( args.length == 3 ) )
                {
                    // With three arguments the remaining switch must be -c, -o or -f. Anything
                    // else, such as "-s -p arr", is a syntax error.
                    if( optContPol || optOverride || optParityScan )
                    {
                        recoveryStatus();
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
        
                /////////////////////////////////////////////
                // armrecover -s -o -c <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, RECOVERY_STATUS_SWITCH ) && 
                    ( args.length == 4 ) )
                {
                    // Four arguments require both -c and -o alongside -s.
                    if( optContPol && optOverride )
                    {
                        recoveryStatus();
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
                /////////////////////////////////////////////
                // armrecover -s -o -c -f <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, RECOVERY_STATUS_SWITCH ) && 
                    ( args.length == 5 ) )
                {
                    // Five arguments require -c, -o and -f together with -s.
                    if( optContPol && optOverride && optParityScan )
                    {
                        recoveryStatus();
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
                /////////////////////////////////////////////
                // armrecover <arrayid>
                /////////////////////////////////////////////
        
                else if( args.length == 1 )
                {
                	// A bare array id runs interactively without a parity scan.
                	optNonInteractive = false;
                    recover( false );
                    return;
                }

                /////////////////////////////////////////////
                // armrecover -f <arrayid>
                /////////////////////////////////////////////

                else if ( isSwitchPresent( args, PARITY_SCAN_SWITCH ) &&
                    ( args.length == 2 ) )
                {
                    // "-f arr" requests a parity scan with interactive selection. "-s arr" also
                    // has two arguments but is caught by the earlier -s branch, so it never gets
                    // here.
                    optNonInteractive = false;
                    recover ( true );
                    return;
                }

                /////////////////////////////////////////////
                // armrecover -p <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, NON_INTERACTIVE_SWITCH ) && 
                    ( args.length == 2 ) )
                {
                	// -p uses the default volume set without prompting.
                	optNonInteractive = true;
                    recover( false );
                    return;
                }
        
                /////////////////////////////////////////////
                // armrecover -p -cf <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, NON_INTERACTIVE_SWITCH ) && 
                    ( args.length == 3 ) )
                {
                    // optParityScan is passed through, so "-p -f arr" requests a parity scan while
                    // "-p -c arr" and "-p -o arr" do not.
                    if( optContPol || optOverride || optParityScan )
                    {
                    	optNonInteractive = true;
                        recover( optParityScan );
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
        
                /////////////////////////////////////////////
                // armrecover -p -o -c <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, NON_INTERACTIVE_SWITCH ) && 
                    ( args.length == 4 ) )
                {
                    // -p with -o and -c runs without a parity scan.
                    if( optContPol && optOverride )
                    {
                    	optNonInteractive = true;
                        recover( false );
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
                /////////////////////////////////////////////
                // armrecover -p -o -c -f <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, NON_INTERACTIVE_SWITCH ) && 
                    ( args.length == 5 ) )
                {
                    // All four switches together request a parity scan, with no prompt.
                    if( optContPol && optOverride && optParityScan )
                    {
                    	optNonInteractive = true;
                        recover( true );
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
                /////////////////////////////////////////////
                // armrecover -v <volume set id> <arrayid>
                /////////////////////////////////////////////
        
                else if( isOptionPresent( args, VOLUME_SET_SWITCH ) && 
                    ( args.length == 3 ) )
                {
                	// The value after -v becomes the target set. Whether it exists is checked
                	// later in recover, against the serials read from the array.
                	volSetId = getStringOptionValue( args, VOLUME_SET_SWITCH );
                    optVolSetId = true;
                    recover( false );
                    return;
                }
        
                /////////////////////////////////////////////
                // armrecover -v <volume set id> -cpf <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, VOLUME_SET_SWITCH ) && 
                    ( args.length == 4 ) )
                {
                    // As in the -p case, the parity flag is passed through, so only "-v id -f arr"
                    // scans.
                    if( optContPol || optOverride || optParityScan )
                    {
                       	volSetId = getStringOptionValue( args, VOLUME_SET_SWITCH );
                        optVolSetId = true;
                        recover( optParityScan );
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
        
                /////////////////////////////////////////////
                // armrecover -v <volume set id> -o -c <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, VOLUME_SET_SWITCH ) && 
                    ( args.length == 5 ) )
                {
                    // Five arguments with -v require -o and -c, and run without a parity scan.
                    if( optContPol && optOverride  )
                    {
                       	volSetId = getStringOptionValue( args, VOLUME_SET_SWITCH );
                        optVolSetId = true;
                        recover( false );
                        return;
                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
                /////////////////////////////////////////////
                // armrecover -v <volume set id> -o -c -f <arrayid>
                /////////////////////////////////////////////
        
                else if( isSwitchPresent( args, VOLUME_SET_SWITCH ) && 
                    ( args.length == 6 ) )
                {
                    // Six arguments with -v require -c, -o and -f.
                    if( optContPol && optOverride && optParityScan )
                    {
                       	volSetId = getStringOptionValue( args, VOLUME_SET_SWITCH );
                        optVolSetId = true;
                        recover( true );
                        return;

                    }
                    else
                    {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                    }
                }
                else
                {
                	// Any other count or combination, such as six arguments without -v, is a
                	// syntax error.
                	handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                    return;
                }
                
            } // try (executeOptions)
            catch ( Exception e ){
            	// DeviceException or RemoteException thrown by the reads or by recover is reported
            	// here with FAILURE.
            	handleExceptions(e, FAILURE);
            }
        }
    }
  

    /**
     * Runs one recovery. The checks run in order: whether a restore is needed at all, failure
     * modes, an earlier failed recovery, then warning modes. Each can print the state and stop the
     * run unless -o was given. Then the target volume set is settled, recoverMaps is called, and
     * the snapshots are re-read for the final report. warningIssued keeps the state block from
     * printing twice, and overrideUsageIssued does the same for the override hint.
     */
    void recover( boolean parityScan ) throws DeviceException, RemoteException 
    {
        debugMsg("In recover()");

        boolean warningIssued = false;
        boolean overrideUsageIssued = false;
        // Serials must be collected first, because the volume set checks and listings below read
        // volSetSerials.
        getVolSetSerials();
        if (exitStatus == FAILURE) return;
        
        //If restore is not needed then restore can not be issued unless the user issues 
        //the override 
        if ( !getRestoreNeeded() )
        {
            // With -o the run continues even though the array reports that no restore is needed.
            System.out.println( getStr("noRestoreNeeded") );

            displayStatus();
            if( !optOverride ) 
            {
                handleExit( SUCCESS );
                return;
            }
        }
        
        //if a failure mode is present display it; stop unless override is set
        if ( failureModePresent() )
        {
            // Failure modes end the run with FAILURE unless -o is set.
            displayStateandWarnings();
            if (exitStatus == FAILURE ) return;
            displayStatus();
            warningIssued = true;
        	System.out.println( NEWLINE + getStr("failModePresent") + NEWLINE);
            
            if( !optOverride )
            {
                System.out.println( getStr("overrideUsage") );
                handleExit( FAILURE );
                return;
            }
        }
        
        if (exitStatus == FAILURE ) return;

        //if previous recovery failed inform the user and if override is not set 
        //inform him of the override
        if ( getRecoveryFailed() ) 
        {
        	// The state block is skipped here when the failure-mode block above already printed
        	// it.
        	if( !warningIssued ){
	            displayStateandWarnings();
	            if (exitStatus == FAILURE ) return;
	            displayStatus();
	            warningIssued = true;
        	}
            
            System.out.println( NEWLINE + getStr( "prevRecoveryFailed" ) );
            if( !optOverride && !overrideUsageIssued)
            {
            	overrideUsageIssued = true;
                System.out.println( NEWLINE + getStr( "overrideUsage" ) );
                // Clearing -p forces the target to be picked from the menu after an earlier
                // failure. A -v value still wins, because the -v branch is tested before the menu
                // below.
                optNonInteractive = false;
            } 
            System.out.println();
        }
        
        // if warning mode present display a warning
        if ( warningModePresent() )
        {
        	// With -o, warning modes are passed over without any output.
        	if( !optOverride )
            {
                if( !warningIssued ){
                    displayStateandWarnings();
                    if (exitStatus == FAILURE ) return;
                    displayStatus();
                    warningIssued = true;
                }
                    
                System.out.println( NEWLINE + getStr( "warnModePresent" ) );
                if( !overrideUsageIssued){
                    overrideUsageIssued = true;
                    System.out.println( NEWLINE + getStr( "overrideUsage" ) );
                }
                // As above, dropping -p sends the user to the menu unless -v named a set.
                optNonInteractive = false;
            }
        }
         
        if (exitStatus == FAILURE ) return;
        
        //if user did not include -v switch with vol set id and override is not set and 
        //multiple volume set serials exist then the user is notified and asked to select from 
        //a list of interactive volume sets otherwise the default vol set is used.
        if( volSetSerials.size() > 1 ) 
        {
        	// Under -p, several sets are ambiguous. The sets are listed and the run ends with exit
        	// code 2, unless -o lets it fall back to the default set.
        	if( optNonInteractive ){
        		System.err.println ( 
                    NEWLINE + getStr( "multipleVolSets", arrayId ) );

                displayVolumeSets();
                if( !optOverride )
                {
                    handleExit( 2 );
                    return;
                }
                else
                {
                	defaultVolumeSet = true;
                }
            }
            else if ( optVolSetId ) {
                // Check if volume set exists. 
                if( !volSetSerials.contains( volSetId ) ) 
                {
                    // The named set must be among the serials read from the array. With -o the run
                    // goes on anyway.
                    Object[] mfArgs = {volSetId, arrayId};
                    System.err.println ( NEWLINE + getStr( "volSetNotExist", mfArgs ));

                    displayVolumeSets();
                    if( !optOverride )
                    {
                        handleExit( FAILURE );
                        return;
                    }
                }
            }
            else
            {
                // Without -p or -v the user picks from a menu. Cancelling there sets exitStatus to
                // FAILURE, which stops the run on the next line.
                interactiveVolumeSetSelect();
                if (exitStatus == FAILURE ) return;
            }	
        }

        // If the array contrtoller only sees the default volume set.
        else 
        { 
            if( optNonInteractive )
            {
            	// With at most one set, -p quietly uses the default set.
            	defaultVolumeSet = true;
            }
            else if ( optVolSetId ) {
                // Check if volume set exists. 
                if( !volSetSerials.contains( volSetId ) ) 
                {
                    // Same existence check as in the several-sets case.
                    Object[] mfArgs = {volSetId, arrayId};                    
                    System.err.println ( NEWLINE + getStr( "volSetNotExist", mfArgs ));

                    displayVolumeSets();
                    if( !optOverride )
                    {
                        handleExit( FAILURE );
                        return;
                    }
                }
            }
            else
            {
                // The menu offers the default entry here because there is at most one set.
                interactiveVolumeSetSelect();
                if (exitStatus == FAILURE ) return;
            }	
        }

        // If the volume set id (serial number) entered is not in the list of volume sets for
        // the array, exit unless override is set.
        if( ( !defaultVolumeSet ) && ( !volSetSerials.contains( volSetId ) ) ) 
        {
            // Also reached after a missing -v set under -o, so this message can follow the
            // volSetNotExist one. With -o, recovery still goes ahead using that id.
            System.err.println ( NEWLINE + getStr( "noValidVolSet" ) );
            if( !optOverride )
            {
                handleExit( FAILURE );
                return;
            }
        }

        try 
        {
            if( defaultVolumeSet )
            {
                System.out.println(NEWLINE + getStr("recoveringDefault"));
            }
            else
            {
                System.out.println(NEWLINE + getStr("recoveringVolSet", volSetId));
            }

            // Only arrays passing isSupported(13) get the three-argument recoverMaps that carries
            // the parity scan request. Others get the two-argument form, which is consistent
            // because executeOptions already rejects -f for them.
            if ( m_array.isSupported ( 13 ) )
            {
                m_array.recoverMaps( volSetId, defaultVolumeSet, parityScan );
            }
            else
            {
                m_array.recoverMaps( volSetId, defaultVolumeSet );
            }
        }  
        // Something  went wrong on the recoverMaps and the recovery failed.
        // Determine what happened and present the user with some helpful information
        catch(Exception e) 
        {
            // Both snapshots are re-read so the state and warnings shown reflect the array after
            // the failed call, and then the run ends with FAILURE.
            System.err.println ( NEWLINE + getStr("recoverMapsFailed", arrayId) );

            readStatus();
            if (exitStatus == FAILURE ) return;
            readSettings();
            if (exitStatus == FAILURE ) return;
            displayStateandWarnings();
            if (exitStatus == FAILURE ) return;
            displayStatus();
            handleExit( FAILURE );
            return;
        }
        
        // Recorver has been initiated, so get the status of
        // the array and display the status to the user.
        readStatus();
        if (exitStatus == FAILURE ) return;
        readSettings();
        if (exitStatus == FAILURE ) return;
        if ( optContPol ) 
        {
            // With -c, wait until recovery stops. Only the status is re-read afterwards, because
            // polling already refreshed the settings on each pass.
            pollForRecoverComplete();
            if (exitStatus == FAILURE ) return;
            readStatus();
            if (exitStatus == FAILURE ) return;
        }
        // Extra detail is printed only when something is still wrong. A clean result prints
        // nothing more here.
        if ( getRecoveryFailed() || failureModePresent() || warningModePresent() ) 
        {
            displayStateandWarnings();
            if (exitStatus == FAILURE ) return;
            displayStatus();
        }
    }
  
    /**
     * Reports recovery status for -s. It prints the state, the warnings and a status line. If -c
     * was given and a recovery is running, has failed or is needed, or -o is set, it then polls
     * until progress stops and prints the status again from fresh snapshots. Without -c it reports
     * once.
     */
    void recoveryStatus() throws DeviceException, RemoteException 
    {
        boolean isRecovering = false;
        boolean recoverFailed = false;
        boolean needRestore = false;

        getVolSetSerials();
        if (exitStatus == FAILURE ) return;
        displayStateandWarnings();
        if (exitStatus == FAILURE ) return;

        displayStatus();
    
        // These three results only decide whether to poll. displayStatus has already printed them.
        isRecovering = getRecoveryProgress();
        if (exitStatus == FAILURE ) return;

        recoverFailed = getRecoveryFailed();
        if (exitStatus == FAILURE ) return;

        needRestore = getRestoreNeeded();
        if (exitStatus == FAILURE ) return;

        if ( ( isRecovering || recoverFailed || needRestore ) || optOverride)
        {
            if( optContPol ) 
            {
                pollForRecoverComplete();
                if (exitStatus == FAILURE ) return;
                System.out.println();
                readStatus();
                if (exitStatus == FAILURE ) return;
                readSettings();
                if (exitStatus == FAILURE ) return;
                displayStatus();
            }
        }
    }

    /**
     * Waits for a running recovery to finish. Each pass checks progress in the settings snapshot,
     * prints a dot, sleeps, prints the percent if it has risen, and refreshes the settings.
     * Without that refresh the loop condition would never see a change. The loop ends when the
     * settings stop reporting a recovery in progress or when a read fails.
     */
    void pollForRecoverComplete() throws DeviceException, RemoteException 
    {
        int lastProgress = 0;
        debugMsg("In pollForRecoverComplete()");
        
        //start waiting POLL_TIMEOUT and then double the gap while it is below the limit
        long waitTime =  POLL_TIMEOUT; 
        // getRecoveryProgress also sets progress, which the comparison below reads.
        while (getRecoveryProgress() == true) 
        {
            System.out.print('.');
            try 
            {
                Thread.sleep(waitTime);
            }
            catch (InterruptedException e) 
            {
                System.out.println(getStr("interrupt"));
                handleFatalException ( "execError", FAILURE );
                exitStatus = FAILURE;
                return;
            }
            if (exitStatus == FAILURE ) return;
    
            // Example: readings of 40 and then 40 again. The first pass prints 40 percent and
            // stores it, and the second pass prints only its dot.
            if (progress > lastProgress) 
            {
                System.out.print(NEWLINE + 
                    getStr("completionPercent", new Integer(progress)));
                lastProgress = progress;
                // Progress was made, so reset the sleep time.
                waitTime =  POLL_TIMEOUT;
            }
            else {
                //increase the time to sleep
                if( waitTime < 32L ){
                    waitTime <<= 1 ;
                }           
            }
            // Refreshes the snapshot so the next getRecoveryProgress sees new values.
            readSettings();
            if (exitStatus == FAILURE ) return;
        }
    }
  
    /**
     * Prints the state block only when the subsystem state is nonzero, since displayState treats 0
     * as ready. Prints the warning block when any failure or warning mode is set. Any exception is
     * reported and turned into FAILURE.
     */
    void displayStateandWarnings()
    {
        debugMsg("In displayStateandWarnings()");
    
        // display State if it is present
        try 
        {
            if (stat.getSubsysState() != 0 ) 
            {
                System.out.println( NEWLINE + getStr( "stateTitle" ) );
                displayState();
                if (exitStatus == FAILURE ) return;
            }

            // Display the warnings if failure or warning modes are present
            if ( failureModePresent() || warningModePresent() ) 
            {
                System.out.println( NEWLINE + getStr( "warnTitle" ) );
                displayWarnings();
                if (exitStatus == FAILURE ) return;
                }
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
            return;
        }
    }

    /**
     * Lists every collected serial, one per line, in the set's iteration order.
     */
    void displayVolumeSets()
    {
        int i = 1;
        java.util.Iterator it;

        debugMsg("In displayVolumeSets()");
        it = volSetSerials.iterator();
        System.out.println( NEWLINE + getStr( "volSetSerialsTitle" ) );

        while( it.hasNext() ) 
        {
            System.out.println( it.next() );
            i++;
        }
    }

    /**
     * Prints the numbered menu and returns the number of its last entry, the cancel entry.
     * Example: with showDefault and two serials, 1 is the default, 2 and 3 are the serials, 4 is
     * cancel, and 4 is returned. Without showDefault the serials are 1 and 2 and cancel is 3.
     */
    int displayInteractVolumeSets( boolean showDefault )
    {
        int i = 1;
        java.util.Iterator it;

        debugMsg("In displayInteractVolumeSets()");
        System.out.println( NEWLINE + getStr( "interactVolSetSerialsTitle" ) );
        if( showDefault )
        {
            // Numbers are right-aligned in a six-character column.
            System.out.println( sformat( Integer.toString(i), 6 ) + 
                "  " + getStr( "defVolSet" ) );
            i++;
        }
        it = volSetSerials.iterator();
        while( it.hasNext() ) 
        {
            System.out.println( sformat( Integer.toString(i), 6 ) + 
                "  " + it.next() );
            i++;
        }
        System.out.println( sformat( Integer.toString(i), 6 ) + "  " + getStr( "cancel" ) );
        return( i );
    }

    /**
     * Asks the user to pick a volume set, repeating until the answer is a whole number from 1 to
     * the cancel number. The default entry is offered only when there is at most one set or -o is
     * given. The answer sets either defaultVolumeSet or volSetId for recover, and cancelling sets
     * exitStatus to FAILURE so recover returns without recovering.
     */
    void interactiveVolumeSetSelect()
    {
        String choice;
        int ichoice = 0;
        boolean invalidChoice = false;
        int n, offset;
        // With several sets and no -o, the default set is left out, which forces an explicit
        // choice.
        boolean showDefault = volSetSerials.size() <= 1 || optOverride;

        debugMsg("In interactiveVolumeSetSelect()");
        do
        {
        	System.out.println();
            n = displayInteractVolumeSets( showDefault );
            System.out.println();
            System.out.print ( getStr( "choice", new Integer( n ) ) + ' ' );
            try
            {
                choice = in.readLine();
                if( choice == null ) choice = Integer.toString( n );    // end of input: cancel
            }
            catch(Exception e)
            {
                // A read error is reported and stops the run through exitStatus.
                handleExceptions(e, FAILURE);
                exitStatus = FAILURE;
                return;
            }
            try {
                // Non-numeric text and numbers outside 1..n both lead to another prompt.
                ichoice = Integer.parseInt(choice);
                if( ( ichoice >= 1 ) && ( ichoice <= n ) )
                {
                    invalidChoice = false;
                }
                else
                {
                    invalidChoice = true;
                }
            }
            catch (NumberFormatException nfe) {
                invalidChoice = true;
            }

            if( invalidChoice == true )
            {
                System.out.println( NEWLINE + getStr( "invalidChoice", new Integer( n ) ) );
            }
        } while( invalidChoice );
        if( ichoice == n )
        {
            System.out.println( getStr( "canceled" ) );
            handleExit( SUCCESS );
            // FAILURE here is the stop signal for recover, after handleExit(SUCCESS) has already
            // been called.
            exitStatus = FAILURE;
            return;
        }
        if( showDefault && ( ichoice == 1 ) )
        {
            defaultVolumeSet = true;
        }
        else
        {
            // Example: with showDefault, choice 3 gives index 1, the second serial in iteration
            // order. Without the default entry, choice 3 gives index 2. The array is built from
            // the same set the menu walked, so positions match as long as the set is unchanged in
            // between.
            offset = showDefault ? 2 : 1;
            defaultVolumeSet = false;
            aVolSetSerials = volSetSerials.toArray();
            volSetId = aVolSetSerials[ichoice - offset].toString();
        }
    }

    void displayUsage(java.io.PrintStream out)
    {
        // Prints nothing when the bundle failed to load, so no message lookup is attempted without
        // a bundle.
        if ( m_childResource != null ) out.println( getStr( "usage" ) );
    }

    void displayOptionUsage(java.io.PrintStream out)
    {
        // Help output is the usage text followed by the help text.
        displayUsage( out );
        out.println( getStr( "help" ) );
    }

    /**
     * Returns whether the settings snapshot reports a recovery in progress, and if so stores its
     * percent in progress. progress is reset to 0 first, so a finished recovery reads as 0. A read
     * error sets FAILURE and returns false, which also ends a polling loop.
     */
    boolean getRecoveryProgress() 
    {
        boolean isRecovering = false;

        progress = 0;
        debugMsg("In getRecoveryProgress()");
     
        try 
        {
            if( settings.getRecoveryInProgress() ) 
           {
                progress = settings.getRecoveryProgress();
                isRecovering = true;
            }
            return( isRecovering );
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
        return false;
    }
    
    /**
     * Prints one status line, chosen by priority: running (with percent), then failed, then
     * restore needed, then nothing needed. For example, a snapshot with warning 20 and no recovery
     * running reports failed, even though getRestoreNeeded is also true. The failed and needed
     * cases also list the volume sets.
     */
    void displayStatus() 
    {
        debugMsg("In displayStatus()");

        boolean isRecovering = getRecoveryProgress();
        if (exitStatus == FAILURE ) return;
        boolean recoverFailed = getRecoveryFailed();
        if (exitStatus == FAILURE ) return;
        boolean needRestore = getRestoreNeeded();
        if (exitStatus == FAILURE ) return;
        
        if ( isRecovering ) 
        {
            System.out.println( getStr("recoveryProgess", arrayId) );
            System.out.println( getStr("recoveryCompletePercent", new Integer(progress)) );
        }
        else if ( recoverFailed ) 
        {
            System.out.println(getStr("recoveryFailed", arrayId));
            displayVolumeSets();
        }
        else if (needRestore) 
        {
            System.out.println(getStr("recoveryNeeded", arrayId));
            displayVolumeSets();
        }
        else 
        {
            System.out.println(getStr("noRecoveryNeeded", arrayId));
        }
    }

    /**
     * Fills volSetSerials from the array. The enclosure info is re-read, disk serials come only
     * from enclosures of the listed types, and every missing drive adds its serial too. Fewer than
     * one enclosure is fatal. On an error, FAILURE is set and any entries already added stay in
     * the set.
     */
    void getVolSetSerials()
    {
        int i, etype;
        int j;
        ArrayEnclosure enclosure;
        ArrayDiskMech diskMech;
        ArrayMissingDrive missingDrive;
        String volSetSerialNum;
        int ecount, mcount;

        debugMsg ( "In getVolSetSerials()" );
            
        try
        {
            m_array.readEnclosureInfo();
            // Put all disk volume set serial numbers in volSetSerials
            ecount = m_array.getArrayEnclosureCount();
            if ( ecount < 1 )
            {
                System.err.println( getStr("enclosureCountLow"));
                handleFatalException ( "execError", FAILURE );
                exitStatus = FAILURE;
                return;
            }
            for( i = 0; i < ecount; i++ )
            {
            	// Only the enclosure types below are scanned for disk mechs.
                enclosure = m_array.getArrayEnclosure(i);
                etype = enclosure.getEnclosureType();
                debugMsg("Enclosure type = "+ etype);
                // Disks in enclosures of any other type contribute no serials.
                if (etype == 8 ||
                    etype == 4 ||
                    etype == 7 ||
                    etype == 9 ||
                    etype == 10 )
                {
                    for (j = 0; j < enclosure.getDiskMechCount(); j++ )
                    {
                        diskMech = enclosure.getDiskMech(j);
                        volSetSerialNum = diskMech.getVolumeSetSerialNumber();
                        // Present disks with an empty serial are not added.
                        if( volSetSerialNum.length () > 0 )
                        {
                            volSetSerials.add( volSetSerialNum );
                        }
                        debugMsg("Disk Mech VSS = " + volSetSerialNum +
                        	" State = " + diskMech.getState() +
                        	(diskMech.getState() == 0 ? " Included" : " Not Included" ) );
                    }
                }
            }

            // Add the volume set serial numbers of the missing drives as well.
            mcount = m_array.getArrayMissingDriveCount();
            for( i = 0; i < mcount; i++ )
            {
                missingDrive = m_array.getArrayMissingDrive(i);
                volSetSerialNum = missingDrive.getVolumeSetSerialNumber();
                // The set drops a serial that a present disk already supplied.
                volSetSerials.add( volSetSerialNum );
                debugMsg("Missing Disk Mech VSS = " + volSetSerialNum );
            }
            
            // Debug output only: the count and each unique serial.
            java.util.Iterator it = volSetSerials.iterator();
            debugMsg("Qty of VolSetSerials = " + volSetSerials.size());
            while(it.hasNext())
            {
                debugMsg("Uniq serial = " + it.next());
            }
        }
        catch(Exception e)
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
    }
     
    
    /**
     * True when any of the listed failure warnings is set in the status snapshot, and the test
     * stops at the first hit. An exception returns false but sets FAILURE, so callers must check
     * exitStatus rather than trust the false. displayWarnings prints these same codes first, so a
     * new failure code belongs in both places.
     */
    boolean failureModePresent()
    {
        debugMsg("In failureModePresent()");
        try {
            if( stat.getWarning( 0 )) return(true);     // DATA_UNAVAIL
            if( stat.getWarning( 1 )) return(true);     // REDUNCANCY_LOSS
            if( stat.getWarning( 6 )) return(true);     // REBUILD_FAILED
            if( stat.getWarning( 13 )) return(true);    // MISSING_DRIVE
            if( stat.getWarning( 52 )) return(true);    // NO_MAP_DISKS
            return false;
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
        return false;
    }
   
    /**
     * Same test for warning modes. In recover these print a warning and drop -p unless -o is set,
     * rather than stopping the run. Falling out of the try means no warning was set. The code list
     * matches the second part of displayWarnings and must be kept in step with it.
     */
    boolean warningModePresent()
    {
        debugMsg("In warningModePresent()");
        
 
        try 
        {
            if( stat.getWarning( 2 )) return(true);     // BATTERY_DEPLETION
            if( stat.getWarning( 3 )) return(true);     // HOT_SPARE_UNAVAILABLE
            if( stat.getWarning( 7 )) return(true);     // DIMM_PROBLEM
            if( stat.getWarning( 8 )) return(true);     // CTRL_FAILURE
            if( stat.getWarning( 11 )) return(true);    // POWER_SUPPLY_FAIL
            if( stat.getWarning( 16 )) return(true);    // RAM_UNMIRRORED
            if( stat.getWarning( 18 )) return(true);    // CODE_MISMATCH
            if( stat.getWarning( 19 )) return(true);    // CONTROLLER_MISMATCH
            if( stat.getWarning( 49 )) return(true);    // MAP_DISK_REDUN_LOSS
            if( stat.getWarning( 22 )) return(true);    // SINGLE_CONTROLLER
            if( stat.getWarning( 4 )) return(true);     // PHY_DRV_PROB
            if( stat.getWarning( 17 )) return(true);    // STATE_CHANGINE
            if( stat.getWarning( 25 )) return(true);    // GBIC_FAILURE
            if( stat.getWarning( 27 )) return(true);    // IDENTITY_STORAGE_PROBLEM
            if( stat.getWarning( 31 )) return(true);    // LCC_FAILURE
            if( stat.getWarning( 40 )) return(true);    // OVERTEMPERATURE
            if( stat.getWarning( 41 )) return(true);    // FRU_MONITOR_FAILURE
            if( stat.getWarning( 51 )) return(true);    // INSUFFICIENT_MAP_DISKS
            if( stat.getWarning( 56 )) return(true);    // IDENTITY_CRISIS
            if( stat.getWarning( 14 )) return(true);    // MEMORY_CONFIG_MISMATCH
            if( stat.getWarning( 55 )) return(true);    // MEMORY_IMAGE_MISMATCH
            if( stat.getWarning( 57 )) return (true);   // POWER_SWITCH_SENSE_FAILURE
            if( stat.getWarning( 10 )) return(true);    // NON_OPTIMAL_DRIVE_POSITION
            if( stat.getWarning( 9 )) return(true);     // DEGRADED_LCC_MONITORING
            if( stat.getWarning( 58 )) return(true);    // MIDPLANE_FAILURE

        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
        return false;
    }
    
    /**
     * Maps the snapshot's subsystem state to a message key. Numbers without a case, such as 9 or
     * 11, print the unknown-state message.
     */
    void displayState()
    {
        debugMsg("In displayState()");
        try 
        {
            switch(stat.getSubsysState()) 
            {
                case 0: /*Success */
                System.out.println(getStr("SSS_READY"));
                break;
                case 1:
                System.out.println(getStr("SSS_WARNING"));
                break;
                case 2:
                System.out.println(getStr("SSS_NOT_ENOUGH_DRIVES"));
                break;
                case 3:
                System.out.println(getStr("SSS_NO_QUOROM"));
                break;
                case 4:
                System.out.println(getStr("SSS_NO_MAP"));
                break;
                case 5:
                System.out.println(getStr("SSS_SHUTTING_DOWN"));
                break;
                case 6:
                System.out.println(getStr("SSS_SHUT_DOWN"));
                break;
                case 7:
                System.out.println(getStr("SSS_STARTING_UP"));
                break;
                case 8:
                System.out.println(getStr("SSS_NO_CODE"));
                break;
                case 10:
                System.out.println(getStr("SSS_SHUTDOWN_WARNING"));
                break;
                case 12:
                System.out.println(getStr("SSS_MISMATCHED_CODE"));
                break;
                case 13:
                System.out.println(getStr("SSS_CONTROLLER_MISMATCH"));
                break;
                case 14:
                System.out.println(getStr("SSS_DISK_FORMAT_MISMATCH"));
                break;
                case 15:
                System.out.println(getStr("SSS_MEMORY_CONFIGURATION_MISMATCH"));
                break;
                case 16:
                System.out.println(getStr("SSS_MEMORY_IMAGE_MISMATCH"));
                break;
                case 17:
                System.out.println(getStr("SSS_MIDPLANE_AUTO_REPAIR_FAILURE"));
                break;
                case 18:
                System.out.println(getStr("SSS_IMAGE_REPAIR_NEEDED"));
                break;
                case 19:
                System.out.println(getStr("SSS_NV_IDENTITY_STORAGE_FAILURE"));
                break;
                case 20:
                System.out.println(getStr("SSS_DUAL_CTRLR_COMMUNICATION_FAILURE"));
                break;
                default:
                System.out.println(getStr("SSS_UNKNOWN_STATE"));
            }
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
    }
    
    
    /**
     * Prints one line for each set warning, failure codes first and then warning codes, in the
     * same order as the two test methods. Several lines can appear together.
     */
    void displayWarnings()
    {
        debugMsg("In displayWarnings()");
        
        try 
        {
            if( stat.getWarning( 0 )) 
            {
                System.out.println(getStr("DATA_UNAVAIL"));
            }
            
            if( stat.getWarning( 1 )) 
            {
                System.out.println(getStr("REDUNCANCY_LOSS"));
            }

            if( stat.getWarning( 6 )) 
            {
                System.out.println(getStr("REBUILD_FAILED"));
            }
            
            if( stat.getWarning( 13 )) {
                System.out.println(getStr("MISSING_DRIVE"));
            }

            if( stat.getWarning( 52 ))
            {
                System.out.println(getStr("NO_MAP_DISKS"));
            }

            if( stat.getWarning( 2 )) 
            {
                System.out.println(getStr("BATTERY_DEPLETION"));
            }

            if( stat.getWarning( 3 )) 
            {
               System.out.println(getStr("HOT_SPARE_UNAVAILABLE"));
            }

            if( stat.getWarning( 7 )) 
            {
                System.out.println(getStr("DIMM_PROBLEM"));
            }
            
            if( stat.getWarning( 8 ) ) 
            {
                System.out.println(getStr("CTRL_FAILURE"));
            }

            if( stat.getWarning( 11 )) 
            {
                System.out.println(getStr("POWER_SUPPLY_FAIL"));
            }

            if( stat.getWarning( 16 )) 
            {
               System.out.println(getStr("RAM_UNMIRRORED"));
            }

            if( stat.getWarning( 18 )) 
            {
                System.out.println(getStr("CODE_MISMATCH"));
            }

            if( stat.getWarning( 19 )) 
            {
               System.out.println(getStr("CONTROLLER_MISMATCH"));
            }

            if( stat.getWarning( 49 )) 
            {
               System.out.println(getStr("MAP_DISK_REDUN_LOSS"));
            }

            if( stat.getWarning( 22 )) 
            {
                System.out.println(getStr("SINGLE_CONTROLLER"));
            }

            if( stat.getWarning( 4 ))
            {
                System.out.println(getStr("PHY_DRV_PROB"));
            }
            if( stat.getWarning( 17 )) {
                System.out.println(getStr("STATE_CHANGINE"));
            }

            if( stat.getWarning( 25 )) 
            {
                System.out.println(getStr("GBIC_FAILURE"));
            }

            if( stat.getWarning( 27 )) 
            {
                System.out.println(getStr("IDENTITY_STORAGE_PROBLEM"));
            }

            if( stat.getWarning( 31 ))
            {
                System.out.println(getStr("LCC_FAILURE"));
            }

            if( stat.getWarning( 40 )) 
            {
                System.out.println(getStr("OVERTEMPERATURE"));
            }

            if( stat.getWarning( 41 ) ) 
            {
                System.out.println(getStr("FRU_MONITOR_FAILURE"));
            }

            if( stat.getWarning( 51 )) 
            {
                System.out.println(getStr("INSUFFICIENT_MAP_DISKS"));
            }

            if( stat.getWarning( 56 ) ) 
            {
                System.out.println(getStr("IDENTITY_CRISIS"));
            }

            if( stat.getWarning( 14 ) ) 
            {
                System.out.println(getStr("MEMORY_CONFIG_MISMATCH"));
            }

            if( stat.getWarning( 55 ) ) 
            {
                System.out.println(getStr("MEMORY_IMAGE_MISMATCH"));
            }

            if( stat.getWarning( 57 ) ) 
            {
                System.out.println(getStr("POWER_SWITCH_SENSE_FAILURE"));
            }


            if( stat.getWarning( 10 ) ) 
            {
                System.out.println(getStr("NON_OPTIMAL_DRIVE_POSITION"));
            }

            if( stat.getWarning( 9 ) ) 
            {
                System.out.println(getStr("DEGRADED_LCC_MONITORING"));
            }

            if( stat.getWarning( 58 )  ) 
            {
                System.out.println(getStr("MIDPLANE_FAILURE"));
            }
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
        }
    }
    
    /**
     * Reports a restore as needed when no recovery is running and either the state is 4, which
     * displayState shows as SSS_NO_MAP, or warning 20 is set. A running recovery always gives
     * false, and an exception gives false with FAILURE set.
     */
    boolean getRestoreNeeded()
    {
        debugMsg("In getRestoreNeeded()");
        try 
        {
            if( settings.getRecoveryInProgress() == true ) 
            {
                return false;
            }
            if( stat.getSubsysState() == 4 ) 
            {
                return true;
            }
            if( stat.getWarning(20)) return true;
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;

        }
        return false;
    }
    
    /**
     * A recovery counts as failed when none is running and warning 20 is set. Unlike the other
     * checks, an exception returns true, so a caller that skips the exitStatus test treats the
     * unknown case as a failure.
     */
    boolean getRecoveryFailed() 
    {
        debugMsg("In getRecoveryFailed()");
        try 
        {
            if( settings.getRecoveryInProgress() == true ) 
            {
                return false;
            }
            if( stat.getWarning(20)) return true;
            else return false;
        }
        catch(Exception e) 
        {
            handleExceptions(e, FAILURE);
            exitStatus = FAILURE;
            return( true ); // We shouldn't do anything
        }
    }
    
    /**
     * Loads a fresh status snapshot into stat. A DeviceException of type 3 with error code 7 is
     * retried after a sleep until the summed sleep reaches RESET_TIMEOUT, and is then rethrown.
     * Other DeviceExceptions are rethrown at once. With waitTime at 2000 ms, 90 sleeps bring the
     * total to 180000 ms, after which the error is rethrown.
     */
    void readStatus( ) throws DeviceException, RemoteException
    {
        boolean waiting_for_response = true;
        int total_wait_time_msec = 0;

        //start waiting POLL_TIMEOUT and then double the gap while it is below the limit
        long waitTime =  POLL_TIMEOUT; 
        while ( waiting_for_response )
        {
            try {
                m_array.readStatus();
                stat = m_array.getArrayStatus();
                // Since no exception was thrown, then exit from this loop.
                waiting_for_response = false; 
                
            }catch ( DeviceException de )
            {
                // Only this type and code combination is waited out. Every other device error
                // reaches the caller immediately.
                if ( de.getType() == 3 && de.getErrCode() == 7 )
                {
                    try 
                    {
                        // Keep waiting for a response from the array.
                        if ( total_wait_time_msec < RESET_TIMEOUT )
                        {
                            Thread.sleep( waitTime );
                            total_wait_time_msec += waitTime;
                            if( waitTime < 32L ){
                                waitTime <<= 1 ;
                            }  
                        }
                        else
                        {
                            throw de;
                        }
                    }
                    catch ( InterruptedException e ) 
                    {
                        // An interruption prints a message and hands off to handleFatalException.
                        System.out.println(getStr("interrupt"));
                        handleFatalException ( "execError", FAILURE );
                        exitStatus = FAILURE;
                    }
                }
                else
                {
                    throw de;
                }
            }
        }
    }
 
    /**
     * Loads a fresh settings snapshot into settings, using the same retry rule, limit and rethrow
     * behaviour as readStatus.
     */
    void readSettings( ) throws DeviceException, RemoteException
    {
        boolean waiting_for_response = true;
        int total_wait_time_msec = 0;

        //start waiting POLL_TIMEOUT and then double the gap while it is below the limit
        long waitTime =  POLL_TIMEOUT; 
        while ( waiting_for_response )
        {
            try {
                m_array.readSettings();
                settings = m_array.getArraySettings();
                // Since no exception was thrown, then exit from this loop.
                waiting_for_response = false; 
            }catch ( DeviceException de )
            {
                if ( de.getType() == 3 && de.getErrCode() == 7 )
                {
                    try 
                    {
                        // Keep waiting for a response from the array.
                        if ( total_wait_time_msec < RESET_TIMEOUT )
                        {
                            Thread.sleep( waitTime );
                            total_wait_time_msec += waitTime;
                            if( waitTime < 32L ){
                                waitTime <<= 1 ;
                            }  
                        }
                        else
                        {
                            throw de;
                        }
                    }
                    catch ( InterruptedException e ) 
                    {
                        System.out.println(getStr("interrupt"));
                        handleFatalException ( "execError", FAILURE );
                        exitStatus = FAILURE;
                    }
                }
                else
                {
                    throw de;
                }
            }
        }
    }
    
    /**
     * Pads with spaces.
     */
    String sformat( String text, int width )
    {
        return( sformat( text, width, ' ' ) );
    }

    /**
     * Left-pads text to the given width and returns longer text as it is. Example: "12" at width 6
     * gives four spaces then "12", and "1234567" at width 6 comes back unchanged.
     */
    String sformat( String text, int width, char padchar )
    {
        int padwidth = 0;
        if( width > text.length() )
        {
            padwidth = width - text.length();
        }
        String pad = "";
        for( int i = 0; i < padwidth; i++ )
        {
            pad = pad + padchar;
        }
        pad = pad + text;
        return( pad );
    }

    public static void main ( String [] args )
    {
        // Creating the tool loads the message bundle before any argument is read.
        armrecover tool = new armrecover();
        tool.executeOptions ( args );
        // Every path through executeOptions that returns normally ends here, including help and
        // the paths that only set exitStatus.
        tool.handleExit ( SUCCESS );
    }
}
