/*
 * Keeps log lines encrypted in an in-memory list and saves them as an XMLEncoder-serialized
 * ArrayList in a file under "log_cripto" in the current directory. The constructor first has
 * VerificaArqLog choose the file, creating a seed file if it is missing, and then loads that
 * file's list with carregaBufferLog. Each WriteLog call chooses the file name again, reloads the
 * list if the name changed, encrypts and appends the line, and then rewrites the whole file.
 * g_nomearquivo and g_bufferlog are shared by these steps, and each VerificaArqLog call also
 * removes the sibling "log" directory.
 */
package utils;

import gui.Monitorador;

import java.awt.Component;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import teltadex.DadosConstantes;

public class ManipulaArquivo {
     private   Component frame;
     private   Properties defaultProps;
     private   Monitorador telaMonit;
     /**
      * Current log file, replaced on every VerificaArqLog call.
      */
     private   File g_nomearquivo;
     private   DadosConstantes Const;
     private   Formata g_formata;
     /**
      * When false, VerificaArqLog only works out the name and never creates the file;
      * GetNomeArqLog sets it false for a moment.
      */
     private   Boolean g_criaarqlog;
     /**
      * Holds lines that are already encrypted; it is replaced as a whole whenever carregaBufferLog
      * runs.
      */
     private   ArrayList g_bufferlog;
     private   FileInputStream g_instream;
     /**
      * Stays null if its construction throws, so each later encryption fails inside its own try
      * block.
      */
     private   Criptografia g_cript=null;
    
  

    public ManipulaArquivo() throws FileNotFoundException, IOException, ClassNotFoundException{

        defaultProps = new Properties();
        Const = new DadosConstantes();
        g_formata = new Formata();
        g_criaarqlog = true;
        try {
            
            g_cript = new Criptografia();
            
        } catch (Exception ex) {
            Logger.getLogger(ManipulaArquivo.class.getName()).log(Level.SEVERE, null, ex);
        }
        // VerificaArqLog must set g_nomearquivo before carregaBufferLog opens it.
        VerificaArqLog();
        carregaBufferLog();
    }

