/*
 * Prints one formatted row for each virtual-array LUN found in the device databases of a set of
 * hosts, which are either given as arguments or found by a host scan. The constructor builds the
 * column titles and widths from a resource bundle and configuration overrides, then creates a
 * FieldFormatter from them. executeOptions fills hostSet, widens the HOST column when it is marked
 * -2, and prints a header, then the rows. For each host, outputHosts gets that host's DB_IF
 * through HostDataGathererFactory. getHostData walks every uid and LUN, getInfo keeps only
 * virtual-array products and fills the DB_ fields, and getInquiryInfo adds inquiry data read
 * through CBridge.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.HpPanDev.Array2001Obj.CBridge;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.ProductTypeInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class armtop extends clui {
    /**
     * Holds resolved InetAddress objects rather than names, so the same host given twice is listed
     * once.
     */
    private HashSet             hostSet = new HashSet(32);  
    private ResourceBundle      m_Resource  = null;
    private final String        m_ResourceUrl = "com/hp/Array2001Mgr/clui/armtopResource";
                                                    
    /**
     * Stays as this placeholder when the bundle fails to load, so showUsage still prints
     * something.
     */
    private String             m_usageModelString = "INTERNAL ERROR";  
    /**
     * Maps each at_keys key to its column title, and m_sizes maps the same key to its Integer
     * width; readFormat needs both filled first.
     */
    private Hashtable          m_headers;
    private Hashtable          m_sizes;
    private FieldFormatter     formatter; 

    private static final int SUCCESS = 0;    
    private static final int FAILURE = 1;
    /**
     * Set to FAILURE by readHeaders or scanForHosts; executeOptions reads it on the instance that
     * did the work.
     */
    private int exitStatus = SUCCESS;

    public armtop () {
        // Load the resources and get the usage statement so we can handle
        //   garbage properly
        try {
            m_Resource = ResourceBundle.getBundle(m_ResourceUrl, Locale.getDefault());
            m_usageModelString = m_Resource.getString("usage");
            
            // Parse the format file
            //    and break down into "fields"
            readHeaders();
            // When a header entry was malformed, m_sizes is incomplete, so readFormat is skipped
            // and formatter stays unset.
            if (exitStatus == FAILURE) return;
            readFormat();
            
            } catch(MissingResourceException mre) {
                System.err.println("Error loading Resources: "+ m_ResourceUrl);
                handleExit(-2);
            }
    }
    
    public void outputHeader() {
        // Passes the key-to-title table in place of a data row, so the header uses the same
        // columns and widths as the rows.
        String head = formatter.format( m_headers );
        System.out.println(head);
            // Underlines the header with dashes matching its formatted length, so widening HOST in
            // scaleFields also widens the rule.
            for (int i = 0; i < head.length(); i++)
            System.out.print("-");
        System.out.println();
    }
    
    public void outputLine( Hashtable info ) {
        System.out.println( formatter.format( info ) );
    }
    
    
    private void readHeaders() {
        try {
                        
            m_headers = new Hashtable();
            m_sizes = new Hashtable();
            
            // Check Resource Hashtable
            String keys = m_Resource.getString("at_keys");
            // at_keys is a comma list of column keys, and each key K needs its own resource entry
            // at_K.
            StringTokenizer tok = new StringTokenizer(keys, ",");
            
            while ( tok.hasMoreTokens() ) {
                String name = null;
                Integer size = null;
                String key = tok.nextToken();
                String header =m_Resource.getString("at_"+key);
                
                // Check User Override
                header = PanConfigParams.getKeyValue( "at_"+key, header);
                
                try {
                    StringTokenizer chunks = new StringTokenizer(header , ",");
                    // The entry must be exactly "title,width", so a title cannot contain a comma;
                    // "Host,-2" gives title Host and width -2.
                    if ( chunks.countTokens() != 2 )
                        throw new Exception("Invalid number of Tokens");
                        
                    name = chunks.nextToken().trim();
                    // A width that is not an integer throws NumberFormatException, which the catch
                    // below treats the same as a wrong token count.
                    size = new Integer(chunks.nextToken().trim());
                } catch (Exception e) {
                    // Reports only the first bad entry; the return leaves every later key out of
                    // both tables.
                    System.out.println( m_Resource.getString("bad_header_format") + " at_"+key);
                    handleExit(-4);
                    exitStatus = FAILURE;
                    return;
                }
                
                m_headers.put(key, name);
                m_sizes.put(key, size);    
            }
            
        } catch(MissingResourceException mre) {
                System.err.println("Error loading Resources: "+ m_ResourceUrl);
                handleExit(-2);
                exitStatus = FAILURE;
        }        
    }
        
    private void readFormat() {
        try {
            String fields = m_Resource.getString("default_format");
            // ARMTOPOLOGY_FORMAT in the configuration can replace the default column list, for
            // example to reorder or drop columns.
            fields = PanConfigParams.getKeyValue("ARMTOPOLOGY_FORMAT",fields);
            
            StringTokenizer tok = new StringTokenizer(fields, ",");
                 
            String[] flds = new String[tok.countTokens()];
            int[] sizes = new int[tok.countTokens()];
            
            int i = 0;
            while (tok.hasMoreTokens()) {
                // remove spaces from name
                flds[i] = tok.nextToken().trim();
                // Each field named in the format must be one of the at_keys, because its width
                // comes only from m_sizes.
                sizes[i] = ((Integer)m_sizes.get(flds[i])).intValue();
                i++;
            }        
            formatter = new FieldFormatter(flds, sizes);
        } catch(MissingResourceException mre) {
                System.err.println("Error loading Resources: "+ m_ResourceUrl);
                handleExit(-2);
        }
    }
    
    public static void main(String[] args) {
        armtop top = new armtop();
        top.executeOptions(args);
        top.handleExit(SUCCESS);
    }
    
    void executeOptions( String[] argv) {
        // All host gathering and output happens on this second instance, while the exit calls go
        // through this one.
        armtop app = new armtop();
        
        // Show usage if help was requested
        for (int i = 0; i < argv.length; i++) {
            // A -? anywhere in the arguments wins, before any host name is resolved.
            if (argv[i].equals("-?")) {
                app.showUsage();
                handleExit(-1);
                return;                
            }       
        }   
        
        // Host arguments turn off scanning entirely; names that do not resolve are skipped rather
        // than falling back to a scan.
        if (argv.length != 0)
            app.addHostList(argv);
        else
            app.scanForHosts();
        // A failed scan is recorded on app; the run ends with that failure.
        if (app.exitStatus == FAILURE)
            handleExit(FAILURE);
        
        // With no hosts, nothing is printed, not even the header; this also keeps scaleFields from
        // seeing an empty set.
        if (app.getNumHosts() > 0) {
            app.scaleFields();
            
            app.outputHeader();
            
            app.outputHosts();
        }
    }
    
    // Scales HOST -2 to fit this conglomeration
    public void scaleFields() {
        // A width of -2 for HOST means the column is sized to the longest resolved host name; for
        // example, alpha and db-server1 give 10.
        if (formatter.getFieldSize("HOST") == -2) {
            // Starts at the lowest int so the first name always sets the maximum; callers only
            // reach this with at least one host.
            int max = Integer.MIN_VALUE;
            Iterator hosts = hostSet.iterator();
            while ( hosts.hasNext() ) {
                InetAddress host = (InetAddress) hosts.next();
                int size = host.getHostName().length();
                max = Math.max(size,max);
            }
            formatter.setFieldSize("HOST", max);
        }        
    }
    
    public void outputHosts() {
        
        // Locks the set so no host can be added while it is being iterated.
        synchronized( hostSet ) {
        Iterator hosts = hostSet.iterator();
        while ( hosts.hasNext() ) {
            InetAddress host = (InetAddress) hosts.next();
            String hostName = host.getHostName();
            
            // Get the db information
            try {
                // Uses the name from the resolved address, the same one scaleFields measured, so
                // HOST cells fit the widened column.
                HostDataGatherer_IF host_info = HostDataGathererFactory.getHostDataGatherer(hostName);
                if ( host_info != null ) {
                    Vector data = getHostData( host_info.getDBforHost(hostName), hostName);

                    Iterator info = data.iterator();
                    while ( info.hasNext() )
                        outputLine( (Hashtable) info.next() );
                } 
                else {
                    GTrace.trace(this, 1,"Unable to get HostDataGatherer Interface for "+hostName);
                }
            } catch(RemoteException re) {
                // A remote failure only drops that host's rows; the loop moves on to the next
                // host.
                GTrace.trace(this, 268435457,"Failed on host "+host+"\n"+re);
            }    
        }
        }
    }

    /**
     * Asks a gatherer that is not tied to any host for every host it can find, then resolves them
     * exactly as command-line names are.
     */
    private void scanForHosts() {
        try {
            HostDataGatherer_IF hdgref = HostDataGathererFactory.getHostDataGatherer();
            if (hdgref == null) {
                GTrace.trace(this, 536870913,"Getting reference to HostDataGatherer failing.");
                System.err.println("Getting reference to HostDataGatherer failing.");
                exitStatus = FAILURE;
                return;
            }

            GTrace.trace(this, 1, "Calling HostDataGatherer.scanforHosts()");
            String [] hostscan = hdgref.scanForHosts();

            if (hostscan == null) {
                GTrace.trace(this, 536870913,"No hosts discoverd from HostDataGatherer.");
                System.err.println("Getting reference to HostDataGatherer failing.");
                exitStatus = FAILURE;
                return;
            }
            addHostList(hostscan);
        }
        catch(RemoteException re) {
            // Unlike the two null cases above, a remote failure here leaves exitStatus at SUCCESS,
            // so the run ends with no rows.
            GTrace.trace(this, 268435457,"Failed on getting HostDataGatherer for a host\n"+re);
        }
    }

    private void addHostList(String[] hosts) {
        for (int i = 0; i < hosts.length; i++) {
            GTrace.trace(this, 1, "Checking Host: "+hosts[i]);
            
            try {
                // Name resolution happens here, so an unknown name is reported once and never
                // reaches the gatherer lookup.
                InetAddress host = InetAddress.getByName(hosts[i]);
                hostSet.add(host);

                GTrace.trace(this, 1, "Adding Host: "+host);
            } catch (UnknownHostException e) {
                // Bad names are reported and skipped; the remaining names are still added.
                System.err.println( m_Resource.getString("bad_host") + " " + hosts[i]);
            }            
        }        
    }
    
    public void showUsage() {
        System.err.println( m_usageModelString );
    }
    
    public int getNumHosts() { return hostSet.size(); }
    

    private Hashtable getInfo( DB_IF db, String uid, int lun, String host) {
        
        GTrace.trace(this, 1, "Info: "+uid+":"+lun);
        
        Hashtable info = new Hashtable(32);
        
        try {

          // Product and vendor are read first so that LUNs which are not virtual arrays are
          // dropped before the other fields are fetched.
          String ProductID = db.getUidLunIndexField(uid, lun, "productId");        
          String Vendor = db.getUidLunIndexField(uid, lun, "vendorId");

          // Check the Product ID    
          ProductTypeInfo pti = new ProductTypeInfo(ProductID, Vendor);
          
          // Fail if not a valid product
          if (!pti.isVirtualArray()) return null;


          info.put("DB_ID", uid);
          info.put("DB_VEND", Vendor);
          info.put("DB_PROD", ProductID);
          info.put("DB_SN", db.getUidLunIndexField(uid, lun, "serialNumber"));        
          info.put("DB_REV",  db.getUidLunIndexField(uid, lun, "productRevision"));
          info.put("DB_NWWN",  db.getUidLunIndexField(uid, lun, "nodeWWN"));
          info.put("DB_PWWN",  db.getUidLunIndexField(uid, lun, "portWWN"));
          info.put("DB_ALIAS",  db.getUidLunIndexField(uid, lun, "alias"));
          info.put("DB_HWPATH",  db.getUidLunIndexField(uid, lun, "hwPath"));
          info.put("DB_DEVPATH",  db.getUidLunIndexField(uid, lun, "deviceFile"));
          info.put("DB_TYPE",  db.getUidLunIndexField(uid, lun, "deviceType"));
          info.put("DB_TYPEID",  db.getUidLunIndexField(uid, lun, "deviceTypeId"));      
          info.put("DB_INTYPE",  db.getUidLunIndexField(uid, lun, "interconnectType"));        
          info.put("DB_INTYPEID",  db.getUidLunIndexField(uid, lun, "interconnectTypeId"));      
          info.put("DB_LUN",  db.getUidLunIndexField(uid, lun, "lunNumber"));      
          info.put("DB_COMM",  db.getUidLunIndexField(uid, lun, "reachable"));      
          info.put("DB_DEVHOST",  db.getUidLunIndexField(uid, lun, "hostName"));    
          info.put("DB_ONODEWWN",  db.getUidLunIndexField(uid, lun, "originatorNodeWWN"));
          info.put("DB_OPORTWWN",  db.getUidLunIndexField(uid, lun, "originatorPortWWN"));                       
        }
        catch( RemoteException re ) {
            // A null result makes getHostData skip this LUN, as it does for a product that is not
            // accepted.
            GTrace.trace(this, 268435457,"Remote Exception on Lun: "+uid+":"+lun);
            return null;
        }

        // The device host and device file just stored in the table tell CBridge which device to
        // query.
        getInquiryInfo( info, (String)info.get("DB_DEVHOST"), (String) info.get("DB_DEVPATH") );        
        return info;
    }

    private void getInquiryInfo(Hashtable info, String host, String path) {
        try {
            CBridge bridge = new CBridge(host,path);
            CBridge.InquiryC0 inq = bridge.new InquiryC0();
            // The bridge is closed in the finally block even when the inquiry throws, and no
            // inquiry fields are stored in that case.
            bridge.open();
            try {
                bridge.inquiry(inq);
            } finally {
                bridge.close();
            }

            // Do the processing
            info.put("ONWWN",inq.OriginatorNodeWWN);
            info.put("OPWWN",inq.OriginatorPortWWN);
            info.put("RNWWN",inq.ResponderNodeWWN);
            info.put("RPWWN",inq.ResponderPortWWN);
            // Shifts the ID right 48 places and keeps the low 14 bits, so the column always shows
            // a value from 0 to 16383.
            info.put("LUNID",String.valueOf(((inq.ContextPageLunID >>48) & 0x3FFF)));

            String WWN = inq.ContextPageLunWWN;
            if ( WWN == null )
                WWN = "";

            info.put("LUNWWN",WWN);

            // -1 means no redundancy group and shows as an empty cell.
            String rg = (inq.ContextPageRedundancyGroup == -1) ? "" :
                String.valueOf(inq.ContextPageRedundancyGroup);
            info.put("RG",rg);


            // Controller numbers are shown counting from one, so 0 prints as 1, while -1 gives an
            // empty cell.
            String oa = (inq.OptimalAccessController == -1) ? "" :
                String.valueOf(inq.OptimalAccessController + 1);

            info.put("CONTROLLER",oa);
        }
        catch( DeviceException e) {
            // On either failure the row keeps its DB_ fields but lacks every inquiry column, and
            // the LUN is still listed.
            GTrace.trace(this, 268435457,"Device Exception: "+host+":"+path+"\n"+e);
        }
        catch(RemoteException re){
            GTrace.trace(this, 268435457,"Remote Exception: "+host+":"+path+"\n"+re);
        }
                
    }


    public Vector getHostData( DB_IF db , String host) {
        
        // Starts with room for 32 rows and grows by 32 at a time.
        Vector infoVector = new Vector(32,32);
        
        // Check for null DB
        if ( db == null ){
            GTrace.trace(this, 268435457,"Skipping Host: "+host);
            return infoVector;
        }
        
        try {
            Vector uids = db.getUidList();

            Iterator dev = uids.iterator();
            while ( dev.hasNext() ) {
                String uid = (String)dev.next();

                int num_luns = db.getUidNumLuns(uid);

                // LUNs are numbered from 0 up to one less than the count the database reports for
                // each uid.
                for (int lun = 0; lun < num_luns; lun++ ) {
                    Hashtable lun_info = getInfo(db, uid, lun, host);
                    
                    // Check to see if Lun was accepted
                    if ( lun_info != null ) {
                        // Add host to info;
                        lun_info.put("HOST", host);
                        // HOST is added here rather than in getInfo, so every accepted row carries
                        // the name the caller passed in.
                        infoVector.add(lun_info);
                    }
                }                
            }
        }  catch( RemoteException re) {
                // Rows gathered before the failure are still returned, so a host can show a
                // partial list.
                GTrace.trace(this, 268435457,"Remote Exception on DB: "+db);
        }
        return infoVector;        
    }
}
