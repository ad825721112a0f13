package com.hp.Array2001Mgr.clui;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.ManagementPaths;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.ResourceBundle;
import java.util.Vector;

public class armdsp extends clui
{
  private ResourceBundle  m_dspResource = null;

  private StringWriter    m_buf = null;

  private boolean         m_hideArrayHeader = false;
  private int             FAILURE = -1;
  private int             exitStatus = SUCCESS;
  private String          NEWLINE = System.getProperty("line.separator");

  private void displayOptionNone( String arrayId )
  {
    try
    {
      // Returns without changing exitStatus when the array object cannot be created.
      if ( !instanciateArrayObj( arrayId ) )
      {
        return;
      }

      if ( m_array == null )
      {
        handleFatalException("invalidArrayId",5);
        exitStatus = FAILURE;
        return;
      }

      if ( checkStatus() == -1 )
      {
        exitStatus = FAILURE;
        return;
      }

      // All data is read before any output, so an exception from a read is handled before anything
      // is written to the buffer.
      m_array.readStatus();
      m_array.readSettings();
      m_array.readEnclosureInfo();
      m_array.readLUNinfo(true);

      displayArrayInfoHeader();
      displayArrayInfo();
      displayCapacityUsage();
      displayWarnings();

    } catch ( Exception e )
    {
      handleExceptions(e,1);
      exitStatus = FAILURE;
      return;
    } // try
  } // displayOptionNone()

  private void displayOptionInquiry( String hostName, int verboseLevel )
  {
    ManagementPaths mp = new ManagementPaths();
    String errorResults = mp.getPaths(hostName);

    GTrace.trace(this,2,"armdsp::displayOptionInquiry - hostName: " + hostName + ", verboseLevel: " + verboseLevel + ", errorResults: " + errorResults);

    // A null result is treated like "OK"; any other text is written to the buffer as it is.
    if ( errorResults!=null && !errorResults.equals("OK") )
    {
      m_buf.write(errorResults);
    } else
    {
      mp.display("va",true,verboseLevel);
    }
  } // displayOptionInquiry()

  private String getSoftwareVersion()
  {
    String swRev = "";
    try
    {
      // Loads the class by its unqualified name; it needs a public no-argument constructor and a
      // public "revMsg" field.
      Class  test = Class.forName("WriteVersion");
      Field  fld  = test.getField("revMsg");
      Object obj  = test.newInstance();
      swRev       = (String) fld.get( obj );

    } catch (Exception e)
    {
      swRev = m_dspResource.getString("unableToAcquire");
    } catch (Error err)
    {
      swRev = m_dspResource.getString("unableToAcquire");
    }
    return swRev;
  } // getSoftwareVersion()

  private void displayOptionAll( boolean reportAlloc ) throws DeviceException, RemoteException
  {
    m_buf.write(NEWLINE);

    // display array header and info
    displayArrayInfoHeader();

    // hide the array header while the sections below are displayed;
    // it is set back before returning.
    m_hideArrayHeader = true;
    displayArrayInfo();

    // display enclosures
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_enclosures")+NEWLINE);
	for ( int cn=0; cn < m_array.getArrayEnclosureCount(); cn++ )
      {
        // Each enclosure's slot string is resolved again as a FRU location by the single-enclosure
        // display.
        displayOptionEnclosure(m_array.getArrayEnclosure(cn).getSlot().getString() );
        if ( exitStatus == FAILURE )
        {
          return;
        }
      }

    // display controllers
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_controllers")+NEWLINE);
    displayOptionController();
    if ( exitStatus == FAILURE )
    {
      return;
    }

    // display ports
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_ports")+NEWLINE);
    // The ports section has no FAILURE check, unlike the sections around it.
    displayOptionPortSettings();

    // display disks
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_disks")+NEWLINE);
    displayOptionDisk();
    if ( exitStatus == FAILURE )
    {
      return;
    }

    // display LUNs
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_luns")+NEWLINE);
    displayOptionLun(reportAlloc);
    if ( exitStatus == FAILURE )
    {
      return;
    }
    displayCapacityUsage();

    // display virtual fibre port info
    if  (m_array.isSupported(13))
    {
      m_buf.write(NEWLINE+m_dspResource.getString("TITLE_vfp")+NEWLINE);
      displayOptionVFPsettings();
      if ( exitStatus == FAILURE )
      {
        return;
      }
    }

    // display settings
    displayOptionSettings();

    m_hideArrayHeader = false;
  } // displayOptionAll()

