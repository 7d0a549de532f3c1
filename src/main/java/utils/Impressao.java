package utils;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

import teltadex.DadosConfig;
import teltadex.PrintPrinterJob;

/**
 * Envia o cupom para a impressora configurada: grafica pelo PrintPrinterJob, ou texto puro para o
 * servico de impressao de mesmo nome. Sem impressora configurada nada e impresso.
 */
public class Impressao {

    public void imprime(String p_texto, Boolean p_segvia) {
        try {
            DadosConfig v_dados = new DadosConfig();
            String v_impressora = v_dados.getImpressora();
            if (v_impressora.equals("")) {
                return;
            }
            if (v_dados.getImpGrafica().equals("true")) {
                new PrintPrinterJob(v_impressora, p_texto, p_segvia);
                return;
            }
            for (PrintService v_servico : PrintServiceLookup.lookupPrintServices(DocFlavor.BYTE_ARRAY.AUTOSENSE, null)) {
                if (v_servico.getName().equalsIgnoreCase(v_impressora)) {
                    // Imprimir already turned the text into one char a byte.
                    byte[] v_bytes = new byte[p_texto.length()];
                    for (int i = 0; i < v_bytes.length; i++) {
                        v_bytes[i] = (byte) p_texto.charAt(i);
                    }
                    v_servico.createPrintJob().print(new SimpleDoc(v_bytes, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
                    return;
                }
            }
            System.out.println("Impressora nao encontrada: " + v_impressora);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
