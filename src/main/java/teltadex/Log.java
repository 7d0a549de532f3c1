/*
 * Sends timestamped messages to a Monitorador. Registrar starts a new thread for each message,
 * formats the current time as dd/MM/yyyy HH:mm:ss, and calls gravaLog with it. Monit must be set,
 * through the constructor or setMonit, before Registrar is called.
 */
package teltadex;

import gui.Monitorador;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Log {
   // GRAVA O LOG NO PAINEL DE MONITORACAO

   private Monitorador Monit;
   private String Texto;
   
   public Log(){

   }
   public Log(Monitorador Monit){
      this.Monit = Monit;
   }

   public synchronized void Registrar(String p_texto){
      // Texto is stored, but the thread uses the parameter p_texto directly.
      Texto = p_texto;
      new Thread(){
         @Override
         public synchronized void run(){
            Calendar ca = GregorianCalendar.getInstance();
            Date data = ca.getTime();
            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // CHAMA NO MONITOR O GRAVA LOG DO MONITOR.
            Monit.gravaLog(formato.format(data),p_texto);            
         }
      }.start();
      
   }
   public void setMonit(Monitorador Monit){
      this.Monit = Monit;
   }
}
