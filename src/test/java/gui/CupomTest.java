/*
 * Checks coupon output. A PrintService built from proxies is registered with PrintServiceLookup,
 * so Impressao finds it by name on the raw-bytes path, and every Doc it prints is collected. The
 * tests confirm the coupon reaches both screen and printer, check the second copy and the window
 * width, and pin down the fixed 40-column layout from Imprimir.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

import org.junit.Test;

import teltadex.Imprimir;

/** Job 22: o cupom montado pelo Imprimir vai para a tela e para a impressora configurada. */
public class CupomTest {

    /**
     * Printing can run on another thread while the test reads the list, hence a list that is safe
     * for concurrent use.
     */
    static final List<Doc> IMPRESSOS = new CopyOnWriteArrayList<>();

    static {
        // Uma impressora de teste que guarda o que recebe.
        PrintService impressora = (PrintService) Proxy.newProxyInstance(CupomTest.class.getClassLoader(), new Class<?>[]{PrintService.class},
                (servico, metodo, args) -> switch (metodo.getName()) {
                    // Impressao picks a service by comparing this name with the configured printer
                    // name, ignoring case.
                    case "getName" -> "CUPOM-TESTE";
                    case "createPrintJob" -> Proxy.newProxyInstance(CupomTest.class.getClassLoader(), new Class<?>[]{DocPrintJob.class},
                            (job, m, a) -> {
                                if (m.getName().equals("print")) {
                                    // Each printed Doc is recorded. Every method of the job
                                    // returns null.
                                    IMPRESSOS.add((Doc) a[0]);
                                }
                                return null;
                            });
                    case "isDocFlavorSupported" -> true;
                    case "getSupportedDocFlavors" -> new DocFlavor[]{DocFlavor.BYTE_ARRAY.AUTOSENSE};
                    case "hashCode" -> 1;
                    // Equality is identity, so the registered service matches only itself.
                    case "equals" -> servico == args[0];
                    default -> null;
                });
        // Once registered, lookups for any flavor return only this service.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                return new PrintService[]{impressora};
            }

            public PrintService[] getPrintServices() {
                return new PrintService[]{impressora};
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }

            public PrintService getDefaultPrintService() {
                return impressora;
            }
        });
    }

    static void configura(String impressora, String cupomTela, String manual) throws Exception {
        // dados.ImpGrafica is set to "false" so that Impressao sends plain bytes instead of using
        // PrintPrinterJob.
        Terminal.config("dados.impressora", impressora, "dados.ImpCupomTela", cupomTela, "dados.ImpressaoManual", manual, "dados.ImpGrafica", "false");
    }

    @Test
    public void cupomNaTelaNaImpressoraESegundaVia() throws Exception {
        POS pos = Terminal.pos();
        Terminal.abre();
        configura("CUPOM-TESTE", "true", "false");
        // Docs left from earlier tests are cleared so that index 0 is this coupon.
        IMPRESSOS.clear();
        Terminal.menu("21");
        Terminal.entra("7000000000000004");
        Terminal.esperaLcd("LIMITE DISPONIVEL");
        String impresso = new String((byte[]) Terminal.espera(() -> IMPRESSOS.isEmpty() ? null : IMPRESSOS.get(0)).getPrintData());
        assertTrue(impresso, impresso.contains("TELTADEX") && impresso.contains(" NTERM:01 DOC:"));
        // Printed lines end in CRLF, and the card number is masked down to its last four digits.
        assertTrue(impresso.contains("LIMITE DISPONIVEL\r\nCARTAO ************0004\r\n"));
        assertTrue(pos.jCupomTextArea.getText().contains("LIMITE DISPONIVEL"));
        // The window is 724 wide while the on-screen coupon is shown, and 354 once it is turned
        // off, as checked at the end.
        assertEquals(724, pos.getWidth());

        Terminal.esperaLcd("Imprimir 2º via?");
        Terminal.tecla(KeyEvent.VK_1);
        String segunda = new String((byte[]) Terminal.espera(() -> IMPRESSOS.size() < 2 ? null : IMPRESSOS.get(1)).getPrintData());
        assertTrue(segunda, segunda.contains("2ª VIA - CLIENTE") && segunda.contains("LIMITE DISPONIVEL"));
        // The second copy ends with the dashed line followed by ten blank CRLF lines.
        assertTrue(segunda.endsWith("-\r\n" + "\r\n".repeat(10)));
        Terminal.esperaLcd("MENU PRINCIPAL");

        configura("CUPOM-TESTE", "true", "true");
        // Manual printing shows the print button.
        assertTrue(pos.btImprimir.isVisible());
        configura("", "false", "false");
        assertEquals(354, pos.getWidth());
    }

    @Test
    public void layoutDoCupomESegundaVia() throws Exception {
        Terminal.abre();
        Imprimir imprimir = new Imprimir();
        // Fields separated by "@" become one line each after the header.
        imprimir.Cupom("SALDO@R$ 10,00@", "17/12/2026 10:00:00", false, false);
        String[] linhas = imprimir.getTextoFinal().split("\n");
        assertEquals("----------------------------------------", linhas[0].trim());
        // The header is centred in 40 columns: 16 spaces, then the 8-letter name, then 16 spaces.
        assertEquals("                TELTADEX                ", linhas[2]);
        assertTrue(linhas[3].matches(" {11}NTERM:01 DOC:\\d{6} {10}"));
        assertEquals("        DATA:17/12/2026 10:00:00       ", linhas[4]);
        assertEquals("SALDO", linhas[5]);
        assertEquals("R$ 10,00", linhas[6]);
        assertEquals("----------------------------------------", linhas[7]);

        imprimir.setSegVia(true);
        imprimir.Cupom("SALDO@", "17/12/2026 10:00:00", true, false);
        linhas = imprimir.getTextoFinal().split("\n");
        assertEquals("TELTADEX", linhas[2].trim());
        assertEquals("            2ª VIA - CLIENTE            ", linhas[5]);
        assertEquals("SALDO", linhas[6]);
    }
}