  private void displayOptionController( String fru ) throws DeviceException, RemoteException
  {
    ArrayFruLocation f = null;

    try
    {
      f = getArrayFruLocation( fru );
    } catch ( Exception e )
    {
      handleExceptions(e,4);
      exitStatus = FAILURE;
      return;
    }

    // display array header and info
    displayArrayInfoHeader();

    // Types 1 and 21 select a single controller and type 25 selects every controller in an
    // enclosure; any other type is rejected as invalidFru after the header has already been
    // written.
    if ( f.getComponentType() == 1 ||
         f.getComponentType() == 21 )
    {
      ArrayController c = (ArrayController)m_array.getArrayComponent(f);
      if ( c == null )
      {
        handleFatalException("invalidFru",4);
        exitStatus = FAILURE;
        return;
      }
      displayController( c );
      if ( exitStatus == FAILURE )
      {
        return;
      }
    } else
      if ( f.getComponentType() == 25 )
      {
        ArrayEnclosure e = (ArrayEnclosure)m_array.getArrayComponent(f);
        if ( e == null )
        {
          handleFatalException("invalidFru",4);
          exitStatus = FAILURE;
          return;
        }
        for ( int i=0; i < e.getControllerCount(); i++ )
        {
          displayController( e.getController(i) );
          if ( exitStatus == FAILURE )
          {
            return;
          }
        }
      }
      else
      {
        handleFatalException("invalidFru",4);
        exitStatus = FAILURE;
        return;
      }
  } // displayOptionController()

  private void displayOptionController() throws DeviceException, RemoteException
  {
    int enclCount = m_array.getArrayEnclosureCount();
    displayArrayInfoHeader();
    for ( int i=0; i < enclCount; i++ )
    {
      ArrayEnclosure e = m_array.getArrayEnclosure(i);
      int ctrlCount = e.getControllerCount();
      for ( int j=0; j < ctrlCount; j++ )
      {
        ArrayController c = e.getController(j);
        displayController( c );
        if ( exitStatus == FAILURE )
        {
          return;
        }
      }
    }
  } // displayOptionController()

  private void displayOptionDisk( String fru ) throws DeviceException, RemoteException
  {
    ArrayFruLocation f = null;

    try
    {
      f = getArrayFruLocation( fru );
    } catch ( Exception e )
    {
      handleExceptions(e,4);
      exitStatus = FAILURE;
      return;
    }

    // display array header and info
    displayArrayInfoHeader();

    // Types 22 and 13 select a single disk and type 25 selects every disk in an enclosure; any
    // other type is rejected after the header has been written.
    if ( f.getComponentType() == 22 ||
         f.getComponentType() == 13 )
    {
      ArrayDiskMech d = (ArrayDiskMech)m_array.getArrayComponent(f);
      if ( d == null )
      {
        handleFatalException("invalidFru",4);
        exitStatus = FAILURE;
        return;
      }
      displayDisk( d );
      if ( exitStatus == FAILURE )
      {
        return;
      }
    } else
      if ( f.getComponentType() == 25 )
      {
        ArrayEnclosure e = (ArrayEnclosure)m_array.getArrayComponent(f);
        if ( e == null )
        {
          handleFatalException("invalidFru",4);
          exitStatus = FAILURE;
          return;
        }
        for ( int i=0; i < e.getDiskMechCount(); i++ )
        {
          displayDisk( e.getDiskMech(i) );
          if ( exitStatus == FAILURE )
          {
            return;
          }
        }
      }
      else
      {
        handleFatalException("invalidFru",4);
        exitStatus = FAILURE;
        return;
      }
  } // displayOptionDisk()

