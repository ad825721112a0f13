package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.SecurityCommon;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Command Line User Interface for configuring virtual disks and logical units.
 * Allows a component to be added, reset or downed and allows creation or deletion
 * of a logical unit.
 *
 */
public class armcfg extends clui
{   


   private static final String SCCSID = "@(#)armcfg version 0.67";

   /**
    * The LUN and device switch sets share -a and -d; executeOptions tells them apart by whether -L
    * or -D is present.
    */
   private static final String HELP_SWITCH         = "-?";
   private static final String LUN_SWITCH          = "-L";
   private static final String DEVICE_SWITCH       = "-D";
   private static final String ADD_LUN_SWITCH      = "-a";
   private static final String DELETE_LUN_SWITCH   = "-d";
   private static final String ACTIVATE_LUN_SWITCH = "-x";
   private static final String ADD_DEVICE_SWITCH   = "-a";
   private static final String DOWN_DEVICE_SWITCH  = "-d";
   private static final String RESET_DEVICE_SWITCH = "-r";
   private static final String REDUNDANCY_GROUP_SWITCH = "-g";

   /**
    * 512 * 1024 = 524,288 bytes, the unit addLun rounds the reported capacity up to.
    */
   private static final long   MIN_CAP_512K   =  ((long)512*(long)1024);
    
   private String      arrayId;                      // the array ID specified by user
   private String      fruLocation;                  // fruLoc string specified by user
   private ArrayFruLocation  fruLoc;                 // fruLoc obj associated with string
   private long        capacity;                     // capacity of the lun requested
   private int         lun;                          // specified lun #
   private int         rg;                           // redundancy group number
   private int         maxRG;                        // maximum redundancy group
   private int         type;                         // details type of down request
   private int         mode;                         // details mode of down request
   private NumberFormat nf;
   private boolean     isDisk;                       // flag if reqeust is for disk
   private boolean     isLCC;                        // flag if reqeust is for LCC
   private boolean     resetType;                    // reset type (boolean true/false)
   private boolean     activate;                     // flag if reqeust is activate or inactivate

   private static final int SUCCESS      = 0;
   private static final int FAILURE      = 1;

