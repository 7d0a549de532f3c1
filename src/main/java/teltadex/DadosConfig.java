/*
 * Loads the POS settings from dadosconfig.properties, decrypting each value through ValidaCampo
 * into static fields that every instance shares and the getters read. Mudar encrypts a value and
 * stages it only in this instance's Properties object, and Gravar then writes that whole object
 * back to the file. Mudar does not touch the static fields, so a changed value is seen only after
 * a new DadosConfig is constructed. The Properties object holds just what the constructor loaded
 * plus what Mudar added, and Gravar writes exactly that.
 */
package teltadex;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import utils.Criptografia;
import utils.Formata;

public class DadosConfig {

   /**
    * Per-instance copy of the file's raw, still encrypted entries; the static fields below hold
    * the decrypted values.
    */
   private Properties defaultProps = new Properties();
   private static String HostWebService;
   private static String CodigoLoja;
   private static String SenhaLoja;
   private static String NumTerminal;
   private static String Razao;
   private static String CNPJ;
   private static String NSU;
   private static String NSUTX;
   private static String Bandeira;
   private static String BandeiraImg;
   private static String Impressora;
   private static String Proxy;
   private static String ImpCupomTela;
   private static String EnviaFormFeed;
   private static String ImpGrafica;
   private static String ImpManual;
   private static String ProxyHost;
   private static String ProxyPorta;
   private static String TimeOutWS;
   private static String NroTentativasWS;
   /**
    * Never assigned here, so the not-found dialog gets a null parent and JOptionPane shows it with
    * its default frame.
    */
   private Component frame;
   private Criptografia cript;
   private DadosConstantes Const;


   // Construtor
   public DadosConfig() throws FileNotFoundException, IOException {
      try {
         // DadosConstantes' constructor fills its static separator and directory fields, which
         // getPathArqUpdate reads later.
         Const = new DadosConstantes();
         cript = new Criptografia();

         try (FileInputStream in = new FileInputStream(DadosConstantes.ARQ_DADOS_CONFIG)) {
            defaultProps.load(in);
         }
         // Resetting everything to "" first means that if decryption throws partway through, the
         // fields not yet reached stay "" rather than keeping values from an earlier load.
         initVars();
         HostWebService = ValidaCampo(defaultProps.getProperty("dados.host"),"");
         CodigoLoja = ValidaCampo(defaultProps.getProperty("dados.codigo"),"");
         SenhaLoja = ValidaCampo(defaultProps.getProperty("dados.senha"),"");
         NumTerminal = ValidaCampo(defaultProps.getProperty("dados.terminal"),"");
         Razao = ValidaCampo(defaultProps.getProperty("dados.razao"),"");
         CNPJ = ValidaCampo(defaultProps.getProperty("dados.cnpj"),"");
         Bandeira = ValidaCampo(defaultProps.getProperty("dados.bandeira"),"");
         // With no dados.bandeira entry, or an empty one, the brand comes from the first line of
         // bandeira.txt instead.
         if (Bandeira.isEmpty())
            Bandeira = GetBandeiraInstalacao();
         // The image name is fixed and not read from the file.
         BandeiraImg = "logo.gif";
         Impressora = ValidaCampo(defaultProps.getProperty("dados.impressora"),"");
         ImpCupomTela = ValidaCampo(defaultProps.getProperty("dados.ImpCupomTela"),"");
         EnviaFormFeed = ValidaCampo(defaultProps.getProperty("dados.EnviaFormFeed"),"");
         ImpGrafica = ValidaCampo(defaultProps.getProperty("dados.ImpGrafica"),"");
         ImpManual = ValidaCampo(defaultProps.getProperty("dados.ImpressaoManual"),"");
         Proxy = ValidaCampo(defaultProps.getProperty("dados.proxy"),"");
         ProxyHost = ValidaCampo(defaultProps.getProperty("dados.proxyhost"),"");
         ProxyPorta = ValidaCampo(defaultProps.getProperty("dados.proxyporta"),"");
         NSU = ValidaCampo(defaultProps.getProperty("dados.NSU"),"");
         NSUTX = ValidaCampo(defaultProps.getProperty("dados.NSUTX"),"");
         TimeOutWS = ValidaCampo(defaultProps.getProperty("dados.timeoutws"),"");
         NroTentativasWS = ValidaCampo(defaultProps.getProperty("dados.nrotentativasws"),"");

      } catch (FileNotFoundException ex) {
         JOptionPane.showMessageDialog(frame, "Arquivo de configuracao nao encontrado");
      } catch (IOException ex) {
         ex.printStackTrace();
      } catch (Exception ex) {
         System.out.println("Arquivo de configuracao pode estar corrompido");
         Logger.getLogger("global").log(Level.SEVERE, null, ex);
      }

      // NSU and NSUTX stay null only when loading failed before initVars ran on the first
      // instance; they then become "0".
      if (NSU == null)
         NSU = "0";

      if (NSUTX == null)
         NSUTX = "0";

      // A missing or empty timeout falls back to "30" and the retry count to "3" from
      // DadosConstantes.
      if (TimeOutWS == null || TimeOutWS.isEmpty())
         TimeOutWS = Const.TMP_TIME_OUT;

      if (NroTentativasWS == null || NroTentativasWS.isEmpty())
         NroTentativasWS = Const.NRO_TENTATIVAS_CONS_WS;


   }