  private void displayOptionDisk() throws DeviceException, RemoteException
  {
    ArrayEnclosure   e = null;
    ArrayDiskMech    d = null;
    int              enclCount = 0, diskCount = 0;
    boolean          noDisks = true;

    enclCount = m_array.getArrayEnclosureCount();
    displayArrayInfoHeader();
    for ( int i=0; i < enclCount; i++ )
    {
      e = m_array.getArrayEnclosure(i);
      diskCount = e.getDiskMechCount();
      for ( int j=0; j < diskCount; j++ )
      {
        if ( noDisks )
          noDisks = false;
        d = e.getDiskMech(j);
        displayDisk( d );
        if ( exitStatus == FAILURE )
        {
          return;
        }
      }
    }
    // The message appears only when no enclosure holds a disk; missing drives are listed
    // afterwards either way.
    if ( noDisks )
      m_buf.write(NEWLINE+"  "+m_dspResource.getString("noDisksWereFound")+NEWLINE);

    // display disk for missing disk drives
    for ( int k=0; k < m_array.getArrayMissingDriveCount(); k++ )
    {
      displayMissingDisk(m_array.getArrayMissingDrive(k));
    }

  } // displayOptionDisk()

  private void displayOptionEnclosure( String fru ) throws DeviceException, RemoteException
  {
    ArrayFruLocation f = null;

    try
    {
      f = getArrayFruLocation( fru );
    } catch ( Exception e )
    {
      handleExceptions(e,4);
      exitStatus = FAILURE;
      return;
    }

    // Unlike the controller and disk variants, the header is written only after the type has been
    // accepted.
    if ( f.getComponentType() == 25 )
    {
      displayArrayInfoHeader();
      ArrayEnclosure e = (ArrayEnclosure)m_array.getArrayComponent(f);
      if ( e == null )
      {
        handleFatalException("invalidFru",4);
        exitStatus = FAILURE;
        return;
      }
      displayEnclosureInfoHeader( e );
      if ( exitStatus == FAILURE )
      {
        return;
      }

      displayFruBanner( "  " );
      displayFruByEnclosure( "  ", e );
    } else
    {
      handleFatalException("invalidFru",4);
      exitStatus = FAILURE;
    }

  } // displayOptionEnclosure()

  private void displayOptionEnclosure() throws DeviceException, RemoteException
  {
    // display array header and info
    displayArrayInfoHeader();
    displayEnclosureList();
  } // displayOptionEnclosure()

  private void displayOptionFru() throws DeviceException, RemoteException
  {
    int enclCount = 0;

    // display array header and info
    displayArrayInfoHeader();
    // All enclosures share one banner here, with no indent.
    displayFruBanner( "" );

    enclCount = m_array.getArrayEnclosureCount();
    for ( int i=0; i < enclCount; i++ )
    {
      displayFruByEnclosure( "", m_array.getArrayEnclosure(i) );
    }
  } // displayOptionFru()

  private void displayOptionLun( String lun, boolean reportAlloc ) throws DeviceException, RemoteException
  {
    try
    {
      // A non-numeric LUN throws NumberFormatException, which is handled below with code 2.
      int lunNum = Integer.valueOf( lun ).intValue();
      int lunInfoCount = m_array.getLUNinfoCount();
      ArrayLunInfo l = null;
      ArrayLunInfo thisLUNInfo = null;

      // The search stops at the first entry whose ID matches, so with duplicate IDs only the first
      // one is shown.
      for ( int i=0; ( l==null && i < lunInfoCount ); i++ )
      {
        thisLUNInfo = m_array.getArrayLUNinfo(i);
        if ( thisLUNInfo.getLunID() == lunNum )
        {
          l = thisLUNInfo;
        }
      }
      if ( l != null )
      {
        displayArrayInfoHeader();
        displayLun(l, reportAlloc);
      }
      else
      {
        // An unknown LUN prints a message on standard error and is then reported with code 7.
        System.err.println(m_dspResource.getString("invalidLun"));
        handleFatalException("invalidParameter",7);
        exitStatus = FAILURE;
        return;
      }
    } catch ( Exception e )
    {
      handleExceptions(e,2);
      exitStatus = FAILURE;
      return;
    }
  } // displayOptionLun()

  private void displayOptionLun( boolean reportAlloc ) throws DeviceException, RemoteException
  {
    int lunCount = 0;

    // display array header and info
    displayArrayInfoHeader();

    lunCount = m_array.getLUNinfoCount();
    for ( int i=0; i < lunCount; i++ )
    {
      displayLun(m_array.getArrayLUNinfo(i), reportAlloc);
    }
    displayLunCapacitySummary();

  } // displayOptionLun()

  private void displayOptionSettings() throws DeviceException, RemoteException
  {
    // display array header and info
    displayArrayInfoHeader();

    displaySettings();

    displayWarnings();
  } // displayOptionSettings()

