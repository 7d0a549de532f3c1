/*
 * Holds one Axis Call, created at class load and shared by every caller.
 */
package utils;

import org.apache.axis.client.AdminClient;
import org.apache.axis.client.Call;

public class CallManager {
    private static Call call = new AdminClient().getCall();
    
    public static Call getCall() {
        return(call);
    }
}