   /**
    * A null value takes p_valordef; only a non-empty result is decrypted, and an empty one is
    * returned as is. For example, a missing key with default "" yields "" without calling
    * decryptString.
    */
   public String ValidaCampo(String p_valor, String p_valordef) throws Exception {
      String v_valor;

      v_valor = (p_valor == null) ? p_valordef : p_valor;

      if (v_valor.length() > 0)
         return cript.decryptString(v_valor);
      else
         return v_valor;
   }

   /**
    * Returns "" when the file cannot be opened or read, and null when the file has no lines, since
    * readLine returns null at end of file.
    */
   public String GetBandeiraInstalacao() {
      String v_ret = "";
      // Abre o arquivo
      try (BufferedReader in = new BufferedReader(new FileReader(Const.ARQ_BANDEIRA))) {
         v_ret = in.readLine();
      } catch (IOException e) {
      }
      return v_ret;
   }

   /**
    * Stages an encrypted value under nome; nothing is written to disk until Gravar.
    */
   public void Mudar(String nome, String valor) {
      try {

         if (nome == "dados.NSU" && NSU == null)
            valor = "000000";

         if (nome == "dados.NSUTX" && NSUTX == null)
            valor = "000000";

         // NSU values are zero-padded to six digits, so "42" is stored as "000042" and "" becomes
         // "000000". A non-numeric value throws NumberFormatException, which is logged along with
         // name and value, and the entry is left unchanged.
         if (nome == "dados.NSU") {
            if (valor.isEmpty()==true)
               valor = "0";
            valor = String.format("%06d", Integer.parseInt(valor));
         }

         defaultProps.setProperty(nome, cript.encryptString(valor));

      } catch (Exception ex) {
         Logger.getLogger("global").log(Level.SEVERE, null, ex);
         System.out.println(nome + " " + valor);
      }
   }

   /**
    * Overwrites the configuration file with every entry in defaultProps, adding the comment
    * header.
    */
   public void Gravar() throws IOException {
      try (FileOutputStream out = new FileOutputStream(DadosConstantes.ARQ_DADOS_CONFIG)) {
         defaultProps.store(out, "--- Este arquivo cont\u00e9m os dados do POS Virtual ---");
      }
   }

   public void initVars() {
      Bandeira = "";
      CNPJ = "";
      Razao = "";
      NumTerminal = "";
      SenhaLoja = "";
      CodigoLoja = "";
      HostWebService = "";
      ImpManual = "";
      ImpGrafica = "";
      EnviaFormFeed = "";
      ImpCupomTela = "";
      Proxy = "";
      Impressora = "";
      BandeiraImg = "";
      NSUTX = "";
      NSU = "";
      NroTentativasWS = "";
      TimeOutWS = "";
      ProxyPorta = "";
      ProxyHost = "";
   }
   