    /**
     * Replaces g_bufferlog with the list decoded from g_nomearquivo; if the file cannot be opened,
     * the outer catch prints the trace and the old list, null on the first load, stays in place.
     */
    private void carregaBufferLog(){
        try {
            g_instream = new FileInputStream(g_nomearquivo);

            try {
                 g_bufferlog = (ArrayList)(new XMLDecoder(g_instream)).readObject();

            }catch(Exception e) {
                  // A file that cannot be decoded starts an empty buffer, so later lines are kept.
                  g_bufferlog = new ArrayList();
            }
            g_instream.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
       
    }
   
    /**
     * Creates the file only when it does not yet exist, and writes by hand the XMLEncoder layout
     * of an ArrayList holding one encrypted header string, so carregaBufferLog can decode it
     * later.
     */
    public void IniArqLog(File p_arquivo){

        try {
            if( p_arquivo.createNewFile() ){

               FileWriter v_filewrite = new FileWriter(p_arquivo.getAbsolutePath());
               v_filewrite.write(g_formata.ColocaSeparadorLinha("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
               v_filewrite.write(g_formata.ColocaSeparadorLinha("<java version=\"1.6.0\" class=\"java.beans.XMLDecoder\">"));
               v_filewrite.write(g_formata.ColocaSeparadorLinha("<object class=\"java.util.ArrayList\">"));
               v_filewrite.write(g_formata.ColocaSeparadorLinha("<void method=\"add\">"));
               // If encryption fails, the header string is left out but the surrounding tags are
               // still written, so the list decodes with no header entry.
               try {
                    v_filewrite.write(g_formata.ColocaSeparadorLinha("<string>"+g_cript.encryptString("--- Arquivo de log - POS Virtual ---")+"</string>"));
               } catch (Exception ex) {
                   Logger.getLogger(ManipulaArquivo.class.getName()).log(Level.SEVERE, null, ex);
               }
               v_filewrite.write(g_formata.ColocaSeparadorLinha("</void>"));
               v_filewrite.write(g_formata.ColocaSeparadorLinha("</object>"));
               v_filewrite.write(g_formata.ColocaSeparadorLinha("</java>"));
               v_filewrite.close();

            }else{
                 // createNewFile returns false when the file already exists, and then only this
                 // dialog is shown.
                 JOptionPane.showMessageDialog(null, "IniArqLog: Falha na criação Arquivo: "+p_arquivo.getAbsolutePath() );
            }

        } catch (IOException ex) {
            Logger.getLogger(ManipulaArquivo.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("IniArqLog: Falha na inicialização "+ex.getMessage());
        }



    }
   
    /**
     * Returns the field itself, so the caller reads and changes the same list that WriteLog saves.
     */
    public ArrayList getBufferLog() {
        return g_bufferlog;
    }
  
    /**
     * Adds to memory only; the line reaches disk on the next WriteLog. Failures are logged and
     * rethrown.
     */
    public void addLog(String p_linha) throws Exception{

        try {
             g_bufferlog.add(g_cript.encryptString(p_linha));
        } catch (Exception ex) {
            Logger.getLogger(ManipulaArquivo.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

      
    }
  
    /**
     * Works out the current name without seeding a new file. VerificaArqLog catches everything, so
     * the flag is always set back to true.
     */
    public File GetNomeArqLog(){

       g_criaarqlog = false;
       VerificaArqLog();
       g_criaarqlog = true;
       return g_nomearquivo;
    }
   
    public void VerificaArqLog(){

       try{
 
       // Runs on every call and removes the whole "log" tree; a false result from deleteDir is
       // ignored.
       deleteDir(new File(Const.DIR_CORRENTE+Const.SEPARADOR_ARQUIVO+"log"));

       File v_dir;
       v_dir = new File(Const.DIR_CORRENTE+Const.SEPARADOR_ARQUIVO+"log_cripto");

       if(!v_dir.exists())
            v_dir.mkdirs();
       // The name comes from date/time format 1. When that value changes a new file is chosen, and
       // WriteLog reloads the buffer from it.
       g_nomearquivo = new File(v_dir+Const.SEPARADOR_ARQUIVO+"POSVirtural_"+g_formata.GetDataHoraFormatada(1,null)+".log");

       // A missing file is seeded only while creation is allowed, which keeps GetNomeArqLog from
       // creating files.
       if( g_criaarqlog && !g_nomearquivo.exists()){
       
               IniArqLog(g_nomearquivo);

       }
     }catch(Exception ex){
     }

    }
    /**
     * Accepts only names that begin with "logtransacoes_".
     */
    private static FilenameFilter lo_file_prefix = new FilenameFilter() {
        @Override
        public boolean accept(File ao_file, String as_name) {
            return as_name.startsWith("logtransacoes_");
        }
    };
   
    /**
     * Deletes matching files directly inside p_dir, without going into subdirectories; the result
     * of each delete is ignored.
     */
    public static void deleteArqsDir(File p_dir){


            String[] lo_list_files;
            
            lo_list_files = p_dir.list(lo_file_prefix);

            for(int i=0; i < lo_list_files.length; i++) {       

                  File v_file = new File(p_dir, lo_list_files[i] );
                  v_file.delete();

            }//fim for  files

   }
   
    /**
     * Deletes depth-first. Given log/a/x and log/b, it deletes x, a and b, then log. It returns
     * false at the first child that cannot be deleted, so earlier children may already be gone; a
     * plain file is just deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

    // The directory is now empty so delete it
            return dir.delete();
    }   

    /**
     * Order matters: VerificaArqLog sets the target file, then the encrypted line is added. The
     * file is overwritten, not appended, so it always holds the full buffer. A line that cannot be
     * added leaves the file as it was.
     */
    public void WriteLog(String p_linhalog){
        try {

           // Kept so a change of name can be noticed after VerificaArqLog runs.
           File v_anterior = g_nomearquivo;
           VerificaArqLog();
           // Reloads only when the name moved on, so the list starts from the new file's contents;
           // on the first call after the constructor the names are equal.
           if (!g_nomearquivo.equals(v_anterior)) carregaBufferLog();
           addLog(p_linhalog);

           // false truncates the file, which is then filled with the full list.
           OutputStream os = new FileOutputStream(g_nomearquivo, false);
           XMLEncoder encoder = new XMLEncoder(os);

           encoder.writeObject(g_bufferlog);
           // close writes the closing tags and flushes; without it the file cannot be decoded.
           encoder.close();
            
        }
        catch(Exception e){
           e.printStackTrace();
        }
    }
    public void setTelaMonit(Monitorador telaMonit) {
        this.telaMonit = telaMonit;
    }
   
     
}
