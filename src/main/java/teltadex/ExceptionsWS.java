/*
 * An exception that carries a string array of web-service return data, which callers read through
 * GetMsg.
 */
package teltadex;

public class ExceptionsWS extends Exception{

   private String[] g_ret = new String[3];

   public ExceptionsWS(String[] p_ret)
   {
     g_ret = p_ret;
   }

    public ExceptionsWS()
   {
     g_ret = null;
   }

    public ExceptionsWS(String p_msg)
   {
      // Writes the message into the first slot of the default three-element array.
      g_ret[0] = p_msg;
   }

    public String[] GetMsg()
    {
       return g_ret;
    }
}
