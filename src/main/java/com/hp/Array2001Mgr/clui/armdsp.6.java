package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Builds the array settings report as text in m_buf, one section after another, each line
 * indented, padded with underscores and followed by its value.
 */
public class armdsp extends clui 
{
	// length of the indent written in front of each settings line
	private static final int INDENT_LEN = "  ".length();
	
	// local class resources 
	private ResourceBundle m_dspResource = null;

	// local writer to collect the individual messages
	private StringWriter m_buf = null;

	private ArraySettings set;

	/**
	 * The platform line separator, so the report uses the local line ending.
	 */
	private String NEWLINE = System.getProperty( "line.separator" );
	
	
	/**
	 * Appends the whole report to m_buf. m_buf and m_dspResource start as null and must be set
	 * before this runs. Lines gated by isSupported are left out entirely, not shown as unknown.
	 */
	private void displaySettings()
    throws RemoteException, DeviceException
	{
		// The settings are fetched once, so every line shows the same snapshot. If the fetch
		// throws, nothing has been written to m_buf yet by this call.
		set = m_array.getArraySettings();
	
		m_buf.write( NEWLINE + 	m_dspResource.getString( "TITLE_subSystemSettings" ) + NEWLINE + NEWLINE );
			
		////////////////////////////////
		//
		//	SUB-SYSTEM SETTINGS 
		//
		////////////////////////////////
		
        if (m_array.isSupported(1))
        {
        	// The resource key is built from the reported RAID level. A level with no matching key
        	// throws MissingResourceException, and the line is then written with the "unknown"
        	// text instead.
        	try 
        	{
        		// The fill count puts every value at column 40. For example, a 10-character label
        		// and a 1-character colon give 40 - 2 - 10 - 1 = 27 underscores. A label of 37
        		// characters or more with the colon makes the count zero or less.
        		m_buf.write( 	"  " +
				m_dspResource.getString( "boxLevelRAID" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "boxLevelRAID" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					m_baseResource.getString( "clui_box_level_raid_" + set.getBoxLevelRAID() ) + NEWLINE );
        	}
        	catch (MissingResourceException mreblr)
        	{
           		m_buf.write(
           		"  " +
           		m_dspResource.getString("boxLevelRAID") +
           		m_baseResource.getString("colon") +
           		charFillLine( '_', 40
           		- INDENT_LEN
           		- m_dspResource.getString("boxLevelRAID").length()
           		- m_baseResource.getString("colon").length() ) +
           		m_baseResource.getString("unknown") + 
           		NEWLINE);
        		
        	}
        }
        
	m_buf.write( 	"  " +
			m_dspResource.getString( "autoFormatDrive" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "autoFormatDrive" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToOnOff( set.getAutoFormatDrive() ) + NEWLINE );

	if (m_array.isSupported(6))
		m_buf.write( 	"  " +
				m_dspResource.getString( "hangDetector" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "hangDetector" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getEnableHangDetector() ) + NEWLINE );
	
	// percentage of the unused part of the 0xFFFF threshold range, rounded up
	int wholeNum = ((0xFFFF - set.getCapDepleteThresh()) * 100) / 0xFFFF;
	// Any remainder rounds the percentage up. A threshold of 0xFFFF gives 0% and 0 gives 100%. A
	// threshold of 65000 gives 53500 / 65535, which is 0 with a remainder, so it shows as 1%.
	if (((0xFFFF - set.getCapDepleteThresh()) * 100) % 0xFFFF > 0)
	  wholeNum++;
	m_buf.write( 	"  " +
			m_dspResource.getString( "capacityDepletionThreshold" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "capacityDepletionThreshold" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				wholeNum + "%" + NEWLINE );
	
	if (m_array.isSupported(7))
		m_buf.write( 	"  " +
				m_dspResource.getString( "maxQueueFullThreshold" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "maxQueueFullThreshold" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					set.getMaxQueueFullThreshold() + NEWLINE );
	
	if (m_array.isSupported(8))			
	{
			m_buf.write( 	"  " +
					m_dspResource.getString( "enableOptimizePolicy" ) +	m_baseResource.getString( "colon" ) +
					charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "enableOptimizePolicy" ).length() -
						m_baseResource.getString( "colon" ).length() ) +
						Utilities.getBooleanToString( set.getEnableOptimizePolicy()) + NEWLINE );
	}
	
	m_buf.write( 	"  " +
			m_dspResource.getString( "enableManualOverride" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "enableManualOverride" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getEnableManualOverride()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "manualOverrideDestination" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "manualOverrideDestination" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getManualOverrideDest()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "readCacheDisable" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "readCacheDisable" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getReadCacheDisable() ) + NEWLINE );

	// A true rebuild priority is shown as Low and false as High.
	m_buf.write( 	"  " +
			m_dspResource.getString( "rebuildPriority" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "rebuildPriority" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				( set.getRebuildPriority() ?
					m_dspResource.getString( "rebuildPriorityLow" ) :
					m_dspResource.getString( "rebuildPriorityHigh" )) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "securityEnabled" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "securityEnabled" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getSecurityEnabled()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "shutdownCompletion" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "shutdownCompletion" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getShutdownCompletion() + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "subSystemTypeId" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "subSystemTypeId" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getSubsysTypeId() + NEWLINE );
	
	m_buf.write( 	"  " +
			m_dspResource.getString( "unitAttention" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "unitAttention" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getUnitAttn()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "volumeSetPartition" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "volumeSetPartition" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getVSpart() ) + NEWLINE );
	
	m_buf.write( 	"  " +
			m_dspResource.getString( "writeCacheEnable" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "writeCacheEnable" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getWriteCacheEnable() ) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "writeWorkingSetInterval" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "writeWorkingSetInterval" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getWriteWorkSetInt() + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "enablePrefetch" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "enablePrefetch" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getEnablePrefetch()) + NEWLINE );
		
	m_buf.write( 	"  " +
			m_dspResource.getString( "dspp" ) + m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 -	INDENT_LEN - m_dspResource.getString( "dspp" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDSPP()) + NEWLINE );
		
	if (m_array.isSupported(20))
	{
		m_buf.write( 	"  " + 
				m_dspResource.getString( "BD" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 -	INDENT_LEN- m_dspResource.getString( "BD" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getBD()) + NEWLINE );
	}
	
	// Each section title is preceded by one blank line and followed by two line separators.
	m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_resiliencySettings" ) + NEWLINE + NEWLINE );		
		
	// This value is derived from two settings, the single controller warning and the performance
	// goal configuration, not from a single field.
	m_buf.write( 	"  " +
			m_dspResource.getString( "simplifiedSettings" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "simplifiedSettings" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				getSimplifiedSettings( set.getSingleControllerWarning(), set.getPerfGoalConfig() ) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "enableSecureMode" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "enableSecureMode" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getEnableSecureMode() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "disableNvramOnUpsAbsent" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "disableNvramOnUpsAbsent" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDisableNVRAMonUPSabsent() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "disableNvramOnWceFalse" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "disableNvramOnWceFalse" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDisableNVRAMonWCEfalse() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "disableReadHits" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "disableReadHits" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDisableReadHits() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "forceUnitAccessResponse" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "forceUnitAccessResponse" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getForceUnitAccessResponse() + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "lockWriteCacheOn" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "lockWriteCacheOn" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getLockWriteCacheOn() ) + NEWLINE);

		m_buf.write(
		"  " +
		m_dspResource.getString( "performanceGoalConfiguration" ) +
		m_baseResource.getString( "colon" ) +
		charFillLine( '_', 40
			- INDENT_LEN
			- m_dspResource.getString( "performanceGoalConfiguration" ).length()
			- m_baseResource.getString( "colon" ).length() ) +
		Utilities.getResiliencyLevelString( set.getPerfGoalConfig() ) + NEWLINE );
					
		m_buf.write(
			"  " +
			m_dspResource.getString( "resiliencyThreshold" ) +
			m_baseResource.getString( "colon" ) +
			charFillLine( '_', 40 - INDENT_LEN
				- m_dspResource.getString( "resiliencyThreshold" ).length()
				- m_baseResource.getString( "colon" ).length() ) +
				set.getResiliencyThreshold() + NEWLINE );
		
		m_buf.write( 	"  " +
				m_dspResource.getString( "singleControllerWarning" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "singleControllerWarning" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToString( set.getSingleControllerWarning() ) + NEWLINE );
		
		m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_diskSettings" ) + NEWLINE + NEWLINE );		
		
		m_buf.write( 	"  " +
				m_dspResource.getString( "autoInclude" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "autoInclude" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getAutoInclude() ) + NEWLINE );
		
		m_buf.write( 	"  " +
				m_dspResource.getString( "autoRebuild" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "autoRebuild" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getAutoRebuild() ) + NEWLINE );
		
            // When isSupported(0) holds, the mode value selects a "clui_hot_spare_mode_" resource
            // key, so every mode the device reports needs an entry. Otherwise only the on/off flag
            // is shown.
            if (m_array.isSupported(0))
            {
            	m_buf.write( 	"  " +
            			m_dspResource.getString( "hotSpareDesired" ) +	m_baseResource.getString( "colon" ) +
            			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "hotSpareDesired" ).length() -
            				m_baseResource.getString( "colon" ).length() ) +
            		m_baseResource.getString( "clui_hot_spare_mode_" + set.getHotSpareMode()) + NEWLINE );
            }
            else
            	m_buf.write( 	"  " +
            			m_dspResource.getString( "hotSpareDesired" ) +	m_baseResource.getString( "colon" ) +
            			charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "hotSpareDesired" ).length() -
            				m_baseResource.getString( "colon" ).length() ) +
            				Utilities.getBooleanToOnOff( set.getHotSpareDesired() ) + NEWLINE );
		
		m_buf.write( 	"  " + 
				m_dspResource.getString( "maxDrivesPerLoopPair" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 -	INDENT_LEN- m_dspResource.getString( "maxDrivesPerLoopPair" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					set.getMaxDrivesLoopPair() + NEWLINE );
		
		m_buf.write( 	"  " + 
				m_dspResource.getString( "maxDrivesPerSubSystem" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( '_', 40 -	INDENT_LEN- m_dspResource.getString( "maxDrivesPerSubSystem" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					set.getMaxDrivesSubsystem() + NEWLINE );

            		m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_enclosureSettings" ) + NEWLINE + NEWLINE );		
            
            		m_buf.write( 	"  " +
            				m_dspResource.getString( "maxEnclosuresPerLoopPair" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "maxEnclosuresPerLoopPair" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getMaxEnclosuresLoopPair() + NEWLINE );

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "maxEnclosuresPerSubSystem" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "maxEnclosuresPerSubSystem" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getMaxEnclosuresSubsystem() + NEWLINE );

            		m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_lunSettings" ) + NEWLINE + NEWLINE );		

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "lunCreationLimit" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "lunCreationLimit" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getLunCreationLimit() + NEWLINE );

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "maximumLunCreationLimit" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "maximumLunCreationLimit" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getMaximumLunCreationLimit() + NEWLINE );

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "migratingWriteDestination" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "migratingWriteDestination" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					Utilities.getBooleanToString( set.getMigratingWriteDest() ) + NEWLINE );

			// Scrub settings
		 	m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_scrubSettings" ) + NEWLINE + NEWLINE );		

		 	// The restart period is labelled in minutes.
		 	m_buf.write( 	"  " +
						m_dspResource.getString( "scrubRestartPeriod" ) +	m_baseResource.getString( "colon" ) +
						charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "scrubRestartPeriod" ).length() -
						m_baseResource.getString( "colon" ).length() ) +
						set.getScrubRestartPeriod() + " " + m_dspResource.getString( "minutes" ) + NEWLINE );

			m_buf.write( 	"  " +
						m_dspResource.getString( "scrubState" ) +	m_baseResource.getString( "colon" ) +
						charFillLine( '_', 40 - INDENT_LEN - m_dspResource.getString( "scrubState" ).length() -
						m_baseResource.getString( "colon" ).length() ) +
						Utilities.getScrubStateString( set.getScrubState()) + NEWLINE );

		 	m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_status" ) + NEWLINE + NEWLINE );		

			// Array operation status
			boolean ops = false;
			// A single MessageFormat and a one-element argument array are reused for every status
			// line. The pattern is reapplied and args[0] overwritten before each format, so that
			// order must be kept.
			MessageFormat mf = new MessageFormat("");
			Object[] args = new Object[1];

			// ops records whether any status line was written. When none was, the "none" line is
			// printed at the end.
			if (set.getBalanceInProgress())
			{
				ops = true;
				m_buf.write( "  " + 
								m_dspResource.getString( "arrayBalancing" ) + NEWLINE );
			}
	
			if (set.getOptimizationInProgress())
			{
				ops = true;
				m_buf.write( "  " + 
								m_dspResource.getString( "arrayOptimizing" ) + NEWLINE );
			}

			boolean recovering = false;
			boolean rebuilding = false;
			if (set.getRebuildInProgress())
			{
				rebuilding = true;
				ops = true;
				// The progress is boxed as an Integer so MessageFormat can format it as the
				// pattern's {0} argument.
				args[0] = new Integer( set.getRebuildProgress() );
				mf.applyPattern( m_dspResource.getString( "arrayRebuilding" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			if (set.getRecoveryInProgress())
			{
				recovering = true;
				ops = true;
				args[0] = new Integer( set.getRecoveryProgress());
				mf.applyPattern( m_dspResource.getString( "arrayRecovering" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			// Builds one label naming the active operations, with recovering first. With both
			// active it reads as the recovering text, ", ", then the rebuilding text.
			if ((rebuilding) ||
			    (recovering))
			{
				String recoverOrrebuilding = "";
				if (recovering)
					recoverOrrebuilding = m_dspResource.getString( "recovering" );

				if (rebuilding)
				{
					// Adds the separator only when the recovering text is already present, so a
					// rebuild alone gets no leading comma.
					if (!recoverOrrebuilding.equals( "" ))
						recoverOrrebuilding += ", ";

					recoverOrrebuilding += m_dspResource.getString( "rebuilding" );
				}


				args[0] = recoverOrrebuilding;
				// Both hardware-state messages are formatted with the same combined label in
				// args[0]. These lines only appear after a rebuild or recovery line, so ops is
				// already true here.
				mf.applyPattern( m_dspResource.getString("keepHardwareState" ));
				m_buf.write( "  " + 
								mf.format(args) + NEWLINE );
				mf.applyPattern( m_dspResource.getString( "keepHardwareStateWhy" ));
				m_buf.write( "  " + 
								mf.format(args) + NEWLINE );

			}

			// A scrub counts as an operation only when it is in progress and getScrubState() is 3.
			// A scrub in progress in any other state writes no line and leaves ops unchanged.
			if (set.getScrubInProgress())
				if (set.getScrubState() == 3)
				{
					ops = true;
					m_buf.write( "  " + 
										m_dspResource.getString( "arrayScrubbing" ) + NEWLINE );
				}
			if (set.getControllerDownloadInProgress())
			{
				ops = true;
				args[0] = new Integer( set.getCodeDownloadProgress());
				mf.applyPattern( m_dspResource.getString( "ctrlrCodeDownload" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			// The processor download line reads the same getCodeDownloadProgress() value as the
			// controller download line.
			if (set.getProcessorDownloadInProgress())
			{
				ops = true;
				args[0] = new Integer( set.getCodeDownloadProgress());
				mf.applyPattern( m_dspResource.getString( "processorCodeDownload" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			if (!ops)
				m_buf.write( "  " + 
								m_dspResource.getString( "none" ) + NEWLINE );
		}

}
