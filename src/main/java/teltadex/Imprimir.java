/*
 * Builds the text of a printed receipt. Cupom loads DadosConfig, centres a header made of brand,
 * terminal, zero-padded NSU and date, then joins it with the body, where "@" marks each line
 * break. It turns each newline into CRLF, optionally appends a form feed, and passes the result to
 * Impressao. TextoFinal keeps the assembled text for getTextoFinal. setSegVia must be called
 * before Cupom for the second-copy marker to be added.
 */
package teltadex;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import utils.Impressao;

public class Imprimir {

   private Impressao imp;
   private int Colunas = 40;
   private String CupomCabecalho = "", Data = "", TextoFinal = "";
   private boolean DEBUG = false;
   private boolean g_segvia = false;
   private DadosConfig Dados;
   private Component frame;

   public void Cupom(String p_corpo, String p_data) {
      Cupom(p_corpo, p_data, false, true);
   }

   public void Cupom(String Corpo, String Data, Boolean p_segundavia, Boolean p_imprime) {


      String[] Lista;
      String PreCabecalho = "", Cabecalho = "";
      TextoFinal = "";
      this.Data = Data;



      // Prepara para usar a impressao
      // e carrega arquivo da configuracao para pegar dados
      // da loja, caso deseje imprimir cabecalho da loja
      try {
         Dados = new DadosConfig();
      } catch (FileNotFoundException ex) {
         ex.printStackTrace();
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      setImpressora();
      NumberFormat nf = new DecimalFormat("0");
      // Pads the NSU to at least six digits, for example 42 becomes "000042".
      nf.setMinimumIntegerDigits(6);

      String numeroFormatado = nf.format(Integer.parseInt(Dados.getNSU()));

      String Barra = "----------------------------------------";


      String v_straux = "";
      if (getSegVia()) {
         // This 14-character marker is appended to the brand and centred with it; getTextoFinal
         // removes it again.
         v_straux = "XXXXXXXXXXXXXX";
      }

      // Juntando o cabecalho da BANDEIRA
      PreCabecalho = "\n@" + Dados.getBandeira() + v_straux;
      PreCabecalho = PreCabecalho + "@ NTERM:" + Dados.getNumTerminal();
      PreCabecalho = PreCabecalho + " DOC:" + numeroFormatado;
      // A second copy ends the date with a single "@" and adds its own label line, while a first
      // copy gets "@@", which leaves a blank line after the date.
      PreCabecalho = PreCabecalho + "@ DATA:" + Data + ((p_segundavia) ? "@" : "@@");

      if (p_segundavia) {
         PreCabecalho = PreCabecalho + "2ª VIA - CLIENTE@@";
      }

      Lista = PreCabecalho.split("@");

      for (int i = 0; i < Lista.length; i++) {

         String temp = Lista[i];
         if (Lista[i] != null || !temp.equals("")) {
            // Centraliza as listas
            Cabecalho = Cabecalho + Central(Lista[i]) + "@";
         }
      }

      // Juntando tudo
      String Tudo = Barra + Cabecalho + Corpo + Barra + "@\n@\n@\n@\n@\n";

      // Criando array e separando os @

      Lista = Tudo.split("@");

      // Montando texto
      String Texto = "";
      for (int i = 0; i < Lista.length; i++) {

         String temp = Lista[i];
         if (Lista[i] != null || !temp.equals("")) {
            // Adiciona linha
            Texto = Texto + Lista[i] + "\n";
         }
      }
      TextoFinal = Texto;
      if (DEBUG) {
         System.out.println(Texto);
      }

      // Envia para impressora
      v_straux = "";

      // Inserts a CR before each LF byte (10), so every line ends in CRLF for the printer.
      byte[] v_bytes = Texto.getBytes();
      for (int i = 0; i < v_bytes.length; i++) {

         if (v_bytes[i] == 10) {
            v_straux += '\r';
         }
         v_straux += (char) v_bytes[i];
      }
      // A form feed is added only when the setting is exactly "true".
      if (Dados.getEnviaFormFeed().equals("true")) {
         v_straux += '\f';
      }
      if (p_imprime) {
         imp.imprime(v_straux, getSegVia());
      }

   }
   static public int NRO_COLUNAS_ESPELHAR = 10;
   
   /**
    * Returns each line of p_cupom repeated side by side, the two copies separated by
    * NRO_COLUNAS_ESPELHAR spaces.
    */
   private String espelhar(String p_cupom)
   {
      int v_posini = 0;
      int v_posfim = 0;
      String v_ret = "";
      String v_espaco = "";
      String v_crlf = "\n";

      for (int i = 0; i < NRO_COLUNAS_ESPELHAR; i++)
         v_espaco = v_espaco + " ";
      // PROCURA A POSICAO DO CARACTER DE FIM DE LINHA
      v_posfim = p_cupom.indexOf(v_crlf);
      // A PARTIR DAI, REPETE CADA LINHA LADO A LADO, SEPARADA POR ESPACOS
      while (v_posfim > 0) {
         v_ret = v_ret + p_cupom.substring( v_posini, v_posfim ) + v_espaco + p_cupom.substring(v_posini, v_posfim)+v_crlf;
         v_posini = v_posfim + 2;
         v_posfim = p_cupom.indexOf(v_crlf, v_posini);
      }

      return v_ret;
   }
   public void setSegVia(Boolean p_segvia) {
      g_segvia = p_segvia;
   }

   public Boolean getSegVia() {
      return g_segvia;
   }

   private String Central(String linha) {
      int resto = 0;
      String vazio = "";

      // Pads both sides by half the free width: with 40 columns, a 10-character line gets 15
      // spaces on each side (40 total), and an 11-character line gets 14 (39 total). A line longer
      // than Colunas gets no padding.
      resto = Colunas - linha.length();
      resto = resto / 2;

      for (int i = 0; i < resto; i++) {
         vazio = vazio + " ";
      }

      return vazio + linha + vazio;
   }

   public void setColunas(int Col) {
      Colunas = Col;
   }

   public synchronized void setImpressora() {
      imp = new Impressao();
   }

   public void setDebug(boolean DEBUG) {
      this.DEBUG = DEBUG;
   }

   public String getTextoFinal() {
      // Removing the 14-character marker moves the brand off centre, so seven spaces (half of 14)
      // go back in front of it. Because the marker is gone afterwards, later calls skip this step.
      if (getSegVia() && TextoFinal.contains("XXXXXXXXXXXXXX")) {
         TextoFinal = TextoFinal.replace("XXXXXXXXXXXXXX", "");
         int i = TextoFinal.indexOf(Dados.getBandeira());
         TextoFinal = TextoFinal.substring(0, i) + "       " + TextoFinal.substring(i);
      }
      return TextoFinal;
   }
}
