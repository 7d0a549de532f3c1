/*
 * Prints a receipt as soon as the object is built. The constructor stores the text and the
 * second-copy flag, picks a print service by name, registers itself as the Printable and starts
 * the job. The printing system then calls print, which reads the stored fields to draw the lines.
 * With the flag set, each line is drawn twice side by side, one copy for the store and one for the
 * client.
 */
package teltadex;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;

public class PrintPrinterJob implements Printable {

    private String g_cupom;
    private Boolean g_segvia;

    public PrintPrinterJob(String p_impressora, String p_cupom, Boolean p_segvia) {

        g_cupom = p_cupom;
        g_segvia = p_segvia;
        int i;

        // Atributos de impressão
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        aset.add(OrientationRequested.PORTRAIT);

        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);

        // Procura a impressora pelo nome
        PrintService[] services = PrinterJob.lookupPrintServices();

        // An empty service list skips everything below, so nothing is printed.
        if (services.length > 0) {

            System.out.println("impressora selecionada" + services[0].getName());

            try {

                for (i = 0; i < services.length; i++) {

                    // Names are compared ignoring case and the first match wins; if none matches,
                    // the job keeps the service it was created with.
                    if (services[i].getName().toUpperCase().equals(p_impressora.toUpperCase())) {
                        try {
                            pj.setPrintService(services[i]);
                        } catch (PrinterException ex) {
                            Logger.getLogger(PrintPrinterJob.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        break;
                    }
                }
                try {
                    pj.print(aset);
                } catch (PrinterException ex) {
                    Logger.getLogger(PrintPrinterJob.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (Exception PE) {
                System.out.println(PE);
                System.err.println(PE);
            }
        }
    }

    public void setCupom(String p_cupom) {
        g_cupom = p_cupom;
    }

    public String getCupom() {
        return g_cupom;
    }

    
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

        String p_cupom = getCupom();

        String v_str = "";
        Font v_fonteori;
        Font v_fonte;

        // Each CRLF is turned into '@' before splitting, so an '@' already in the text also starts
        // a new line, while a bare LF does not.
        p_cupom = p_cupom.replace("\r\n", "@");
        String[] v_linhas = p_cupom.split("@");

        // Only page 0 exists, so every line of the receipt is drawn on that single page.
        if (pageIndex == 0) {
            Graphics2D g2d = (Graphics2D) graphics;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            //Sets a font for this graphics object.
            v_fonteori = g2d.getFont();
            v_fonte = new Font("Courier New", v_fonteori.getStyle(), 9);

            g2d.setFont(v_fonte);

            for (int i = 0; i < v_linhas.length; i++) {

                v_str = v_linhas[i];
                if (g_segvia && i == 2) {
                    v_str = v_linhas[i].replace("XXXXXXXXXXXXXX", " - Via Estab. ");
                }

                g2d.drawString(v_str, 0, (i * 7) + 20);

                if (g_segvia) {
                    if (i == 2) {
                        v_str = v_linhas[i].replace("XXXXXXXXXXXXXX", " - Via Cliente");
                    }

                    // The second copy starts at x=250, with a bar at x=230 separating the two
                    // columns.
                    g2d.drawString("|", 230, (i * 7) + 20);
                    g2d.drawString(v_str, 250, (i * 7) + 20);
                }
            }

            return (Printable.PAGE_EXISTS);
        } else {
            return (Printable.NO_SUCH_PAGE);
        }
    }

}
