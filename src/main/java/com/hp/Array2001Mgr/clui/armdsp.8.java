package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.Performance;
import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.EventLog.PortStatisticsFormat;
import com.hp.PanDevice.EventLog.PortStatisticsPage4;
import com.hp.PanDevice.EventLog.PortStatisticsSet;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Builds CLUI display output for an array into m_buf. Each method that fails sets exitStatus to
 * FAILURE, and nothing shown resets it to SUCCESS.
 */
public class armdsp extends clui {

    /**
     * Must match the two-space prefix written by writeOutput(String, Object), or the column
     * padding no longer lines up.
     */
    private static final int INDENT_LEN = "  ".length();

    private ResourceBundle m_dspResource = null;
    private StringWriter m_buf = null;

    private int FAILURE = -1;
    private int exitStatus = SUCCESS;
    private ArraySettings set;
    private String NEWLINE = System.getProperty("line.separator");


    /**
     * Displays front port loop id for
     * all host ports.
     *
     * @param  None.
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortLoopId()
    throws DeviceException, RemoteException
    {
        boolean found = false;
        ArrayEnclosure ae;
        ArrayController ac;
        ArrayFruLocation fru;
        String fruStr;
        int loop;
        MessageFormat mf = new MessageFormat("");
        Object nols[] = new Object [2];

        set  = m_array.getArraySettings();

        // found stops the outer loop after the first enclosure of type 4 or 8, so only that
        // enclosure's front ports are listed.
        for (int i=0;i<m_array.getArrayEnclosureCount() &&!found;i++)
        {
            ae = m_array.getArrayEnclosure(i);

            if (ae.getEnclosureType() == 4 ||
                ae.getEnclosureType() == 8)
            {
                found = true;

                for (int j=0;j<ae.getControllerCount();j++)
                {
                    ac = ae.getController(j);

                    for(int k=0; k<ac.getFrontPortCount(); k++)
                    {
                        fru = ac.getFrontPort(k).getSlot();
                        fruStr = fru.getString();

                        loop = set.getPortLoopId(fru);

                        // nols is reused for every port; both slots are overwritten before each
                        // format.
                        nols[0] = new String(fruStr);
                        nols[1] = new Integer(loop);

                        // The pattern is reapplied on every iteration even though it never
                        // changes.
                        mf.applyPattern(
                            m_dspResource.getString("portLoopId"));

                        m_buf.write(mf.format(nols) + NEWLINE);
                    }
                }
            }
        }
    }


    /**
     * Displays front port loop id for specified
     * controller and port.
     *
     * @param  portFru .
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortLoopId(String portFru)
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        int loop;
        MessageFormat mf = new MessageFormat("");

        // Check for an invalid Fru Location
        try
        {
            fru = new CArrayFruLocation(portFru);
            // Only FRU locations with component id 112 are accepted; anything else prints the
            // error and sets FAILURE.
            if (fru.getComponentId() != 112)
            {
                Object nofe[] = {new String(portFru) };

                // Error message pattern
                mf.applyPattern(
                       m_dspResource.getString("invalidportLoopIdFru"));

                // Display error message
                System.out.println(NEWLINE +  mf.format(nofe));
                // FAILURE is set after handleExit as well, so the status is recorded even when
                // handleExit returns.
                handleExit(4);
                exitStatus = FAILURE;
                return;
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, 4);
            exitStatus = FAILURE;
            return;
        }

        set  = m_array.getArraySettings();
        loop = set.getPortLoopId(fru);

        Object nols[] = {new String(portFru), new Integer(loop)};
        mf.applyPattern(m_dspResource.getString("portLoopId"));
        m_buf.write(mf.format(nols));
    }


    /**
     * Displays front port setting for the
     * host ports.
     *
     * @param  None.
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortSettings()
    throws DeviceException, RemoteException
    {
        boolean found = false;
        ArrayEnclosure ae = null;
        ArrayController ac = null;
        ArrayFruLocation fru;

        for (int i=0;i<m_array.getArrayEnclosureCount() &&!found;i++)
        {
            ae = m_array.getArrayEnclosure(i);

            if (ae.getEnclosureType() == 4 ||
                ae.getEnclosureType() == 8)
            {
                found = true;

                for (int j=0;j<ae.getControllerCount();j++)
                {
                    ac = ae.getController(j);

                    for(int k=0; k<ac.getFrontPortCount(); k++)
                    {
                        fru = ac.getFrontPort(k).getSlot();
                        displayPortSettings(fru, false);
                    }

                    /* extremeend support */
                    if ( ae.getEnclosureType() == 8 )
                    {
                        for(int k=0; k<ac.getBackPortCount(); k++)
                        {
                            fru = ac.getBackPort(k).getSlot();
                            displayPortSettings(fru, true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Displays front port setting for specified
     * controller and port.
     *
     * @param  portFru .
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortSettings(String portFru)
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        String fruStr = new String();

        try
        {
            fru = m_array.getArrayFruLocation(portFru);
            fruStr = fru.getString();
        }
        catch (Exception e)
        {
            handleExceptions(e, 4);
            exitStatus = FAILURE;
            return;
        }

        try
        {
            /* checks to ensure the Fru type is HSG80 FrontPort */

            if (fruStr.indexOf("H1") != -1 ||
                fruStr.indexOf("H2") != -1)
            {
                    displayPortSettings(fru, false);
            }
                    
            /* checks to ensure the Fru type is HSG80 ExtremeEndPort */

            else if (fruStr.indexOf("J1") != -1 ||
                     fruStr.indexOf("J2") != -1)
            {
                    displayPortSettings(fru, true);
            }
            else
            {
                handleFatalException("invalidFru", 4);
                exitStatus = FAILURE;
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, 1);
            exitStatus = FAILURE;
            return;
        }
    }

    /**
     * Displays Front Port Settings
     *
     * @param  fru, JBODport
     * @return None.
     * @throws DeviceException, RemoteException
     * @see    None.
     */
    private void displayPortSettings(ArrayFruLocation fru, boolean JBODport)
    throws DeviceException, RemoteException
    {
        long threshold;
        ArrayFruLocation ctrlfru;
        int loop = 0;
        // Feature 13 decides whether behavior, topology, threshold and data rate are read per port
        // or per controller slot. Feature 7 gates the queue-full threshold only on the
        // per-controller path.
        boolean portParams = m_array.isSupported(13);

        set  = m_array.getArraySettings();
        String fruStr = fru.getString();
        // The FRU string must contain a '.'; the part before it names the controller whose slot id
        // selects the per-controller settings. Without a dot, substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String stFruString = fruStr.substring(0, fruStr.indexOf("."));
        ctrlfru = m_array.getArrayFruLocation(stFruString);

        Object nols[] = {new String(fruStr)};
        writeOutput("portSetting", nols);

        // Back (JBOD) ports print only the header and the data rate.
        if (!JBODport)
        {
            if (portParams)
            {
                loop = set.getPortLoop(fru);
                writeOutput("portId", new Integer(loop));
                writeOutput("behavior", new String(m_baseResource.getString(
                 "clui_host_port_behavior_" + set.getPortBehavior(fru))));
                writeOutput("topology", new String (
                    Utilities.getHostPortTopologyString(set.getPortTopology(fru))));
                threshold = set.getQueueFullThreshold(fru);
                writeOutput("queueFullThreshold", new Long(threshold));
            }
            else
            {
                loop = set.getPortLoopId(fru);
                writeOutput("portId", new Integer(loop));
                writeOutput("behavior", new String(m_baseResource.getString(
                 "clui_host_port_behavior_" +
                 set.getHostPortBehavior(ctrlfru.getSlotId()))));
                writeOutput("topology", new String (
                  Utilities.getHostPortTopologyString(set.getHostPortTopology(
                  ctrlfru.getSlotId()))));
                if( m_array.isSupported(7))
                {
                    threshold = set.getQueueFullThreshold();
                    writeOutput("queueFullThreshold", new Long(threshold));
                }
            }
        }

        if (portParams)
        {
            writeOutput("datarate", new String(Utilities.getPortDataRateString(
            set.getPortDataRate(fru))));
        }
        else 
        {
            if ( JBODport )
            {
                writeOutput("datarate",
                new String(Utilities.getPortDataRateString(
                    set.getJBODportDataRate())));

            }
            else
            {    
                writeOutput("datarate",
                new String(Utilities.getPortDataRateString(
                    set.getHostPortDataRate(ctrlfru.getSlotId()))));
            }
        }
    }


    /**
      * Writes the formatted resource pattern
      * as one output line.
      *
      * @param  pattern.
      * @param  arguments.
      * @return None.
      */
    private void writeOutput(String pattern, Object arguments[])
    {
        MessageFormat mf = new MessageFormat("");
        mf.applyPattern(m_dspResource.getString(pattern));
        m_buf.write(mf.format(arguments) + NEWLINE);

    }


    /**
      * Writes an indented label line, filled
      * with underscores, followed by the value.
      *
      * @param  pattern.
      * @param  value.
      * @return None.
      */
    private void writeOutput(String pattern, Object value)
    {
        // Pads with underscores so that the value starts at column 40: the two-space indent plus
        // label, colon and fill add up to 40. For example, an 8-character label with a 1-character
        // colon gets 40 - 2 - 8 - 1 = 29 underscores.
        m_buf.write("  " + m_dspResource.getString(pattern) +
                    m_baseResource.getString("colon") +
                    charFillLine('_', 40 - INDENT_LEN
                                 - m_dspResource.getString(pattern).length() -
                    m_baseResource.getString("colon").length()) + 
                    value + NEWLINE);
    }


    /**
      * Displays VFP settings for specified
      * controller.
      *
      * @param  vfpFru .
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayOptionVFPsettings(String vfpFru)
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        String fruStr = new String();

        try
        {
            fru = m_array.getArrayFruLocation(vfpFru);
            fruStr = fru.getString();
        }
        catch (Exception e)
        {
            handleExceptions(e, 4);
            exitStatus = FAILURE;
            return;
        }

        try
        {
            if (fruStr.startsWith("M/C") == true)
            {
                if (fruStr.endsWith(".VFP") == true)
                {
                    displayVFPsettings(fru);
                }
                else if (fruStr.indexOf(".") == -1)
                {
                   fruStr += ".VFP";
                   fru = m_array.getArrayFruLocation(fruStr);
                   displayVFPsettings(fru);
                }
                else
                {
                   handleFatalException("invalidFru", 4);
                   exitStatus = FAILURE;
                }
            }
            else
            {
                handleFatalException("invalidFru", 4);
                exitStatus = FAILURE;
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, 1);
            exitStatus = FAILURE;
            return;
        }
    }

    /**
      * Displays VFP settings for controllers.
      *
      * @param  None.
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayOptionVFPsettings()
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        String  fruStr = new String();
        ArrayEnclosure ae = null;
        int controllerNum = 0;
        int enclCount = m_array.getArrayEnclosureCount();

        // Unlike the loop id listing, this walks every enclosure of type 4 or 8, not only the
        // first.
        for (int i=0;i<enclCount;i++)
        {
            ae = m_array.getArrayEnclosure(i);

            if (ae.getEnclosureType() == 4 ||
                ae.getEnclosureType() == 8)
            {
                for (int j=0; j<ae.getControllerCount(); j++)
                {
                    // Controller index j maps to the 1-based name, so index 0 becomes "M/C1.VFP".
                    controllerNum = j + 1;
                    try
                    {
                        fru = m_array.getArrayFruLocation("M/C" +
                                           controllerNum + ".VFP");
                        fruStr = fru.getString();
                    }
                    catch (Exception e)
                    {
                        // A failed FRU lookup aborts the whole listing, but a DeviceException
                        // while displaying one controller is written to the buffer and the loop
                        // goes on with the next.
                        handleExceptions(e, 4);
                        exitStatus = FAILURE;
                        return;
                    }
                    try
                    {
                        displayVFPsettings(fru);
                    }
                    catch(DeviceException de)
                    {
                        m_buf.write(de.getMessage());
                    }
                }
            }
        }
    }


    /**
      * Displays VFP settings for specified
      * controller.
      *
      * @param  fru .
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayVFPsettings(ArrayFruLocation fru)
    throws DeviceException, RemoteException
    {
        set = m_array.getArraySettings();
        String fruStr = fru.getString();

        Object nols[] = {new String(fruStr)};

        writeOutput("vfpSetting", nols);
        writeOutput("vfpBaudRate", new String(m_baseResource.getString(
        "clui_vfp_baud_rate_" + set.getVfpBaudRate(fru))));
        writeOutput("vfpPagingValue",
          new Integer(set.getVfpPagingValue(fru)));
    }


    /**
      * Displays the port statistics of the array.
      *
      * @param  none.
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayOptionPortStatistics() 
        throws DeviceException, RemoteException
    {
        PortStatisticsPage4 psPage = new PortStatisticsPage4();
        PortStatisticsFormat psf = null;
        PortStatisticsSet pss = null;

        // Requires m_array to implement Performance; otherwise the cast throws ClassCastException.
        // The returned page is parsed from offset 0.
        byte buff[] = ( (Performance) m_array).readRawPerformanceData(4, 0);

        psPage.fillPortStatistics(buff, 0);

        DateFormat df = DateFormat.getDateTimeInstance(
            DateFormat.LONG, DateFormat.LONG);

        // Calculate and display controller time basis as date
        if (psPage.getRevision() == 1)
        {
            long now = (new Date()).getTime();
            // Controller time minus time basis is divided by 200 and treated as milliseconds
            // before now. For example, a difference of 2,000,000 gives 10,000 ms, so the start
            // time shown is 10 seconds ago. Revisions other than 1 and 2 print no start time.
            long then = (psPage.getCurrentControllerTime() -
                         psPage.getTimeBasis()) / 200L;

            Object nols[] = {new String(df.format(new Date(now - then)))};
            writeOutput("portStatStartTime", nols);
           
        }  // Get controller time basis as date
        else if (psPage.getRevision() == 2)
        {
            Object nols[] = {new String(df.format(psPage.getTimeBasisDate().clone()))};
            writeOutput("portStatStartTime", nols);
        }
       
        for(int i = 0; i < psPage.getPortCount(); i++)
        {
           psf = psPage.getPortStatisticsFormat(i);

           Object nols[] = {new String(psf.getPortFRUId())};
           writeOutput("portStatsHeader", nols);
           pss = psf.getPortStatisticsSet();

           // Display port statistics common to all revisions
           writeOutput("signalCount", new Long(pss.getLossOfSignalCount()));
           writeOutput("syncCount", new Long(pss.getLossOfSyncCount()));
           writeOutput("invalidWordCount", new Long(pss.getInvalidTransmissionWordCount()));
           writeOutput("invalidCRC", new Long(pss.getInvalidCRCCount()));
           writeOutput("linkFailureCount", new Long(pss.getLinkFailureCount()));
           writeOutput("seqCount", new Long(pss.getPrimitiveSequenceCount()));
           writeOutput("discardedFrameCount", new Long(pss.getDiscardedFrameCount()));
           writeOutput("protocolError", new Long(pss.getProtocolErrorCount()));

           // Display port statistics for revision 2
           if (psPage.getRevision() >= 2)
           {
               switch (pss.getPortType())
               {
               case 1:
                   writeOutput("cmdReceived", new Long(pss.getCommandFramesReceived()));
                   writeOutput("cmdAborts", new Long(pss.getCommandAbortsReceived()));
                   writeOutput("queueFullStatus", new Long(pss.getQueueFullStatusesSent()));
                   writeOutput("cmdQueueWaterMark", new Long(pss.getCommandQueueHighWaterMark()));
                   break;
               case 2:
                   // Type 2 counters depend on the record length: exactly 36 shows only timed-out
                   // commands, 96 or more shows the full set, and lengths in between add nothing.
                   if (psf.getLength() == 36)
                   {
                       writeOutput("cmdsTimedOut", new Long(pss.getCommandsTimedOut()));
                   }
                   else if (psf.getLength() >= 96)
                   {
                       writeOutput("cmdsLaunched", new Long(pss.getCommandsLaunched()));
                       writeOutput("cmdLaunchFailures", new Long(pss.getCommandLaunchFailures()));
                       writeOutput("cmdsBlockedByBusy", new Long(pss.getCommandsBlockedByBusy()));
                       writeOutput("cmdErrorCompletions", new Long(pss.getCommandErrorCompletions()));
                       writeOutput("cmdReconfigAborts", new Long(pss.getCommandReconfigAborts()));
                       writeOutput("channelResets", new Long(pss.getChannelResets()));
                       writeOutput("linkDownEvents", new Long(pss.getLinkDownEvents()));
                       writeOutput("linkUpEvents", new Long(pss.getLinkUpEvents()));
                       writeOutput("linkActiveEvents", new Long(pss.getLinkActiveEvents()));
                       writeOutput("linkInactiveEvents", new Long(pss.getLinkInactiveEvents()));
                       writeOutput("linkDownTimeouts", new Long(pss.getLinkDownTimeouts()));
                       writeOutput("cmdActiveQueue", new Long(pss.getCommandActiveQueue()));
                       writeOutput("cmdReadyQueue", new Long(pss.getCommandReadyQueue()));
                       writeOutput("cmdAbortedQueue", new Long(pss.getCommandAbortedQueue()));
                   }
                   break;
               }
           }
        }
    }


    /**
     * Displays the host name, hardware path and device file
     * for the given host port WWN.
     *
     * @param  portWWN.
     * @return None.
     * @throws DeviceException, RemoteException.
     */
    private void displayPathInformation(String portWWN)
    throws RemoteException, DeviceException
    {
        GTrace.trace(null, 2, "displayPathInfo: hostPortWWN : " + portWWN);

        // get list of uids
        Vector uidList = new Vector();

        // default hardware path and device file
        String unknown = m_baseResource.getString("unknown");
        String AC_hwPath  = new String(unknown);
        String AC_devPath = new String(unknown);
        String DA_hwPath  = new String(unknown);
        String DA_devPath = new String(unknown);
        String hwPath = "";
        String devPath = "";

        // MAX_VALUE as the starting point lets any parsed LUN number replace the default.
        int AC_lowestLun = Integer.MAX_VALUE;
        int DA_lowestLun = Integer.MAX_VALUE;

        // get hostname
        String hostName = new String("localhost");         
        // Outside an OpenSAM install the DB server is looked up by this host's name; inside one,
        // "localhost" is used. A null host name also falls back to "localhost".
        String ovsam = PanConfigParams.getKeyValue("INSTALLED_IN_OPEN_SAM", "false");
        if (!ovsam.equalsIgnoreCase("true")) 
        {
            GTrace.trace(this, 2, " Not in an OVSAM setup");
            hostName = getHostName();
        }

        try
        {
           
            DB_IF DBserver =DBServerFactory.getDBServer( (hostName
                != null) ? hostName : "localhost");
            // With no DB server, the method only traces and returns, so no path lines are written
            // and exitStatus is left unchanged.
            if (DBserver == null)
            {
              GTrace.trace(this, 1073741823,
                (" Unable to contact DBServer on the host : "+hostName));
              GTrace.trace(this, 1073741823,
                " Controller path information cannot be displayed.");
              return;
            }

           
            uidList = DBserver.getUidList();
            GTrace.trace(this, 2," uidList size :"+uidList.size());

            if (uidList.size() > 0 )
            {
                for (int i =0; i < uidList.size(); i++)
                {
                    String otherHostName = uidList.elementAt(i).toString();
 
                    // get lun count
                    int lunCnt = DBserver.getUidNumLuns(otherHostName);
                    GTrace.trace(this, 2, " lun count :" + lunCnt);

                    String t_hwPath;
                    String t_devPath;
                    for (int x = 0; x < lunCnt; x++)
                    {
                        String deviceType =
                          DBserver.getUidLunIndexField(otherHostName, x, "deviceType");

                        String tempPortWWN =
                         DBserver.getUidLunIndexField(otherHostName, x, "portWWN");
                        String tempHostName =
                          DBserver.getUidLunIndexField(otherHostName, x, "hostName");
                        String tempLunNum =
                          DBserver.getUidLunIndexField(otherHostName, x, "lunNumber");

    
                        GTrace.trace(this, 2," working on lun :" + x);
                        GTrace.trace(this, 2," Temp Port WWN :" + tempPortWWN);
                        GTrace.trace(this, 2,"      Port WWN :" + portWWN);
                        GTrace.trace(this, 2," Temp Host Name:" + tempHostName);
                        GTrace.trace(this, 2,"      Host Name:" + getHostName());
                        GTrace.trace(this, 2," Device Type   :" + deviceType);

                        // A LUN is a candidate only if it has a LUN number, is reported by this
                        // host (compared with getHostName() even when the DB server was looked up
                        // as localhost), matches the port WWN case-insensitively, and is an array
                        // controller or a direct-access device.
                        if (!tempLunNum.equals("")
                          && tempHostName.equalsIgnoreCase(getHostName())
                          && tempPortWWN.equalsIgnoreCase(portWWN) &&
                        ( (deviceType.equalsIgnoreCase("ARRAY_CONTROLLER"))
                          || (deviceType.equalsIgnoreCase("DIRECT_ACCESS_DEVICE"))))
                        {

                            int tempLunInt = 0;
                            try
                            {
                                tempLunInt = Integer.parseInt(tempLunNum);
                                GTrace.trace(this, 268435458, "temp lun int : " + tempLunInt);
                            }
                            catch (NumberFormatException nfe)
                            {
                                GTrace.trace(this, 268435458, "can't format number:"
                                    + tempLunNum + " for " + otherHostName);
                                continue;
                            }

                            // determine lowest lun w/ a non-empty hwpath &
                            // deviceFile
                            t_hwPath =
                              DBserver.getUidLunIndexField(otherHostName, x, "hwPath");
                            t_devPath =
                              DBserver.getUidLunIndexField(otherHostName, x, "deviceFile");
                            GTrace.trace(this, 2," Temp hwPath  :" + t_hwPath);
                            GTrace.trace(this, 2," Temp devPath :" + t_devPath);
                               
                            // A candidate must have both a hardware path and a device file; either
                            // one empty skips it.
                            if ((!t_hwPath.equals("")) && (!t_devPath.equals("")))
                            {
                               
                                // give the pref to direct access devices
                                if (deviceType.equalsIgnoreCase("DIRECT_ACCESS_DEVICE")
                                && tempLunInt <= DA_lowestLun)
                                {
                                    DA_hwPath = t_hwPath;
                                    DA_devPath = t_devPath;
                                    DA_lowestLun = tempLunInt;
                                    GTrace.trace(this, 2,
                                      " found new paths for direct_access");
                                }
                                // otherwise don't override existing Direct access entry
                                else if (tempLunInt <= AC_lowestLun)
                                {
                                    AC_hwPath = t_hwPath;
                                    AC_devPath = t_devPath;
                                    AC_lowestLun = tempLunInt;
                                    GTrace.trace(this, 2,
                                      " found new paths for array_controller");
                                }
                            }
                        }
                    }  // for each lun
                } // for each uid
            } // uidList has elements
        }
        catch (RemoteException re)
        {
            GTrace.trace(this, 805306370,
              "armdsp: Exception in execution : " + re.getMessage());
            handleFatalException("execError", 1);
            return;
        }
        catch (Exception ex)
        {
            GTrace.trace(this, 805306370,
              "armdsp: Exception in execution : " + ex.getMessage());
            handleFatalException("execError", 1);
            return;
        }
        // If a Direct Access device hwPath and deviceFile were found,
        // display just those, else display the array controller paths
        if (!DA_hwPath.equals(unknown))
        {
            hwPath  = DA_hwPath;
            devPath = DA_devPath;
        }
        else
        {
            hwPath  = AC_hwPath;
            devPath = AC_devPath;
        }

        // The four-space indent equals two INDENT_LEN, so subtracting INDENT_LEN twice keeps these
        // values at column 40, aligned with writeOutput lines.
        m_buf.write("    " + m_dspResource.getString("devHostName") +
          m_baseResource.getString("colon") +
          charFillLine('_',
          40 -m_dspResource.getString("devHostName").length()
          - m_baseResource.getString("colon").length() - INDENT_LEN
          - INDENT_LEN) + getHostName() + NEWLINE);

        // display hwPath line
        m_buf.write("    " + m_dspResource.getString("hwPath") +
          m_baseResource.getString("colon") +
          charFillLine('_',
            40 - m_dspResource.getString("hwPath").length()
            - m_baseResource.getString("colon").length() - INDENT_LEN
            - INDENT_LEN) + hwPath + NEWLINE);

        // display device file line
        m_buf.write("    " + m_dspResource.getString("devPath") +
          m_baseResource.getString("colon") +
          charFillLine('_',
            40 -m_dspResource.getString("devPath").length()
            - m_baseResource.getString("colon").length() - INDENT_LEN
            - INDENT_LEN) + devPath + NEWLINE);

    }

    /**
    * Performs the functionality to display 
    * all usage information.
    */
   private void displayOptionUsage()
    {
        // Usage goes to System.out, followed by the switch detail text.
        displayUsage(System.out);
        displayUsageSwitchDetail();
    }
   
    /**
    * Performs the functionality to display 
    * usage switch details.
    */
    private void displayUsageSwitchDetail()
    {
        System.out.println(m_dspResource.getString("usageSwitchDetial"));
    }  
 
}