   /**
    * Empties the shared fields, stages an encrypted empty value for each key (NSU becomes "000000"
    * by way of Mudar), then writes the file. Some of these keys, such as dados.log and the
    * transaction passwords, are not read back by the constructor.
    */
   public void LimpaTudo() throws IOException {
      
      initVars();
      
      Mudar("dados.host", "");
      Mudar("dados.timeoutws", "");
      Mudar("dados.nrotentativasws", "");
      Mudar("dados.log", "");
      Mudar("dados.codigo", "");
      Mudar("dados.senha", "");
      Mudar("dados.terminal", "");
      Mudar("dados.razao", "");
      Mudar("dados.cnpj", "");
      Mudar("dados.bandeira", "");
      Mudar("dados.impressora", "");
      Mudar("dados.proxyhost", "");
      Mudar("dados.proxyporta", "");
      Mudar("dados.NSU", "");
      Mudar("dados.NSUTX", "");
      Mudar("dados.ImpCupomTela", "");
      Mudar("dados.EnviaFormFeed", "");
      Mudar("dados.ImpGrafica", "");
      Mudar("dados.ImpressaoManual", "");
      Mudar("dados.SenhaTransCredito", "");
      Mudar("dados.SenhaTransDebito", "");

      Gravar();
      
   }

   public String getHostWebService() {
      return HostWebService;
   }

   public String getCodigoLoja() {
      return CodigoLoja;
   }

   public String getSenhaLoja() {
      return SenhaLoja;
   }

   public String getNumTerminal() {
      return NumTerminal;
   }

   public String getRazao() {
      return Razao;
   }

   public String getCNPJ() {
      return CNPJ;
   }

   public String getNSU() {
      return NSU;
   }

   public String getNSUTX() {
      return NSUTX;
   }

   public String getBandeira() {
      return Bandeira;
   }

   /**
    * Falls back to logo.gif when no load has set the image name, or initVars or LimpaTudo has
    * cleared it.
    */
   public String getBandeiraImg() {

      if (BandeiraImg == null || BandeiraImg.isEmpty())
         BandeiraImg = "logo.gif";

      return BandeiraImg;
   }

   public String getImpressora() {
      return Impressora;
   }

   public String getProxy() {
      return Proxy;
   }

   public String ImpCupomTela() {
      return ImpCupomTela;
   }

   public String getEnviaFormFeed() {
      return EnviaFormFeed;
   }

   public String getImpGrafica() {
      return ImpGrafica;
   }

   public String getImpManual() {
      return ImpManual;
   }

   public String getProxyHost() {
      return ProxyHost;
   }

   public String getProxyPorta() {
      return ProxyPorta;
   }

   public String getTimeOutWSStr() {
      return TimeOutWS;
   }

   /**
    * Returns a fixed "1" without consulting the loaded NroTentativasWS.
    */
   public String getNroTentativasWSStr() {
      return "1";
   }

   /**
    * Parses the stored string, so the default "30" gives 30; a non-numeric value makes parseInt
    * throw NumberFormatException.
    */
   public int getTimeOutWS() {
      return Integer.parseInt(getTimeOutWSStr());
   }

   public int getNroTentativasWS() {
      return 1;
   }

   /**
    * Renames logtrans_cripto.xml to the first name of the form logtranscripto_<n><formatted
    * date/time>.xml that does not yet exist, trying n = 0, 1, 2 and so on.
    */
   public void TrataNomeArqTransacao() {

      int v_cont = 0;
      String v_str = "";
      Formata v_formata = new Formata();

      try {
         while (true) {
            // The date/time part is fetched again on every attempt, along with the counter.
            v_str = "logtranscripto_" + v_cont + v_formata.GetDataHoraFormatada(1, null) + ".xml";
            File v_nomearquivo = new File(v_str);
            if (!v_nomearquivo.exists()) {
               File v_arqlog;
               v_arqlog = new File(DadosConstantes.ARQ_LOG_TRANSACOES_CRIPTO);
               v_arqlog.renameTo(v_nomearquivo);
               return;
            }
            else
               v_cont++;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /**
    * Combines the working directory and the file separator that DadosConstantes read from system
    * properties.
    */
   public synchronized String getPathArqUpdate() {
      return Const.DIR_CORRENTE + Const.SEPARADOR_ARQUIVO;
   }
}