  /**
   * Pads to at least two hex digits: 5 becomes "0x05", 255 becomes "0xff"; a negative value gives
   * eight digits, as in "0xffffffff".
   */
  private String cvtToHexStr(int value) throws DeviceException, RemoteException
  {
     String tmpStr = null;
     tmpStr = Integer.toHexString(value);
     if (tmpStr.length() == 1)
     {
       tmpStr = "0" + tmpStr;
     }
     tmpStr = "0x" + tmpStr;
     return tmpStr;
  }

 /**
  * Maps a loop pair, enclosure ID and logical slot to a two-digit hex ID string; combinations that
  * match none of the branches below yield "0x00".
  */
 private String calcEnclLoopIDStr(int loopPair,int enclID,int logSlot) throws DeviceException, RemoteException
 {
   int enclLoopID = 0;
   if (enclID == 255 && loopPair == 0)
   {
     return "----";
   }

   // loop pair 255 with enclosure 0: ids start at 95, slot 30 maps to 109
   if (loopPair == 255 && enclID == 0)
   {
     // Slot 17 gives 95+17 = 112, shown as "0x70"; slot 30 is pinned to 109 instead of following
     // the formula, which would give 125.
     enclLoopID = 95+logSlot;
     if (logSlot == 30)
     {
       enclLoopID = 109;
     }
  }

   // loop pair 0 or 1: sixteen ids per enclosure
   if ( (loopPair == 0 || loopPair == 1) && (enclID != 255) )
   {
     // Enclosure 2, slot 5 gives 2*16+5 = 37, shown as "0x25".
     enclLoopID = (enclID*16)+logSlot;
   }
   return cvtToHexStr(enclLoopID);
 }

 private void displayPhysical() throws DeviceException, RemoteException
 {
   // Lists the disks reachable through each of the four named back ports of enclosure 0's
   // controllers, one column per port.
   Vector c1_j1 = new Vector(15);
   Vector c2_j1 = new Vector(15);
   Vector c1_j2 = new Vector(15);
   Vector c2_j2 = new Vector(15);

   int c1_j1_cnt = 0;
   int c2_j1_cnt = 0;
   int c1_j2_cnt = 0;
   int c2_j2_cnt = 0;
   String fruStr = null;

   ArrayEnclosure  e = m_array.getArrayEnclosure(0);
   for ( int j=0; j < e.getControllerCount(); j++ )
   {

      ArrayController c = e.getController(j);
      for ( int k=0; k < c.getBackPortCount(); k++ )
      {

         ArrayPort p = c.getBackPort(k);
         String port = p.getSlot().getString();
         for ( int l=0; l < p.getAccessableComponentCount(); l++ )
         {
           ArrayComponent accComp = p.getAccessableComponent(l);
           // Only type 22 components are collected; ports with any other name are ignored.
           if ( accComp.getType() == 22 )
           {
             if (port.equals("M/C1.J1") )
             {
                c1_j1_cnt++;
                c1_j1.addElement(accComp.getSlot().getString());
             }
             else if (port.equals("M/C2.J1"))
             {
               c2_j1_cnt++;
               c2_j1.addElement(accComp.getSlot().getString());
             }
             else if (port.equals("M/C1.J2"))
             {
               c1_j2_cnt++;
               c1_j2.addElement(accComp.getSlot().getString());
             }
             else if (port.equals("M/C2.J2"))
             {
               c2_j2_cnt++;
               c2_j2.addElement(accComp.getSlot().getString());
             }
           }
         }/* accessable components */
       }/* back ports */
     }/* controllers */

   m_buf.write(NEWLINE+"M/C1.J1"+"   "+"M/C2.J1"+"   "+"M/C1.J2"+"   "+"M/C2.J2" + NEWLINE+
               "-------"+"   "+"-------"+"   "+"-------"+"   "+"-------"+NEWLINE);

   int cnt1 = Math.max(c1_j1_cnt,c2_j1_cnt );
   int cnt2 = Math.max(c1_j2_cnt,c2_j2_cnt );
   // The table has as many rows as the longest column; shorter columns run past their end and
   // throw, and the catches print "-------" in their place.
   int counter = Math.max(cnt1,cnt2);

   for (int m = 0; m < counter; m++)
   {
      try
      {
        fruStr = (String)c1_j1.elementAt(m);
        // Each cell is padded to 7 characters to line up under the 7-character headers.
        m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length() ));
       }
       catch(Exception e1)
       {
         m_buf.write("-------");
       }
       m_buf.write("   ");