   /**
    * Set to 1 by helpers that have already reported an error, so callers such as addLun can stop
    * without reporting again.
    */
   private int exitStatus = SUCCESS;


/**
 * armcfg is an extension of the clui base class. It parses the command line
 * arguments and implements the specified LUN or device operation
 *
 */
   armcfg() {
 
      // A missing armcfg.properties bundle is fatal with code 6, since every message text comes
      // from it.
      GTrace.trace( this, 1, "In armcfg constructor" );

      this.fruLoc     = null;
      this.capacity   = 0;
      this.isDisk     = false;
      this.isLCC      = false;

      m_childResourceUrl = "com/hp/Array2001Mgr/clui/armcfg"; // name this child
      try {
         nf = NumberFormat.getInstance();
         m_childResource = ResourceBundle.getBundle( m_childResourceUrl );
      } catch ( MissingResourceException e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         System.err.println( "ERROR: Could not read " + m_childResourceUrl + ".properties file." + System.getProperty( "line.separator" ) + e.toString() );
         System.err.println( m_baseResource.getString( "missingResource" ) );
         handleExit( EXIT_CODE_MISSING_RESOURCE );
      
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
      }
      GTrace.trace( this, 1, "Out armcfg constructor" );
   }

/**
 * The executeDisk function implements the adding, downing and resetting
 * of physical devices. It parses the command line, interpreting the
 * appopriate subcommands, validates all paramters and performs the
 * operation.
 */
   void executeDisk(String args[]) {

      // Argument counts below include the array ID at the end, e.g. "-D loc -a id" is 4 arguments.
      GTrace.trace( this, 1, "In executeDisk()" );
      try {
         // Defaults used when no -v/-F or -R/-Z qualifier is given; they are reset on every call.
         mode  = 1;
         type  = 0;

         // all operations on vdisks and LCCs will have a fruLoc
         fruLocation = getStringOptionValue( args, DEVICE_SWITCH );
         try {
            fruLoc = m_array.getArrayFruLocation( fruLocation );
            if ( fruLoc == null ) {
               Object[] mfArgs = new Object[2];
               mfArgs[0] = fruLocation.toUpperCase();
               mfArgs[1] = arrayId;
               MessageFormat mf = new MessageFormat( "" );
               mf.applyPattern( getStr( "FRUNotInArray" ) );
               System.err.println( mf.format( mfArgs ) );
               handleFatalException( "invalidFru", EXIT_CODE_INVALID_FRU );
               return;
            }
         } catch ( Exception e ) {
            GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
            handleExceptions( e, EXIT_CODE_INVALID_FRU );
            return;
         }

         // Parse the type of component the FRU is
         isDiskOrLcc( fruLoc );

         // if it is not a disk or a LCC, there is nothing to do
         if (!isDisk && !isLCC) {
            handleExit( EXIT_CODE_INVALID_FRU );
            exitStatus = FAILURE;
            return;

         }


         // add device
         if ( isOptionPresent( args, ADD_DEVICE_SWITCH ) && (args.length == 4) )  {
            addDevice();

         // reset device
         } else if ( isOptionPresent( args, RESET_DEVICE_SWITCH ) && (args.length == 5)) {
            // Only "true" or "false" in any case is accepted; anything else throws
            // InvalidDataException and is reported through the outer catch.
            resetType = checkTorF( getStringOptionValue( args, RESET_DEVICE_SWITCH ) );
            resetDevice();
            
         } else if ( isSwitchPresent( args, DOWN_DEVICE_SWITCH ) && (args.length == 4) ) {
            downDevice();
         } else if ( isSwitchPresent( args, DOWN_DEVICE_SWITCH )  && (args.length == 5)) {
            if ( isSwitchPresent( args, "-v" ) ) {
               mode = 0;
            } else if ( isSwitchPresent( args, "-F" ) ) { 
               mode = 2;
            } else if ( isSwitchPresent( args, "-R" ) ) {
               type = 1;
            } else if ( isSwitchPresent( args, "-Z" ) ) {
               type = 2;
            } else {
               handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
               return;
            }
            downDevice();
         } else if ( isSwitchPresent( args, DOWN_DEVICE_SWITCH )  && (args.length == 6)) {

            if (( isSwitchPresent( args, "-v" ) && isSwitchPresent( args, "-F" ) )
               ||
               ( isSwitchPresent( args, "-R" ) && isSwitchPresent( args, "-Z" ) ) ) {
               handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
               return;
            }

            if (!(isSwitchPresent( args, "-v" )
               || isSwitchPresent( args, "-F" )
               || isSwitchPresent( args, "-R" )
               || isSwitchPresent( args, "-Z" ))) {
               handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
               return;
            } else if (!(( isSwitchPresent( args, "-v" )
               || isSwitchPresent( args, "-F" ) )
               &&
               ( isSwitchPresent( args, "-R" )
               || isSwitchPresent( args, "-Z" ) ) )) {
               handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
               return;
            } else {
               if ( isSwitchPresent( args, "-v" ) ) {
                  mode = 0;
               }
               if ( isSwitchPresent( args, "-F" ) ) {
                  mode = 2;
               }
               if ( isSwitchPresent( args, "-R" ) ) {
                  type = 1;
               }
               if ( isSwitchPresent( args, "-Z" ) ) {
                  type = 2;
               }
               downDevice();
            }
         } else {
            handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
            return;
         }
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }
      GTrace.trace( this, 1, "Out executeDisk()" );
   }


/**
 * The executeLun function implements the adding, deleting and activating
 * of logical units. It parses the command line, interpreting the
 * appopriate subcommands, validates all paramters and performs the
 * operation.
 */
   void executeLun(String args[]) {

      GTrace.trace( this, 1, "In executeLun()" );
      try {
         lun = getIntOptionValue( args, LUN_SWITCH );

         // add lun - check for RGs
         if ( isOptionPresent( args, ADD_LUN_SWITCH ) && (args.length == 7 || args.length == 5) ) {
            capacity = capacityStringToLong( getStringOptionValue( args, ADD_LUN_SWITCH ) );
            // When the array reports support for feature 3, LUNs are created in a redundancy
            // group, so the seven-argument form is required; otherwise -g is rejected.
            if (m_array.isSupported( 3 ) ) {
               if ( args.length != 7 ) {

                  // fatal syntax error
                  handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
                  return;
               } else if ( isOptionPresent( args, REDUNDANCY_GROUP_SWITCH ) ) {

                  // add rg lun
                  rg = getIntOptionValue( args, REDUNDANCY_GROUP_SWITCH );
               } else {

                  // fatal require rg error
                  handleFeatureNotSupported("LunCreateRGRequired");
                  return;
               }

            // no RGs
            } else {

               if ( isOptionPresent( args, REDUNDANCY_GROUP_SWITCH ) ) {

                  // feature not supported error
                  handleFeatureNotSupported("LunCreateRGNotSupported");
                  return;
               } else {
                  if ( args.length != 5 ) {

                     // fatal syntax error
                     handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
                     return;
                  }
                  // add lun - no rg
               }
            }
            // rg keeps its previous value when no -g was given; it is passed to createLUN only on
            // the redundancy group path.
            addLun();

         } else if ( isSwitchPresent( args, DELETE_LUN_SWITCH ) && (args.length == 4) ) {
            deleteLun();
         } else if ( isSwitchPresent( args, ACTIVATE_LUN_SWITCH ) && (args.length == 5) ) {
            activate = checkTorF( getStringOptionValue( args, ACTIVATE_LUN_SWITCH ) );
            activateLun();
         } else {
            handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
            return;
         }
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }
      GTrace.trace( this, 1, "Out executeLun()" );
   }

/**
 * The executeOptions function checks for and displays the command argument usage
 * information, instantiates the array object named by the last argument and
 * dispatches to the logical unit or device operations.
 *
 * @param	args - argument array passed in from command line.
 */
   void executeOptions( String[] args) {

      GTrace.trace( this, 1, "In executeOptions()" );
      int argc = args.length;
      if ( args.length == 0 ) {
         handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
         return;
      }
  
      // Display command usage1 & exit
      if ( isSwitchPresent( args, HELP_SWITCH ) ) {
         displayOptionUsage( System.out );
         return;
      }

      // instantiate a new ArrayObj
      arrayId = args[argc-1];
      // instanciateArrayObj reports its own failure, so this returns without a further message.
      if ( !instanciateArrayObj( arrayId ) ) {
         return;
      }

      if ( m_array == null ) {
         handleFatalException( "invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID );
         return;
      }

      // LUN operations
      if ( isSwitchPresent( args, LUN_SWITCH ) ) {
         executeLun( args );

      // Phys Dev or LCC operations
      } else if ( isSwitchPresent( args, DEVICE_SWITCH ) ) {
         executeDisk( args );
      } else {
         handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
         return;
      }
      GTrace.trace( this, 1, "Out executeOptions()" );
   }

/**
 * The addLun function implements the adding of a logical unit.  The
 * function validates the the logical unit specified does not already
 * exist and does not exceed the logical unit creation limit.  It will
 * collect the advisory lock, create the logical unit and free the
 * advisory lock.
 */
   void addLun() {

      GTrace.trace( this, 1, "In addLun()" );
      // The order matters: range and existence checks happen before the advisory lock is taken, so
      // a rejected LUN never holds the lock.
      int exitValue = 0;
      boolean gotLock = false;

      // Verify that the user is not trying to create an existing lun
      if ( isLUNValidAndExists( lun ) ) {
         System.err.println( getStr( "existingLUN", Integer.toString( lun ) ) );
         handleExit( FAILURE );
         return;

      // Verify that the lun doesn't exceed limit
      } else if (exitStatus == FAILURE) {
         /* exitStatus is set in isLUNValidAndExists */
         return;
      }

      // obtain the advisory file lock
      try {
         // A false result means another holder has the lock; that case is reported in the final
         // else branch.
         gotLock = m_array.advisoryLock( 1, 2 );
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }

      // perform the logical unit creating with try/catch and be sure to
      // unlock the advisory file lock if error or completed not matter what
      //
      if ( gotLock ) {

         try {
            long roundCapacity;
            // Rounding up to a 512K multiple affects only the reported size, e.g. 1000k =
            // 1,024,000 bytes becomes 2 * 524,288 = 1,048,576; createLUN gets the capacity as
            // parsed.
            if ( (capacity%MIN_CAP_512K) == 0 ) {  
               roundCapacity = capacity;
            } else {
               roundCapacity = (capacity / MIN_CAP_512K + 1) * MIN_CAP_512K;
            }

            Object[] mfArgs = new Object[3];
            mfArgs[0] = String.valueOf( lun );
            mfArgs[1] = Utilities.longToCapacityUnitString ( roundCapacity );
            mfArgs[2] = String.valueOf( rg );

            if (m_array.isSupported( 3 ) ) {
               m_array.createLUN( rg, lun, capacity);
               System.out.println(getStr("lunRgCreated", mfArgs));
            } else {
               m_array.createLUN( lun, capacity );
               System.out.println(getStr("lunCreated", mfArgs));
            }

            // need to free lock and provide feedback to user of success
            try {
               // The lock is released on success as well as on failure; a release that returns
               // false is reported and exits with 1.
               if (!m_array.advisoryLock( 2, 2 )) {
                  // Error -- lock has disappeared since we got it!
                  System.err.println(getStr("advisoryLockFreeFailed"));
                  handleExit(FAILURE);
                  return;
               }
            } catch ( Exception e ) {
               GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
               handleExceptions( e, FAILURE );
               return;
            }

         } catch ( Exception e ) {
            GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
            try {
               // If releasing the lock throws here, that exception is only traced; the creation
               // failure is still reported with code 4.
               if (!m_array.advisoryLock( 2, 2 )) {
                  // Error -- lock has disappeared since we got it!
                  System.err.println(getStr("advisoryLockFreeFailed"));
                  handleExit(FAILURE);
                  return;
               }
            } catch ( Exception eal ) {
               GTrace.trace( this, 805306369, "Exception: " + eal.getMessage() );
            }
            handleExceptions( e, 4 );
            return;
         }

         // Done with lun add; exit
         GTrace.trace( this, 1, "Out addLun()" );
         return;

      // Could not get the advisory lock
      } else {
         System.err.println( getStr( "advisoryLockExists", arrayId ) );
         handleExit( FAILURE );
         return;
      }
   }

/**
 * The deleteLun function implements the deleting of a logical unit.  The
 * function validates the the logical unit specified does exist or
 * else exits with a message.  It will call the deleteLUN api passing
 * the logical unit ID.
 */
   void deleteLun() {
      // A LUN that is the parent of other LUNs is not deleted; those LUNs are listed so the user
      // can remove them first.
      GTrace.trace( this, 1, "In deleteLun()" );
      try {
//       First verify that the user is not trying to delete a
//       non existent lun number

         int [] LUNlist = SecurityCommon.getArrayLUNList(m_array);
         // binarySearch only gives a correct result if LUNlist is sorted ascending.
         if (Arrays.binarySearch( LUNlist, lun ) < 0) {
            System.err.println( getStr( "invalidNumber",
                            Integer.toString( lun ) ) );
            handleExit( FAILURE );
            return;
         } else {
            //Check to see if lun has associated BusinessCopy

            int lunCount = m_array.getLUNinfoCount();
            // Builds a comma-separated list of the IDs of LUNs whose parent is this LUN, e.g. "3,
            // 7".
            String bcLuns = "";
            for (int i = 0; i < lunCount; i++) {
               if (m_array.getArrayLUNinfo(i).getParentLunID() == lun) {
                   if (bcLuns.equals("")) {
                       bcLuns =
                           Integer.toString(m_array.getArrayLUNinfo(i).getLunID());
                   } else {
                       bcLuns = bcLuns + ", " + Integer.toString(m_array.getArrayLUNinfo(i).getLunID());
                   }
               }
            }
            if (!bcLuns.equals("")) {
               String bcErrorMsg = "";
               // A comma in the list means more than one dependent LUN, which selects the plural
               // message.
               if (bcLuns.indexOf(",") == -1) {
                  bcErrorMsg = "lunHasBusinessCopy";
               } else {
                  bcErrorMsg = "lunHasBusinessCopies";
               }
               Object [] mfArgs = new Object[2];
               mfArgs[0] = Integer.toString(lun);
               mfArgs[1] = bcLuns;
               System.err.println(getStr(bcErrorMsg, mfArgs));
               handleExit( FAILURE );
               return;
            } else {
               m_array.deleteLUN( lun );
            }
         }
      } catch ( DeviceException psc ) {
         // A SCSI failure with code 0x05 is reported the same way as a LUN missing from the list;
         // any other device error goes to the generic handler.
         if ( psc.getType() == 4 ) {
            ScsiException s = (ScsiException) psc;
            if ( s.getSC() == 0x05 ) {
               System.err.println( getStr( "invalidNumber",
                               Integer.toString( lun ) ) );
               handleExit( FAILURE );
               return;
            }
            GTrace.trace( this, 805306369,
                           "Exception: " + psc.getMessage() );
            handleExceptions(psc, FAILURE);
            return;
         }
         GTrace.trace( this, 805306369,
                        "Exception: " + psc.getMessage() );
         handleExceptions(psc, FAILURE);
         return;
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }

      // done with lun delete; exit
      System.out.println( getStr( "lunDeleted", String.valueOf( lun ) ) );
      GTrace.trace( this, 1, "Out deleteLun()" );
   }

/**
 * The activateLun function implements the activation and deactivation of
 * a logical unit based on user request.  It will call the setLUNactivation
 * API passing the lun number and a flag for activation.
 */
   void activateLun() {
      GTrace.trace( this, 1, "In activateLun()" );

      try {
         m_array.setLUNactivation( lun, activate );
         Object[] args = { Integer.toString( lun ) };
         if (activate) {
            System.out.println( getStr( "lunActivate", args ) );
         } else {
            System.out.println( getStr( "lunDeactivate", args ) );
         }
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
      return;
      }
      GTrace.trace( this, 1, "Out activateLun()" );
   }

/**
 * The displayUsage function displays the argument usage of this
 * command line interface.
 *
 * @param    out - a PrintStream object to tell us where to send output.
 */
   void displayUsage ( PrintStream out ) {
      GTrace.trace( this, 1, "In displayUsage()" );
      out.println( getStr( "usage" ) );
      GTrace.trace( this, 1, "Out displayUsage()" );
   }

  /**
   * Converts a capacity string into a long (in # of bytes) value.
   * The default unit is assumed to be MB. If an unrecognized character is encountered,
   * or if a negative number or zero is parsed
   * an InvalidDataException is thrown.
   *
   * @param   capacityStr a <C>String</C> capacity as specified by the CLI user.
   * The string should consist of an integer followed by an
   * optional capacity unit character.
   * @return long capacity String expressed as an integer number of
   * bytes.
   * @throws InvalidDataException if user-specified string is not valid
   */
   long capacityStringToLong(String capacityStr) throws InvalidDataException {
      // Accepts an integer with an optional k, m or g suffix in either case; with no suffix the
      // value is in MB. "512" gives 536,870,912 and "10g" gives 10,737,418,240 bytes.
      GTrace.trace( this, 1, "In capacityStringToLong()" );
      long capacity = 0;
      // An empty string makes charAt throw StringIndexOutOfBoundsException, which is not turned
      // into InvalidDataException.
      char lastC = capacityStr.charAt( capacityStr.length() - 1 );
      char decimal = '.';

      try {
         // A decimal point is rejected before parsing so the user sees the specific noFloatSize
         // message.
         if (capacityStr.indexOf(decimal) != -1) {
            // decimal point found
            System.err.println(getStr("noFloatSize"));
            throw new InvalidDataException( m_baseResource.getString( "invalidData" ) );
         }
         if ( Character.isDigit( lastC ) ) {
            capacity = Long.parseLong( capacityStr );
            capacity = (capacity * (1024 * 1024)); //default is MB
         } else {
            // A bare suffix such as "k" leaves an empty number, which parseLong rejects and
            // becomes InvalidDataException.
            capacity = Long.parseLong( capacityStr.substring( 0, capacityStr.length() - 1 ) );
            lastC = Character.toLowerCase( lastC );
            if ('k' == lastC) {
               capacity = capacity * 1024;
            } else if ('g' == lastC) {
               capacity = capacity * 1024 * 1024 * 1024;
            } else if ('m' == lastC) {
               capacity = capacity * 1024 * 1024;
            } else {
               throw new InvalidDataException( m_baseResource.getString( "invalidData" ) );
            }
          }
          // Zero and negative sizes such as "0" or "-5m" are rejected after unit scaling.
          if ( capacity <= 0 ) {
             System.err.println( getStr("invalidCapacity", Long.toString(capacity) ) );
             throw new InvalidDataException( m_baseResource.getString( "invalidData" ) );
          }
      } catch ( NumberFormatException nfe ) {
         GTrace.trace( this, 805306369,
                        "Exception: " + nfe.getMessage() );
         throw new InvalidDataException( m_baseResource.getString( "invalidData" ) );
      }
      GTrace.trace( this, 1, "Out capacityStringToLong()" );
      return capacity;
   }

/**
 * The isDiskOrLcc function determines if the fruLoc specified
 * in the arguments is a virtual disk or a logical control card
 *
 * @param    fruLoc - an ArrayFruLocation from the array object.
 *
 * @throws   RemoteException - is thrown if the communication is interrupted
 * @throws   DeviceException - is thrown if there is a problem communicating  with the array
 */
   void isDiskOrLcc ( ArrayFruLocation fruLoc ) throws DeviceException, RemoteException {

      GTrace.trace( this, 1, "In isDiskOrLcc()" );
      // Component types 22 and 13 are handled as disks and 21 as an LCC; any other type clears
      // both flags.
      int fruType = fruLoc.getComponentType();

      if ( (fruType == 22) || (fruType == 13) ) {
         isDisk = true;
         isLCC  = false;
      } else if ( fruType == 21 ) {
         isDisk = false;
         isLCC  = true;
      } else {
         isDisk = false;
         isLCC  = false;
         System.err.println( getStr( "notDiskOrLun", fruLocation ) );
      }
      GTrace.trace( this, 1, "isDiskOrLcc()" );
   }

/**
 * The displayOptionUsage function displays the argument usage of this
 * command line interface, including all options with detailed descriptions.
 *
 * @param    out - a PrintStream object to tell us where to send output.
 */
   void displayOptionUsage( PrintStream out ) {

      GTrace.trace( this, 1, "In displayOptionUsage()" );
      displayUsage( out );
      out.println( getStr( "help" ) );
      GTrace.trace( this, 1, "Out displayOptionUsage()" );
   }


/*
 * The isLUNValidAndExists function determines if the specified LUN
 * already exists in the system, or if this particular lun creation
 * will exceed the limit of logical units allowed on the product.
 * @return boolean value representing if the LUN already exists.
 * @param  targetLUN - an int value representing the LUN that we want to test for existence
 */
   private boolean isLUNValidAndExists( int targetLUN ) {
      // Returns true only if the LUN is within the limit and already exists; on a limit or read
      // error it returns false and sets exitStatus to 1.
      boolean rv = false;

      try {

         // first check to see if LUN will exceed limit
         m_array.readSettings();
         // The highest LUN number allowed is one below the creation limit, e.g. a limit of 128
         // allows LUNs 0 to 127.
         int lunLimit = m_array.getArraySettings().getLunCreationLimit() - 1;

         if (targetLUN > lunLimit) {
            System.err.println( getStr( "lunLimitExceeded",
                             Integer.toString( lunLimit) ) );
            handleExit( FAILURE );
            exitStatus = FAILURE;
            return rv;
         }
         int [] LUNlist = SecurityCommon.getArrayLUNList(m_array);
         if (Arrays.binarySearch( LUNlist, targetLUN ) >= 0) rv = true;

      } catch ( Exception e ){
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         exitStatus = FAILURE;
      }
      return rv;
   }


/*
 * The parseBooleanInput function coverts a String object to boolean.
 * If the String cannot be interpreted, InvalidDataException is thrown.
 *
 * @param   input - String to be parsed
 * @return  boolean parsed result
 */
   private boolean parseBooleanInput(String input) throws InvalidDataException {
      GTrace.trace( this, 1, "In parseBooleanInput()" );
      // Only TRUE or FALSE are accepted, in any case; other words such as "yes" throw.
      if (input.equalsIgnoreCase("TRUE")) {
         GTrace.trace( this, 1, "Out parseBooleanInput()" );
         return true;
      } else if (input.equalsIgnoreCase("FALSE")) {
         GTrace.trace( this, 1, "Out parseBooleanInput()" );
         return false;
      } else {
         throw new InvalidDataException();
      }
   }

/*
 * The isIncludedState method takes a disk state and determines if it is
 * contained in the included state set. In other words, does it count as inserted.
 *
 * @param   state the int state value to test
 */
   private boolean isIncludedState(int state) {
      // Only state 0 counts as already added, so a disk in any other state is passed to
      // addPhysicalDevice.
      switch (state) {
         case 0:
            return true;
         default:
            return false;
      }
   }
/*
 * The isDownState method takes a disk state and determines if it is
 * contained in the "Down" state set. In other words, does it count as downed.
 *
 * @param   state the int state value to test
 */
   private boolean isDownState(int state) {
      // A disk in any of these states is reported as already down and downPhysicalDevice is not
      // called.
      switch (state) {
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 15:
            return true;
         default:
            return false;
      }
   }

/**
 * The addDevice function implements the insertion of a disk or LCC
 * on the array.
 *
 */
   private void addDevice() {
      GTrace.trace( this, 1, "In addDevice()" );

      try {
         // Disk added
         m_array.readEnclosureInfo();
         if (isDisk) {
            ArrayDiskMech d = (ArrayDiskMech)m_array.getArrayComponent(fruLoc);
            if (d == null) {
               Object[] mfArgs = new Object[2];
               mfArgs[0] = fruLocation.toUpperCase();
               mfArgs[1] = arrayId;
               MessageFormat mf = new MessageFormat( "" );
               mf.applyPattern( getStr( "FRUNotInArray" ) );
               System.err.println( mf.format( mfArgs ) );
               handleExit( EXIT_CODE_INVALID_FRU );
               exitStatus = FAILURE;
               return;
            } else if (isIncludedState(d.getState())) {
               System.out.println( getStr( "deviceAlreadyAdded", fruLocation ) );
            } else {
              m_array.addPhysicalDevice( fruLoc );
              System.out.println( getStr( "deviceWasAdded", fruLocation ) );
            }

         // LCC added
         } else if (isLCC) {
            // An LCC is added without a state check, so it is always passed to addPhysicalDevice
            // when found.
            ArrayController c = (ArrayController)m_array.getArrayComponent(fruLoc);
            if (c == null) {
               Object[] mfArgs = new Object[2];
               mfArgs[0] = fruLocation.toUpperCase();
               mfArgs[1] = arrayId;
               MessageFormat mf = new MessageFormat( "" );
               mf.applyPattern( getStr( "FRUNotInArray" ) );
               System.err.println( mf.format( mfArgs ) );
               handleExit( EXIT_CODE_INVALID_FRU );
               exitStatus = FAILURE;
               return;
            } else {
               m_array.addPhysicalDevice( fruLoc );
               System.out.println( getStr( "deviceWasAdded", fruLocation ) );
            }
         } else {
            System.err.println( getStr( "notDiskOrLun", fruLocation ) );
            handleExit( EXIT_CODE_INVALID_FRU );
            exitStatus = FAILURE;
            return;
         }
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }
      GTrace.trace( this, 1, "Out addDevice()" );
   }

/**
 * The resetDevice method implements the hard and soft resetting
 * of a virtual disk or a LCC.
 *
 */
   private void resetDevice() {
      GTrace.trace( this, 1, "In resetDevice()" );

      try {
         m_array.resetPhysicalDevice( fruLoc, resetType );
         System.out.println( getStr( "deviceWasReset", fruLocation ) );
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }
      GTrace.trace( this, 1, "Out resetDevice()" );
   }


/**
 * The downDevice function implements the downing of a virtual disk
 * or a LCC using the selected type and mode.
 *
 */
   private void downDevice() {
      GTrace.trace( this, 1, "In downDevice()" );

      try {
         m_array.readEnclosureInfo();
         // Disk 'downed' or freed
         if (isDisk) {
            ArrayDiskMech d = (ArrayDiskMech)m_array.getArrayComponent(fruLoc);
            if (d == null) {
               Object[] mfArgs = new Object[2];
               mfArgs[0] = fruLocation.toUpperCase();
               mfArgs[1] = arrayId;
               MessageFormat mf = new MessageFormat( "" );
               mf.applyPattern( getStr( "FRUNotInArray" ) );
               System.err.println( mf.format( mfArgs ) );
               handleExit( EXIT_CODE_INVALID_FRU );
               exitStatus = FAILURE;
               return;
            } else if (isDownState(d.getState())) {
               System.out.println( getStr( "deviceAlreadyDowned", fruLocation ) );
            } else {
               m_array.downPhysicalDevice( fruLoc, type, mode );
               System.out.println( getStr( "deviceWasDowned", fruLocation ) );
               // The messages echo the mode and type actually sent: mode 0 for -v, 2 for -F,
               // otherwise 1; type 1 for -R, 2 for -Z, otherwise 0.
               if (mode == 0) {
                  System.out.println(getStr("optDataValid"));
               } else if (mode == 2) {
                  System.out.println(getStr("optAutoFail"));
               } else {
                  System.out.println(getStr("optNoValidData"));
               }
               if (type == 1) {
                  System.out.println(getStr("optRedundancy"));
               } else if (type == 2) {
                  System.out.println(getStr("optDataLoss"));
               } else {
                  System.out.println(getStr("optNoLoss"));
               }
            }

         // LCC broken or freed
         } else if (isLCC) {
            ArrayController c = (ArrayController)m_array.getArrayComponent(fruLoc);
            if (c == null) {
               Object[] mfArgs = new Object[2];
               mfArgs[0] = fruLocation.toUpperCase();
               mfArgs[1] = arrayId;
               MessageFormat mf = new MessageFormat( "" );
               mf.applyPattern( getStr( "FRUNotInArray" ) );
               System.err.println( mf.format( mfArgs ) );
               handleExit( EXIT_CODE_INVALID_FRU );
               exitStatus = FAILURE;
               return;
            } else {
               // LCCs are downed without a state check, unlike disks.
               m_array.downPhysicalDevice( fruLoc, type, mode );
               System.out.println( getStr( "deviceWasDowned", fruLocation ) );
            }
         } else {
            System.err.println( getStr( "notDiskOrLun", fruLocation ) );
            handleExit( EXIT_CODE_INVALID_FRU );
            exitStatus = FAILURE;
            return;
         }
      } catch ( Exception e ) {
         GTrace.trace( this, 805306369, "Exception: " + e.getMessage() );
         handleExceptions( e, FAILURE );
         return;
      }
      GTrace.trace( this, 1, "Out downDevice()" );
   }


   public static void main( String args[] ) {
      armcfg cfg = new armcfg();
      cfg.executeOptions( args );
      // Runs after every path, including those where a helper has already called handleExit with
      // an error code.
      cfg.handleExit( SUCCESS );
   }
}
