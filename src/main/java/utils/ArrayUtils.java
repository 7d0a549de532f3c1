/*
 * Converts between lists and strings split or joined on a separator, with shortcuts for space and
 * newline.
 */
package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ArrayUtils {
    
    public static List fromStringToArray(String data,String tokenSep) {
        List ret = new ArrayList();
        // Each character of tokenSep acts as a delimiter and empty tokens are dropped, so "a  b"
        // split on " " gives [a, b].
        StringTokenizer token = new StringTokenizer(data,tokenSep);
        
        while(token.hasMoreTokens()) {
            String t = token.nextToken();
            ret.add(t);
        }
        
        return ret;
    }
    
    public static String fromArrayToString(List data,String tokenSep) {
        
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < data.size(); i++) {
            buffer.append(data.get(i));
            // The separator follows every item, including the last: [a, b] joined with " " gives
            // "a b ".
            buffer.append(tokenSep);
        }
        
        return buffer.toString();
    }
    
    
    public static List fromSpacedStringToArray(String spaceSeparatedItems) {
        return fromStringToArray(spaceSeparatedItems," ");
    }
    
    public static List fromNewLinedStringToArray(String spaceSeparatedItems) {
        return fromStringToArray(spaceSeparatedItems,"\n");
    }
    
    public static String fromArrayToNewLinedString(List data) {
        return fromArrayToString(data,"\n");
    }
    
    public static String fromArrayToSpacedString(List data) {
        return fromArrayToString(data," ");
    }
    
    
}