       try
       {
         fruStr = (String)c2_j1.elementAt(m);
         m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length()));
       }
       catch(Exception e1)
       {
          m_buf.write("-------");
       }
       m_buf.write("   ");

       try
       {
          fruStr = (String)c1_j2.elementAt(m);
          m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length()));
       }
       catch(Exception e1)
       {
         m_buf.write("-------");
       }
       m_buf.write("   ");

       try
       {
         fruStr = (String)c2_j2.elementAt(m);
         m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length()));
       }
       catch(Exception e1)
       {
         m_buf.write("-------");
       }
       m_buf.write(NEWLINE);
   }//for
 }

 private void displayOptionTopology() throws DeviceException, RemoteException
 {

    String     loopDisk = null;
    String     disk = null;
    boolean    physBit = false;
    boolean    match = false;
    boolean    isPresent = false;
    String     astrick = null;

    BitSet     fruMap = new BitSet(32);

    String hardAddrStr = null;
    String loopIDStr = null;
    String enclIDStr = null;
    String pathStr = null;

    Vector controllerPath0 = new Vector(15);
    Vector controllerPath1 = new Vector(15);
    Vector astrickVector = new Vector(15);
    Vector addressVector = new Vector(15);
    Vector fruVector = new Vector(15);
    Vector equalVector = new Vector(15);
    int    diskCount = 0;

    displayArrayInfoHeader();
    m_buf.write(NEWLINE + m_Msg.getStr("header"));

    ArrayEnclosure  e = m_array.getArrayEnclosure(0);
    for ( int h=0; h < e.getControllerCount(); h++ )
    {
       ArrayController c =  e.getController(h);
       // physBit is overwritten for every back port, so after the loops it holds the setting of
       // the last port visited, and only that decides whether the physical loop section is
       // printed.
       for ( int k=0; k < c.getBackPortCount(); k++ )
       {
          ArrayPort p = c.getBackPort(k);
          if (p.getPhys())
          {
            physBit = true;
          }
          else
          {
            physBit = false;
          }

          // check all enclosures
          for ( int i=0; i < m_array.getArrayEnclosureCount(); i++ )
          {
             ArrayEnclosure  encl = m_array.getArrayEnclosure(i);

             // clear the disk map
             for ( int m=0; m < 31; m++ )
             {
               fruMap.clear(m);
             }

             // actual disks
             for ( int j=0; j < encl.getDiskMechCount(); j++ )
             {
                // sent from the array
                ArrayDiskMech  d = encl.getDiskMech(j);

                hardAddrStr = cvtToHexStr(d.getHardAddr());
                loopIDStr = cvtToHexStr(d.getLoopID());

                disk = d.getSlot().getString();
                ArrayFruLocation fruLoc = m_array.getArrayFruLocation(disk);
                int diskLoop = fruLoc.getLoopId();
                int diskEncl = fruLoc.getEnclosureId();
                int diskSlot = fruLoc.getSlotId();

                enclIDStr = calcEnclLoopIDStr(diskLoop,diskEncl,diskSlot);
                // list present slots up to this disk's slot
                for (int s = 0; s < 15; s++)
                {
                  // Walks this enclosure's slots in order and lists each present slot that comes
                  // before this disk; fruMap keeps a slot from being listed twice within one
                  // enclosure pass.
                  if ( diskLoop == 255 )
                    diskSlot = 16+s;
                  else
                    diskSlot = s;

                  isPresent = encl.getIsPresent(22, diskSlot);
                  if (isPresent && (!fruMap.get(diskSlot) ) )
                  {
                    fruMap.set(diskSlot);

                    enclIDStr = calcEnclLoopIDStr(diskLoop,diskEncl,diskSlot);
                    CArrayFruLocation fru = new CArrayFruLocation(diskLoop, diskEncl, diskSlot);
                    String diskStr = fru.getString();
                    if ( diskStr.equals(disk) )
                    {
                      // done with this disk
                      break;
                    }
                    else
                    {
                      // no path for this slot
                      if (h ==0)
                      {
                        controllerPath0.addElement("-------");
                      }
                      else
                      {
                        controllerPath1.addElement("-------");
                      }
                      // fruVector keeps each FRU to one row across all controllers and ports; the
                      // asterisk, address and marker vectors are appended only here and below, so
                      // they stay index-aligned with fruVector.
                      if (!fruVector.contains(diskStr))
                      {
                        fruVector.addElement(diskStr);
                        astrickVector.addElement("*");
                        addressVector.addElement(enclIDStr + "   "+"----"+"   "+"----");
                        // " #" marks a row whose computed ID differs from the hard address or the
                        // loop ID.
                        if (enclIDStr.equals(hardAddrStr) && enclIDStr.equals(loopIDStr))
                        {
                          equalVector.addElement("");
                        }
                        else
                        {
                          equalVector.addElement(" #");
                        }

                        diskCount++;
                      } //contains
                    }//else disk
                  }//isPresent
                }//logSlot

                // storage port path
                for ( int l=0; l < p.getAccessableComponentCount(); l++ )
                {
                  match = false;
                  ArrayComponent accComp = p.getAccessableComponent(l);
                  if ( accComp.getType() == 22 )
                  {
                    loopDisk = accComp.getSlot().getString();
                    if (disk.equals(loopDisk) )
                    {
                      match = true;
                      break;
                    }
                  }
                }/* accessable components */

                if ( match )
                {
                  pathStr = p.getSlot().getString();
                  // Controller 0 paths and paths for all other controllers go to separate vectors,
                  // which are paired with FRU rows purely by position.
                  if (h ==0)
                  {
                    controllerPath0.addElement(pathStr);
                  }
                  else
                  {
                    controllerPath1.addElement(pathStr);
                  }
                  if (! fruVector.contains(disk) )
                  {
                    fruVector.addElement(disk);
                    // isPresent holds the result for the last slot checked in the loop above,
                    // which is this disk's own slot when the loop broke on it.
                    astrickVector.addElement( (isPresent ? "*" : " " ) );
                    addressVector.addElement(enclIDStr + "   "+hardAddrStr+"   "+loopIDStr);
                    if ( enclIDStr.equals(hardAddrStr) &&
                         enclIDStr.equals(loopIDStr) )
                    {
                         equalVector.addElement("");
                    }
                    else
                    {
                         equalVector.addElement(" #");
                    }

                    diskCount++;
                  }//contains disk
                }// match=true
             }/* disks */
          }/* enclosures */
       }/* back ports */
    }/* controllers */

    String tmpStr = null;
    // A vector shorter than diskCount throws on elementAt; each catch prints dashes so the row
    // keeps its column layout.
    for (int count = 0; count < diskCount; count++)
    {
       try
       {
          tmpStr = (String)fruVector.elementAt(count);
          m_buf.write (tmpStr + charFillLine(' ', 7-tmpStr.length()) + "   " + "(");
       }
       catch(Exception e1)
       {
         m_buf.write("-------   (");
       }
       try
       {
         tmpStr = (String)controllerPath0.elementAt(count);
         m_buf.write (tmpStr + ", ");
       }
       catch(Exception e1)
       {
         m_buf.write("-------, ");
       }
       try
       {
         tmpStr = (String)controllerPath1.elementAt(count);
         m_buf.write (tmpStr + ")");
       }
       catch(Exception e1)
       {
         m_buf.write("-------)");
       }
       try
       {
         m_buf.write ((String)astrickVector.elementAt(count));
       }
       catch(Exception e1)
       {
         m_buf.write(" ");
       }
       try
       {
         tmpStr = (String)addressVector.elementAt(count);
         m_buf.write ("   " + tmpStr);
       }
       catch(Exception e1)
       {
         m_buf.write("   ----");
       }
       try
       {
         tmpStr = (String)equalVector.elementAt(count);
         m_buf.write (tmpStr);
       }
       catch(Exception e1)
       {
         m_buf.write("   ----");
       }
       m_buf.write(NEWLINE);
    }
    m_buf.write(NEWLINE+m_Msg.getStr("note"));
    if (physBit == true)
    {
      m_buf.write(NEWLINE+m_Msg.getStr("physicalLoop"));
      displayPhysical();
    }

 } // displayOptionTopology()

} // armdsp
