package com.hp.Array2001Mgr.clui;

import java.util.Hashtable;

/**
 *   FieldFormatter
 *       This class handles formatting of field information
 *       based on the following pieces of specification:
 *         1. Which fields to display
 *         2. For each field, how many characters space to allow
 *
 */

public class FieldFormatter {
    
    private String[] myFields;
    private int[] mySizes;

    /**
     * Both arrays are kept by reference and indexed in parallel. setFieldSize therefore changes
     * the caller's sizes array.
     */
    FieldFormatter(String[] fields, int[] sizes) {
        myFields = fields;
        mySizes = sizes;
    }
        
    /**
     *   format
     *       This computes a String to write to the
     *       output for each line listed in the command
     *       run.  values is a Hashtable with the information
     *       for a single line - and this method will pull
     *       out the relevant fields specified for this command
     *       and pad or cut them to their field sizes.
     *       A size of -1 leaves the field unformatted.
     */
    public String format(Hashtable values) {
        StringBuffer ret = new StringBuffer();
        
        for (int i = 0; i < myFields.length; i++) {

            String str = (String)values.get(myFields[i]);
            if (str == null)
                str = "";

            // Any size other than -1 cuts or pads. Size 4 turns "abcdef" into "abcd" and "ab" into
            // "ab  ". A size below -1 makes substring throw.
            if (mySizes[i] != -1) {
                if (str.length() > mySizes[i]) {
                    str = str.substring(0, mySizes[i]);
                }
                while (str.length() < mySizes[i]) {
                    str = str + " ";
                }
            }
            
            // Every field, including the last, is followed by one space.
            ret.append( str + " " );
            
        }
        return ret.toString();
    }

     
    /**
     *   setFieldSize
     *       finds field named field and sets width to size
     *   returns true if field found and set
     */

    public boolean setFieldSize (String field, int size) {

        boolean ret = false;
        
        // Matching ignores case, and every matching entry is updated.
        for( int i=0; i < myFields.length; i++ )
            if( field.equalsIgnoreCase( myFields[i] )) {
                ret = true;
                mySizes[i] = size;
            }

        return ret;
    }

    /**
     *   getFieldSize
     *       returns field size for specified field
     *       
     */

    public int getFieldSize (String field) {

        // Returns 0 for an unknown field. With duplicate names the last match wins.
        int ret = 0;

        for( int i=0; i < myFields.length; i++ )
            if( field.equalsIgnoreCase( myFields[i] )) {
                ret = mySizes[i];
            }

        return ret;
    }
}
