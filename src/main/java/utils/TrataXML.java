/*
 * Builds a request XML string by concatenation and parses a response XML into an array the caller
 * supplies. The constructor starts the text with the declaration and the "uraweb" root, each
 * SetDados call appends one element, Finaliza closes the root, and GetStrxml returns the text as
 * it stands at that point. Calls should go constructor, SetDados calls, Finaliza, then GetStrxml;
 * a second Finaliza adds a second closing tag. PegaValoresXml does not depend on this state and
 * uses a DOM parser.
 */
package utils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import teltadex.DadosConstantes;

public class TrataXML {
   
    String g_strxml;
    String g_crlf;
   
    public TrataXML() {
        DadosConstantes Const = new DadosConstantes();

        g_crlf = Const.SEPARADOR_LINHA;
        // Overwrites the separator with an empty string, so the output has no line breaks.
        g_crlf = "";
        g_strxml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"+g_crlf;
        g_strxml = g_strxml+"<uraweb xmlns=\"\">"+g_crlf;
    }
    public String GetStrxml(){
        return g_strxml;
    }
    public void Finaliza(){
        g_strxml = g_strxml+"</uraweb>"+ g_crlf;
    }
  
    /**
     * SetDados("valor","a<b") appends <valor>a&lt;b</valor>; a null p_valor throws
     * NullPointerException.
     */
    public void SetDados(String p_tag,String p_valor){
        
        // The value's markup characters are escaped; the tag is inserted as given.
        g_strxml = g_strxml+"<"+p_tag+">"+p_valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</"+p_tag+">"+g_crlf;          
    }
 
    /**
     * Returns the text of the first child of the first matching element found anywhere below
     * p_elem; an unknown tag or an empty element such as <p_codresp/> gives null.
     */
    private String PegaValor(Element p_elem, String p_tagName){
        try {
            NodeList nl = p_elem.getElementsByTagName(p_tagName);
            return nl.item(0).getChildNodes().item(0).getNodeValue();
        } catch (Exception ex) {
            return null;
        }
    }     
    /**
     * Parsing finishes before any slot is written, so a parse error leaves p_retorno as it was; an
     * array too short for the constant indexes is caught by the last catch after the earlier slots
     * are filled.
     */
    public void PegaValoresXml(String p_strxml, String p_retorno[]){
       
        try{
     
             DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
             // Rejects DOCTYPE declarations to block external entities
             dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
             dbf.setExpandEntityReferences(false);
             DocumentBuilder db = dbf.newDocumentBuilder();
             Document doc = db.parse(new InputSource(new StringReader(p_strxml)));
             Element elem = doc.getDocumentElement();
             
             p_retorno[DadosConstantes.RETORNO_WS] = PegaValor(elem, "p_result");
             p_retorno[DadosConstantes.COD_RESP_WS] = PegaValor(elem, "p_codresp");
             p_retorno[DadosConstantes.DESCR_TRANS_WS] = PegaValor(elem, "p_desctrans");
             p_retorno[DadosConstantes.NSU_TX_WS] = PegaValor(elem, "p_nsu_redetx");
             p_retorno[DadosConstantes.CUPOM_WS] = PegaValor(elem, "p_strcupom");
             p_retorno[DadosConstantes.MSG_RET_WS] = PegaValor(elem, "p_descmens");
             p_retorno[DadosConstantes.DATA_HORA_WS] = PegaValor(elem, "p_data");

        

        } catch (SAXException  ex){
            System.out.println("SAX exception");
        }catch (IOException ex) {        
            System.out.println("IO exception");
        }catch (ParserConfigurationException     ex) {
            System.out.println("Parser exception");
        }catch(Exception ex) {		
            System.out.println("Exception XML DOM");
        }


    }
    
}
